/*
 * Builds, edits and sends a sales visit for one customer passed in the "Customer" extra, with the
 * orders shown in a list and running totals beneath it. New orders come back from
 * VisitItemDetailsActivity with request code 2 and edited orders with request code 3. Both land in
 * orderList, are mirrored position by position in visitAdapter, and are re-totalled by
 * showCalculations. Saving goes through saveVis. It first requires a work line and a signature:
 * without a signature it launches ActivitySignature with request code 15, and that result calls
 * saveVis again. It then resolves a location and persists the visit, orders and details, and when
 * sending posts the visit and then the device location before finishing. An intent type equal to
 * EXTRA_VISIT_EDIT selects edit mode, and a "sentFlag" extra makes the screen read-only.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Nornezo.Atiran.Hamrah.Adapters.VisitAdapter;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.MapsActivity;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOLine;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.server.VisitResult;
import com.Nornezo.Atiran.Hamrah.util.AppDatabase;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.orhanobut.logger.Logger;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

import org.joda.time.DateTime;

public class NewVisitActivity extends AppCompatActivity {
    static int visEditId;

    /**
     * Used two ways: as the intent type that switches the screen into edit mode, and as the
     * result-extra key carrying the saved or removed Visit back to the caller.
     */
    public static final String EXTRA_VISIT_EDIT = "visitEdit";
    EditText description;
    ListView listView;
    TextView rawSum;
    TextView totalSum;
    TextView discountSum;
    TextView poromotionvisit;
    TextView pishflist;
    TextView profilTextView;
    TextView visitStartTime;
    LayoutInflater inflater;
    TableLayout tl;
    Intent intent;
    VisitAdapter visitAdapter;
    Button removeVisit;
    Button saveAndSendVisit;
    /**
     * Visit length in seconds, parsed from the chronometer text in saveVis and onBackPressed;
     * saveVis writes it to the visit.
     */
    int duration;
    Button saveVisit;
    Button newOrder;
    /**
     * Visit being edited; set only when the intent type is EXTRA_VISIT_EDIT, so it stays null for
     * new visits and removeVis then returns false.
     */
    Visit visEdit;
    TextView name;
    Chronometer simpleChronometer;
    Date dateOfcreation = new Date();
    /**
     * Because this starts true, the empty-order checks in the save buttons and in saveVis let an
     * empty visit through; only a false value makes them reject an empty orderList.
     */
    boolean saveIfEmpty = true;
    Customer customer;
    /**
     * Customer shmo copied in onCreate and stamped onto every OrderDetail that comes back from an
     * order screen.
     */
    int selectedCustomer;
    NumberFormat format;
    Currency currency;
    TextView visitName;
    TextView txtbedorbes;
    TextView visDate;
    TextView mande;
    private static final int SIGN_REQUEST = 128;
    private static final int SIGN_REQUEST_CANCEL = 129;

    TextView MandeEtebarmoshtari;

    TextView balance_day,AvarezMaliatvisit;
    /**
     * Orders of this visit in display order; index i here matches item i of visitAdapter, which
     * the request code 3 branch relies on when it replaces or removes by position.
     */
    public List<Order> orderList = new ArrayList<>();
    /**
     * Orders dropped from an edited visit; they are deleted from the database only when saveVis
     * runs in edit mode.
     */
    public List<Order> removedOrders = new ArrayList<>();
    LinearLayout profileLayout;
    LinearLayout boxavarez;
    Context mContext;
    /**
     * True once a signature image path is known, either loaded from an edited visit or returned by
     * the signature screen; while false, saveVis opens the signature screen instead of saving.
     */
    boolean Signa = false;
    /**
     * File path of the signature image; saveVis converts it to Base64 for the server payload and
     * deletes the file after a successful send.
     */
    String Signa_url = "";


    /**
     * Reads the image at the path, re-encodes it as PNG (the quality argument has no effect for
     * lossless PNG) and returns Base64 text with DEFAULT flags, which wraps lines. An empty path
     * returns an empty string. If the file cannot be decoded, bm is null and the log call throws,
     * which the outer catch in saveVis turns into an error toast.
     */
    public String Base64Convert(String imagepath) {
        String base64image = "";

        if (!imagepath.isEmpty()) {

            Bitmap bm = BitmapFactory.decodeFile(imagepath);
            Log.i("Sdgsgsag", bm.toString());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.PNG, 50, baos); //bm is the bitmap object
            byte[] byteArrayImage = baos.toByteArray();

            String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

            return encodedImage;
        } else {
            return base64image;
        }


    }

    /**
     * Returns today's Gregorian date as zero-padded year/month/day text, which getJustIranianDate
     * splits on "/".
     */
    public static String justDate() {
        Date date_ = new Date();
        @SuppressLint("NewApi") DateFormat df = new DateFormat();
        CharSequence xxx = df.format("yyyy/MM/dd", date_);
        String theKeys = xxx.toString();
        return theKeys;
    }

    /**
     * time input like  yyyy/m/d
     * time output like yyyy/mm/dd
     */

    public static String[] dateTemplate(String in[]) {
        // Pads month and day in place to two digits and returns the same array, so month "7"
        // becomes "07" and "12" is left as is. The year element is not touched, and the array must
        // have at least three elements.
        if (in[1].length() < 2) {
            in[1] = "0" + in[1];
        }
        if (in[2].length() < 2) {
            in[2] = "0" + in[2];
        }


        return in;
    }

    /**
     * Current time as whole seconds since the Unix epoch, because integer division drops the
     * milliseconds (e.g. 1,700,000,000,999 ms gives 1,700,000,000). Used for the created and sent
     * stamps and the device-location time.
     */
    public static long getEpochDate() {
        DateTime d = new DateTime();
        Long epoch = d.getMillis() / 1000;

        return epoch;
    }

    /**
     * برگرداندن تاریخ شمسی فقط تاریخ بدون ساعت
     */
    public static String getJustIranianDate() {
        // Converts today's Gregorian parts to integers (Integer.valueOf reads "07" as 7), has
        // CalendarTool produce the Iranian date, then re-splits and pads it so the result is
        // always yyyy/mm/dd with two-digit month and day.
        String d[] = justDate().split("/");
        CalendarTool ct = new CalendarTool(Integer.valueOf(d[0]), Integer.valueOf(d[1]), Integer.valueOf(d[2]));

        d = ct.getIranianDate().split("/");
        d = dateTemplate(d);
        String t = d[0] + "/" + d[1] + "/" + d[2];
        return t;
    }

    /**
     * Writes the absolute amount with no fraction digits and a suffix into the view: green for a
     * positive temp and red for a negative one. For example, -1500 shows "1,500" in red (grouping
     * follows the device locale). A zero value leaves the view's text and colour unchanged.
     */
    public void color3(double temp, TextView mande) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");

        format.setCurrency(currency);
        if (temp > 0) {

            mande.setText(format.format(Math.abs(temp)) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (temp < 0) {
            mande.setText(format.format(Math.abs(temp)) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the server callbacks in saveVis can show toasts through it.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visiting);

        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");

        // Every later step in onCreate dereferences customer, so the starting intent must carry a
        // Customer under "Customer".
        customer = (Customer) getIntent().getSerializableExtra("Customer");

        format.setMaximumFractionDigits(0);

        RelativeLayout back = findViewById(R.id.backBtnLayout);
        boxavarez = findViewById(R.id.boxavarez);
        MandeEtebarmoshtari = findViewById(R.id.MandeEtebarmoshtari);
        // Remaining credit is credit minus man minus the sum of mablagh over all stored checks
        // with this shmo. For example, credit 10,000, man 3,000 and checks of 2,000 and 1,000 give
        // 4,000, shown green. Any failure is only written to the app log file, and the balance
        // view keeps its layout text.
        try {
            int shMo = customer.getShmo();
            double man = customer.getMan();
            double etebar = (double) customer.getCredit();
            double checksPrice = 0;

            List<Check> checks = SQLite.select().from(Check.class).where(Check_Table.shmo.eq(shMo)).queryList();
            for (Check ch :
                    checks) {
                checksPrice += ch.getMablagh();
            }
            color3(etebar - man - checksPrice, MandeEtebarmoshtari);
        } catch (Exception E) {
            App.writeToFile("Error Is "+E.getMessage(),this);
        }
        TextView balance_day = findViewById(R.id.balance_day);
        // Routes the header back button through onBackPressed so the same exit confirmation
        // applies.
        back.setOnClickListener(v -> {
             onBackPressed();
        });
        // Applies the app typeface to the whole view tree, so it must come after setContentView.
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        inflater = getLayoutInflater();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        intent = getIntent();
        //بخش عوارض و مالیات فقط در صورت فعال بودن مالیات نمایش داده شود
        if (!App.sp.getBoolean("IsTaxActive", false)) {
            boxavarez.setVisibility(View.GONE);
        } else {
            boxavarez.setVisibility(View.VISIBLE);
        }
        profileLayout = findViewById(R.id.profile);
        //منوی عملکرد مشتری
        profileLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The quick-action menu has a single item; the id 2 is only its item id.
                int ID_DOWN = 2;

                QuickAction.setDefaultColor(R.color.md_white_1000);
                QuickAction.setDefaultTextColor(Color.BLACK);
                ActionItem amalKard = new me.piruin.quickaction.ActionItem(ID_DOWN, "عملكرد", R.drawable.amalkard_24);

                QuickAction quickActionamal = new QuickAction(App.context, QuickAction.VERTICAL);
                quickActionamal.setColorRes(R.color.md_white_1000);
                quickActionamal.setTextColorRes(R.color.md_black_1000);
                quickActionamal.setTextColor(Color.BLACK);
                quickActionamal.addActionItem(amalKard);
                quickActionamal.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {
                        item.getTitle();


                        // The click is matched by title text, so this string must equal the item
                        // title above exactly. The customer's shmo travels to actssActivity as the
                        // intent type, not as an extra.
                        if (item.getTitle().equals("عملكرد")) {

                            Intent intent = new Intent(App.context, actssActivity.class);
                            intent.setType(String.valueOf(customer.getShmo()));

                            startActivity(intent);
                        }


                    }

                });


                quickActionamal.show(view);
            }
        });


        name = (TextView) findViewById(R.id.prof);
        visitName = findViewById(R.id.textView13);
        mande = findViewById(R.id.balance);
        mande = (TextView) findViewById(R.id.txtbedorbes);
        description = (EditText) findViewById(R.id.describVisitEditText);
        rawSum = findViewById(R.id.rawSum);
        AvarezMaliatvisit = findViewById(R.id.AvarezMaliatvisit);
        poromotionvisit = findViewById(R.id.poromotionvisit);
        totalSum = findViewById(R.id.totalSum);
        discountSum = findViewById(R.id.offSum);
        visitStartTime = findViewById(R.id.textView3);
        // Start time defaults to now and is overwritten with the stored start time in edit mode.
        visitStartTime.setText(getTime());
        balance_day.setText(customer.getDateMaxSale());
        visDate = findViewById(R.id.textView36);
        visDate.setText(getJustIranianDate());
        profilTextView = findViewById(R.id.prof);
        pishflist = findViewById(R.id.pishf);
        saveVisit = (Button) findViewById(R.id.saveVisitBtn);
        removeVisit = (Button) findViewById(R.id.removeVisitBtn);
        saveAndSendVisit = (Button) findViewById(R.id.saveAndSendVisitBtn);
        newOrder = (Button) findViewById(R.id.newOrderBtn);
        name.setText(customer.getMoname());
        selectedCustomer = customer.getShmo();
        visitName.setText("ویزیت - " + customer.getMoname());

        simpleChronometer = (Chronometer) findViewById(R.id.chronometer2);


        // Edit mode: the visit's orders are loaded before copying, and Signa is set to true so
        // saving will not ask for a new signature.
        if (intent.getType() != null) {
            if (intent.getType().equals(EXTRA_VISIT_EDIT)) {

                visEdit = (Visit) intent.getSerializableExtra("visit");
                visEdit.loadOrders();
                Signa_url = visEdit.Sign;
                Signa = true;
                orderList.addAll(visEdit.Orders);
                visitStartTime.setText(visEdit.getStarttime());
                removeVisit.setVisibility(View.VISIBLE);
                if (visEdit.getDescription() != null) {
                    description.setText(visEdit.getDescription());
                }
                long sendCheck = visEdit.Sent;
                // Moves the chronometer base back by the stored duration so counting resumes from
                // it; a stored 90 seconds sets the base 90,000 ms in the past and the display
                // starts at 01:30.
                simpleChronometer.setBase(SystemClock.elapsedRealtime() - visEdit.getDuration() * 1000);// duration is in seconds
                visDate.setText(visEdit.getStartIranianDate());
                // showListview creates visitAdapter, so it has to run before the orders are added
                // to it.
                showListview();
                visitAdapter.addAll(visEdit.Orders);
                visitAdapter.notifyDataSetChanged();
                showCalculations();
            }
        } else {
            // New visit: the list starts empty, with the adapter ready for the first order.
            visDate.setText(getJustIranianDate());
            showListview();
        }


//افزودن سفارش جدید و رفتن به صفحه محصولات
        newOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getEpochDate();
                Intent intent = new Intent(NewVisitActivity.this, VisitItemDetailsActivity.class);
                // Clears the shared static product adapter before each new order is picked.
                ProductActivity.adapter.ClaerAllData();
                intent.setType("show&buy");
                intent.putExtra("customer", customer);
                intent.putExtra("order", new Order());
                if (visitAdapter != null) {
                    // Default name numbers the next order from the current count, so with two
                    // orders listed the new one is named with 3; the result returns through
                    // request code 2.
                    intent.putExtra("OrderName", "سفارش " + (visitAdapter.getCount() + 1));

                } else {
                    intent.putExtra("OrderName", "سفارش 1");
                }
                startActivityForResult(intent, 2);

            }
        });

        //ذخیره بدون ارسال
        saveVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Save without sending: type "1" is forwarded to the signature screen and comes
                // back in its result, so onActivityResult resumes with the same save mode.
                if (orderList.size() == 0 && saveIfEmpty == false) {

                    Toast.makeText(getApplicationContext(),
                            "سفارشي ثبت نشده است ",
                            Toast.LENGTH_LONG).show();

                } else {

                    saveVis(false, null,"1");
                }
            }
        });

        //حذف ویزیت
        removeVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The remove button is made visible only in edit mode; removeVis returns false
                // when there is no edited visit or the delete fails, and the toast reports that.
                MyAppDialog d = new MyAppDialog(NewVisitActivity.this)
                        .setMyTitle("حذف ویزیت")
                        .setText("آیا می خواهید این ویزیت را به همراه " + orderList.size() + " سفارش در آن حذف کنید؟")
                        .setPosotive("بله", new MyDialogOnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, Activity activity) {
                                if (!removeVis()) {
                                    Toast.makeText(getApplicationContext(), "خطا در حذف ویزیت", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegative("خیر");
                d.show();


            }
        });

        // A visit already marked as sent cannot be sent again; further down the other action
        // buttons are hidden too.
        if (intent.hasExtra("sentFlag")) {
            saveAndSendVisit.setEnabled(false);
        }
        //ذخیره و سپس ارسال


        saveAndSendVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //get sp force update
                boolean flag = App.sp.getBoolean("Forceupdate",false);
                // A pending forced update blocks sending before any other check.
                if(flag)
                {

                    Toast.makeText(App.context,"ابتدا بروزرسانی کلی را انجام دهید",Toast.LENGTH_SHORT).show();
                    return;
                }
                //warn about unread messages
                List<NewMassage> datag = SQLite.select().from(NewMassage.class).queryList();

                boolean flagffs = false;
                for (NewMassage sNewMassage : datag) {


                    if (sNewMassage.getReadmaassage() != true) {
                        flagffs = true;

                    }

                }
                // Unread messages only produce a warning; sending still goes ahead.
                if (flagffs) {
                    Toast.makeText(App.context, "پیام خوانده نشده در قسمت پیام ها وجود دارد", Toast.LENGTH_SHORT).show();
                }
                if (!intent.hasExtra("sentFlag")) {

                    if (orderList.size() == 0 && saveIfEmpty == false) {

                        Toast.makeText(getApplicationContext(),
                                "سفارشي ثبت نشده است ",
                                Toast.LENGTH_LONG).show();

                    } else {

                        try {
                            // Save and send: send is true and type "2" is carried through the
                            // signature round trip, so the resumed call also sends.
                            saveVis(true, null,"2");

                        } catch (Exception s) {
                            App.writeToFile("Exception is : " + s.getMessage().toString(), getApplicationContext());
                        }
                    }

                }
            }
        });
        // Sent visits become read-only and their chronometer is never started; every other visit
        // starts timing here.
        if (intent.hasExtra("sentFlag")) {
            newOrder.setVisibility(View.GONE);
            saveVisit.setVisibility(View.GONE);
            removeVisit.setVisibility(View.GONE);
            saveAndSendVisit.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_stork));
            saveAndSendVisit.setTextColor(Color.parseColor("#2961FE"));
            saveAndSendVisit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_more_vert_blue_24dp, 0, 0, 0);
            saveAndSendVisit.setText("این ویزیت ارسال شده است  ");
        } else {
            simpleChronometer.start();
        }

    }

    /**
     * Creates a fresh adapter bound to the customer; the android.R.id.empty view is shown while
     * the list has no items.
     */
    private void showListview() {

        listView = findViewById(R.id.main_table);
        listView.setEmptyView(findViewById(android.R.id.empty));
        visitAdapter = new VisitAdapter(NewVisitActivity.this, R.layout.visit_item_layout, customer);
        listView.setAdapter(visitAdapter);
    }

    /**
     * A sent visit closes at once. Otherwise the user confirms leaving, and nothing on this path
     * saves the visit.
     */
    public void onBackPressed() {

        MyAppDialog dialog = new MyAppDialog(this)
                .setMyTitle("خروج از صفحه ویزیت")
                .setText("آيا مي خواهيد بدون ذخيره اطلاعات از ثبت سفارش خارج شويد؟");
        dialog.setPosotive("بله", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        // Reads the chronometer as minutes:seconds, e.g. "02:15" gives 2 * 60 + 15
                        // = 135 seconds.
                        String time_series[] = String.valueOf(simpleChronometer.getText()).split(":");
                        String min = time_series[0]; // this is time in minute!
                        String sec = time_series[1]; // this is time in seconds!
                        duration = Integer.parseInt(min) * 60 + Integer.parseInt(sec);
                        simpleChronometer.stop();
                        dialog.dismiss();
                        // Clears the shared product adapter so the abandoned selection does not
                        // carry into the next visit.
                        ProductActivity.adapter.ClaerAllData();
                        finish();

                    }
                }
                )

        ;

        dialog.setNegative("خیر", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        dialog.dismiss();
                    }
                }
                )

        ;
        if (intent.hasExtra("sentFlag")) {
            finish();
        } else {

            dialog.show();
        }
    }

    //بازخوانی قسمتهای مختلف ویزیت خصوصا لیست سفارشها
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        //بخش عوارض و مالیات فقط در صورت فعال بودن مالیات نمایش داده شود
        boolean AvarezMaliat = App.sp.getBoolean("IsTaxActive", false);
        if (!AvarezMaliat) {
            boxavarez.setVisibility(View.GONE);
        } else {
            boxavarez.setVisibility(View.VISIBLE);
        }
        // Result of the signature screen launched by saveVis. The returned path enables saving,
        // and type "1" resumes a plain save while any other type resumes save-and-send.
        if (resultCode == RESULT_OK && requestCode == 15) {

            if (data != null) {
                Signa_url = data.getStringExtra("file");
                String type = data.getStringExtra("type");

                Log.i("Svsavsadvssvb", Signa_url);

                Signa = true;

                if(type.equals("1"))
                {

                    saveVis(false, null,"1");
                }
                else
                {
                    saveVis(true, null,"2");
                }
            }





        }
        // New order from request code 2. It is kept only if it has at least one detail. Its totals
        // are the sums over the details, with total and discount truncated by the int cast: detail
        // totals of 1200.6 and 800.7 give 2001.3, stored as 2001. The raw price keeps its
        // fraction.
        if (resultCode == RESULT_OK && requestCode == 2) {
            Order o = (Order) data.getSerializableExtra("order");
            if (o.getOrderDetails().size() > 0) {

                o.setCreatedT(getEpochDate());
                double totalp = 0;
                double discP = 0;
                double rawP = 0;

                for (OrderDetail orderDetail : o.getOrderDetails()) {
                    orderDetail.setShmo(selectedCustomer);
                    totalp += orderDetail.getTotalPrice();
                    discP += orderDetail.getDiscountPrice();
                    rawP += orderDetail.getRawPrice();

                }
                o.setTotalPrice((int) totalp);
                o.setDiscountPrice((int) discP);
                o.setRawPrice(rawP);
                orderList.add(o);
                // The adapter is cleared and refilled from orderList so its positions stay aligned
                // with the list.
                if (visitAdapter == null)
                    showListview();
                else
                    visitAdapter.clear();
                // In edit mode the visit's own order list points at orderList, so saving the visit
                // sees the new order.
                if (visEdit != null) {
                    visEdit.setOrders(orderList);
                }
                visitAdapter.addAll(orderList);
                visitAdapter.notifyDataSetChanged();
                showCalculations();

            }

        } else if (resultCode == RESULT_OK && requestCode == 3) {
            if (EXTRA_VISIT_EDIT.equals(getIntent().getType())) {

                orderList = visEdit.Orders;

                long sendCheck = visEdit.Sent;
            }
            Order o = (Order) data.getSerializableExtra("order");

            int pos = data.getIntExtra("position", 0);
            if (o != null) {

                List<OrderDetail> details = o.getOrderDetails();
                if (details != null) {
                    // An order returned with no details counts as deleted: it leaves the list and
                    // the adapter at the same position and is queued in removedOrders for deletion
                    // on save. If no order remains, the user is offered removal of the whole
                    // visit. The return skips the re-totalling below.
                    if (details.size() == 0) {
                        removedOrders.add(orderList.remove(pos));
                        visitAdapter.remove(visitAdapter.getItem(pos));
                        visitAdapter.notifyDataSetChanged();
                        showCalculations();
                        if (orderList.size() == 0) {
                            MyAppDialog d = new MyAppDialog(this)
                                    .setMyTitle("هیچ سفارشی وجود ندارد")
                                    .setText("آیا می خواهید این ویزیت را حذف کنید ؟")
                                    .setPosotive("بله", new MyDialogOnClickListener() {
                                        @Override
                                        public void onClick(Dialog dialog, Activity activity) {
                                            dialog.dismiss();
                                            if (!removeVis()) {
                                                Toast.makeText(getApplicationContext(), "خطا در حذف ویزیت", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    })
                                    .setNegative("خیر");
                            d.show();
                        }
                        return;
                    }
                }
                // Same totalling as for new orders, but each detail also gets its back-reference
                // to the order.
                double totalp = 0;
                double discP = 0;
                double rawP = 0;
                for (OrderDetail orderDetail : o.getOrderDetails()) {
                    orderDetail.setOrder(o);
                    orderDetail.setShmo(selectedCustomer);
                    totalp += orderDetail.getTotalPrice();
                    discP += orderDetail.getDiscountPrice();
                    rawP += orderDetail.getRawPrice();
                }
                o.setTotalPrice((int) totalp);
                o.setDiscountPrice((int) discP);
                o.setRawPrice(rawP);
                // Replaces the order at pos in both the list and the adapter so indexes stay
                // aligned.
                orderList.remove(pos);
                orderList.add(pos, o);
                visitAdapter.remove(visitAdapter.getItem(pos));
                visitAdapter.insert(o, pos);
                visitAdapter.notifyDataSetChanged();
                // An edited visit is stored right away here, whereas new visits are only stored by
                // saveVis.
                if (EXTRA_VISIT_EDIT.equals(getIntent().getType())) {
                    visEdit.setOrders(orderList);
                    visEdit.save();
                }
                showCalculations();
            }
        } else if (resultCode == RESULT_OK && requestCode == SIGN_REQUEST && data.hasExtra("SIGN_OK")) { // User signed
            saveVis(data.hasExtra("SEND_VISIT"), null,"1");
        } else if (resultCode == RESULT_OK && requestCode == SIGN_REQUEST && !data.hasExtra("SIGN_OK")) { // user didn't sign
            Toast.makeText(mContext, "برای ثبت ویزیت امضا واجبه عاغاجان", Toast.LENGTH_SHORT).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-totals every order in orderList and writes the sums to the summary views. Tax is added
     * only while "IsTaxActive" is on, and the tax box is shown or hidden to match. With
     * TemptotalSumV at 0, the raw and total views show the plain sums; two orders with raw prices
     * 1000 and 2500 show 3,500. An empty list shows zeros everywhere.
     */
    public void showCalculations() {
        double rawSumV = 0;
        double totalSumV = 0;
        double SumPrice=0;
        double SumDis = 0;
        double AvarezMaliat = 0;
        double Poromotion = 0;
       double TemptotalSumV=0;
       boolean AvarezMaliatFlag = App.sp.getBoolean("IsTaxActive", false);
        if (!AvarezMaliatFlag) {
            boxavarez.setVisibility(View.GONE);
        } else {
            boxavarez.setVisibility(View.VISIBLE);
        }
        for (Order ord :
                orderList) {
            rawSumV += ord.getRawPrice();
            totalSumV += new Double(ord.getSumAllCalculated());
                SumDis += new Double(ord.getSumAllDisCount());
                Poromotion += new Double(ord.getPoromotion());
                if (AvarezMaliatFlag) {
                    AvarezMaliat += new Double(ord.getAvarezMaliat());
                }
            // Ends up equal to the full totalSumV after the last order.
            SumPrice=totalSumV;


        }


        rawSum.setText(""+format.format((rawSumV - TemptotalSumV)));
        totalSum.setText(""+format.format(SumPrice - TemptotalSumV));
        discountSum.setText(""+format.format(SumDis));
        poromotionvisit.setText(""+format.format(Poromotion));
        AvarezMaliatvisit.setText(""+format.format(AvarezMaliat));



    }

    /**
     * Hours and minutes without zero padding, so 09:05 is returned as "9:5".
     */
    public String getTime() {

        Date currentTime = Calendar.getInstance().getTime();
        DateTime dateTime = new DateTime(System.currentTimeMillis());
        return currentTime.getHours() + ":" + currentTime.getMinutes();
    }

    /**
     * Strips the slashes from the shown date and parses the digits as one number, so padded
     * yyyy/mm/dd text gives an eight-digit value in year-month-day order. Text that is not numeric
     * throws NumberFormatException.
     */
    public long getCreationTime() {
        String tempPrameter = visDate.getText().toString();
        tempPrameter = tempPrameter.replace("/", "");

        return Long.valueOf(tempPrameter);
    }

    /**
     * Only an edited visit can be removed. After a successful delete, the caller gets the visit, a
     * "remove" flag and the database id read before the delete, and the screen closes.
     */
    public boolean removeVis() {

        if (visEdit != null) {
            int id = visEdit.dbId;
            boolean done = visEdit.delete();

            if (!done) {
                return false;
            }

            Intent intent = new Intent();
            intent.putExtra(EXTRA_VISIT_EDIT, visEdit);
            intent.putExtra("remove", true);
            intent.putExtra("id", id);
            setResult(RESULT_OK, intent);
            finish();

            return true;

        } else {
            return false;

        }

    }

    /**
     * ذخیره ویزیت
     *
     * @param send
     */

    public void saveVis(boolean send, String sign,String type) {

        // All failures in the save flow end in the outer catch, which shows an error toast and
        // writes the message to the log file.
        try {


            // A work line is required. With several lines the active one must not be -1; with
            // exactly one, a -1 active line is set to it further down, after the signature step.
            // Non-numeric setting text makes parseInt throw into the outer catch.
            List<DTOLine> lines = App.getSetInfo().getMyLines();

            if (lines == null || lines.size() == 0) {
                Toast.makeText(getApplicationContext(),
                        "لاین کاری تخصیص نیافته.\n لطفا از صفحه تنظیمات لاین را مشخص کنید.", Toast.LENGTH_LONG).show();
                return;
            }
            if (lines.size() > 1) {
                if (Integer.parseInt(App.getSetInfo().get_ActiveLine()) == -1) {
                    Toast.makeText(getApplicationContext(),
                            "لاین کاری مشخص نشده.\n لطفا از صفحه اصلی لاین را مشخص کنید.", Toast.LENGTH_LONG).show();
                    return;
                }
            }

            // Without a signature the save stops here. The signature result in onActivityResult
            // sets Signa and calls saveVis again with the same type, so a first save passes
            // through this method twice.
            if (!Signa) {

                Intent intent = new Intent(App.context, ActivitySignature.class);
                intent.putExtra("type",type);
                startActivityForResult(intent,15);//REQUEST CODE
                return;
            }
            // Falls back to the first line as the active line when none is set.
            if (Integer.parseInt(App.getSetInfo().get_ActiveLine()) == -1) {

                App.getSetInfo().set_ActiveLine(lines.get(0).LineID + "");
            }


            // In edit mode the loaded visit is updated in place; otherwise a fresh Visit is
            // filled.
            boolean editMode = EXTRA_VISIT_EDIT.equals(getIntent().getType()); // check edit mode or not
            Visit visit = (editMode ? visEdit : new Visit()); //if eidtmode true use visEdit else use new Visit

            /**
             * Catch current location
             * with priority of gps source - means -> highest accuracy
             * then location we saved for this visit
             * then we check other locations sended
             */

            Location location = GpsChecker.instance(this).getmCurrentLocation(); //get location from this device
            AtiranLocation atiranLocation = new AtiranLocation();
            // A fresh device fix is copied into the save coordinates of new and edited visits
            // alike. The fallback sources only set atiranLocation, so an edited visit keeps its
            // old save coordinates.
            if (location != null) {

                Logger.i("GPS: We Have Fresh Location For Visit");
                double epochTime = location.getTime();

                atiranLocation.setLatitude((float) location.getLatitude()); // raw latitude
                atiranLocation.setLongitude((float) location.getLongitude()); // raw longitude
                visit.setSaveLat(atiranLocation.getLatitude()); //save latitude
                visit.setSaveLng(atiranLocation.getLongitude()); //save longitude
            } else if (App.getLastLocation() != null) {
                Logger.i("GPS: We Have Our Last In App Location For Visit");
                atiranLocation = App.getLastLocation();
            } else if (new DateTime(App.getLastSavedLocation().DT).dayOfYear() == new DateTime().dayOfYear()) {
                Logger.i("GPS: We Have Saved Location For Visit");
                atiranLocation = App.getLastSavedLocation();
            } else {
                // With no usable location and the "VisitHasLocation" setting on (it defaults to
                // on), sending or a new visit is refused. Saving an edited visit only warns.
                // Either way, a visit that goes on is stored with latitude and longitude 0.
                if (App.sp.getBoolean("VisitHasLocation", true)) {
                    if (send || !editMode) {
                        new MyAppDialog(this).setMyTitle("خطا")
                                .setText("موقعیت شما قابل تشخیص نیست. چنانچه زیر سقف هستید به موقعیت دیگری بروید.")
                                .show();
                        return;
                    } else {
                        new MyAppDialog(this).setMyTitle("خطا")
                                .setText("موقعیمت شما مشخص نیست!")
                                .show();
                    }
                }
                atiranLocation.setLatitude(0); // default value of lattitude
                atiranLocation.setLongitude(0); // default value of longitude
            }


            // Same empty-order guard as the buttons; it only rejects when saveIfEmpty is false.
            if (orderList.size() <= 0 && saveIfEmpty == false) {
                Toast.makeText(getApplicationContext(),
                        "هیچ سفارشی وارد نشده!",
                        Toast.LENGTH_LONG).show();
                return;
            }


            // Fields set only for new visits; setVisitID copies dbId as it stands before the first
            // save below.
            if (!editMode) {
                visit.Shmo = customer.getShmo();
                visit.starttime = getTime();
                visit.setVisitID(visit.dbId);
                visit.setShmo(customer.Shmo);
                visit.setCreated(getEpochDate());
                visit.setStartIranianDate(visDate.getText().toString());
                visit.setSaveLng(atiranLocation.getLongitude());
                visit.setSaveLat(atiranLocation.getLatitude());

            }
            // Accepts "MM:SS" or "H:MM:SS" by counting fields from the end: "12:40" gives 760
            // seconds and "1:02:05" gives 3600 + 120 + 5 = 3725. A parse failure is ignored and
            // duration keeps its previous value.
            try {
                // Get time Like : 20:60 or 1:20:60
                String time_series[] = String.valueOf(simpleChronometer.getText()).split(":");
                int hour = time_series.length > 2 ? Integer.parseInt(time_series[time_series.length - 3]) : 0;
                String min = time_series[time_series.length - 2]; // this is time in minute!
                String sec = time_series[time_series.length - 1]; // this is time in seconds!
                duration = hour * 3600 + Integer.parseInt(min) * 60 + Integer.parseInt(sec);
            } catch (Exception e) {
            }
            simpleChronometer.stop();
            // Only non-empty text is stored, via App.getCorrectString; clearing the box in edit
            // mode leaves the earlier description on the visit.
            if (!description.getText().toString().equals("") && description.getText().toString() != null) {
                visit.Description = App.getCorrectString(description.getText().toString());
            }

            // The visit is saved before the order loop, which attaches each order to it. The sent
            // stamp set here is reset to 0 below and set again only on the send path.
            visit.setCreated(getEpochDate());
            visit.setSent(getEpochDate());
            visit.save();


            // Each order is linked to the visit and saved. In edit mode temp first holds the
            // order's stored details, so that details no longer present can be deleted after the
            // loop.
            for (Order order : orderList) {
                order.setVisit(visit);
                order.save();

                List<OrderDetail> temp = null;
                if (editMode) {
                    temp = SQLite.select()
                            .from(OrderDetail.class)
                            .where(OrderDetail_Table.order_orderId.eq(order.orderId)) // vOrderID
                            .queryList();
                }
                for (int j = 0; j < order.getOrderDetails().size(); j++) {
                    OrderDetail detail = order.getOrderDetails().get(j);
                    // In send mode the detail is linked, matched against temp and saved here; the
                    // block below then runs for both modes.
                    if (send) {
                        detail.setOrder(order);
                        if (editMode && detail.getOrderDetailID() != 0) {
                            for (int i = 0; i < temp.size(); i++) {
                                if (temp.get(i).getOrderDetailID() == detail.getOrderDetailID()) {
                                    temp.remove(i);
                                    break;
                                }
                            }
                        }
                        detail.save();
                    } else {
                        detail.setOrder(order);
                    }


                    // Every current detail with a non-zero id is struck from temp. With stored ids
                    // 5, 6 and 7 and current ids 5, 7 and 0, temp ends as just 6, which the loop
                    // after the details deletes; detail 0 is never matched.
                    if (editMode && detail.getOrderDetailID() != 0) {
                        for (int i = 0; i < temp.size(); i++) {

                            if (temp.get(i).getOrderDetailID() == detail.getOrderDetailID()) {
                                temp.remove(i);
                                break;
                            }
                        }
                    }
                    detail.save();
                }
                if (editMode) {
                    for (int j = 0; j < temp.size(); j++) {
                        temp.get(j).delete();
                    }
                }
            }
            // The work-line values come from SetInfo: carrierNum must be numeric text, or
            // Integer.valueOf throws into the outer catch. Sent is set to 0 and Sign keeps the
            // file path for the local copy.
            visit.Orders = orderList;
            SetInfo sI = App.getSetInfo();
            String rdf = sI.get_carrierNum();
            visit.setVisRdf(Integer.valueOf(rdf));
            visit.setSysID(Integer.parseInt(sI.get_ActiveLine()));
            visit.setDuration(duration);
            visit.setStopIranianDate(getJustIranianDate());
            visit.Sent = 0;
            visit.Sign = Signa_url;


            visit.save();

            // For an edit, the queued removed orders are deleted, and the saved visit is set as
            // the result before the screen finishes.
            if (editMode) {
                AppDatabase.removeAll(removedOrders);
                Intent intent = new Intent();
                intent.putExtra(EXTRA_VISIT_EDIT, visit);
                setResult(RESULT_OK, intent);
            }

            // For sending, each order gets its own orderId as text for its Stamp and is saved
            // first. Its detail list is then narrowed in memory to non-prize items for the
            // payload. The server result later finds each local order again by this Stamp.
            if (send) {
                List<Order> orderss = visit.getOrders();
                List<Order> ordersWithStamp = new ArrayList<>();

                for (Order order : orderss) {
                    List<OrderDetail> t = new ArrayList<>();
                    for (int Coun = 0; Coun < order.getOrderDetails().size(); Coun++) {
                        if (!order.getOrderDetails().get(Coun).isPrize()) {
                            t.add(order.getOrderDetails().get(Coun));
                        }
                    }
                    order.setStamp(String.valueOf(order.getOrderId()));
                    order.save();
                    order.setOrderDetails(t);
                    ordersWithStamp.add(order);
                }


                visit.setOrders(ordersWithStamp);

                visit.setSentLat(atiranLocation.getLatitude());
                visit.setSentLng(atiranLocation.getLongitude());
                visit.setSent(getEpochDate());
                // The payload carries the signature as Base64 in place of the path; Signa_url
                // still holds the path for deleting the file later.
                String Ssigna = Base64Convert(Signa_url);
                visit.Sign = Ssigna;
                ProgressDialog progress = MyAppDialog.showSendProgress(NewVisitActivity.this);

                ObjectMapper mapper = new ObjectMapper();
                ObjectWriter ow = mapper.writer().withDefaultPrettyPrinter();
                // The JSON text is not kept, but a serialization error throws here into the outer
                // catch before anything is posted.
                ow.writeValueAsString(visit);

                OnServerResult o;

                // send to server result call back
                o = new OnServerResult<List<VisitResult>>() {
                    @Override
                    public void onResult(AtiranResult<List<VisitResult>> data) // when data is come from server
                    {

                        Log.i("sdkvskvsadv", String.valueOf(data != null ? data.Result : null));
                        progress.dismiss();
                        Log.i("Sdfgvbsvbsvs", String.valueOf(data));
                        // Success needs a non-null reply with Status 1 and a Result list. Each
                        // result row carries a stamp and a pishFactorNo, and the number is stored
                        // on the local order whose Stamp matches.
                        if (data != null && data.Status == 1 && data.Result != null) {
                            Toast.makeText(mContext, "ویزیت ارسال شد", Toast.LENGTH_SHORT).show();
                            for (int i = 0; i < data.Result.size(); i++) {

                                Order ord = SQLite.select().from(Order.class).where(Order_Table.Stamp.eq(data.Result.get(i).stamp)).querySingle();

                                ord.setPishFactNo(data.Result.get(i).pishFactorNo);
                                ord.save();

                            }


                            ServerMethods serverMethods = new ServerMethods();
                            // current device location
                            Location currentLocation = GpsChecker.instance(NewVisitActivity.this).getmCurrentLocation();
                            final AtiranLocation deviceLocation = new AtiranLocation();
                            try {

                                deviceLocation.setLatitude((float) currentLocation.getLatitude());
                                deviceLocation.setLongitude((float) currentLocation.getLongitude());
                                Log.i("Dvdvdsvdfs", String.valueOf(deviceLocation.getLatitude()));
                                Log.i("Dvdvdsvdfs", String.valueOf(deviceLocation.getLongitude()));

                                deviceLocation.setDT(getEpochDate());
                            } catch (Exception s) {
                                App.writeToFile("Exception is : " + s.getMessage().toString(), getApplicationContext());
                            }

                            // Each outcome of the location post ends with finish(). A "true"
                            // result also clears the product adapter, refreshes the map location
                            // time and sends older stored locations. Any other result, or a
                            // failure, stores this location with App.saveLocation so it can be
                            // sent later.
                            ServerMethods.Set_DeviceLocation(deviceLocation, new OnServerResult<String>() {
                                @Override
                                public void onResult(AtiranResult<String> data) {//result of sending longitude and latitude to server

                                    if (data != null && data.Result != null && data.Result.equals("true")) {

                                        ProductActivity.adapter.ClaerAllData();
                                        MapsActivity.refreshLocTime(true, true);
                                        App.writeToFile("\nLocation OK:" + data.Result + " " + deviceLocation.DT + " " + deviceLocation.getLatitude() + " - " + deviceLocation.getLongitude(), App.context);

                                        //check saved locations
                                        App.sendOldLocations(false);
                                        finish();
                                    } else {
                                        try {

                                            App.writeToFile("\nLocation NOK: " + data.Result + "\n" + deviceLocation.DT + "\n" + deviceLocation.getLatitude() + " - " + deviceLocation.getLongitude(), App.context);
                                            finish();
                                        } catch (Exception e) {
                                            ProductActivity.adapter.ClaerAllData();
                                            App.writeToFile("\nLocation NOK: Exception Catch\n" + deviceLocation.DT + "\n" + deviceLocation.getLatitude() + " - " + deviceLocation.getLongitude(), App.context);
                                            finish();
                                        }
                                        ProductActivity.adapter.ClaerAllData();
                                        App.saveLocation(deviceLocation);
                                        finish();
                                    }
                                }

                                @Override
                                public void onFail(final ResponseStatus rs) {

                                    App.writeToFile("Location Fail: " + rs + "\n" + deviceLocation.DT + "\n" + deviceLocation.getLatitude() + " - " + deviceLocation.getLongitude(), App.context);
                                    App.saveLocation(deviceLocation);
                                    finish();

                                }
                            });

                            // Runs right after the location post is started, without waiting for
                            // it. The visit is stored with the Base64 signature and sent stamp,
                            // and the signature file is then removed.
                            visit.save();
                            File file_remove = new File(Signa_url);
                            if (file_remove.exists()) {

                                file_remove.delete();
                            }
                        } else {

                            // On a rejected send, rollBack deletes the visit only if it was new;
                            // an edited visit stays saved.
                            rollBack(visit, editMode);


                            Toast.makeText(App.context,
                                    "خطا در ثبت ویزیت!",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }


                    // A transport failure also closes the progress dialog and rolls back a new
                    // visit.
                    @Override
                    public void onFail(ResponseStatus rs) {
                        super.onFail(rs);
                        Log.i("dvmsdavnwsavsadc", rs.toString());

                        progress.dismiss();
                        rollBack(visit, editMode);

                        Toast.makeText(App.context,
                                "خطا در ارتباط با سرور!",
                                Toast.LENGTH_SHORT).show();
                    }

                };

                // Posting is asynchronous; the progress dialog stays up until one of the callbacks
                // above dismisses it.
                ServerMethods.Post_addvisit(visit, o);
            } else {
                // Plain save: the shared product adapter is cleared and the screen closes once the
                // data is stored.
                ProductActivity.adapter.ClaerAllData();
                Toast.makeText(getApplicationContext(),
                        " اطلاعات ويزيت جديد ذخيره شد",
                        Toast.LENGTH_LONG).show();
                finish();
            }
        } catch (Exception s) {
            Toast.makeText(getApplicationContext(), "خطا در ثبت ویزیت!", Toast.LENGTH_SHORT).show();
            App.writeToFile("Exception is : " + s.getMessage().toString(), getApplicationContext());
        }
    }

    /**
     * Deletes the visit only when it was created in this session; in edit mode it stays as saved.
     */
    private void rollBack(Visit visit, boolean editMode) {
        if (!editMode) {
            visit.delete();
        }
    }
}
