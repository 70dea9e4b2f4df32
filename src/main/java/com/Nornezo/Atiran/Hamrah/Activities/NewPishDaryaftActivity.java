/*
 * Collects and saves a pre-receipt for one customer: a cash amount, a list of POS payments, a list
 * of checks, and the invoice amounts it settles. onCreate either loads an existing PishDaryaft
 * (edit mode, chosen by the intent type) or resets the shared static state for a new one, and then
 * wires the buttons. Every change to cash, POS or check entries goes through showCalculations,
 * which refreshes the totals. The static multiFactors list plus extraFactorPrice give the invoice
 * total in showDaryaftiFactor, and both save buttons require the payments to match that total
 * before saveDaryaft stores the record and its children and, if asked, posts it to the server. A
 * separate path sends an amount to an external payment terminal and turns its broadcast or
 * activity result into a POS entry.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Nornezo.Atiran.Hamrah.Adapters.PishCheckAdapter;
import com.Nornezo.Atiran.Hamrah.Adapters.PishPosAdapter;
import com.Nornezo.Atiran.Hamrah.Adapters.VisitAdapter;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Bank;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOLine;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaft;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftGetCheck;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftMultiFactor;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftPos;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.fragments.AddCheckDialog;
import com.Nornezo.Atiran.Hamrah.fragments.AddPosDialog;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.AppDatabase;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import me.piruin.quickaction.ActionItem;
import me.piruin.quickaction.QuickAction;

import org.joda.time.DateTime;

/**
 * Screen state is split between instance fields, which hold the form and its lists, and static
 * fields, which hold the invoice selection shared with other screens through getMultiFactors and
 * addDaryaftForFactor.
 */
public class NewPishDaryaftActivity extends AppCompatActivity {
    Intent             intent;
    Customer           customer;
    public List<OrderDetail> order_details = new ArrayList<>();
    public List<Order>       orderList = new ArrayList<>();
    /**
     * In edit mode saveDaryaft passes these orders to AppDatabase.removeAll; this class never adds
     * to the list itself.
     */
    public List<Order>     removedOrders = new ArrayList<>();
    Date dateOfcreation = new Date();
    /**
     * Static, so its value outlives this activity: onCreate sets it to 0 for a new record or to
     * the edited record's Extra, and showDaryaftiFactor adds it to the invoice sum.
     */
    public static Long extraFactorPrice;
    int duration;
    int selectedCustomer;
    TextView            moName,
                        mande,
                        daryafti;
    View                view;
    LinearLayout root,
            profileLayout;
    TextView            profilTextView,
                        daryaftTime,
                        daryaftDate;
    EditText naghdSum ,
                        description;
    ImageView desIcon;
    /**
     * showCalculations recomputes these three sums; both save buttons compare cash plus POS plus
     * check against daryaftiFactor.
     */
    private Long naghdSumValue = 0L,
                        posSumValue = 0L,
                        checkSumValue = 0L,
                        totalSumValue;
    /**
     * Sum of every multiFactors Price plus extraFactorPrice, as computed in onCreate (edit mode)
     * and in showDaryaftiFactor.
     */
    private Long daryaftiFactor;
    TextView            totalSum,
                        checkSum,
                        posSum,
                        selectFactors;
    ListView checkListView, posListView;
    PishPosAdapter posAdapter;
    PishCheckAdapter checksAdapter;
    VisitAdapter visitAdapter;
    TableLayout tl;
    boolean saveIfEmpty = true;
    /**
     * Each entry must be added both here and to the matching adapter, because showCalculations
     * sums these lists while the ListViews show only the adapters.
     */
    private List<PishDaryaftPos> posDetails = new ArrayList<>();
    private List<PishDaryaftGetCheck> checkDetails = new ArrayList<>();
    Button removeDaryaft , saveDaryaft , saveAndSendDaryaft , newPos , newCheck , newPosBtn23 ;
    /**
     * Serves two purposes: as the intent type it switches onCreate and saveDaryaft into edit mode,
     * and as an extra key it carries the record back in the result intent.
     */
    public static final String EXTRA_DARYAFT_EDIT = "daryaftEdit";
    PishDaryaft daryaftEdit;
    private Activity context;
    /**
     * Static and not final: onCreate replaces it with a new list or the edited record's list, so
     * addDaryaftForFactor and getMultiFactors return null until onCreate has run.
     */
    private static List<PishDaryaftMultiFactor> multiFactors;
    NumberFormat format;
    Currency currency;
    LinearLayout softKeyboardTablet;
    RelativeLayout softKeyboard;
    View emptyCheck, emptyPos;


    public static List<PishDaryaftMultiFactor> getMultiFactors() {
        return multiFactors;
    }


    /**
     * Formats the current device date with android.text.format.DateFormat as "yyyy/MM/dd", the
     * input that getJustIranianDate splits.
     */
    public static String justDate() {
        java.util.Date date_ = new java.util.Date();
        new DateFormat();
        String theKeys = String.valueOf(DateFormat.format("yyyy/MM/dd", date_));
        return theKeys;
    }

    /**
     * Pads the second and third parts to two digits in place and returns the same array; a month
     * "7" becomes "07". The array needs at least three elements, or an index exception is thrown.
     */
    public static String[] dateTemplate(String[] date) {
        if (date[1].length() < 2) date[1] = "0" + date[1];
        if (date[2].length() < 2) date[2] = "0" + date[2];
        return date;
    }

    /**
     * Whole seconds since the epoch, with integer division discarding the milliseconds: 1,999 ms
     * gives 1.
     */
    public static long getEpochDate() {
        DateTime d = new DateTime();
        Long epoch = d.getMillis() / 1000;
        return epoch;
    }

    /**
     * Splits today's yyyy/MM/dd into three integers, hands them to CalendarTool, and takes its
     * getIranianDate string, then pads the last two parts so single-digit values get a leading
     * zero.
     */
    public static String getJustIranianDate() {
        String[] parts = justDate().split("/");
        CalendarTool ct = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
        String d = ct.getIranianDate();
        String[] tmp = d.split("/");
        tmp = dateTemplate(tmp);
        String t = (tmp[0] + "/" + tmp[1] + "/" + tmp[2]);
        return t;
    }

    /**
     * Sets the price on every entry whose Shfacfo equals shFac, so duplicates all get the same
     * price. A new entry is appended only when none matches, which keeps at most one entry per
     * number when the list is built only through this method.
     */
    public static void addDaryaftForFactor(int shFac, Long price) {
        boolean found = false;
        for (PishDaryaftMultiFactor factor : multiFactors) {
            if (factor.Shfacfo == shFac) {
                found = true;
                factor.Price = price;
            }
        }
        if (!found) {
            PishDaryaftMultiFactor factor = new PishDaryaftMultiFactor();
            factor.Price = price;
            factor.Shfacfo = shFac;
            multiFactors.add(factor);
        }

    }

    /**
     * On a touch-down outside the focused EditText's on-screen rectangle, the field loses focus.
     * The event is still passed to super, so the tapped view handles it normally.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Amount from the most recent terminal submit. MyBroadcastReceiverPayment reads it as the POS
     * price, so a second submit before the broadcast arrives overwrites it.
     */
    private long priceTempValue = 0L;

    /**
     * Bottom sheet with four actions: two radio items only dismiss it, textView118 opens the
     * manual AddPosDialog, and textView120 opens the terminal dialog. The window is sized, made
     * transparent, animated and anchored to the bottom after show().
     */
    void RunDialog() {
        final Dialog DD = new Dialog(this);
        DD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DD.setContentView(R.layout.lat_botonshet);
        DD.show();
        DD.findViewById(R.id.radioButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DD.dismiss();
            }
        });


        DD.findViewById(R.id.textView118).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DD.dismiss();
                (new AddPosDialog())
                        .initialDialog(null, context, new AddPosDialog.OnPosReady() {
                            @Override
                            public void onResult(PishDaryaftPos pos, int position) {
                                posDetails.add(pos);
                                posAdapter.add(pos);
                                emptyPos.setVisibility(View.GONE);
                                posAdapter.notifyDataSetChanged();
                                showCalculations();
                            }
                        });
            }
        });
        DD.findViewById(R.id.radioButton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DD.dismiss();
            }
        });
        DD.findViewById(R.id.textView120).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DD.dismiss();
                RunDialog_Pda();
            }

        });
        DD.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DD.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DD.getWindow().getAttributes().windowAnimations = R.style.DiAnim;
        DD.getWindow().setGravity(Gravity.BOTTOM);
    }
    /**
     * Crops a fixed 1 pixel from the left and 20 from the top, and cuts the bottom at the last row
     * that has a non-transparent pixel, sampling every second column. For the 387x130 white-filled
     * receipt every row is opaque, so endHeight is 129 and the result is 386 wide and 109 high.
     */
    Bitmap trimBitmap(Bitmap bmp){

        int imgHeight = bmp.getHeight();
        int imgWidth  = bmp.getWidth();

        // fixed left and top offsets
        int startWidth = 1;
        int startHeight = 20;

        //TRIM HEIGHT - BOTTOM
        int endHeight = 0;
        // The loop condition stops the outer scan once endHeight is non-zero; the inner break only
        // leaves the current row.
        for (int y = imgHeight - 1; y >= 0 && endHeight == 0; y--) {
            for (int x = 0; x < imgWidth; x+=2) {
                if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
                    endHeight = y;
                    break;
                }
            }
        }

        int newWidth =  imgWidth - startWidth;
        int newHeight = endHeight - startHeight;
        bmp = Bitmap.createBitmap(bmp, startWidth, startHeight, newWidth, newHeight);
        return bmp;

    }
    /**
     * Writes each bitmap, compressed as PNG at quality 90, to the external storage root as
     * pic0.bmp, pic1.bmp and so on, in list order. An empty list writes nothing. IO failures on
     * one file are logged and the loop goes on to the next index.
     */
    void saveFile(ArrayList<Bitmap> bitmapList) {
        try {
            // A null list throws here; the outer catch logs the error and nothing is written.
            if(bitmapList == null) throw new AssertionError();

            if (bitmapList.size() == 0) return;

            int fileIndex = 0;
            String filename;
            String savePath = Environment.getExternalStorageDirectory().getPath();

            File file = new File(savePath);
            if(!file.exists()) {//try to make directory
                file.mkdirs();
            }

            for (int index = 0; index < bitmapList.size(); index++) {
                Bitmap bitmap = bitmapList.get(index);
                filename = savePath+ "/pic" + (fileIndex) + ".bmp";
                file = new File(filename);
                try {
                    // Writes when the file already exists or could be created, so an existing
                    // pic<n>.bmp is overwritten.
                    if(file.exists() || file.createNewFile())
                    {
                        FileOutputStream fileos = new FileOutputStream(filename);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fileos);
                        fileos.flush();
                        fileos.close();
                    }
                } catch (IOException e) {
                    Log.i("xbxb", e.getMessage());
                }
                fileIndex++;
            }
        } catch (Exception ignored) {
            Log.i("xbxb", ignored.getMessage());
        }
    }

    /**
     * Non-cancelable amount dialog for the external terminal. It preselects the bank at the stored
     * "PosPda" index; if the bank list or index fails, the exception is swallowed and sbank stays
     * a new empty Bank.
     */
    void RunDialog_Pda() {

        final Dialog DD = new Dialog(this);
        DD.requestWindowFeature(Window.FEATURE_NO_TITLE);
        DD.setContentView(R.layout.pospda_layout);
        DD.setCancelable(false);
        DD.show();
        final EditText Pricee ;
         Pricee= (EditText) DD.findViewById(R.id.price_2);
        Pricee.requestFocus();
         format = NumberFormat.getInstance();
         // Also resets the shared format and currency fields that showCalculations and
         // showDaryaftiFactor use for display.
         currency = Currency.getInstance("IRR");
        format.setMaximumFractionDigits(0);
        sbank = new Bank();
        TextView txt_Hesab = (TextView) DD.findViewById(R.id.bankSpinner_22);
        try {
            List<Bank> banks = App.getAllBanks();

            int posIndex = App.sp.getInt("PosPda", 0);
            String TxtPos = banks.get(posIndex).Name;
            sbank = banks.get(posIndex);
            txt_Hesab.setText(TxtPos);
        } catch (Exception e) {

        }


        DD.findViewById(R.id.submit_22).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty amount and any amount starting with "0" or "."; only the
                // remaining input goes on to the print and payment steps.
                if (Pricee.getText().toString().isEmpty()) {
                    Toast.makeText(NewPishDaryaftActivity.this, "مبلغ را وارد کنید", Toast.LENGTH_SHORT).show();
                }
                else if (Pricee.getText().toString().startsWith("0") || Pricee.getText().toString().startsWith(".")) {
                    Toast.makeText(NewPishDaryaftActivity.this, "مبلغ اشتباه وارد شده است", Toast.LENGTH_SHORT).show();
                }
                else {
                    DD.dismiss();


                    // Draws the customer's name onto a fixed-size white ARGB bitmap with the
                    // bundled font, wrapped at 300 pixels and offset 50,30, which then becomes the
                    // receipt image.
                    Canvas canvas = new Canvas();
                    int width=387;
                    int height=130;
                    Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas.drawColor(Color.WHITE);
                    myBitmap.setHasAlpha(true);
                    canvas.setBitmap(myBitmap);
                    canvas.drawColor(Color.WHITE);

                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf");
                    TextPaint textPaint =new TextPaint();
                    textPaint.setTextSize(20);
                    textPaint.setColor(Color.BLACK);
                    textPaint.setTypeface(tf);
                    StaticLayout staticLayout =new StaticLayout(" نام مشتری : "+customer.getMoname(), textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 2.0F, false);
                    canvas.save();
                    canvas.translate(50,30);
                    staticLayout.draw(canvas);
                    canvas.restore();


                    // The trimmed image is written to storage before the print service is started
                    // with NumOfBitMap set to the list size, so the files exist when the service
                    // runs. Any exception here shows a connection toast and stops before the
                    // payment intent is sent.
                    Bitmap trimmed=trimBitmap(myBitmap);
                    ArrayList<Bitmap> TempBit = new ArrayList<>();
                    if (trimmed != null){
                        TempBit.add(trimmed);

                        try {
                            saveFile(TempBit);
                            Intent intent=new Intent();
                            ComponentName cName = new ComponentName("com.pec.smartpos", "com.pec.smartpos.cpsdk.PecService");
                            intent.setComponent(cName);
                            intent.putExtra("CompanyName", "Sampleco");
                            intent.putExtra("printType", "receiptBitMap");
                            intent.putExtra("NumOfBitMap", TempBit.size());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                            {
                                // The foreground service start is made only on API 26 and above;
                                // on older devices no print intent is sent, but the payment step
                                // below still runs.
                                startForegroundService(intent);
                            }
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), "امكان برقرار ارتباط با دستگاه pda وجود ندارد", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    try{
                        Intent intent = new Intent("com.pec.smartpos.cpsdk");
                        intent.putExtra("transactionType","Sale");
                        intent.putExtra("AutoAdvRvs","1");
                        intent.putExtra("NeedPrint", "1");
                        intent.putExtra("NeedCustomerPrint", "1");
                        intent.putExtra("CompanyName", "Sampelco");
                        intent.putExtra("SC", "20060");
                        intent.putExtra("paymentType", "");
                        // Commas are stripped before sending and parsing: "1,250,000" goes out as
                        // "1250000" and sets priceTempValue to 1250000. Non-digit text makes
                        // parseLong throw, which the catch turns into the connection toast.
                        if (Pricee.getText().toString().contains(",")) {
                            intent.putExtra("AM", Pricee.getText().toString().replace(",", "").toString());
                            priceTempValue = Long.parseLong(Pricee.getText().toString().replace(",", "").toString());
                        } else {
                            intent.putExtra("AM", Pricee.getText().toString());
                            priceTempValue = Long.parseLong(Pricee.getText().toString());
                        }
                        startActivity(intent);
                    }
                    catch (Exception e){
                        Toast.makeText(getApplicationContext() , "امكان برقرار ارتباط با دستگاه pda وجود ندارد" , Toast.LENGTH_SHORT ).show();
                    }
                }
            }
        });

        DD.findViewById(R.id.submit_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DD.dismiss();
            }
        });
        DD.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        DD.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * Receives the terminal's broadcast for the action registered in onCreate. Only ResponseCode
     * "00" adds a POS entry, with the price from priceTempValue, the SerialNumber as the tracking
     * number, the name from the stored bank index and the Rdf from sbank. Any exception shows a
     * payment-error toast.
     */
    public class MyBroadcastReceiverPayment extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Response response = new Response();
                response.compName = intent.getStringExtra("CompanyName");
                if ("00".equals(intent.getStringExtra("ResponseCode"))) {
                    String SerialNumber = intent.getStringExtra("SerialNumber");
                    List<Bank> banks = App.getAllBanks();

                    int posIndex = App.sp.getInt("PosPda", 0);
                    Bank bank = banks.get(posIndex);
                    PishDaryaftPos pos = new PishDaryaftPos();
                    pos.price = priceTempValue;
                    pos.ShomarePeygiri = SerialNumber;
                    pos.IsPda = true;
                    pos.PosName = bank.Name;
                    pos.PosBankRdf = sbank.Rdf;
                    posDetails.add(pos);
                    posAdapter.add(pos);
                    emptyPos.setVisibility(View.GONE);
                    posAdapter.notifyDataSetChanged();
                    showCalculations();

                }
            } catch (Exception e) {
                Toast.makeText(context, "مشكلي در عمليات پرداخت به وجود آمده", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Balances the registerReceiver call in onCreate, so the receiver does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiverPayment);
    }

    /**
     * Created and registered in onCreate, then unregistered in onDestroy.
     */
    MyBroadcastReceiverPayment broadcastReceiverPayment;
    /**
     * The bank chosen when the terminal dialog opens; its Rdf goes onto POS entries from the
     * broadcast path.
     */
    Bank sbank;
    /**
     * Reports whether WRITE_EXTERNAL_STORAGE is granted, which saveFile needs to write receipt
     * images.
     */
    private Boolean checkPermissionFile() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * context must be set first, because dialogs and toasts opened from listeners use it. The
     * "Customer" extra is dereferenced right away at moName, so the intent must carry it. The
     * receiver is registered before any terminal dialog can be opened.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_new_pishdaryaft);
        if(!checkPermissionFile()){
            // Asks once with request code 2. No permission callback is handled, so the screen goes
            // on whether or not the permission is granted.
            ActivityCompat.requestPermissions(this ,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
        }
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        format.setMaximumFractionDigits(0);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        intent = getIntent();
        customer = (Customer) getIntent().getSerializableExtra("Customer");

        RelativeLayout back = (RelativeLayout) findViewById(R.id.backRel);
        profileLayout = (LinearLayout) findViewById(R.id.profile);
        newPosBtn23=(Button)findViewById(R.id.newPosBtn23);

        IntentFilter iteIntentFilter = new IntentFilter();
        iteIntentFilter.addAction("com.pec.ThirdCompany");
        broadcastReceiverPayment = new MyBroadcastReceiverPayment();
        registerReceiver(broadcastReceiverPayment, iteIntentFilter);
        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int ID_DOWN = 2;
                QuickAction.setDefaultColor(R.color.md_white_1000);
                QuickAction.setDefaultTextColor(Color.BLACK);
                ActionItem next = new ActionItem(ID_DOWN, "عملكرد", R.drawable.amalkard_24);
                final QuickAction quickAction = new QuickAction(context, QuickAction.VERTICAL);
                quickAction.setColorRes(R.color.md_white_1000);
                quickAction.setTextColorRes(R.color.md_black_1000);
                quickAction.setTextColor(Color.BLACK);
                //add action items into QuickAction
                quickAction.addActionItem(next);
                //Set listener for action item clicked
                quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                    @Override
                    public void onItemClick(ActionItem item) {
                        CharSequence title = item.getTitle();
                        if (item.getTitle().equals("عملكرد")) {
                            Intent intent = new Intent(context, actssActivity.class);
                            intent.setType(String.valueOf(customer.getShmo()));

                            startActivity(intent);
                        }
                    }
                });
                quickAction.show(v);
            }
        });
        moName = (TextView) findViewById(R.id.moName);
        mande = (TextView) findViewById(R.id.balance);
        daryafti = (TextView) findViewById(R.id.daryafti);
        description = (EditText) findViewById(R.id.describDaryaftEditText);
        desIcon = (ImageView) findViewById(R.id.desIcon);
        naghdSum = (EditText) findViewById(R.id.naghdPrice);
        posSum = (TextView) findViewById(R.id.posSum);
        totalSum = (TextView) findViewById(R.id.totalSum);
        checkSum = (TextView) findViewById(R.id.checkSum);
        daryaftTime = (TextView) findViewById(R.id.daryaftTime);
        daryaftDate = (TextView) findViewById(R.id.daryaftDate);
        profilTextView = (TextView) findViewById(R.id.prof);
        saveDaryaft = (Button) findViewById(R.id.saveDaryaftBtn);
        removeDaryaft = (Button) findViewById(R.id.removeDaryaftBtn);
        saveAndSendDaryaft = (Button) findViewById(R.id.saveAndSendDaryaftBtn);
        newPos = (Button) findViewById(R.id.newPosBtn);
        newCheck = (Button) findViewById(R.id.newCheckBtn);
        selectFactors = (TextView) findViewById(R.id.selectFactor);
        emptyPos = findViewById(R.id.emptyPos);
        emptyCheck = findViewById(R.id.emptyCheck);
        FlowManager.getContext().getResources().getBoolean(R.bool.isTablet);
       newPosBtn23.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               RunDialog_Pda();
           }
       });




        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        moName.setText(customer.getMoname());
        color(customer.getMan(), mande);
        // Edit mode: the record's lists are loaded first, its factor list replaces the static
        // multiFactors, and its checks and POS entries fill the local lists before
        // showPosAndCheckListview, so the adapters start with them.
        if (intent.getType() != null && intent.getType().equals(EXTRA_DARYAFT_EDIT)) {
            daryaftEdit = (PishDaryaft) intent.getExtras().get("PishDaryaft");
            daryaftEdit.loadLists();
            multiFactors = daryaftEdit.multiFactorList;
            extraFactorPrice = daryaftEdit.Extra;

            daryaftiFactor = 0L;
            for (PishDaryaftMultiFactor item : getMultiFactors()) {
                daryaftiFactor += item.Price;
            }
            daryaftiFactor += extraFactorPrice;

            checkDetails.addAll(daryaftEdit.checksList);
            posDetails.addAll(daryaftEdit.posList);
            daryaftTime.setText(daryaftEdit.ClockTime);
            removeDaryaft.setVisibility(View.VISIBLE);
            if (daryaftEdit.Comment != null) description.setText(daryaftEdit.Comment);
            daryaftDate.setText(daryaftEdit.DateRecive);
            if (daryaftEdit.Naghd != null) naghdSum.setText(daryaftEdit.Naghd + "");
            if (checkDetails.size() > 0) emptyCheck.setVisibility(View.GONE);
            if (posDetails.size() > 0) emptyPos.setVisibility(View.GONE);
            showPosAndCheckListview();
            showCalculations();
        } else {
            // New mode resets the static invoice state, since static fields would otherwise keep
            // values from an earlier pre-receipt.
            multiFactors = new ArrayList<>();
            extraFactorPrice = 0L;
            daryaftiFactor = 0L;
            daryaftDate.setText(getJustIranianDate());
            daryaftTime.setText(getTime());
            showPosAndCheckListview();


        }

        // Runs in both modes; it needs multiFactors and extraFactorPrice, which both branches
        // above have just set.
        showDaryaftiFactor();
        naghdSum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit of the cash field recomputes all three sums, so naghdSumValue is
                // current before any save check.
                showCalculations();
            }
        });
        naghdSum.requestFocus();

        saveDaryaft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The match check applies only when invoices are selected: with 500,000 in
                // factors, cash 200,000 plus POS 300,000 passes and cash 100,000 alone is refused.
                // With daryaftiFactor 0, any amounts are saved.
                if (daryaftiFactor > 0 && daryaftiFactor != checkSumValue+posSumValue+naghdSumValue) {
                    Toast.makeText(getApplicationContext(), "جمع دریافتی ها با مبلغ دریافتیی از فاکتور مطابقت ندارد.", Toast.LENGTH_LONG).show();
                    return;
                }
                saveDaryaft(false);
            }
        });
        removeDaryaft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAppDialog d = new MyAppDialog(NewPishDaryaftActivity.this)
                        .setMyTitle("حذف پیش دریافت")
                        .setText("آیا می خواهید این پیش دریافت را حذف کنید ؟")
                        .setPosotive("بله", new MyDialogOnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, Activity activity) {
                                // removeDaryaft finishes the activity itself on success; only
                                // failure needs handling here.
                                final boolean done = removeDaryaft();
                                if (!done) {
                                    Toast.makeText(getApplicationContext(), "خطا در حذف پیش دریافت", Toast.LENGTH_LONG).show();
                                }
                            }
                        })
                        .setNegative("خیر");
                d.show();
            }
        });
        // A record already sent cannot be sent again; the block further down also hides the
        // editing controls.
        if (intent.hasExtra("sentFlag")) {
            saveAndSendDaryaft.setEnabled(false);
        }
        saveAndSendDaryaft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A pending forced update blocks sending. Unread messages only raise a toast; the
                // send still goes ahead after it.
                boolean flag=App.sp.getBoolean("Forceupdate",false);
                if (flag)
                {
                    Toast.makeText(context,"ابتدا بروزرسانی کلی را انجام دهید",Toast.LENGTH_SHORT).show();
                }else
                {
                    boolean flag2 = false;
                    List<NewMassage> datag = SQLite.select().from(NewMassage.class).queryList();
                    for (NewMassage sNewMassage : datag) {
                        if (!sNewMassage.getReadmaassage()) {
                            flag2 = true;
                        }
                    }
                    if (flag2) {
                        Toast.makeText(context,"پیام خوانده نشده در قسمت پیام ها وجود دارد",Toast.LENGTH_SHORT).show();
                    }
                    if (daryaftiFactor > 0 && daryaftiFactor != checkSumValue+posSumValue+naghdSumValue) {
                        Toast.makeText(getApplicationContext(), "جمع دریافتی ها با مبلغ دریافتی از فاکتور مطابقت ندارد.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    saveDaryaft(true);

                }

            }
        });
        // Manual POS entry: the result goes into both posDetails and the adapter, and then the
        // totals are refreshed.
        newPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (new AddPosDialog())
                        .initialDialog(null, context, new AddPosDialog.OnPosReady() {
                            @Override
                            public void onResult(PishDaryaftPos pos, int position) {
                                posDetails.add(pos);
                                posAdapter.add(pos);
                                emptyPos.setVisibility(View.GONE);
                                posAdapter.notifyDataSetChanged();
                                showCalculations();
                            }
                        });
            }
        });

        // Same pattern for checks: list, adapter, empty view, totals.
        newCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                (new AddCheckDialog())
                        .initialDialog(null, context, new AddCheckDialog.OnCheckReady() {
                            @Override
                            public void onResult(PishDaryaftGetCheck checkDetail, int position) {
                                checkDetails.add(checkDetail);
                                checksAdapter.add(checkDetail);
                                emptyCheck.setVisibility(View.GONE);
                                checksAdapter.notifyDataSetChanged();
                                showCalculations();
                            }
                        });

            }
        });

        // Opens invoice selection with request code 1, passing the customer number as the intent
        // type and forwarding sentFlag and any Factors extra, the latter wrapped in a Bundle under
        // "Bundle". A RESULT_OK return makes onActivityResult re-sum the static list.
        selectFactors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(NewPishDaryaftActivity.this, NotPaidFactorsActivity.class);
                i.setType(String.valueOf(customer.getShmo()));
                if (intent.hasExtra("sentFlag")) {
                    i.putExtra("sentFlag", "sent");
                }
                if (intent.hasExtra("Factors")) {
                    Bundle b = new Bundle();
                    b.putSerializable("Factors", intent.getSerializableExtra("Factors"));
                    i.putExtra("Bundle", b);
                }
                startActivityForResult(i, 1);
            }
        });

        // Read-only mode for a sent record: the add, save and remove controls are hidden, the
        // inputs are disabled, and the send button is restyled as a status label while staying
        // disabled.
        if (intent.hasExtra("sentFlag")) {
            selectFactors.setText("مشاهده فاکتور");
            newCheck.setVisibility(View.GONE);
            newPos.setVisibility(View.GONE);
            saveDaryaft.setVisibility(View.GONE);
            removeDaryaft.setVisibility(View.GONE);
            newPosBtn23.setVisibility(View.GONE);
            description.setEnabled(false);
            naghdSum.setEnabled(false);
            saveAndSendDaryaft.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_stork));
            saveAndSendDaryaft.setTextColor(Color.parseColor("#2961FE"));
            saveAndSendDaryaft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_more_vert_blue_24dp, 0, 0, 0);
            saveAndSendDaryaft.setText("این دریافتی ارسال شده است  ");
        }

    }

    /**
     * Builds new adapters filled from posDetails and checkDetails. It must run before any add
     * callback, because those callbacks call posAdapter and checksAdapter directly. Both lists use
     * the same android.R.id.empty view.
     */
    private void showPosAndCheckListview() {
        checkListView = (ListView) findViewById(R.id.check_main_table);
        posListView = (ListView) findViewById(R.id.pos_main_table);
        checkListView.setEmptyView(findViewById(android.R.id.empty));
        posListView.setEmptyView(findViewById(android.R.id.empty));
        posAdapter = new PishPosAdapter(this, R.layout.pish_pos_item_layout);
        checksAdapter = new PishCheckAdapter(this, R.layout.pish_check_item_layout);
        posAdapter.addAll(posDetails);
        checksAdapter.addAll(checkDetails);
        posListView.setAdapter(posAdapter);
        checkListView.setAdapter(checksAdapter);
    }

    /**
     * A sent record closes without asking, since it cannot be edited; otherwise a confirmation
     * dialog stands between the user and losing unsaved input.
     */
    @Override
    public void onBackPressed() {
        MyAppDialog dialog = new MyAppDialog(this)
                .setMyTitle("خروج از صفحه پیش دریافت");
        dialog.setText("آيا مي خواهيد بدون ذخيره اطلاعات از ثبت دریافت خارج شويد؟");
        dialog.setPosotive("بله", new MyDialogOnClickListener() {
            @Override
            public void onClick(Dialog dialog, Activity activity) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegative("خیر", new MyDialogOnClickListener() {
            @Override
            public void onClick(Dialog dialog, Activity activity) {
                dialog.dismiss();
            }
        });
        if (intent.hasExtra("sentFlag")) {
            finish();
        } else dialog.show();
    }

    /**
     * Request 1010 carries a terminal result: txResponseCode "0" adds a POS entry built from
     * paymentAmount and referenceCode, and any other or missing code shows the returned message or
     * a generic error. Independently, any RESULT_OK return recomputes the invoice total.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1010) {
                if(data.getStringExtra("txResponseCode") != null)
                {
                    if (data.getStringExtra("txResponseCode").equals("0"))
                    {
                        try{
                            String referenceCode = data.getStringExtra("referenceCode");
                            String paymentAmount = data.getStringExtra("paymentAmount");
                            List<Bank> banks = App.getAllBanks();

                            int posIndex = App.sp.getInt("PosPda", 0);
                            Bank bank = banks.get(posIndex);
                            PishDaryaftPos pos = new PishDaryaftPos();
                            // A non-numeric paymentAmount throws here; the catch shows the
                            // exception message, and no entry is added.
                            pos.price = Long.valueOf(paymentAmount.toString());
                            pos.ShomarePeygiri = referenceCode;
                            pos.IsPda = true;
                            pos.PosName = bank.Name;
                            pos.PosBankRdf = bank.Rdf;
                            posDetails.add(pos);
                            posAdapter.add(pos);
                            emptyPos.setVisibility(View.GONE);
                            posAdapter.notifyDataSetChanged();
                            showCalculations();
                        }catch (Exception ss){
                            Toast.makeText(context , ss.getMessage() , Toast.LENGTH_SHORT).show();
                        }

                    }
                    else{
                        if(data.getStringExtra("message") != null)
                        {
                            Toast.makeText(this, data.getStringExtra("message"), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(this, "مشكلي در عمليات پرداخت به وجود آمده", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                else
                {
                    if(data.getStringExtra("message") != null)
                    {
                        Toast.makeText(this, data.getStringExtra("message"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, "مشكلي در عمليات پرداخت به وجود آمده", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
        if (resultCode == Activity.RESULT_OK) {
            showDaryaftiFactor();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rebuilds daryaftiFactor from scratch, so changes made through addDaryaftForFactor while
     * another screen was open appear here. It throws if extraFactorPrice or any Price is null.
     */
    public void showDaryaftiFactor() {
        daryaftiFactor = 0L;
        for (PishDaryaftMultiFactor item : multiFactors) {
            daryaftiFactor += item.Price;
        }
        daryaftiFactor += extraFactorPrice;
        daryafti.setText(format.format(daryaftiFactor) + "");
    }

    /**
     * The POS and check sums are rebuilt from the lists on each call, and cash is read from the
     * field through App.getValueOfTextView. POS entries of 100,000 and 50,000, one check of
     * 200,000 and empty cash give a total of 350,000.
     */
    public void showCalculations() {
        posSumValue = 0L;
        checkSumValue = 0L;
        naghdSumValue = App.getValueOfTextView(naghdSum);
        for (PishDaryaftPos item : posDetails) {
            posSumValue += item.price;
        }
        for (PishDaryaftGetCheck item : checkDetails) {
            checkSumValue += item.Price;
        }
        totalSumValue = posSumValue + checkSumValue + naghdSumValue;
        posSum.setText(format.format(posSumValue) + "");
        checkSum.setText(format.format(checkSumValue) + "");
        totalSum.setText(format.format(totalSumValue) + "");
    }




    /**
     * Hour and minute are joined without zero padding, so 9:05 gives "9:5".
     */
    public String getTime() {
        long unixTime = System.currentTimeMillis();
        DateTime dateTime = new DateTime(unixTime);
        String time = dateTime.getHourOfDay() + ":" + dateTime.getMinuteOfHour();
        return time;
    }

    /**
     * Writes to the mande field; a zero balance leaves its text and colour unchanged.
     */
    public void color(double temp) {
        if (temp < 0) {
            mande.setText(Math.abs(temp) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (temp > 0) {
            mande.setText(Math.abs(temp) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }
    }

    /**
     * Negative balances are shown in green and positive in red, each as a grouped absolute value
     * with its own suffix; -1500.0 shows "1,500" in green. Zero leaves the view unchanged.
     */
    public void color(double temp, TextView mande) {
        NumberFormat format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        Currency currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
        if (temp < 0) {
            mande.setText(format.format(Math.abs(temp)) + " بس ");
            mande.setTextColor(Color.parseColor("#5DAF52"));
        }
        if (temp > 0) {
            mande.setText(format.format(Math.abs(temp)) + " بد ");
            mande.setTextColor(Color.parseColor("#ED4422"));
        }
    }

    /**
     * Works only in edit mode. After a successful delete it returns RESULT_OK with the record,
     * remove=true and its id, so the caller can drop it, then finishes. A new record or a failed
     * delete returns false.
     */
    public boolean removeDaryaft() {
        if (daryaftEdit != null) {
            int id = daryaftEdit.GhnoPishDaryaft;
            boolean done = daryaftEdit.delete();
            if (!done) {
                return false;
            }
            Intent intent = new Intent();
            intent.putExtra(NewPishDaryaftActivity.EXTRA_DARYAFT_EDIT, daryaftEdit);
            intent.putExtra("remove", true);
            intent.putExtra("id", id);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * The record is saved before its checks, POS entries and factors, so it exists when they point
     * to it. Then visitor, line, comment, date, time, customer and cash are set, and it is saved
     * again. Edit mode also sets RESULT_OK with the record, even when sending later fails.
     */
    public void saveDaryaft(final boolean send) {

        List<DTOLine> lines = App.getSetInfo().getMyLines();
        // With no lines the save is refused. With several lines and none active (-1) it is also
        // refused. With exactly one line and none active, that line becomes active.
        if (lines == null || lines.size() == 0) {
            Toast.makeText(getApplicationContext(), "لاین کاری تخصیص نیافته.\n لطفا از صفحه تنظیمات لاین را مشخص کنید.", Toast.LENGTH_LONG).show();
            return;
        } else if (lines.size() > 1 && Integer.parseInt(App.getSetInfo().get_ActiveLine()) == -1) {
            Toast.makeText(getApplicationContext(), "لاین کاری مشخص نشده.\n لطفا از صفحه اصلی لاین را مشخص کنید.", Toast.LENGTH_LONG).show();
            return;
        } else if (Integer.parseInt(App.getSetInfo().get_ActiveLine()) == -1) {
            App.getSetInfo().set_ActiveLine(lines.get(0).LineID + "");
        }
        final boolean isEditMode = getIntent().getType() != null && getIntent().getType().equals(EXTRA_DARYAFT_EDIT);
        PishDaryaft visit;
        if (isEditMode) visit = daryaftEdit;
        else {
            visit = new PishDaryaft();
        }
        // Customer, time and date are set here only for new records; the second block below
        // overwrites them in both modes anyway.
        if (!isEditMode) {
            visit.Shmo = customer.getShmo();
            visit.ClockTime = getTime();
            visit.DateRecive = daryaftDate.getText().toString();
        }

        visit.Extra = extraFactorPrice;
        if (!description.getText().toString().equals("") && description.getText().toString() != null) {
            visit.Comment = App.getCorrectString(description.getText().toString());
        }
        visit.save();

        for (PishDaryaftGetCheck item : checkDetails) {
            item.PishDaryaft = visit;
            item.save();
        }
        visit.checksList = checkDetails;

        for (PishDaryaftPos item : posDetails) {
            item.PishDaryaft = visit;
            item.save();
        }
        visit.posList = posDetails;

        for (PishDaryaftMultiFactor item : multiFactors) {
            item.PishDaryaft = visit;
            item.save();
        }

        SetInfo sI = App.getSetInfo();
        String rdf = sI.get_carrierNum();
        visit.VisitorID = Integer.valueOf(rdf);
        visit.SysID = Integer.parseInt(sI.get_ActiveLine());

        visit.multiFactorList = multiFactors;
        // An empty comment is kept as the empty string; any other text goes through
        // App.getCorrectString.
        visit.Comment = description.getText().toString().equals("") ? description.getText().toString() : App.getCorrectString(description.getText().toString());
        visit.DateRecive = daryaftDate.getText().toString();
        visit.ClockTime = daryaftTime.getText().toString();
        visit.Shmo = customer.Shmo;
        visit.Naghd = naghdSumValue;
        visit.save();

        if (isEditMode) {
            AppDatabase.removeAll(removedOrders);
            Intent intent = new Intent();
            intent.putExtra(NewPishDaryaftActivity.EXTRA_DARYAFT_EDIT, visit);
            setResult(Activity.RESULT_OK, intent);
        }
        if (send) {

            // Only sent records get the current Iranian date in Date, just before posting.
            visit.Date = getJustIranianDate();
            final ProgressDialog progress = MyAppDialog.showSendProgress(this);
            final PishDaryaft daryaft=visit;
            ServerMethods.Post_addPishDaryaft(visit, new OnServerResult<PishDaryaft>() {
                @Override
                public void onResult(AtiranResult<PishDaryaft> data) {
                    Log.i("dsfvsdfsf", String.valueOf(data));
                    progress.dismiss();
                    // Success needs a non-null result with Status 1 and a non-null Result. The
                    // record is saved again and the screen closes; otherwise rollBack runs and the
                    // screen stays open.
                    if (data != null && data.Status == 1 && data.Result != null) {
                        Toast.makeText(context, "پیش دریافت ارسال شد", Toast.LENGTH_SHORT).show();
                        daryaft.save();
                        finish();
                    } else {
                        rollBack(daryaft,isEditMode);
                        Toast.makeText(context, "خطا در ثبت پیش دریافت!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(OnServerResult.ResponseStatus rs) {
                    super.onFail(rs);
                    progress.dismiss();
                    rollBack(daryaft,isEditMode);
                    Toast.makeText(context, "خطا در ارتباط با سرور!", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(getApplicationContext(), " اطلاعات دریافت جديد ذخيره شد"
                    , Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Deletes only a record created in this session, so a failed send of a new pre-receipt does
     * not leave a copy that was stored but never sent. An edited record stays as saved.
     */
    private void rollBack(PishDaryaft visEdit, boolean isEditMode) {
        if (!isEditMode) {
            visEdit.delete();
        }
    }

    /**
     * Removes the entry from the database and from posDetails; the adapter is not changed here, so
     * the caller must update it and call showCalculations.
     */
    public void removePosItem(PishDaryaftPos item) {
        item.delete();
        posDetails.remove(item);
    }

    /**
     * Check counterpart of removePosItem: it updates the list and the database, and leaves the
     * adapter and totals to the caller.
     */
    public void removeCheckItem(PishDaryaftGetCheck item) {
        checkDetails.remove(item);
        item.delete();
    }
}
