/*
 * Shows PishDaryaft records of the active line, read with DBFlow queries, in a list with a record
 * count and a money total. A spinner picks whether records with a null Date, a non-empty Date or
 * any Date are queried, and two Iranian-calendar date fields narrow them by DateRecive and
 * ClockTime. Each spinner selection or pull-to-refresh refills pishDaryaftList, loads every
 * record's check and POS lists, then calls filterByDate, which copies the in-range records into
 * the adapter and recomputes both labels. pishDaryaftList keeps the unfiltered set, so later date
 * picks or returned edits are filtered again from it.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

import com.Nornezo.Atiran.Hamrah.Adapters.PishDaryaftsAdapter;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaft;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftGetCheck;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftPos;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaft_Table;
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

public class PishDaryaftsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    public static final String EXTRA_VISIT = "visit";
    View dividerVisit;
    LinearLayout headerVisit;
    TextView rialvisit;
    TextView open;
    TextView close;
    ListView listView;
    TextView visitsNum;
    TextView sum;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Spinner spinnerFilterProduct;
    /**
     * Full result of the latest status query for the active line; filterByDate reads it but never
     * narrows it.
     */
    List<PishDaryaft> pishDaryaftList = new ArrayList<>();
    /**
     * Date-filtered subset handed to the adapter; rebuilt as a new list on each filterByDate call.
     */
    List<PishDaryaft> pishDaryaftListTemp = new ArrayList<>();
    PishDaryaftsAdapter pishDaryaftsAdapter;
    /**
     * Which date field opened the picker: 1 for the start field, 2 for the end field, 0 before any
     * click. onDateSet reads it to choose the string to update.
     */
    private int currentSource = 0;
    /**
     * Iranian dates as "year/month/day" without zero padding, set by onDateSet; while null,
     * filterByDate falls back to its default bounds.
     */
    String fromDateString;
    String toDateString;
    TextView fromDateTextView;
    TextView toDateTextView;
    /**
     * Spinner position of the status filter, reused by the refresh listener so a refresh repeats
     * the chosen query.
     */
    private int filterSent = 0;
    /**
     * Active line compared with SysID in every query; stays 1 when the setting cannot be parsed as
     * an int.
     */
    int LineInt = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daryafts);
        headerVisit = (LinearLayout) findViewById(R.id.headerVisit);
        dividerVisit = (View) findViewById(R.id.dd);
        open = (TextView) findViewById(R.id.open);
        rialvisit = (TextView) findViewById(R.id.rialVisit);
        close = (TextView) findViewById(R.id.close);
        fromDateTextView = (TextView) findViewById(R.id.fromDate);
        toDateTextView = (TextView) findViewById(R.id.toDate);
        try {
            // A parse failure or other exception is only logged to a file, and LineInt keeps its
            // default of 1.
            LineInt = Integer.parseInt(App.getSetInfo().get_ActiveLine());
        } catch (Exception x) {
            App.writeToFile("error  is" + x.getMessage(), this);
        }
        // On phones the visit-related header, divider and columns are hidden.
        if (!getResources().getBoolean(R.bool.isTablet)) {
            open.setVisibility(View.GONE);
            headerVisit.setVisibility(View.GONE);
            dividerVisit.setVisibility(View.GONE);
            rialvisit.setVisibility(View.GONE);
            close.setVisibility(View.GONE);
        }

        fromDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSource = 1;
                showDatePicker(fromDateTextView);

            }
        });
        toDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSource = 2;
                showDatePicker(toDateTextView);
            }
        });
        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        visitsNum = (TextView) findViewById(R.id.visitsNum);
        sum = (TextView) findViewById(R.id.sum);

        // Runs after the views are inflated so the typeface is applied to the whole decor view
        // tree.
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        // Initially show only the unsent records of the active line
        pishDaryaftList = SQLite.select().from(PishDaryaft.class).where((PishDaryaft_Table.Date.isNull())).and(Visit_Table.SysID.eq(LineInt)).queryList();
        // The first load is not passed through filterByDate, so the total here covers every unsent
        // record of the line; the sum is summed as int per record.
        int totalPrice = 0;
        for(int i = 0 ; i <pishDaryaftList.size();i++){
            PishDaryaft pish = pishDaryaftList.get(i);
            pish.loadLists();
            totalPrice +=calcTotalPrice(pish);

        }
        listView = (ListView) findViewById(R.id.main_table);
        pishDaryaftsAdapter = new PishDaryaftsAdapter(this, R.layout.pish_show_details, pishDaryaftList);
        pishDaryaftsAdapter.addAll(pishDaryaftList);
        listView.setAdapter(pishDaryaftsAdapter);

        // Count and total are written as plain numbers, with no grouping or currency text.
        visitsNum.setText(pishDaryaftsAdapter.getCount() + "");
        sum.setText(totalPrice + "");

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                pishDaryaftList.clear();

                // Case 1 uses notEq(""), and in SQL a comparison with NULL is not true, so rows
                // with a null Date are left out as well as empty ones. Case 2 drops the Date
                // condition.
                switch (filterSent) {
                    case 0:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class).where((PishDaryaft_Table.Date.isNull())).and(Visit_Table.SysID.eq(LineInt)).queryList();
                        break;
                    case 1:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class).where(PishDaryaft_Table.Date.notEq("")).and(Visit_Table.SysID.eq(LineInt)).queryList();
                        break;
                    case 2:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class).where(Visit_Table.SysID.eq(LineInt)).queryList();
                        break;
                }

                // Lists are loaded before filtering so calcTotalPrice can sum the checks and POS
                // entries.
                for (int i = 0; i < pishDaryaftList.size(); i++) {
                    PishDaryaft pish = pishDaryaftList.get(i);
                    pish.loadLists();

                }

                filterByDate(fromDateString, toDateString);


                // Stops the swipe indicator after the list and labels are rebuilt.
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

        spinnerFilterProduct = (Spinner) findViewById(R.id.spinnerFilterProduct);

        ImageView fil = (ImageView) findViewById(R.id.filter);
        fil.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                spinnerFilterProduct.performClick();
            }
        });

        // The order of these labels must match the switch in onItemSelected: position 0 is the
        // null-Date query, 1 the non-empty Date query, 2 all records.
        List<String> filterList = new ArrayList<>();
        filterList.add("ارسال نشده");
        filterList.add("ارسال شده");
        filterList.add("همه");
        // Reuses the spinner adapter nested in ProductActivity with this screen's filter layouts.
        ProductActivity.MySpinnerAdapter adapter2 = new ProductActivity.MySpinnerAdapter(
                PishDaryaftsActivity.this, R.layout.filter_custom_layout, filterList
        );

        adapter2.setDropDownViewResource(R.layout.spinner_textview_align);

        spinnerFilterProduct.setAdapter(adapter2);

        spinnerFilterProduct.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                pishDaryaftList.clear();

                // Stored so the refresh listener repeats this same query.
                filterSent = position;

                switch (filterSent) {
                    case 0:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class).where(PishDaryaft_Table.Date.isNull()).and(Visit_Table.SysID.eq(LineInt)).queryList();
                        break;
                    case 1:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class).where(PishDaryaft_Table.Date.notEq("")).and(Visit_Table.SysID.eq(LineInt)).queryList();
                        break;
                    case 2:
                        pishDaryaftList = SQLite.select().from(PishDaryaft.class).where(Visit_Table.SysID.eq(LineInt)).queryList();
                        break;
                }
                for (int i = 0; i < pishDaryaftList.size(); i++) {
                    PishDaryaft pish = pishDaryaftList.get(i);
                    pish.loadLists();

                }

                filterByDate(fromDateString, toDateString);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Adds the cash amount Naghd, when not null, to every check Price and POS price, summing in
     * double and truncating only the final total. For example Naghd 1000.6, one check of 200 and
     * one POS entry of 0.5 give 1201.1, returned as 1201. Null check or POS lists add nothing, so
     * the lists must be loaded first for their amounts to count.
     */
    private int calcTotalPrice(PishDaryaft pish) {
        double sum =0;
        List<PishDaryaftGetCheck> checksList = pish.checksList;
        List<PishDaryaftPos> posList = pish.posList;
        if (pish.Naghd != null)
            sum += pish.Naghd;
        if (checksList != null) {
            for (PishDaryaftGetCheck item : checksList) {
                sum+= item.Price;

            }
        }
        if(posList !=null){
            for (PishDaryaftPos item :posList){
                sum+= item.price;
            }
        }
        return (int) sum;
    }


    /**
     * Keeps the records whose DateRecive plus ClockTime lies strictly after the start day's
     * midnight and strictly before the midnight after the end day, then shows them with their
     * count and total. Both bounds arrive as Iranian "y/m/d" strings and are turned into Gregorian
     * Joda DateTimes. Only IllegalArgumentException is caught, which includes the
     * NumberFormatException from Integer.parseInt, and it leads to a short toast; other exceptions
     * propagate.
     */
    public void filterByDate(String from, String to) {
        try {
            DateTime d = new DateTime();
            if (from == null || from.equals("")) {
                // The same CalendarTool constructor takes today's Gregorian parts below, so an
                // unset start becomes the Iranian form of 1 January 2000.
                CalendarTool ct = new CalendarTool(2000, 1, 1);
                from = ct.getIranianDate();
            }
            if (to == null || to.equals("")) {
                // An unset end becomes today: the Gregorian date is formatted as yyyy/MM/dd,
                // split, and converted to Iranian so both bounds go through the same conversion.
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String[] parts = temp.split("/");
                CalendarTool ct = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
                to = ct.getIranianDate();
            }
            CalendarTool c = new CalendarTool();
            String[] dateParams = from.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));

            // getGregorianDate returns slash-separated parts; joining them with "-" gives a string
            // DateTime.parse accepts.
            String date = StringUtils.join(c.getGregorianDate().split("/"), "-");
            DateTime fromDate = DateTime.parse(date);

            CalendarTool c3 = new CalendarTool();
            dateParams = to.split("/");
            c3.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));


            date = StringUtils.join(c3.getGregorianDate().split("/"), "-");
            // One day is added so records from anywhere in the end day fall before the exclusive
            // upper bound.
            DateTime toDate = DateTime.parse(date).plusDays(1);

            pishDaryaftListTemp = new ArrayList<>();
            CalendarTool c2 = null;

            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
            int totalPrice =0;
            for (PishDaryaft v : this.pishDaryaftList) {
                c2 = new CalendarTool();
                dateParams = v.DateRecive.split("/");
                // Parts are trimmed because DateRecive may carry spaces around the slashes.
                c2.setIranianDate(Integer.parseInt(dateParams[0].trim()), Integer.parseInt(dateParams[1].trim()), Integer.parseInt(dateParams[2].trim()));
                String date2 = c2.getGregorianDate();
                String[] timePart = v.ClockTime.split(":");
                // A one-digit hour such as "9" in ClockTime "9:05" becomes "09", giving "09:05:00"
                // once the fixed seconds are appended.
                if (timePart[0].length() == 1) {
                    timePart[0] = "0" + timePart[0];
                }
                DateTime dt = dtf.parseDateTime(date2 + " " + timePart[0] + ":" + timePart[1] + ":00");
                // Both comparisons are strict, so a record clocked exactly at 00:00 of the start
                // day is not included.
                if (dt.isAfter(fromDate.getMillis()) && dt.isBefore(toDate.getMillis())) {
                    // Lists are loaded again here so a record put into pishDaryaftList from an
                    // intent has its checks and POS entries summed.
                    v.loadLists();
                    pishDaryaftListTemp.add(v);
                    totalPrice +=calcTotalPrice(v);
                }
            }
            // The adapter is cleared before refilling so rows from the previous filter do not
            // remain.
            this.pishDaryaftsAdapter.clear();
            this.pishDaryaftsAdapter.addAll(pishDaryaftListTemp);
            this.pishDaryaftsAdapter.notifyDataSetChanged();

            visitsNum.setText(pishDaryaftsAdapter.getCount() + "");
            sum.setText(totalPrice + "");

        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the picker on the date already shown in src when that text contains a slash, read as
     * an Iranian "y/m/d"; otherwise it opens on the current time.
     */
    public void showDatePicker(TextView src) {
        String date = src.getText().toString();
        long time = System.currentTimeMillis();
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));

            String dateG = StringUtils.join(c.getGregorianDate().split("/"), "-");
            DateTime dsf = new DateTime(dateG);
            // The picker starts at noon of the parsed Gregorian date, which is that day whichever
            // time zone the picker counts days in.
            time = dsf.plusHours(12).getMillis();
        }

        // PersianCalendar turns the millisecond value back into Persian year, month and day for
        // the dialog.
        PersianCalendar persianCalendar = new PersianCalendar(time);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                PishDaryaftsActivity.this,
                persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay()
        );

        // Uses the framework fragment manager, as the dialog's show method takes it.
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled result leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 7:
                    // The result carries the edited record, a removal flag and an id; a stored
                    // record matches when its GhnoPishDaryaft equals the record's or the id.
                    PishDaryaft visit = (PishDaryaft) data.getSerializableExtra("daryaftEdit");
                    boolean isRemoved = data.getBooleanExtra("remove", false);
                    int id = data.getIntExtra("id", 0);
                    // Only the first match is changed, and the loop stops right after so the index
                    // shift caused by remove does not matter. With no match nothing is refiltered.
                    for (int i = 0; i < pishDaryaftList.size(); i++) {

                        if (pishDaryaftList.get(i).GhnoPishDaryaft == visit.GhnoPishDaryaft || pishDaryaftList.get(i).GhnoPishDaryaft == id) {
                            if (isRemoved)
                                pishDaryaftList.remove(i);
                            else
                                pishDaryaftList.set(i, visit);
                            // The adapter rows and the labels are rebuilt from pishDaryaftList
                            // with the current date range.
                            filterByDate(fromDateString, toDateString);
                            break;
                        }
                    }

                    break;

            }
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {


        // The picker's month is zero-based, hence the +1; month index 0 and day 15 give "…/1/15".
        // The text is not zero-padded, and filterByDate and showDatePicker parse it by splitting
        // on "/".
        switch (currentSource) {
            case 1:
                fromDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                fromDateTextView.setText(fromDateString);

                break;
            case 2:
                toDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                toDateTextView.setText(toDateString);
                break;
        }
        // Runs after either field changes; the field still unset keeps its default bound in
        // filterByDate.
        filterByDate(fromDateString, toDateString);
    }
}
