/*
 * Shows the prize rules of one Kala item and its KaGrp group in a bottom sheet with five
 * switchable panels. onCreateView reads the item, group and text from the fragment arguments. It
 * parses four JSON strings, two from the item and two from the group, into lists bound to four
 * RecyclerView adapters, and raises a flag for each list it accepts. Each radio button and its
 * TextView label follow one pattern: OffAll resets every panel, then the chosen button is checked
 * and its panel shown. Which panel opens first depends on S.ted_ja, then on those flags in a fixed
 * priority.
 */
package com.Nornezo.Atiran.Hamrah.Dialogs

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.Nornezo.Atiran.Hamrah.Adapters.adapter_prize_Group_Kala
import com.Nornezo.Atiran.Hamrah.Adapters.adapter_prize_Kala_Percent
import com.Nornezo.Atiran.Hamrah.Adapters.adapter_prize_pelekani_kala
import com.Nornezo.Atiran.Hamrah.Models.Prizes.Group_Kala
import com.Nornezo.Atiran.Hamrah.Models.Prizes.Kala_Percent
import com.Nornezo.Atiran.Hamrah.Models.Prizes.kala_Pelekani
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala
import com.Nornezo.Atiran.Hamrah.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.ArrayList

import org.json.JSONObject

import saman.zamani.persiandate.PersianDate

/**
 * S, Str and Group are vars because onCreateView overwrites them from the arguments, so the values
 * read back from the Bundle are the ones the sheet uses.
 */
class ModalPrize(var S: Kala, var Str: String, var Group: KaGrp) :
    BottomSheetDialogFragment() {
    // The framework re-creates a shown sheet (rotation, a restored process) through a no-argument
    // constructor and hands it back the arguments set here, which onCreateView reads.
    constructor() : this(Kala(), "", KaGrp())
    /**
     * Runs for both constructors, since the no-argument one delegates to the primary one, so every
     * instance starts with a complete arguments Bundle.
     */
    init {
        arguments = Bundle().apply { putSerializable("S", S); putString("Str", Str); putSerializable("Group", Group) }
    }
    var Tasaodi:Boolean = false
    /**
     * Each flag becomes true once its JSON section is accepted, and the fallback at the end of
     * onCreateView reads them to pick the first panel to show.
     */
    var kala_pelekani:Boolean = false
    var kala_group:Boolean = false
    var kala_darsad:Boolean = false
    var kala_group_darsadi:Boolean = false
    /**
     * Panel binding: adapter feeds recymain_1, adapter2 recymain_2, adapter3 recymain_3 and
     * adapter4 recymain_4; adapter3 and adapter4 share a class but hold separate lists.
     */
    var adapter: adapter_prize_pelekani_kala? = null
    var adapter2: adapter_prize_Group_Kala? = null
    var adapter3: adapter_prize_Kala_Percent? = null
    var adapter4: adapter_prize_Kala_Percent? = null
    /**
     * Created empty in onCreateView and filled row by row while parsing; an adapter receives its
     * list only after the loop for that section finishes.
     */
    var datamain_kala: ArrayList<kala_Pelekani>? = null
    var datamain_Kala_Percent: ArrayList<Kala_Percent>? = null
    var datamain_group_kala: ArrayList<Group_Kala>? = null
    var datamain_Group_Percent: ArrayList<Kala_Percent>? = null
    /**
     * The inflated sheet layout; every lookup goes through its rootView, and the same view is
     * returned from onCreateView and reached again as view inside the click handlers.
     */
    var Vmain:View? = null
    /**
     * Puts the sheet in a neutral state by unchecking the five radio buttons and hiding all five
     * panels; the radio buttons are driven by hand, so this reset is what keeps at most one choice
     * selected.
     */
    fun OffAll(){
        Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton3)?.isChecked = false
        Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton4)?.isChecked = false
        Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton5)?.isChecked = false
        Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton7)?.isChecked = false
        Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton8)?.isChecked = false

        // radioButton8 pairs with Box_Tasaodi, and radioButton3, 4, 5 and 7 pair with recymain_1
        // to recymain_4 in that order.
        Vmain?.rootView?.findViewById<ConstraintLayout>(R.id.Box_Tasaodi)?.visibility = View.GONE
        Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_1)?.visibility = View.GONE
        Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_2)?.visibility = View.GONE
        Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_3)?.visibility = View.GONE
        Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_4)?.visibility = View.GONE

        Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_1)?.visibility = View.GONE

    }
    /**
     * Zero-pads single-digit day and month and orders the parts year first, so these strings sort
     * as text in calendar order; for example day "5" and month "11" give year + "/11/05".
     */
    fun Convert_DATE(day:String,month:String,year:String):String{
        var temp_day = day
        var temp_mont = month
        if (day.length == 1){
            temp_day = "0$day"
        }
        if (month.length == 1){
            temp_mont = "0$month"

        }
      // The year is passed through unchanged, so text comparison against stored dates holds only
      // while both sides use the same year width and padding.
      return (year+"/"+temp_mont+"/"+temp_day)


    }
    /**
     * Reads the arguments, inflates the layout and fills all four lists before wiring the click
     * handlers and choosing the initial panel; the final choice reads the flags, so the parsing
     * has to come first.
     */
    @SuppressLint("WrongViewCast", "SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Read back from the Bundle rather than trusting the constructor fields, because a
        // re-created sheet is built through the empty constructor and only its arguments carry the
        // real values.
        S = requireArguments().getSerializable("S") as Kala
        Str = requireArguments().getString("Str")!!
        Group = requireArguments().getSerializable("Group") as KaGrp
        // Inflated with attachToRoot false; the view is added to the sheet only when it is
        // returned.
        Vmain =
            LayoutInflater.from(context).inflate(R.layout.custom_modal_prize, container, false)

        // Adapters are attached before any data exists; each section later assigns maindata and
        // calls notifyDataSetChanged.
        adapter = adapter_prize_pelekani_kala()
        adapter2 = adapter_prize_Group_Kala()
        adapter3 = adapter_prize_Kala_Percent()
        adapter4 = adapter_prize_Kala_Percent()

        Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_1)?.adapter = adapter
        Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_2)?.adapter = adapter2
        Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_3)?.adapter = adapter3
        Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_4)?.adapter = adapter4

        // Fresh lists on every onCreateView, so rebuilding the view does not append duplicate rows
        // to earlier ones.
        datamain_kala = ArrayList()
        datamain_Kala_Percent = ArrayList()
        datamain_group_kala = ArrayList()
        datamain_Group_Percent = ArrayList()

        // date_from and date_to are the same string for today, so the percent filters below keep
        // an entry when FromDate <= today <= ToDate under string comparison.
        var Mydate = PersianDate()
        var date_from = Convert_DATE(Mydate.shDay.toString(), Mydate.shMonth.toString(), Mydate.shYear.toString())
        val date_to = Convert_DATE(Mydate.shDay.toString(), Mydate.shMonth.toString(), Mydate.shYear.toString())

        try {

            // A prize_table string of exactly this length skips parsing and hides recymain_1; any
            // other length is treated as JSON holding a "prize_table" array.
            if (S.prize_table.length != 22) {
                var sCor = S.prize_table
                var jsonObject = JSONObject(sCor);
                val jsonElements = jsonObject.getJSONArray("prize_table");

                var size = jsonElements.length();
                if (size > 0) {
                    // Any missing key or wrong type throws and jumps to the outer catch; rows
                    // added before the failure stay in datamain_kala, but the adapter is never
                    // given the list and the flag stays false.
                    for (i in 0 until size) {
                        val data_P =kala_Pelekani()
                        val item = jsonElements.getJSONObject(i)
                        val ted_st = item.getInt("ted_st")
                        val ted_end = item.getInt("ted_end")
                        val tedja = item.getInt("tedja")
                        val nakaja = item.getString("nakaja")
                        data_P.nakaja =nakaja
                        data_P.tedja =tedja
                        data_P.ted_st =ted_st
                        data_P.ted_end =ted_end
                        datamain_kala?.add(data_P)
                    }

                    // Only reached when the array had at least one element, so an empty array
                    // leaves kala_pelekani false and recymain_1 without data.
                    adapter?.maindata = datamain_kala
                    adapter?.notifyDataSetChanged()
                    kala_pelekani = true
                }

            } else {
                try {
                    Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_1)
                        ?.visibility = View.GONE
                } catch (e: Exception) {
                }
            }

        }catch (e:Exception){
            // Covers malformed JSON or a missing "prize_table" array.
            Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_1)
                ?.visibility = View.GONE
        }
        try {
            // Unlike the item section, adapter2 is assigned and kala_group set even when the array
            // is empty, so an empty group array still makes recymain_2 a candidate in the
            // fallback.
            if (Group.prize_Table_Group.length != 28) {
                var sCor = Group.prize_Table_Group
                var jsonObject = JSONObject(sCor);
                val jsonElements = jsonObject.getJSONArray("prize_Table_Group");

                var size = jsonElements.length();
                if (size > 0) {
                    for (i in 0 until size) {
                        val data = Group_Kala()
                        val item = jsonElements.getJSONObject(i)
                        val ted_st = item.getInt("ted_st")
                        val ted_end = item.getInt("ted_end")
                        val nakaja = item.getString("nakaja")
                        val tedja = item.getInt("tedja")
                        data.ted_st = ted_st
                        data.ted_end = ted_end
                        data.nakaja =nakaja
                        data.tedja = tedja

                        datamain_group_kala?.add(data)

                    }
                }
                adapter2?.maindata = datamain_group_kala;
                adapter2?.notifyDataSetChanged()
                kala_group = true

            }
        } catch (ex: Exception) {
            // A parse failure hides recymain_2 and leaves kala_group false.
            Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_2)?.visibility = View.GONE

        }

        try {

            // Percent rows carry a date window as well as number and price bounds, and only rows
            // that pass the date filter reach the list.
            if (S.prizePercents.length != 24) {
                var sCor = S.prizePercents
                var jsonObject = JSONObject(sCor);
                val jsonElements = jsonObject.getJSONArray("prizePercents");

                var size = jsonElements.length();
                if (size > 0) {
                    for (i in 0 until size) {

                        val data = Kala_Percent()
                        val item = jsonElements.getJSONObject(i)
                        // FromPrice and ToPrice are read before the date test here, so a row
                        // missing them fails the whole section even when its dates would exclude
                        // it.
                        val Fd = item.getString("FromDate")
                        val Td = item.getString("ToDate")
                        val FromPrice = item.getDouble("FromPrice")
                        val ToPrice = item.getDouble("ToPrice")

                        // only entries whose date range contains today
                        if (date_from.compareTo(Fd) >= 0){
                            if (date_to.compareTo(Td) <= 0) {
                                val P = item.getDouble("Percent")
                                val ToNum = item.getInt("ToNum")
                                val FromNum = item.getInt("FromNum")
                                data.FromDate = Fd
                                data.ToDate = Td
                                data.FromNum = FromNum
                                data.ToNum = ToNum
                                data.FromPrice = FromPrice
                                data.Percent = P
                                data.ToPrice = ToPrice

                                datamain_Kala_Percent?.add(data)
                            }
                        }
                    }

                    // kala_darsad becomes true whenever the array is non-empty, even if the date
                    // filter dropped every row, leaving recymain_3 empty but still chosen by the
                    // fallback.
                    adapter3?.maindata = datamain_Kala_Percent;
                    adapter3?.notifyDataSetChanged()
                    kala_darsad = true
                }
            }
        } catch (ex: Exception) {

        }
        try {

            // Same shape as the item percent section, but the adapter and flag are set outside the
            // size check, so an empty array still sets kala_group_darsadi.
            if (Group.prizePercentGroup.length != 28) {
                var sCor = Group.prizePercentGroup
                var jsonObject = JSONObject(sCor);
                val jsonElements = jsonObject.getJSONArray("prizePercentGroup");

                var size = jsonElements.length();
                if (size > 0) {
                    // Price fields are read only inside the date filter here, so rows outside
                    // today's window may omit them.
                    for (i in 0 until size) {
                        val data = Kala_Percent()
                        val item = jsonElements.getJSONObject(i)
                        val Fd = item.getString("FromDate")
                        val Td = item.getString("ToDate")


                        // only entries whose date range contains today
                        if (date_from.compareTo(Fd) >= 0){
                            if (date_to.compareTo(Td) <= 0) {
                                val P = item.getDouble("Percent")
                                val ToNum = item.getInt("ToNum")
                                val FromNum = item.getInt("FromNum")
                                val FromPrice = item.getDouble("FromPrice")
                                val ToPrice = item.getDouble("ToPrice")
                                data.FromDate = Fd
                                data.ToDate = Td
                                data.FromNum = FromNum
                                data.ToNum = ToNum
                                data.FromPrice = FromPrice
                                data.Percent = P
                                data.ToPrice= ToPrice

                                datamain_Group_Percent?.add(data)
                            }
                        }
                    }
                }

                // A parse failure in this section, like the item percent section, is swallowed
                // without hiding recymain_4.
                adapter4?.maindata = datamain_Group_Percent;
                adapter4?.notifyDataSetChanged()
                kala_group_darsadi = true
            }
        } catch (ex: Exception) {

        }




        // Any non-zero ted_ja selects radioButton8, but the box appears only for positive values;
        // for a negative value the fallback below still runs and chooses a list panel.
        if (S.ted_ja != 0) {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton8)?.isChecked = true
            if (S.ted_ja>0){
                Vmain?.rootView?.findViewById<ConstraintLayout>(R.id.Box_Tasaodi)?.visibility = View.VISIBLE
            }
        }

        // textView24 repeats the radioButton8 handler, so tapping the label behaves like tapping
        // the button.
        Vmain?.rootView?.findViewById<TextView>(R.id.textView24)?.setOnClickListener {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton8)?.isChecked = true
            if (S.ted_ja>0){
                Vmain?.rootView?.findViewById<ConstraintLayout>(R.id.Box_Tasaodi)?.visibility = View.VISIBLE
            }
        }
        // Each label handler mirrors its radio button: textView22 with radioButton5, textView23
        // with radioButton7, textView20 with radioButton3 and textView21 with radioButton4.
        Vmain?.rootView?.findViewById<TextView>(R.id.textView22)?.setOnClickListener {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton5)?.isChecked = true
            // view is the view returned from onCreateView; it is non-null whenever a click on that
            // layout can be delivered.
            view!!.findViewById<RecyclerView>(R.id.recymain_3).visibility = View.VISIBLE

        }
        Vmain?.rootView?.findViewById<TextView>(R.id.textView23)?.setOnClickListener {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton7)?.isChecked = true
            view!!.findViewById<RecyclerView>(R.id.recymain_4).visibility = View.VISIBLE

        }

        // A panel is shown even if its section was never parsed; it then appears with whatever the
        // adapter holds, possibly nothing.
        Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton3)?.setOnClickListener {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton3)?.isChecked = true
            view!!.findViewById<RecyclerView>(R.id.recymain_1).visibility = View.VISIBLE
        }
        Vmain?.rootView?.findViewById<TextView>(R.id.textView20)?.setOnClickListener {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton3)?.isChecked = true
            view!!.findViewById<RecyclerView>(R.id.recymain_1).visibility = View.VISIBLE
        }

        Vmain?.rootView?.findViewById<TextView>(R.id.textView21)?.setOnClickListener {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton4)?.isChecked = true
            view!!.findViewById<RecyclerView>(R.id.recymain_2).visibility = View.VISIBLE


        }
        Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton4)?.setOnClickListener {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton4)?.isChecked = true
            view!!.findViewById<RecyclerView>(R.id.recymain_2).visibility = View.VISIBLE

        }
        Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton5)?.setOnClickListener {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton5)?.isChecked = true
            view!!.findViewById<RecyclerView>(R.id.recymain_3).visibility = View.VISIBLE

        }
        Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton7)?.setOnClickListener {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton7)?.isChecked = true
            view!!.findViewById<RecyclerView>(R.id.recymain_4).visibility = View.VISIBLE

        }
        // The Box_Tasaodi panel needs a positive ted_ja; otherwise this choice leaves every panel
        // hidden after OffAll.
        Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton8)?.setOnClickListener {
            OffAll()
            Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton8)?.isChecked = true
            if (S.ted_ja>0){
                Vmain?.rootView?.findViewById<ConstraintLayout>(R.id.Box_Tasaodi)?.visibility = View.VISIBLE
            }
        }


        // With a positive ted_ja, the box fields come from the item and Str, and the list panels
        // stay hidden because OffAll already ran above.
        if (S.ted_ja>0){
            Vmain?.rootView?.findViewById<TextView>(R.id.tedad_tasaodr)?.text =S.ted_f_ja.toString()
            Vmain?.rootView?.findViewById<TextView>(R.id.tedad_jayeze_tasodi)?.text = S.ted_ja.toString()
            Vmain?.rootView?.findViewById<TextView>(R.id.jayeze_tasaodi)?.text = Str
        }else  {

            // Otherwise the first accepted section wins, in the order item list, group list, item
            // percent, group percent; with no flag set, the sheet keeps the layout's default
            // visibility, except where a failed parse hid a list.
            if (kala_pelekani){
                Vmain?.rootView?.findViewById<ConstraintLayout>(R.id.Box_Tasaodi)?.visibility = View.GONE
                Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_1)?.visibility = View.VISIBLE
                Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton3)?.isChecked = true
                Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton8)?.isChecked = false
            }else if (kala_group){
                Vmain?.rootView?.findViewById<ConstraintLayout>(R.id.Box_Tasaodi)?.visibility = View.GONE
                Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_1)?.visibility = View.GONE
                Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_2)?.visibility = View.VISIBLE
                Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton4)?.isChecked = true
                Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton8)?.isChecked = false
            }else if (kala_darsad){
                Vmain?.rootView?.findViewById<ConstraintLayout>(R.id.Box_Tasaodi)?.visibility = View.GONE
                Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_1)?.visibility = View.GONE
                Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_2)?.visibility = View.GONE
                Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_3)?.visibility = View.VISIBLE
                Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton5)?.isChecked = true
                Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton8)?.isChecked = false
            }else if (kala_group_darsadi) {
                Vmain?.rootView?.findViewById<ConstraintLayout>(R.id.Box_Tasaodi)?.visibility = View.GONE
                Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_1)?.visibility = View.GONE
                Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_2)?.visibility = View.GONE
                Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_3)?.visibility = View.GONE
                Vmain?.rootView?.findViewById<RecyclerView>(R.id.recymain_4)?.visibility = View.VISIBLE
                Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton7)?.isChecked = true
                Vmain?.rootView?.findViewById<RadioButton>(R.id.radioButton8)?.isChecked = false
            }

        }

        // The same view is kept in Vmain and looked up again by OffAll and the click handlers.
        return Vmain
    }
}
