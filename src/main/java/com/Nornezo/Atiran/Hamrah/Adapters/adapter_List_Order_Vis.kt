/*
 * Shows a list of ResListVisOrders records in a RecyclerView, one row per record, each inflated
 * from custome_item_list_pre_orders. onBindViewHolder copies the record's text fields into the
 * row, formats its money amounts with grouping separators, and sets the label and background of
 * textView108 from the status name. Tapping a row starts ActDetailOrder with that row's record as
 * the "data" extra. The list and context are held in mutable properties, and getItemCount reads
 * the list size directly.
 */
package com.Nornezo.Atiran.Hamrah.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Nornezo.Atiran.Hamrah.Activities.ActDetailOrder
import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.ResListVisOrders
import com.Nornezo.Atiran.Hamrah.R

import java.text.DecimalFormat
import java.util.ArrayList

class adapter_List_Order_Vis  (
    var ListItems: ArrayList<ResListVisOrders>,
    var Ctx: Context,
) : RecyclerView.Adapter<adapter_List_Order_Vis.viewh>() {
    var FlagVisible =true

    // True when the value has at most two characters after the decimal point
    fun isRound(number: Double): Boolean {
        // The check uses the text after the last '.'; for example, 1.5 gives "5", which has length
        // 1, so the result is true, while 1.0E10 gives "0E10", which has length 4, so the result
        // is false.
        return number.toString().split('.').last().length <= 2
    }

    class viewh(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): adapter_List_Order_Vis.viewh {

        val mview = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.custome_item_list_pre_orders,
                parent, false
            )

        return viewh(mview)
    }

    override fun onBindViewHolder(holder: adapter_List_Order_Vis.viewh, position: Int) {
        // The pattern groups digits in threes and keeps no fraction digits, so 1234567.0 is shown
        // as "1,234,567", using the default locale's separator.
        val mDecimalFormat = DecimalFormat("###,###,###,###,###")
        val Item =  ListItems[position]
        // Both branches set the text because row views are recycled: without the else, a reused
        // row would still show the previous record's value.
        if(Item.IdPish != null && !Item!!.IdPish.isNullOrBlank()) holder.itemView.findViewById<TextView>(R.id.textView94).text = Item.IdPish; else holder.itemView.findViewById<TextView>(R.id.textView94).text = ""
        if(Item.Date != null && !Item!!.Date.isNullOrBlank()) holder.itemView.findViewById<TextView>(R.id.textView96).text = Item.Date; else holder.itemView.findViewById<TextView>(R.id.textView96).text = ""
        if(Item.NameCustomer != null && !Item!!.NameCustomer.isNullOrBlank()) holder.itemView.findViewById<TextView>(R.id.textView123).text = Item.NameCustomer; else holder.itemView.findViewById<TextView>(R.id.textView123).text = ""
        if(Item.Description != null && !Item!!.Description.isNullOrBlank()) holder.itemView.findViewById<TextView>(R.id.textView135).text = Item.Description; else holder.itemView.findViewById<TextView>(R.id.textView135).text = ""
        // A value the formatter rejects, such as a null amount, shows as "0" instead of leaving
        // the view unset.
        try{ holder.itemView.findViewById<TextView>(R.id.textView125).text = mDecimalFormat.format(Item.Price)} catch(e:Exception){holder.itemView.findViewById<TextView>(R.id.textView125).text = "0"}
        try{ holder.itemView.findViewById<TextView>(R.id.textView109).text = mDecimalFormat.format(Item.freight)} catch(e:Exception){holder.itemView.findViewById<TextView>(R.id.textView109).text = "0"}
        try{ holder.itemView.findViewById<TextView>(R.id.textView111).text = mDecimalFormat.format(Item.FinalPrice)} catch(e:Exception){holder.itemView.findViewById<TextView>(R.id.textView111).text = "0"}
        try{ holder.itemView.findViewById<TextView>(R.id.textView130).text = mDecimalFormat.format(Item.Offer)} catch(e:Exception){holder.itemView.findViewById<TextView>(R.id.textView130).text = "0"}
        try{ holder.itemView.findViewById<TextView>(R.id.textView133).text = mDecimalFormat.format(Item.Tax)} catch(e:Exception){holder.itemView.findViewById<TextView>(R.id.textView133).text = "0"}

        // These status checks are separate, case-sensitive comparisons against fixed strings; a
        // status that matches none of them leaves textView108's background and text as they were.
        if(Item!!.StatusName.equals("\u062a\u0628\u062f\u06cc\u0644 \u0628\u0647 \u0641\u0627\u06a9\u062a\u0648\u0631",false)) {
            holder.itemView.findViewById<TextView>(R.id.textView108).setBackgroundResource(R.drawable.sha_70)
            // Only this status adds IdShfac after the fixed label.
            holder.itemView.findViewById<TextView>(R.id.textView108).text = " \u062a\u0628\u062f\u064a\u0644 \u0641\u0627\u0643\u062a\u0648\u0631 - "+ Item!!.IdShfac
        }
        if(Item!!.StatusName.equals("\u062a\u0627\u06cc\u06cc\u062f \u0634\u062f\u0647",false)) {
            holder.itemView.findViewById<TextView>(R.id.textView108).setBackgroundResource(R.drawable.sha_73)
            holder.itemView.findViewById<TextView>(R.id.textView108).text = "\u062a\u0627\u06cc\u06cc\u062f \u0634\u062f\u0647"
        }
        if(Item!!.StatusName.equals("\u0639\u062f\u0645 \u062a\u0627\u06cc\u06cc\u062f",false)){
            holder.itemView.findViewById<TextView>(R.id.textView108).setBackgroundResource(R.drawable.sha_71)
            holder.itemView.findViewById<TextView>(R.id.textView108).text = "\u0639\u062f\u0645 \u062a\u0627\u06cc\u06cc\u062f"
        }
        // An empty status clears the label and uses the sha_72 background.
        if(Item!!.StatusName.equals("",false)){
            holder.itemView.findViewById<TextView>(R.id.textView108).setBackgroundResource(R.drawable.sha_72)
            holder.itemView.findViewById<TextView>(R.id.textView108).text = ""
        }
        if(Item.Description != null && !Item!!.Description.isNullOrBlank()) holder.itemView.findViewById<TextView>(R.id.textView135).text = Item!!.Description; else  holder.itemView.findViewById<TextView>(R.id.textView135).text = ""
        // The listener captures the Item from this bind, so a tap always opens the record that is
        // currently bound to the row.
        holder.itemView.setOnClickListener {
            val i = Intent(Ctx, ActDetailOrder::class.java)
            i.putExtra("data" ,Item)
            Ctx.startActivity(i)
        }
    }
    override fun getItemCount(): Int {
        return ListItems.size
    }



}
