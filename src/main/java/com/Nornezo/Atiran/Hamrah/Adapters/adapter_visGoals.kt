/*
 * Shows a list of sales-goal records as RecyclerView rows and fills each row's text views, colors
 * and visibility from one ModelItemVisGoal. The list and FlagVisible are read again on every bind,
 * so changes appear only on rows that are bound again. FlagVisible picks the group of fields shown
 * in the shared views: the _Forosh fields when true, the _Cus fields when false. Rows are
 * recycled, so each value is set in every case, including null, and each view ends up with a known
 * state.
 */
package com.Nornezo.Atiran.Hamrah.Adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.ModelItemVisGoal
import com.Nornezo.Atiran.Hamrah.R

import java.text.DecimalFormat
import kotlin.math.absoluteValue

/**
 * Each binding reads ListItems[position] directly, so position must stay within ListItems.size as
 * reported by getItemCount.
 */
class adapter_visGoals(var ListItems: ArrayList<ModelItemVisGoal>) : RecyclerView.Adapter<adapter_visGoals.viewh>() {

    /**
     * When true (the default), the remaining, percentage and count cells show the _Forosh fields;
     * when false they show the _Cus fields.
     */
    var FlagVisible: Boolean = true


    /**
     * Holds no view references, so onBindViewHolder looks up every view through findViewById on
     * each bind.
     */
    class viewh(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): viewh {
        var mview: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_custome_vis_goals, parent, false)
        return viewh(mview)
    }

    override fun getItemCount(): Int {
        return ListItems.size
    }

    /**
     * Formats with two fractional digits using the default locale, then parses the text back, e.g.
     * 3.14159 becomes "3.14" and then 3.14.
     */
    fun roundToTwoDecimalPlaces(number: Double): Double {
        val formattedNumber =
            String.format("%.2f", number).toDouble() // فرمت کردن عدد به دو رقم اعشار
        return formattedNumber
    }

    override fun onBindViewHolder(holder: viewh, position: Int) {

        // Groups digits by three and prints no fraction digits, so 1234567.6 prints as
        // "1,234,568".
        var mDecimalFormat = DecimalFormat("###,###,###,###,###")
        var Item = ListItems[position]

        // The blank branches clear the text so a recycled row does not keep the previous item's
        // name.
        if (!Item.CusGroupName.isNullOrBlank())
            holder.itemView.findViewById<TextView>(R.id.textView62).text = Item.CusGroupName
        else holder.itemView.findViewById<TextView>(R.id.textView62).text = ""


        if (!Item.KaGroupName.isNullOrBlank())
            holder.itemView.findViewById<TextView>(R.id.textView65).text = Item.KaGroupName
        else holder.itemView.findViewById<TextView>(R.id.textView65).text = ""

        // String templates print each part as it stands, so this line fills textView69 with the
        // four names joined by " - ".
        try {
            holder.itemView.findViewById<TextView>(R.id.textView69).text =
                "${Item.ProvinceName} - ${Item.CityName} - ${Item.RegionName} - ${Item.PathName}"
        } catch (e: Exception) {
            holder.itemView.findViewById<TextView>(R.id.textView69).text = ""
        }

        if (!Item.naka.isNullOrBlank())
            holder.itemView.findViewById<TextView>(R.id.textView89).text = Item.naka
        else holder.itemView.findViewById<TextView>(R.id.textView89).text = ""


        // A null target prints the literal "0" rather than a formatted value.
        if (Item.PriceTarget != null)
            holder.itemView.findViewById<TextView>(R.id.textView73).text =
                mDecimalFormat.format(Item.PriceTarget!!)
        else holder.itemView.findViewById<TextView>(R.id.textView73).text = "0"


        // انبار: بدون انبار، ردیف انبار پنهان شود
        if (!(Item.InventoryID ?: 0 != 0)) {
            // A null InventoryID counts as 0, so both null and 0 hide the label, the value and the
            // divider view23 together.
            holder.itemView.findViewById<TextView>(R.id.textView88).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.textView89).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.view23).visibility = View.GONE

        } else {
            // These views are shown again explicitly because a recycled row may have hidden them
            // for an earlier item.
            holder.itemView.findViewById<TextView>(R.id.textView88).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.textView89).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.view23).visibility = View.VISIBLE
        }

        // مسیر: اگر استان، شهر و منطقه هیچ‌کدام مشخص نباشد، ردیف مسیر پنهان شود
        if (!((Item.CityID ?: 0 != 0) || (Item.RegionID ?: 0 != 0)
                    || (Item.CityID ?: 0 != 0) || (Item.ProvinceID ?: 0 != 0))
        ) {
            // The route row (label, text and divider view30) is hidden only when the listed IDs
            // are all null or 0; any one nonzero ID shows it.
            holder.itemView.findViewById<TextView>(R.id.textView68).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.textView69).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.view30).visibility = View.GONE

        } else {
            holder.itemView.findViewById<TextView>(R.id.textView68).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.textView69).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.view30).visibility = View.VISIBLE
        }

        if (FlagVisible) {

            // A positive remaining target is colored "#FF5733", while zero, negative or null is
            // colored "#01A30A", and the text shows the absolute value, so -1500 reads "1,500" in
            // "#01A30A".
            if (Item.RemainTarget_Forosh?.let { it > 0 } == true) {
                holder.itemView.findViewById<TextView>(R.id.textView81)
                    .setTextColor(Color.parseColor("#FF5733"))
            } else {
                holder.itemView.findViewById<TextView>(R.id.textView81)
                    .setTextColor(Color.parseColor("#01A30A"))
            }
            if (Item.RemainTarget_Forosh != null) {
                holder.itemView.findViewById<TextView>(R.id.textView81).text =
                    mDecimalFormat.format(Item.RemainTarget_Forosh!!.absoluteValue)
            } else
                holder.itemView.findViewById<TextView>(R.id.textView81).text =
                    mDecimalFormat.format(0L)


            ////مقدار ریالی----------------
            if (Item.RemainPrice_Forosh?.let { it < 0 } == true) {
                holder.itemView.findViewById<TextView>(R.id.textView82)
                    .setTextColor(Color.parseColor("#FF5733"))
            } else {
                holder.itemView.findViewById<TextView>(R.id.textView82)
                    .setTextColor(Color.parseColor("#01A30A"))
            }


            if (Item.RemainPrice_Forosh != null) {
                holder.itemView.findViewById<TextView>(R.id.textView82).text =
                    mDecimalFormat.format(Item.RemainPrice_Forosh!!.absoluteValue)
            } else
                holder.itemView.findViewById<TextView>(R.id.textView82).text =
                    mDecimalFormat.format(0L)


            ////%باقی مانده-----------------------------

            if (Item.PerRemainTarget_Forosh?.let { it < 100 } ?: true) {
                holder.itemView.findViewById<TextView>(R.id.textView91)
                    .setTextColor(Color.parseColor("#FF5733"))
            } else {
                holder.itemView.findViewById<TextView>(R.id.textView91)
                    .setTextColor(Color.parseColor("#01A30A"))
            }


            if (Item.PerRemainTarget_Forosh != null) {
                // A whole value such as 80.0 prints as "80", while 82.456 prints as "82.46";
                // String.format uses the default locale for the decimal mark.
                val formattedString = if (Item.PerRemainTarget_Forosh!! % 1.0 == 0.0) {
                    // ارقام بعد از اعشار حذف شوند
                    "%.0f"
                } else {
                    // ارقام اعشار را لحاظ کن و دقیقاً دو رقم بعد از اعشار را چاپ کن
                    "%.2f"
                }


                holder.itemView.findViewById<TextView>(R.id.textView91).text =
                    String.format(formattedString, Item.PerRemainTarget_Forosh)

            } else
                holder.itemView.findViewById<TextView>(R.id.textView91).text =
                    mDecimalFormat.format(0L)


            // Same rule as the percentage above, applied to PerRemianPrice_Forosh and textView113.
            if (Item.PerRemianPrice_Forosh?.let { it < 100 } ?: true) {
                holder.itemView.findViewById<TextView>(R.id.textView113)
                    .setTextColor(Color.parseColor("#FF5733"))
            } else {
                holder.itemView.findViewById<TextView>(R.id.textView113)
                    .setTextColor(Color.parseColor("#01A30A"))
            }
            if (Item.PerRemianPrice_Forosh != null) {
                val formattedString = if (Item.PerRemianPrice_Forosh!! % 1.0 == 0.0) {
                    // ارقام بعد از اعشار حذف شوند
                    "%.0f"
                } else {
                    // ارقام اعشار را لحاظ کن و دقیقاً دو رقم بعد از اعشار را چاپ کن
                    "%.2f"
                }
                holder.itemView.findViewById<TextView>(R.id.textView113).text =
                    String.format(formattedString, Item.PerRemianPrice_Forosh)
            } else
                holder.itemView.findViewById<TextView>(R.id.textView113).text =
                    mDecimalFormat.format(0L)


            if (Item.KHtedVah_Forosh != null) {
                // isRound accepts values within 0.01 of their truncated integer, so 3.004 prints
                // as "3" through toInt.
                if (isRound(Item.KHtedVah_Forosh!!)) {
                    holder.itemView.findViewById<TextView>(R.id.textView76).text =
                        Item.KHtedVah_Forosh!!.toInt().toString()
                } else {
                    try {

                        // The "#.00" pattern always prints two fraction digits and allows no
                        // integer digit, so 3.5 prints "3.50" and 0.5 prints ".50".
                        holder.itemView.findViewById<TextView>(R.id.textView76).text =
                            DecimalFormat("#.00").format(Item.KHtedVah_Forosh).toString()
                    } catch (e: Exception) {

                        // On a formatting exception the raw Double text is shown instead.
                        holder.itemView.findViewById<TextView>(R.id.textView76).text =
                            Item.KHtedVah_Forosh.toString()

                    }
                }
            } else holder.itemView.findViewById<TextView>(R.id.textView76).text = "0"

            // toInt truncates toward zero, so 4.9 prints as "4".
            if (Item.KHtedJoz_Forosh != null)
                holder.itemView.findViewById<TextView>(R.id.textView77).text =
                    Item.KHtedJoz_Forosh?.toInt().toString()
            else holder.itemView.findViewById<TextView>(R.id.textView77).text = "0"

            // Printed with the grouping format and no fraction digits.
            if (Item.KHForsh_Forosh != null)
                holder.itemView.findViewById<TextView>(R.id.textView80).text =
                    mDecimalFormat.format(Item.KHForsh_Forosh)
            else holder.itemView.findViewById<TextView>(R.id.textView80).text = "0"
        } else {
            // The _Cus branch repeats the _Forosh rules on the same views: a positive remaining
            // target gets "#FF5733", and the absolute value is shown.
            if (Item.RemainTarget_Cus?.let { it > 0 } == true) {
                holder.itemView.findViewById<TextView>(R.id.textView81)
                    .setTextColor(Color.parseColor("#FF5733"))
            } else {
                holder.itemView.findViewById<TextView>(R.id.textView81)
                    .setTextColor(Color.parseColor("#01A30A"))
            }
            if (Item.RemainTarget_Cus != null) {
                holder.itemView.findViewById<TextView>(R.id.textView81).text =
                    mDecimalFormat.format(Item.RemainTarget_Cus!!.absoluteValue)
            } else
                holder.itemView.findViewById<TextView>(R.id.textView81).text =
                    mDecimalFormat.format(0L)


            ////مقدار ریالی----------------
            if (Item.RemainPrice_Cus?.let { it < 0 } == true) {
                holder.itemView.findViewById<TextView>(R.id.textView82)
                    .setTextColor(Color.parseColor("#FF5733"))
            } else {
                holder.itemView.findViewById<TextView>(R.id.textView82)
                    .setTextColor(Color.parseColor("#01A30A"))
            }


            if (Item.RemainPrice_Cus != null) {
                holder.itemView.findViewById<TextView>(R.id.textView82).text =
                    mDecimalFormat.format(Item.RemainPrice_Cus!!.absoluteValue)
            } else
                holder.itemView.findViewById<TextView>(R.id.textView82).text =
                    mDecimalFormat.format(0L)


            ////%باقی مانده-----------------------------

            if (Item.PerRemainTarget_Cus?.let { it < 100 } ?: true) {
                holder.itemView.findViewById<TextView>(R.id.textView91)
                    .setTextColor(Color.parseColor("#FF5733"))
            } else {
                holder.itemView.findViewById<TextView>(R.id.textView91)
                    .setTextColor(Color.parseColor("#01A30A"))
            }


            if (Item.PerRemainTarget_Cus != null) {
                val formattedString = if (Item.PerRemainTarget_Cus!! % 1.0 == 0.0) {
                    // ارقام بعد از اعشار حذف شوند
                    "%.0f"
                } else {
                    // ارقام اعشار را لحاظ کن و دقیقاً دو رقم بعد از اعشار را چاپ کن
                    "%.2f"
                }


                holder.itemView.findViewById<TextView>(R.id.textView91).text =
                    String.format(formattedString, Item.PerRemainTarget_Cus)

            } else
                holder.itemView.findViewById<TextView>(R.id.textView91).text =
                    mDecimalFormat.format(0L)


            // PerRemianPrice_Cus follows the same color and format rule into textView113.
            if (Item.PerRemianPrice_Cus?.let { it < 100 } ?: true) {
                holder.itemView.findViewById<TextView>(R.id.textView113)
                    .setTextColor(Color.parseColor("#FF5733"))
            } else {
                holder.itemView.findViewById<TextView>(R.id.textView113)
                    .setTextColor(Color.parseColor("#01A30A"))
            }
            if (Item.PerRemianPrice_Cus != null) {
                val formattedString = if (Item.PerRemianPrice_Cus!! % 1.0 == 0.0) {
                    // ارقام بعد از اعشار حذف شوند
                    "%.0f"
                } else {
                    // ارقام اعشار را لحاظ کن و دقیقاً دو رقم بعد از اعشار را چاپ کن
                    "%.2f"
                }
                holder.itemView.findViewById<TextView>(R.id.textView113).text =
                    String.format(formattedString, Item.PerRemianPrice_Cus)
            } else
                holder.itemView.findViewById<TextView>(R.id.textView113).text =
                    mDecimalFormat.format(0L)

            // Same near-integer test as the _Forosh branch: 7.001 prints "7" and 7.25 prints
            // "7.25".
            if (Item.KHtedVah_Cus != null) {
                if (isRound(Item.KHtedVah_Cus!!)) {
                    holder.itemView.findViewById<TextView>(R.id.textView76).text =
                        Item.KHtedVah_Cus!!.toInt().toString()
                } else {
                    try {
                        holder.itemView.findViewById<TextView>(R.id.textView76).text =
                            DecimalFormat("#.00").format(Item.KHtedVah_Cus).toString()

                    } catch (e: Exception) {
                        holder.itemView.findViewById<TextView>(R.id.textView76).text =
                            Item.KHtedVah_Cus.toString()
                    }
                }
            } else holder.itemView.findViewById<TextView>(R.id.textView76).text = "0"


            // Truncates like the _Forosh branch; null prints "0".
            if (Item.KHtedJoz_Cus != null)
                holder.itemView.findViewById<TextView>(R.id.textView77).text =
                    Item.KHtedJoz_Cus?.toInt().toString()
            else holder.itemView.findViewById<TextView>(R.id.textView77).text = "0"

            // A null value prints "0" through 0.toString(), the same text as the _Forosh branch.
            if (Item.KHForsh_Cus != null)
                holder.itemView.findViewById<TextView>(R.id.textView80).text =
                    mDecimalFormat.format(Item.KHForsh_Cus)
            else holder.itemView.findViewById<TextView>(R.id.textView80).text = 0.toString()

            // Repeats the KHtedVah_Cus step with the same input and rules, so textView76 ends with
            // the same text that was set above.
            if (Item.KHtedVah_Cus != null) {
                if (isRound(Item.KHtedVah_Cus!!)) {
                    holder.itemView.findViewById<TextView>(R.id.textView76).text =
                        Item.KHtedVah_Cus!!.toInt().toString()
                } else {
                    try {
                        holder.itemView.findViewById<TextView>(R.id.textView76).text =
                            DecimalFormat("#.00").format(Item.KHtedVah_Cus).toString()

                    } catch (e: Exception) {
                        holder.itemView.findViewById<TextView>(R.id.textView76).text =
                            Item.KHtedVah_Cus.toString()
                    }
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.textView76).text = "0"
            }


        }


        // Runs outside the FlagVisible branches, so CountTarget fills textView71 in both modes.
        holder.itemView.findViewById<TextView>(R.id.textView71).text =
            if (Item.CountTarget != null) mDecimalFormat.format(Item.CountTarget) else "0"




    }


    /**
     * Returns true only when the value is neither positive nor negative infinity nor NaN.
     */
    fun isNumberFinite(number: Double): Boolean {
        return !number.isInfinite() && !number.isNaN()
    }

    /**
     * Compares the value with its integer part from toInt, which truncates toward zero, so 5.995
     * is not round because 5.995 minus 5 is 0.995, while 5.008 is.
     */
    fun isRound(number: Double): Boolean {
        val epsilon = 0.01 // تحمل خطای دقت
        return (number - number.toInt().toDouble()).absoluteValue < epsilon
    }

}
