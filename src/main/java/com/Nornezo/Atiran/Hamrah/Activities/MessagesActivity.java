/*
 * Lists messages, first from the local Message table and then, once the server answers, from the
 * server's result, which is also saved locally. messageList holds the full set and is the only
 * source for date filtering; messageListTemp is the separate list the adapter was built on. Two
 * date labels open a Persian date picker, and currentSource tells onDateSet which bound the picked
 * date belongs to. Each pick stores the Persian date string for that bound and refilters
 * messageList. Every comparison is done in Gregorian time through CalendarTool and Joda.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Message;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.AppDatabase;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.adapter.listview.MyAdapter;
import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class MessagesActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    public static final String EXTRA_VISIT = "visit";

    SwipeRefreshLayout mSwipeRefreshLayout;
    ListView listView;
    /**
     * Unfiltered messages; filtering reads from here and never changes it.
     */
    List<Message> messageList = new ArrayList<>();
    /**
     * Backing list handed to the adapter at construction; refreshed from messageList after a
     * successful load.
     */
    List<Message> messageListTemp = new ArrayList<>();
    MyAdapter<Message> visAdapter;
    TextView messageNum;
    TextView fromDateTextView;
    TextView toDateTextView;
    String fromDateString;
    String toDateString;
    /**
     * 0 before any label is tapped, 1 for the from-date label, 2 for the to-date label.
     */
    private int currentSource = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        fromDateTextView = findViewById(R.id.fromDate);
        toDateTextView = findViewById(R.id.toDate);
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

        RelativeLayout back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        messageNum = findViewById(R.id.visitsNum);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        // Local rows are shown at once so the list is filled before the network answers.
        messageList = SQLite.select().from(Message.class).queryList();
        listView = findViewById(R.id.main_table);
        messageListTemp.addAll(messageList);
        visAdapter = new MyAdapter<>(this, R.layout.message_item_layout,
                Message.MessageHolder.class, messageListTemp);
        listView.setAdapter(visAdapter);
        messageNum.setText("(" + visAdapter.getCount() + ")");

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadOnline();
                // The swipe spinner is cleared immediately; the wait dialog set in loadOnline
                // stands in for progress.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        loadOnline();
    }

    public void loadOnline() {
        ServerMethods.setProgressDialog(MyAppDialog.showWaitProgress(this));
        ServerMethods.GetVisitorMessages(new OnServerResult<Message[]>() {
            @Override
            public void onResult(AtiranResult<Message[]> data) {
                Log.i("fgdsfgdfgfgf", String.valueOf(data));
                // On a null or invalid result nothing changes, so the list keeps showing the local
                // rows.
                if (data != null && data.isValid()) {
                    // Results are saved before the in-memory lists are replaced.
                    AppDatabase.saveAll(data.Result);
                    // The server result replaces both lists, so a date filter still shown in the
                    // labels is no longer applied until a date is picked again.
                    messageList.clear();
                    Collections.addAll(messageList, data.Result);
                    messageListTemp.clear();
                    messageListTemp.addAll(messageList);
                    visAdapter.notifyDataSetChanged();
                    messageNum.setText("(" + visAdapter.getCount() + ")");
                }
            }
        });
    }

    public void filterByDate(String f, String t) {
        DateTime fromDate;
        DateTime toDate;

        try {
            DateTimeFormatter dtf;
            DateTime d = new DateTime();
            // Both defaults feed Gregorian year, month and day into the CalendarTool constructor
            // and read back an Iranian y/m/d string. The strings then go through the same parsing
            // as picked dates: the earliest bound is 2000-01-01, the latest is today.
            if (f == null || f.equals(""))
                f = new CalendarTool(2000, 1, 1).getIranianDate();

            if (t == null || t.equals("")) {
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String[] parts = temp.split("/");
                t = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2])).getIranianDate();
            }

            CalendarTool c = new CalendarTool();
            String[] dateParams = f.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            // CalendarTool gives a slash-separated Gregorian date; the slashes become dashes so
            // Joda's ISO DateTime.parse accepts it, giving midnight of that day.
            String date = StringUtils.join(c.getGregorianDate().split("/"),"-");
            fromDate = DateTime.parse(date);

            CalendarTool c3 = new CalendarTool();
            String[] dateParams3 = t.split("/");
            c3.setIranianDate(Integer.parseInt(dateParams3[0]), Integer.parseInt(dateParams3[1]), Integer.parseInt(dateParams3[2]));
            String date3 = StringUtils.join(c3.getGregorianDate().split("/"),"-");
            toDate = DateTime.parse(date3);
            // the end date is inclusive
            toDate = toDate.plusDays(1);

            List<Message> filtered = new ArrayList<>();
            dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
            for (Message v : messageList) {
                // Stored dates are Iranian y/m/d, with spaces around parts tolerated by trim();
                // createTime must match HH:mm:ss for the parse below.
                String[] dateParts = v.getCreateDate().split("/");
                CalendarTool c2 = new CalendarTool();
                c2.setIranianDate(Integer.parseInt(dateParts[0].trim()), Integer.parseInt(dateParts[1].trim()), Integer.parseInt(dateParts[2].trim()));
                date = c2.getGregorianDate();
                DateTime dt = dtf.parseDateTime(date + " " + v.getCreateTime());
                // Both bounds are strict: with the to-date pushed one day ahead, a message at
                // 23:59:59 on the to-date is kept. One at exactly 00:00:00 on the from-date is
                // dropped.
                if (dt.isAfter(fromDate.getMillis()) && dt.isBefore(toDate.getMillis()))
                    filtered.add(v);
            }
            // Only the adapter's contents are replaced, so the next filter again starts from the
            // full messageList.
            visAdapter.clear();
            visAdapter.addAll(filtered);
            visAdapter.notifyDataSetChanged();
            messageNum.setText("(" + visAdapter.getCount() + ")");

        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }


    }

    public void showDatePicker(TextView src) {
        String date = src.getText().toString();
        long time = System.currentTimeMillis();
        // A label without a slash, such as its initial text, opens the picker on today.
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            String datet = StringUtils.join(c.getGregorianDate().split("/"),"-");
            DateTime dsf = new DateTime(datet);
            // Shifting to midday keeps the instant twelve hours from either day boundary.
            time = dsf.plusHours(12).getMillis();
        }
        PersianCalendar persianCalendar = new PersianCalendar(time);
        final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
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
            case 1: {
                // onDateSet's month is zero-based, hence +1: year 1402, monthOfYear 0, day 5 gives
                // "1402/1/5".
                this.fromDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                fromDateTextView.setText(fromDateString);
                break;
            }
            case 2: {
                this.toDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                toDateTextView.setText(toDateString);
                break;
            }
        }
        // A bound not yet picked is still null here, and filterByDate replaces it with its
        // default.
        filterByDate(fromDateString, toDateString);
    }
}
