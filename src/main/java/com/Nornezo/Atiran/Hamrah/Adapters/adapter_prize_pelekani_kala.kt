/*
 * Binds a list of kala_Pelekani items to rows of custome_item_kala_pelekani_prize, writing ted_st,
 * ted_end, nakaja and tedja into four TextViews as text. The caller fills maindata, which also
 * gives getItemCount.
 */
package com.Nornezo.Atiran.Hamrah.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Nornezo.Atiran.Hamrah.Models.Prizes.kala_Pelekani
import com.Nornezo.Atiran.Hamrah.R

class adapter_prize_pelekani_kala : RecyclerView.Adapter<adapter_prize_pelekani_kala.myview>() {

   class myview(itemView: View):RecyclerView.ViewHolder(itemView) {

   }

   /**
    * Starts empty, so the list has no rows until items are added.
    */
   var maindata: ArrayList<kala_Pelekani>? =ArrayList<kala_Pelekani>();
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myview {
        val MyViewwe = LayoutInflater.from(parent.context).inflate(R.layout.custome_item_kala_pelekani_prize,parent,false)
        return myview(MyViewwe)
    }

    override fun onBindViewHolder(holder: myview, position: Int) {
        val Mode=maindata?.get(position)

// An exception during the setText calls is caught and ignored. Views set before it keep their new
// text, and the rest keep their old values.
try {

    holder.itemView.findViewById<TextView>(R.id.textView28).setText(Mode?.ted_st.toString())
    holder.itemView.findViewById<TextView>(R.id.textView31).setText(Mode?.ted_end.toString())
    holder.itemView.findViewById<TextView>(R.id.textView58).setText(Mode?.nakaja.toString())
    holder.itemView.findViewById<TextView>(R.id.textView60).setText(Mode?.tedja.toString())


}catch (E:Exception){

}

    }

    override fun getItemCount(): Int {
        return maindata?.size!!
    }


}
