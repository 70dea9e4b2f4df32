/*
 * Shows a map with locally stored customers as markers, plus a bottom sheet listing them with a
 * search box that filters by name. onCreate resets the shared customer lists, binds the adapter
 * and starts a server request in Run whose result is only logged. The list is filled in onMapReady
 * from the DBFlow Customer table, with an extra "همه" entry prepended, so search results depend on
 * the map being ready and location permission being held. Customer_main keeps the full set and
 * Customer_copy the latest search hits, and the adapter is always given at most 10 of them.
 */
package com.Nornezo.Atiran.Hamrah.Activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.Nornezo.Atiran.Hamrah.Adapters.adapter_sheet_personell
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer
import com.Nornezo.Atiran.Hamrah.R
import com.Nornezo.Atiran.Hamrah.server.AtiranResult
import com.Nornezo.Atiran.Hamrah.server.OnServerResult
import com.Nornezo.Atiran.Hamrah.server.ServerMethods
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.navigation.NavigationView
import com.raizlabs.android.dbflow.sql.language.SQLite

import java.util.ArrayList

class RahYabActivity : androidx.fragment.app.FragmentActivity(), OnMapReadyCallback ,
    NavigationView.OnNavigationItemSelectedListener {
    /**
     * Returning false tells NavigationView not to mark the tapped item as selected, and no item is
     * acted on.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return false
    }

    fun Run(){
        // Failures are split by status: nullObject and timeout show a connection/server-address
        // toast, exception shows a server-error toast, and any other status is only logged. A
        // successful response is also only logged; nothing from it reaches the lists.
        ServerMethods.GetAllVis_Loc("7",object : OnServerResult<Any>(){
            override fun onFail(rs: OnServerResult.ResponseStatus) {
                Log.i("sdfdsfds",rs.toString())
                if (rs == OnServerResult.ResponseStatus.nullObject || rs == OnServerResult.ResponseStatus.timeout) {
                    Toast.makeText(
                        this@RahYabActivity,
                        "وضعیت نت خود را کنترل کنید و یا آدرس سرور نامعتبر است!",
                        Toast.LENGTH_LONG
                    )
                        .show()
                } else if (rs == OnServerResult.ResponseStatus.exception) {
                    Toast.makeText(this@RahYabActivity, "خطا در ارتباط با سرور!", Toast.LENGTH_LONG)
                        .show()
                }
            }

            override fun onResult(data: AtiranResult<Any>?) {
                Log.i("sdfdsfds",data.toString())

            }

        })

    }

     /**
      * Companion fields are shared by every instance and outlive the activity; onCreate replaces
      * both with empty lists each time it runs.
      */
     companion object{
          var Customer_main:ArrayList<Customer>?=null
          var Customer_copy:ArrayList<Customer>?=null
     }
    var mapFragment: SupportMapFragment? = null
    var Bto: BottomSheetBehavior<View>? = null
    var adpter: adapter_sheet_personell? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rah_yab)
        setTitle("رهیاب")
        Customer_main= arrayListOf()
        Customer_copy= arrayListOf()
        mapFragment =
            supportFragmentManager.findFragmentById(R.id.map_rahyab) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        // Bto drives the expand/collapse toggle on imageView and the icon rotation in the callback
        // below.
        Bto= BottomSheetBehavior.from(findViewById<NestedScrollView>(R.id.bto_sheet))
        Run()
        adpter= adapter_sheet_personell()
        findViewById<RecyclerView>(R.id.recy_shet_personel).adapter=adpter
        findViewById<ImageView>(R.id.imageView).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Any state other than expanded, including dragging or settling, counts as
                // collapsed here and expands the sheet.
                if(Bto?.state==BottomSheetBehavior.STATE_EXPANDED){
                    Bto?.state=BottomSheetBehavior.STATE_COLLAPSED
                }else{
                    Bto?.state=BottomSheetBehavior.STATE_EXPANDED
                }
            }

        })
        Bto?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }

            // Rotation is absolute, not additive: collapsed turns the icon to 90°, expanded to
            // 270°, each over 500 ms.
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {

                    findViewById<ImageView>(R.id.imageView).animate().rotation(90.0f).setDuration(500).start()

                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    findViewById<ImageView>(R.id.imageView).animate().rotation(270.0f).setDuration(500).start()

                }
            }

        })
        findViewById<EditText>(R.id.editText_src).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(word: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Filter by name when there is a search word; the sheet shows at most 10 customers
                if(!word.isNullOrBlank()){
                    // Customer_copy is rebuilt on every keystroke; contains is case-sensitive and
                    // matches anywhere in moname, so if 12 of 25 customers contain the word, all
                    // 12 are collected and the first 10 in list order are shown.
                    Customer_copy= arrayListOf()
                    Customer_main?.forEach {
                        if (it.moname.contains(word.toString())){
                            Customer_copy?.add(it)
                        }
                    }
                    if(Customer_copy?.size!!<=10){
                        adpter?.customers=Customer_copy
                    }
                    else{
                        adpter?.customers=Customer_copy?.take(10) as ArrayList<Customer>?
                    }
                    adpter?.notifyDataSetChanged()



                }else{
                    // Clearing the box, or typing only whitespace, restores the first 10 of the
                    // full list.
                    if(Customer_main?.size!!<=10){
                        adpter?.customers=
                            Customer_main
                    }
                    else{
                        adpter?.customers=
                            Customer_main?.take(10) as ArrayList<Customer>?
                    }
                    adpter?.notifyDataSetChanged()

                }

            }

        })
    }

    /**
     * Without either fine or coarse location permission this returns at once, so the camera is not
     * moved, the customer list stays empty and no markers are placed.
     */
    override fun onMapReady(mMap: GoogleMap?) {
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        else{
            mMap?.isMyLocationEnabled =true

        }
        // Fixed opening position at zoom level 13, set before the markers are added.
        var start_point =
            CameraUpdateFactory.newLatLngZoom(
                LatLng(31.3332188, 48.6790151), 13f
            )

        mMap!!.moveCamera(start_point)
        // Reads the whole Customer table; the "همه" entry exists only in memory at index 0, so
        // with 15 rows in the table the list holds 16 and the sheet shows the placeholder plus the
        // first 9 rows.
        var loc= SQLite.select().from(Customer::class.java).queryList()
        var temp = Customer()
        temp.moname="همه"
        loc.add(0,temp)
        Customer_main?.addAll(loc)
        if(Customer_main?.size!!<=10){
            adpter?.customers=Customer_main
        }
        else{
            adpter?.customers=Customer_main?.take(10) as ArrayList<Customer>?
        }
        adpter?.notifyDataSetChanged()
        // animateCamera runs once per entry, so the camera ends on the last position; a Google map
        // shows only one info window at a time, so the last marker's title is the one left open.
        loc.forEach {
            var i_position = LatLng(it.Latitude!!, it.longitude!!)
            mMap.animateCamera(CameraUpdateFactory.newLatLng(i_position))
            mMap.addMarker(MarkerOptions().position(i_position).title(it.Moname.toString()))?.showInfoWindow()
        }
    }
}
