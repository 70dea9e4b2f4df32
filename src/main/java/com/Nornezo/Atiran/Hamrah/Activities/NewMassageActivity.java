/*
 * Lists the NewMassage rows stored in the local SQLite table and lets the user sync more from the
 * server for a chosen Persian-calendar date range. onCreate loads the table into adapter_payam,
 * sets the default range and wires the date fields, the back button, pull-to-refresh and row taps.
 * A tap opens RunDialog_Massage, which shows the message and marks it read in the database. The
 * shared field currentSource tells the date-picker callback which range field to update, so each
 * click listener sets it before calling showDatePicker.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Nornezo.Atiran.Hamrah.Adapters.adapter_payam;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class NewMassageActivity extends AppCompatActivity {

    adapter_payam adapter;
    RecyclerView main_table;
    TextView  visitsNum;
    SwipeRefreshLayout mSwipeRefreshLayout;

    RelativeLayout   back ;

    TextView fromDateTextView;
    TextView toDateTextView;
    /**
     * Which date field the open picker edits: 1 means from, 2 means to, and 0 (before any click)
     * makes the picker callback change nothing.
     */
    private int currentSource = 0;

    /**
     * Persian dates in "yyyy/MM/dd" form that loadOnline sends as the range; set in onCreate and
     * overwritten by the picker callback.
     */
    String  fromDateString;
    String  toDateString;

    /**
     * Shows a dialog that the user cannot cancel, so only the submit_22 button closes it. If the
     * message is unread, it then finds the stored row with the same RowID, saves it as read and
     * redraws the list.
     */
    void RunDialog_Massage(final NewMassage massage) {
        final Dialog DD = new Dialog(this);
        Boolean b=true;
        DD.requestWindowFeature(DD.getWindow().FEATURE_NO_TITLE);
        DD.setContentView(R.layout.massage_layout);
        DD.setCancelable(false);
        DD.show();
        TextView Ttile = (TextView)DD.findViewById(R.id.textView16);
        TextView Text = (TextView)DD.findViewById(R.id.textView18);

        // An empty title or body shows a fixed placeholder text instead of a blank view.
        if (massage.getTitle().isEmpty())
            Ttile.setText("نامشخص");
        else
            Ttile.setText(massage.getTitle());

        if (massage.getMessage().isEmpty())
            Text.setText("نامشخص");
        else
            Text.setText(massage.getMessage());

        DD.findViewById(R.id.submit_22).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DD.dismiss();
            }
        });
        // Sizes the window after show(): full width, height wrapping the content, centered on
        // screen.
        DD.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DD.getWindow().setGravity(Gravity.CENTER);


        // Mark the message as read in the database and in the adapter
        if (!massage.getReadmaassage()) {

            // The whole table is read and matched by RowID; the loop returns after the first
            // match, so at most one row is saved.
            List<NewMassage>datag = SQLite.select().from(NewMassage.class).queryList();

            for (int ii=0;ii<datag.size();ii++) {
                if (datag.get(ii).getRowID().equals(massage.getRowID())) {
                    datag.get(ii).setReadmaassage(b);
                    datag.get(ii).save();
                    // The clicked object is flagged as well, so the redraw shows it as read
                    // without reloading the table.
                    massage.setReadmaassage(b);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }

    }



    /**
     * Opens the Persian date picker at the date shown in src, or at the current time if that text
     * has no "/". For example, "1399/05/10" is split into 1399, 5 and 10 and converted to a
     * Gregorian date by CalendarTool.
     */
    public void showDatePicker(final TextView src)
    {
        final String date = src.getText().toString();
        long time = System.currentTimeMillis();

        if (date.contains("/"))
        {
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));

            // The Gregorian "y/m/d" string is rejoined with dashes so DateTime can parse it.
            // Twelve hours are then added so the time falls at midday of that day.
            DateTime dsf = new DateTime(StringUtils.join(c.getGregorianDate().split("/"), "-"));
            time = dsf.plusHours(12).getMillis();
        }

        PersianCalendar persianCalendar = new PersianCalendar(time);

        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                // The picker gives a zero-based month, so 0 becomes 1 before formatting.
                monthOfYear++;
                switch (currentSource)
                {
                    case 1:
                        fromDateString = Convert_DATE2(String.valueOf(dayOfMonth), String.valueOf(monthOfYear), String.valueOf(year));
                        fromDateTextView.setText(fromDateString);
                        break;
                    case 2:
                        toDateString = Convert_DATE2(String.valueOf(dayOfMonth), String.valueOf(monthOfYear), String.valueOf(year));
                        toDateTextView.setText(toDateString);
                        break;
                }

            }
        },persianCalendar.getPersianYear(),persianCalendar.getPersianMonth(),persianCalendar.getPersianDay());
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }



    /**
     * Pads day and month to two digits and returns year first, for example ("5", "3", "1400")
     * gives "1400/03/05". The arguments come in day, month, year order, unlike the output.
     */
    String Convert_DATE2(String day, String month, String year)
    {
        String temp_day;
        String temp_mont;

        if (day.length() == 1)
            temp_day = "0" + day;
        else
            temp_day = day;
        if (month.length() == 1)
            temp_mont = "0" + month;
        else
            temp_mont = month;
        return (year + "/" + temp_mont + "/" + temp_day).toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_massage);

        fromDateTextView = (TextView)findViewById(R.id.fromDate);
        toDateTextView = (TextView)findViewById(R.id.toDate);



        back =(RelativeLayout)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        long time = System.currentTimeMillis();
        PersianCalendar p = new PersianCalendar(time);

        // The default range runs from a fixed start date to today. The month gets +1 because
        // PersianCalendar's month here is zero-based, as in the picker callback.
        fromDateString = "1390/01/01";
        toDateString = Convert_DATE2(String.valueOf(p.getPersianDay()), String.valueOf(p.getPersianMonth() + 1), String.valueOf(p.getPersianYear()));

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





        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // The spinner is stopped right after loadOnline is called, without waiting for its
        // onResult or onFail.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               loadOnline();
               mSwipeRefreshLayout.setRefreshing(false);
            }
        });


        adapter = new adapter_payam();
        main_table = (RecyclerView)findViewById(R.id.main_table);
        visitsNum = (TextView)findViewById(R.id.visitsNum);

        main_table.setAdapter(adapter);


        // The local table is read once here. The adapter keeps this list, and loadOnline later
        // appends to it.
        ArrayList<NewMassage>datag = (ArrayList<NewMassage>) SQLite.select().from(NewMassage.class).queryList();
        adapter.setMydata(datag);
        adapter.notifyDataSetChanged();

        // The count shows only the rows loaded at startup.
        visitsNum.setText("("+datag.size()+")");


        adapter.onclicc(new adapter_payam.find() {
            @Override
            public void Clicc(NewMassage ss) {
                   RunDialog_Massage(ss);
            }
        });


    }


    /**
     * Requests messages between fromDateString and toDateString. A null result or a Status other
     * than 1 is ignored.
     */
    public void loadOnline()
    {

        ServerMethods.GetMessageFilter(new OnServerResult<List<NewMassage>>() {


            @Override
            public void onResult(final AtiranResult<List<NewMassage>> data) {
                if (data == null)
                    return;

                if (data.Status == 1)
                {

                    // Each incoming message is compared by RowID against every row already in the
                    // adapter. Only unseen ones are saved and appended; existing rows are left
                    // unchanged.
                    for (NewMassage newMassage : data.Result) {

                        boolean Flag =false;

                        for (NewMassage oldMassage : adapter.getMydata()) {


                            if (newMassage.getRowID().equals(oldMassage.getRowID())) {
                                Flag = true;
                                break;
                            }
                        }

                        if (!Flag) {
                            // A new message with the forced-update flag sets the "Forceupdate"
                            // preference to true.
                            if ( newMassage.getForcedUpdate() )
                                App.sp.edit().putBoolean("Forceupdate", true).apply();

                            newMassage.save();
                            adapter.getMydata().add(newMassage);

                        }
                    }

                    adapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی تنظیمات", Toast.LENGTH_SHORT).show();


            }

        },fromDateString,toDateString);
    }


}
