/*
 * Shows line items of ResListItemsPreInvoce records in a RecyclerView, one row per item, inflated
 * from custome_item_list_pre_orders_aghlam. onBindViewHolder shows Vahed, Joz, and Vahsanj with
 * Mohtava. It then computes a combined quantity, Kol = Vahed × Mohtava + Joz, and multiplies Kol
 * by JozPrice to get the value shown in textView98. Any failure in these computations is logged
 * through App.writeToFile, and the affected view shows "0". The last row gets an extra bottom
 * margin.
 */
package com.Nornezo.Atiran.Hamrah.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Nornezo.Atiran.Hamrah.App
import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.ResListItemsPreInvoce
import com.Nornezo.Atiran.Hamrah.R

import java.text.DecimalFormat
import java.util.ArrayList

class adapter_List_Order_Vis_aghlam   (
    var ListItems: ArrayList<ResListItemsPreInvoce>,
    var Ctx: Context,
) : RecyclerView.Adapter<adapter_List_Order_Vis_aghlam.viewh>() {
    var FlagVisible =true

    // True when the value has no fractional part
    fun isRoundNUmber(number: Double): Boolean {
        // For example, 3.0 returns true and 3.5 returns false.
        return number == Math.floor(number)
    }

    fun isRound(number: Double): Boolean {
        return number.toString().split('.').last().length <= 2
    }

    class viewh(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): adapter_List_Order_Vis_aghlam.viewh {

        val mview = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.custome_item_list_pre_orders_aghlam,
                parent, false
            )

        return viewh(mview)
    }

    override fun onBindViewHolder(holder: adapter_List_Order_Vis_aghlam.viewh, position: Int) {
        val mDecimalFormat = DecimalFormat("###,###,###,###,###")
        val Item =  ListItems[position]
        if(Item.Naka != null && !Item!!.Naka.isNullOrBlank()) holder.itemView.findViewById<TextView>(R.id.textView94).text = Item.Naka; else holder.itemView.findViewById<TextView>(R.id.textView94).text = ""
        if(Item.Vahed != null ) {
            // A whole Vahed such as 2.0 is shown as "2"; otherwise "#.00" keeps two fraction
            // digits, so 2.5 becomes "2.50" and 0.5 becomes ".50".
            if (isRoundNUmber(Item.Vahed!!.toDouble()))  holder.itemView.findViewById<TextView>(R.id.textView125).text = Item.Vahed!!.toInt().toString() ;else{
                try {
                    holder.itemView.findViewById<TextView>(R.id.textView125).text  = DecimalFormat("#.00").format(Item.Vahed) .toString()
                }catch (e:Exception){
                    holder.itemView.findViewById<TextView>(R.id.textView125).text  = Item.Vahed .toString()
                }
            }}else holder.itemView.findViewById<TextView>(R.id.textView125).text = ""
        if(Item.Joz != null ) holder.itemView.findViewById<TextView>(R.id.textView130).text = Item.Joz.toString() ;else holder.itemView.findViewById<TextView>(R.id.textView130).text = ""
        if(Item.Vahsanj != null) holder.itemView.findViewById<TextView>(R.id.textView100).text = Item.Vahsanj.toString()  + " - " + Item.Mohtava.toString() ;else holder.itemView.findViewById<TextView>(R.id.textView100).text = ""

        var Kol = 0.0
        try {
            // With Vahed 2, Mohtava 12 and Joz 3, Kol is 2 × 12 + 3 = 27. If any of the three is
            // null, the !! throws before Kol is assigned, so Kol stays 0.0 and the catch shows
            // "0".
            Kol=Item.Vahed!!.toDouble() * Item.Mohtava!! + Item.Joz!!
            if(Item.Vahed != null) { if (isRoundNUmber(Kol.toDouble()))  holder.itemView.findViewById<TextView>(R.id.textView133).text = Kol.toInt().toString() ;else{
                try {
                    holder.itemView.findViewById<TextView>(R.id.textView133).text  = DecimalFormat("#.00").format(Kol) .toString()
                }catch (e:Exception){ holder.itemView.findViewById<TextView>(R.id.textView133).text  = Kol .toString() }
            }}else holder.itemView.findViewById<TextView>(R.id.textView133).text = ""
        } catch(E:Exception){ App.writeToFile ("Error  Is "+E.message,Ctx) ; holder.itemView.findViewById<TextView>(R.id.textView133).text = "0"}
        // This shows JozPrice, the per-unit price, with the same grouped format used for the total
        // below.
        try{ holder.itemView.findViewById<TextView>(R.id.textView135).text = mDecimalFormat.format(Item.JozPrice).toString()} catch( E:Exception){App.writeToFile ("Error  Is "+E.message,Ctx); holder.itemView.findViewById<TextView>(R.id.textView135).text = "0"}
        // Kol is multiplied in place, so the total depends on the earlier quantity step: for
        // example, 27 × 1000 shows "27,000", and a failed quantity step leaves 0.0 and therefore
        // shows "0".
        try{ Kol*= Item.JozPrice!!
            holder.itemView.findViewById<TextView>(R.id.textView98  ).text = mDecimalFormat.format(Kol)} catch( E:Exception){App.writeToFile ("Error  Is "+E.message,Ctx); holder.itemView.findViewById<TextView>(R.id.textView98).text = "0"}

        if(position==(ListItems.size) -1) {//If Last Item In List Set Space In End
            val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
            // Layout margins are in pixels, so this space depends on screen density.
            params.bottomMargin = 450
            holder.itemView.layoutParams = params
        }


    }
    override fun getItemCount(): Int {
        return ListItems.size
    }



}
