/*
 * Binds ModePrizeGroup items to rows of myviewprize, showing each item's name with its count and a
 * 1-based row number. The caller fills mydata, which also gives getItemCount.
 */
package com.Nornezo.Atiran.Hamrah.Adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Nornezo.Atiran.Hamrah.Models.fdb.ModePrizeGroup
import com.Nornezo.Atiran.Hamrah.R

class adpter_Prize_ : RecyclerView.Adapter<adpter_Prize_.viewm>() {

    class viewm(itemView:View):RecyclerView.ViewHolder(itemView) {

    }

    var mydata: ArrayList<ModePrizeGroup>? =ArrayList<ModePrizeGroup>();
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewm {

       val viewc=LayoutInflater.from(parent.context).inflate(R.layout.myviewprize,parent,false)
        return viewm(viewc)
    }

    override fun onBindViewHolder(holder: viewm, position: Int) {
        val Item=mydata?.get(position)

        // A blank name clears textView45, so a recycled row does not keep the previous item's
        // text.
        if (Item?.name.isNullOrBlank()){
            holder.itemView.findViewById<TextView>(R.id.textView45).setText("")
        }else{
            // Joins the name with the count and a fixed unit label inside parentheses, so a name A
            // with count 3 shows A followed by 3 and the label.
            holder.itemView.findViewById<TextView>(R.id.textView45).setText("${Item?.name} ( ${Item?.count} عدد   ) ")
        }

        // Row numbers start at 1, so position 0 shows 1 and position 4 shows 5.
        var Np=position+1

        holder.itemView.findViewById<TextView>(R.id.textView44).setText(Np.toString())

    }

    override fun getItemCount(): Int {
       return mydata?.size!!
    }

}
