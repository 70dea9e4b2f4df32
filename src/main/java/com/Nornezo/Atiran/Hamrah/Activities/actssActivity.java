/*
 * Shows the account entries (Act rows) of one customer, whose number arrives as the launching
 * intent's type string, and keeps a signed balance of bed minus bes for the rows in view. onCreate
 * loads the rows from local SQLite and hands them to show(), which fills actList and the adapter
 * and then always runs filterByDate(), so the visible rows, the count and the balance follow the
 * chosen from/to Persian dates. update() replaces the local rows with a server copy and then
 * overwrites the balance with the customer record's getMan value. The report icon renders the
 * filtered rows into a bitmap on a background task, and ShowPdf offers to save it as a one-page
 * PDF or share it. SavePda and SharePdf share NameSavedpdf and ISsave, so a share can only find a
 * file that an earlier save wrote.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Nornezo.Atiran.Hamrah.Adapters.ActAdapter;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Act;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Act_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.AppDatabase;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.Nornezo.Atiran.Hamrah.util.ReporterFile;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class actssActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    ListView actlist;
    SwipeRefreshLayout mSwipeRefreshLayout;
    static String[] custActs;
    /**
     * One-element array starting as "null"; no method below reads or writes it.
     */
    volatile String[] actResult = {"null"};
    String custName;
    /**
     * Static flag that update() sets to 1 while a server refresh is between its first and second
     * reply and resets to 0 when the refresh finishes or the list request fails.
     */
    static int status = 0;
    TextView fromDateTextView, toDateTextView, mandeee, num, productT;
    View dividerVisit;
    RelativeLayout back;
    RelativeLayout bottomLayout;
    String cpuID = "YOUR_CPU_ID";
    TextView custNameTextView;
    ServerMethods serverMethods = new ServerMethods();
    Currency currency;
    String k;
    String fromDateString;
    String toDateString;
    NumberFormat format;
    ActAdapter actAdapter;
    Intent intent;
    ArrayList<Act> actList = new ArrayList<>();
    /**
     * Tells onDateSet which field the open picker belongs to: 1 for the from date, 2 for the to
     * date, 0 before either is clicked.
     */
    private int currentSource = 0;
    /**
     * Rows that passed the last date filter; the report task renders these, not the full actList.
     */
    ArrayList<Act> TempListreport;
    ImageView ReportListIcone, RotateIcone;
    /**
     * Customer number parsed from the intent type, passed on to ActivityReportActCustomer as
     * "Shmo".
     */
    int ShmoTemp = 0;
    /**
     * Millisecond timestamp used as the base name of the last PDF written by SavePda; SharePdf
     * rebuilds the path from it.
     */
    String NameSavedpdf = "";
    /**
     * True only after SavePda finished writing the PDF; ShowPdf resets it so the first share in a
     * new dialog saves first.
     */
    boolean ISsave = false;
    boolean IsRotated = false;

    /**
     * Sends the last saved PDF through an ACTION_SEND chooser. It looks in the same folder SavePda
     * wrote to for this manufacturer, and does nothing if that file does not exist, for example
     * when NameSavedpdf is still empty.
     */
    public void SharePdf(Activity Act) {
        String deviceMan = Build.MANUFACTURER;
        // Request code 34 is reused by SavePda; the share below goes ahead in the same call
        // without waiting for the user's answer.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 34);
        // On this manufacturer the file lives at the root of external storage rather than in the
        // public Downloads folder.
        if (deviceMan.equals("basewin")) {
            String savePath = Environment.getExternalStorageDirectory().getPath();

            File picturesDirectory = new File(savePath + File.separator + NameSavedpdf + ".pdf");

            if (picturesDirectory.exists()) {
                Intent i = new Intent(Intent.ACTION_SEND);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri path = FileProvider.getUriForFile(Act, "com.Nornezo.Atiran.Hamrah.contentprovider", picturesDirectory);
                    i.putExtra(Intent.EXTRA_STREAM, path);
                } else {
                    i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picturesDirectory));
                }
                i.setType("application/pdf");
                startActivity(i);
            }
        } else {
            // Other devices: the path is Downloads/<timestamp>.pdf inside public external storage,
            // matching where SavePda wrote.
            String folderName = Environment.DIRECTORY_DOWNLOADS + File.separator + NameSavedpdf + ".pdf";
            File FileSaved = Environment.getExternalStoragePublicDirectory(folderName);
            if (FileSaved.exists()) {
                Intent i = new Intent(Intent.ACTION_SEND);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri path = FileProvider.getUriForFile(Act, "com.Nornezo.Atiran.Hamrah.contentprovider", FileSaved);
                    i.putExtra(Intent.EXTRA_STREAM, path);
                } else {
                    i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(FileSaved));
                }
                i.setType("application/pdf");
                startActivity(i);
            }
        }
    }

    /**
     * Shows the rendered report in a full-screen dialog with close, save and share buttons; save
     * and share both work from the same bitmap passed in here.
     */
    public void ShowPdf(Activity activity, Bitmap bitmap) {
        ISsave = false;
        Dialog Dia = new Dialog(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_show_pdf, null, false);
        Dia.setContentView(view);
        // -1 is MATCH_PARENT for width and height, so the dialog fills the screen; the transparent
        // background lets the layout draw its own frame.
        Dia.getWindow().setLayout(-1, -1);
        Dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button Not = view.findViewById(R.id.button7);
        Button Save = view.findViewById(R.id.button6);
        Button Share = view.findViewById(R.id.button5);
        ImageView Bit = view.findViewById(R.id.imageView12);
        Bit.setImageBitmap(bitmap);
        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SavePda(bitmap, activity, false);
            }
        });
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the file is already saved in this dialog, share it as is; otherwise save a
                // new file and let SavePda start the share when the write ends.
                if (ISsave) {
                    SharePdf(activity);
                } else {
                    SavePda(bitmap, activity, true);
                }
            }
        });
        Not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dia.dismiss();
            }
        });
        Dia.show();
    }

    /**
     * Writes the bitmap as a one-page PDF named <current millis>.pdf and then either shares it
     * (FlagShare true) or shows a toast telling whether the write worked. Failures outside the
     * write itself are only logged.
     */
    public void SavePda(Bitmap bitmapTemp, Activity Act, boolean FlagShare) {
        String deviceMan = Build.MANUFACTURER;
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 34);
        // Same folder choice as SharePdf: storage root on this manufacturer, public Downloads
        // elsewhere.
        if (deviceMan.equals("basewin")) {
            try {
                PdfDocument pdfDocument = new PdfDocument();
                // Page width is fixed at 595 points while the height follows the bitmap; the
                // bitmap is drawn at 0,0 unscaled, so pixels wider than 595 fall outside the page.
                int desiredWidth = 595;
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(desiredWidth, bitmapTemp.getHeight(), 1).create();
                PdfDocument.Page page = pdfDocument.startPage(pageInfo);

                Canvas canvas = page.getCanvas();
                canvas.drawBitmap(bitmapTemp, 0, 0, null);
                pdfDocument.finishPage(page);

                String savePath = Environment.getExternalStorageDirectory().getPath();

                File picturesDirectory = new File(savePath);
                long time = System.currentTimeMillis();
                // Stored so SharePdf can find this file; each save makes a new file, since the
                // name is the current time in milliseconds.
                NameSavedpdf = String.valueOf(time);
                File pdfFile = new File(picturesDirectory, time + ".pdf");

                try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                    pdfDocument.writeTo(fos);
                    ISsave = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    ISsave = false;
                }
                pdfDocument.close();
                // When sharing, no toast is shown; SharePdf only sends the file if the write above
                // created it.
                if (FlagShare) {
                    SharePdf(Act);
                } else {
                    if (ISsave != true)
                        Toast.makeText(Act, "مشکلی در ذخیره گزارش به وجود آمده", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(Act, "گزارش با موفقیت در فولدر Download ذخیره شد", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                Log.i("Sbsbsb", e.getMessage());
            }
        } else {
            try {
                PdfDocument pdfDocument = new PdfDocument();
                int desiredWidth = 595;
                PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(desiredWidth, bitmapTemp.getHeight(), 1).create();
                PdfDocument.Page page = pdfDocument.startPage(pageInfo);
                Canvas canvas = page.getCanvas();
                canvas.drawBitmap(bitmapTemp, 0, 0, null);
                pdfDocument.finishPage(page);
                // The trailing separator leaves a folder path, so the file name is added below.
                String folderName = Environment.DIRECTORY_DOWNLOADS + File.separator;
                File picturesDirectory = Environment.getExternalStoragePublicDirectory(folderName);
                long time = System.currentTimeMillis();
                NameSavedpdf = String.valueOf(time);
                File pdfFile = new File(picturesDirectory, time + ".pdf");

                try (FileOutputStream fos = new FileOutputStream(pdfFile)) {
                    pdfDocument.writeTo(fos);
                    ISsave = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    ISsave = false;
                }
                pdfDocument.close();
                if (FlagShare) {
                    SharePdf(Act);
                } else {
                    if (ISsave != true)
                        Toast.makeText(Act, "مشکلی در ذخیره گزارش به وجود آمده", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(Act, "گزارش با موفقیت در فولدر Download ذخیره شد", Toast.LENGTH_SHORT).show();

                }
            } catch (Exception e) {
                Log.i("Sbsbsb", e.getMessage());
            }
        }
    }


    /**
     * Picks a tablet or phone layout, wires the buttons and date fields, loads the customer's
     * saved rows and sets pull-to-refresh to call update().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (tabletSize) {
            setContentView(R.layout.activity_actss_tablet);
        } else {
            setContentView(R.layout.activity_actss);
        }

        // The policy is set from the builder before detectFileUriExposure is added to it, so the
        // VM policy in force is the builder's default one.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        TempListreport = new ArrayList<>();
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        mandeee = (TextView) findViewById(R.id.sum);
        RotateIcone = findViewById(R.id.RotateIcone);
        RotateIcone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between forced portrait and forced landscape; IsRotated records which
                // one was last requested.
                if (IsRotated) {
                    IsRotated = false;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    IsRotated = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        num = (TextView) findViewById(R.id.num);
        productT = (TextView)findViewById(R.id.ProductT);
        ReportListIcone = findViewById(R.id.ReportListIcone);
        ReportListIcone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count is that of the filtered rows in the adapter, so an empty date range
                // blocks the report even when actList has rows.
                if (actAdapter.getCount() > 0) {
                    ProgressDialog pr = MyAppDialog.showWaitProgressByInput(actssActivity.this, "در حال تولید گزارش...");
                    new MyAsyncTaskReport(pr, actssActivity.this, TempListreport).execute();
                } else {
                    Toast.makeText(actssActivity.this, "محتوايي براي توليد گزارش وجود ندارد", Toast.LENGTH_SHORT).show();
                }
            }
        });
        productT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a separate report screen for the same customer number and the current date
                // strings, which stay null until a date is picked.
                Intent newStart = new Intent(actssActivity.this, ActivityReportActCustomer.class);
                newStart.putExtra("Shmo", ShmoTemp);
                newStart.putExtra("fromDateString",fromDateString);
                newStart.putExtra("toDateString",toDateString);
                startActivity(newStart);
            }
        });
        back = (RelativeLayout) findViewById(R.id.back);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
        custNameTextView = (TextView) findViewById(R.id.custName);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        actlist = (ListView) findViewById(R.id.main_table);
        fromDateTextView = (TextView) findViewById(R.id.fromDate);
        toDateTextView = (TextView) findViewById(R.id.toDate);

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
        // The intent type is a numeric customer number as text; Integer.valueOf below throws
        // NumberFormatException if it is not a number, which would end onCreate.
        custName = getIntent().getStringExtra("custName");
        custNameTextView.setText(custName);
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        // Rial currency with no fraction digits; color() prints whole amounts through this format.
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
        Act[] myActss = new Act[0];
        // Local rows for this customer, in ascending date order (the true flag of orderBy).
        List<Act> act = SQLite.select().from(Act.class).
                where(Act_Table.shmo.eq(Integer.valueOf(getIntent().getType()))).orderBy(Act_Table.date, true).queryList();
        ShmoTemp = Integer.valueOf(getIntent().getType());
        show(act.toArray(myActss));
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        update();
                        // The spinner is stopped at once; update() shows its own progress dialog
                        // for the server wait.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Replaces actList with the given rows and rebuilds the adapter. The full balance set here is
     * shown only briefly, because filterByDate() at the end replaces the rows, count and balance
     * with those of the date range.
     */
    public void show(Act[] myActss) {
        actList = new ArrayList<>();
        getIntent().getType();
        double totalPrice = 0;
        for (Act chk : myActss) {
            // Balance is bed minus bes summed over rows, e.g. rows (100, 0) and (0, 250) give
            // -150.
            totalPrice += chk.getAct_bed() - chk.getAct_bes();
            actList.add(chk);
        }
        actAdapter = new ActAdapter(this, R.layout.act_list);
        actAdapter.addAll(actList);
        actlist.setAdapter(actAdapter);
        num.setText("" + actAdapter.getCount());
        color(totalPrice);
        filterByDate(fromDateString, toDateString);
    }

    /**
     * Reloads the customer's rows from the server. Only when the list request reports Status 1 are
     * the local rows for this customer deleted and the new ones saved and shown; then the customer
     * record is fetched and its getMan value replaces the balance. The progress dialog is
     * dismissed in the innermost reply, in the failed-list branch or in onFail.
     */
    public void update() {
        String[] custActs = new String[1];
        custActs[0] = null;
        final String shmosh = getIntent().getType();
        try{
            // A parse error here is only written to the app log file, but the Integer.parseInt
            // calls below then throw the same error.
            ShmoTemp = Integer.parseInt(shmosh);
        }catch(Exception ex)
        {
            App.writeToFile("Error is "+ex.getMessage(), actssActivity.this);
        }
        final ProgressDialog p = MyAppDialog.showWaitProgress(actssActivity.this);
        ServerMethods.Get_CustActs(Integer.parseInt(shmosh), new OnServerResult<Act[]>() {
            @Override
            public void onResult(AtiranResult<Act[]> data) {
                if (data.Status == 1) {
                    // Delete before save so rows removed on the server do not linger locally.
                    SQLite.delete(Act.class).where(Act_Table.shmo.eq(Integer.valueOf(shmosh))).execute();
                    AppDatabase.saveAll(data.Result);
                    status = 1;
                    show(data.Result);
                    if (data.Result.length == 0) {
                        Toast.makeText(getApplicationContext(), "هیچ موردی وجود ندارد.", Toast.LENGTH_SHORT).show();
                    }
                    serverMethods.Get_CustomerByShMo(Integer.parseInt(shmosh), new OnServerResult<Customer>() {
                        @Override
                        public void onResult(AtiranResult<Customer> data) {
                            if (data.Result != null) {
                                // Copies the numeric AccessLine into its string twin before the
                                // record is saved.
                                data.Result.AccessLine_ = String.valueOf(data.Result.AccessLine);
                                data.Result.save();
                            }
                            if (data.Status == 1) {
                                // Overrides the date-filtered balance with the customer's own
                                // value from the server.
                                color(data.Result.getMan());
                            }
                            p.dismiss();
                            status = 0;
                        }
                    });
                } else {
                    p.dismiss();
                    status = 0;
                    Toast.makeText(getApplicationContext(), "خطا در دریافت لیست", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                super.onFail(rs);
                p.dismiss();
            }
        });

    }

    /**
     * Shows the absolute amount with no fraction digits and puts the sign into the text color: one
     * color for negative, another for positive. Zero keeps whatever color was set before, e.g.
     * -1500 prints as 1500 in the negative color.
     */
    public void color(double temp) {
        mandeee.setText("" + format.format(Math.abs(temp)));
        if (temp < 0) {
            mandeee.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (temp > 0) {
            mandeee.setTextColor(Color.parseColor("#ED4422"));
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picker's months are zero-based, so index 0 becomes month 1; the string is built
        // without zero padding, e.g. 1402/1/5.
        monthOfYear = monthOfYear + 1;
        switch (currentSource) {
            case 1: {
                fromDateString = "" + year + "/" + monthOfYear + "/" + dayOfMonth;
                fromDateTextView.setText(fromDateString);
                break;
            }
            case 2: {
                toDateString = "" + year + "/" + monthOfYear + "/" + dayOfMonth;
                toDateTextView.setText(toDateString);
                break;
            }
        }
        // Re-filters with both strings, so picking only one date still works: filterByDate fills
        // in the missing end.
        filterByDate(fromDateString, toDateString);
    }

    /**
     * Keeps the actList rows whose Persian date lies within from..to inclusive, using CalendarTool
     * to convert Persian dates to Gregorian ones for Joda-Time comparison, then updates the
     * adapter, count, balance and TempListreport. A missing from or to is filled from fixed year
     * 2000 values or from today. A parse failure that is an IllegalArgumentException (which
     * includes NumberFormatException) only shows a toast and leaves the list unchanged.
     */
    public void filterByDate(String from, String to) {
        try {
            DateTime d = new DateTime();
            if (from == null || from.equals("")) {
                CalendarTool ct = new CalendarTool(2000, 1, 1);
                from = ct.getIranianDate();
            }
            if (to == null || to.equals("")) {
                // Today's Gregorian date as yyyy/MM/dd, split into numbers for CalendarTool so it
                // can yield the matching Persian date string.
                String temp = d.toString(DateTimeFormat.forPattern("yyyy/MM/dd"));
                String[] parts = temp.split("/");
                CalendarTool ct = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
                to = ct.getIranianDate();
            }

            //from
            CalendarTool c = new CalendarTool();
            // Persian from date to Gregorian, joined with "-" so DateTime.parse reads it as an ISO
            // date at midnight.
            String[] dateParams = from.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            String date = c.getGregorianDate();
            String[] dateParams3 = date.split("/");
            date = StringUtils.join(dateParams3, "-");
            DateTime dsf = DateTime.parse(date);
            //to
            CalendarTool c3 = new CalendarTool();
            String[] dateParams4 = to.split("/");
            c3.setIranianDate(Integer.parseInt(dateParams4[0]), Integer.parseInt(dateParams4[1]), Integer.parseInt(dateParams4[2]));
            String date4 = c3.getGregorianDate();
            String[] dateParams5 = date4.split("/");
            date4 = StringUtils.join(dateParams5, "-");
            // One day is added so the whole to-day passes the strict isBefore below: if to
            // converts to 2023-03-25, the bound is 2023-03-26 00:00 and a row on the 25th at
            // 00:00:10 is still before it.
            DateTime dsf4 = DateTime.parse(date4).plusDays(1);

            ArrayList<Act> visitListTemp = new ArrayList<>();
            DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss");
            // An int here, unlike the double in show(); the += narrows each step's double result
            // back to int.
            int totalPrice = 0;
            for (Act v : actList) {
                CalendarTool c2 = new CalendarTool();
                String[] dateParams2 = v.getDate().split("/");
                // Row dates may carry spaces around the parts, hence trim before parsing.
                c2.setIranianDate(Integer.parseInt(dateParams2[0].trim()), Integer.parseInt(dateParams2[1].trim()), Integer.parseInt(dateParams2[2].trim()));

                String date2 = c2.getGregorianDate();

                // Ten seconds past midnight makes a row dated on the from day strictly after the
                // from bound, which is that day at 00:00.
                DateTime dt = dtf.parseDateTime(date2 + " 00:00:10");
                if (dt.isAfter(dsf.getMillis()) && dt.isBefore(dsf4.getMillis())) {
                    visitListTemp.add(v);
                    totalPrice += v.getAct_bed() - v.getAct_bes();
                }
            }
            // The report button renders this filtered list, so the report always matches what the
            // list shows.
            TempListreport = visitListTemp;
            actAdapter.clear();
            actAdapter.addAll(visitListTemp);
            actAdapter.notifyDataSetChanged();
            num.setText("" + actAdapter.getCount());
            color(totalPrice);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا در محاسبه تاریخ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the Persian date picker at the date already in the field, or at today when the field
     * has no "/" (nothing picked yet). The picked value reaches onDateSet, with currentSource
     * saying which field it belongs to.
     */
    public void showDatePicker(TextView src) {
        String date = src.getText().toString();
        long timeInMilliseconds = System.currentTimeMillis();
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            String dateJ = c.getGregorianDate();
            String[] dateParams3 = dateJ.split("/");
            dateJ = StringUtils.join(dateParams3, "-");
            DateTime dsf = new DateTime(dateJ);
            // Noon of the chosen day rather than its midnight start is handed to PersianCalendar.
            timeInMilliseconds = dsf.plusHours(12).getMillis();
        }
        PersianCalendar persianCalendar = new PersianCalendar(timeInMilliseconds);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this
                , persianCalendar.getPersianYear()
                , persianCalendar.getPersianMonth()
                , persianCalendar.getPersianDay());
        datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
    }

    /**
     * Renders the given rows into one bitmap off the UI thread and then shows it in ShowPdf, or a
     * toast when ReporterFile returns null.
     */
    public class MyAsyncTaskReport extends AsyncTask<Void, Void, String> {
        Bitmap bitmapTemp;
        ProgressDialog progressDialog;
        ArrayList<Act> actList = new ArrayList<>();
        Activity Act;

        public MyAsyncTaskReport(ProgressDialog dialog, Activity A, ArrayList<Act> templist) {
            progressDialog = dialog;
            Act = A;
            // Replaces the empty list made at the field, so the task works on the caller's list,
            // not a copy.
            actList = templist;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            ReporterFile ssw = new ReporterFile(Act, actList);
            // The customer name is read from the enclosing activity and passed to the report.
            Bitmap Resreport = ssw.RunReport(custName);
            bitmapTemp = Resreport;
            if (Resreport == null) {
                // onPostExecute is called here directly from the background thread, which is why
                // it posts its UI work through runOnUiThread.
                onPostExecute("False");

            } else {
                onPostExecute("True");
            }
            // The framework then calls onPostExecute again with "Done!", which matches neither
            // branch, so that call only dismisses the progress dialog again.
            return "Done!";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // A null bitmap from the report code leads here, with a toast that the data is too
            // large to process.
            if (result.equals("False")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Act, "به دلیل حجم بالای اطلاعات امکان پردازش وجود ندارد", Toast.LENGTH_SHORT).show();
                    }
                });

            } else if (result.equals("True")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowPdf(Act, bitmapTemp);
                    }
                });
            }
        }
    }
}
