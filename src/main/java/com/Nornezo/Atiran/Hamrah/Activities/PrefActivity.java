/*
 * Shows a settings screen that stacks two PrefCat sections inside a PrefSet and adds its own
 * controls: two search-count fields, three yes/no choices saved to App.sp, and two date-bounded
 * delete actions. onCreate reads the stored values into the views and wires every listener. It
 * then builds the PrefSet, whose getCats returns the cats list filled just before. Each delete
 * button asks for confirmation in a MyAppDialog, then calls filterByDate for sent Visit rows or
 * filterByDate_Massages for read NewMassage rows. The upper bound comes from the date text that a
 * Persian date picker fills in, and leaving the screen returns RESULT_OK.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage_Table;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.Nornezo.Atiran.Hamrah.util.pref.ActivationPrefCat;
import com.Nornezo.Atiran.Hamrah.util.pref.PrefCat;
import com.Nornezo.Atiran.Hamrah.util.pref.PrefSet;
import com.Nornezo.Atiran.Hamrah.util.pref.SyncerPrefCat;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class PrefActivity extends AppCompatActivity {
    /**
     * PrefCat sections handed to the PrefSet; getCats returns this list itself, so it must be
     * filled before the PrefSet is created in onCreate.
     */
    ArrayList<PrefCat> cats;

    LinearLayout boxDisCount;
    PrefSet prefSet;
    Button button4_del_massage;
    Button button4_del;
    TextView textView14_massage;
    Button btn_prize_print, btn_prize_print2, btn_prize_print2_3, btn_search, btn_search_Customer;
    TextView textView14;
    ImageView imageView2_date_Massage, imageView2_date;
    /**
     * Today's Persian date, used only in onCreate to seed both date labels.
     */
    PersianCalendar persianCalendar2;
    /**
     * Overwritten by each filterByDate call with all sent visits and only read inside that call.
     */
    List<Visit> visitList = new ArrayList<>();
    /**
     * Overwritten by each filterByDate_Massages call with all read messages.
     */
    List<NewMassage> AllMassae = new ArrayList<>();
    /**
     * Last date picked for the visit delete; the delete action itself reads textView14.
     */
    String DateTemp = "";
    String DateTemp_Massage = "";
    /**
     * Stored print and scanner choices, read from App.sp in onCreate and used only to pre-check
     * the radio buttons.
     */
    boolean btn_prize_print_flag, btn_prize_print_flag2, btn_prize_print_flag2_3;
    RadioButton YesPrint, YesPrint2, NoPrint, NoPrint2, YesScanner, NoScanner;
    EditText edt_counter_search, editTextTextPersonName_Customer;

    /**
     * Defaults of 100 hold until onCreate replaces them with the stored values.
     */
    int iCounter_Search = 100;
    int iCounter_Search_Customer = 100;
    int TypeScanner = 0;

    // Deletes sent visits whose Iranian date lies within the given range
    public void filterByDate(String fromdate, String todate) {
        try {
            // Only visits whose Sent is not 0 are candidates; the whole list is loaded and then
            // filtered by date in memory.
            visitList = SQLite
                    .select()
                    .from(Visit.class)
                    .where(Visit_Table.Sent.notEq(Long.valueOf(0)))
                    .queryList();
            DateTime d = new DateTime();
            // A null or empty lower bound falls back to the Iranian date that CalendarTool gives
            // for 2000/1/1.
            if (fromdate == null || fromdate.equals("")) {
                CalendarTool ct = new CalendarTool(2000, 1, 1);
                fromdate = ct.getIranianDate();
            }
            // A null or empty upper bound becomes today: today's Gregorian yyyy/MM/dd is split and
            // converted to an Iranian date, so both bounds go through the same conversion below.
            if (todate == null || todate.equals("")) {
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String[] par = temp.split("/");

                CalendarTool ct = new CalendarTool(Integer.valueOf(par[0]), Integer.valueOf(par[1]), Integer.valueOf(par[2]));
                todate = ct.getIranianDate();
            }

            CalendarTool c = new CalendarTool();
            // The bound goes from Iranian to Gregorian, then its slashes become dashes so
            // DateTime.parse can read it; a Gregorian 2012/01/01 becomes 2012-01-01 at midnight
            // local time.
            String[] date = fromdate.split("/");
            c.setIranianDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
            String dateenglish = c.getGregorianDate();
            String[] finaldate = dateenglish.split("/");
            dateenglish = StringUtils.join(finaldate, "-");
            DateTime fromDate = DateTime.parse(dateenglish);

            CalendarTool c3 = new CalendarTool();
            String[] date3 = todate.split("/");
            c3.setIranianDate(Integer.parseInt(date3[0]), Integer.parseInt(date3[1]), Integer.parseInt(date3[2]));
            String dateenglish3 = c3.getGregorianDate();
            String[] finaldate3 = dateenglish3.split("/");
            dateenglish3 = StringUtils.join(finaldate3, "-");
            DateTime toDate = DateTime.parse(dateenglish3);

            // Moving the upper bound to midnight of the next day lets visits at any time on the
            // last day pass the strict isBefore test below; with todate 1402/03/05 the cutoff is
            // the start of the Gregorian day matching 1402/03/06.
            toDate = toDate.plusDays(1);
            List<Visit> visitstemp = new ArrayList<>();

            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
            boolean flag = false;
            for (Visit v : visitList) {
                CalendarTool c2 = new CalendarTool();
                String[] date2 = v.getStopIranianDate().split("/");
                // Each visit's moment is built from its stop date and its start time, with spaces
                // trimmed around the date parts.
                c2.setIranianDate(Integer.parseInt(date2[0].trim()), Integer.parseInt(date2[1].trim()), Integer.parseInt(date2[2].trim()));
                dateenglish = c2.getGregorianDate();
                String[] timeparts = v.starttime.split(":");
                // Single-digit hours get a leading zero so the HH pattern parses; starttime 9:05
                // gives 09:05:00, and the seconds are always 00.
                if (timeparts[0].length() == 1) timeparts[0] = "0" + timeparts[0];

                DateTime dt = dtf.parseDateTime(dateenglish + " " + timeparts[0] + ":" + timeparts[1] + ":00");
                // Both bounds are exclusive, so a visit stamped exactly at midnight of fromdate is
                // kept.
                if (dt.isAfter(fromDate.getMillis()) && dt.isBefore(toDate.getMillis())) {
                    flag = true;
                    // Rows are deleted one at a time by dbId; flag records that at least one
                    // matched.
                    SQLite.delete()
                            .from(Visit.class)
                            .where(Visit_Table.dbId.eq(v.dbId))
                            .execute();
                    Toast.makeText(FlowManager.getContext(), "ویزیت های ارسال شده حذف شد", Toast.LENGTH_SHORT).show();

                }
            }
            // The no-match toast appears only when nothing was deleted.
            if (!flag)
                Toast.makeText(FlowManager.getContext(), "فاکتور برای حذف وجود ندارد", Toast.LENGTH_SHORT).show();
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a zero-padded year/MM/dd string from day, month and year, taking the day first; ("5",
     * "3", "1402") gives 1402/03/05. Only parts of length 1 are padded, so an empty part stays
     * empty.
     */
    String Convert_DATE2(String Day, String month, String year) {
        String Day2, month2;
        if (Day.length() == 1) {
            Day2 = ("0" + Day);
        } else {
            Day2 = Day;
        }

        if (month.length() == 1) {
            month2 = ("0" + month);
        } else {
            month2 = month;
        }
        return year + "/" + month2 + "/" + Day2;
    }


    /**
     * Deletes read messages whose sendDate falls between fromdate and todate, both inclusive, by
     * plain string comparison. This orders dates correctly only when sendDate and both bounds
     * share one zero-padded year/MM/dd layout; for example, 1402/03/05 sorts after 1390/10/10.
     */
    public void filterByDate_Massages(String fromdate, String todate) {
        try {
            // Only messages flagged as read are loaded, so unread ones are never deleted here.
            AllMassae = SQLite
                    .select()
                    .from(NewMassage.class)
                    .where(NewMassage_Table.readmaassage.eq(true))
                    .queryList();
            boolean flag = false;
            for (NewMassage v : AllMassae) {
                if (v.sendDate.compareTo(fromdate) >= 0 && v.sendDate.compareTo(todate) <= 0) {
                    SQLite.delete()
                            .from(NewMassage.class)
                            .where(NewMassage_Table.rowID.eq(v.rowID))
                            .execute();
                    flag = true;
                }
            }
            // A single summary toast is shown after the loop, whether or not any rows were
            // removed.
            if (!flag) {
                Toast.makeText(FlowManager.getContext(), "پیام  برای حذف وجود ندارد", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FlowManager.getContext(), "پیام های ذخیره شده حذف شد", Toast.LENGTH_SHORT).show();
            }
        } catch (IllegalArgumentException iae) {
            iae.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a Persian date picker that starts at the date in src, or at today; the chosen date is
     * written to textView14 and DateTemp.
     */
    public void showDatePicker(final TextView src) {

        String date = src.getText().toString();
        long datems = System.currentTimeMillis();
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] date_ = date.split("/");
            c.setIranianDate(Integer.parseInt(date_[0]), Integer.parseInt(date_[1]), Integer.parseInt(date_[2]));
            String todate = c.getGregorianDate();
            String[] finaldate = todate.split("/");
            todate = StringUtils.join(finaldate, "-");
            DateTime dsf = new DateTime(todate);
            // When the text holds a date, the picker opens on that day, at noon.
            // Text without "/" opens it on the current time.
            datems = dsf.plusHours(12).getMillis();
        }

        PersianCalendar persianCalendar = new PersianCalendar(datems);
        com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog = com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based, hence the +1; the parts are not
                        // padded, so 1 Khordad 1402 shows as 1402/3/1.
                        String fromDateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
                        textView14.setText(fromDateString);
                        DateTemp = fromDateString;

                    }
                },
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );

        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

    }

    /**
     * Works like showDatePicker, but the result goes to textView14_massage and DateTemp_Massage in
     * padded form through Convert_DATE2, matching the string comparison in filterByDate_Massages.
     */
    public void showDatePicker_Massage(final TextView src) {

        String date = src.getText().toString();
        long datems = System.currentTimeMillis();
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] date_ = date.split("/");
            c.setIranianDate(Integer.parseInt(date_[0]), Integer.parseInt(date_[1]), Integer.parseInt(date_[2]));
            String todate = c.getGregorianDate();
            String[] finaldate = todate.split("/");
            todate = StringUtils.join(finaldate, "-");
            DateTime dsf = new DateTime(todate);
            // Noon of the parsed day, rather than its midnight, is handed to PersianCalendar.
            datems = dsf.plusHours(12).getMillis();
        }

        PersianCalendar persianCalendar = new PersianCalendar(datems);
        com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog datePickerDialog = com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog
                .newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // Convert_DATE2 takes the day first, so 1 Khordad 1402 becomes 1402/03/01.
                        String fromDateString = Convert_DATE2(String.valueOf(dayOfMonth), String.valueOf(monthOfYear + 1), String.valueOf(year));
                        textView14_massage.setText(fromDateString);
                        DateTemp_Massage = fromDateString;

                    }
                },
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay()
                );

        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prefs);
        // cats gets its two sections here, before the PrefSet that reads it is built further down.
        cats = new ArrayList<>();
        AllMassae = new ArrayList<>();
        boxDisCount = (LinearLayout) findViewById(R.id.boxDisCount);
        // SyncerPrefCat also receives boxDisCount from this layout.
        cats.add(new SyncerPrefCat(App.getSetInfo(), this, boxDisCount));
        cats.add(new ActivationPrefCat(App.getSetInfo(), this));
        button4_del = findViewById(R.id.button4_del);
        button4_del_massage = findViewById(R.id.button4_del_massages);
        imageView2_date = findViewById(R.id.imageView2);
        imageView2_date_Massage = findViewById(R.id.imageView2_date_Massage);
        textView14 = findViewById(R.id.textView14);
        textView14_massage = findViewById(R.id.textView14_massage);
        btn_prize_print = findViewById(R.id.btn_prize_print);
        btn_prize_print2 = findViewById(R.id.btn_prize_print2);
        btn_prize_print2_3 = findViewById(R.id.btn_prize_print2_3);
        YesScanner = findViewById(R.id.radioButton6_2_3);
        NoScanner = findViewById(R.id.radioButton9_2_3);
        YesPrint = findViewById(R.id.radioButton6);
        YesPrint2 = findViewById(R.id.radioButton6_2);
        NoPrint = findViewById(R.id.radioButton9);
        NoPrint2 = findViewById(R.id.radioButton9_2);
        edt_counter_search = findViewById(R.id.editTextTextPersonName);
        editTextTextPersonName_Customer = findViewById(R.id.editTextTextPersonName_Customer);
        btn_search = findViewById(R.id.btn_search);
        btn_search_Customer = findViewById(R.id.btn_searchCustomer);
        // Stored values override the field defaults; missing keys give 100 and false.
        iCounter_Search = App.sp.getInt("iCounter_Search", 100);
        iCounter_Search_Customer = App.sp.getInt("iCounter_Search_Customer", 100);
        btn_prize_print_flag = App.sp.getBoolean("btn_prize_print", false);
        btn_prize_print_flag2 = App.sp.getBoolean("btn_prize_print2", false);
        btn_prize_print_flag2_3 = App.sp.getBoolean("btn_prize_print2_3", false);

        edt_counter_search.setText(String.valueOf(iCounter_Search));
        editTextTextPersonName_Customer.setText(String.valueOf(iCounter_Search_Customer));
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty text is ignored silently. Text starting with 0 is rejected with a toast,
                // which also rules out 0 itself. Text that does not parse as an int, such as a
                // value beyond Integer.MAX_VALUE, throws inside the try and is only written to the
                // log file, with no toast.
                if (!edt_counter_search.getText().toString().isEmpty()) {
                    if (edt_counter_search.getText().toString().startsWith("0") == false) {
                        try {
                            // commit writes synchronously, so the value is stored before the
                            // success toast appears.
                            App.sp.edit()
                                    .putInt("iCounter_Search", Integer.parseInt(String.valueOf(edt_counter_search.getText())))
                                    .commit();
                            Toast.makeText(PrefActivity.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                        } catch (Exception s)

                        {
                            App.writeToFile("Error is: " + s.getMessage(), FlowManager.getContext());
                        }

                    } else Toast.makeText(PrefActivity.this, "تعداد اشتباه وارد شده است", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same rules as btn_search, stored under the key iCounter_Search_Customer.
        btn_search_Customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editTextTextPersonName_Customer.getText().toString().isEmpty()) {
                    if (editTextTextPersonName_Customer.getText().toString().startsWith("0") == false) {
                        try {
                            App.sp.edit()
                                    .putInt("iCounter_Search_Customer", Integer.parseInt(String.valueOf(editTextTextPersonName_Customer.getText())))
                                    .commit();
                            Toast.makeText(PrefActivity.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                        } catch (Exception s)

                        {
                            App.writeToFile("Error is: " + s.getMessage(), FlowManager.getContext());
                        }
                    } else Toast.makeText(PrefActivity.this, "تعداد اشتباه وارد شده است", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each stored flag checks exactly one button of its yes/no pair.
        if (btn_prize_print_flag) {
            YesPrint.setChecked(true);
        } else {
            NoPrint.setChecked(true);
        }
        if (btn_prize_print_flag2) {
            YesPrint2.setChecked(true);
        } else {
            NoPrint2.setChecked(true);
        }
        if (btn_prize_print_flag2_3) {
            YesScanner.setChecked(true);
        } else {
            NoScanner.setChecked(true);
        }
        // These six listeners keep each yes/no pair exclusive by unchecking the partner.
        // Unchecking fires the partner's listener with false, which does nothing, so the calls do
        // not loop.
        YesPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) NoPrint.setChecked(false);
            }
        });
        YesPrint2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) NoPrint2.setChecked(false);
            }
        });
        YesScanner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) NoScanner.setChecked(false);
            }
        });
        NoScanner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) YesScanner.setChecked(false);
            }
        });
        NoPrint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) YesPrint.setChecked(false);
            }
        });

        NoPrint2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) YesPrint2.setChecked(false);
            }
        });

        // A choice is saved only when its button is pressed; toggling the radio buttons alone
        // stores nothing. apply writes asynchronously.
        btn_prize_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YesPrint.isChecked()) {
                    App.sp.edit().putBoolean("btn_prize_print", true).apply();
                    Toast.makeText(PrefActivity.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                } else {
                    App.sp.edit().putBoolean("btn_prize_print", false).apply();
                    Toast.makeText(PrefActivity.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_prize_print2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YesPrint2.isChecked()) {
                    App.sp.edit().putBoolean("btn_prize_print2", true).apply();
                    Toast.makeText(PrefActivity.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                } else {
                    App.sp.edit().putBoolean("btn_prize_print2", false).apply();
                    Toast.makeText(PrefActivity.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same pattern for the scanner pair, stored under the key btn_prize_print2_3.
        btn_prize_print2_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (YesScanner.isChecked()) {
                    App.sp.edit().putBoolean("btn_prize_print2_3", true).apply();
                    Toast.makeText(PrefActivity.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                } else {
                    App.sp.edit().putBoolean("btn_prize_print2_3", false).apply();
                    Toast.makeText(PrefActivity.this, "با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                }

            }
        });

        long datems = System.currentTimeMillis();
        persianCalendar2 = new PersianCalendar(datems);
        // PersianCalendar months are zero-based, so 1 is added for display; the seeded text is not
        // zero-padded.
        int month = persianCalendar2.getPersianMonth() + 1;
        textView14.setText(persianCalendar2.getPersianYear() + "/" + month + "/" + persianCalendar2.getPersianDay());
        textView14_massage.setText(persianCalendar2.getPersianYear() + "/" + month + "/" + persianCalendar2.getPersianDay());
        DateTemp = textView14.getText().toString();
        DateTemp_Massage = textView14_massage.getText().toString();
        // getCats returns the cats list filled above, so the PrefSet shows SyncerPrefCat and then
        // ActivationPrefCat.
        prefSet = new PrefSet(App.getSetInfo(), this) {
            @Override
            protected ArrayList<PrefCat> getCats() {
                return cats;
            }
        };

        LinearLayout container = (LinearLayout) findViewById(R.id.containermain);
        container.addView(prefSet.getView());

        // Called after the PrefSet view has been added to the container.
        prefSet.notifyActivityBinded();

        RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs after the PrefSet view is added, so those views are inside the container passed
        // here.
        FontManager.instance().setTypeface(container);
        // After confirmation, sent visits from the fixed lower bound 1390/10/10 up to the end of
        // the day shown in textView14 are deleted.
        button4_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppDialog md = new MyAppDialog(PrefActivity.this);
                md.setMyTitle("مجوز حذف");
                md.setText("آيا مي خواهيد اطلاعات پاک شود؟");
                md.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        dialog.dismiss();
                        Log.i("gvgvvgvggv", textView14.getText().toString());
                        filterByDate("1390/10/10", textView14.getText().toString());
                    }
                });
                md.setNegative("خیر", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        dialog.dismiss();
                    }
                });
                md.show();

            }
        });

        // Same confirmation flow for read messages, bounded by 1390/10/10 and the text of
        // textView14_massage.
        button4_del_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppDialog md = new MyAppDialog(PrefActivity.this);
                md.setMyTitle("مجوز حذف");
                md.setText("آيا مي خواهيد اطلاعات پاک شود؟");
                md.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        dialog.dismiss();
                        filterByDate_Massages("1390/10/10", textView14_massage.getText().toString());
                    }
                });
                md.setNegative("خیر", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        dialog.dismiss();
                    }
                });
                md.show();

            }
        });

        // The calendar icon and the label both open the picker for their date.
        imageView2_date_Massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker_Massage(textView14_massage);
            }
        });
        imageView2_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(textView14);
            }
        });

        textView14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(textView14);
            }
        });
        textView14_massage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker_Massage(textView14_massage);
            }
        });

    }

    /**
     * Always reports RESULT_OK and finishes without calling super, so the system back key gives
     * the same result as the back view in the layout.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }
}
