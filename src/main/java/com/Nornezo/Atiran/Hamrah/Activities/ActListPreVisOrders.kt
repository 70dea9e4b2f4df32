/*
 * Shows a visitor's order list, filtered by a date range and an order status that the user picks
 * on screen. onCreate sets both dates to today's Persian calendar date, fills the status spinner
 * and wires two date pickers that rewrite date_from/date_to and the Temp_* fields. No server call
 * runs until BtnShow is pressed; updateItems then sends the current dates, status and stored
 * visitor id, and puts the result into the shared adapter. A "notAcceptable" failure opens the
 * CheckService dialog, whose button closes the activity.
 */
package com.Nornezo.Atiran.Hamrah.Activities

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.Nornezo.Atiran.Hamrah.Adapters.AdapterPreOrderVisSpinner
import com.Nornezo.Atiran.Hamrah.Adapters.MySpinnerAdapter
import com.Nornezo.Atiran.Hamrah.Adapters.adapter_List_Order_Vis
import com.Nornezo.Atiran.Hamrah.App
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog
import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.FilterListVisOrders
import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.ResListVisOrders
import com.Nornezo.Atiran.Hamrah.R
import com.Nornezo.Atiran.Hamrah.server.AtiranResult
import com.Nornezo.Atiran.Hamrah.server.OnServerResult
import com.Nornezo.Atiran.Hamrah.server.ServerMethods
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog

import java.util.Random

import kotlinx.android.synthetic.main.activity_act_list_pre_vis_orders.*

import saman.zamani.persiandate.PersianDate

class ActListPreVisOrders : AppCompatActivity() {

    /**
     * Holds the last non-empty server result; updateItems hands this same list to Adapter, so both
     * refer to one list.
     */
    var ListItems: ArrayList<ResListVisOrders>? = null

    var TYPE: String? = null


    var Mydate: PersianDate? = null
    /**
     * Seed values for the two date pickers (1 = from, 2 = to); months are kept zero-based, as the
     * picker reports them, so reopening a picker starts on the last chosen day.
     */
    var Temp_Day_1 = 0
    var Temp_Month_1 = 0
    var Temp_Year_1 = 0
    var Temp_Day_2 = 0
    var Temp_Month_2 = 0
    var Temp_Year_2 = 0
    var Adapter: adapter_List_Order_Vis? = null

    var adapterSpinner: AdapterPreOrderVisSpinner? = null
    var ListStatus = ArrayList<String>()

    /**
     * Filter dates sent to the server, always built by Convert_DATE as year/MM/dd.
     */
    var date_from = ""
    var date_to = ""

    /**
     * One-based status code sent as FilterListVisOrders.status; it starts at 1 to match the
     * spinner's first entry, which is selected by default.
     */
    var StatusSelected = 1

    /**
     * Pads single-digit day and month with a leading zero and joins them year first, e.g. day "5",
     * month "11", year "1401" gives "1401/11/05"; values that already have two digits pass through
     * unchanged.
     */
    fun Convert_DATE(
        day: String,
        month: String,
        year: String
    ): String {
        val temp_day = if (day.length == 1) "0$day" else day
        val temp_mont = if (month.length == 1) "0$month" else month
        return "$year/$temp_mont/$temp_day"
    }

    /**
     * Builds exactly the same string as Convert_DATE; the pickers use it for the text shown on
     * screen and Convert_DATE for the value sent in the filter.
     */
    fun Convert_DATE2(
        day: String,
        month: String,
        year: String
    ): String {
        val temp_day = if (day.length == 1) "0$day" else day
        val temp_mont = if (month.length == 1) "0$month" else month
        return "$year/$temp_mont/$temp_day"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.activity_act_list_pre_vis_orders)


        ListStatus = ArrayList()
        ListItems = ArrayList()

        // The order of these entries sets the status codes: the spinner position plus one is what
        // gets sent, so the first entry is 1 and the last is 5.
        ListStatus.add("همه")
        ListStatus.add("تایید شده")
        ListStatus.add("عدم تایید")
        ListStatus.add("فاکتور شده")
        ListStatus.add("در انتظار تایید")

        back.setOnClickListener {
            finish()
        }
        Back4.setOnClickListener { finish() }
        Adapter = adapter_List_Order_Vis(ArrayList(), this)

        val adapter3 = MySpinnerAdapter(
            this,
            R.layout.keyboard_spinner, ListStatus
        )
        adapter3.setDropDownViewResource(R.layout.keyboard_spinner)
        spVisGoals.adapter = adapter3
        spVisGoals.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ) {
                // Maps the zero-based spinner position to the server's one-based code, e.g.
                // position 3 gives status 4; only updateItems reads the value, so changing the
                // spinner alone triggers no fetch.
                StatusSelected = position + 1


            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        recyvisGoals.adapter = Adapter


        Mydate = PersianDate()


        // Both ends of the range start at today, so a first press of BtnShow asks only for today's
        // orders.
        date_from = Convert_DATE(
            Mydate?.shDay.toString(),
            Mydate?.shMonth.toString(),
            Mydate?.shYear.toString()
        )
        date_to = Convert_DATE(
            Mydate?.shDay.toString(),
            Mydate?.shMonth.toString(),
            Mydate?.shYear.toString()
        )



        try {
            // The date picker expects zero-based months
            this.Temp_Day_1 = Mydate?.shDay!!
            this.Temp_Month_1 = Mydate?.shMonth!! - 1
            this.Temp_Year_1 = Mydate?.shYear!!
            this.Temp_Day_2 = Mydate?.shDay!!
            this.Temp_Month_2 = Mydate?.shMonth!! - 1
            this.Temp_Year_2 = Mydate?.shYear!!

            // The labels start with the same strings that are sent in the filter.
            textView85.setText(date_from)
            textView87.setText(date_to)
        } catch (e: Exception) {
            this.Temp_Day_1 = Mydate?.shDay!!
            this.Temp_Month_1 = (Mydate?.shMonth)!!
            this.Temp_Year_1 = (Mydate?.shYear)!!
            this.Temp_Day_2 = Mydate?.shDay!!
            this.Temp_Month_2 = (Mydate?.shMonth)!!
            this.Temp_Year_2 = (Mydate?.shYear)!!
        }



        textView85.setOnClickListener {
            // The picker opens on the stored Temp_*_1 values; its listener updates the label, the
            // filter date and the seed values together, so all three stay in step.
            val datePickerDialog1 = DatePickerDialog.newInstance(object :
                DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePickerDialog?,
                    year: Int,
                    monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    textView85.setText(
                        Convert_DATE2(
                            dayOfMonth.toString(),
                            (monthOfYear + 1).toString(),
                            year.toString()
                        )
                    )
                    // The picker month is zero-based, so one is added before formatting; picker
                    // month 0 becomes "01".
                    date_from = Convert_DATE(
                        dayOfMonth.toString(),
                        (monthOfYear + 1).toString(),
                        year.toString()
                    )
                    Log.i("dvsavsdv", date_from)
                    Log.i("dvsavsdv", date_to)
                    // The raw zero-based month is stored rather than the shifted one, because it
                    // is passed straight back to newInstance the next time the picker opens.
                    this@ActListPreVisOrders.Temp_Year_1 = year
                    this@ActListPreVisOrders.Temp_Month_1 = monthOfYear
                    this@ActListPreVisOrders.Temp_Day_1 = dayOfMonth
                }
            }, Temp_Year_1, Temp_Month_1, Temp_Day_1)
            datePickerDialog1.show(fragmentManager, "Datepickerdialog")


        }
        textView87.setOnClickListener {
            val datePickerDialog1 = DatePickerDialog.newInstance(object :
                DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePickerDialog?,
                    year: Int,
                    monthOfYear: Int,
                    dayOfMonth: Int
                ) {
                    textView87.setText(
                        Convert_DATE2(
                            dayOfMonth.toString(),
                            (monthOfYear + 1).toString(),
                            year.toString()
                        )
                    )
                    // The end date is set on its own, with no check against date_from; the server
                    // receives whatever pair the user chose.
                    date_to = Convert_DATE(
                        dayOfMonth.toString(),
                        (monthOfYear + 1).toString(),
                        year.toString()
                    )
                    this@ActListPreVisOrders.Temp_Year_2 = year
                    this@ActListPreVisOrders.Temp_Month_2 = monthOfYear
                    this@ActListPreVisOrders.Temp_Day_2 = dayOfMonth
                }
            }, Temp_Year_2, Temp_Month_2, Temp_Day_2)
            datePickerDialog1.show(fragmentManager, "Datepickerdialog")


        }


        // This is the only place that loads data.
        BtnShow.setOnClickListener {
            updateItems()
        }


    }


    /**
     * Covers the whole window with a transparent-background dialog; activity must not be null, or
     * the !! throws before anything is shown.
     */
    fun CheckService(activity: Activity?) {
        val Dia = Dialog(activity!!)
        val v = LayoutInflater.from(activity).inflate(R.layout.layout_check_service, null, false)
        Dia.setContentView(v)
        Dia.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        Dia.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        val r1 = (60 + Random().nextInt(121 - 60))
        val r2 = (60 + Random().nextInt(121 - 60))


        // The button both dismisses the dialog and finishes this activity, so the user returns to
        // the previous screen.
        val Not = v.findViewById(R.id.button6) as Button

        Not.setOnClickListener {
            Dia.dismiss()
            finish()
        }
        Dia.show()
    }

    fun updateItems() {

        // Falls back to 0 when no VisitorID has been stored, and that 0 is still sent as visRdf.
        val VisId = App.sp.getInt("VisitorID", 0)

        val p = MyAppDialog.showWaitProgress(this)
        val Temp =
            FilterListVisOrders()
        Temp.startDate = date_from
        Temp.endDate = date_to
        Temp.visRdf = VisId
        Temp.status = StatusSelected

        // The progress dialog is dismissed in both onResult and onFail, so it is never left
        // showing whichever way the call ends.
        p.show()
        ServerMethods.ListOrderVis(
            Temp,
            object : OnServerResult<ArrayList<ResListVisOrders>>() {
                override fun onResult(data: AtiranResult<ArrayList<ResListVisOrders>>) {
                    p.dismiss()
                    // When Result is null, the list and the NoOne view are left as they were, with
                    // no message shown.
                    if (data.Result != null) {
                        if (data.Result!!.size > 0) {
                            NoOne.visibility = View.GONE
                            ListItems = data.Result!!
                            // The adapter gets the same list reference as ListItems, so later
                            // changes to one show in the other.
                            Adapter?.ListItems = ListItems as ArrayList<ResListVisOrders>
                            Adapter?.notifyDataSetChanged()
                        } else {
                            Toast.makeText(
                                this@ActListPreVisOrders,
                                "\u0645\u062d\u062a\u0648\u0627\u064a\u064a \u0628\u0631\u0627\u06cc \u0646\u0645\u0627\u06cc\u0634 \u0648\u062c\u0648\u062f \u0646\u062f\u0627\u0631\u062f",
                                Toast.LENGTH_SHORT
                            ).show()
                            // On an empty result the old rows are cleared and the empty-state view
                            // is shown, so earlier results do not stay on screen.
                            Adapter?.ListItems?.clear()
                            Adapter?.notifyDataSetChanged()
                            NoOne.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onFail(rs: OnServerResult.ResponseStatus) {
                    // The base handling runs first, then the failure name picks the response:
                    // "nullObject" shows a connection toast, "notAcceptable" opens the
                    // CheckService dialog.
                    super.onFail(rs)
                    if (rs.name == "nullObject")
                        Toast.makeText(
                            this@ActListPreVisOrders,
                            "مشکلی در ارتباط با سرور به وجود آمده",
                            Toast.LENGTH_SHORT
                        ).show()

                    if (rs.name == "notAcceptable")
                        CheckService(this@ActListPreVisOrders)

                    // Dismissed last, so when CheckService runs its dialog is shown while the
                    // progress dialog is still up.
                    p.dismiss()
                }

            })
    }
}
