/*
 * Lists Kala rows from the local DBFlow database in a RecyclerView through CardssAdapter, keeping
 * rows whose AccessLine_ contains the active line, ordered by NaKa, and lets the user narrow them
 * by group, stock, basket content, typed text or a scanned code. onCreate opens the shared
 * MainData cursor, loads a first page of iCounter_Search rows and wires the widgets; scrolling to
 * the end calls AddItem, which appends the next page and advances CounterKala while IsHave is
 * true. Spinner choices run one of two AsyncTasks that build kalaList and the alphabet index off
 * the main thread, then render through showCards or showCards_Search. The cursor, adapter, list
 * view and several flags are static, so the static scanner and search helpers need onCreate to
 * have run first. In buy mode, chosen by the intent type, onUpdate keeps the Order in step with
 * the adapter's detail changes, and the Order is returned as the activity result on back or
 * catalogue.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Nornezo.Atiran.Hamrah.Adapters.CardssAdapter;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.Syncer;
import com.Nornezo.Atiran.Hamrah.util.Updatable;
import com.Nornezo.Atiran.nesesaryclass;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.List;

/**
 * Implements Updatable so that CardssAdapter, which receives this activity in buy mode, can push
 * the current OrderDetail list back through onUpdate to refresh the totals bar and the Order.
 */
public class ProductActivity extends AppCompatActivity implements Updatable<List<OrderDetail>> {
    public static final String EXTRA_ORDER = "order";
    public static final String EXTRA_CUSTOMER = "customer";
    /**
     * Values of the intent type. onCreate copies getType() into tag, and TAG_BUY turns on order
     * editing, the totals bar, the basket checkbox and the result intent on leaving.
     */
    public static final String TAG_SHOW = "show";
    public static final String TAG_BUY = "show&buy";
    /**
     * Set to the newest instance in onCreate. onDestroy compares against it so that an older
     * instance finishing after a newer one was created does not close the cursor the newer one is
     * reading.
     */
    public static Activity MainAct;
    /**
     * Shared dialog, created in onCreate and handed to CardssAdapter and to the scanner flows. Its
     * key listener decides whether closing it reopens the scanner dialog.
     */
    public static Dialog MyDiaCoun;
    /**
     * One entry per button of the alphabet bar. The first character of an entry is the button
     * label, and any further characters in the same entry count as that same button when
     * preInitialAlphabeticalLinearLayout looks for the first NaKa beginning with one of them.
     */
    public static final String[] persianChars = {"\u0627\u0622\u0623\u0625", "\u0628", "\u067e", "\u062a", "\u062b",
            "\u062c", "\u0686", "\u062d", "\u062e", "\u062f", "\u0630", "\u0631", "\u0632", "\u0698", "\u0633",
            "\u0634", "\u0635", "\u0636", "\u0637", "\u0638", "\u0639", "\u063a", "\u0641", "\u0642", "\u06a9\u0643",
            "\u06af", "\u0644", "\u0645", "\u0646", "\u0648\u0624", "\u0647\u0629", "\u0649\u064a\u06cc"};
    /**
     * Cursor over the Kala rows whose AccessLine_ contains the active line, ordered by NaKa.
     * Paging reads rows from it by position. The basket listener and the sync callback close it
     * before replacing it, and pNum shows its total count rather than the number of visible cards.
     */
    static FlowCursorList<Kala> MainData;
    static RecyclerView recyclerView;
    static CardssAdapter adapter;
    static Customer customer;
    /**
     * Read from the TypeScanner preference. 0 starts the ZXing camera scan from the scanner icon;
     * any other value opens the text-entry dialog of RunDiaScanner, meant for scanners that type
     * into the focused field.
     */
    public static int TypeScanner = 0;
    /**
     * Static copy of buy mode so the static scanner dialog can tell whether a scan should open the
     * add-detail dialog. onCreate sets it from the intent type.
     */
    public static boolean FlagBuy = false;
    /**
     * Holds the argument of the last RunDiaScanner call. The scanner icon passes it back in, and
     * the back key on MyDiaCoun reopens the dialog with false.
     */
    public static boolean IsCheckScannerFlagAuto = true;
    /**
     * True from the moment the scanner dialog is shown until one of its close views is tapped. A
     * successful scan dismisses the dialog without clearing it, so back on MyDiaCoun in buy mode
     * reopens the scanner for the next code.
     */
    static boolean FlagShowDiaScanner = false;
    /**
     * NaKa of the first row matched by the last scan. It becomes the camera prompt; onCreate
     * clears it because the static value outlives earlier instances.
     */
    public static String KalaNameScanner = "";
    public static boolean FlagKalaNameScanner = false;
    static TextView pNum;
    /**
     * Whether AddItem may still append rows. The scroll listener checks it before calling AddItem.
     * Searches, the basket view and showCards_Search set it false, so a filtered result is not
     * extended with unfiltered cursor rows.
     */
    static boolean IsHave = true;
    ActionBarDrawerToggle actionBarDrawerToggle;
    Toolbar toolbar;
    View view;
    static SearchView searchView;
    RelativeLayout back;
    ProgressBar progress_loading;
    ArrayList<KaGrp> allProducts2;
    RadioButton radioButton_Code, radioButton_Start, radioButton_Contain;
    LinearLayout alphabeticalLayout;
    Spinner spinnerFilterProduct;
    LinearLayoutManager layoutManager;
    CheckBox shoppingBastek;
    TextView totalSum;
    TextView productT4;
    TextView productT3;
    TextView productT2;
    TextView proNum;
    TextView showOrder;
    ImageView updateProducts;
    ImageView infoBox;
    ImageView scanner;
    ImageView fil;
    int selectedCustomer;
    LayoutInflater inflater;
    Dialog dialog;
    Context mcontext;
    public Order order;
    static CheckBox available;
    NumberFormat format;
    Intent intent;
    Currency currency;
    private final int threadNums = 1;
    /**
     * Intent type of this screen, TAG_SHOW unless the intent carries a type. Most buy-mode
     * decisions compare against it; the static scanner code uses FlagBuy instead.
     */
    public String tag = TAG_SHOW;
    String searchKey;
    /**
     * -1 means no group filter and is the first spinner entry. -2 is set only while the basket
     * listener builds its list. Any other value is a GroupRdf from the spinner or from the
     * groupRdf extra.
     */
    int groupRdf = -1;
    TextView tedadAghlameEntkhab;
    /**
     * Mirrors the stock checkbox. The list tasks and the search filter read it to keep only rows
     * with positive stock.
     */
    boolean actives = false;
    boolean basket = false;
    /**
     * Set when the activity starts with a search extra. The list tasks then keep only rows whose
     * NaKa contains searchKey.
     */
    boolean hasSearch = false;
    int counter = 0;
    /**
     * First page of MainData, loaded in onCreate and again after a sync. PrepareListAsyncTask2
     * replaces it with a full query result. PrepareListAsyncTask filters it instead of the whole
     * cursor, so that task only sees this page unless a search is active.
     */
    ArrayList<Kala> allProducts = new ArrayList<>();
    /**
     * List built by the last list task, also used by the stock and basket listeners and the
     * alphabet index. It is null until a task's doInBackground has assigned it, so those users
     * depend on the first spinner selection having run a task.
     */
    ArrayList<Kala> kalaList;
    List<KaGrp> kaGrpList = new ArrayList<>();
    int tempGrpRdf;
    ServerMethods serverMethods = new ServerMethods();
    int iCounter_Search;
    /**
     * GroupRdf of the selected group followed by every descendant that AddGroups found. It is
     * rebuilt on each spinner selection and checked with contains in the paging and filtering
     * loops.
     */
    List<Integer> MyGroups;
    /**
     * Start position in kalaList for each alphabet button, built by
     * preInitialAlphabeticalLinearLayout and read by the click handlers from
     * postInitialAlphabeticalLinearLayout.
     */
    List<Integer> indexed = new ArrayList<>();
    private int[] startThread;
    private int kalaNum = 0;
    private List<Boolean> saveThreads = new ArrayList<>();
    private boolean finishSyncProduct = false;
    int FlagType = 0;
    Boolean FlagType_1 = false;
    String ActicLineMain = "";

    /**
     * Cursor position paging continues from. After a plain page it is the next unread index. The
     * stock-filtered scans store the index of the last row they took, and AddItem's stock scan
     * resumes just after that index.
     */
    int CounterKala = 25;
    boolean IsFlag = false;
    boolean Flag = false;


    /**
     * Shows layout_info_box in a dialog that fills the window (setLayout(-1, -1) is MATCH_PARENT
     * on both sides) over a transparent background. The dialog closes on Cancelbtn, on back or on
     * a touch outside, since it is cancelable.
     */
    public void Dialapp_InfoBox() {

        final Dialog d = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_info_box, null, false);

        d.setContentView(view);
        d.setCancelable(true);
        d.getWindow().setLayout(-1, -1);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.Cancelbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        d.show();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0]
                        == PackageManager.PERMISSION_GRANTED) {
                    String folder_main = App.getMainFolder();
                    File f = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), folder_main);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Static, so that the back key handler of MyDiaCoun can reopen it. The dialog is not
     * cancelable, so back does not close it; only button6_2 and imageView9 do, and both clear
     * FlagShowDiaScanner. It reads the static adapter and customer, so onCreate must have run.
     */
    public static void RunDiaScanner(boolean IsCheckScanner, final ProductActivity context) {
        final Dialog dScanner = new Dialog(context);
        IsCheckScannerFlagAuto = IsCheckScanner;
        dScanner.setCancelable(false);
        View MainView = LayoutInflater.from(context).inflate(R.layout.dia_scanner, null);
        dScanner.setContentView(MainView);
        dScanner.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dScanner.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MainView.findViewById(R.id.button6_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlagShowDiaScanner = false;
                dScanner.dismiss();

            }
        });

        final EditText editTextScanner = (EditText) MainView.findViewById(R.id.edtscanner);
        MainView.findViewById(R.id.imageView9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlagShowDiaScanner = false;
                dScanner.dismiss();
            }
        });

        editTextScanner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // a hardware scanner ends each scanned code with a newline
                if (!editable.toString().isEmpty())
                    if (editable.toString().endsWith("\n")) {
                        // trim drops the trailing newline and any spaces before matching. The same
                        // TextWatcher fires on every keystroke, so without the newline check a
                        // partial code would already be looked up.
                        String Scanned = editable.toString().trim();

                        // Substring match on Coka, ordered by NaKa, taking index 0 as the hit. For
                        // example, scanning 123 matches codes 0123 and 1234 alike, and whichever
                        // has the smaller NaKa wins.
                        final List<Kala> s = SQLite.select().from(Kala.class).where(Kala_Table.Coka.like("%" + Scanned + "%"))
                                .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).queryList();

                        if (s.size() > 0)
                            KalaNameScanner = s.get(0).getNaKa();
                        // In buy mode a match is compared by Shka against the ProductIDs in
                        // CardssAdapter.temp_order_details. A repeat only raises a warning toast;
                        // the add-detail dialog opens either way, and the whole match list is
                        // shown behind it. With no match the dialog stays open.
                        if (FlagBuy) {
                            if (s.size() > 0) {
                                dScanner.dismiss();
                                boolean FlagFind = false;
                                for (int d = 0; d < CardssAdapter.temp_order_details.size(); d++) {
                                    if (s.get(0).getShka() == CardssAdapter.temp_order_details.get(d).getProductID()) {
                                        FlagFind = true;
                                    }

                                }
                                if (FlagFind) {

                                    Toast.makeText(context, "کالای انتخابی تکراری میباشد", Toast.LENGTH_LONG).show();
                                }

                                adapter.showAddOrderDetailDialog(s.get(0), true, customer, context, true, TypeScanner, MyDiaCoun, context.getParent(), false, 0);
                                showCards_Search(s, false);
                            }
                        } else {
                            if (s.size() > 0) {
                                dScanner.dismiss();

                                showCards_Search(s, false);
                            }
                        }


                        // Clearing the field readies it for the next code. The clear fires
                        // afterTextChanged again with empty text, which the isEmpty check ignores.
                        editTextScanner.getText().clear();
                    }
            }
        });
        // Focus is requested before and after show so the EditText holds focus once the dialog
        // window exists, letting typed scanner input land in it.
        editTextScanner.requestFocus();
        dScanner.show();
        editTextScanner.requestFocus();
        FlagShowDiaScanner = true;


    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // MainData is static and shared with any newer instance. Only the instance still recorded
        // in MainAct closes it.
        if (MainAct == this && MainData != null)
            MainData.close();
        super.onDestroy();
    }

    /**
     * Depth-first walk of KaGrp rows by ParentGroupRdf, appending each child's GroupRdf before
     * descending into it. Example: children of 3 are 7 and 9, and 7 has child 12; AddGroups(3)
     * appends 7, 12, 9. The caller adds the root itself.
     */
    public void AddGroups(int IGropParent) {
        List<KaGrp> skala = SQLite.select().from(KaGrp.class).where(KaGrp_Table.ParentGroupRdf.eq(IGropParent)).queryList();
        for (KaGrp name : skala) {
            MyGroups.add(name.GroupRdf);
            AddGroups(name.getGroupRdf());
        }
    }

    /**
     * Prints a line to standard output for each later row whose Shka equals an earlier one's. A
     * value present three times prints three lines: pairs (0,1), (0,2) and (1,2) among its
     * positions.
     */
    public static void findDuplicatesUsingBruteForce(List<Kala> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getShka() == (list.get(j).getShka()))
                    System.out.println("Duplicate Element : " +
                            list.get(j).getNaKa());
            }
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getSetInfo().get_AtiranNum();

        // Static fields keep values from a previous instance, so the group list, scanner name and
        // scanner flag are reset before anything reads them.
        MyGroups = new ArrayList<>();
        KalaNameScanner = "";
        MainAct = this;
        IsCheckScannerFlagAuto = true;
        format = NumberFormat.getInstance();
        // Created once per activity and shared with the adapter, so every add-detail flow reuses
        // the same dialog object.
        MyDiaCoun = new Dialog(ProductActivity.this);
        MyDiaCoun.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDiaCoun.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (FlagShowDiaScanner && FlagBuy) {

                            MyDiaCoun.dismiss();
                            RunDiaScanner(false, ProductActivity.this);
                        } else {
                            MyDiaCoun.dismiss();
                        }
                    }
                }
                return true;

            }


        });
        // The shared NumberFormat is given the IRR currency and is used for the totals in onCreate
        // and onUpdate.
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_product);

        // Scanner type and page size are read once here. syncKalas rereads the page size; the
        // scanner type is not reread.
        TypeScanner = App.sp.getInt("TypeScanner", 0);
        available = (CheckBox) findViewById(R.id.switch1);
        // Starts unchecked; its listener is attached further down, after the active extra restores
        // it.
        available.setChecked(false);
        iCounter_Search = App.sp.getInt("iCounter_Search", 100);

        // The active line is read once. Queries match it as a substring of AccessLine_, and the
        // render and paging code then checks the split entries again.
        ActicLineMain = App.getSetInfo().get_ActiveLine();
        try {
            // Example: 350 matching rows with a page size of 100 put rows 0 to 99 into
            // allProducts, set IsHave and set CounterKala to 100. With 60 rows, all 60 load,
            // IsHave is false and CounterKala keeps its current value, which no paging then reads.
            MainData = SQLite.select().from(Kala.class).where(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%"))
                    .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).cursorList();
            Log.i("cazcvadv", String.valueOf(MainData.getCount()));
            if (MainData.getCount() > iCounter_Search) {
                for (int i = 0; i < iCounter_Search; i++) {
                    allProducts.add(MainData.getItem((long) i));
                }
                IsHave = true;
                CounterKala = iCounter_Search;
            } else {
                for (int i = 0; i < MainData.getCount(); i++) {
                    allProducts.add(MainData.getItem((long) i));
                }
                IsHave = false;
            }
        } catch (Exception s2) {
            // Failures are written to the app's log file through App.writeToFile, and the activity
            // continues with whatever allProducts held.
            String ss = s2.getMessage();
            App.writeToFile("Exception is : " + ss.toString(), getApplicationContext());
        }


        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        RelativeLayout catalogue = (RelativeLayout) findViewById(R.id.catalogue);
        ImageView catal = (ImageView) findViewById(R.id.catal);
        catal.setImageDrawable(new IconicsDrawable(this, GoogleMaterial.Icon.gmd_view_carousel).sizeDp(24).color(Color.WHITE));

        inflater = getLayoutInflater();
        mcontext = ProductActivity.this;

        tedadAghlameEntkhab = (TextView) findViewById(R.id.tedadAghlameEntkhab);
        intent = getIntent();
        groupRdf = intent.getIntExtra("groupRdf", -1);

        totalSum = (TextView) findViewById(R.id.tsum);
        productT3 = (TextView) findViewById(R.id.productT3);
        productT4 = (TextView) findViewById(R.id.productT4);
        productT2 = (TextView) findViewById(R.id.productT2);
        proNum = (TextView) findViewById(R.id.productNum);

        updateProducts = (ImageView) findViewById(R.id.update);
        infoBox=(ImageView)findViewById(R.id.infoBox);
        scanner = (ImageView) findViewById(R.id.scanner);
        searchView = (SearchView) findViewById(R.id.searchProduct);
        shoppingBastek = (CheckBox) findViewById(R.id.buyCartCheckBox);


        // Each listener unchecks the other two when its button becomes checked. Those unchecks
        // call the other listeners with false, which do nothing, so the buttons cannot bounce each
        // other. Each choice is saved as TypeSearchPro and mirrored in FlagType.
        radioButton_Contain = (RadioButton) findViewById(R.id.radioButton);
        radioButton_Start = (RadioButton) findViewById(R.id.radioButton2);
        radioButton_Code = (RadioButton) findViewById(R.id.radioButton10);
        radioButton_Contain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    App.sp.edit().putInt("TypeSearchPro", 0).apply();
                    radioButton_Start.setChecked(false);
                    radioButton_Code.setChecked(false);
                    FlagType = 0;

                }
            }
        });
        scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TypeScanner == 0) {
                    final IntentIntegrator intentIntegrator = new IntentIntegrator(ProductActivity.this);
                    if (KalaNameScanner.isEmpty())
                        intentIntegrator.setPrompt("Volume up to flash on");
                    else

                        intentIntegrator.setPrompt("آخرین کالای انتخاب شده : " + KalaNameScanner);

                    intentIntegrator.setBeepEnabled(true);
                    intentIntegrator.setOrientationLocked(true);
                    intentIntegrator.setCaptureActivity(CaptureActivity2.class);
                    intentIntegrator.initiateScan();
                } else {
                    RunDiaScanner(IsCheckScannerFlagAuto, ProductActivity.this);
                }
            }
        });





        infoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialapp_InfoBox();
            }
        });

        // These label clicks change the mode only while the contains button is checked; in the
        // other two modes they do nothing.
        productT3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ( radioButton_Contain.isChecked()) {
                    App.sp.edit().putInt("TypeSearchPro", 0).apply();
                    radioButton_Start.setChecked(false);
                    radioButton_Code.setChecked(false);
                    radioButton_Contain.setChecked(true);
                    FlagType = 0;
                }
            }
        });
        productT4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (radioButton_Contain.isChecked()) {
                    App.sp.edit().putInt("TypeSearchPro", 1).apply();
                    radioButton_Start.setChecked(true);
                    radioButton_Code.setChecked(false);
                    radioButton_Contain.setChecked(false);
                    FlagType = 1;
                }
            }
        });
        productT2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ( radioButton_Contain.isChecked()) {
                    App.sp.edit().putInt("TypeSearchPro", 2).apply();
                    radioButton_Start.setChecked(false);
                    radioButton_Code.setChecked(true);
                    radioButton_Contain.setChecked(false);
                    FlagType = 2;
                }
            }
        });

        radioButton_Start.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    App.sp.edit().putInt("TypeSearchPro", 1).apply();
                    radioButton_Contain.setChecked(false);
                    radioButton_Code.setChecked(false);
                    FlagType = 1;
                }
            }
        });
        radioButton_Code.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    App.sp.edit().putInt("TypeSearchPro", 2).apply();
                    radioButton_Contain.setChecked(false);
                    radioButton_Start.setChecked(false);
                    FlagType = 2;
                }
            }
        });


        // The scanner icon is hidden unless the btn_prize_print2_3 preference is true.
        if (!App.sp.getBoolean("btn_prize_print2_3", false))
            scanner.setVisibility(View.GONE);

        // Restores the saved mode: 0 contains, 1 starts-with, and any other value selects the code
        // mode.
        int TypeSearchPro = App.sp.getInt("TypeSearchPro", 0);
        if (TypeSearchPro == 0) {
            radioButton_Contain.setChecked(true);
            radioButton_Start.setChecked(false);
            radioButton_Code.setChecked(false);
            FlagType = 0;
        } else {
            if (TypeSearchPro == 1) {
                FlagType = 1;
                radioButton_Contain.setChecked(false);
                radioButton_Code.setChecked(false);
                radioButton_Start.setChecked(true);

            } else {
                FlagType = 2;
                radioButton_Contain.setChecked(false);
                radioButton_Start.setChecked(false);
                radioButton_Code.setChecked(true);
            }

        }
        // The query listener is attached later in onCreate, so setQuery here only fills the box.
        // The filtering for this extra comes from hasSearch and searchKey in the list tasks.
        searchKey = getIntent().getStringExtra("search");

        if (searchKey != null) {
            hasSearch = true;
            searchView.setIconified(false);
            searchView.setQuery(searchKey, false);
        }

        // The basket checkbox listener is attached further down, so this only shows the box as
        // checked; basket stays false and the list is not switched to the basket.
        if (getIntent().getBooleanExtra("basket", false)) {
            shoppingBastek.setChecked(true);
        }

        // The count of selected items is shown only when the isTablet resource is true.
        boolean tabletSize = getResources().getBoolean(R.bool.isTablet);
        if (!tabletSize)
            tedadAghlameEntkhab.setVisibility(View.GONE);

        showOrder = (TextView) findViewById(R.id.showOrder);
        showOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProductActivity.this.onBackPressed();
            }
        });

        if (getIntent().getType() != null) {
            tag = getIntent().getType();
        }

        final RelativeLayout orderView = (RelativeLayout) findViewById(R.id.orderView);

        // In buy mode the customer and order come from the intent as Serializable extras. With no
        // order details yet the adapter gets only the customer; otherwise it also gets this
        // activity as its Updatable and the shared dialog.
        if (intent.getType().equals(TAG_BUY)) {
            FlagBuy = true;
            customer = (Customer) intent.getSerializableExtra("customer");
            order = (Order) intent.getSerializableExtra("order");
            if (order.getOrderDetails() == null)
                adapter = new CardssAdapter(mcontext, customer);
            else
                adapter = new CardssAdapter(mcontext, order.getOrderDetails(), customer, allProducts2, this, MyDiaCoun);

            orderView.setVisibility(View.VISIBLE);

            // Example: two details with totals 1500 and 2500 show 2 in proNum and 4000 in
            // totalSum, formatted by the shared NumberFormat.
            if (order.getOrderDetails() != null) {
                double ts = 0;
                proNum.setText(order.getOrderDetails().size() + "" );
                for (OrderDetail orderDetail : order.getOrderDetails()) {
                    ts += orderDetail.getTotalPrice();
                }

                totalSum.setText(format.format(ts) + "");
            }
        } else {
            orderView.setVisibility(View.GONE);
            FlagBuy = false;
            adapter = new CardssAdapter(mcontext);
        }

        alphabeticalLayout = (LinearLayout) findViewById(R.id.alphabeticalLinearLayout);
        spinnerFilterProduct = (Spinner) findViewById(R.id.spinnerFilterProduct);
        fil = (ImageView) findViewById(R.id.filter);

        fil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerFilterProduct.performClick();
            }
        });


        intent = getIntent();
        pNum = (TextView) findViewById(R.id.productsNum);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductActivity.this.onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.product_list);
        layoutManager = new LinearLayoutManager(ProductActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // Called on every scroll event while the last item is fully visible, so a page load can be
        // requested repeatedly; AddItem runs on the main thread and IsHave is the only stop. With
        // an empty adapter both sides are -1, since RecyclerView reports NO_POSITION as -1, so
        // AddItem runs while IsHave is true.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null &&
                        linearLayoutManager.findLastCompletelyVisibleItemPosition() ==
                                adapter.getItemCount() - 1) {
                    //bottom of list!
                    if (IsHave) {
                        Log.i("faaafagda", "AAA");
                        progress_loading.setVisibility(View.VISIBLE);
                        AddItem();
                    }

                }
            }

        });
        recyclerView.setAdapter(adapter);
        // In buy mode the catalogue request returns to the caller with the order, changeActivity 2
        // and the current page, search, group, stock and basket state. Otherwise it opens
        // CatalogueFragmentActivity with the same state and closes this screen. In both cases the
        // visible list goes through App.setWorkingKala.
        catalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag.equals(TAG_BUY)) {
                    Intent dataIntent = new Intent();
                    dataIntent.putExtra("order", order);
                    App.setWorkingKala(adapter.getKalaList());
                    dataIntent.putExtra("changeActivity", 2);
                    dataIntent.putExtra("page", layoutManager.findLastCompletelyVisibleItemPosition());
                    dataIntent.putExtra("search", searchKey);
                    dataIntent.putExtra("groupRdf", groupRdf);
                    dataIntent.putExtra("active", actives);
                    dataIntent.putExtra("basket", basket);
                    setResult(RESULT_OK, dataIntent);
                    finish();
                } else {
                    Intent intent = new Intent(ProductActivity.this, CatalogueFragmentActivity.class);
                    App.setWorkingKala(adapter.getKalaList());
                    intent.putExtra("page", layoutManager.findLastCompletelyVisibleItemPosition());
                    intent.putExtra("search", searchKey);
                    intent.putExtra("groupRdf", groupRdf);
                    intent.putExtra("active", actives);
                    intent.putExtra("basket", basket);
                    intent.setType(tag);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // The spinner's entries come from this list in order, so a spinner position is also an
        // index into kaGrpList. Index 0 is a made-up entry with GroupRdf -1, meaning no group
        // filter.
        kaGrpList = SQLite.select().from(KaGrp.class).queryList();
        Log.i("fgbsdfbsv", kaGrpList.toString());
        Log.i("fgbsdfbsv", String.valueOf(kaGrpList.size()));
        KaGrp kaGrp = new KaGrp();
        kaGrp.setGroupName("همه");
        kaGrp.setGroupRdf(-1);
        kaGrpList.add(0, kaGrp);
        if (tag.equals(TAG_BUY)) {
            KaGrp kaGrpB = new KaGrp();
            kaGrpB.setGroupName("سبد خرید");
            kaGrpB.setGroupRdf(-2);
        }

        List<String> kaGrpListStr = new ArrayList<>();
        // If several entries had the same GroupRdf, the last would win. With no match it stays -1
        // and the spinner keeps its default position.
        int selectedIndex = -1;
        for (int i = 0; i < kaGrpList.size(); i++) {
            if (kaGrpList.get(i).GroupRdf == groupRdf) {
                selectedIndex = i;
            }
            kaGrpListStr.add(kaGrpList.get(i).getGroupName());
        }
        MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(this, R.layout.filter_custom_layout, kaGrpListStr);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_textview_align);
        spinnerFilterProduct.setAdapter(spinnerAdapter);
        if (selectedIndex > -1) {
            spinnerFilterProduct.setSelection(selectedIndex);
        }
        // A Spinner reports its selection once it is laid out, so this listener also runs for the
        // starting entry; that first call runs PrepareListAsyncTask.
        spinnerFilterProduct.setOnItemSelectedListener(new MyOnItemSelectedListener());


        Log.i("SDvsvsvs", String.valueOf(App.kalaList.size()));


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Runs on each change of the query text. It fetches candidates according to FlagType
            // and groupRdf, narrows them by stock or group, then shows either the unfiltered
            // candidates for empty text or the matches for the text, and searches are not paged.
            @Override
            public boolean onQueryTextChange(String newText) {
                ArrayList<Kala> temp = new ArrayList<>();
                boolean FlagSearch = false;
                List<Kala> mainnn;
                // Normalised through nesesaryclass.Conv and App.convertToEnglishDigits before
                // querying, so the query text and stored values agree on characters and digits.
                newText = new nesesaryclass().Conv(newText).toString();
                String s = App.convertToEnglishDigits(newText);
                // Contains mode. Without a group, the query matches NaKa anywhere and is capped at
                // the page size. With a group, it takes the exact GroupRdf and leaves the text to
                // the in-memory pass below.
                if (FlagType == 0) {
                    if (groupRdf == -1) {
                        mainnn = SQLite.select().from(Kala.class)
                                .where(Kala_Table.NaKa.like("%" + s + "%")).and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%")).orderBy(OrderBy.fromProperty(Kala_Table.NaKa)).limit(iCounter_Search).queryList();
                    } else {
                        Where<Kala> s1 = SQLite.select().from(Kala.class).where(Kala_Table.GroupRdf.eq(groupRdf))
                                .and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%"))
                                .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString())));
                        // With text in a group the query has no limit, so the in-memory filter
                        // sees the whole group. With empty text the first page is enough.
                        if (!s.isEmpty())
                            mainnn = s1.queryList();
                        else
                            mainnn = s1.limit(iCounter_Search).queryList();
                    }


                } else if (FlagType == 1) {
                    // Starts-with mode, matching either a NaKa or a Coka prefix. In a group the
                    // text is again left to the in-memory pass.
                    if (groupRdf == -1) {
                        mainnn = SQLite.select().from(Kala.class).where(Kala_Table.NaKa.like(s + "%")).and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%")).
                                or(Kala_Table.Coka.like(s + "%"))
                                .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).limit(iCounter_Search).queryList();
                    } else {
                        Where<Kala> s1 = SQLite.select().from(Kala.class).where(Kala_Table.GroupRdf.eq(groupRdf))
                                .and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%")).orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString())));
                        mainnn = s1.orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).limit(iCounter_Search).queryList();
                    }

                } else {
                    // Code mode matches Coka ending with the text. For example, 45 matches 12345
                    // but not 4512.
                    if (groupRdf == -1) {
                        mainnn = SQLite.select().from(Kala.class).where(Kala_Table.Coka.like("%" + s)).and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%"))
                                .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).limit(iCounter_Search).queryList();
                    } else {
                        Where<Kala> s1 = SQLite.select().from(Kala.class).where(Kala_Table.GroupRdf.eq(groupRdf))
                                .and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%"))
                                .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString())));
                        mainnn = s1.limit(iCounter_Search).queryList();
                    }

                }

                try {

                    // Cleared before filtering so a search result is not extended by AddItem; the
                    // empty-text branch turns it back on for no group.
                    IsHave = false;

                    // replaceChars is applied after the database queries, so the in-memory
                    // comparisons below use the replaced text while the queries used the text
                    // before it.
                    s = App.replaceChars(s);

                    List<Kala> crdl = new ArrayList<>();
                    // The preference must be 0 or 1 so the indices stay within the four values of
                    // get_mojodi_kol. 0 reads positions 2 and 3 (jozP and vahP), and 1 reads
                    // positions 0 and 1 (joz and vah).
                    int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;
                    if (actives) {
                        if (groupRdf == -1) {
                            for (Kala kala : mainnn) {
                                List<Float> mojKol = get_mojodi_kol(kala.getMojodi());
                                if ((mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0)) {
                                    crdl.add(kala);
                                }
                            }
                        } else {
                            crdl.clear();
                            for (Kala kala : mainnn) {
                                List<Float> mojKol = get_mojodi_kol(kala.getMojodi());
                                // In a group, membership is checked against MyGroups, but the
                                // query fetched only the exact GroupRdf, so descendant groups do
                                // not reach this point.
                                if (MyGroups.contains(kala.getGroupRdf())) {
                                    if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                        crdl.add(kala);
                                    }
                                }
                            }
                        }


                    } else {
                        if (groupRdf == -1) {
                            crdl.clear();
                            // Copies at most one page of candidates. FlagSearch marks that the
                            // text still has to be matched by a fresh query below rather than in
                            // memory.
                            if (mainnn.size() > iCounter_Search) {
                                for (int i = 0; i < iCounter_Search; i++) {
                                    crdl.add(mainnn.get(i));
                                }
                                IsHave = true;
                            } else {
                                for (int i = 0; i < mainnn.size(); i++) {
                                    crdl.add(mainnn.get(i));
                                }
                                IsHave = false;
                            }

                            FlagSearch = true;
                        } else {
                            crdl.clear();
                            for (Kala kala : mainnn) {
                                if (MyGroups.contains(kala.getGroupRdf())) {
                                    crdl.add(kala);
                                }
                            }
                        }

                    }


                    // An empty text shows the unfiltered candidates. For all groups, paging is
                    // allowed again and resumes after the rows already shown.
                    if (s == null || s.isEmpty()) {
                        // Example: with a page size of 100 and a capped query returning 100 rows,
                        // CounterKala becomes 100 and scrolling continues at cursor row 100.
                        if (groupRdf == -1) {
                            IsHave = true;
                            CounterKala = mainnn.size();
                        } else {
                            IsHave = false;
                        }
                        showCards(crdl);

                    } else {
                        // Stored so the catalogue request can pass the current text on.
                        searchKey = s;

                        List<Kala> lastCardFound = new ArrayList<>();
                        // Grouped and stock-filtered candidates are matched in memory: contains,
                        // starts-with, or an exact Coka match in code mode. Each mode stops at a
                        // page of matches, and rows with a null Coka are skipped in code mode.
                        if (!FlagSearch) {
                            for (int i = 0; i < crdl.size(); i++) {
                                if (FlagType == 0) {
                                    if (lastCardFound.size() >= iCounter_Search)
                                        break;

                                    if (crdl.get(i).getNaKa().contains(s))
                                        lastCardFound.add(crdl.get(i));
                                } else if (FlagType == 1) {
                                    if (lastCardFound.size() >= iCounter_Search)
                                        break;

                                    if (crdl.get(i).getNaKa().startsWith(s))
                                        lastCardFound.add(crdl.get(i));
                                } else {
                                    if (lastCardFound.size() >= iCounter_Search)
                                        break;

                                    if (crdl.get(i).getCoka() != null)
                                        if (crdl.get(i).getCoka().equals(s))
                                            lastCardFound.add(crdl.get(i));
                                }


                            }
                            Log.i("dfhgdfhdfh", "AA");
                        } else {


                            Log.i("dvdvsvrgfgrg", String.valueOf(lastCardFound.size()));
                            // Without a group or stock filter the text is matched by a new capped
                            // query for the mode. Contains mode here also accepts a Coka prefix.
                            if (FlagType == 0) {
                                lastCardFound = SQLite.select().from(Kala.class).where(Kala_Table.NaKa.like("%" + s + "%")).and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%")).
                                        or(Kala_Table.Coka.like(s + "%"))
                                        .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).limit(iCounter_Search).queryList();
                            } else if (FlagType == 1) {
                                lastCardFound = SQLite.select().from(Kala.class).where(Kala_Table.NaKa.like(s + "%")).and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%")).
                                        or(Kala_Table.Coka.like(s + "%"))
                                        .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).limit(iCounter_Search).queryList();
                            } else {
                                lastCardFound = SQLite.select().from(Kala.class).where(Kala_Table.Coka.like("%" + s)).and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%"))
                                        .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).limit(iCounter_Search).queryList();
                            }


                        }
                        IsHave = false;
                        showCards_Search(lastCardFound, true);
                    }
                } catch (Exception dd) {
                    // Any failure is logged to the app's file and the text change is still
                    // reported as handled.
                    App.writeToFile("Exception is : " + dd.getMessage(), getApplicationContext());
                }
                return true;
            }
        });


        // Restored before the listener is attached, so no filtering runs here; actives carries the
        // state into the list tasks.
        boolean z = getIntent().getBooleanExtra("active", false);
        actives = z;
        available.setChecked(z);
        available.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // kalaList is cleared first. The checked branch shows cc_temp instead, while the
                // unchecked branch refills kalaList.
                kalaList.clear();
                try {
                    if (isChecked) {

                        actives = true;
                        ArrayList<Kala> temp = new ArrayList<>();
                        List<Kala> cc_temp = new ArrayList<>();
                        int Counter = 0;
                        int MainCounter = 0;
                        // Walks the cursor from its start, keeping rows with positive stock whose
                        // AccessLine_ has an entry equal to the active line and, in a group, whose
                        // GroupRdf equals groupRdf. It stops when a page has been collected.
                        for (int ssss = 0; ssss < MainData.getCount(); ssss++) {
                            Kala s = MainData.getItem(ssss);
                            List<Float> mojKol = get_mojodi_kol(s.getMojodi());
                            // The preference is read again for each row, so a change made
                            // elsewhere takes effect at the next row.
                            int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;
                            if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                if (s.AccessLine_ != null) {


                                    String ActicLine = App.getSetInfo().get_ActiveLine();
                                    String sss = s.AccessLine_.trim().replace("[", "").toString().replace("]", "");
                                    if (sss.contains(" ")) {
                                        sss = sss.replace(" ", "");
                                    }
                                    String[] Line = sss.split(",");


                                    for (int i2 = 0; i2 < Line.length; i2++) {
                                        if (Line[i2].equals(ActicLine)) {
                                            if (groupRdf == -1) {
                                                cc_temp.add(s);
                                                Counter++;
                                            } else {
                                                if (s.getGroupRdf() == groupRdf) {
                                                    cc_temp.add(s);
                                                    Counter++;
                                                }
                                            }

                                            // MainCounter records the cursor index of the row that
                                            // filled the page, so AddItem's stock scan resumes
                                            // after it.
                                            if (Counter == iCounter_Search) {
                                                MainCounter = ssss;
                                                break;
                                            }
                                        }
                                    }

                                    if (Counter == iCounter_Search) {
                                        break;
                                    }
                                }
                            }

                        }
                        // When fewer than a page of rows pass, MainCounter stays 0 and CounterKala
                        // keeps its previous value.
                        if (MainCounter != 0)
                            CounterKala = MainCounter;


                        showCards(cc_temp);
                        preInitialAlphabeticalLinearLayout();
                        postInitialAlphabeticalLinearLayout();

                    } else {
                        actives = false;
                        // Unchecked and more than a page in the cursor: without a group the first
                        // page is taken and CounterKala is 100 for a page size of 100. In a group
                        // the cursor is walked until a page of MyGroups rows is found.
                        if (MainData.getCount() > iCounter_Search) {
                            if (groupRdf == -1) {
                                for (int i = 0; i < iCounter_Search; i++) {
                                    kalaList.add(MainData.getItem(i));
                                }
                                CounterKala = iCounter_Search;
                            } else {
                                int CC = 0;

                                for (int f = 0; f < MainData.getCount(); f++) {
                                    Kala item=MainData.getItem(f);
                                    if (MyGroups.contains(MainData.getItem(f).getGroupRdf())) {
                                        kalaList.add(MainData.getItem(f));
                                        CC++;
                                        if (CC == iCounter_Search) {
                                            // Example: if the 100th row of the group sits at
                                            // cursor index 349, CounterKala becomes 350, the next
                                            // unread index.
                                            CounterKala = f + 1;
                                            break;
                                        }
                                    }
                                }

                            }
                            IsHave = true;
                        } else {
                            // Everything fits in one page, so it is loaded in full, paging is
                            // turned off and CounterKala is reset to 0.
                            for (int i = 0; i < MainData.getCount(); i++) {
                                kalaList.add(MainData.getItem(i));
                            }
                            IsHave = false;
                            CounterKala = 0;
                        }
                        showCards(kalaList);
                    }
                } catch (Exception s) {
                    App.writeToFile("Exception is : " + s.getMessage(), getApplicationContext());
                }


            }


        });

        // The basket exists only in buy mode.
        if (!tag.equals(TAG_BUY)) {
            shoppingBastek.setVisibility(View.GONE);
        }

        shoppingBastek.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Log.i("fbdfkbmdfbdsbf", kalaList.toString());
                if (isChecked) {
                    basket = true;
                    // groupRdf is -2 only while the basket list is built and is restored at the
                    // end of this branch, so later paging and searches use the real group again.
                    tempGrpRdf = groupRdf;
                    groupRdf = -2;
                    List<Kala> bought = new ArrayList<>();

                    // merge order details that refer to the same product
                    ArrayList<OrderDetail> Temp = new ArrayList<>();

                    // Details with the same ProductID are merged, and both DetailCount and
                    // UnitCount are added. For example, two details for product 5 with unit counts
                    // 2 and 3 become one with 5, and 1.5 and 2.5 become 4.
                    for (int i = 0; order.getOrderDetails() != null && i < order.getOrderDetails().size(); i++) {
                        int IndexTemp = -1;
                        for (int i2 = 0; i2 < Temp.size(); i2++) {
                            if (Temp.get(i2).getProductID() == order.getOrderDetails().get(i).getProductID()) {
                                IndexTemp = i2;
                                break;
                            }
                        }
                        OrderDetail detail = order.getOrderDetails().get(i);


                        if (IndexTemp != -1) {
                            OrderDetail newDetail = new OrderDetail(Temp.get(IndexTemp));
                            newDetail.setDetailCount(detail.getDetailCount() + newDetail.getDetailCount());
                            newDetail.setUnitCount(detail.getUnitCount().add(newDetail.getUnitCount()));
                            Temp.set(IndexTemp, newDetail);
                        } else {
                            Temp.add(detail);
                        }
                    }

                    // Merging first means a product that appears in several details adds its row
                    // once. Each merged detail then adds every cursor row whose Shka equals its
                    // ProductID, so only products visible under the active line can appear.
                    for (OrderDetail orderDetail : Temp) {
                        for (Kala kala : MainData) {
                            if (kala.getShka() == orderDetail.getProductID()) {
                                bought.add(kala);
                            }
                        }
                    }
                    // Shown through showCards_Search, which sorts by NaKa and turns paging off, so
                    // the basket is not extended while scrolling.
                    showCards_Search(bought, false);
                    preInitialAlphabeticalLinearLayout();
                    postInitialAlphabeticalLinearLayout();
                    groupRdf = tempGrpRdf;
                } else {
                    basket = false;
                    groupRdf = tempGrpRdf;
                    kalaList.clear();
                    CounterKala = iCounter_Search;
                    // Leaving the basket rebuilds the cursor from the current group (GroupRdf in
                    // MyGroups) and the search box text. The old cursor is closed before it is
                    // replaced.
                    Where<Kala> Condition = SQLite.select().from(Kala.class).where(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%")).orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString())));
                    if (groupRdf != -1)
                        Condition.and(Kala_Table.GroupRdf.in(MyGroups));
                    // Contains mode matches the text anywhere in NaKa. The other two modes add
                    // both a contains and a starts-with condition on NaKa, which together equal
                    // starts-with; code mode also matches on NaKa here.
                    if (!searchView.getQuery().toString().isEmpty()) {
                        if (FlagType == 0) {
                            Condition.and(Kala_Table.NaKa.like("%" + searchView.getQuery().toString() + "%"));
                        } else {
                            Condition.and(Kala_Table.NaKa.like("%" + searchView.getQuery().toString() + "%"))
                                    .and(Kala_Table.NaKa.like(searchView.getQuery().toString() + "%"));
                        }
                    }

                    if (MainData != null)
                        MainData.close();
                    MainData = Condition.cursorList();

                    // Same first-page rule as the stock listener: a full page with CounterKala at
                    // the next unread index and paging on, or every row with paging off.
                    if (MainData.getCount() > iCounter_Search) {
                        if (groupRdf == -1) {
                            for (int i = 0; i < iCounter_Search; i++) {
                                kalaList.add(MainData.getItem(i));
                            }
                            CounterKala = iCounter_Search;
                        } else {
                            int CC = 0;
                            for (int f = 0; f < MainData.getCount(); f++) {
                                if (MyGroups.contains(MainData.getItem(f).getGroupRdf())) {
                                    kalaList.add(MainData.getItem(f));
                                    CC++;
                                    if (CC == iCounter_Search) {
                                        CounterKala = f + 1;
                                        break;
                                    }
                                }
                            }
                        }
                        IsHave = true;
                    } else {
                        for (int i = 0; i < MainData.getCount(); i++) {
                            if (groupRdf == -1)
                                kalaList.add(MainData.getItem(i));
                            else {
                                if (MyGroups.contains(MainData.getItem(i).getGroupRdf())) {
                                    kalaList.add(MainData.getItem(i));
                                }

                            }

                        }
                        IsHave = false;
                        // Paging is off in this branch, so the page-size value set here is not
                        // used for reading.
                        CounterKala = iCounter_Search;
                    }


                    showCards(kalaList);

                }
            }
        });

        updateProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation, with a message chosen by whether a group is selected, and
                // runs syncKalas only on the positive answer.
                new MyAppDialog(ProductActivity.this)
                        .setMyTitle("همگام سازی")
                        .setText(groupRdf == -1 ? "آیا مایل به همگام سازی محصولات هستید ؟" : "آیا مایل به همگام سازی گروه انتخاب شده هستید؟")
                         .setPosotive("بله", new MyDialogOnClickListener() {
                                          @Override
                                          public void onClick(Dialog dialog, Activity activity) {
                                              dialog.dismiss();
                                              syncKalas();
                                          }
                                      }
                        )
                        .setNegative("خیر").show();


            }
        });
    }


    /**
     * Renders a list through the access-line filter. The adapter is emptied first, rows are kept
     * when an AccessLine_ entry starts with the active line (and, when the stock box is checked,
     * when getMojodi is not empty), and the kept rows are added in input order. Paging state is
     * left as the caller set it.
     */
    public void showCards(List<Kala> kalaList) {
        List<Kala> cc_temp = new ArrayList<>();


        try {
            adapter.clearAll();
            adapter.getKalaList().clear();
            adapter.notifyDataSetChanged();


            // keep only products whose access lines include the active line
            String Act = App.getSetInfo().get_ActiveLine();
            for (int i = 0; i < kalaList.size(); i++) {
                if (kalaList.get(i).AccessLine_ != null) {
                    String s = kalaList.get(i).AccessLine_.trim().replace("[", "").toString().replace("]", "");
                    if (s.contains(" ")) {
                        s = s.replace(" ", "");
                    }
                    String[] Line = s.split(",");


                    for (int i2 = 0; i2 < Line.length; i2++) {
                        Log.i("etuwrywe", Line[i2].toString());
                        if (Line[i2].startsWith(Act)) {
                            // The stock check here is only that the row has at least one Anb
                            // entry, not that any quantity is positive.
                            if (!available.isChecked()) {
                                cc_temp.add(kalaList.get(i));
                                break;
                            } else {
                                if (kalaList.get(i).getMojodi().size() > 0) {
                                    cc_temp.add(kalaList.get(i));
                                    break;
                                }
                            }

                        }
                    }

                }


            }

        } catch (Exception ss) {

            App.writeToFile("Erorr Is :  " + ss.getMessage(), mcontext);
        }

        try {
            // Sorts the caller's list in place by trimmed NaKa. cc_temp was filled before the sort
            // and keeps the caller's original order.
            Collections.sort(kalaList, new Comparator<Kala>() {
                @Override
                public int compare(Kala lhs, Kala rhs) {
                    return ((lhs.getNaKa().trim()).compareTo(rhs.getNaKa().trim()));
                }
            });
        } catch (Exception s) {

            App.writeToFile("Erorr Is :  " + s.getMessage(), mcontext);
        }

        Log.i("dvsavasdvdb", kalaList.toString());
        adapter.addAll(cc_temp);
        adapter.notifyDataSetChanged();

        // Shows the size of MainData, not the number of cards shown.
        pNum.setText("(" + MainData.getCount() + ")");
    }


    /**
     * Static so the scanner dialog can show its matches. It applies the same access-line and stock
     * filter as showCards, then sorts the kept rows by NaKa without trimming. It turns paging off,
     * so results stay as given.
     */
    public static void showCards_Search(List<Kala> kalaList, boolean fg) {
        IsHave = false;
        adapter.clearAll();
        adapter.getKalaList().clear();
        adapter.notifyDataSetChanged();
        List<Kala> cc_temp = new ArrayList<>();
        String Act = App.getSetInfo().get_ActiveLine();
        for (int i = 0; i < kalaList.size(); i++) {
            if (kalaList.get(i).AccessLine_ != null) {
                String s = kalaList.get(i).AccessLine_.trim().replace("[", "").toString().replace("]", "");
                if (s.contains(" ")) {
                    s = s.replace(" ", "");
                }
                String[] Line = s.split(",");


                for (int i2 = 0; i2 < Line.length; i2++) {
                    Log.i("etuwrywe", Line[i2].toString());
                    if (Line[i2].startsWith(Act)) {
                        if (!available.isChecked()) {
                            cc_temp.add(kalaList.get(i));
                            break;
                        } else {
                            if (kalaList.get(i).getMojodi().size() > 0) {
                                cc_temp.add(kalaList.get(i));
                                break;
                            }
                        }

                    }
                }

            }


        }


        Collections.sort(cc_temp, new Comparator<Kala>() {
            @Override
            public int compare(Kala lhs, Kala rhs) {
                return ((lhs.getNaKa()).compareTo(rhs.getNaKa()));
            }
        });

        adapter.clearAll();
        adapter.addAll(cc_temp);
        adapter.notifyDataSetChanged();
        pNum.setText("(" + MainData.getCount() + ")");
    }


    /**
     * Appends the next page from MainData to the adapter on the main thread. A full page is read
     * while another fits before the end of the cursor; otherwise the rest is appended and paging
     * ends. Rows go straight into the adapter list with notifyItemInserted, so the cards stay in
     * place.
     */
    public void AddItem() {
        if (IsHave) {
            // Example for the plain path with 450 rows and a page size of 100: CounterKala 100
            // reads 100 to 199, then 200 to 299, then 300 to 399. At 400, 400 + 100 is not below
            // 450, so the else branch reads 400 to 449 and sets IsHave false.
            if (CounterKala + iCounter_Search < MainData.getCount()) {


                // With the stock box checked, the cursor is scanned for rows with positive stock
                // whose AccessLine_ has an entry equal to the active line, until a page has been
                // appended or the cursor ends.
                if (available.isChecked()) {

                    int Counter = 0;
                    int MainCounter = 0;
                    for (int ssss = 0; ssss < (MainData.getCount()); ssss++) {
                        // In this branch CounterKala is the index of the last row already taken,
                        // so the scan starts after it. The loop still visits the earlier indices
                        // and skips them.
                        if (ssss > CounterKala) {
                            Kala s = MainData.getItem(ssss);
                            if (groupRdf != -1) {
                                if (MyGroups.contains(s.getGroupRdf())) {
                                    List<Float> mojKol = get_mojodi_kol(s.getMojodi());
                                    int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;
                                    if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                        if (s.AccessLine_ != null) {


                                            String ActicLine = App.getSetInfo().get_ActiveLine();
                                            String sss = s.AccessLine_.trim().replace("[", "").toString().replace("]", "");
                                            if (sss.contains(" ")) {
                                                sss = sss.replace(" ", "");
                                            }
                                            String[] Line = sss.split(",");


                                            for (int i2 = 0; i2 < Line.length; i2++) {
                                                if (Line[i2].equals(ActicLine)) {
                                                    Log.i("cvzsdvzsv", s.toString());

                                                    // Inside the grouped branch groupRdf is never -1, so
                                                    // a row is appended only when its own GroupRdf
                                                    // equals groupRdf, even though MyGroups also let
                                                    // descendant groups through.
                                                    if (groupRdf == -1) {
                                                        adapter.getKalaList().add(s);
                                                        adapter.notifyItemInserted(adapter.getKalaList().size() - 1);
                                                        Counter++;


                                                        if (Counter == iCounter_Search) {
                                                            MainCounter = ssss;
                                                            break;
                                                        }
                                                    } else {
                                                        if (s.getGroupRdf() == groupRdf) {
                                                            adapter.getKalaList().add(s);
                                                            adapter.notifyItemInserted(adapter.getKalaList().size() - 1);
                                                            Counter++;


                                                            if (Counter == iCounter_Search) {
                                                                MainCounter = ssss;
                                                                break;
                                                            }

                                                        }
                                                    }


                                                }
                                            }

                                            if (Counter == iCounter_Search) {
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                List<Float> mojKol = get_mojodi_kol(s.getMojodi());
                                int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;
                                if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                    if (s.AccessLine_ != null) {


                                        String ActicLine = App.getSetInfo().get_ActiveLine();
                                        String sss = s.AccessLine_.trim().replace("[", "").toString().replace("]", "");
                                        if (sss.contains(" ")) {
                                            sss = sss.replace(" ", "");
                                        }
                                        String[] Line = sss.split(",");


                                        for (int i2 = 0; i2 < Line.length; i2++) {
                                            if (Line[i2].equals(ActicLine)) {
                                                Log.i("cvzsdvzsv", s.toString());

                                                if (groupRdf == -1) {
                                                    adapter.getKalaList().add(s);
                                                    adapter.notifyItemInserted(adapter.getKalaList().size() - 1);
                                                    Counter++;


                                                    if (Counter == iCounter_Search) {
                                                        MainCounter = ssss;
                                                        break;
                                                    }
                                                } else {
                                                    if (s.getGroupRdf() == groupRdf) {
                                                        adapter.getKalaList().add(s);
                                                        adapter.notifyItemInserted(adapter.getKalaList().size() - 1);
                                                        Counter++;


                                                        if (Counter == iCounter_Search) {
                                                            MainCounter = ssss;
                                                            break;
                                                        }

                                                    }
                                                }


                                            }
                                        }

                                        if (Counter == iCounter_Search) {
                                            break;
                                        }
                                    }
                                }
                            }

                        }


                    }
                    // When the page is not filled MainCounter stays 0 and CounterKala is left
                    // unchanged.
                    if (MainCounter != 0)
                        CounterKala = MainCounter;


                    progress_loading.setVisibility(View.GONE);
                    return;
                } else {
                    // Reads the next page by position. In a group, rows outside MyGroups are
                    // skipped, so the page can add fewer cards than the page size, but CounterKala
                    // still advances by a full page.
                    for (int s = CounterKala; s < (CounterKala + iCounter_Search); s++) {
                        if (groupRdf != -1) {
                            if (MyGroups.contains(MainData.getItem(s).getGroupRdf())) {
                                adapter.getKalaList().add(MainData.getItem(s));
                                adapter.notifyItemInserted(adapter.getKalaList().size() - 1);
                            }
                        } else {
                            adapter.getKalaList().add(MainData.getItem(s));
                            adapter.notifyItemInserted(adapter.getKalaList().size() - 1);
                        }


                    }
                    CounterKala += iCounter_Search;
                }
                progress_loading.setVisibility(View.GONE);

            } else {


                // Last stretch with the stock box checked: every remaining row that passes the
                // stock, access-line and group checks is appended, without a page cap.
                if (available.isChecked()) {
                    for (int ssss = CounterKala + 1; ssss < MainData.getCount(); ssss++) {
                        Kala s = MainData.getItem(ssss);
                        if (groupRdf != -1) {
                            if (MyGroups.contains(s.getGroupRdf())) {
                                List<Float> mojKol = get_mojodi_kol(s.getMojodi());
                                int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;
                                if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                    if (s.AccessLine_ != null) {

                                        String ActicLine = App.getSetInfo().get_ActiveLine();
                                        String sss = s.AccessLine_.trim().replace("[", "").toString().replace("]", "");
                                        if (sss.contains(" ")) {
                                            sss = sss.replace(" ", "");
                                        }
                                        String[] Line = sss.split(",");


                                        for (int i2 = 0; i2 < Line.length; i2++) {
                                            Log.i("etuwrywe", Line[i2].toString());
                                            if (Line[i2].equals(ActicLine)) {
                                                {
                                                    adapter.getKalaList().add(s);
                                                    adapter.notifyItemInserted(adapter.getKalaList().size() - 1);
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        } else {
                            List<Float> mojKol = get_mojodi_kol(s.getMojodi());
                            int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;
                            if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                if (s.AccessLine_ != null) {

                                    String ActicLine = App.getSetInfo().get_ActiveLine();
                                    String sss = s.AccessLine_.trim().replace("[", "").toString().replace("]", "");
                                    if (sss.contains(" ")) {
                                        sss = sss.replace(" ", "");
                                    }
                                    String[] Line = sss.split(",");


                                    for (int i2 = 0; i2 < Line.length; i2++) {
                                        Log.i("etuwrywe", Line[i2].toString());
                                        if (Line[i2].equals(ActicLine)) {
                                            {
                                                adapter.getKalaList().add(s);
                                                adapter.notifyItemInserted(adapter.getKalaList().size() - 1);
                                            }
                                        }

                                    }
                                }
                            }
                        }


                    }
                    progress_loading.setVisibility(View.GONE);
                } else {
                    // Last stretch without the stock box: the remaining rows, limited to MyGroups
                    // when a group is set.
                    for (int i = CounterKala; i < MainData.getCount(); i++) {
                        if (groupRdf == -1 || MyGroups.contains(MainData.getItem(i).getGroupRdf())) {
                            adapter.getKalaList().add(MainData.getItem(i));
                            adapter.notifyItemInserted(adapter.getKalaList().size() - 1);
                        }
                    }
                }


                progress_loading.setVisibility(View.GONE);
                // The cursor is used up, so the scroll listener stops calling.
                IsHave = false;
            }

        }
    }


    /**
     * Rebuilds the spinner the same way onCreate does: groups from the database with the -1 entry
     * in front, reselecting groupRdf when one of the entries has it, and a fresh selection
     * listener.
     */
    private void insertSpinner() {
        kaGrpList.clear();
        kaGrpList = SQLite.select().from(KaGrp.class).queryList();
        Log.i("Svbsvsdfva", String.valueOf(kaGrpList.size()));
        KaGrp kaGrp = new KaGrp();
        kaGrp.setGroupName("همه");
        kaGrp.setGroupRdf(-1);
        kaGrpList.add(0, kaGrp);
        if (tag.equals(TAG_BUY)) {
            KaGrp kaGrpB = new KaGrp();
            kaGrpB.setGroupName("سبد خرید");
            kaGrpB.setGroupRdf(-2);
        }

        List<String> kaGrpListStr = new ArrayList<>();
        int selectedIndex = -1;
        for (int i = 0; i < kaGrpList.size(); i++) {
            if (kaGrpList.get(i).GroupRdf == groupRdf) {
                selectedIndex = i;
            }
            kaGrpListStr.add(kaGrpList.get(i).getGroupName());
        }
        MySpinnerAdapter adapter = new MySpinnerAdapter(this, R.layout.filter_custom_layout, kaGrpListStr);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        spinnerFilterProduct.setAdapter(adapter);
        if (selectedIndex > -1) {
            spinnerFilterProduct.setSelection(selectedIndex);
        }
        spinnerFilterProduct.setOnItemSelectedListener(new MyOnItemSelectedListener());
    }

    private void syncKalas() {

        // The dialog is handed to Syncer.startSyncKa. It is made non-cancelable after show so back
        // or an outside touch cannot close it during the sync.
        ProgressDialog progressDialog = new ProgressDialog(ProductActivity.this);
        if (groupRdf == -1)
            progressDialog.setTitle(" همگام سازي محصولات... ");
        else
            progressDialog.setTitle(" همگام سازي گروه...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        FontManager.instance().setTypeface(progressDialog.getWindow().getDecorView());

        // The current groupRdf is passed to the sync, with -1 for all groups. When the sync
        // reports back, the spinner is rebuilt, MainData is reloaded and the first page is shown.
        // The page size is reread from preferences and CounterKala is set to it.
        Syncer.startSyncKa(progressDialog, groupRdf, 0, new Updatable<List<Kala>>() {
            @Override
            public void onUpdate(List<Kala> o) {
                Log.i("dvsdvsvs", String.valueOf(o.size()));

                kaGrpList.clear();


                // The spinner is rebuilt without reselecting groupRdf. The loop's group check has
                // no body, so it only builds the labels.
                kaGrpList = SQLite.select().from(KaGrp.class).queryList();
                KaGrp kaGrp = new KaGrp();
                kaGrp.setGroupName("همه");
                kaGrp.setGroupRdf(-1);
                kaGrpList.add(0, kaGrp);


                List<String> kaGrpListStr = new ArrayList<>();
                for (int i = 0; i < kaGrpList.size(); i++) {
                    if (kaGrpList.get(i).GroupRdf == groupRdf) {

                    }
                    kaGrpListStr.add(kaGrpList.get(i).getGroupName());
                }
                MySpinnerAdapter adapter2 = new MySpinnerAdapter(ProductActivity.this, R.layout.filter_custom_layout, kaGrpListStr);
                adapter2.setDropDownViewResource(R.layout.spinner_textview_align);
                spinnerFilterProduct.setAdapter(adapter2);

                // After the sync, the first page is loaded again as in onCreate, and the previous
                // cursor is closed before it is replaced.
                allProducts.clear();

                iCounter_Search = App.sp.getInt("iCounter_Search", 100);
                CounterKala = iCounter_Search;
                adapter.clearAll();
                adapter.notifyDataSetChanged();
                try {
                    if (MainData != null)
                        MainData.close();
                    MainData = SQLite.select().from(Kala.class).where(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%"))
                            .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).cursorList();
                    if (MainData.getCount() > iCounter_Search) {
                        for (int i = 0; i < iCounter_Search; i++) {
                            allProducts.add(MainData.getItem((long) i));
                        }
                        IsHave = true;
                    } else {
                        for (int i = 0; i < MainData.getCount(); i++) {
                            allProducts.add(MainData.getItem((long) i));
                        }
                        IsHave = false;
                    }
                } catch (Exception s) {

                    App.writeToFile("Exception is : " + s.getMessage(), getApplicationContext());
                }

                showCards(allProducts);

            }
        });
    }

    /**
     * Runs PrepareListAsyncTask on the shared pool executor, so it can run alongside other
     * AsyncTasks.
     */
    private void prepareList(int grpRdf) {
        new ProductActivity.PrepareListAsyncTask(grpRdf).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Same executor for PrepareListAsyncTask2, which reloads from the database before filtering.
     */
    private void prepareList2(int grpRdf) {
        new ProductActivity.PrepareListAsyncTask2(grpRdf).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Called by the adapter with the current detail list. In buy mode it recomputes the count and
     * total, redraws the cards and stores the list in order. A null list skips the display update
     * but is still stored.
     */
    @Override
    public void onUpdate(List<OrderDetail> o) {
        if (tag.equals(TAG_BUY)) {
            if (o != null) {
                double ts = 0;
                proNum.setText(o.size() + "" );
                for (OrderDetail orderDetail : o) {
                    ts += orderDetail.getTotalPrice();
                }

                totalSum.setText(format.format(ts) + "" );

                adapter.notifyDataSetChanged();
            }

            order.setOrderDetails(o);
        }
    }

    /**
     * In buy mode the current order is set as the result before the screen closes, so the caller
     * receives the details edited here.
     */
    @Override
    public void onBackPressed() {
        if (tag.equals(TAG_BUY)) {
            Intent dataIntent = new Intent();
            dataIntent.putExtra("order", order);
            setResult(RESULT_OK, dataIntent);
        }


        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Request 10 brings back an edited order. The adapter is rebuilt around the new details
        // and the current kalaList, and onUpdate refreshes the totals.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            order = (Order) data.getSerializableExtra("order");


            adapter = new CardssAdapter(this, order.getOrderDetails(), customer, allProducts2, this, MyDiaCoun);
            adapter.addAll(kalaList);
            recyclerView.setAdapter(adapter);
            onUpdate(order.getOrderDetails());
        }
        // Request 5 rebuilds a plain adapter with the current kalaList.
        if (resultCode == Activity.RESULT_OK && requestCode == 5) {
            adapter = new CardssAdapter(this);
            adapter.addAll(kalaList);
            recyclerView.setAdapter(adapter);
        }
        // parseActivityResult returns a result only for the ZXing scan's request code, so the
        // other requests fall through to the superclass here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            String s_Res = result.getContents();
            // The query listener is attached by now, so setting the text also runs the search for
            // the scanned code.
            searchView.setQuery(s_Res, false);
            searchView.performClick();
            // Same lookup as the scanner dialog: substring match on Coka, first row by NaKa. In
            // buy mode a repeat by Shka only warns, and the add-detail dialog opens either way.
            List<Kala> s = SQLite.select().from(Kala.class).where(Kala_Table.Coka.like("%" + s_Res + "%"))
                    .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).queryList();

            if (s.size() > 0)
                KalaNameScanner = s.get(0).getNaKa();
            if (FlagBuy) {
                if (s.size() > 0) {
                    boolean FlagFind = false;
                    for (int d = 0; d < CardssAdapter.temp_order_details.size(); d++) {
                        if (s.get(0).getShka() == CardssAdapter.temp_order_details.get(d).getProductID()) {
                            FlagFind = true;
                        }

                    }
                    if (FlagFind) {

                        Toast.makeText(this, "کالای انتخابی تکراری میباشد", Toast.LENGTH_LONG).show();
                    }

                    adapter.showAddOrderDetailDialog(s.get(0), true, customer, this, true, TypeScanner, MyDiaCoun, this, false, 0);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwards the touch to the view and then hides the soft keyboard, so the field gets focus and
     * cursor placement without the keyboard appearing. Returning true consumes the event.
     */
    public void disableKeyboard(EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

    /**
     * Appends one start position to indexed for each entry of persianChars: the first position in
     * kalaList whose NaKa begins with any character of that entry. A group with no match repeats
     * the previous group's position, or 0 for the first group, so every button has a target. For
     * example, if group 5 has no match and group 4 starts at position 7, group 5 also maps to 7.
     * indexed is cleared and rebuilt on each call. This runs on the worker thread in the
     * list tasks, so it must not touch views.
     */
    public void preInitialAlphabeticalLinearLayout() {
        indexed.clear();
        for (int i = 0; i < persianChars.length; i++) {
            boolean b = false;
            // Each button rescans kalaList from its start, so the cost grows with the number of
            // entries times list size times characters per entry.
            for (int x = 0; x < kalaList.size(); x++) {
                for (int g = 0; g < persianChars[i].length(); g++) {
                    if (kalaList.get(x).getNaKa().startsWith("" + persianChars[i].charAt(g))) {
                        indexed.add(x);
                        b = true;
                        break;
                    }
                }
                if (b) break;
            }
            if (!b) {
                if (indexed.size() == 0)
                    indexed.add(0);
                else
                    indexed.add(indexed.get(indexed.size() - 1));
            }
        }
    }

    /**
     * Builds one label per persianChars entry, so button i jumps to indexed at i.
     * preInitialAlphabeticalLinearLayout must have filled indexed before a button is tapped. This
     * touches views, so it runs on the main thread.
     */
    public void postInitialAlphabeticalLinearLayout() {
        alphabeticalLayout.removeAllViewsInLayout();
        for (int i = 0; i < persianChars.length; i++) {
            TextView textView = new TextView(this);
            textView.setText("" + persianChars[i].charAt(0));
            textView.setTextSize(12);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.transparent_selector);
            textView.setTypeface(FontManager.instance().getTypeface());
            // Height 0 with weight 1 gives every label an equal share of the bar's height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            textView.setLayoutParams(layoutParams);
            alphabeticalLayout.addView(textView);
            final int finalI = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (recyclerView != null)
                        recyclerView.scrollToPosition(indexed.get(finalI));
                }
            });
        }
    }


    /**
     * Maps a spinner position to kaGrpList, rebuilds MyGroups from that group and its descendants,
     * and starts a list task. The first selection, including the one the Spinner reports on
     * layout, filters the loaded data; later selections reload from the database.
     */
    public class MyOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {

            groupRdf = kaGrpList.get(pos).GroupRdf;
            MyGroups.clear();
            MyGroups.add(groupRdf);
            AddGroups(groupRdf);
            if (!Flag) {
                Flag = true;
                prepareList(groupRdf);
            } else
                prepareList2(groupRdf);


        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Applies the FontManager typeface to each spinner view and drop-down row. The cast requires
     * layouts whose root is a TextView.
     */
    public static class MySpinnerAdapter extends ArrayAdapter<String> {

        public MySpinnerAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            FontManager.instance().setTypefaceImmediate(view);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            FontManager.instance().setTypefaceImmediate(view);
            return view;
        }
    }

    /**
     * Sums four quantities over the Anb entries and returns them in a fixed order: joz, vah, jozP,
     * vahP. Callers index it with 2 - mojoodiType and 3 - mojoodiType. An empty list gives four
     * zeros, which fail the positive-stock checks.
     */
    public List<Float> get_mojodi_kol(List<Anb> anbarha) {

        float vah = 0, jozP = 0, vahP = 0, joz = 0;
        List<Float> mojoudi = new ArrayList<>();
        for (Anb anb : anbarha) {
            vah += anb.getMojkavah();
            vahP += anb.getMojodiPish_vah();
            joz += anb.getMojkajoz();
            jozP += anb.getMojodiPish_joz();
        }

        mojoudi.add(joz);
        mojoudi.add(vah);
        mojoudi.add(jozP);
        mojoudi.add(vahP);

        return mojoudi;
    }

    /**
     * First list task. doInBackground filters allProducts (or the whole cursor when searching
     * without a group) by stock, group and search, assigns kalaList and builds the alphabet index.
     * onPostExecute renders through showCards and builds the buttons on the main thread.
     */
    class PrepareListAsyncTask extends AsyncTask<Void, Void, List<Kala>> {

        int grpRdf;
        ProgressDialog progressDialog;

        public PrepareListAsyncTask(int grpRdf) {
            this.grpRdf = grpRdf;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = MyAppDialog.showProgress(ProductActivity.this, "در حال بارگزاري ...", "");

        }

        @Override
        protected List<Kala> doInBackground(Void... params) {
            Log.e("productActivity", "time : " + System.currentTimeMillis());

            List<Kala> products = new ArrayList<>();

            // Read once per run, with the same 0 or 1 rule as elsewhere.
            int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;
            if (actives)
                if (grpRdf == -1) {
                    for (Kala kala : (allProducts)) {
                        List<Float> mojKol = get_mojodi_kol(kala.getMojodi());
                        if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                            if (!hasSearch)
                                products.add(kala);
                            else if (kala.getNaKa().contains(searchKey))
                                products.add(kala);
                        }
                    }
                } else {
                    for (Kala kala : allProducts) {
                        List<Float> mojKol = get_mojodi_kol(kala.getMojodi());
                        if (MyGroups.contains(kala.getGroupRdf())) {
                            if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                if (!hasSearch)
                                    products.add(kala);
                                else if (kala.getNaKa().contains(searchKey))
                                    products.add(kala);
                            }

                        }
                    }
                }
            else {
                // Without stock, group or search, products is allProducts itself, so kalaList and
                // allProducts become one list and clearing one empties the other.
                if (grpRdf == -1)
                    if (!hasSearch)
                        products = allProducts;
                    else {
                        // With a search and no group, the whole cursor is scanned rather than just
                        // the first page.
                        for (Kala kala : MainData) {
                            if (kala.getNaKa().contains(searchKey)) {
                                products.add(kala);
                            }
                        }

                    }
                else {
                    for (Kala kala : allProducts) {
                        if (MyGroups.contains(kala.getGroupRdf()))
                            if (!hasSearch)
                                products.add(kala);
                            else if (kala.getNaKa().contains(searchKey))
                                products.add(kala);
                    }
                }
            }

            // For the basket value the cursor rows for each order detail are appended after the
            // filtered rows.
            if (grpRdf == -2) {
                for (OrderDetail orderDetail : order.getOrderDetails()) {
                    for (Kala p : MainData) {
                        if (p.getShka() == orderDetail.getProductID()) {
                            products.add(p);
                        }
                    }
                }


            }
            // The cast holds because products is either a new ArrayList or allProducts.
            kalaList = (ArrayList<Kala>) products;
            Log.i("fwfwefwefewf", String.valueOf(kalaList.size()));
            preInitialAlphabeticalLinearLayout();
            Log.e("productActivity", "time : " + System.currentTimeMillis());
            return products;
        }

        @Override
        protected void onPostExecute(List<Kala> s) {
            super.onPostExecute(s);
            showCards(kalaList);
            postInitialAlphabeticalLinearLayout();

            progressDialog.dismiss();
        }
    }


    /**
     * Second list task, used after the first selection. It reloads allProducts from the database
     * before applying the same filters, so a group change sees every matching row rather than the
     * first page.
     */
    class PrepareListAsyncTask2 extends AsyncTask<Void, Void, List<Kala>> {

        int grpRdf;
        ProgressDialog progressDialog;

        public PrepareListAsyncTask2(int grpRdf) {
            this.grpRdf = grpRdf;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = MyAppDialog.showProgress(ProductActivity.this, "در حال بارگزاري ...", "");

        }

        @Override
        protected List<Kala> doInBackground(Void... params) {
            // For no group the reload matches the active line. For a group it takes every row in
            // MyGroups, with no access-line condition in the query; showCards_Search applies the
            // access-line filter when rendering.
            if (grpRdf == -1) {
                allProducts = (ArrayList<Kala>) SQLite.select().from(Kala.class)
                        .where(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%"))
                        .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).queryList();
                IsFlag = true;
            } else {
                allProducts = (ArrayList<Kala>) SQLite.select().from(Kala.class).where(Kala_Table.GroupRdf.in(MyGroups))
                        .orderBy(OrderBy.fromString(String.valueOf(Kala_Table.NaKa.toString()))).queryList();
            }


            Log.e("productActivity", "time : " + System.currentTimeMillis());

            List<Kala> products = new ArrayList<>();

            int mojoodiType = App.sp.getInt("mojoodiType", 0) * 2;
            if (actives)
                if (grpRdf == -1) {
                    for (Kala kala : (allProducts)) {
                        List<Float> mojKol = get_mojodi_kol(kala.getMojodi());
                        if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                            if (!hasSearch)
                                products.add(kala);
                            else if (kala.getNaKa().contains(searchKey))
                                products.add(kala);
                        }
                    }
                } else {
                    for (Kala kala : allProducts) {
                        List<Float> mojKol = get_mojodi_kol(kala.getMojodi());
                        if (MyGroups.contains(kala.getGroupRdf())) {
                            if (mojKol.get(2 - mojoodiType) > 0 || mojKol.get(3 - mojoodiType) > 0) {
                                if (!hasSearch)
                                    products.add(kala);
                                else if (kala.getNaKa().contains(searchKey))
                                    products.add(kala);
                            }

                        }
                    }
                }
            else {
                if (grpRdf == -1)
                    if (!hasSearch)
                        products = allProducts;
                    else {
                        for (Kala kala : allProducts) {
                            if (kala.getNaKa().contains(searchKey)) {
                                products.add(kala);
                            }
                        }

                    }
                else {
                    for (Kala kala : allProducts) {
                        if (MyGroups.contains(kala.getGroupRdf()))
                            if (!hasSearch)
                                products.add(kala);
                            else if (kala.getNaKa().contains(searchKey))
                                products.add(kala);
                    }
                }
            }

            if (grpRdf == -2) {
                for (OrderDetail orderDetail : order.getOrderDetails()) {
                    for (Kala p : allProducts) {
                        if (p.getShka() == orderDetail.getProductID()) {
                            products.add(p);
                        }
                    }
                }


            }
            kalaList = (ArrayList<Kala>) products;

            preInitialAlphabeticalLinearLayout();
            Log.e("productActivity", "time : " + System.currentTimeMillis());
            return products;
        }

        @Override
        protected void onPostExecute(List<Kala> s) {
            super.onPostExecute(s);
            // For no group the filtered result is replaced by the first page of the cursor and
            // paging is turned on again. If kalaList is allProducts itself, this clear also
            // empties allProducts.
            if (grpRdf == -1) {
                kalaList.clear();
                if (MainData.getCount() > iCounter_Search) {
                    for (int i = 0; i < iCounter_Search; i++) {
                        kalaList.add(MainData.getItem((long) i));

                    }
                    IsHave = true;
                } else {
                    for (int i = 0; i < MainData.getCount(); i++) {
                        kalaList.add(MainData.getItem((long) i));
                    }
                    IsHave = false;
                }
                CounterKala = iCounter_Search;
                showCards(kalaList);
            } else {
                // Group results are shown in full through showCards_Search, which turns paging
                // off.
                showCards_Search(kalaList, false);
            }
            postInitialAlphabeticalLinearLayout();

            progressDialog.dismiss();
        }
    }
}
