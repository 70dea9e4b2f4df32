/*
 * Lists the stored visits for the active line, filtered by sent status and by an Iranian-calendar
 * date range, with a visit count and a summed order price. onCreate reads the active line number,
 * loads the unsent visits for it, and wires up the date fields, swipe refresh and status spinner.
 * Each of those paths refills visitList from the database and then calls filterByDate.
 * filterByDate turns the range into Gregorian bounds, keeps the visits whose stop date and start
 * time fall inside it, and rebuilds the adapter and both labels. currentSource records which date
 * field opened the picker, so onDateSet depends on a field click having set it first.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Nornezo.Atiran.Hamrah.Adapters.visAdapter;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class VisitsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Holds the latest query result for the current status filter; filterByDate reads its
     * date-matching subset into visitListTemp.
     */
    List<Visit> visitList = new ArrayList<>();
    TextView visitsNum, sum;
    ListView listView;

    public static final String EXTRA_VISIT = "visit";
    visAdapter visAdapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    TextView fromDateTextView;
    TextView toDateTextView;
    String fromDateString;
    String toDateString;
    Spinner spinnerFilterProduct;
    List<Visit> visitListTemp = new ArrayList<>();
    /**
     * 1 means the from field opened the picker and 2 the to field; any other value makes onDateSet
     * store no date, though it still refilters.
     */
    private int currentSource = 0;
    /**
     * Spinner position selecting the query: 0 is Sent == 0, 1 is Sent != 0, 2 is every visit of
     * the line.
     */
    private int filterSent = 0;
    /**
     * Used as the SysID condition in every query; stays 1 when the active line can't be read or
     * parsed.
     */
    int LineInt=1;

    TextView open;
    TextView close;
    TextView rialvisit;
    LinearLayout headerVisit;
    View dividerVisit;


    /**
     * Divides by density relative to 160 dpi, e.g. 1080 px at 480 dpi gives 1080 / 3 = 360; used
     * here only for logging.
     */
    int  convertPxToDp(final int px) {
        return (int) (px / (Resources.getSystem().getDisplayMetrics().densityDpi / 160f));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visits);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        Log.i("dbsdbsdfbd", String.valueOf(convertPxToDp(screenHeight)));
        Log.i("dbsdbsdfbd", String.valueOf(convertPxToDp(screenWidth)));


        headerVisit = findViewById(R.id.headerVisit);
        dividerVisit = findViewById(R.id.dd);
        open = findViewById(R.id.open);
        rialvisit = findViewById(R.id.rialVisit);
        close = findViewById(R.id.close);

        fromDateTextView = (TextView) findViewById(R.id.fromDate);
        toDateTextView = (TextView) findViewById(R.id.toDate);

        // On any failure while reading or parsing the active line, the message is written to file
        // and LineInt keeps its default.
        try {
            SetInfo setInfo = App.getSetInfo();
            String setLine = setInfo.get_ActiveLine();
            LineInt = Integer.parseInt(setLine);
        }
        catch (Exception x) {
            App.writeToFile("error  is" + x.getMessage(),VisitsActivity.this);
        }

        Log.i("svsvs", "AAA");

        // On non-tablet layouts the extra header, divider and columns are hidden.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            open.setVisibility(View.GONE);
            headerVisit.setVisibility(View.GONE);
            dividerVisit.setVisibility(View.GONE);
            rialvisit.setVisibility(View.GONE);
            close.setVisibility(View.GONE);

        }

        fromDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSource = 1;
                showDatePicker(fromDateTextView);
            }
        });

        toDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSource = 2;
                showDatePicker(toDateTextView);
            }
        });

        RelativeLayout imgBack = (RelativeLayout) findViewById(R.id.imgBack_rel);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        visitsNum = (TextView) findViewById(R.id.visitsNum);
        sum = (TextView) findViewById(R.id.sum);

        //----------------------------------------Fonts changer----------------------------------------
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        //----------------------------------------Fonts changer----------------------------------------
        //-----------------------------------------Initialize-----------------------------------------
         visitList = SQLite.select().from(Visit.class).where(Visit_Table.Sent.eq(0l)).and(Visit_Table.SysID.eq(LineInt))
           .queryList();

        // Int sum of every order's total price across the loaded visits; these first labels come
        // from here, before any date filter runs.
        int total = 0;

        for (int i = 0; i < visitList.size(); i++) {

            // Orders are loaded before getOrders is read, so the total includes them.
            visitList.get(i).loadOrders();
            total += calcTotalPrice(visitList.get(i).getOrders());
        }


        listView = (ListView) findViewById(R.id.main_table);

        visAdapter = new visAdapter(this, R.layout.visit_show_details, new ArrayList<Visit>());
        visAdapter.addAll(visitList);
        listView.setAdapter(visAdapter);
        // The count label shows the adapter's row count as text.
        visitsNum.setText(visAdapter.getCount() + "");
        sum.setText(total + "");


        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                visitList.clear();

                // Same mapping as the spinner listener: 0 unsent, 1 sent, 2 all. Both switches
                // must change together.
                switch (filterSent) {
                    case 0:
                            visitList = SQLite.select().from(Visit.class).where(Visit_Table.Sent.eq(0l)).and(Visit_Table.SysID.eq(LineInt)).queryList();

                        break;
                    case 1:

                            visitList = SQLite.select().from(Visit.class).where(Visit_Table.Sent.notEq(0l)).and(Visit_Table.SysID.eq(LineInt)).queryList();

                        break;
                    case 2:
                        visitList = SQLite.select().from(Visit.class).where(Visit_Table.SysID.eq(LineInt)).queryList();
                        break;
                }

                // Orders are loaded for every fetched visit before the date filter reads them.
                for (int i = 0; i < visitList.size(); i++) {

                    visitList.get(i).loadOrders();

                }

                // Reapplies the stored range; a null bound falls back to the defaults inside
                // filterByDate.
                filterByDate(fromDateString, toDateString);
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });
        spinnerFilterProduct = (Spinner) findViewById(R.id.spinnerFilterProduct);
        ImageView filter = (ImageView) findViewById(R.id.filter);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerFilterProduct.performClick();
            }
        });
        // The position of each entry is the value stored in filterSent, so the order must match
        // the switch cases 0, 1 and 2.
        List<String> filterList = new ArrayList<String>();
        filterList.add("ارسال نشده");
        filterList.add("ارسال شده");
        filterList.add("همه");


        ProductActivity.MySpinnerAdapter adapterFilter = new ProductActivity.MySpinnerAdapter(this,
                R.layout.filter_custom_layout, filterList);
        adapterFilter.setDropDownViewResource(R.layout.spinner_textview_align);

        spinnerFilterProduct.setAdapter(adapterFilter);
        spinnerFilterProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                visitList.clear();
                filterSent = i;

                switch (filterSent) {
                    case 0:
                            visitList = SQLite.select().from(Visit.class).where(Visit_Table.Sent.eq(0l)).and(Visit_Table.SysID.eq(LineInt)).queryList();
                        break;
                    case 1:
                            visitList = SQLite.select().from(Visit.class).where(Visit_Table.Sent.notEq(0l)).and(Visit_Table.SysID.eq(LineInt)).queryList();

                        break;
                    case 2:
                        visitList = SQLite.select().from(Visit.class).where(Visit_Table.SysID.eq(LineInt)).queryList();
                        break;
                }

                for (int i1 = 0; i1 < visitList.size(); i1++) {

                    visitList.get(i1).loadOrders();

                }

                filterByDate(fromDateString, toDateString);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Sums getTotalPrice into an int; an empty list gives 0.
     */
    private int calcTotalPrice(List<Order> visitList) {
        int sum = 0;
        for (Order o : visitList) {
            sum += o.getTotalPrice();
        }
        return sum;
    }


    /**
     * Null or empty bounds default to a CalendarTool built from 2000, 1, 1 and to today's date.
     * Both bounds are Iranian "y/m/d" strings converted to Gregorian DateTimes before each visit
     * is compared.
     */
    public void filterByDate(String fromD, String toD) {
        try {
            DateTime d = new DateTime();
            String toDate = toD;
            String fromDate = fromD;
            if (fromDate == null || fromDate.equals("")) {
                CalendarTool ct = new CalendarTool(2000, 1, 1);
                fromDate = ct.getIranianDate();
            }
            if(toDate==null || toDate.equals("")){

                // Today's date is formatted as yyyy/MM/dd, split into year, month and day, and
                // passed to CalendarTool to get its Iranian form.
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String[] tempArr = temp.split("/");
                CalendarTool ct = new CalendarTool(Integer.valueOf(tempArr[0]), Integer.valueOf(tempArr[1]), Integer.valueOf((tempArr[2])));
                toDate = ct.getIranianDate();
            }
            CalendarTool iranianCal = new CalendarTool();

            String[] t = fromDate.split("/");
            iranianCal.setIranianDate(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
            // The Gregorian date's "/" separators become "-" so DateTime.parse can read it.
            String date = StringUtils.join(iranianCal.getGregorianDate().split("/"), "-");
            DateTime fDate = DateTime.parse(date);
            CalendarTool iranianCal2 = new CalendarTool();
            t = toDate.split("/");
            iranianCal2.setIranianDate(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
            String todate = StringUtils.join(iranianCal2.getGregorianDate().split("/"), "-");
            // Moving the upper bound to the start of the next day keeps visits on the to date
            // itself. Both comparisons are strict, so a visit exactly at a bound is dropped.
            DateTime tDate = DateTime.parse(todate).plusDays(1);
            visitListTemp = new ArrayList<Visit>();
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
            int totalPrice = 0;
            for (Visit v : visitList) {
                CalendarTool tempiranianCal = new CalendarTool();
                // The stop date is trimmed per part and converted to Gregorian. The start time's
                // hour is padded to two digits, e.g. "9:30" becomes "09:30:00" after the date, to
                // fit the HH pattern.
                String[] temp = v.getStopIranianDate().split("/");
                tempiranianCal.setIranianDate(Integer.parseInt(temp[0].trim()), Integer.parseInt(temp[1].trim()), Integer.parseInt(temp[2].trim()));
                String vDate = tempiranianCal.getGregorianDate();
                String startTime[] = v.starttime.split(":");
                if (startTime[0].length() == 1) {
                    startTime[0] = "0" + startTime[0];
                }
                DateTime dt = dtf.parseDateTime(vDate + " " + startTime[0] + ":" + startTime[1] + ":00");
                if (dt.isAfter(fDate.getMillis()) && dt.isBefore(tDate.getMillis())) {
                    // Orders are reloaded so the running total reflects each kept visit.
                    v.loadOrders();
                    visitListTemp.add(v);
                    totalPrice += calcTotalPrice(v.getOrders());
                }
            }
            // The adapter is refilled from the filtered list and both labels are set from it.
            visAdapter.clear();
            visAdapter.addAll(visitListTemp);
            visAdapter.notifyDataSetChanged();
            visitsNum.setText(visAdapter.getCount() + "");
            sum.setText(totalPrice + "");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * The picker opens on the field's date when the text contains "/", and on the current time
     * otherwise.
     */
    public void showDatePicker(TextView tv) {
        String dateFromTV = tv.getText().toString();
        long time = System.currentTimeMillis();
        if(dateFromTV.contains("/")){
            CalendarTool c = new CalendarTool();
            String[] t = dateFromTV.split("/");
            c.setIranianDate(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2]));
            // The Gregorian date is parsed at midnight and moved to noon before it seeds
            // PersianCalendar, so the picker opens on that day.
            DateTime dsf = new DateTime(StringUtils.join(c.getGregorianDate().split("/"), "-"));
            dsf = dsf.plusHours(12);
            time = dsf.toDateTime().getMillis();
        }
        final PersianCalendar persianCalendar = new PersianCalendar(time);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                VisitsActivity.this,
                persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay());
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles request code 7. The row is matched by dbId against the returned visit or the
        // "id" extra, and only the first match is replaced or removed.
        if (resultCode == RESULT_OK && requestCode == 7) {
            Visit visitEdit = (Visit) data.getSerializableExtra("visitEdit");
            boolean isRemoved = data.getBooleanExtra("remove", false);
            int id = data.getIntExtra("id", 0);
            for (int i = 0; i < visitList.size(); i++) {
                if (visitList.get(i).dbId == visitEdit.dbId || visitList.get(i).dbId == id) {
                    if (isRemoved)
                        visitList.remove(i);
                    else
                        visitList.set(i, visitEdit);
                    // The adapter rows and the labels are rebuilt from visitList with the current
                    // date range.
                    filterByDate(fromDateString, toDateString);
                    return;
                }
            }
        }


    }


    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, so one is added. The stored string is unpadded, e.g.
        // year 1402, month index 0, day 5 gives "1402/1/5".
        monthOfYear += 1;
        switch (currentSource) {
            case 1:

                fromDateString = year + "/" + monthOfYear + "/" + dayOfMonth;
                fromDateTextView.setText(fromDateString);
                break;
            case 2:
                toDateString = year + "/" + monthOfYear + "/" + dayOfMonth;
                toDateTextView.setText(toDateString);
                break;
        }
        // Refilters on every pick, using whichever bounds are currently stored.
        filterByDate(fromDateString, toDateString);
    }


}
