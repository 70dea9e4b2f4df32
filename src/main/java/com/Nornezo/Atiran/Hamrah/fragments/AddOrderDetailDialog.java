/*
 * Builds and wires a numeric-keypad dialog for entering one order line for a Kala: quantity as
 * vahed and joz, price per joz, discount percent, warehouse and, when enabled, a price tier.
 * initialDialog first looks for an OrderDetail in the passed list with the same product ID and
 * restores its values. It then attaches TextWatchers that recompute rawPrice, finalp and the shown
 * totals into shared instance fields whenever an input changes. Submit checks stock for the chosen
 * warehouse according to the "InventoryCheck" setting, copies those fields into a new or the
 * existing OrderDetail, and passes it to OnResultReady. The static canShow flag lets show() run
 * only while no earlier dialog is still open.
 */
package com.Nornezo.Atiran.Hamrah.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AnbarName;
import com.Nornezo.Atiran.Hamrah.Models.fdb.CustGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.CustGrp_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.LastPrice;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AddOrderDetailDialog {

    /**
     * Public view references are reassigned on every initialDialog call, so they always point at
     * the views of the most recently built dialog.
     */
    public EditText tedadVahed = null;
    public EditText detailPrice = null;
    public EditText tedadjoz = null;
    public TextView jozforoshnumber = null;
    public EditText darsadTakhfif = null;
    public Button dot = null;
    public Spinner InventoryNumber;
    public Spinner PriceNumberForoshSpinner;
    public float defaultDetailPrice;


    /**
     * Current price per joz. The price-tier spinner, the detailPrice watcher and restored order
     * details all write it, and every total calculation reads it.
     */
    float jprice;
    /**
     * joz count parsed from tedadjoz as the absolute value of an int; it is 0 when the text is
     * empty or not an integer.
     */
    int joz;
    /**
     * vahed count parsed from tedadVahed as the absolute value of a double; it is 0 when the text
     * does not parse.
     */
    double vahed;
    /**
     * Discount percent applied as finalp = rawPrice * (100 - disc) / 100, so disc 10 keeps 90% of
     * rawPrice. No upper bound is enforced.
     */
    double disc;
    /**
     * Position of the price-tier spinner. It is saved on the order line as CounterPriceSelected
     * and read back when an existing line is edited.
     */
    int SelectedPrice = 0;
    /**
     * Warehouse key taken from the part after ':' in the selected warehouse label. It starts at 1
     * until a selection arrives and is used to find the matching stock entry on submit.
     */
    int RdfAnbar = 1;
    /**
     * Stays false until saved values from an existing order line have been restored once. This
     * lets the first price-tier selection restore those values instead of recomputing from the
     * fields.
     */
    boolean FlagFirst = false;
    Double itemPrice;
    /**
     * rawPrice is the undiscounted line total and finalp the total after disc. Their difference is
     * shown and saved as the discount amount.
     */
    double rawPrice;
    double finalp;
    /**
     * Index of the selected warehouse spinner row, saved as a string in CASDetailAnbar.
     */
    int SelectedAnbar = 0;
    /**
     * Shared NumberFormat with zero fraction digits, used for all whole-number price and total
     * text.
     */
    NumberFormat format;
    /**
     * Static, so it is shared by every instance. It is set false when a dialog is shown and set
     * true again by that dialog's dismiss listener.
     */
    public static Boolean canShow = true;
    TextView productsNum;
    /**
     * Price read from kala for the customer group's PriceNo. It stays 0 when the customer has no
     * matching CustGrp row.
     */
    float foroshp;
    /**
     * The four rows of the last-price spinner: a header, then the date, price and discount of the
     * previous order.
     */
    String[] countryNames;
    Spinner spinner;
    Spinner promoSpinner;
    Kala kala;
    Currency currency;
    ImageView imglp;
    ImageView promoIcon;
    RelativeLayout lastPrice;
    RelativeLayout back;

    /**
     * Fills and wires the dialog for kala2. temp_order_details is searched for an existing line of
     * the same product. customer2 must be non-null because the last-price request reads its
     * getShmo(). When IsSlider is true a new Dialog is built on act; otherwise maindia is reused.
     * pos is passed through unchanged to OnResultReady as qtyPos.
     */
    public void initialDialog(final Kala kala2, final List<OrderDetail> temp_order_details, final Context mContext, final Customer customer2, final OnResultReady onResultReady, Dialog maindia, Activity act, boolean IsSlider,boolean isedit,final int pos) {
        countryNames = new String[4];
        OrderDetail orderDetail = null;
        // Icons for the last-price rows: only the header row gets the timeline icon and the other
        // three use the same placeholder drawable. flags2 serves the single promotion row.
        final int[] flags = new int[]{R.drawable.ic_timeline_black_24dp, R.drawable.nothing, R.drawable.nothing, R.drawable.nothing};
        final int[] flags2 = new int[]{R.drawable.nothing};
        final Kala kala = kala2;
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        // With zero fraction digits, a price such as 1234.6 is shown rounded as "1,235" in the
        // default locale's grouping.
        format.setMaximumFractionDigits(0);


        final List<String> info = new ArrayList<>();
        List<LastPrice> lastPrices = new ArrayList<>();
        int position = -1;
        // Takes the first detail whose ProductID equals kala.getShka(). position keeps its index
        // for the callback, or stays -1 when the product is not yet in the list, which marks a new
        // line.
        if (temp_order_details != null) {
            for (int i = 0; i < temp_order_details.size(); i++) {
                if (temp_order_details.get(i).getProductID()==(kala.getShka())) {
                    orderDetail = temp_order_details.get(i);
                    position = i;
                    break;
                }
            }
        }

        CustGrp custgRP = null;
        // Looks up the customer's group by GroupRdf and prices the product at that group's
        // PriceNo. Without a group, foroshp keeps its previous value, which is 0 on a fresh
        // instance.
        if (customer2 != null) {
            List<CustGrp> custGrp = SQLite.select().from(CustGrp.class).queryList();
            custgRP = SQLite.select().from(CustGrp.class).where(CustGrp_Table.GroupRdf.eq(customer2.getGroupRdf())).querySingle();
            if (custgRP != null) {

                foroshp = kala.getForoshp(custgRP.getPriceNo());
            }
        }
        final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A slider-hosted dialog gets a fresh Dialog on the activity; otherwise the caller's
        // dialog is filled in place.
        final Dialog mainDia = IsSlider ? new Dialog(act) : maindia;


        // The tablet and phone keypad layouts must contain the same view ids, because everything
        // below is found by id on whichever layout was set.
        boolean tablet = mContext.getResources().getBoolean(R.bool.isTablet);
        if (tablet)
            mainDia.setContentView(R.layout.atiran_keyboard_tablet);
        else {
            mainDia.setContentView(R.layout.atiran_keyboard_phone);
        }

        Window window = mainDia.getWindow();

        // The system keyboard is kept hidden because input comes from the in-layout keypad
        // buttons.
        mainDia.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // show() runs only while canShow is true, which prevents stacking a second dialog over an
        // open one. Errors from show() are swallowed, and the views are still wired either way.
        if (canShow) {
            canShow = false;
            try {
                mainDia.show();
                int getH = window.getDecorView().getHeight();
                System.out.println(getH);
            } catch (Exception ex) {
            }
        }

        // Applies the app font to the whole dialog view tree before individual views are looked
        // up.
        FontManager.instance().setTypefaceImmediate(mainDia.getWindow().getDecorView());
        tedadVahed = (EditText) mainDia.findViewById(R.id.numberPerUnit);
        tedadjoz = (EditText) mainDia.findViewById(R.id.detail);
        jozforoshnumber = (TextView) mainDia.findViewById(R.id.jozforoshnumber);
        darsadTakhfif = (EditText) mainDia.findViewById(R.id.discountPercent);
        // Hides any open keyboard for each input's window, in addition to the window-level soft
        // input mode set above.
        imm.hideSoftInputFromWindow(tedadVahed.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(tedadjoz.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(darsadTakhfif.getWindowToken(), 0);

        final LinearLayout submitOrder = (LinearLayout) mainDia.findViewById(R.id.submitOrderIcon);
        Button submitOrderIconButton = (Button) mainDia.findViewById(R.id.submitOrderIconButton);
        dot = (Button) mainDia.findViewById(R.id.dot);
        // Starting focus on tedadVahed sends the first keypad digits to the vahed field.
        tedadVahed.requestFocus();
        back = (RelativeLayout) mainDia.findViewById(R.id.back);

        // Dismissing through the back view also triggers the dismiss listener, which resets
        // canShow.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainDia.dismiss();
            }
        });

        final TextView total_num = (TextView) mainDia.findViewById(R.id.total);
        final TextView final_price = (TextView) mainDia.findViewById(R.id.sumPrice);
        final TextView discount_rial = (TextView) mainDia.findViewById(R.id.discountPrice);

        detailPrice = (EditText) mainDia.findViewById(R.id.detailPrice);


        // The price per joz starts at the group price foroshp and the discount starts at 0. An
        // existing order line overrides both further down.
        float j = foroshp;
        Log.i("fgvbsdgsdfg", "" + format.format(foroshp));
        Log.i("fgvbsdgsdfg", String.valueOf(foroshp));
        String temp = "" + format.format(foroshp);
        // Groups thousands with no decimals, e.g. 1500000 formats as "1,500,000". detailPrice is
        // filled with this format in the single-price mode.
        DecimalFormat decimalFormat = new DecimalFormat("#,###,###,###");
        Log.i("fgvbsdgsdfg", decimalFormat.format(foroshp));
        jprice = j;
        disc = 0;


        final TextView productName = (TextView) mainDia.findViewById(R.id.productName);
        final TextView productCounter = (TextView) mainDia.findViewById(R.id.productCounter);
        final TextView unit = (TextView) mainDia.findViewById(R.id.unit);
        InventoryNumber = (Spinner) mainDia.findViewById(R.id.werehouseNumber);
        PriceNumberForoshSpinner = (Spinner) mainDia.findViewById(R.id.PriceForoshNumberSpinner);
        imglp = (ImageView) mainDia.findViewById(R.id.imglp);
        promoIcon = (ImageView) mainDia.findViewById(R.id.imgPromo);
        lastPrice = (RelativeLayout) mainDia.findViewById(R.id.lastp);

        spinner = (Spinner) mainDia.findViewById(R.id.lastpSpinner);
        promoSpinner = (Spinner) mainDia.findViewById(R.id.promoSpinner);

        // Each warehouse label is name + ":" + rdf_anbars. The selection listener splits on ':'
        // and parses the second part as RdfAnbar, e.g. "Main:3" gives 3.
        List<String> nums = new ArrayList<>();
        for (Anb an : kala.getMojodi()) {
            nums.add(String.valueOf(an.getName() + ":" + an.getRdf_anbars()));
        }

        // The "discountApply" setting decides whether the discount field is editable. It is read
        // again near the end of this method with the same effect.
        boolean discountEnabled = App.sp.getBoolean("discountApply", false);
        if (discountEnabled) {
            darsadTakhfif.setEnabled(true);
        } else {
            darsadTakhfif.setEnabled(false);
        }
        // last purchase
        ServerMethods.Get_LastForoshPrice((int) kala.Shka, customer2.getShmo(), new OnServerResult<LastPrice>() {
            @Override
            public void onResult(AtiranResult<LastPrice> data) {
                LastDetail lastDetail = null;
                // The last-price rows are filled only when the server returns a result with Status
                // 1; any other reply shows an error toast. The callback runs after the request
                // completes, so the spinner may be empty for a while.
                if (data.Result != null && data.Status == 1) {

                    lastDetail = new LastDetail();
                    lastDetail = new LastDetail();
                    String date = data.Result.Date;

                    float p = data.Result.getPrice();
                    String disc = "" + data.Result.getDiscountPer();
                    String info1 = date + "\n" + p + " ریال \n" + disc + " % تخفیف";

                    String price = p + " ریال ";
                    String dis = disc + "  % تخفیف ";
                    info.add(date);
                    info.add(price);
                    info.add(dis);

                    // The row order must match the flags array: row 0 is the header with the icon,
                    // followed by date, price and discount text.
                    countryNames[0] = " آخرین سفارش ";
                    countryNames[1] = date;
                    countryNames[2] = price;
                    countryNames[3] = dis;
                    CustomAdapter adapter2 = new CustomAdapter(mContext, flags, countryNames);
                    spinner.setAdapter(adapter2);


                } else {
                    Toast.makeText(mContext, "خطا در گرفتن اطلاعات از سرور", Toast.LENGTH_LONG).show();
                }
            }
        });


        // promo
        if (kala.PromotionText != null) {
            // The promotion star and its one-row spinner appear only when the product has
            // PromotionText; otherwise the icon is removed from the layout.
            promoIcon.setVisibility(View.VISIBLE);
            promoIcon.setImageDrawable(new
                    IconicsDrawable(FlowManager.getContext())
                    .icon(GoogleMaterial.Icon.gmd_star)
                    .color(FlowManager.getContext().getResources().getColor(R.color.myYellowTire))
                    .sizeDp(24));
            String[] p = new String[]{kala.PromotionText};
            CustomAdapter adapter2 = new CustomAdapter(mContext, flags2, p);
            promoSpinner.setAdapter(adapter2);
        } else {
            promoIcon.setVisibility(View.GONE);
        }

        // The icons act as the visible triggers for the spinners and open their drop-down lists on
        // tap.
        imglp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinner.performClick();
            }
        });
        promoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promoSpinner.performClick();
            }
        });

        // Warehouse spinner rows come from kala.getMojodi() in the same order, so SelectedAnbar is
        // also an index into that list.
        MySpinnerAdapter dataAdapter = new MySpinnerAdapter(mContext, R.layout.keyboard_spinner, nums);

        dataAdapter.setDropDownViewResource(R.layout.keyboard_spinner);
        // attaching data adapter to spinner
        InventoryNumber.setAdapter(dataAdapter);
        InventoryNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Also runs for the initial automatic selection of row 0, so RdfAnbar takes the
                // first warehouse's key without any user action.
                SelectedAnbar = position;
                String item = parent.getItemAtPosition(position).toString();
                String[] sp = item.split(":");
                RdfAnbar = Integer.parseInt(sp[1]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // PriceGrpType 1 (the default) uses the single group price and hides the tier spinner. Any
        // other value shows a spinner of up to five prices from ForoshPrice.
        int FlagForosh = App.sp.getInt("PriceGrpType", 1);
        if (FlagForosh == 1) {

            detailPrice.setText(decimalFormat.format(foroshp));
            jprice = foroshp;
            PriceNumberForoshSpinner.setVisibility(View.GONE);
            jozforoshnumber.setVisibility(View.GONE);

            // Restores totals from a saved line only once, guarded by FlagFirst. The watchers are
            // attached later in this method, so nothing recomputes these values yet.
            if (!FlagFirst) {
                FlagFirst = true;
                if (orderDetail != null) {
                    try {
                        vahed = orderDetail.getUnitCount().doubleValue();
                        joz = orderDetail.getDetailCount();
                        disc = orderDetail.getDiscountPercent();
                        jprice = orderDetail.getJozPrice().longValue();
                        itemPrice = (double) jprice;
                        // Worked example: vahed 2, MohVah 12, jprice 1000, joz 3 gives 2 * 12000 +
                        // 3 * 1000 = 27000. With disc 10, finalp is 24300 and the shown discount
                        // is 2700.
                        rawPrice = vahed * (jprice * kala.getMohVah()) + itemPrice * joz;
                        // total_num shows the same amount computed as (joz + vahed * MohVah) *
                        // jprice and truncated to a long, so fractional rials are dropped instead
                        // of rounded.
                        total_num.setText(format.format((long) ((joz + vahed * kala.getMohVah()) * jprice)) + "");
                        if (disc != 0)
                            finalp = rawPrice * (100 - disc) / 100;
                        else
                            finalp = rawPrice;
                        final_price.setText(format.format(finalp) + " ريال");
                        discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
                        detailPrice.setText(format.format(itemPrice));
                    } catch (Exception ex) {
                        App.writeToFile("error is : " + ex.getMessage(), FlowManager.getContext());
                    }

                }
            }
        } else {

            PriceNumberForoshSpinner.setVisibility(View.VISIBLE);
            jozforoshnumber.setVisibility(View.VISIBLE);
            // Only the first ForoshPrice row for this product is used. With no rows, an empty
            // ForoshPrice is formatted instead.
            List<ForoshPrice> sTemp = SQLite.select().from(ForoshPrice.class).where(ForoshPrice_Table.shka.eq(kala.Shka)).queryList();

            final List<String> ForoshNumberItems = new ArrayList<>();
            ForoshPrice foroshPrice = new ForoshPrice();
            if (sTemp.size() > 0) {
                foroshPrice = sTemp.get(0);
            }
            // Each tier is formatted in its own try. A tier that fails is logged and left out, so
            // the remaining tiers are still listed.
            try {
                ForoshNumberItems.add(format.format(foroshPrice.forosh1));
            } catch (Exception ex) {
                App.writeToFile("Error is Forosh 1 :" + ex.getMessage(), FlowManager.getContext());
            }
            try {
                ForoshNumberItems.add(format.format(foroshPrice.forosh2));
            } catch (Exception ex) {
                App.writeToFile("Error is Forosh 2 :" + ex.getMessage(), FlowManager.getContext());
            }
            try {
                ForoshNumberItems.add(format.format(foroshPrice.forosh3));
            } catch (Exception ex) {
                App.writeToFile("Error is Forosh 3 :" + ex.getMessage(), FlowManager.getContext());
            }
            try {
                ForoshNumberItems.add(format.format(foroshPrice.forosh4));
            } catch (Exception ex) {
                App.writeToFile("Error is Forosh 4 :" + ex.getMessage(), FlowManager.getContext());

            }
            try {
                ForoshNumberItems.add(format.format(foroshPrice.forosh5));
            } catch (Exception ex) {
                App.writeToFile("Error is Forosh 5 :" + ex.getMessage(), FlowManager.getContext());
            }

            MySpinnerAdapter dataAdapter2 = new MySpinnerAdapter(mContext, R.layout.keyboard_spinner, ForoshNumberItems);
            dataAdapter2.setDropDownViewResource(R.layout.keyboard_spinner);
            PriceNumberForoshSpinner.setAdapter(dataAdapter2);

            final ForoshPrice finalForoshPrice = foroshPrice;
            final OrderDetail finalOrderDetail = orderDetail;

            // Maps spinner positions 0 to 4 to forosh1 through forosh5 and updates both the shown
            // price and jprice.
            PriceNumberForoshSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    SelectedPrice = position;
                    if (position == 0) {
                        detailPrice.setText(format.format(finalForoshPrice.forosh1));
                        jprice = finalForoshPrice.forosh1;
                    }
                    if (position == 1) {
                        detailPrice.setText(format.format(finalForoshPrice.forosh2));
                        jprice = finalForoshPrice.forosh2;
                    } if (position == 2) {
                        detailPrice.setText(format.format(finalForoshPrice.forosh3));
                        jprice = finalForoshPrice.forosh3;
                    } if (position == 3) {
                        detailPrice.setText(format.format(finalForoshPrice.forosh4));
                        jprice = finalForoshPrice.forosh4;
                    } if (position == 4) {
                        detailPrice.setText(format.format(finalForoshPrice.forosh5));
                        jprice = finalForoshPrice.forosh5;
                    }


                    // The first selection restores a saved line's values, overriding the tier
                    // price just applied. Later selections recompute the totals from the current
                    // field text using the new jprice.
                    if (FlagFirst == false) {

                        FlagFirst = true;
                        if (finalOrderDetail != null) {
                            try {
                                vahed = finalOrderDetail.getUnitCount().doubleValue();
                                joz = finalOrderDetail.getDetailCount();
                                disc = finalOrderDetail.getDiscountPercent();
                                jprice = finalOrderDetail.getJozPrice().longValue();
                                itemPrice = (double) jprice;
                                rawPrice = vahed * (jprice * kala.getMohVah()) + itemPrice * joz;

                                total_num.setText("" + format.format((long) ((joz + vahed * kala.getMohVah()) * jprice)));
                                if (disc != 0)
                                    finalp = rawPrice * (100 - disc) / 100;
                                else
                                    finalp = rawPrice;

                                final_price.setText(format.format(finalp) + " ريال");
                                discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
                                detailPrice.setText(format.format(itemPrice));
                            } catch (Exception ex) {
                                App.writeToFile("error is : " + ex.getMessage(), FlowManager.getContext());
                            }
                        }


                    } else {
                        // When both quantity fields are empty, a tier change only updates the
                        // price text and leaves the totals untouched.
                        if (tedadVahed.getText().toString().isEmpty() && tedadjoz.getText().toString().isEmpty()) {
                            return;
                        }
                        try {
                            // Negative input is turned positive and written back, e.g. "-2"
                            // becomes "2.0".
                            vahed = (Math.abs(Double.valueOf(tedadVahed.getText().toString())));
                            if (Double.valueOf(tedadVahed.getText().toString()) < 0)
                                tedadVahed.setText("" + vahed);
                        } catch (Exception ex) {
                            vahed = 0;
                        }
                        try {
                            joz = (Math.abs(Integer.parseInt(tedadjoz.getText().toString())));
                            if (Integer.parseInt(tedadjoz.getText().toString()) < 0)
                                tedadjoz.setText("" + joz);
                        } catch (Exception ex) {
                            joz = 0;
                        }

                        itemPrice = (double) jprice;
                        rawPrice = vahed * (jprice * kala.getMohVah()) + itemPrice * joz;
                        total_num.setText("" + format.format((long) ((joz + vahed * kala.getMohVah()) * jprice)));
                        finalp = rawPrice * (100 - disc) / 100;
                        final_price.setText(format.format(finalp) + " ريال");
                        discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
                    }


                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // A new line for a customer with a group preselects that group's tier. PriceNo is
            // treated as 1-based, so PriceNo 3 selects position 2, which is forosh3.
            if(orderDetail==null&&custgRP!=null) {

                try {
                    SelectedPrice = custgRP.PriceNo;
                    PriceNumberForoshSpinner.setSelection(custgRP.PriceNo-1);
                } catch (Exception es) {
                    App.writeToFile("Error is :" + es.getMessage(), FlowManager.getContext());
                }
            }
        }




        productName.setText(kala.getNaKa());
        productCounter.setText(kala.getMohVah() + "");
        unit.setText(kala.getVahSanj());




        // Runs once at setup: the decimal key is disabled while vahed has focus, unless MohVah is
        // 1.
        if (tedadVahed.isFocused() && kala.getMohVah() != 1)
            dot.setEnabled(false);

        // Editing an existing line copies its values into the fields. The watchers are not
        // attached yet, so these setText calls do not recompute anything; the totals are
        // recomputed explicitly below.
        if (orderDetail != null) {

            DecimalFormat df = new DecimalFormat("#.##");
            String num = df.format(orderDetail.getUnitCount());
            tedadVahed.setText(num + "");
            tedadjoz.setText(orderDetail.getDetailCount() + "");
            SelectedPrice = orderDetail.getCounterPriceSelected();
            // CASDetailAnbar holds the saved warehouse index as text. A non-numeric value throws
            // here, outside any try.
            SelectedAnbar=Integer.parseInt(orderDetail.getCASDetailAnbar());

            // The saved tier position is reapplied only when PriceGrpType is 0. An out-of-range
            // position falls back to the first tier.
            if (FlagForosh == 0) {
                try {
                    PriceNumberForoshSpinner.setSelection(SelectedPrice);
                } catch (Exception er) {
                    PriceNumberForoshSpinner.setSelection(0);
                    App.writeToFile("Error is : " + er.getMessage(), FlowManager.getContext());
                }
            }
            try {
                InventoryNumber.setSelection(SelectedAnbar);
            } catch (Exception ex) {
                InventoryNumber.setSelection(0);
                App.writeToFile("Error is : " + ex.getMessage(), FlowManager.getContext());
            }
            try {
                // A whole-number discount is shown without a fraction, e.g. 10.0 as "10", while
                // 12.5 stays "12.5".
                if (Math.round(orderDetail.getDiscountPercent()) == orderDetail.getDiscountPercent()) {
                    darsadTakhfif.setText(Math.round(orderDetail.getDiscountPercent()) + "");
                } else {
                    darsadTakhfif.setText(orderDetail.getDiscountPercent() + "");
                }

            } catch (Exception ex) {
                darsadTakhfif.setText(orderDetail.getDiscountPercent() + "");
                App.writeToFile("Error is : " + ex.getMessage(), FlowManager.getContext());
            }


            DecimalFormat decimalFormat1 = new DecimalFormat("#,###,###,###");
            Log.i("fgvbsdgsdfg", "" + decimalFormat1.format(orderDetail.getJozPrice()));

            // A saved price of 0 falls back to the group price in the text. jprice itself is still
            // taken from the saved line below.
            if (orderDetail.getJozPrice().floatValue() == 0)
                detailPrice.setText(decimalFormat.format(foroshp));
            else {
                try {
                    detailPrice.setText(decimalFormat1.format(orderDetail.getJozPrice().intValue()));
                } catch (Exception ex2) {
                    detailPrice.setText(decimalFormat.format(foroshp));
                    App.writeToFile("Error is : " + ex2.getMessage().toString(), FlowManager.getContext());
                }
            }


            // Recomputes the shared totals from the saved line so that submitting without edits
            // keeps its amounts.
            vahed = orderDetail.getUnitCount().doubleValue();
            joz = orderDetail.getDetailCount();
            disc = orderDetail.getDiscountPercent();
            jprice = orderDetail.getJozPrice().floatValue();
            itemPrice = (double) jprice;
            rawPrice = vahed * (jprice * kala.getMohVah()) + itemPrice * joz;

            total_num.setText(format.format((long) ((joz + vahed * kala.getMohVah()) * jprice)) + "");
            finalp = rawPrice * (100 - disc) / 100;
            final_price.setText(format.format(finalp) + " ريال");
            discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
        }



        // The decimal key appends '.' to whichever input has focus. The field's watcher then
        // reparses it, and text that fails to parse counts as 0.
        dot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tedadVahed.isFocused()) {
                    tedadVahed.setText(tedadVahed.getText().toString() + ".");
                } else if (tedadjoz.isFocused()) {
                    tedadjoz.setText(tedadjoz.getText().toString() + ".");
                } else if (darsadTakhfif.isFocused()) {
                    darsadTakhfif.setText(darsadTakhfif.getText().toString() + ".");
                } else if (detailPrice.isFocused()) {
                    detailPrice.setText(detailPrice.getText().toString() + ".");
                }
            }
        });


        final OrderDetail finalOrderDetail = orderDetail;
        final  int finalPosition = position;
        // Resetting canShow on dismiss lets the next initialDialog call show its dialog.
        mainDia.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                canShow = true;
            }
        });

        final Dialog finalMainDia = mainDia;
        submitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Submitting is refused when the product has no stock entries at all. An error
                    // here is logged and submit continues.
                    if (kala.getMojodi().size() == 0) {
                        Toast.makeText(mContext, kala.getNaKa() + " موجودي ندارد ", Toast.LENGTH_SHORT).show();
                        return;

                    }
                } catch (Exception e) {
                    App.writeToFile("Error Is: " +e.getMessage(),FlowManager.getContext());
                }
                // Uses the values last parsed by the watchers: a line with neither vahed nor joz
                // is rejected.
                if (vahed == 0 && joz == 0) {
                    Toast.makeText(mContext, "مقادير سفارش نامعتبر است!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An edit updates the existing OrderDetail object; a new line gets a fresh one
                // carrying the product ID.
                OrderDetail orderDetail = finalOrderDetail;
                if (finalOrderDetail==null) {
                    orderDetail = new OrderDetail();
                    orderDetail.setProductID((int) kala.getShka());
                }


                List<AnbarName> anb = App.getSetInfo().getCompany().Anbars;
                Float o_joz = 0f;
                Float o_vahed = 0f;


                // Only the stock entry whose rdf_anbars equals the selected RdfAnbar is checked.
                // o_vahed and o_joz are parsed only inside that entry.
                for (int j = 0; j < kala.getMojodi().size(); j++) {
                    Log.i("vskdvkmskmdvmksaa", "A");
                    if (kala.getMojodi().get(j).rdf_anbars == RdfAnbar) {

                        Log.i("vskdvkmskmdvmksaa", "B");
                        try {

                            // Field text is converted to English digits before parsing; an empty
                            // field leaves the value at 0.
                            if (tedadjoz.getText().toString().isEmpty() == false)
                                o_joz = Float.valueOf(App.convertToEnglishDigits(tedadjoz.getText().toString()));

                            if (tedadVahed.getText().toString().isEmpty() == false)
                                o_vahed = Float.valueOf(App.convertToEnglishDigits(tedadVahed.getText().toString()));

                            // Quantity in joz units, e.g. 2 vahed with MohVah 12 plus 3 joz gives
                            // 27. Stock is compared in the same units.
                            Float inuputkol = (o_vahed * kala.getMohVah()) + o_joz;

                            Log.i("vskdvkmskmdvmksaa", "kala.getMohVah()" + kala.getMohVah());

                            Float o_vahed_mojod = kala.getMojodi().get(j).mojkavah;
                            Log.i("vskdvkmskmdvmksaa", "o_vahed_mojod" + o_vahed_mojod);
                            Float o_joz_mojod = kala.getMojodi().get(j).mojkajoz;
                            Log.i("vskdvkmskmdvmksaa", "o_joz_mojod" + o_joz_mojod);

                            Float inuputkol_mojod = (o_vahed_mojod * kala.getMohVah()) + o_joz_mojod;
                            Log.i("vskdvkmskmdvmksaa", "inuputkol_mojod" + inuputkol_mojod);

                            Float o_vahed_mojod_pish = kala.getMojodi().get(j).getMojodiPish_vah();
                            Log.i("vskdvkmskmdvmksaa", "o_vahed_mojod_pish" + o_vahed_mojod_pish);
                            Float o_joz_mojod_pish = kala.getMojodi().get(j).getMojodiPish_joz();
                            Log.i("vskdvkmskmdvmksaa", "o_joz_mojod_pish" + o_joz_mojod_pish);

                            Float inuputkol_mojod_pish = (o_vahed_mojod_pish * kala.getMohVah()) + o_joz_mojod_pish;

                            Log.i("vskdvkmskmdvmksaa", inuputkol_mojod_pish.toString());


                            // InventoryCheck 0 skips the check. A value of 1 compares against
                            // mojkavah/mojkajoz stock, and 2 compares against the MojodiPish
                            // values. Exceeding the chosen limit shows a toast and aborts the
                            // submit.
                            int invcheck = App.sp.getInt("InventoryCheck", 0);
                            if (invcheck != 0) {
                                if (invcheck == 1 && inuputkol > inuputkol_mojod) {
                                    Toast.makeText(mContext, kala.getNaKa() + " \u0645\u0648\u062c\u0648\u062f\u06cc \u06a9\u0627\u0641\u06cc \u062f\u0631 \u0627\u0646\u0628\u0627\u0631 \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                if (invcheck == 2) {
                                    if (inuputkol > inuputkol_mojod_pish) {
                                        Toast.makeText(mContext, kala.getNaKa() + " \u0645\u0648\u062c\u0648\u062f\u06cc \u06a9\u0627\u0641\u06cc \u0628\u0627 \u0627\u062d\u062a\u0633\u0627\u0628 \u067e\u06cc\u0634 \u0641\u0627\u06a9\u062a\u0648\u0631 \u062f\u0631 \u0627\u0646\u0628\u0627\u0631 \u0646\u062f\u0627\u0631\u062f", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                            }
                        } catch (Exception ex) {
                            Log.i("vskdvkmskmdvmksaa", ex.getMessage().toString());
                        }

                    }
                }


                // Copies the shared state into the line. UnitCount uses o_vahed from the
                // submit-time parse, so it is 0 when no stock entry matched RdfAnbar, while
                // DetailCount uses the watcher's joz.
                orderDetail.setRawPrice(rawPrice);
                orderDetail.setCounterPriceSelected(SelectedPrice);
                orderDetail.setCASDetailAnbar(String.valueOf(SelectedAnbar));
                orderDetail.setDiscountPrice(rawPrice - finalp);
                orderDetail.setTotalPrice(finalp);
                orderDetail.setUnitCount(new BigDecimal(o_vahed));
                orderDetail.setDetailCount(joz);
                orderDetail.setJozPrice(BigDecimal.valueOf(jprice));
                orderDetail.setGroupKala(kala.getGroupRdf());

                try {
                    // Total_Kala is the whole count in joz units, e.g. 2.5 vahed with MohVah 12
                    // gives (int) 30, plus joz 3 makes 33.
                    int units = (int) (o_vahed * kala.getMohVah());
                    orderDetail.setTotal_Kala(units + joz);
                } catch (Exception ex) {
                }

                orderDetail.setDiscountPercent(disc);
                orderDetail.setRdfAnbar(RdfAnbar);


                // The callback receives the line, its index in the passed list (or -1 for a new
                // line) and pos. The dialog is dismissed only when a callback is set.
                if (onResultReady != null) {
                    onResultReady.onResult(orderDetail, finalPosition, pos);
                    finalMainDia.dismiss();
                }
            }
        });
        // The button forwards to the layout's click handler so both submit through one path.
        submitOrderIconButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder.performClick();
            }
        });

        // Deletes the last character of the focused input. An empty field is left unchanged.
        final Button del = (Button) mainDia.findViewById(R.id.del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = "";
                String s = "";
                if (tedadVahed.isFocused()) {
                    temp = tedadVahed.getText().toString();
                    if (!temp.equals("") && temp != null) {
                        s = temp.substring(0, temp.length() - 1);
                        tedadVahed.setText(s);
                    }
                } else if (tedadjoz.isFocused()) {
                    temp = tedadjoz.getText().toString();
                    if (!temp.equals("") && temp != null) {
                        s = temp.substring(0, temp.length() - 1);
                        tedadjoz.setText(s);
                    }
                } else if (darsadTakhfif.isFocused()) {
                    temp = darsadTakhfif.getText().toString();
                    if (!temp.equals("") && temp != null) {
                        s = temp.substring(0, temp.length() - 1);
                        darsadTakhfif.setText(s);
                    }
                } else if (detailPrice.isFocused()) {
                    temp = detailPrice.getText().toString();
                    if (!temp.equals("") && temp != null) {
                        s = temp.substring(0, temp.length() - 1);
                        detailPrice.setText(s);
                    }
                }
            }
        });
        // "jozChange" controls whether the price field can be edited, and "discountApply" controls
        // the discount field.
        Boolean isJozChange = App.sp.getBoolean("jozChange", false);
        Boolean isDiscApply = App.sp.getBoolean("discountApply", false);
        if (isJozChange)
            detailPrice.setEnabled(true);
        else
            detailPrice.setEnabled(false);

        if (isDiscApply)
            darsadTakhfif.setEnabled(true);
        else
            darsadTakhfif.setEnabled(false);

        // The joz field is editable only when MohVah is greater than 1.
        if (kala.getMohVah() > 1) {
            Log.i("dfvsdsgsfs", "A");
            tedadjoz.setEnabled(true);
        } else {
            Log.i("dfvsdsgsfs", "B");
            tedadjoz.setEnabled(false);
        }

        // Each input keeps its focus on touch, but the system keyboard stays hidden.
        disableKeyboard(tedadVahed);
        disableKeyboard(tedadjoz);
        disableKeyboard(darsadTakhfif);
        disableKeyboard(detailPrice);

        // Keypad digits 0 to 9 append to whichever input has focus, checked in the order vahed,
        // joz, discount, price.
        Button number[] = new Button[10];
        number[0] = (Button) mainDia.findViewById(R.id.number0);
        number[1] = (Button) mainDia.findViewById(R.id.number1);
        number[2] = (Button) mainDia.findViewById(R.id.number2);
        number[3] = (Button) mainDia.findViewById(R.id.number3);
        number[4] = (Button) mainDia.findViewById(R.id.number4);
        number[5] = (Button) mainDia.findViewById(R.id.number5);
        number[6] = (Button) mainDia.findViewById(R.id.number6);
        number[7] = (Button) mainDia.findViewById(R.id.number7);
        number[8] = (Button) mainDia.findViewById(R.id.number8);
        number[9] = (Button) mainDia.findViewById(R.id.number9);
        for (int i = 0; i < number.length; i++) {
            final int finalI = i;
            number[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tedadVahed.isFocused()) {
                        tedadVahed.setText(tedadVahed.getText().toString() + finalI);
                    } else if (tedadjoz.isFocused()) {
                        tedadjoz.setText(tedadjoz.getText().toString() + finalI);
                    } else if (darsadTakhfif.isFocused()) {
                        darsadTakhfif.setText(darsadTakhfif.getText().toString() + finalI);
                    } else if (detailPrice.isFocused()) {
                        detailPrice.setText(detailPrice.getText().toString() + finalI);
                    }
                }
            });
        }

        // Setting a new listener on number1 replaces the one from the loop. The replacement
        // appends "1" in the same way.
        Button one = (Button) mainDia.findViewById(R.id.number1);
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tedadVahed.isFocused()) {
                    tedadVahed.setText(tedadVahed.getText().toString() + "1");
                } else if (tedadjoz.isFocused()) {
                    tedadjoz.setText(tedadjoz.getText().toString() + "1");
                } else if (darsadTakhfif.isFocused()) {
                    darsadTakhfif.setText(darsadTakhfif.getText().toString() + "1");
                } else if (detailPrice.isFocused()) {
                    detailPrice.setText(detailPrice.getText().toString() + "1");
                }
            }
        });

        // Every edit to vahed recomputes rawPrice, finalp and the three totals from the shared
        // fields.
        tedadVahed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    vahed = (Math.abs(Double.valueOf(tedadVahed.getText().toString())));
                    // Rewriting a negative value calls setText inside the watcher, which runs it
                    // once more with the positive text.
                    if(Double.valueOf(tedadVahed.getText().toString())<0)
                        tedadVahed.setText(vahed+"");
                } catch (Exception ex) {
                    vahed = 0;
                }

                itemPrice = (double) jprice;

                rawPrice = vahed * (jprice * kala.getMohVah()) + itemPrice * joz;
                total_num.setText("" + format.format((long) ((joz + vahed * kala.getMohVah()) * jprice)));
                finalp = rawPrice * (100 - disc) / 100;
                final_price.setText(format.format(finalp) + " ريال");
                discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tedadjoz.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                try {
                    // joz is parsed as an int, so text such as "2.5" fails and counts as 0.
                    joz = (Math.abs(Integer.parseInt(tedadjoz.getText().toString())));
                    if(Integer.parseInt(tedadjoz.getText().toString())<0)
                        tedadjoz.setText(joz+"");
                } catch (Exception ex) {
                    joz = 0;
                }
                itemPrice = (double) jprice;
                rawPrice = vahed * (jprice * kala.getMohVah()) + itemPrice * joz;
                total_num.setText("" + format.format((long) ((joz + vahed * kala.getMohVah()) * jprice)));
                finalp = rawPrice * (100 - disc) / 100;
                final_price.setText(format.format(finalp) + " ريال");
                discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        darsadTakhfif.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // A negative discount is made positive and written back; text that does not
                    // parse counts as 0.
                    disc = (Math.abs(Double.valueOf(darsadTakhfif.getText().toString())));
                    if(Double.valueOf(darsadTakhfif.getText().toString())<0)
                        darsadTakhfif.setText(disc+"");
                } catch (Exception ex) {
                    disc = 0;
                }

                itemPrice = (double) jprice;
                rawPrice = vahed * (jprice * kala.getMohVah()) + itemPrice * joz;
                total_num.setText("" + format.format((long) ((joz + vahed * kala.getMohVah()) * jprice)));

                finalp = rawPrice * (100 - disc) / 100;
                // The two-decimal text is replaced right away by the whole-number format below, so
                // the whole-number version is what stays on screen.
                DecimalFormat df = new DecimalFormat("0.00");
                final_price.setText(df.format(finalp) + " ريال");
                discount_rial.setText(df.format(rawPrice - finalp) + " ريال");

                finalp = rawPrice * (100 - disc) / 100;
                final_price.setText(format.format(finalp) + " ريال");
                discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        detailPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String Temp = App.convertToEnglishDigits(detailPrice.getText().toString());
                try {
                    if (Temp.contains(",")) {
                        Temp = Temp.replace(",", "");
                    } else if (Temp.contains("\u066C")) {
                        Temp = Temp.replace("\u066C", "");
                    } }catch (Exception ex) {
                    App.writeToFile("Error is : "+ex.getMessage(),FlowManager.getContext());
                }

                try {
                    Temp = App.convertToEnglishDigits(Temp.toString());
                    // A negative price is made positive and written back in grouped form. Text
                    // that does not parse sets jprice to 0.
                    jprice = Math.abs(Float.valueOf(Temp));
                    if(Float.valueOf(Temp)<0)
                        detailPrice.setText(""+format.format(jprice));

                } catch (Exception ex) {
                    jprice = 0;
                }

                itemPrice = (double) jprice;
                rawPrice = vahed * (jprice * kala.getMohVah()) + itemPrice * joz;

                total_num.setText("" + format.format((long) ((joz + vahed * kala.getMohVah()) * jprice)));
                finalp = rawPrice * (100 - disc) / 100;
                DecimalFormat df = new DecimalFormat("0.00");
                final_price.setText(df.format(finalp) + " ريال");
                discount_rial.setText(df.format(rawPrice - finalp) + " ريال");

                finalp = rawPrice * (100 - disc) / 100;
                final_price.setText(format.format(finalp) + " ريال");
                discount_rial.setText(format.format(rawPrice - finalp) + " ريال");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * ArrayAdapter that applies the app font to every row and forces drop-down text to black.
     */
    private static class MySpinnerAdapter3 extends ArrayAdapter<String> {

        private MySpinnerAdapter3(Context context, int resource, List<String> items) {
            super(context, resource, items);

        }


        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);
            FontManager.instance().setTypefaceImmediate(v);

            return v;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getDropDownView(position, convertView, parent);
            FontManager.instance().setTypefaceImmediate(v);
            v.setTextColor(Color.BLACK);
            return v;
        }
    }

    /**
     * ArrayAdapter that applies the app font to both the closed view and each drop-down row of the
     * keypad spinners.
     */
    private static class MySpinnerAdapter extends ArrayAdapter<String> {
        private MySpinnerAdapter(Context context, int resource, List<String> items) {
            super(context, resource, items);
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getView(position, convertView, parent);
            FontManager.instance().setTypefaceImmediate(v);
            return v;
        }

        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView v = (TextView) super.getDropDownView(position, convertView, parent);
            FontManager.instance().setTypefaceImmediate(v);
            return v;
        }
    }


    private static float getValueOfTextView(TextView textView) {

        String realText = textView.getText().toString().replace(",", "").replace("\u060c", "");
        return (Float.valueOf(realText));
    }

    /**
     * Passes each touch on to the view's own handler so focus and cursor still move, then hides
     * the soft keyboard. Returning true consumes the event.
     */
    public static void disableKeyboard(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);

                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //hide keyboard
                }
                return true;
            }
        });


    }

    /**
     * Receives the finished line. position is its index in the passed list, or -1 for a new line,
     * and qtyPos is the pos given to initialDialog.
     */
    public interface OnResultReady {
        void onResult(OrderDetail output, int position, int qtyPos);

    }

}
