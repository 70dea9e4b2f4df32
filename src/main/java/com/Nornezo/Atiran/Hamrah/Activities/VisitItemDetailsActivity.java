/*
 * Shows one customer's order lines and lets the user add products, print, or go back, while
 * keeping totals, tax and automatic prizes in step with the lines. When prizes apply, a static
 * chain runs in a fixed order: Cal_Kala_Percent resets shared state and sets product percents,
 * then Cal_Group, Cal_Group_Percent, AddTasaodi and AddPelecaniKala follow, and showCalculations
 * writes sums to the views and the order. The steps share static fields (views, adapters,
 * listmainTemp, mydata, PromotionAll, CountJozPrize, order), so onCreate must create them first
 * and onDestroy clears the view references. Free lines stay in listmainTemp and join the order
 * when printing with both prize flags on, and when going back.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.Nornezo.Atiran.Hamrah.Adapters.OrderAdapter;
import com.Nornezo.Atiran.Hamrah.Adapters.adpter_Prize_;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.ModalPrizeQuestion;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ModePrizeGroup;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.btprint.PrintTestActivity;
import com.Nornezo.Atiran.Hamrah.util.Updatable;
import com.google.android.material.snackbar.Snackbar;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;
import ir.huri.jcal.JalaliCalendar;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VisitItemDetailsActivity extends AppCompatActivity implements Updatable<Order> {

    int shmo = 0;
    /**
     * Loaded from the ActiveRefund preference in onCreate. Only the value 1 shows the payment-time
     * button and day counter and lets Cal_Time_Pay do any work.
     */
    long ActiveRefund = 0L;
    /**
     * Caption over the group prize list. onCreate hides it, and only Cal_Group shows it again.
     */
    public static TextView  txt_g;
    /**
     * Set to true when the screen opens an already sent order (the sentFlag extra) and back to
     * false in onDestroy. It is public static, so other classes can read it.
     */
    public static boolean FlagSend = false;
    /**
     * Shared by showCalculations. onCreate sets it to keep no fraction digits, so amounts show as
     * whole numbers with the locale's digit grouping.
     */
    static NumberFormat format;
    Currency currency;

    /**
     * Copy of the btn_prize_print preference taken in onCreate. When true, the prize chain runs as
     * the screen opens. After a product pick it runs only if AutoPrize is also on.
     */
    public static boolean btn_prize_print_flag;
    TextView txtCountDay;
    Customer customer;

    /**
     * Adapter of the visible order lines. It is static so the static calculation chain can refill
     * it and read its items. onActivityResult may replace it with a new instance.
     */
    static OrderAdapter orderAdapter;

    TextView RialAvarez;
    TextView Titleavarez;
    /**
     * Container of the group prize list. It is hidden at the start of every calculation run and in
     * sent mode, and Cal_Group shows it when a group prize was added.
     */
    static ConstraintLayout  box_kala_group;
    /**
     * Dialog without a title bar, created in onCreate and handed to every OrderAdapter this screen
     * builds.
     */
    public static Dialog MyDiaCoun;
    /**
     * Prize lines made by Cal_Group, AddTasaodi and AddPelecaniKala. Cal_Kala_Percent clears it at
     * the start of each run. The lines stay outside the order until printing or going back merges
     * them in.
     */
    static ArrayList<OrderDetail> listmainTemp;


    /**
     * Intent extra keys for the Customer and Order objects passed into and out of this screen and
     * the product pickers it starts.
     */
    public static final String EXTRA_CUSTOMER = "customer";
    public static final String EXTRA_ORDER = "order";
    /**
     * Read from a product picker's result. A value of 1 reopens ProductActivity, 2 opens
     * CatalogueFragmentActivity, and any other value does nothing more.
     */
    public static final String EXTRA_CHANGEACTIVITY = "changeActivity";
    public static RecyclerView mylist;
    /**
     * Adapter of the group prize list shown in mylist. It gets mydata in onCreate, and again each
     * time Cal_Group adds a prize.
     */
    static adpter_Prize_ adpter_prize_;
    /**
     * One name-and-count entry per group prize rule that matched in the current run.
     */
    static ArrayList<ModePrizeGroup> mydata;
    ImageView questionimg, btn_time_money;
    static TextView promotiontxt;

    /**
     * Today's date as text, set in onCreate. The percent rules compare it with their FromDate and
     * ToDate strings.
     */
    static String DateToday = "";
    /**
     * Money sum of all percent promotions. Cal_Group_Percent rebuilds it, and showCalculations
     * subtracts it from the total.
     */
    static int PromotionAll = 0;
    /**
     * Number of free items granted in the current run. Cal_Kala_Percent resets it, each prize step
     * raises it, and showCalculations adds it to the shown detail count.
     */
    static int CountJozPrize = 0;
    /**
     * Whole days until payment, computed by Cal_Time_Pay as a price-weighted average and shown in
     * txtCountDay.
     */
    int CashRefund = 0;
    /**
     * Due date string from Cal_Time_Pay, shown when the payment-time button is tapped.
     */
    String ResTimeRefund = "";
    static TextView AvarezMaliattxt;
    /**
     * Today's Persian date as year/MM/dd, built in onCreate and handed to the adapter and along
     * the calculation chain. It keeps "0" if building the date fails.
     */
    String timeFactor = "0";

    static TextView  Namakala ;
    static TextView totalSum, rawSum, discountSum, belowAghlam, belowJoz, belowVahed, counter, productT;
    EditText description;
    Button print;
    ListView listView;

    /**
     * Order being edited. It is static so the static calculation chain can write totals into it.
     * onUpdate replaces it, and so do some product-pick results in onActivityResult.
     */
    public static Order order;
    /**
     * Writes the given text into the item counter. counter is null before onCreate and after
     * onDestroy, so a call outside that span throws.
     */
    public static void Chngenum(String ss) {
        counter.setText(ss);

    }

    public Order GetOrder() {
        return order;
    }

    /**
     * Pads day and month to two digits and joins the parts year first. Day 7, month 3 and year Y
     * give "Y/03/07", so strings built here sort as text in calendar order.
     */
    String Convert_DATE2(String day, String month, String year) {
        String temp_day, temp_mont;
        if (day.length() == 1) {
            temp_day = "0" + day;
        } else {
            temp_day = day;
        }
        if (month.length() == 1) {
            temp_mont = "0" + month;
        } else {
            temp_mont = month;
        }
        return year + "/" + temp_mont + "/" + temp_day;
    }

    // Adds the free items a product grants for every Ted_f_ja units bought.
    public static void AddTasaodi(List<OrderDetail> maindata, Customer customer, String timeFactor) {

        // When the AutoPrize preference is off, nothing happens here. The chain then stops without
        // reaching AddPelecaniKala or its showCalculations calls.
        boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
        if (AutoPrize) {
            for (OrderDetail s : maindata) {
                try {
                    Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq((long) s.getProductID())).querySingle();
                    long Mohva = 1;
                    SetInfo setIn = App.getSetInfo();
                    if (kala != null) {
                        Mohva = kala.getMohVah();
                    }

                    // UnitCount is read through its text form, so a fractional value such as 1.5
                    // is kept in the count.
                    float Vahedd = 0.0f;
                    if (s.getUnitCount().toString().isEmpty()) {
                        Vahedd = 0.00f;
                    } else {
                        Vahedd = Float.parseFloat(String.valueOf(s.getUnitCount()));
                    }
                    long Jozz = 0;
                    if (String.valueOf(s.getDetailCount()).isEmpty()) {
                        Jozz = 0;
                    } else {
                        Jozz = Long.parseLong(String.valueOf(s.getDetailCount()));
                    }
                    // Kol is MohVah times UnitCount plus DetailCount. MohVah falls back to 1 when
                    // the product row is missing. MohVah 12, UnitCount 2 and DetailCount 3 give
                    // 27.
                    float Kol = (Mohva * Vahedd) + (Jozz);

                    if (kala != null) {
                        // All three product fields must be positive, which also keeps the divisor
                        // below above zero. Otherwise the line is marked as having no free items.
                        if (kala.getTed_f_ja() > 0 && kala.getTed_ja() > 0 && kala.getShka_ja() > 0) {

                            // Counts the whole Ted_f_ja blocks in Kol, rounded down; each block
                            // grants Ted_ja items of product Shka_ja. Kol 27 with Ted_f_ja 10 and
                            // Ted_ja 2 gives 2 blocks and 4 free items.
                            int Calcu = (int) (Kol / kala.getTed_f_ja());

                            if (Calcu > 0) {
                                int Calcu_Show = Calcu * kala.getTed_ja();

                                if (Calcu_Show > 0) {
                                    Kala kala2 = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(((long) kala.getShka_ja()))).querySingle();
                                    OrderDetail Temp = new OrderDetail();
                                    // If the product does not reduce the prize from sales, the
                                    // free items become a separate zero-priced prize line in
                                    // listmainTemp and CountJozPrize grows. Otherwise no line is
                                    // added; the sold line is only flagged HaveTassaodi, so
                                    // showCalculations takes the free share out of it and
                                    // Cal_Time_Pay skips it.
                                    if (!kala.getReducePrizeFromSales()) {
                                        CountJozPrize += Calcu_Show;
                                        try {
                                            // A prize line has zero price, discount, units and
                                            // JozPrice. Total_Kala carries the free count,
                                            // DetailCount copies the prize product's Ted_ja, and
                                            // RdfAnbar is 1.
                                            Temp.setRawPrice(0);
                                            Temp.setProductID((int) kala2.getShka());
                                            Temp.setTotalPrice(0);
                                            Temp.setTotal_Kala(Calcu_Show);
                                            Temp.setDiscountPrice(0);
                                            Temp.setUnitCount(BigDecimal.valueOf(0));
                                            Temp.setDetailCount(kala2.getTed_ja());
                                            Temp.setJozPrice(BigDecimal.valueOf(0));
                                            Temp.setGroupKala(kala2.getGroupRdf());
                                            Temp.setRdfAnbar((1));
                                            Temp.setPrize(true);

                                            listmainTemp.add(Temp);
                                            Log.i("svszfbsdfbv", listmainTemp.toString());
                                        } catch (Exception ss) {
                                            Log.i("dbdbdsndfgdf", "AAa");
                                        }

                                    } else {

                                        if ((Kol / kala.getTed_f_ja()) * kala.getTed_ja() > 0) {
                                            s.setHaveTassaodi(true);
                                        } else {
                                            s.setHaveTassaodi(false);
                                        }

                                    }
                                } else {
                                    s.setHaveTassaodi(false);
                                }
                            } else {
                                s.setHaveTassaodi(false);
                            }

                        } else {
                            s.setHaveTassaodi(false);
                        }

                    }
                } catch (Exception ss) {

                }
            }
            // A failure on one line, such as a count that does not parse, skips only that line;
            // the loop goes on with the next.
            Log.i("s", maindata.toString());
            // Hands the same lines to AddPelecaniKala, which ends the chain by refreshing the
            // totals.
            VisitItemDetailsActivity.AddPelecaniKala(maindata, customer, timeFactor);
        }

    }

    // Adds prize items from each product's tiered prize table that matches the customer and quantity.
    public static void AddPelecaniKala(List<OrderDetail> maindata, Customer customer, String timeFactor) {


        // Same AutoPrize gate as AddTasaodi. When it is off, no totals are refreshed here.
        boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
        if (AutoPrize) {
            for (OrderDetail s : maindata) {

                try {
                    Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq((long) s.getProductID())).querySingle();
                    // A missing product row, or a prize_table that is not valid JSON, throws here.
                    // The catch for this line still refreshes the totals.
                    String sCor = kala.getPrize_table();
                    JSONObject jsonObject = new JSONObject(sCor);
                    JSONArray array = jsonObject.getJSONArray("prize_table");
                    SetInfo setIn = App.getSetInfo();

                    long Mohva = 1;
                    if (kala != null) {
                        Mohva = kala.getMohVah();
                    }


                    float Vahedd = 0.0f;
                    if (s.getUnitCount().toString().isEmpty()) {
                        Vahedd = 0.00f;
                    } else {
                        Vahedd = Float.parseFloat(String.valueOf(s.getUnitCount()));
                    }

                    long Jozz = 0;
                    if (String.valueOf(s.getDetailCount()).isEmpty()) {
                        Jozz = 0;
                    } else {
                        Jozz = Long.parseLong(String.valueOf(s.getDetailCount()));
                    }

                    float Kol = (Mohva * Vahedd) + (Jozz);

                    // Rules are tried in order with no break, so every matching rule adds its own
                    // prize line for the same sold line.
                    if (array.length() > 0) {
                        String Line = setIn.get_ActiveLine();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            int SysID = object.getInt("SysID");

                            // SysID must equal the active line from SetInfo or be 0. Each
                            // following customer field (group, province, city, region, path) must
                            // match or be 0, where 0 matches any customer.
                            if (String.valueOf(SysID).equals(Line) || String.valueOf(SysID).equals("0")) {

                                int CusGroup = object.getInt("CusGroup");

                                if (customer.getGroupRdf() == CusGroup || CusGroup == 0) {

                                    int ProvinceID = object.getInt("ProvinceID");

                                    if (customer.getProvinceID() == ProvinceID || ProvinceID == 0) {

                                        int CityID = object.getInt("CityID");

                                        if (customer.getCityID() == CityID || CityID == 0) {

                                            int RegionID = object.getInt("RegionID");

                                            if (customer.getRegionID() == RegionID || RegionID == 0) {

                                                int PathID = object.getInt("PathID");

                                                if (customer.getMasir() == PathID || PathID == 0) {

                                                    int ted_st = object.getInt("ted_st");
                                                    int ted_end = object.getInt("ted_end");



                                                    // Kol must lie within ted_st and ted_end, both ends
                                                    // included. For a rule from 10 to 20, Kol 20
                                                    // qualifies and 21 does not.
                                                    if (!(Kol < ted_st)) {
                                                        if (!(Kol > ted_end)) {

                                                            int tedja = object.getInt("tedja");
                                                            String shkaja = object.getString("shkaja");
                                                            // The prize product comes from the rule's shkaja
                                                            // code, and its quantity from tedja. The quantity is
                                                            // fixed by the rule and does not grow with the sold
                                                            // amount.
                                                            Kala kala2 = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq(Long.valueOf(shkaja))).querySingle();
                                                            OrderDetail Temp = new OrderDetail();
                                                            CountJozPrize += tedja;
                                                            try {
                                                                Temp.setRawPrice(0);
                                                                Temp.setProductID((int) kala2.getShka());
                                                                Temp.setTotalPrice(0);
                                                                Temp.setTotal_Kala(tedja);
                                                                Temp.setDiscountPrice(0);
                                                                Temp.setUnitCount(BigDecimal.valueOf(0));
                                                                Temp.setDetailCount(kala2.getTed_ja());
                                                                Temp.setJozPrice(BigDecimal.valueOf(0));
                                                                Temp.setGroupKala(kala2.getGroupRdf());

                                                                try {
                                                                    Temp.setRdfAnbar((1));

                                                                    Temp.setPrize(true);
                                                                    listmainTemp.add(Temp);
                                                                    Log.i("svszfbsdfbv", listmainTemp.toString());
                                                                } catch (Exception ss) {

                                                                }
                                                            } catch (Exception ss) {

                                                            }

                                                        }
                                                    }


                                                }
                                            }

                                        }
                                    }

                                }
                            }
                        }
                        // Totals are refreshed after each product with a non-empty table, after a
                        // failing product, and once after the loop. showCalculations starts from
                        // zero each time, so the last call decides what is shown.
                        showCalculations();

                    }
                } catch (Exception ss) {
                    showCalculations();
                }
            }
            showCalculations();


        }

    }

    // Applies per-product percent promotions, then continues with the group prizes.
    public static void Cal_Kala_Percent(List<OrderDetail> maindata, Customer customer, String timeFactor) {
        // Every run starts clean: the group prize list, CountJozPrize, listmainTemp, mydata and
        // PromotionAll are emptied, and every line's promotion goes back to 0. This keeps a rerun
        // from stacking prizes twice.
        adpter_prize_.getMydata().clear();
        adpter_prize_.notifyDataSetChanged();
        int Count_Kala = maindata.size();


        CountJozPrize = 0;

        listmainTemp.clear();
        mydata.clear();
        PromotionAll = 0;
        for (int iCounter = 0; iCounter < Count_Kala; iCounter++) {
            OrderDetail s = maindata.get(iCounter);

            s.setPromotion(0);
            maindata.set(iCounter, s);
        }
        // The group prize box stays hidden unless Cal_Group later adds a prize.
        box_kala_group.setVisibility(View.GONE);
        boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
        if (AutoPrize) {
            int iCounter = 0;
            while (iCounter < Count_Kala) {
                OrderDetail model = maindata.get(iCounter);
                // JozPrice is parsed through its text form. Only lines with a JozPrice above 0 are
                // checked for a product percent.
                double ord = Double.parseDouble(String.valueOf(model.getJozPrice()));
                Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq((long) model.getProductID())).querySingle();

                if (ord > 0) {


                    try {
                        SetInfo setIn = App.getSetInfo();
                        int Percent = 0;
                        long Mohva = 1;
                        if (kala != null) {
                            Mohva = kala.getMohVah();
                        }

                        float Vahedd = 0.0f;
                        if (model.getUnitCount().toString().isEmpty()) {
                            Vahedd = 0.00f;
                        } else {
                            Vahedd = Float.parseFloat(String.valueOf(model.UnitCount));
                        }

                        long Jozz = 0;
                        if (String.valueOf(model.getDetailCount()).isEmpty()) {
                            Jozz = 0;
                        } else {
                            Jozz = Long.parseLong(String.valueOf(model.getDetailCount()));
                        }

                        float Kol = (Mohva * Vahedd) + (Jozz);


                        // A missing product row or bad prizePercents JSON throws and is logged.
                        // That line's promotion stays at 0, and the loop still moves on to the
                        // next line.
                        String sCor_2 = kala.getPrizePercents();
                        JSONObject jsonObject_2 = new JSONObject(sCor_2);
                        JSONArray array_2 = jsonObject_2.getJSONArray("prizePercents");
                        OrderDetail ss33 = model;
                        Log.i("SDfaFF", String.valueOf(ss33));

                        if (array_2.length() > 0) {
                            String Line = setIn.get_ActiveLine();
                            for (int i = 0; i < array_2.length(); i++) {
                                JSONObject object = array_2.getJSONObject(i);
                                int SysID = object.getInt("SysID");

                                if (String.valueOf(SysID).equals(Line) || String.valueOf(SysID).equals("0")) {

                                    int CusGroup = object.getInt("RdfCustGroup");

                                    if (customer.getGroupRdf() == CusGroup || CusGroup == 0) {

                                        int ProvinceID = object.getInt("RdfProvinc");

                                        if (customer.getProvinceID() == ProvinceID || ProvinceID == 0) {

                                            int CityID = object.getInt("RdfCity");

                                            if (customer.getCityID() == CityID || CityID == 0) {

                                                int RegionID = object.getInt("RdfRegion");

                                                if (customer.getRegionID() == RegionID || RegionID == 0) {

                                                    int PathID = object.getInt("RdfMasir");

                                                    if (customer.getMasir() == PathID || PathID == 0) {


                                                        String FromDate = object.getString("FromDate");

                                                        String ToDate = object.getString("ToDate");


                                                        // Dates are compared as text, with both ends
                                                        // included. This follows calendar order only when
                                                        // DateToday, FromDate and ToDate share one
                                                        // zero-padded layout. The continue skips to the next
                                                        // rule.
                                                        if (DateToday.compareTo(FromDate) < 0) {
                                                            continue;
                                                        }
                                                        if (DateToday.compareTo(ToDate) > 0) {
                                                            continue;
                                                        }
                                                        double FromPrice = object.getDouble("FromPrice");

                                                        double ToPrice = object.getDouble("ToPrice");

                                                        // The line's TotalPrice and its Kol must both fall
                                                        // within the rule's ranges, ends included.
                                                        if (!(model.getTotalPrice() < FromPrice)) {
                                                            if (!(model.getTotalPrice() > ToPrice)) {
                                                                int FromNum = object.getInt("FromNum");

                                                                int ToNum = object.getInt("ToNum");


                                                                if (!(Kol < FromNum)) {
                                                                    if (!(Kol > ToNum)) {
                                                                        // The first rule that passes every test sets its
                                                                        // percent and type 1, and the break stops any later
                                                                        // rule for this line.
                                                                        Percent = object.getInt("Percent");
                                                                        model.setPromotion(Percent);
                                                                        model.setTypePromotion(1);
                                                                        maindata.set(iCounter, model);
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }

                                            }
                                        }

                                    }


                                }
                            }

                        }

                    } catch (Exception ss) {
                        Log.i("dssdfgsgsg", ss.toString());
                    }


                }
                iCounter++;
            }
            // Cal_Group runs whether or not AutoPrize is on, so the later steps always get to
            // refill the line adapter.
            VisitItemDetailsActivity.Cal_Group(maindata, customer, timeFactor);
        } else {
            VisitItemDetailsActivity.Cal_Group(maindata, customer, timeFactor);
        }


    }

    // Adds prize items granted by product-group prize tables.
    public static void Cal_Group(List<OrderDetail> maindata, Customer customer, String timeFactor) {
        // Each KaGrp row is read in turn. One exception anywhere ends the whole loop in the catch,
        // which hides the prize box and moves on. Causes include bad JSON, a missing prize
        // product, or a subParentList entry that is not an Integer.
        boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
        if (AutoPrize) {
            try {
                ArrayList<KaGrp> allProducts = new ArrayList<>();

                allProducts = (ArrayList<KaGrp>) SQLite.select().from(KaGrp.class).queryList();
                for (KaGrp sss : allProducts) {
                    String sCor = sss.getPrize_Table_Group();
                    JSONObject jsonObject = new JSONObject(sCor);
                    JSONArray jsonElements = jsonObject.getJSONArray("prize_Table_Group");
                    if (jsonElements.length() != 0) {
                        for (int i = 0; i < jsonElements.length(); i++) {

                            JSONObject object = jsonElements.getJSONObject(i);
                            SetInfo setInfo = App.getSetInfo();
                            String Line = setInfo.get_ActiveLine();
                            int SysID = object.getInt("SysID");
                            if (String.valueOf(SysID).equals(Line) || SysID == 0) {
                                int CusGroup = object.getInt("CusGroup");


                                if (customer.getGroupRdf() == CusGroup || CusGroup == 0) {

                                    int ProvinceID = object.getInt("ProvinceID");

                                    if (customer.getProvinceID() == ProvinceID || ProvinceID == 0) {

                                        int CityID = object.getInt("CityID");

                                        if (customer.getCityID() == CityID || CityID == 0) {

                                            int RegionID = object.getInt("RegionID");

                                            if (customer.getRegionID() == RegionID || RegionID == 0) {

                                                int PathID = object.getInt("PathID");
                                                int rdf_group_kala_jazb = object.getInt("rdf_group");


                                                if (customer.getMasir() == PathID || PathID == 0) {
                                                    ArrayList<Integer> groupId = new ArrayList<>();
                                                    String string = object.getString("subParentList");
                                                    JSONObject ob = new JSONObject(string);
                                                    JSONArray array1 = ob.getJSONArray("subParentList");
                                                    Log.i("fbfbdfb", String.valueOf(array1));

                                                    // PrizeGroup_Vahed_Joz chooses the measure: 0 sums
                                                    // the member lines' UnitCount, and any other value
                                                    // sums their Total_Kala.
                                                    int Type_Cal = App.sp.getInt("PrizeGroup_Vahed_Joz", 0);
                                                    float Number_Cal = 0;

                                                    for (int kolla = 0; kolla < array1.length(); kolla++) {

                                                        int ddd = (int) array1.get(kolla);
                                                        groupId.add(ddd);

                                                    }
                                                    // The group set is the rule's subParentList plus its
                                                    // rdf_group. Every order line whose GroupKala is in
                                                    // the set adds to Number_Cal. Members with UnitCount
                                                    // 3 and 4 give 7 when the preference is 0.
                                                    groupId.add(rdf_group_kala_jazb);
                                                    for (OrderDetail sx : maindata) {
                                                        if (groupId.contains(sx.getGroupKala())) {
                                                            if (Type_Cal == 0) {
                                                                Number_Cal += (float) Float.parseFloat(String.valueOf(sx.UnitCount));
                                                            } else {
                                                                Number_Cal += sx.getTotal_Kala();
                                                            }
                                                        }
                                                    }
                                                    int ted_st = object.getInt("ted_st");
                                                    int ted_end = object.getInt("ted_end");

                                                    // Number_Cal must lie within ted_st and ted_end,
                                                    // ends included. A match adds a display entry to
                                                    // mydata and a zero-priced prize line to
                                                    // listmainTemp.
                                                    if (!(Number_Cal < ted_st)) {
                                                        if (!(Number_Cal > ted_end)) {
                                                            object.getString("nakaja");
                                                            int tedja = object.getInt("tedja");
                                                            int shkaja = object.getInt("shkaja");
                                                            CountJozPrize += tedja;
                                                            Kala kala2 = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq((long) shkaja)).querySingle();
                                                            ModePrizeGroup dc = new ModePrizeGroup();
                                                            dc.setCount(String.valueOf(tedja));
                                                            dc.setName(kala2.getNaKa());

                                                            mydata.add(dc);
                                                            adpter_prize_.setMydata(mydata);
                                                            OrderDetail Temp = new OrderDetail();

                                                            try {
                                                                Temp.setProductID((int) kala2.getShka());
                                                                Temp.setTotal_Kala(tedja);
                                                                Temp.setDiscountPrice(0);
                                                                Temp.setUnitCount(BigDecimal.valueOf(0));
                                                                Temp.setDetailCount(0);
                                                                Temp.setJozPrice(BigDecimal.valueOf(0));
                                                                Temp.setGroupKala(kala2.getGroupRdf());
                                                                Temp.setRdfAnbar((1));
                                                                Temp.setPrize(true);
                                                                listmainTemp.add(Temp);

                                                                // The break ends this group's rules after the first
                                                                // prize added, so each group grants at most one
                                                                // prize per run.
                                                                break;
                                                            } catch (Exception ss) {
                                                                Log.i("dbdbdsndfgdf", "AAa");
                                                                Log.i("dbdbdsndfgdf", ss.getMessage());
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
                adpter_prize_.notifyDataSetChanged();
                // The group prize box and caption show only when at least one group prize was added.
                if (adpter_prize_.getMydata().size() == 0){
                    txt_g.setVisibility(View.GONE);
                }else {
                    txt_g.setVisibility(View.VISIBLE);
                    box_kala_group.setVisibility(View.VISIBLE);
                }

                Cal_Group_Percent(maindata, customer, timeFactor);
            } catch (Exception ss) {
                Log.i("svsjvsvsv", ss.getMessage());
                box_kala_group.setVisibility(View.GONE);
                Cal_Group_Percent(maindata, customer, timeFactor);
            }
        } else {
            box_kala_group.setVisibility(View.GONE);
            Cal_Group_Percent(maindata, customer, timeFactor);
        }


    }

    // Applies product-group percent promotions (first matching rule per group) and totals PromotionAll.
    public static void Cal_Group_Percent(List<OrderDetail> maindata, Customer customer, String timeFactor) {

        // As in Cal_Group, one exception ends the remaining groups. The catch still refills the
        // adapter and goes on to AddTasaodi, but skips rebuilding PromotionAll.
        boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
        if (AutoPrize) {
            try {
                ArrayList<KaGrp> allProducts = new ArrayList<>();

                allProducts = (ArrayList<KaGrp>) SQLite.select().from(KaGrp.class).queryList();
                for (KaGrp sss : allProducts) {
                    String sCor = sss.getPrizePercentGroup();
                    JSONObject jsonObject = new JSONObject(sCor);
                    JSONArray jsonElements = jsonObject.getJSONArray("prizePercentGroup");
                    if (jsonElements.length() == 0) {
                        continue;
                    }

                    for (int i = 0; i < jsonElements.length(); i++) {

                        JSONObject object = jsonElements.getJSONObject(i);
                        SetInfo setInfo = App.getSetInfo();
                        String Line = setInfo.get_ActiveLine();
                        int SysID = object.getInt("SysID");
                        if (String.valueOf(SysID).equals(Line) || SysID == 0) {
                            int CusGroup = object.getInt("RdfCustGroup");


                            if (customer.getGroupRdf() == CusGroup || CusGroup == 0) {

                                int ProvinceID = object.getInt("RdfProvinc");

                                if (customer.getProvinceID() == ProvinceID || ProvinceID == 0) {

                                    int CityID = object.getInt("RdfCity");

                                    if (customer.getCityID() == CityID || CityID == 0) {

                                        int RegionID = object.getInt("RdfRegion");

                                        if (customer.getRegionID() == RegionID || RegionID == 0) {

                                            int PathID = object.getInt("RdfMasir");


                                            if (customer.getMasir() == PathID || PathID == 0) {
                                                // Membership here is only the subParentList IDs. The
                                                // count is taken as in Cal_Group, and member
                                                // RawPrice values are summed alongside it.
                                                ArrayList<Integer> groupId = new ArrayList<>();
                                                String string = object.getString("subParentList");
                                                JSONObject ob = new JSONObject(string);
                                                JSONArray array1 = ob.getJSONArray("subParentList");
                                                Log.i("fbfbdfb", String.valueOf(array1));

                                                int Type_Cal = App.sp.getInt("PrizeGroup_Vahed_Joz", 0);
                                                double Number_Cal = 0;
                                                double Number_Cal_Price = 0;

                                                for (int kolla = 0; kolla < array1.length(); kolla++) {

                                                    int ddd = (int) array1.get(kolla);
                                                    groupId.add(ddd);

                                                }

                                                String FromDate = object.getString("FromDate");

                                                String ToDate = object.getString("ToDate");
                                                // Same text-based date window as the product
                                                // percents, ends included. A continue moves to the
                                                // group's next rule.
                                                if (DateToday.compareTo(FromDate) < 0) {
                                                    continue;
                                                }
                                                if (DateToday.compareTo(ToDate) > 0) {
                                                    continue;
                                                }
                                                // PercentGroupPriority settles conflicts. When off,
                                                // the group percent only fills member lines whose
                                                // promotion is still 0 after the product step. When
                                                // on, it overwrites every member line and replaces
                                                // any product percent.
                                                Boolean Ty = App.sp.getBoolean("PercentGroupPriority", false);

                                                double PercentGroup = object.getDouble("Percent");



                                                for (OrderDetail sx : maindata) {
                                                    if (groupId.contains(sx.getGroupKala())) {
                                                        if (Type_Cal == 0) {
                                                            Number_Cal += Double.parseDouble(String.valueOf(sx.getUnitCount()));
                                                            Number_Cal_Price += sx.getRawPrice();
                                                        } else {
                                                            double m = sx.getTotal_Kala();
                                                            Number_Cal += m;
                                                            Number_Cal_Price += sx.getRawPrice();
                                                        }
                                                    }
                                                }
                                                int FromNum = object.getInt("FromNum");
                                                int ToNum = object.getInt("ToNum");

                                                // The summed count and the summed RawPrice must both
                                                // fall within the rule's ranges, ends included.
                                                if (!(Number_Cal < FromNum)) {
                                                    if (!(Number_Cal > ToNum)) {
                                                        double FromPrice = object.getDouble("FromPrice");

                                                        double ToPrice = object.getDouble("ToPrice");


                                                        if (!(Number_Cal_Price < FromPrice)) {
                                                            if (!(Number_Cal_Price > ToPrice)) {

                                                                if (!Ty) {

                                                                    for (int p = 0; p < maindata.size(); p++) {
                                                                        OrderDetail sx = maindata.get(p);
                                                                        if (groupId.contains(sx.getGroupKala()) && sx.getPromotion() == 0) {
                                                                            sx.setPromotionName(sss.getGroupName());
                                                                            sx.setPromotion((int) PercentGroup);
                                                                            sx.setTypePromotion(2);
                                                                            maindata.set(p, sx);


                                                                        }
                                                                    }


                                                                } else {


                                                                    for (int p = 0; p < maindata.size(); p++) {
                                                                        if (groupId.contains(maindata.get(p).getGroupKala())) {
                                                                            OrderDetail sx = maindata.get(p);
                                                                            sx.setPromotionName(sss.getGroupName());
                                                                            sx.setTypePromotion(2);
                                                                            sx.setPromotion((int) PercentGroup);
                                                                            maindata.set(p, sx);


                                                                        }
                                                                    }


                                                                }
                                                                // Only the first matching rule of each group
                                                                // applies.
                                                                break;

                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }

                                    }
                                }
                            }
                        }

                    }


                }


                // The adapter is refilled with the updated lines before PromotionAll is rebuilt
                // from them.
                orderAdapter.clear();

                orderAdapter.addAll(maindata);
                orderAdapter.notifyDataSetChanged();

                // For each line with a promotion, the percent applies to RawPrice less its
                // truncated DiscountPercent share, and each line's result is truncated. RawPrice
                // 200000 with DiscountPercent 10 gives 180000, and promotion 5 adds 9000.
                int Pro = 0;
                PromotionAll = 0;
                for (OrderDetail model : maindata) {

                    if (model.getPromotion() > 0) {
                        double Price = model.getRawPrice();

                        double temp_price = 0;
                        if (model.getDiscountPercent() > 0) {

                            temp_price = (model.getRawPrice() * model.getDiscountPercent()) / 100;

                            temp_price = (int) temp_price;
                        }
                        if (temp_price > 0) {
                            Price = Price - temp_price;
                        }


                        Pro = (int) (model.getPromotion() * Price / 100);


                        PromotionAll = (int) (PromotionAll + Pro);

                    }

                }

                // AddTasaodi continues the chain in every branch, including after a failure.
                VisitItemDetailsActivity.AddTasaodi(maindata, customer, timeFactor);

            } catch (Exception ss) {
                orderAdapter.clear();

                orderAdapter.addAll(maindata);
                orderAdapter.notifyDataSetChanged();
                Log.i("svsjvsvsv", ss.getMessage());
                VisitItemDetailsActivity.AddTasaodi(maindata, customer, timeFactor);
            }
        } else {
            orderAdapter.clear();

            orderAdapter.addAll(maindata);
            orderAdapter.notifyDataSetChanged();

            VisitItemDetailsActivity.AddTasaodi(maindata, customer, timeFactor);
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // These fields are static, so they would keep this screen's views and adapters reachable
        // after it is destroyed. Once cleared, any static method here that touches them throws if
        // called.
        Namakala = null;
        box_kala_group = null;
        orderAdapter = null;
        adpter_prize_ = null;
        txt_g = null;
        mylist = null;
        promotiontxt = null;
        AvarezMaliattxt = null;
        totalSum = null;
        rawSum = null;
        discountSum = null;
        belowAghlam = null;
        belowJoz = null;
        belowVahed = null;
        counter = null;
        productT = null;
        FlagSend = false;
        MyDiaCoun = null;

    }

    // Computes the price-weighted average payment days and the resulting due date.
    public void Cal_Time_Pay() {
        // Nothing is computed unless ActiveRefund is 1. CashRefund and ResTimeRefund then keep
        // their previous values.
        if (ActiveRefund != 1) {
            return;
        }

        // Reads the lines of the adapter's order and skips prize lines and lines flagged
        // HaveTassaodi.
        List<OrderDetail> Kalas = orderAdapter.order.getOrderDetails();
        double SumCalculate = 0;
        double Sum = 0;
        for (OrderDetail Kala : Kalas) {
            if (!Kala.isPrize()) {
                if (!Kala.isHaveTassaodi()) {
                    int Day = 0;
                    ForoshPrice ForoshProduct = SQLite.select().from(ForoshPrice.class).where(ForoshPrice_Table.shka.eq((long) Kala.ProductID)).querySingle();
                    if (ForoshProduct != null) {

                        // CounterPriceSelected 0 to 4 picks mp1 to mp5 as the line's days. Any
                        // other value, or no ForoshPrice row, leaves 0 days, but the line's price
                        // still counts in Sum.
                        if (Kala.getCounterPriceSelected() == 0) {
                            Day = ForoshProduct.mp1;
                        }
                        if (Kala.getCounterPriceSelected() == 1) {
                            Day = ForoshProduct.mp2;
                        }
                        if (Kala.getCounterPriceSelected() == 2) {
                            Day = ForoshProduct.mp3;
                        }
                        if (Kala.getCounterPriceSelected() == 3) {
                            Day = ForoshProduct.mp4;
                        }
                        if (Kala.getCounterPriceSelected() == 4) {
                            Day = ForoshProduct.mp5;
                        }

                    }

                    Sum += Kala.getTotalPrice();

                    SumCalculate += Day * Kala.getTotalPrice();

                }
            }


        }

        // Days are weighted by TotalPrice and the average is rounded down. 100000 at 30 days and
        // 300000 at 60 days give 21000000 / 400000 = 52.5, so 52. With no qualifying lines both
        // sums are 0, 0/0 is NaN, and the int cast yields 0.
        CashRefund = (int) Math.floor(SumCalculate / Sum);


        Date currentDate = new Date();
        // The due date is now plus CashRefund whole days in milliseconds, converted to the Jalali
        // calendar and formatted by Convert_DATE2.
        long futureMillis = currentDate.getTime() + (((long) CashRefund * 24 * 60 * 60 * 1000));

        Date futureDate = new Date(futureMillis);
        JalaliCalendar jalaliCalendar = new JalaliCalendar(futureDate);
        int year = jalaliCalendar.getYear();
        int month = jalaliCalendar.getMonth();
        int day = jalaliCalendar.getDay();
        ResTimeRefund = Convert_DATE2(String.valueOf(day), String.valueOf(month), String.valueOf(year));
        // If showing the count fails, the error is written to the app's file and the counter falls
        // back to 0.
        try {
            txtCountDay.setText(String.valueOf(CashRefund));
        } catch (Exception ss) {
            App.writeToFile("Error is " + ss.getMessage(), this);
            txtCountDay.setText("0");
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // ActiveRefund is read early so the payment-time views can be hidden right after they are
        // found.
        ActiveRefund = App.sp.getLong("ActiveRefund", 0);

        // The shared lists and the dialog are created before anything that can start the
        // calculation chain, because the chain writes into them.
        listmainTemp = new ArrayList<>();
        mydata = new ArrayList<>();
        MyDiaCoun = new Dialog(this);
        MyDiaCoun.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The tablet layout is chosen from the isTablet resource, and the phone layout otherwise.
        // The code below looks up the same view IDs in either layout.
        if (isTablet) {
            setContentView(R.layout.activity_visit_item_details);
        } else {
            setContentView(R.layout.activity_visit_item_details_phone);
        }
        DateToday = String.valueOf(NewPishDaryaftActivity.getJustIranianDate());
        adpter_prize_ = new adpter_Prize_();
        adpter_prize_.setMydata(mydata);
        btn_prize_print_flag = App.sp.getBoolean("btn_prize_print", false);
        long time = System.currentTimeMillis();
        PersianCalendar persianCalendar2 = new PersianCalendar(time);
        // The month from PersianCalendar is raised by one before formatting. timeFactor keeps its
        // "0" default if formatting throws.
        int i = persianCalendar2.getPersianMonth() + 1;
        try {
            timeFactor = Convert_DATE2(String.valueOf(persianCalendar2.getPersianDay()), String.valueOf(i), String.valueOf(persianCalendar2.getPersianYear()));
        } catch (Exception ss) {

        }


        Namakala = findViewById(R.id.rstxta2);

        txtCountDay = findViewById(R.id.txtCountDay);
        btn_time_money = findViewById(R.id.btn_time_money);
        AvarezMaliattxt = findViewById(R.id.AvarezMaliattxt);
        Titleavarez = findViewById(R.id.textView6421);
        RialAvarez = findViewById(R.id.rial12);

        if (ActiveRefund != 1) {
            btn_time_money.setVisibility(View.GONE);
            txtCountDay.setVisibility(View.GONE);
        }
        // Shows ResTimeRefund, the due date last computed by Cal_Time_Pay, in a custom view placed
        // on a transparent, unpadded snackbar.
        btn_time_money.setOnClickListener(v -> {

            Snackbar snackbar;
            snackbar = Snackbar.make(v, "", Snackbar.LENGTH_LONG);

            View customSnackView = getLayoutInflater().inflate(R.layout.cunstomeviewpaytime, null);

            // set the background of the default snackbar as transparent
            snackbar.getView().setBackgroundColor(0);

            TextView TimePAy;
            TimePAy = customSnackView.findViewById(R.id.textView56);

            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            snackbarLayout.setPadding(0, 0, 0, 0);
            TimePAy.setText(ResTimeRefund);
            snackbarLayout.addView(customSnackView, 0);
            snackbar.show();

        });
        // With IsTaxActive off, the tax amount and its labels are hidden. showCalculations still
        // fills the amount but leaves it out of the total.
        boolean AvarezMaliat = App.sp.getBoolean("IsTaxActive", false);

        if (!AvarezMaliat) {
            AvarezMaliattxt.setVisibility(View.GONE);
            Titleavarez.setVisibility(View.GONE);
            RialAvarez.setVisibility(View.GONE);
        }
        txt_g = findViewById(R.id.txt_g);
        txt_g.setVisibility(View.GONE);
        mylist = findViewById(R.id.mylist);
        questionimg = findViewById(R.id.questionimg);
        promotiontxt = findViewById(R.id.promotiontxt);
        mylist.setAdapter(adpter_prize_);
        box_kala_group = findViewById(R.id.box_kala_group);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        counter = findViewById(R.id.productsNum);
        rawSum = findViewById(R.id.rs);
        totalSum = findViewById(R.id.ts);
        discountSum = findViewById(R.id.ds);
        description = findViewById(R.id.desc);
        belowAghlam = findViewById(R.id.payinSafheSefareshTedadAghlam);
        belowJoz = findViewById(R.id.payinSafheSefareshTedadJoz);
        belowVahed = findViewById(R.id.payinSafheSefareshTedadVahed);
        productT = findViewById(R.id.productT);
        listView = findViewById(R.id.main_table);
        // Order and Customer come from the launching intent. The code below dereferences both, so
        // the caller must supply them.
        order = (Order) getIntent().getSerializableExtra(EXTRA_ORDER);
        String orderName = getIntent().getStringExtra("OrderName");
        productT.setText(orderName);
        customer = (Customer) getIntent().getSerializableExtra(EXTRA_CUSTOMER);
        // The adapter shares this screen's order object, and its callback reruns Cal_Time_Pay.
        orderAdapter = new OrderAdapter(this, R.layout.visit_item_layout, order, customer, timeFactor, MyDiaCoun, new OnRefreshAdapter() {
            @Override
            public void RunItems() {
                Cal_Time_Pay();
            }
        });

        orderAdapter.setVisitItemDetailsActivity(this);

        if (order != null && order.getDescription() != null) {
            description.setText(order.getDescription());
        }
        questionimg.setOnClickListener(view -> {

            ModalPrizeQuestion bottomSheet = new ModalPrizeQuestion();
            bottomSheet.show(getSupportFragmentManager(), "ModalBottomSheet");

        });

        shmo = customer.Shmo;

        counter.setText("" + orderAdapter.getCount());

        print = findViewById(R.id.print);
        listView.setAdapter(orderAdapter);
        // The tax amount is read back from the on-screen text with the grouping commas removed. A
        // failed parse just leaves that extra out.
        print.setOnClickListener(view -> {

            Intent intent = new Intent(VisitItemDetailsActivity.this, PrintTestActivity.class);
            intent.putExtra("customer", customer);
            boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);
            boolean btn_prize_print = App.sp.getBoolean("btn_prize_print", false);

            boolean AvarezMaliatActive = App.sp.getBoolean("IsTaxActive", false);

            if (AvarezMaliatActive) {
                try {
                    float temp = Float.parseFloat(AvarezMaliattxt.getText().toString().replace(",", ""));
                    intent.putExtra("Avarezmaliat", temp);
                } catch (Exception ss) {

                }
            }

            // For an unsent order, old prize lines are removed in place, stepping the index back
            // after each removal so the next line is not skipped. Current free lines are appended
            // only when btn_prize_print and AutoPrize are both on; otherwise the printed order
            // carries no prize lines.
            if (!getIntent().hasExtra("sentFlag")) {

                List<OrderDetail> tep = new ArrayList<>();
                for (int s = 0; s < order.getOrderDetails().size(); s++) {
                    if (order.getOrderDetails().get(s).isPrize()) {
                        order.getOrderDetails().remove(s);
                        s--;
                    }
                }
                tep.addAll((ArrayList<OrderDetail>) order.getOrderDetails());
                if (btn_prize_print && AutoPrize) {
                    tep.addAll(listmainTemp);
                    order.setOrderDetails(tep);
                }


            }
            // A non-empty description is passed through App.getCorrectString and stored on the
            // order before it is sent.
            if (!description.getText().toString().equals("")) {
                if (description.getText().toString() != null) {
                    order.Description = App.getCorrectString(description.getText().toString());
                }
            }
            intent.putExtra(EXTRA_ORDER, order);
            // The result returns with request code 7, which onActivityResult only uses to strip
            // prize lines.
            startActivityForResult(intent, 7);
        });
        Button addOrder = findViewById(R.id.addOrderDetail);
        // The on-screen back button goes through onBackPressed, so it also returns the order to
        // the caller.
        Button visitShow = (Button) findViewById(R.id.visitShow);
        visitShow.setOnClickListener(v -> onBackPressed());

        // A sent order opens read-only: no adding, no group prize list, and no prize chain. Its
        // lines are shown as stored, prize lines included.
        if (getIntent().hasExtra("sentFlag")) {
            addOrder.setVisibility(View.GONE);
            mylist.setVisibility(View.GONE);
            FlagSend = true;
            orderAdapter.clear();
            orderAdapter.notifyDataSetChanged();
            orderAdapter.addAll(order.getOrderDetails());
            box_kala_group.setVisibility(View.GONE);
        } else {
            // For an editable order, stored prize lines are dropped so the chain can rebuild them.
            // The chain runs only when btn_prize_print is on; otherwise the lines show without
            // prizes or percents.
            List<OrderDetail> dv = new ArrayList<>();
            for (int b = 0; b < order.getOrderDetails().size(); b++) {
                if (!order.getOrderDetails().get(b).isPrize()) {
                    dv.add(order.getOrderDetails().get(b));
                }
            }
            order.setOrderDetails(dv);
            orderAdapter.clear();
            if (btn_prize_print_flag) {
                Cal_Kala_Percent(order.getOrderDetails(), customer, timeFactor);
            } else {
                orderAdapter.addAll(order.getOrderDetails());
                orderAdapter.notifyDataSetChanged();
            }

        }
        // Before the product picker opens, prize lines and the group prize list are cleared so the
        // picker sees only sold lines. The result comes back with request code 4.
        addOrder.setOnClickListener(view -> {

            Intent intent = new Intent(VisitItemDetailsActivity.this, ProductActivity.class);
            intent.putExtra("type_a", "A");
            intent.setType("show&buy");
            if (!description.getText().toString().equals("")) {
                if (description.getText().toString() != null) {
                    order.Description = App.getCorrectString(description.getText().toString());
                }
            }
            for (int ds = 0; ds < order.getOrderDetails().size(); ds++) {
                if (order.getOrderDetails().get(ds).isPrize()) {
                    order.getOrderDetails().remove(ds);
                    ds--;
                }
            }
            adpter_prize_.getMydata().clear();
            adpter_prize_.notifyDataSetChanged();


            Log.i("svbsbsdfb", order.getOrderDetails().toString());
            intent.putExtra(EXTRA_ORDER, order);
            intent.putExtra(EXTRA_CUSTOMER, customer);
            startActivityForResult(intent, 4);
        });

        // Draws the totals for any passed-in order. When AutoPrize is off the chain never calls
        // showCalculations, so this is where the totals are first drawn.
        if (getIntent().hasExtra(EXTRA_ORDER)) {
            showCalculations();
        }

      // Runs last, after the adapter holds the lines it averages over.
      Cal_Time_Pay();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean AutoPrize = App.sp.getBoolean("AutoPrize", false);


        // Prize lines are stripped for every request and result code, including a cancelled pick
        // or a return from printing.
        for (int ds = 0; ds < order.getOrderDetails().size(); ds++) {
            if (order.getOrderDetails().get(ds).isPrize()) {
                order.getOrderDetails().remove(ds);
                ds--;
            }
        }

        if (resultCode == RESULT_OK && requestCode == 4) {

            // If the launching intent has the flag extra, the returned lines are copied into the
            // existing order and the current adapter is refilled. Otherwise the returned order
            // replaces the held one, and a new adapter is built and attached to the list.
            if (getIntent().hasExtra("flag")) {
                Order p = (Order) data.getSerializableExtra(EXTRA_ORDER);
                order.setOrderDetails(p.getOrderDetails());

                orderAdapter.clear();
                orderAdapter.addAll(order.getOrderDetails());
                orderAdapter.notifyDataSetChanged();
                counter.setText("" + orderAdapter.getCount());
                showCalculations();
                Cal_Time_Pay();
                // The prize chain reruns only when btn_prize_print and AutoPrize are both on. It
                // runs after the plain totals and ends with its own showCalculations.
                if (btn_prize_print_flag && AutoPrize) {
                    Cal_Kala_Percent(order.getOrderDetails(), customer, timeFactor);
                }

            } else {


                order = (Order) data.getSerializableExtra(EXTRA_ORDER);
                orderAdapter = new OrderAdapter(this, R.layout.visit_item_layout, order, customer, timeFactor, MyDiaCoun, new OnRefreshAdapter() {
                    @Override
                    public void RunItems() {
                        Cal_Time_Pay();
                    }
                });
                orderAdapter.setVisitItemDetailsActivity(this);
                orderAdapter.addAll(order.getOrderDetails());
                listView.setAdapter(orderAdapter);
                orderAdapter.notifyDataSetChanged();
                counter.setText("" + orderAdapter.getCount());
                showCalculations();
                Cal_Time_Pay();
                Log.i("Dbdbdbsd", order.getOrderDetails().toString());

                if (btn_prize_print_flag && AutoPrize) {
                    Cal_Kala_Percent(order.getOrderDetails(), customer, timeFactor);
                }
            }

            // The picker can ask to be reopened: 1 relaunches ProductActivity and 2 opens the
            // catalogue. Its search and filter extras are forwarded with the updated order, and
            // both use request code 4, so their results come back here.
            if (data.getIntExtra(EXTRA_CHANGEACTIVITY, 0) == 1) {

                Intent intent = new Intent(this, ProductActivity.class);
                intent.setType("show&buy");
                if (data.hasExtra("kalas"))
                    intent.putExtra("kalas", data.getSerializableExtra("kalas"));
                intent.putExtra("search", data.getStringExtra("search"));
                intent.putExtra("groupRdf", data.getIntExtra("groupRdf", -1));
                intent.putExtra("active", data.getBooleanExtra("active", false));
                intent.putExtra("basket", data.getBooleanExtra("basket", false));
                intent.putExtra(EXTRA_ORDER, order);
                intent.putExtra(EXTRA_CUSTOMER, customer);
                startActivityForResult(intent, 4);

            } else if (data.getIntExtra(EXTRA_CHANGEACTIVITY, 0) == 2) {

                Intent intent = new Intent(this, CatalogueFragmentActivity.class);
                intent.setType("show&buy");
                if (data.hasExtra("kalas")) {
                    intent.putExtra("kalas", data.getSerializableExtra("kalas"));
                }
                intent.putExtra("page", data.getIntExtra("page", 0));
                intent.putExtra("search", data.getStringExtra("search"));
                intent.putExtra("groupRdf", data.getIntExtra("groupRdf", -1));
                intent.putExtra("active", data.getBooleanExtra("active", false));
                intent.putExtra("basket", data.getBooleanExtra("basket", false));
                intent.putExtra(EXTRA_ORDER, order);
                intent.putExtra(EXTRA_CUSTOMER, customer);
                startActivityForResult(intent, 4);

            }


        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Returns the adapter's lines followed by the free lines in listmainTemp, plus the
        // position extra the caller passed in. If anything throws, the error goes to the app's
        // file and the screen stays open, because super.onBackPressed is not reached.
        try {
            Intent dataIntent = new Intent();
            if (!description.getText().toString().equals("")) {
                if (description.getText().toString() != null) {
                    order.Description = App.getCorrectString(description.getText().toString());
                }
            }
            order.setOrderDetails(new ArrayList<>());

            for (int i = 0; i < orderAdapter.getCount(); i++) {
                order.getOrderDetails().add(orderAdapter.getItem(i));
            }
            order.getOrderDetails().addAll(listmainTemp);
            dataIntent.putExtra(EXTRA_ORDER, order);
            dataIntent.putExtra("position", getIntent().getIntExtra("position", 0));
            setResult(RESULT_OK, dataIntent);
            super.onBackPressed();
        } catch (Exception ss) {
            App.writeToFile("Exception is :" + ss.getMessage().toString(), getApplicationContext());
        }
    }

    /**
     * Recomputes every total from the adapter's items and writes it to the views and into order.
     * It reads PromotionAll and CountJozPrize as the chain last left them, so with prizes on it
     * belongs after the chain.
     */
    public static void showCalculations() {
        double rawSumV = 0, totalSumV = 0, discountSumV = 0;
        double tjoz = 0, tVahed = 0;

        Float AvarezMaliat = 0.0f;
        int s = orderAdapter.getCount();
        Log.i("Svsbsbs", String.valueOf(s));
        for (int i = 0; i < orderAdapter.getCount(); i++) {
            OrderDetail orderDetail = orderAdapter.getItem(i);
            Log.i("A", "A");
            // Price is RawPrice less its truncated DiscountPercent share. RawPrice 200000 at 10
            // percent gives 180000. The promotion and tax below are based on it.
            double Price = orderDetail.getRawPrice();

            double temp_price = 0;
            if (orderDetail.getDiscountPercent() > 0) {

                temp_price = (orderDetail.getRawPrice() * orderDetail.getDiscountPercent()) / 100;

                temp_price = (int) temp_price;
            }
            if (temp_price > 0) {
                Price = Price - temp_price;
            }





            float TemptotalSumV = 0;
            float TempRawSumV = 0;
            int tempjoz = 0;
            int tempvahed = 0;
            // For lines flagged by AddTasaodi, the free share tedmain is taken out. Its JozPrice
            // value is removed from the line total, and only the remaining count goes into the
            // unit and detail totals.
            if (orderDetail.isHaveTassaodi()) {
                try {
                    float Vahed = Float.parseFloat(String.valueOf(orderDetail.getUnitCount()));

                    Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq((long) orderDetail.getProductID())).querySingle();
                    // AssertionError is an Error, not an Exception, so the catch below does not
                    // stop it, and it leaves showCalculations.
                    if (kala == null) {
                        throw new AssertionError();
                    }
                    if (kala.getMohVah() == 1) {

                        int Kol = (int) (orderDetail.getTotal_Kala());
                        float tedmain = (Kol / kala.getTed_f_ja()) * kala.getTed_ja();
                        tempvahed = (int) (Kol - tedmain);
                        float tempJozPrice = tedmain * Float.parseFloat(String.valueOf(orderDetail.getJozPrice()));
                        float getTotalPrice = ((float) orderDetail.getTotalPrice());

                        TemptotalSumV = (getTotalPrice) - (tempJozPrice);
                        TempRawSumV = (float) (orderDetail.getTotalPrice() - tempJozPrice);

                    } else {

                        int Kol = (int) (orderDetail.getTotal_Kala());
                        float tedmain = (Kol / kala.getTed_f_ja()) * kala.getTed_ja();
                        // The remaining count is split into whole MohVah multiples and a
                        // remainder. A remaining 26 with MohVah 12 gives 2 units and 2 details.
                        tempvahed = (int) ((Kol - tedmain) / kala.getMohVah());
                        tempjoz = (int) ((Kol - tedmain) % kala.getMohVah());

                        float tempJozPrice = tedmain * Float.parseFloat(String.valueOf(orderDetail.getJozPrice()));
                        float getTotalPrice = ((float) orderDetail.getTotalPrice());

                        TemptotalSumV = (getTotalPrice) - (tempJozPrice);
                        TempRawSumV = TemptotalSumV;

                    }


                    rawSumV = rawSumV + TempRawSumV;

                    totalSumV = totalSumV + TemptotalSumV;
                    discountSumV = (discountSumV + orderDetail.getDiscountPrice());
                    tjoz = tjoz + tempjoz;
                    tVahed = tVahed + tempvahed;

                } catch (Exception ss) {

                }
            } else {
                // Plain lines add their stored prices, DetailCount and UnitCount directly.
                rawSumV = rawSumV + (orderDetail.getRawPrice());

                totalSumV = totalSumV + (orderDetail.getTotalPrice());
                discountSumV = (discountSumV + orderDetail.getDiscountPrice());
                tjoz = tjoz + orderDetail.getDetailCount();
                tVahed = tVahed + orderDetail.getUnitCount().doubleValue();
            }

            // Tax is computed per line on Price less the truncated promotion share, at PAvarez
            // plus PTax percent. Price 180000 with promotion 5 gives 171000, and 3 plus 6 percent
            // of that is 15390.
            int Percent = orderDetail.getPromotion();

            double temp_Percent = (Percent * Price / 100);
            temp_Percent = (int) temp_Percent;

            float P5 = (float) (Price - temp_Percent);


            Kala kala = SQLite.select().from(Kala.class).where(Kala_Table.Shka.eq((long) orderDetail.getProductID())).querySingle();
            float PAvarez = 0;
            double PTax = 0;

            if (kala != null) {
                if (kala.getPAvarez() != 0) {
                    PAvarez = kala.getPAvarez();
                }

                if (kala.getPTax() != 0) {
                    PTax = kala.getPTax();
                }

            }

            float Temp = (float) ((float) (P5 * (PAvarez + PTax)) / 100);

            AvarezMaliat = (float) AvarezMaliat + Temp;


        }


        rawSum.setText("" + format.format(rawSumV));

        promotiontxt.setText("" + format.format(VisitItemDetailsActivity.PromotionAll));
        boolean AvarezMaliatFlag = App.sp.getBoolean("IsTaxActive", false);
        // The shown and stored total is the line totals less PromotionAll, plus the tax sum when
        // IsTaxActive is on. The stored value is truncated to int.
        if (AvarezMaliatFlag) {
            totalSum.setText("" + format.format((totalSumV - PromotionAll) + AvarezMaliat));

            order.setSumAllCalculated((int) ((totalSumV - PromotionAll) + AvarezMaliat));

        } else {
            totalSum.setText("" + format.format(totalSumV - PromotionAll));

            order.setSumAllCalculated((int) (totalSumV - PromotionAll));
        }


        discountSum.setText("" + format.format(discountSumV));
        // The discount, promotion and tax sums are also stored in the order, truncated to int. A
        // tax of 0 or less is stored as 0.
        order.setSumAllDisCount((int) discountSumV);

        order.setPoromotion((int) PromotionAll);

        if (AvarezMaliat > 0) {
            AvarezMaliattxt.setText("" + format.format(AvarezMaliat));
            order.setAvarezMaliat((int) (float) AvarezMaliat);
        } else {
            AvarezMaliattxt.setText("0");
            order.setAvarezMaliat((int) 0);
        }
        belowAghlam.setText("" + orderAdapter.getCount());

        // The detail count includes the free items counted in CountJozPrize.
        belowJoz.setText("" + ((int) tjoz + CountJozPrize));

        // Whole unit totals show without a decimal point, so 3.0 shows as "3" while 2.5 stays
        // "2.5".
        if (Math.round(tVahed) == tVahed) {
            belowVahed.setText("" + Math.round(tVahed));
        } else {
            belowVahed.setText("" + tVahed);
        }
    }

    /**
     * Opens printing with the order as it stands, without stripping or adding prize lines. It also
     * passes the customer and, when tax is active, the tax amount parsed from the screen.
     */
    public void onPrintClick(View v) {

        Intent intent = new Intent(this, PrintTestActivity.class);

        intent.putExtra(EXTRA_ORDER, order);

        boolean AvarezMaliat = App.sp.getBoolean("IsTaxActive", false);

        if (AvarezMaliat) {

            try {

                float temp = Float.parseFloat(AvarezMaliattxt.getText().toString().replace(",", ""));
                intent.putExtra("Avarezmaliat", temp);
            } catch (Exception ss) {

            }
        }
        intent.putExtra(EXTRA_CUSTOMER, customer);

        startActivity(intent);
    }

    public void onDeviceListClick(View v) {

    }

    @Override
    public void onUpdate(Order o) {
        // Cal_Time_Pay reads the adapter's order rather than this field, so calling it before the
        // assignment does not involve o.
        Cal_Time_Pay();

        order = o;

    }

    /**
     * Callback handed to OrderAdapter. Each implementation in this screen reruns Cal_Time_Pay.
     */
    public interface OnRefreshAdapter {

        void RunItems();
    }
}
