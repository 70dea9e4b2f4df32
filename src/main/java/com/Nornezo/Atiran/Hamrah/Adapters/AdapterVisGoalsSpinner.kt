/*
 * Fills a spinner with ModelItemPeriod entries, showing each entry's name in an inflated row. Taps
 * on the text report the row position to the dataselectec callback registered through click.
 */
package com.Nornezo.Atiran.Hamrah.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.ModelItemPeriod
import com.Nornezo.Atiran.Hamrah.R

class AdapterVisGoalsSpinner(var ListPeriods: ArrayList<ModelItemPeriod>) : BaseAdapter() {
    /**
     * Stays null until click registers a callback. Until then, taps on a row are ignored through
     * the safe call.
     */
    var inte: dataselectec? = null

    override fun getCount(): Int {
        return ListPeriods.size
    }

    override fun getItem(position: Int): Any {
        // The position itself is the item. Callers index ListPeriods with it to get the
        // ModelItemPeriod.
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    interface dataselectec {
        fun run(position: Int)
    }

    fun click(inte: dataselectec) {
        this.inte = inte
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
       // Every call inflates a fresh row without reusing convertView, and then sets the name and
       // the tap listener.
       val mymainview= LayoutInflater.from(parent?.context).inflate(R.layout.item_custome_visgoal_spinner, parent, false)

        mymainview.findViewById<TextView>(R.id.textView84).text=ListPeriods.get(position).name
        mymainview.findViewById<TextView>(R.id.textView84).setOnClickListener {
            // The position passed here is the same index used to read ListPeriods, so the callback
            // can look up the tapped period directly.
            inte?.run(position)
        }
return mymainview
    }
}
