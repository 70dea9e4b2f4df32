/*
 * Loads the list of periods from the server into a spinner, then, when Show is pressed, fetches
 * visitor goals for the chosen period and lists them in a RecyclerView. onCreate wires the views
 * and calls updatePeriods at once. updatePeriods fills ListPeriods and resets PosPeriod to 0.
 * updateItems reads PosPeriod and the stored visitor id to build the request and swaps the result
 * into the adapter. Server failures show a refresh icon, a toast, or a full-screen dialog that
 * closes the screen.
 */
package com.Nornezo.Atiran.Hamrah.Activities

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.Nornezo.Atiran.Hamrah.Adapters.AdapterVisGoalsSpinner
import com.Nornezo.Atiran.Hamrah.Adapters.MySpinnerAdapter
import com.Nornezo.Atiran.Hamrah.Adapters.adapter_visGoals
import com.Nornezo.Atiran.Hamrah.App
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog
import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.ModelItemPeriod
import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.ModelItemVisGoal
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.FilterVisGoals
import com.Nornezo.Atiran.Hamrah.R
import com.Nornezo.Atiran.Hamrah.server.AtiranResult
import com.Nornezo.Atiran.Hamrah.server.OnServerResult
import com.Nornezo.Atiran.Hamrah.server.ServerMethods

import java.util.Random

import saman.zamani.persiandate.PersianDate

class ActVisGoals : AppCompatActivity() {
    var Mydate: PersianDate? = null
    var adapter: adapter_visGoals? = null
    var adapterSpinner: AdapterVisGoalsSpinner? = null
    var ListVisGoals: ArrayList<ModelItemVisGoal> = ArrayList()
    var ListPeriods: ArrayList<ModelItemPeriod> = ArrayList()
    var IdPeriod = -1
    /**
     * Index into ListPeriods, not a server id; -1 means no period list has loaded yet. It is
     * written by the spinner listener, by the spinner adapter callback and by updatePeriods.
     */
    var PosPeriod = -1

    /**
     * Pads a one-character day or month with a leading zero and joins the parts as year/month/day,
     * so ("7","4","12") gives "12/04/07". Longer parts pass through unchanged.
     */
    fun Convert_DATE(day: String, month: String, year: String): String {
        var temp_day = day
        var temp_mont = month
        if (temp_day.length == 1) {
            temp_day = "0$temp_day"
        }
        if (temp_mont.length == 1) {
            temp_mont = "0$temp_mont"
        }
        return year + "/" + temp_mont + "/" + temp_day
    }

    /**
     * Produces exactly the same string as Convert_DATE for the same arguments.
     */
    fun Convert_DATE2(day: String, month: String, year: String): String {
        var temp_day = day
        var temp_mont = month
        if (temp_day.length == 1) {
            temp_day = "0$temp_day"
        }
        if (temp_mont.length == 1) {
            temp_mont = "0$temp_mont"
        }
        return year + "/" + temp_mont + "/" + temp_day
    }

    /**
     * Shows a full-screen dialog with a transparent background built from layout_check_service. A
     * null activity throws at once because of the !! on it.
     */
    fun CheckService(activity: Activity?) {
        val Dia = Dialog(activity!!)
        val view = LayoutInflater.from(activity).inflate(R.layout.layout_check_service, null, false)
        Dia.setContentView(view)
        Dia.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        Dia.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val i = Random().nextInt(60 - 0 + 1) + 60
        val i1 = Random().nextInt(60 - 0 + 1) + 60
        val Not = view.findViewById<Button>(R.id.button6)
        Not.setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(it: View) {
                Dia.dismiss()
                // finish() here closes this ActVisGoals screen, whatever activity was passed in.
                finish()
            }
        })
        Dia.show()
    }

    override
    protected fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_act_vis_goals)

        ListPeriods = ArrayList()
        ListVisGoals = ArrayList()

        adapterSpinner = AdapterVisGoalsSpinner(ListPeriods)
        if (adapterSpinner != null) {
            // Positions reported by this adapter overwrite PosPeriod, the same field the Spinner
            // listener set in updatePeriods writes.
            adapterSpinner!!.click(object : AdapterVisGoalsSpinner.dataselectec {
                override fun run(Item: Int) {
                    PosPeriod = Item
                }
            })
        }
        val back = findViewById<RelativeLayout>(R.id.back)
        back.setOnClickListener(object : View.OnClickListener { override fun onClick(it: View) { finish() } })

        // The adapter starts with the empty ListVisGoals. updateItems later assigns
        // adapter.ListItems because it replaces the list object rather than filling this one.
        adapter = adapter_visGoals(ListVisGoals)
        val recyclerView = findViewById<RecyclerView>(R.id.recyvisGoals)
        recyclerView.setAdapter(adapter)

        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup)
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override
            fun onCheckedChanged(radioGroup: RadioGroup, i: Int) {
                // RadForosh sets FlagVisible to true and RadForoshCus sets it to false.
                // notifyDataSetChanged makes the visible rows rebind so the flag takes effect.
                if (i == R.id.RadForosh) {
                    if (adapter != null) {
                        adapter!!.FlagVisible = true
                    }
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                }
                if (i == R.id.RadForoshCus) {
                    if (adapter != null) {
                        adapter!!.FlagVisible = false
                    }
                    if (adapter != null) {
                        adapter!!.notifyDataSetChanged()
                    }
                }
            }
        })

        val Ref = findViewById<ImageView>(R.id.ImgRef)
        Ref.setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(it: View) {
                updatePeriods()
            }
        })

        // Periods load as soon as the screen opens. ImgRef is shown again on an empty or failed
        // load so the user can retry.
        updatePeriods()

        val Show = findViewById<Button>(R.id.BtnShow)
        Show.setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(it: View) {
                updateItems()
            }
        })
    }

    fun updatePeriods() {
        val p = MyAppDialog.showWaitProgress(this)
        ServerMethods.GetPeriods(object : OnServerResult<ArrayList<ModelItemPeriod>>() {
            override
            fun onResult(data: AtiranResult<ArrayList<ModelItemPeriod>>) {
                // The wait dialog is dismissed on both the result path and the failure path.
                p.dismiss()
                if (data.Result != null) {
                    // An empty reply keeps whatever ListPeriods held before. A null Result changes
                    // nothing except closing the wait dialog.
                    if (data.Result.size == 0) {
                        findViewById<View>(R.id.ImgRef).visibility = View.VISIBLE
                        Toast.makeText(this@ActVisGoals, "بازه وجود ندارد", Toast.LENGTH_SHORT).show()
                    } else {
                        findViewById<View>(R.id.ImgRef).visibility = View.GONE
                        ListPeriods = data.Result
                        // The list is reversed in place before the names are mapped, so spinner
                        // position n matches ListPeriods[n]. The last period the server sent
                        // appears first.
                        ListPeriods.reverse()
                        var TempList = ListPeriods.map { it.name }

                        val adapter = MySpinnerAdapter(this@ActVisGoals, R.layout.keyboard_spinner, TempList)
                        adapter.setDropDownViewResource(R.layout.keyboard_spinner)
                        findViewById<Spinner>(R.id.spVisGoals).adapter = adapter
                        findViewById<Spinner>(R.id.spVisGoals).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>?, v: View, position: Int, id: Long) { PosPeriod = position }
                            override fun onNothingSelected(parent: AdapterView<*>?) { }
                        }
                        // PosPeriod is reset to 0 so Show works even if the user never touches the
                        // spinner. rdf!! throws if the first period has a null rdf.
                        PosPeriod = 0
                        if(ListPeriods.isNotEmpty())
                            IdPeriod = ListPeriods[0].rdf!!
                    }
                }
            }

            override
            fun onFail(rs: OnServerResult.ResponseStatus) {
                super.onFail(rs)
                p.dismiss()
                findViewById<View>(R.id.ImgRef).visibility = View.VISIBLE
                // Only these two statuses get their own handling. Any other failure just reveals
                // the refresh icon. notAcceptable opens CheckService, whose button finishes this
                // screen.
                if (rs.name == "nullObject") { Toast.makeText(this@ActVisGoals, "مشکلی در ارتباط با سرور به وجود آمده", Toast.LENGTH_SHORT).show() }
                if(rs.name == "notAcceptable"){ CheckService(this@ActVisGoals) }
            }
        })
    }

    fun updateItems(){
        // The visitor id comes from App.sp and defaults to 0 when the key is absent.
        val VisId = App.sp.getInt("VisitorID", 0)

        // The two checks run in this order: no periods loaded, then no valid position. PosPeriod
        // is only -1 before the first successful load.
        if(ListPeriods.isEmpty()){
            Toast.makeText(this, "ابتدا لیست بازه را دریافت کنید", Toast.LENGTH_SHORT).show()
            return
        }
        if(PosPeriod == -1){
            Toast.makeText(this, "ابتدا بازه را انتخاب كنيد", Toast.LENGTH_SHORT).show()
            return
        }

        val p = MyAppDialog.showWaitProgress(this)
        // The wait dialog is closed in both onResult and onFail.
        p.show()

        var Temp = FilterVisGoals()
        // The filter copies the start date, end date and rdf of the selected period. rdf!! throws
        // if that period's rdf is null.
        Temp.startDate = ListPeriods[PosPeriod].startDate
        Temp.endDate = ListPeriods[PosPeriod].endDate
        Temp.visRdf = VisId
        Temp.rdfPeriod = ListPeriods[PosPeriod].rdf!!

        ServerMethods.VisGoals(Temp, object : OnServerResult<ArrayList<ModelItemVisGoal>>() {
            override fun onResult(data: AtiranResult<ArrayList<ModelItemVisGoal>>) {
                p.dismiss()
                // A null Result or a failure leaves the previously shown goals on screen.
                if(data.Result != null){
                    ListVisGoals = data.Result
                    adapter?.ListItems = ListVisGoals
                    adapter?.notifyDataSetChanged()
                }
            }
            override fun onFail(rs: OnServerResult.ResponseStatus) {
                super.onFail(rs)
                p.dismiss()
            }
        })
    }
}
