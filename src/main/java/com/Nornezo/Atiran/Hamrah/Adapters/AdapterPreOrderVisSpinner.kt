/*
 * Fills a spinner with plain strings, one inflated row per entry. Clicks on a row's text are
 * passed by position to the Click listener set through ClickOn.
 */
package com.Nornezo.Atiran.Hamrah.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.Nornezo.Atiran.Hamrah.R

class AdapterPreOrderVisSpinner(var ListPeriods: ArrayList<String>) : BaseAdapter() {

    /**
     * Stays null until ClickOn is called. Until then, row clicks do nothing because of the safe
     * call.
     */
    var Cl: Click? = null

    interface Click {
        fun Run(position: Int)
    }

    override fun getCount(): Int {
        return ListPeriods.size
    }

    /**
     * Returns the position, not the string. Callers look the text up in ListPeriods themselves.
     */
    override fun getItem(position: Int): Int {
        return position
    }

    fun ClickOn(c: Click) {
        this.Cl = c
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
       // A new row is inflated on every call, and convertView is not reused.
       val mymainview= LayoutInflater.from(parent?.context).inflate(R.layout.item_custome_visgoal_spinner, parent, false)

        mymainview.findViewById<TextView>(R.id.textView84).text=ListPeriods.get(position)

        // The listener sits on the TextView, not the row, so only taps on the text report the
        // position.
        mymainview.findViewById<TextView>(R.id.textView84).setOnClickListener {
            Cl?.Run(position)
        }
return mymainview
    }
}
