/*
 * Lists a customer's NotPaidFactor items, lets the user type a received amount for each factor
 * plus one extra amount, and keeps running totals. update() fetches the items from
 * ServerMethods.GetNotPaidFactors using the intent type as the number. When the intent carries
 * sentFlag, it instead redraws the amounts already held by NewPishDaryaftActivity as a read-only
 * list. Every edit is pushed straight into NewPishDaryaftActivity's static state
 * (addDaryaftForFactor and extraFactorPrice), and claculateTotalDaryaft recomputes both totals
 * from that state, so the totals also count rows hidden by the date filter. actList holds the full
 * fetched list, and filterByDate redraws the part of it that falls between the Iranian from and to
 * dates chosen in the picker.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NotPaidFactor;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftMultiFactor;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.Nornezo.Atiran.Hamrah.util.CustomKeyboard;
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

/**
 * Acts as its own date picker listener, so onDateSet receives the picks for both the from and the
 * to field.
 */
public class NotPaidFactorsActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    public static EditText editText;
    /**
     * Set to 1 after a successful fetch and to 0 after a server-reported failure; onFail leaves it
     * unchanged. Being static, it is shared by every instance of this activity.
     */
    static int status = 0;
    LinearLayout actlist;
    RelativeLayout back;
    NumberFormat format;
    Currency currency;
    Intent intent;
    String k;
    ServerMethods serverMethods = new ServerMethods();
    /**
     * Holds the subset last produced by filterByDate.
     */
    ArrayList<NotPaidFactor> visitListToShow = new ArrayList<>();
    /**
     * Full list from the latest fetch. filterByDate always filters this list, and only show calls
     * with callDateFilter true replace it, so redrawing a filtered subset never shrinks the
     * source.
     */
    ArrayList<NotPaidFactor> actList = new ArrayList<>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    View dividerVisit;
    TextView fromDateTextView, toDateTextView;
    RelativeLayout bottomLayout;

    EditText price;
    TextView daryaftiFactor, totalDaryafti, custNameTextView;

    /**
     * Last per-row amount field that gained focus; hardware keys go here when the price field
     * isn't focused.
     */
    EditText focusedView;


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only key codes listed in App.keyCodes are handled. Back closes the screen through
        // onBackPressed. Any other listed key goes to CustomKeyboard for the price field first,
        // otherwise for the last focused row field. super.onKeyUp runs in every case.
        if (App.keyCodes.contains(keyCode)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
            } else {
                if (price.isFocused()) {
                    CustomKeyboard.handleKey(price, keyCode, true);
                } else if (focusedView != null) {
                    CustomKeyboard.handleKey(focusedView, keyCode, true);
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getResources().getBoolean(R.bool.isTablet);
        setContentView(R.layout.activity_not_paid_factors);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        new CustomKeyboard<>(this, false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        intent = getIntent();

        price = (EditText) findViewById(R.id.price);
        price.clearFocus();
        totalDaryafti = (TextView) findViewById(R.id.totalDaryafti);
        daryaftiFactor = (TextView) findViewById(R.id.daryaftiFacotr);
        back = (RelativeLayout) findViewById(R.id.back);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);

        custNameTextView = (TextView) findViewById(R.id.custName);

        App.disableKeyboard(price);

        back.setOnClickListener(v -> onBackPressed());

        actlist = (LinearLayout) findViewById(R.id.main_table);

        fromDateTextView = (TextView) findViewById(R.id.fromDate);
        toDateTextView = (TextView) findViewById(R.id.toDate);

        // currentSource tells onDateSet which field the picked date belongs to: 1 for from, 2 for
        // to.
        fromDateTextView.setOnClickListener(v -> {
            currentSource = 1;
            showDatePicker(fromDateTextView);
        });

        toDateTextView.setOnClickListener(v -> {
            currentSource = 2;
            showDatePicker(toDateTextView);
        });


        String custName = getIntent().getStringExtra("custName");

        custNameTextView.setText(custName);

        // Formats whole numbers with the IRR currency set; show recreates an identical formatter
        // for each row.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);


        price.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (arg0 != null && !arg0.toString().isEmpty()) {
                    // Commas and dots are stripped before parsing, so "1,250" becomes 1250; text
                    // that still isn't a plain long makes Long.parseLong throw. Empty text resets
                    // the extra amount to 0.
                    NewPishDaryaftActivity.extraFactorPrice = Long.parseLong(arg0.toString().replace(",", "").replace(".", ""));
                } else {
                    NewPishDaryaftActivity.extraFactorPrice = 0L;
                }

                claculateTotalDaryaft();
            }
        });


        // Runs after the watcher is attached, so writing the stored extra amount into price also
        // fires the watcher, which parses it back into extraFactorPrice and recalculates. format
        // must already exist here because claculateTotalDaryaft uses it.
        initTotalDaryaft();
        update();


        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                update();

                // The spinner is cleared at once; update's own progress dialog covers the wait for
                // the server.
                mSwipeRefreshLayout.setRefreshing(false);

            }
        });

    }

    public void show(NotPaidFactor[] myActss) {
        show(myActss, true);
    }

    public void show(NotPaidFactor[] myActss, boolean callDateFilter) {
        show(myActss, callDateFilter, false);
    }

    /**
     * Redraws actlist from the given array. With callDateFilter true, the array first becomes the
     * new actList; once drawn, it is immediately replaced by filterByDate's subset for the current
     * from and to strings. With justShow true, rows are read-only, items with a null or zero
     * Daryafti are skipped, dates and amounts show "--" and the price field is disabled.
     */
    public void show(NotPaidFactor[] myActss, boolean callDateFilter, boolean justShow) {

        if (callDateFilter) actList = new ArrayList<>();
        actlist.removeAllViews();

        getIntent().getType();

        // apply amounts already entered for each factor
        for (NotPaidFactor chk : myActss) {
            // The first stored entry with the same Shfacfo wins, so amounts entered earlier
            // survive a refresh or a filter redraw.
            for (PishDaryaftMultiFactor item : NewPishDaryaftActivity.getMultiFactors()) {
                if (item.Shfacfo == chk.Shfacfo) {
                    chk.Daryafti = item.Price;
                    break;
                }
            }

            if (callDateFilter) actList.add(chk);
        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (final NotPaidFactor item : myActss) {
            if (justShow) {
                if (item.Daryafti == null) {
                    continue;
                } else {
                    if (item.Daryafti == 0) {
                        continue;
                    }
                }
            }

            final View v = inflater.inflate(R.layout.notpaid_factor_list_item, null);


            TextView mande = (TextView) v.findViewById(R.id.mande);
            final EditText mabDaryaft = (EditText) v.findViewById(R.id.mabDaryafti);

            TextView mabFactor = (TextView) v.findViewById(R.id.mabFactor);
            TextView factorDate = (TextView) v.findViewById(R.id.factorDate);
            TextView sarDate = (TextView) v.findViewById(R.id.sarDate);
            TextView shFactor = (TextView) v.findViewById(R.id.shFactor);

            format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(0);
            currency = Currency.getInstance("IRR");
            format.setCurrency(currency);

            if (justShow) {

                factorDate.setText("--");
                sarDate.setText("--");

            } else {

                sarDate.setText(item.SarDate);
                factorDate.setText(item.Date);
            }

            shFactor.setText(item.Shfacfo + "");


            if (item.Daryafti == null) {
                mabDaryaft.setText("0");
            } else {
                mabDaryaft.setText("" + item.Daryafti);
            }


            // Rows rely on the app's own key handling instead of the soft keyboard;
            // setShowSoftInputOnFocus exists only from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                mabDaryaft.setShowSoftInputOnFocus(false);

            App.disableKeyboard(mabDaryaft);


            if (!justShow) {

                // Remembering the focused row lets onKeyUp route hardware keys to it.
                mabDaryaft.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View arg0, boolean arg1) {
                        if (arg1)
                            focusedView = mabDaryaft;
                    }
                });

                mabDaryaft.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1,
                                                  int arg2, int arg3) {
                    }

                    @Override
                    public void afterTextChanged(Editable arg0) {
                        // An empty field counts as 0. Every outcome is written to
                        // NewPishDaryaftActivity through addDaryaftForFactor before the totals are
                        // recalculated.
                        if (!arg0.toString().isEmpty()) {
                            item.Daryafti = Long.parseLong(arg0.toString().replace(",", "").replace(".", ""));
                            // A null Remain means no cap. Above the cap, the clear and insert
                            // re-enter this watcher, which sets Daryafti to 0 and records it. For
                            // example, Remain 500 and input 700 end with the field showing 0 and 0
                            // recorded for that Shfacfo.
                            if (item.Remain != null && item.Daryafti > item.Remain) {
                                Toast.makeText(NotPaidFactorsActivity.this, "مبلغ پرداختی نمیتواند از مانده بیشتر باشد", Toast.LENGTH_LONG).show();
                                arg0.clear();
                                arg0.insert(0, "0");
                            }
                        } else {
                            item.Daryafti = (long) 0;
                        }
                        NewPishDaryaftActivity.addDaryaftForFactor(item.Shfacfo, item.Daryafti);
                        claculateTotalDaryaft();
                    }

                });

                if (item.Total != null) {
                    mabFactor.setText("" + format.format(item.Total));
                } else {
                    mabFactor.setText("0");
                }

                if (item.Remain != null) {
                    mande.setText("" + format.format(item.Remain));
                } else {
                    mande.setText("0");
                }
            } else {
                mabFactor.setText("--");
                mande.setText("--");
                mabDaryaft.setEnabled(false);
                // Hides the activity's custom keyboard view; this runs once for each row drawn.
                findViewById(R.id.customeKeyboard).setVisibility(View.GONE);
            }

            actlist.addView(v);
        }

        if (callDateFilter) {
            // Reached only for a fresh array. filterByDate calls back into show with
            // callDateFilter false, so this doesn't recurse.
            filterByDate(fromDateString, toDateString);
        }

        price.setEnabled(!justShow);
    }

    private void initTotalDaryaft() {
        // Only a positive stored extra amount is copied into price, so the field stays empty
        // otherwise; the totals are calculated either way.
        if (NewPishDaryaftActivity.extraFactorPrice > 0) {
            price.setText(NewPishDaryaftActivity.extraFactorPrice + "");
        }
        claculateTotalDaryaft();
    }

    /**
     * Sums Price over every stored entry, whether or not its row is on screen, into
     * daryaftiFactor; totalDaryafti adds extraFactorPrice to that sum. Entries of 1000 and 2500
     * with an extra 500 give 3500 and 4000 before formatting.
     */
    public void claculateTotalDaryaft() {
        double prices = 0;
        for (PishDaryaftMultiFactor item : NewPishDaryaftActivity.getMultiFactors()) {
            double price = item.Price;
            prices = prices + price;
        }

        daryaftiFactor.setText(format.format(prices));
        totalDaryafti.setText(format.format(prices + NewPishDaryaftActivity.extraFactorPrice));
    }

    public void update() {
        // The intent type carries the number sent to GetNotPaidFactors; Integer.parseInt throws if
        // it is null or not numeric.
        String shmosh = getIntent().getType();
        // With sentFlag, no server call is made and the stored entries are shown read-only.
        if (intent.hasExtra("sentFlag")) {
            show(NewPishDaryaftActivity.getMultiFactors());
        } else {
            final ProgressDialog p = MyAppDialog.showWaitProgress(this);
            ServerMethods.GetNotPaidFactors(Integer.parseInt(shmosh), new OnServerResult<NotPaidFactor[]>() {
                @Override
                public void onResult(AtiranResult<NotPaidFactor[]> data) {

                    if (data.Status == 1) {

                        status = 1;

                        // The one-argument show rebuilds actList and applies the current date
                        // filter.
                        show(data.Result);

                        if (data.Result.length == 0) {
                            Toast.makeText(getApplicationContext(), "هیچ موردی وجود ندارد.", Toast.LENGTH_SHORT).show();
                        }

                        p.dismiss();

                    } else {
                        p.dismiss();
                        status = 0;
                        Toast.makeText(getApplicationContext(), "خطا در دریافت لیست", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(OnServerResult.ResponseStatus rs) {
                    super.onFail(rs);
                    // Only the dialog is dismissed here; status and the list stay as they were.
                    p.dismiss();
                }
            });
        }
    }

    private void show(List<PishDaryaftMultiFactor> multiFactorList) {

        // Each stored entry becomes a NotPaidFactor that carries only its Shfacfo, with its Price
        // as Daryafti. The zero totals and "0" dates are never displayed or parsed, because
        // justShow replaces them with "--" and callDateFilter is false.
        NotPaidFactor[] notPaidFactors = new NotPaidFactor[multiFactorList.size()];
        for (int i = 0; i < multiFactorList.size(); i++) {
            notPaidFactors[i] = new NotPaidFactor();
            notPaidFactors[i].Daryafti = multiFactorList.get(i).Price;
            notPaidFactors[i].Shfacfo = multiFactorList.get(i).Shfacfo;
            notPaidFactors[i].Remain = (long) 0;
            notPaidFactors[i].Total = (long) 0;
            notPaidFactors[i].Date = "0";
            notPaidFactors[i].SarDate = "0";

        }

        show(notPaidFactors, false, true);
    }

    /* DatePicker */
    private int currentSource = 0;
    /**
     * Last picked bounds as Iranian year/month/day strings; while they are null, filterByDate
     * substitutes defaults.
     */
    String fromDateString, toDateString;

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is raised by 1 before being written out, so month index 0 is stored
        // as 1; showDatePicker and filterByDate parse these strings back.
        monthOfYear = monthOfYear + 1;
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
        // In sentFlag mode actList is never filled, so filtering is skipped.
        if (!intent.hasExtra("sentFlag")) {
            filterByDate(fromDateString, toDateString);
        }
    }

    public void filterByDate(String from, String to) {
        try {

            DateTime d = new DateTime();

            // A missing bound is filled in: from with CalendarTool's Iranian form of year 2000,
            // month 1, day 1, and to with today's Gregorian date converted the same way.
            if (from == null || from.equals("")) {
                CalendarTool ct = new CalendarTool(2000, 1, 1);
                from = ct.getIranianDate();
            }
            if (to == null || to.equals("")) {
                DateTimeFormatter dtfOut = DateTimeFormat.forPattern("yyyy/MM/dd");
                String temp = d.toString(dtfOut);
                String[] parts = temp.split("/");
                CalendarTool ct = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
                to = ct.getIranianDate();
            }

            CalendarTool c = new CalendarTool();
            String[] dateParams = from.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            // getGregorianDate's slashes become dashes so DateTime.parse can read the date, giving
            // the start of that day.
            String date = StringUtils.join(c.getGregorianDate().split("/"), "-");
            DateTime fromDate = DateTime.parse(date);

            CalendarTool c3 = new CalendarTool();
            String[] dateParams3 = to.split("/");
            c3.setIranianDate(Integer.parseInt(dateParams3[0]), Integer.parseInt(dateParams3[1]), Integer.parseInt(dateParams3[2]));
            String date3 = StringUtils.join(c3.getGregorianDate().split("/"), "-");
            DateTime toDate = DateTime.parse(date3);

            // One day is added, so the to bound is the start of the next day and factors dated on
            // the to day fall inside.
            toDate = toDate.plusDays(1);
            ArrayList<NotPaidFactor> visitListTemp = new ArrayList<>();

            for (NotPaidFactor v : actList) {


                CalendarTool c2 = new CalendarTool();
                // Each factor's Date is read as an Iranian year/month/day, with each part trimmed.
                String[] dateParams2 = v.Date.split("/");
                String s = dateParams2[0].trim();
                c2.setIranianDate(Integer.parseInt(s), Integer.parseInt(dateParams2[1].trim()), Integer.parseInt(dateParams2[2].trim()));
                String date2 = c2.getGregorianDate();


                DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
                // Ten seconds past midnight keeps a factor dated on the from day strictly after
                // fromDate, because isAfter and isBefore exclude equal instants. With from and to
                // on the same day, the window runs from that midnight to the next and the factor
                // is kept.
                DateTime dt = dtf.parseDateTime(date2 + " 00:00:10");

                if ((dt.isAfter(fromDate.getMillis()) && dt.isBefore(toDate.getMillis()))) {
                    visitListTemp.add(v);
                }
            }
            visitListToShow = visitListTemp;

            NotPaidFactor[] myVisitList = new NotPaidFactor[visitListTemp.size()];
            // callDateFilter false keeps actList as the full list for the next filter.
            show(visitListToShow.toArray(myVisitList), false);
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }
    }


    public void showDatePicker(final TextView src) {
        String date = src.getText().toString();
        long time = System.currentTimeMillis();
        // Text in the field is read as an Iranian year/month/day and converted to Gregorian for
        // DateTime.
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            DateTime dsf = new DateTime(StringUtils.join(c.getGregorianDate().split("/"), "-"));
            // The picker opens at noon of the date already shown in the field.
            // With no date shown, it opens at the current time.
            time = dsf.plusHours(12).getMillis();
        }
        // PersianCalendar turns the chosen instant back into the Persian year, month and day that
        // preselect the picker; the pick comes back through onDateSet.
        PersianCalendar persianCalendar = new PersianCalendar(time);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                this,
                persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay());

        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with no data, because entered amounts were already written to
        // NewPishDaryaftActivity's static state as they were typed.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
