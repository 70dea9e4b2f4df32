/*
 * Shows one order's details. onCreate reads the order from the intent extra "data", fills the
 * header views from it, then asks the server for the order's item lines and shows them in a
 * RecyclerView with summed totals. Data is lateinit and must be set before SetDataInHeader and
 * updateItems run, because both read it. Two toggles keep their state in view tags: imageView38
 * drives a bottom sheet with tags "T" and "B", and imageView11 expands or collapses
 * constraintLayout2 with tags "Open" and "Close". The Ref button reruns updateItems; onFail makes
 * it visible and a non-empty result hides it.
 */
package com.Nornezo.Atiran.Hamrah.Activities

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.Nornezo.Atiran.Hamrah.Adapters.adapter_List_Order_Vis_aghlam
import com.Nornezo.Atiran.Hamrah.App
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog
import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.ResListItemsPreInvoce
import com.Nornezo.Atiran.Hamrah.Models.ModelsServer.ResListVisOrders
import com.Nornezo.Atiran.Hamrah.R
import com.Nornezo.Atiran.Hamrah.server.AtiranResult
import com.Nornezo.Atiran.Hamrah.server.OnServerResult
import com.Nornezo.Atiran.Hamrah.server.ServerMethods
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.text.DecimalFormat

class ActDetailOrder : AppCompatActivity() {
    /**
     * Controls the sheet inside Scroooll2. It is set in onCreate and kept in step with
     * imageView38's tag by both the sheet callback and the click handler.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>
    /**
     * The order being shown, taken from the "data" intent extra in onCreate. A missing or
     * differently typed extra makes the cast there throw.
     */
    lateinit var Data: ResListVisOrders
    /**
     * Created once in onCreate. updateItems swaps in its ListItems and sums the totals from that
     * list.
     */
    var adapter: adapter_List_Order_Vis_aghlam? = null
    /**
     * Starts as the empty list handed to the adapter. A non-empty server result replaces both this
     * reference and the adapter's list.
     */
    lateinit var DataMain: ArrayList<ResListItemsPreInvoce>

    /**
     * Animates v open from height 1 to its natural height. It measures v at the parent's exact
     * width with unspecified height to find that height. On the last frame it sets WRAP_CONTENT,
     * so later content changes can still resize v. The duration is the height in dp taken as
     * milliseconds: 300 px at density 2 gives 150 ms.
     */
    fun expand(v: View) {
        val matchParentMeasureSpec =
            View.MeasureSpec.makeMeasureSpec((v.parent as View).width, View.MeasureSpec.EXACTLY)
        val wrapContentMeasureSpec =
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        v.measure(matchParentMeasureSpec, wrapContentMeasureSpec)
        val targetHeight: Int = v.measuredHeight
        v.getLayoutParams().height = 1
        v.setVisibility(View.VISIBLE)
        val a: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                v.getLayoutParams().height =
                    if (interpolatedTime == 1f) ConstraintLayout.LayoutParams.WRAP_CONTENT else (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        a.duration =
            (targetHeight / v.getContext().getResources().getDisplayMetrics().density).toInt()
                .toLong()
        v.startAnimation(a)
    }

    /**
     * Shrinks v from its current measured height toward zero, then sets it GONE on the final frame
     * instead of writing height 0. Because it reads measuredHeight, v needs a prior layout pass to
     * animate visibly; with a measured height of 0 the duration is 0 ms.
     */
    fun collapse(v: View) {
        val initialHeight: Int = v.measuredHeight
        val a: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                if (interpolatedTime == 1f) {
                    v.setVisibility(View.GONE)
                } else {
                    v.getLayoutParams().height =
                        initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // 1dp/ms
        a.duration =
            (initialHeight / v.getContext().getResources().getDisplayMetrics().density).toInt()
                .toLong()
        v.startAnimation(a)
    }

    /**
     * Copies Data's fields into the header TextViews. Text fields fall back to empty text:
     * `?.isNullOrBlank() == false` is true only for a non-null, non-blank value, since a null
     * receiver yields null. Numbers are grouped by thousands with no fraction digits, so 1234567
     * shows as 1,234,567 in a comma locale. Any exception from format shows 0 instead.
     */
    fun SetDataInHeader() {
        val mDecimalFormat = DecimalFormat("###,###,###,###,###")
        if (Data.IdPish?.isNullOrBlank() == false) {
            findViewById<TextView>(R.id.textView94).text = Data.IdPish
        } else {
            findViewById<TextView>(R.id.textView94).text = ""
        }
        if (Data.Date?.isNullOrBlank() == false) {
            findViewById<TextView>(R.id.textView96).text = Data.Date
        } else {
            findViewById<TextView>(R.id.textView96).text = ""
        }

        if (Data.Description?.isNullOrBlank() == false) {
            findViewById<TextView>(R.id.textView135).text = Data.Description
        } else {
            findViewById<TextView>(R.id.textView135).text = ""
        }

        try {
            findViewById<TextView>(R.id.textView109).text =
                mDecimalFormat.format(Data.freight)
        } catch (e: Exception) {
            findViewById<TextView>(R.id.textView109).text = "0"
        }

        try {
            findViewById<TextView>(R.id.textView111).text =
                mDecimalFormat.format(Data.FinalPrice)
        } catch (e: Exception) {
            findViewById<TextView>(R.id.textView111).text = "0"
        }

        if (Data.NameCustomer?.isNullOrBlank() == false) {
            findViewById<TextView>(R.id.textView123).text = Data.NameCustomer
        } else {
            findViewById<TextView>(R.id.textView123).text = ""
        }

        if (Data.Description?.isNullOrBlank() == false) {
            findViewById<TextView>(R.id.textView135).text = Data.Description
        } else {
            findViewById<TextView>(R.id.textView135).text = ""
        }

        try {
            findViewById<TextView>(R.id.textView125).text =
                mDecimalFormat.format(Data.Price)
        } catch (e: Exception) {
            findViewById<TextView>(R.id.textView125).text = "0"
        }

        try {
            findViewById<TextView>(R.id.textView130).text =
                mDecimalFormat.format(Data.Offer)
        } catch (e: Exception) {
            findViewById<TextView>(R.id.textView130).text = "0"
        }

        try {
            findViewById<TextView>(R.id.textView133).text = mDecimalFormat.format(Data.Tax)
        } catch (e: Exception) {
            findViewById<TextView>(R.id.textView133).text = "0"
        }

        // The badge changes only when StatusName exactly equals one of four fixed labels. Any
        // other value, null included, leaves the layout's default background and text. The first
        // label also appends Data.IdShfac to the text.
        if (Data.StatusName.equals("تبدیل به فاکتور")) {
            findViewById<TextView>(R.id.textView108).setBackgroundResource(R.drawable.sha_70)
            findViewById<TextView>(R.id.textView108).text = " تبديل فاكتور - ${Data.IdShfac}"
        }
        if (Data.StatusName.equals("تایید شده")) {
            findViewById<TextView>(R.id.textView108).setBackgroundResource(R.drawable.sha_73)
            findViewById<TextView>(R.id.textView108).text = "تایید شده"
        }
        if (Data.StatusName.equals("عدم تایید")) {
            findViewById<TextView>(R.id.textView108).setBackgroundResource(R.drawable.sha_71)
            findViewById<TextView>(R.id.textView108).text = "عدم تایید"
        }
        if (Data.StatusName.equals("درانتظار")) {
            findViewById<TextView>(R.id.textView108).setBackgroundResource(R.drawable.sha_72)
            findViewById<TextView>(R.id.textView108).text = "درانتظار"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_act_detail_order)
        // The sheet does not stay expanded: the state set here is replaced by COLLAPSED further
        // down, after Data is loaded.
        bottomSheetBehavior = BottomSheetBehavior.from<LinearLayout>(findViewById(R.id.Scroooll2))
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        // Keeps imageView38's rotation and tag matching the sheet when the user drags it. This
        // lets the click handler below read the current state from the tag.
        bottomSheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    findViewById<ImageView>(R.id.imageView38).animate().rotation(180f)
                        .setDuration(300).start()
                    findViewById<ImageView>(R.id.imageView38).tag = "B"
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    findViewById<ImageView>(R.id.imageView38).animate().rotation(0f)
                        .setDuration(300).start()
                    findViewById<ImageView>(R.id.imageView38).tag = "T"
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}

        })
        findViewById<ImageView>(R.id.imageView11).visibility = View.VISIBLE
        //recy_aghlam
        DataMain = ArrayList()
        // The adapter is bound to an empty list first, so the RecyclerView has one before the
        // server reply arrives.
        adapter = adapter_List_Order_Vis_aghlam(DataMain, this)
        findViewById<RecyclerView>(R.id.recy_aghlam).adapter = adapter
        findViewById<ImageView>(R.id.imageView38)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // Tag "T" means expanded, so a click collapses the sheet and turns the arrow to
                // 180°. Any other tag, "B" included, expands it.
                if (it.tag == "T") {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    findViewById<ImageView>(R.id.imageView38).animate().rotation(180f)
                        .setDuration(300).start()
                    it.tag = "B"
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    findViewById<ImageView>(R.id.imageView38).animate().rotation(0f)
                        .setDuration(300).start()
                    it.tag = "T"
                }

            }
        })
        findViewById<RelativeLayout>(R.id.back)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    this@ActDetailOrder.finish()
                }
            })
        // Must run before SetDataInHeader and updateItems, which read the lateinit Data.
        Data = intent.getSerializableExtra("data") as ResListVisOrders

        SetDataInHeader()

        // A null IdPish leaves the layout's own title. A blank one still shows the prefix.
        if (Data.IdPish != null) {
            findViewById<TextView>(R.id.productT).text = " اقلام پيش فاكتور - ${Data.IdPish}"
        }

        // These initial tags must match the collapsed states set here, since both click handlers
        // choose their action from the tag.
        findViewById<ImageView>(R.id.imageView11).tag = "Close"
        findViewById<ImageView>(R.id.imageView11).rotation = -90f
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        findViewById<ImageView>(R.id.imageView38).tag = "B"
        findViewById<ImageView>(R.id.imageView38).rotation = 180f

        // Hides the details block at start. Called before the first layout pass, collapse may
        // finish at once, as described on that method.
        collapse(findViewById<ConstraintLayout>(R.id.constraintLayout2))


        findViewById<ImageView>(R.id.imageView11)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    // The view found by id is the clicked view itself. "Open" collapses the block
                    // and turns the arrow to -90°; anything else expands it and turns the arrow to
                    // 90°.
                    if (findViewById<ImageView>(R.id.imageView11).tag == "Open") {
                        it.tag = "Close"
                        it.rotation = -90f

                        collapse(findViewById<ConstraintLayout>(R.id.constraintLayout2))
                    } else {
                        it.tag = "Open"
                        it.rotation = 90f
                        expand(findViewById<ConstraintLayout>(R.id.constraintLayout2))
                    }
                }
            })

        findViewById<ImageView>(R.id.Ref)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View) {
                    updateItems()
                }
            })

        // Loads the items once on entry. The Ref button repeats the same request.
        updateItems()
    }

    /**
     * True when the number has no fractional part. For example, 3.0 gives true and 1.5 gives
     * false.
     */
    fun isRoundNUmber(number:Double):Boolean{
        if (number == Math.floor(number)){
            return true
        }else{
            return false
        }
    }

    /**
     * Shows a wait dialog, requests the items for IdPish and, on reply, fills the list and the
     * totals row. The dialog is dismissed in both onResult and onFail. A null Result does nothing
     * more. An empty one shows a toast and clears the list. A non-empty one hides Ref.
     */
    fun updateItems() {
        val p = MyAppDialog.showWaitProgress(this)
        p.show()
        var IdP=0;
        try {
             // A null or non-integer IdPish throws here. The error is logged, and the request
             // still goes out with 0.
             IdP = Data.IdPish!!.toInt()
        }catch (E:Exception){
            App.writeToFile("error is :"+E.message,this)
        }
        ServerMethods.PreInvoiceItems(
            IdP,
            object : OnServerResult<ArrayList<ResListItemsPreInvoce>>() {
                override fun onResult(data: AtiranResult<ArrayList<ResListItemsPreInvoce>>) {
                    p.dismiss()
                    if (data.Result != null) {
                        if(data.Result?.size!!>0){
                            findViewById<ImageView>(R.id.Ref).visibility=View.GONE;
                            // From here DataMain and the adapter's list refer to the same new
                            // list.
                            DataMain=data.Result!!;
                            adapter?.ListItems=DataMain;
                            adapter?.notifyDataSetChanged();

                            var mDecimalFormat=DecimalFormat("###,###,###,###,###")
                            var E:Exception?
                            var Vahed_Kol:Float=0f;
                            var Joz_Kol:Int=0;
                            var Kol_Count:Float=0f;
                            var Kol_Price:Long=0;

                            // For each item, Vahed is summed into Vahed_Kol and Joz into Joz_Kol,
                            // and the item count is Kol = Vahed × Mohtava + Joz. For Vahed 2,
                            // Mohtava 12 and Joz 3, Kol is 27 and the price grows by 27 ×
                            // JozPrice. A null field makes !! throw, which jumps to the catch and
                            // leaves all total views unchanged.
                            try {
                                val listItems = adapter?.ListItems
                                if (listItems != null) {
                                    for (i:ResListItemsPreInvoce in listItems ){
                                        Vahed_Kol=Vahed_Kol + (i.Vahed!!.toFloat());
                                        // Each step's sum is converted with toInt, so any fraction
                                        // is dropped.
                                        Joz_Kol=(i.Joz!! + Joz_Kol).toInt();
                                        var Kol=(i.Vahed?.toDouble()?.times(i.Mohtava!!)!!+i.Joz!!);
                                        Kol_Count=Kol_Count+Kol.toFloat()
                                        // Each step converts the running sum to Long, so fractions
                                        // are dropped item by item.
                                        Kol_Price=(Kol * i.JozPrice!! + Kol_Price).toLong();
                                    }
                                }

                                // Whole sums print without decimals, so 5.0 shows as 5. Other
                                // values use two fraction digits, so 2.5 shows as 2.50. toString
                                // is the fallback if formatting throws.
                                if (isRoundNUmber(Vahed_Kol.toDouble())){
                                    findViewById<TextView>(R.id.textView224).text=Vahed_Kol.toInt().toString();
                                }else{
                                    try {
                                        findViewById<TextView>(R.id.textView224).text = DecimalFormat("#.00").format(Vahed_Kol);
                                    } catch (e:Exception){
                                        findViewById<TextView>(R.id.textView224).text=Vahed_Kol.toString();
                                    }
                                }
                                findViewById<TextView>(R.id.textView103).text=Joz_Kol.toString();
                                // Uses the same thousands grouping as the header, so 1234567 shows
                                // as 1,234,567.
                                findViewById<TextView>(R.id.textView105).text=mDecimalFormat.format(Kol_Price).toString();

                                if (isRoundNUmber(Kol_Count.toDouble())){
                                    findViewById<TextView>(R.id.textView101).text=Kol_Count.toInt().toString();
                                }else{
                                    try {
                                        findViewById<TextView>(R.id.textView101).text = DecimalFormat("#.00").format(Kol_Count);
                                    } catch (e:Exception){
                                        findViewById<TextView>(R.id.textView101).text=Kol_Count.toString();
                                    }
                                }

                            }catch (E1:Exception){
                                // Any failure while summing or writing the totals is only logged.
                                // Totals already written stay on screen.
                                E=E1
                                App.writeToFile("Error is ${E.message}",this@ActDetailOrder);
                            }

                        }else{
                            // An empty result clears the adapter's list and leaves Ref as it was.
                            Toast.makeText(
                                this@ActDetailOrder,
                                "محتوايي برای نمایش وجود ندارد",
                                Toast.LENGTH_SHORT
                            ).show()
                            adapter?.ListItems?.clear();
                            adapter?.notifyDataSetChanged();
                        }

                    }
                }

                // Shows Ref so the user can retry, then a toast. The wait dialog is dismissed
                // last.
                override fun onFail(rs: OnServerResult.ResponseStatus) {
                    super.onFail(rs)
                    findViewById<ImageView>(R.id.Ref).visibility=View.VISIBLE;
                    Toast.makeText(
                        this@ActDetailOrder,
                        "مشکلی در ارتباط با سرور به وجود آمده",
                        Toast.LENGTH_SHORT
                    ).show()
                    p.dismiss()
                }
            })
    }
}
