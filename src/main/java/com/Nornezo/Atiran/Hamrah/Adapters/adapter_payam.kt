/*
 * Shows a list of NewMassage items as RecyclerView rows, styling each row by its readmaassage flag
 * and filling in its title, message and send date. The caller fills mydata and registers a find
 * listener through onclicc. onBindViewHolder reads both each time a row is bound, and a click on a
 * row passes that row's NewMassage to the listener.
 */
package com.Nornezo.Atiran.Hamrah.Adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage
import com.Nornezo.Atiran.Hamrah.R

class adapter_payam : RecyclerView.Adapter<adapter_payam.myview>() {

   /**
    * Listener for row clicks. It stays null until onclicc is called, and while it is null a click
    * does nothing because the call goes through ?.
    */
   var f: find? = null
    fun onclicc(f: find){
        this.f=f
    }


    class myview(itemView:View):RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Backing list, read by position in onBindViewHolder and sized by getItemCount. It starts
     * empty, so no rows show until items are added.
     */
    var mydata: ArrayList<NewMassage>? = ArrayList<NewMassage>();
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myview {
        val mymainview=LayoutInflater.from(parent.context).inflate(R.layout.layout_custom_payam,parent,false)
        return myview(mymainview)
    }

    override fun onBindViewHolder(holder: myview, position: Int) {

   val Item=mydata?.get(position)

        // A read message gets the shap_5 background and the ic_readm icon, and an unread one gets
        // shap_6 and ic_unread_2. Both branches set every styled view, so a recycled row keeps no
        // styling from its previous item.
        if (Item?.readmaassage!!){
            holder.itemView.findViewById<ConstraintLayout>(R.id.mycardcs).setBackgroundResource(R.drawable.shap_5)
            holder.itemView.findViewById<TextView>(R.id.textView16_title).setTextColor(Color.parseColor("#656565"))
            holder.itemView.findViewById<TextView>(R.id.textView18_text).setTextColor(Color.parseColor("#656565"))

            holder.itemView.findViewById<TextView>(R.id.textView19_time).setTextColor(Color.parseColor("#656565"))
            holder.itemView.findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic_readm)
            holder.itemView.findViewById<ImageView>(R.id.imageView3).setColorFilter(Color.BLACK)

        }else{
            holder.itemView.findViewById<ConstraintLayout>(R.id.mycardcs).setBackgroundResource(R.drawable.shap_6)
            holder.itemView.findViewById<TextView>(R.id.textView16_title).setTextColor(Color.parseColor("#656565"))
            holder.itemView.findViewById<TextView>(R.id.textView18_text).setTextColor(Color.parseColor("#656565"))

            holder.itemView.findViewById<TextView>(R.id.textView19_time).setTextColor(Color.parseColor("#656565"))
        holder.itemView.findViewById<ImageView>(R.id.imageView3).setImageResource(R.drawable.ic_unread_2)
            holder.itemView.findViewById<ImageView>(R.id.imageView3).setColorFilter(Color.BLACK)

        }

        // A null or blank title, message or send date shows a fixed placeholder text instead.
        if (Item?.title.isNullOrBlank()){
            holder.itemView.findViewById<TextView>(R.id.textView16_title).setText("نامشخص")

        }else{
            holder.itemView.findViewById<TextView>(R.id.textView16_title).setText(Item?.title)

        }

        if (Item?.message.isNullOrBlank()){
            holder.itemView.findViewById<TextView>(R.id.textView18_text).setText("نامشخص")

        }else{
            holder.itemView.findViewById<TextView>(R.id.textView18_text).setText(Item?.message)

        }

        if (Item?.sendDate.isNullOrBlank()){
            holder.itemView.findViewById<TextView>(R.id.textView19_time).setText("نامشخص")

        }else{
            holder.itemView.findViewById<TextView>(R.id.textView19_time).setText(Item?.sendDate)

        }


        // The lambda captures this bind's Item and reads f only when tapped, so a listener set
        // after binding still receives clicks.
        holder.itemView.setOnClickListener{
            f?.Clicc(Item!!)

        }
        }


    interface find{
        fun Clicc(ss: NewMassage)
    }

    override fun getItemCount(): Int {
        return mydata?.size!!
    }
}
