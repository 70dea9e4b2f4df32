/*
 * Shows one customer's sale factors in a list with a count and a summed total, and lets the user
 * narrow the list by a from/to date range picked in a Persian calendar dialog. update() fetches
 * the factors from the server, passing the customer id carried in the launching Intent. show()
 * stores the result in sailsList, fills the adapter and sets the total. Each date pick goes
 * through showDatePicker() and onDateSet(), which then calls filterByDate(). filterByDate() always
 * filters sailsList, so it works on the last fetched list and never on an earlier filtered one.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Nornezo.Atiran.Hamrah.Adapters.SailFactorAdapter;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SailFactor;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.AppDatabase;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SailFactorsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Set to 1 while a successful server result is being handled and back to 0 afterwards; it is
     * static, so it is shared by every instance of this activity.
     */
    static int status = 0;
    SailFactorAdapter actAdapter;
    ListView actlist;
    Currency currency;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ServerMethods serverMethods = new ServerMethods();
    RelativeLayout back;
    NumberFormat format;
    TextView mandeee;
    TextView num;
    Intent intent;

    TextView custNameTextView;

    TextView fromDateTextView;
    TextView toDateTextView;
    String fromDateString;
    String toDateString;

    /**
     * The full list from the last server result, which is the base for every date filter;
     * sailsListTemp holds the current filtered subset.
     */
    List<SailFactor> sailsList = new ArrayList<SailFactor>();
    List<SailFactor> sailsListTemp = new ArrayList<SailFactor>();

    /**
     * Tells onDateSet which field the open picker belongs to: 1 is the from-date, 2 is the
     * to-date, and 0 means neither has been clicked yet.
     */
    private int currentSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean tab = getResources().getBoolean(R.bool.isTablet);
        if (tab)
            setContentView(R.layout.activity_sail_factors_tablet);
        else
            setContentView(R.layout.activity_sail_factors_tablet);



        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        mandeee = (TextView) findViewById(R.id.sum);
        num = (TextView) findViewById(R.id.num);
        back = (RelativeLayout) findViewById(R.id.rl);
        custNameTextView = (TextView) findViewById(R.id.custName);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        actlist = (ListView) findViewById(R.id.main_table);

        String custName = getIntent().getStringExtra("custName");
        custNameTextView.setText(custName);

        // No fraction digits, so the total shows as a whole number; a sum of 499.6 is shown as
        // 500.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);



        fromDateTextView = (TextView) findViewById(R.id.fromDate);
        toDateTextView = (TextView) findViewById(R.id.toDate);

        actAdapter = new SailFactorAdapter(this, R.layout.sail_factor_list_tablet);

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


        // Loads the list as soon as the views and adapter exist, because show() needs actAdapter,
        // actlist and num to be set.
        update();

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        update();
                        // Clears the swipe indicator as soon as update() returns; update() shows
                        // its own progress dialog for the wait.
                        mSwipeRefreshLayout.setRefreshing(false); // Disables the refresh icon
                    }
                }
        );
    }

    /**
     * Replaces sailsList with a fresh copy of the array, so a later date filter starts from this
     * result. The total is the sum of calcMan() over every factor, so for values 1500.4 and -2000
     * color() receives -499.6. The count label here has no parentheses, unlike the one
     * filterByDate() writes.
     */
    public void show(SailFactor[] myActss) {

        sailsList = new ArrayList<>();
        for(SailFactor s : myActss) {
            sailsList.add(s);
        }

        double totalPrice = 0.0;
        for (SailFactor chk : myActss) {
            totalPrice += chk.calcMan();
        }
        color(totalPrice);
        actAdapter.clear();
        actAdapter.addAll(myActss);
        actlist.setAdapter(actAdapter);
        num.setText("" + actAdapter.getCount());

    }

    public void update() {

        // msg is never read.
        final String[] msg = {null};
        // The customer id travels as the Intent's type string and must be a decimal integer, or
        // Integer.parseInt throws a NumberFormatException before any request is made.
        String customerId = getIntent().getType();
        final ProgressDialog progressDialog = MyAppDialog.showWaitProgress(this);
        ServerMethods.GetCustomerFactors(Integer.parseInt(customerId), new OnServerResult<SailFactor[]>() {
            @Override
            public void onResult(AtiranResult<SailFactor[]> data) {
                if (data.Status == 1) {
                    status = 1;
                    if (data.Status == 1) {
                        // An empty result still goes through show() so that the list, count and
                        // total are reset to empty. Only a non-empty result is saved to
                        // AppDatabase.
                        if (data.Result.length == 0) {
                            show(new SailFactor[0]);
                            Toast.makeText(SailFactorsActivity.this.getApplicationContext(), "هیچ موردی وجود ندارد.", Toast.LENGTH_SHORT).show();
                        } else {
                            AppDatabase.saveAll(data.Result);
                            show(data.Result);
                        }
                    }
                    progressDialog.dismiss();
                    status = 0;
                } else {
                    progressDialog.dismiss();
                    status = 0;
                    Toast.makeText(getApplicationContext(), "خطا در دریافت لیست", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Shows the magnitude only, so a negative sum such as -499.6 and a positive 499.6 both display
     * as 500, always in the same red.
     */
    public void color(double temp) {
        mandeee.setText("" + format.format(Math.abs(temp)));
        mandeee.setTextColor(Color.parseColor("#ED4422"));
    }

    /**
     * A null or empty bound is replaced by a default: from becomes the CalendarTool date built
     * from 2000/1/1, and to becomes the date built from today's yyyy/MM/dd parts. Only the list
     * and count change here; the total label keeps the sum from show().
     */
    public void filterByDate(String from, String to) {
        try {

            DateTime fromDate, toDate;

            DateTime d = new DateTime();

            if (from == null || from.equals("")) {
                CalendarTool ct = new CalendarTool(2000, 1, 1);
                from = ct.getIranianDate();
            }

            if (to == null || to.equals("")) {
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String[] parts = temp.split("/");
                CalendarTool ct = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
                to = ct.getIranianDate();
            }

            CalendarTool c = new CalendarTool();
            String[] dateParams = from.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0].trim()), Integer.parseInt(dateParams[1].trim()), Integer.parseInt(dateParams[2].trim()));
            String b = StringUtils.join(c.getGregorianDate().split("/"), "-");
            fromDate = DateTime.parse(b);


            CalendarTool c2 = new CalendarTool();
            String[] dateParams2 = to.split("/");
            c2.setIranianDate(Integer.parseInt(dateParams2[0].trim()), Integer.parseInt(dateParams2[1].trim()), Integer.parseInt(dateParams2[2].trim()));
            String b2 = StringUtils.join(c2.getGregorianDate().split("/"), "-");
            toDate = DateTime.parse(b2);
            // One day is added so the range includes the whole to-day: with from and to both set
            // to day D, toDate is midnight after D.
            toDate = toDate.plusDays(1);

            sailsListTemp = new ArrayList<>();

            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");

            for (SailFactor v : sailsList) {
                CalendarTool c3 = new CalendarTool();
                String[] dateParams3 = v.Date.split("/");
                c3.setIranianDate(Integer.parseInt(dateParams3[0].trim()), Integer.parseInt(dateParams3[1].trim()), Integer.parseInt(dateParams3[2].trim()));
                String gd3 = c3.getGregorianDate();
                // The time 00:00:01 puts each factor just after its day's midnight, so a factor on
                // the from-day passes the strict isAfter test. For from = to = D, a factor dated D
                // gives D 00:00:01, which is after D 00:00 and before the next day's midnight, so
                // it is kept.
                DateTime dt = dtf.parseDateTime(gd3 + " 00:00:01");
                if (dt.isAfter(fromDate.getMillis()) && dt.isBefore(toDate.getMillis())) {
                    sailsListTemp.add(v);
                }
            }


            actAdapter.clear();
            actAdapter.addAll(sailsListTemp);
            actAdapter.notifyDataSetChanged();
            num.setText("(" + actAdapter.getCount() + ")");

        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * If the field already holds a slash date, the dialog opens on that date; otherwise it opens
     * on today. The converted Gregorian date is moved to 12:00, so the timestamp given to
     * PersianCalendar is midday of that day rather than its midnight.
     */
    public void showDatePicker(TextView src) {
        String date = src.getText().toString();
        long time = System.currentTimeMillis();
        if(date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            String b = StringUtils.join(c.getGregorianDate().split("/"), "-");
            DateTime dsf = new DateTime(b);
            time = dsf.plusHours(12).getMillis();
        }

        PersianCalendar persianCalendar = new PersianCalendar(time);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay()
        );
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        switch (currentSource) {
            case 1:
                // The picker's month is zero-based, so 1 is added; picking month index 4 on day 10
                // of year 1402 stores "1402/5/10".
                fromDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                fromDateTextView.setText(fromDateString);
                break;
            case 2:
                toDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                toDateTextView.setText(toDateString);
                break;
        }

        // It runs after either pick, so a range can be used with only one end chosen; the other
        // end is still null and filterByDate() supplies its default.
        filterByDate(fromDateString, toDateString);
    }

}
