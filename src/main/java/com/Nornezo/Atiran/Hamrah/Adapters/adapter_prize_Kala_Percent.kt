/*
 * Binds a list of Kala_Percent items to rows of custome_item_kala_percent, showing a count range,
 * a price range, a date range and a percent. Prices pass through mDecimalFormat for digit
 * grouping, and a trailing .0 is dropped from the percent before it is shown. The caller fills
 * maindata, which also gives the row count.
 */
package com.Nornezo.Atiran.Hamrah.Adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Nornezo.Atiran.Hamrah.Models.Prizes.Kala_Percent
import com.Nornezo.Atiran.Hamrah.R

import java.text.DecimalFormat

class adapter_prize_Kala_Percent : RecyclerView.Adapter<adapter_prize_Kala_Percent.myview>() {

    class myview(itemview: View):RecyclerView.ViewHolder(itemview){

    }

        var maindata: ArrayList<Kala_Percent>? =ArrayList<Kala_Percent>();
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): myview {
        val MyViewwe = LayoutInflater.from(parent.context).inflate(R.layout.custome_item_kala_percent,parent,false)
        return myview(MyViewwe)
    }

    override fun onBindViewHolder(holder: myview, position: Int) {
        val Mode =maindata?.get(position)

        try {

            holder.itemView.findViewById<TextView>(R.id.textView28).setText(Mode?.FromNum.toString())
            holder.itemView.findViewById<TextView>(R.id.textView31).setText(Mode?.ToNum.toString())
            // mDecimalFormat groups digits in threes, so a FromPrice of 1250000 shows as
            // 1,250,000, with the separator taken from the default locale.
            holder.itemView.findViewById<TextView>(R.id.textView33).setText(mDecimalFormat?.format(Mode?.FromPrice))
            holder.itemView.findViewById<TextView>(R.id.textView35).setText(mDecimalFormat?.format(Mode?.ToPrice))
            holder.itemView.findViewById<TextView>(R.id.textView38).setText(Mode?.FromDate.toString())
            holder.itemView.findViewById<TextView>(R.id.textView40).setText(Mode?.ToDate.toString())

            // Percent is shown as text. For 15.0 the split gives 15 and 0, so 15 is shown. For
            // 12.5 the part after the dot is not 0, so 12.5 is shown. A value with no dot is shown
            // unchanged.
            if (Mode?.Percent.toString().isNullOrBlank()){

            }else{
                if (Mode?.Percent.toString().contains(".")){
                    var S=Mode?.Percent.toString().split(".")

                    if (S[1]=="0"){
                        holder.itemView.findViewById<TextView>(R.id.textView60).setText(S[0])
                    }else{
                        holder.itemView.findViewById<TextView>(R.id.textView60).setText(Mode?.Percent.toString())

                    }

                }else{
                    holder.itemView.findViewById<TextView>(R.id.textView60).setText(Mode?.Percent.toString())

                }
            }

        }catch (E:Exception){
// An exception during binding is logged with its message and otherwise ignored, and the views
// after the failing call are left as they were.
Log.i("Fbzfbzdfb",E.message.toString())
        }
    }

    override fun getItemCount(): Int {
        return maindata?.size!!
    }

    /**
     * Initialized when the adapter is constructed, so it is ready before the first bind even
     * though it is declared after the methods.
     */
    var mDecimalFormat: DecimalFormat? = DecimalFormat("###,###,###,###,###")

}
