/*
 * Renders each line of an order as a list row: it finds the product record whose Shka equals the
 * line's product ID and shows the name, the count in units and parts, and the total price. When
 * the AutoPrize preference and the activity's prize-print flag are both on, it also works out up
 * to three bonus boxes: a threshold bonus, a stepped prize-table bonus and a price promotion. The
 * threshold step stores a HaveTassaodi flag on the order detail, and the later count and price
 * step of the same getView reads that flag. The delete and edit handlers change the shared order's
 * detail list and the adapter's own list, send the order back through onUpdate, refresh the totals
 * and, unless sending is flagged, rerun the activity's prize calculation. Adapter positions are
 * used as indexes into order.getOrderDetails(), so both lists must keep the same order.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.Nornezo.Atiran.Hamrah.Activities.ProductActivity;
import com.Nornezo.Atiran.Hamrah.Activities.VisitItemDetailsActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.fragments.AddOrderDetailDialog;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderAdapter extends ArrayAdapter<OrderDetail> implements VisitItemDetailsActivity.OnRefreshAdapter {

    LayoutInflater inflator;
    Context context;
    NumberFormat format;
    Currency currency;
    float foroshp;
    int vahed;
    int joz;
    Double itemPrice;
    TextView final_price;
    TextView total_num;
    TextView discount_rial;
    Double finalp;
    /**
     * Shared with the host activity; the delete and edit handlers change its detail list in place
     * and then pass it to onUpdate.
     */
    public Order order;
    double detailPrc;
    private Customer customer;
    int disc;
    double rawPrice;
    /**
     * Passed unchanged to Cal_Kala_Percent after each edit or delete.
     */
    String DateFactor;
    /**
     * Handed to AddOrderDetailDialog.initialDialog when a row is edited.
     */
    Dialog dialog;
    /**
     * Its RunItems is called after an edit is saved.
     */
    VisitItemDetailsActivity.OnRefreshAdapter refreshAdapter;
    /**
     * Holds the row built by the latest getView call and is overwritten on every call.
     */
    View v;
    View view;

    /**
     * Acts only as a guard in reCalculate; totals are refreshed only after
     * setVisitItemDetailsActivity has supplied a value.
     */
    private VisitItemDetailsActivity visitItemDetailsActivity;

    /**
     * rowLayout goes to the superclass, but getView always inflates order_items. The two-argument
     * ArrayAdapter constructor starts with an empty list, so the caller must add the details in
     * the same order as order.getOrderDetails().
     */
    public OrderAdapter(Context context, int rowLayout, Order o, Customer customer, String DateFactor, Dialog f, VisitItemDetailsActivity.OnRefreshAdapter adapterref) {
        super(context, rowLayout);
        this.context = context;
        this.order = o;
        this.customer = customer;
        this.DateFactor = DateFactor;
        this.dialog = f;
        this.refreshAdapter = adapterref;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // convertView is ignored, so every call inflates and fills a fresh row.
        v = LayoutInflater.from(this.context).inflate(R.layout.order_items, parent, false);

        // Read from the app's shared preferences on each call and defaults to false when unset.
        boolean AutoPrize = App.sp.getBoolean("AutoPrize",false);

        // May return null when no product matches; the code below checks kala before using it for
        // names and counts.
        Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(getItem(position).getProductID())).querySingle();

        FontManager.instance().setTypefaceImmediate(v);
        TextView name = (TextView) v.findViewById(R.id.name);
        // Alternating row shading: even positions are white and odd positions light grey.
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
        TextView totalSum = (TextView) v.findViewById(R.id.totalSum);
        TextView vahed = (TextView) v.findViewById(R.id.vahed);
        TextView joz = (TextView) v.findViewById(R.id.joz);
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        // No decimals are shown, so a price of 135000.6 is displayed rounded to a whole number.
        format.setMaximumFractionDigits(0);
        RelativeLayout edit = (RelativeLayout) v.findViewById(R.id.imageViewEdit);
        RelativeLayout delete = v.findViewById(R.id.imageViewDelete);


        ConstraintLayout box_tasaodi =  v.findViewById(R.id.box_tasaodi);
        ConstraintLayout box_pelekani_one =  v.findViewById(R.id.box_pelekani_one);
        ConstraintLayout box_promotion_one =  v.findViewById(R.id.box_promotion_one);


        TextView text_tasaodi =  v.findViewById(R.id.name2);
        TextView name3 =  v.findViewById(R.id.name3);
        TextView name4 =  v.findViewById(R.id.name4);




        // All three bonus boxes stay hidden unless AutoPrize and btn_prize_print_flag are both
        // true.
        if(AutoPrize == false || VisitItemDetailsActivity.btn_prize_print_flag == false){
            box_tasaodi.setVisibility(View.GONE);
            box_pelekani_one.setVisibility(View.GONE);
            box_promotion_one.setVisibility(View.GONE);
        }else{



            // Any exception in the bonus work, such as a number parse error, bad JSON or a missing
            // bonus product, is caught below and hides all three boxes.
            try {

                // Get the SetInfo
                SetInfo setIn = App.getSetInfo();

                // Get the Mohva
                long Mohva = 1;
                // Without a product record, Mohva stays 1, so each unit counts as a single part.
                if(null != kala){
                    Mohva = kala.getMohVah();
                }

            // Get the selected product's unit count
                float Vahedd = getItem(position).getUnitCount().toString().isEmpty() ? 0 : Float.parseFloat(String.valueOf( getItem(position).getUnitCount() ));

            // Get the selected product's detail count
                long Jozz = String.valueOf( getItem(position).getDetailCount() ).isEmpty() ? 0 : Long.parseLong(String.valueOf( getItem(position).getDetailCount() ));

            // Calculate total number products
                float Kol = (float) (Mohva*Vahedd+Jozz);

                // Kol is the total count in parts. For example, Mohva 12, unit count 2 and detail
                // count 5 give 12*2+5 = 29. Every bonus check below uses Kol and needs the product
                // record.
                if(null != kala){

                    // While the activity's send flag is on, the threshold box is hidden and the
                    // detail's stored HaveTassaodi value is left unchanged.
                    if (VisitItemDetailsActivity.FlagSend){

                        // show visible false on this layout
                        OrderDetail ss = order.getOrderDetails().get(position);
                        box_tasaodi.setVisibility(View.GONE);


                    }else{
                        // Check if the condition is correct
                        if(kala.getTed_f_ja() > 0 && kala.getTed_ja() > 0 && kala.getShka_ja() > 0){
                            // The rule needs all three of Ted_f_ja, Ted_ja and Shka_ja to be
                            // positive. Calcu counts the whole thresholds reached, for example Kol
                            // 29 and Ted_f_ja 10 give 2.
                            int Calcu = (int) (Kol/kala.getTed_f_ja());
                            if(Calcu > 0){
                                int Calcu_Show =   Calcu*kala.getTed_ja();
                                if(Calcu_Show > 0){
                                    // When the bonus is not taken from the sold item, it is a
                                    // different product found by Shka_ja. Its name and part count
                                    // are shown, and HaveTassaodi is left unchanged in this
                                    // branch.
                                    if(kala.getReducePrizeFromSales() == false){
                                        Kala kala2 = SQLite.select().
                                                from(Kala.class).
                                                where(Kala_Table.Shka.eq(kala.getShka_ja())).
                                                querySingle();
                                        box_tasaodi.setVisibility(View.VISIBLE);
                                        text_tasaodi.setText(" کالای "+kala2.getNaKa()+" به تعداد  "+Calcu_Show+" جز ");
                                    }else{
                                        // Whole thresholds, as the count and price below remove:
                                        // Kol 29, Ted_f_ja 10, Ted_ja 3 gives 2*3 = 6 parts.
                                        int tedmain = Calcu_Show;
                                        // Calcu_Show has already been checked as positive here, so
                                        // the first arm is the one taken.
                                        if(tedmain > 0){
                                            // Marks the row so that the count and price section
                                            // below takes the bonus parts off this line's units,
                                            // parts and total.
                                            order.getOrderDetails().get(position).setHaveTassaodi(true);
                                            text_tasaodi.setText("از خودش کم میشه");
                                            text_tasaodi.setText(tedmain+"  جز   از خودش  ");
                                        }else{
                                            order.getOrderDetails().get(position).setHaveTassaodi(false);
                                            box_tasaodi.setVisibility(View.GONE);
                                        }
                                    }


                                }else{
                                    // Clearing the flag makes the count and price section show the
                                    // detail's own values.
                                    order.getOrderDetails().get(position).setHaveTassaodi(false);
                                }


                            }else{
                                // No whole threshold was reached, for example Kol 9 with Ted_f_ja
                                // 10, so the row gets no reduction and no box.
                                order.getOrderDetails().get(position).setHaveTassaodi(false);
                                box_tasaodi.setVisibility(View.GONE);
                            }
                        }else{
                            // The product has no complete threshold rule, so the flag is cleared
                            // and the box is hidden.
                            order.getOrderDetails().get(position).setHaveTassaodi(false);
                            box_tasaodi.setVisibility(View.GONE);
                        }

                    }

                    if(VisitItemDetailsActivity.FlagSend)
                    {
                        box_pelekani_one.setVisibility(View.GONE);
                    }
                    else{
                        // Prize_table must be a JSON object string with a prize_table array. A
                        // null or malformed value throws and falls through to the catch block.
                        String sCor = kala.getPrize_table();
                        JSONArray prize_table = new JSONObject(sCor).getJSONArray("prize_table");
                        boolean flag = false;
                        if(prize_table.length() > 0){

                            // Rows apply only if their SysID equals this active line or is 0.
                            String Line  = setIn.get_ActiveLine();

                            // Loop all the array
                            for(int i=0;i<prize_table.length();i++){
                                JSONObject prize_table_detail = prize_table.getJSONObject(i);

                                // Get the Sysid
                                int SysID = prize_table_detail.getInt("SysID");

                                // Each filter below follows one rule: the row matches if its value
                                // equals the customer's value or is 0, and 0 acts as a wildcard.
                                if(  ( String.valueOf(SysID).equals(Line) ) || String.valueOf(SysID).equals("0") ) {

                                   // get the customer group id
                                    int CusGroup = prize_table_detail.getInt("CusGroup");

                                    // check the customer group matches or the row applies to all customers
                                    if( ( customer.getGroupRdf() ==  CusGroup ) || ( CusGroup == 0 )   ) {

                                        // provinceID
                                        int ProvinceID = prize_table_detail.getInt("ProvinceID");

                                        if( (customer.getProvinceID() == ProvinceID) || (ProvinceID == 0) ){

                                            // cityID
                                            int CityID = prize_table_detail.getInt("CityID");

                                            if( ( customer.getCityID() == CityID ) || ( CityID == 0 ) ){

                                                // regionid
                                                int RegionID = prize_table_detail.getInt("RegionID");

                                                if( ( customer.getRegionID() == RegionID ) || ( RegionID == 0 ) ){

                                                    // path id
                                                    int PathID = prize_table_detail.getInt("PathID");

                                                    if( ( customer.getMasir() == PathID  ) || ( PathID == 0 ) ){

                                                        // count range of this row
                                                        int ted_st = prize_table_detail.getInt("ted_st");
                                                        int ted_end = prize_table_detail.getInt("ted_end");
                                                        // The range is inclusive at both ends. With ted_st
                                                        // 10 and ted_end 20, a Kol of 10 or 20 matches, but
                                                        // 21 does not.
                                                        if(!(Kol < ted_st) && !(Kol > ted_end)){
                                                            int tedja = prize_table_detail.getInt("tedja");
                                                            String nakaja = prize_table_detail.getString("nakaja");
                                                            // show data

                                                            box_pelekani_one.setVisibility(View.VISIBLE);
                                                            name3.setText(" کالای "+nakaja+" به تعداد  "+tedja+" جز ");

                                                            flag = true;
                                                            // Only the first matching row is shown; later rows
                                                            // are not checked.
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // The stepped box is hidden when no row passed every filter and the
                            // range test.
                            if(flag == false){
                                box_pelekani_one.setVisibility(View.GONE);
                            }
                        }else{
                            box_pelekani_one.setVisibility(View.GONE);
                        }
                    }



                    // Price promotion
                    OrderDetail ss  = getItem(position);
                    // Promotion is a percentage applied after the line's own discount.
                    if(ss.getPromotion() > 0){


                        double temp_price = 0;
                        double Price = getItem(position).getRawPrice();
                        if(getItem(position).getDiscountPercent() > 0){
                            // The cast to int drops fractions. For example, raw price 150000 with
                            // a 10 percent discount gives 15000, which leaves 135000.
                            temp_price = (int) ( (getItem(position).getRawPrice() * getItem(position).getDiscountPercent() )  / (double) 100 );
                        }

                        if(temp_price > 0){
                            Price = Price - temp_price;
                        }
                        int Percent = ss.getPromotion();
                         // Continuing the example, a 5 percent promotion on 135000 gives 6750,
                         // which is shown in the promotion box.
                         temp_price = (int) ( Price * Percent / (double) 100 );
                        box_promotion_one.setVisibility(View.VISIBLE);
                        name4.setText(Percent +" % تخفیف " +" به مبلغ  "+format.format(temp_price)+" ریال ");


                    }else{
                        box_promotion_one.setVisibility(View.GONE);
                    }
                }

            }catch (Exception s) {
                Log.i("acavcav",s.getMessage());
                box_tasaodi.setVisibility(View.GONE);
                box_pelekani_one.setVisibility(View.GONE);
                box_promotion_one.setVisibility(View.GONE);
            }


        }







        // Hide edit and delete for orders that are already sent
        if (((Activity) getContext()).getIntent().hasExtra("sentFlag")) {
            // INVISIBLE keeps the icons' space in the row layout. The getContext cast requires the
            // adapter to be built with an Activity context.
            edit.setVisibility(View.INVISIBLE);
            delete.setVisibility(View.INVISIBLE);
            edit.setClickable(false);
            delete.setClickable(false);
        }

        OrderDetail dds = getItem(position);
        Log.i("vxvbzb", String.valueOf(getItem(position).getTotalPrice()));
        // A zero total price marks the line as a prize, and its name gets a marker prefix.
        if (dds.getTotalPrice() == 0) {

            name.setText(" * جایزه " + (kala != null ? kala.getNaKa() : ""));
        } else {
            name.setText(kala != null ? kala.getNaKa() : "");
        }




        // This depends on the bonus step above having already set HaveTassaodi for this position,
        // or on a value stored earlier when that step was skipped.
        if(kala != null && order.getOrderDetails().get(position).isHaveTassaodi()){
            double UnitCount = Double.parseDouble(String.valueOf( getItem(position).getUnitCount() ));
            if(kala.getMohVah() == 1){
                // With one part per unit, all remaining parts are shown as units. For example, Kol
                // 29 minus 6 bonus parts shows 23 units and 0 parts.
                int Kol = (int) ( getItem(position).getTotal_Kala() );
                float tedmain = Kol / kala.getTed_f_ja() * kala.getTed_ja();
                int tempvahed = (int) (Kol - tedmain);
                int tempjoz = 0;
                // The bonus parts are priced at the per-part price and subtracted from the line
                // total for display only; the detail itself is not changed.
                double tempJozPrice = Double.parseDouble( String.valueOf( getItem(position).getJozPrice() )  ) * tedmain;
                try {
                    // set the total price
                    totalSum.setText(format.format(getItem(position).getTotalPrice() - tempJozPrice) + "");
                    // Add vahed
                    vahed.setText("" + tempvahed);
                    // joz
                    joz.setText(String.valueOf(tempjoz) + "");
                } catch (Exception err) {
                    joz.setText("" + String.valueOf(tempjoz));
                }
            }else{
                int Kol = (int) ( getItem(position).getTotal_Kala() );
                float tedmain = Kol / kala.getTed_f_ja() * kala.getTed_ja();
                // The remaining parts are split into units and leftover parts. For example, MohVah
                // 12, Kol 29 and 6 bonus parts leave 23 parts, shown as 1 unit and 11 parts.
                int tempvahed = (int) ( (Kol - tedmain) / kala.getMohVah() );
                int tempjoz = (int) ( (Kol - tedmain) % kala.getMohVah() );
                double tempJozPrice = Double.parseDouble( String.valueOf( getItem(position).getJozPrice() )  ) * tedmain;
                try {
                    // set the total price
                    totalSum.setText(format.format(getItem(position).getTotalPrice() - tempJozPrice) + "");
                    // Add vahed
                    vahed.setText("" + tempvahed);
                    // joz
                    joz.setText("" + String.valueOf(tempjoz));
                } catch (Exception err) {
                    joz.setText("" + String.valueOf(0));
                }
            }
        }else{
            // Without the flag, the detail's stored total and counts are shown as they are.
            totalSum.setText(format.format(getItem(position).getTotalPrice()) + "");
            // Add vahed
            DecimalFormat formatting = new DecimalFormat("#.##");
            String s = formatting.format(getItem(position).getUnitCount());
            vahed.setText("" + s);
            // joz
            if (getItem(position).isPrize()) {

                try {
                    int s1 = (int) (getItem(position).getTotal_Kala());
                    joz.setText("" + s1);
                } catch (Exception err) {
                    joz.setText("" + String.valueOf(0));
                }
            } else {
                joz.setText("" + getItem(position).getDetailCount());
            }
        }

        // Events
        delete.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {
                view = LayoutInflater.from(context).inflate(R.layout.delete_product, null);
                MyAppDialog dialog = new MyAppDialog(getContext())
                        .setMyTitle("حذف کالا")
                        .setText("\u0622\u064a\u0627 \u0645\u064a \u062e\u0648\u0627\u0647\u064a\u062f \u0627\u064a\u0646 \u0643\u0627\u0644\u0627 \u0627\u0632 \u0633\u0641\u0627\u0631\u0634 \u062d\u0630\u0641 \u0634\u0648\u062f\u061f ");
                dialog.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {

                        // The list assigned here is the one getOrderDetails returns, and the entry
                        // at the clicked position is removed from it.
                        List<OrderDetail> items = new ArrayList<>();
                         items = order.getOrderDetails();
                        for (int i = 0; i < items.size(); i++) {

                            if (i == position) {
                                items.remove(i);

                            }

                        }
                        // The order list is trimmed first, then the matching adapter entry is
                        // removed, so both lists end up one shorter.
                        order.setOrderDetails(items);
                        // Refresh Items
                        remove(getItem(position));
                                ((VisitItemDetailsActivity) context).onUpdate(order);
                                // The order of steps is: notify the list, refresh totals through
                                // reCalculate, close the dialog, then update the activity's item
                                // count with the new size.
                                notifyDataSetChanged();
                                reCalculate();
                                dialog.dismiss();
                                VisitItemDetailsActivity.Chngenum(String.valueOf(items.size()));
                                // The prize calculation is rerun over the remaining details only
                                // when the send flag is off and the prize-print flag is on.
                                if (VisitItemDetailsActivity.FlagSend) {

                                } else {
                                    // Calculate...
                                    if (VisitItemDetailsActivity.btn_prize_print_flag) {
                                        VisitItemDetailsActivity.Cal_Kala_Percent(order.getOrderDetails(), customer, DateFactor);
                                    }
                                }
                            }


                });
                // A null listener on the negative button means no extra action is taken beyond
                // what the dialog does by default.
                dialog.setNegative("خیر", null);


                dialog.show();



            }

        });
        // Copied to a final local so the inner listeners can use it. It may still be null, and the
        // unit field's focus listener reads its MohVah.
        final Kala kala1 = kala;
        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is opened with a one-item list holding only this row's detail, and
                // the clicked position is passed as its last argument.
                final AddOrderDetailDialog addOrderDetailDialog = new AddOrderDetailDialog();
                List<OrderDetail> oneOrderDetail = new ArrayList<>();
                oneOrderDetail.add(getItem(position));
                addOrderDetailDialog.initialDialog(kala1, oneOrderDetail, context, customer, new AddOrderDetailDialog.OnResultReady() {

                    @Override
                    public void onResult(OrderDetail detail, int position2, int PosNew) {
                        List<OrderDetail> items = new ArrayList<>();
                        items = order.getOrderDetails();
                        // PosNew comes from the dialog and picks the slot in the order list where
                        // the old detail is replaced by the edited one.
                        items.remove(PosNew);
                        items.add(PosNew, detail);
                        order.setOrderDetails(items);
                        remove(getItem(position));
                        add(detail);
                        ((VisitItemDetailsActivity) context).onUpdate(order);
                        notifyDataSetChanged();
                        // After the adapter is updated, totals are recalculated and the host's
                        // RunItems is called, before the prize rerun below.
                        reCalculate();
                        refreshAdapter.RunItems();
                         if (VisitItemDetailsActivity.FlagSend) {

                                    } else {
                                        // Calculate...
                                        if (VisitItemDetailsActivity.btn_prize_print_flag) {
                                            VisitItemDetailsActivity.Cal_Kala_Percent(order.getOrderDetails(), customer, DateFactor);
                                        }
                                    }

                    }


                }, dialog, ProductActivity.MainAct, false, true , position);

                // The decimal-point key is disabled while the parts field has focus and enabled
                // again when focus leaves it.
                addOrderDetailDialog.tedadjoz.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus == false){
                            addOrderDetailDialog.dot.setEnabled(true);
                        }
                        else if (hasFocus == true){
                            addOrderDetailDialog.dot.setEnabled(false);
                        }
                    }
                });
                // For the units field, the point key is disabled on focus only when a unit holds
                // more than one part. When MohVah is 1, the point key stays enabled.
                addOrderDetailDialog.tedadVahed.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus == false){
                            addOrderDetailDialog.dot.setEnabled(true);
                        }
                       else if (hasFocus == true && kala1.getMohVah() != 1){
                           addOrderDetailDialog.dot.setEnabled(false);
                        }
                    }
                });


            }
        });
        return v;

    }




    // Disable keyboard
    public void disableKeyboard(final EditText t) {

        // Touches are passed to the field's own handling so the cursor still moves, then the soft
        // keyboard is hidden. Returning true consumes the event.
        t.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

    }






    /**
     * Required by OnRefreshAdapter; calling it on this adapter has no effect.
     */
    @Override
    public void RunItems() {

    }

    /**
     * Must be called for the edit and delete handlers to refresh the activity's totals through
     * reCalculate.
     */
    public void setVisitItemDetailsActivity(VisitItemDetailsActivity visitItemDetailsActivity) {
        this.visitItemDetailsActivity = visitItemDetailsActivity;
    }

    /**
     * Delegates to the activity's static showCalculations and does nothing until the activity
     * reference has been set.
     */
    private void reCalculate() {
        if (visitItemDetailsActivity != null)
            VisitItemDetailsActivity.showCalculations();
    }




}
