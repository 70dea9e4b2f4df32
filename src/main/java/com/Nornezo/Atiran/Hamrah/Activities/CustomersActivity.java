/*
 * Shows the local customer table as a paged, filterable, searchable list and lets the user open a
 * customer's detail drawer, refresh one customer from the server, or resync the customer groups.
 * onCreate wires every listener; showCustomers, the scroll listener and the search listener each
 * rebuild a DBFlow query from the same shared state: currentFilter, the contains/prefix flag
 * FlagType, the isRoozMasir preference and the paging counters CounterPage, AllPage and IsHave. A
 * query first loads one page of iCounter_SearchCustomer rows into a fresh CustomerAdapter, and
 * scrolling to the bottom appends the page at offset (CounterPage - 1) * page size. Picking a row
 * in the drawer can end the activity with that customer's Shmo as its result.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.Nornezo.Atiran.Hamrah.Adapters.CustomerAdapter;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.AddCustomerDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.MapsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.CustGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.CustGrp_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Masir;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Masir_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.Nornezo.Atiran.Hamrah.util.Syncer;
import com.Nornezo.Atiran.Hamrah.util.Updatable;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.list.FlowCursorList;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class CustomersActivity extends AppCompatActivity {
    /**
     * Holds the rows last loaded by showCustomers; the row click listener also replaces it with
     * the customers whose VisRdf is among the owners.
     */
    List<Customer> cc = new ArrayList<>();
    ListView listView;
    ActionBarDrawerToggle actionBarDrawerToggle;
    DrawerLayout drawerLayout;
    ImageView updateCustomers;
    Integer count;
    Toolbar toolbar;
    TextView test;
    List<Customer> customers = new ArrayList<>();

    View addCustomer;
    TextView custNum;
    CustomerAdapter customerAdapter;
    /**
     * Set to the running instance in onCreate so that other code can reach this activity
     * statically.
     */
    public static Activity MainCustomer;
    /**
     * Either "all" or a customer group's GroupRdf written as a decimal string; the query builders
     * turn it back into an int with Integer.valueOf. Being static, it keeps its value across
     * instances of the activity.
     */
    public static String currentFilter = "all";
    /**
     * True means a search matches Moname anywhere ("%text%"); false means Moname must start with
     * the text ("text%").
     */
    Boolean FlagType=true;
    /**
     * The 1-based number of the next page the scroll listener will load. Page 1 comes from
     * showCustomers or the search listener, which raise this to 2 when more than one page exists.
     */
    long CounterPage=1;
    /**
     * Number of pages for the current query, computed as ceil(count / page size); for example 60
     * rows at 25 per page gives 3.
     */
    long AllPage=0;
    /**
     * Set false only when the current query fits on one page; the scroll listener appends rows
     * only while it is true.
     */
    boolean IsHave=true;
    SearchView searchView;
    String countMo;
    Dialog dialog;
    SearchView sv;
    Spinner sp;
    Drawer drawer;
    RadioButton radioButton_Start, radioButton_Contain;
    List<CustGrp> CustGrpList = new ArrayList<>();
    /**
     * Owner numbers parsed on each row click, used to select customers by VisRdf.
     */
    List<Integer> owners = new ArrayList<>();
    TableLayout t1;
    int customerPostion;
    /**
     * False until the spinner has delivered its first selection, so that first callback leaves
     * CounterPage unchanged.
     */
    boolean StartShow=false;
    /**
     * Set true after the first showCustomers run and reset to false before the reload that follows
     * a group sync.
     */
    boolean FisrtRun=false;
    /**
     * Page size for every list query; onCreate overwrites this initial value with the stored
     * preference, which defaults to 100.
     */
    int iCounter_SearchCustomer=25;
    boolean FistStart=false;
    Context mContext;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String sd;
                    sd = App.getMainFolder();
                    File root = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES);
                    File file = new File(root, sd);
                    if (!file.exists()) {
                        // mkdirs also creates any missing parent folders; its boolean result is
                        // ignored, so a failure goes unnoticed here.
                        file.mkdirs();

                    }

                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_customer);
        // Builds a right-side (Gravity.END) drawer around the customer detail layout;
        // openDetailDrawer later finds its confirm button inside this view.
        drawer = new DrawerBuilder().withActivity(this).withCustomView(getLayoutInflater().inflate(R.layout.customer_detail_drawer, null)).withDrawerGravity(Gravity.END).build();
        mContext=this;
        updateCustomers = (ImageView) findViewById(R.id.update);
        List<Masir> ll = SQLite.select().from(Masir.class).queryList();
        Log.i("vadvamdv", "AA");
        listView = (ListView) findViewById(R.id.list);
        MainCustomer = this;
        // Loads the real customer groups, then inserts a placeholder group with GroupRdf -1 at
        // index 0, so the spinner's first entry is the name that the selection listener maps to
        // the "all" filter.
        CustGrpList = SQLite.select().from(CustGrp.class).queryList();

        CustGrp CustGrp1 = new CustGrp();
        CustGrp1.setGroupName("همه");
        CustGrp1.setGroupRdf(-1);
        CustGrpList.add(0, CustGrp1);

        radioButton_Contain = (RadioButton) findViewById(R.id.radioButton);
        radioButton_Start = (RadioButton) findViewById(R.id.radioButton2);
        // The two radio buttons are kept mutually exclusive by hand. Each listener stores its
        // search mode under TypeSearchCus (0 = contains, 1 = starts with), unchecks the other
        // button and sets FlagType.
        radioButton_Contain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    App.sp.edit().putInt("TypeSearchCus", 0).apply();
                    radioButton_Start.setChecked(false);
                    FlagType = true;
                }
            }
        });
        // Must be read before any showCustomers or paging code runs, because every page count and
        // limit uses this size.
        iCounter_SearchCustomer=App.sp.getInt("iCounter_Search_Customer",100);

        radioButton_Start.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    App.sp.edit().putInt("TypeSearchCus", 1).apply();
                    radioButton_Contain.setChecked(false);
                    FlagType = false;
                }
            }
        });
        // Restores the saved search mode. Because the listeners are already attached,
        // setChecked(true) also fires them, which writes the same value back.
        int r = App.sp.getInt("TypeSearchCus", 0);
        if (r == 0) {
            radioButton_Contain.setChecked(true);
            radioButton_Start.setChecked(false);
            FlagType = true;
        } else {
            FlagType = false;
            radioButton_Contain.setChecked(false);
            radioButton_Start.setChecked(true);
        }
        List<String> custGroupList = new ArrayList<>();
        // The spinner's names follow CustGrpList order, so the placeholder group is entry 0.
        for (int i = 0; i < CustGrpList.size(); i++) {
            custGroupList.add(CustGrpList.get(i).getGroupName());
        }
        Spinner filterSpinner = sp = (Spinner) findViewById(R.id.filterSpinner);
        filterSpinner.setVisibility(ListView.INVISIBLE);
        MySpinnerAdapter adapter = new MySpinnerAdapter(this, R.layout.filter_custom_layout, custGroupList);
        adapter.setDropDownViewResource(R.layout.spinner_textview_align);
        filterSpinner.setAdapter(adapter);
        filterSpinner.setVisibility(ListView.VISIBLE);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {


            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {

                    // loadMore...
                    String ActicLine = App.getSetInfo().get_ActiveLine();
                    // Rebuilds the same filter the visible list was built from: active line,
                    // today's Masir values in route mode, group filter, and search text in
                    // contains or prefix form. This keeps appended pages consistent with page 1.
                    Where<Customer> select = SQLite.select().from(Customer.class).where(Customer_Table.AccessLine_.like("%" + ActicLine + "%")).orderBy(Customer_Table.Moname, true);
                    if (App.sp.getBoolean("isRoozMasir", false)) {
                        select = select.and(Customer_Table.Shmo.greaterThan(0)).and(Customer_Table.Masir.in(getTodayMasirRdfs()));
                    }
                    Where<Customer> cc = select;

                    Log.i("vxzcvxcv", "AA");
                    if (!currentFilter.equals("all")) {
                        cc = select.and(Customer_Table.GroupRdf.eq(Integer.valueOf(currentFilter)));
                        Log.i("vxzcvxcv", "AA");
                    }
                    if (!searchView.getQuery().toString().isEmpty()) {
                        String searchText = App.convertToEnglishDigits(App.replaceChars(searchView.getQuery().toString()).toString());
                        if (FlagType) {
                            cc = cc.and(Customer_Table.Moname.like("%" + searchText + "%"));
                            Log.i("vxzcvxcv", "AA");
                        } else {
                            cc = cc.and(Customer_Table.Moname.like(searchText + "%"));
                            Log.i("vxzcvxcv", "AA");
                        }
                    }
                    cc = cc.orderBy(Customer_Table.Moname, true);
                    // Counts the whole filtered result so that AllPage reflects the current query
                    // every time the bottom is reached.
                    float CountAll = countOf(cc);

                    if (CountAll != 0) {
                        AllPage = (int) Math.ceil((float) CountAll / iCounter_SearchCustomer);

                        // Stops appending once every page has been loaded. With 250 rows at 100
                        // per page, AllPage is 3, so the listener loads pages 2 and 3 and then
                        // does nothing.
                        if (CounterPage <= AllPage) {

                            if (IsHave) {
                                // Page n starts at row (n - 1) * page size. With CounterPage 2 and
                                // size 100, this reads rows 101–200 and then moves the counter to
                                // 3.
                                Where<Customer> sd = cc.offset((int) ((CounterPage - 1) * iCounter_SearchCustomer)).limit(iCounter_SearchCustomer);
                                CounterPage++;
                                customerAdapter.addAll(sd.queryList());
                                customerAdapter.notifyDataSetChanged();
                            }
                            if (AllPage == 1) {
                                IsHave=false;
                            }else {
                                IsHave=true;
                            }
                            Log.i("dvsdv", "dvdv");
                        }
                    }
                }
            }
        });


        // Android also calls this for the spinner's initial selection once the adapter is set, so
        // the list is first filled through here with the "all" entry.
        sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override

            public void onItemSelected(AdapterView<?> parent, View view,

                                       int pos, long id) {
                // Empties the current adapter first, so the list never shows the previous group's
                // rows alongside the new one.
                customerAdapter.clear();
                customerAdapter.notifyDataSetChanged();
                if (!StartShow) {
                    StartShow = true;
                } else {
                    // Later selections restart paging from page 1; the first selection keeps the
                    // initial value.
                    CounterPage = 1;
                }

                if (parent.getItemAtPosition(pos).toString().equals("همه")) {

                    currentFilter = "all";
                    showCustomers(currentFilter, true);

                } else {

                    String grpname = parent.getItemAtPosition(pos).toString();
                    // A group name that matches no CustGrp row yields 0, which then becomes the
                    // filter value "0".
                    int grprdff = getRdf(grpname);
                    currentFilter = String.valueOf(grprdff);
                    showCustomers(currentFilter, true);

                }

            }


            @Override

            public void onNothingSelected(AdapterView<?> parent) {

            }



        });

        searchView = (SearchView) findViewById(R.id.searchCustomer);
        customers = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.greaterThan(0)).orderBy(Customer_Table.Moname, true).queryList();
        // Moves the search icon to the end of its container, then collapses it to zero width with
        // no drawable, so no magnifier is shown.
        ImageView searchViewIcon = (ImageView) searchView.findViewById(R.id.search_mag_icon);


        ViewGroup linearLayoutSearchView = (ViewGroup) searchViewIcon.getParent();
        linearLayoutSearchView.removeView(searchViewIcon);
        linearLayoutSearchView.addView(searchViewIcon);

        searchViewIcon.setAdjustViewBounds(true);
        searchViewIcon.setMaxWidth(0);
        searchViewIcon.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        searchViewIcon.setImageDrawable(null);
        // The isTablet boolean resource chooses the row layout; showCustomers and showSearchRes
        // make the same choice each time they build a new adapter.
        boolean isTablet = FlowManager.getContext().getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item);
        } else {
            customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item_phone);
        }

        custNum = (TextView) findViewById(R.id.custumersNum);
        addCustomer = findViewById(R.id.addCustomer);
        addCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCustomerDialog addCustomerDialog = new AddCustomerDialog(CustomersActivity.this);
                addCustomerDialog.show();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                SetInfo setInfo = App.getSetInfo();
                                                if (owners != null) {
                                                    owners.clear();
                                                }
                                                if (setInfo != null) {
                                                    if (setInfo.get_ownerNum() != null) {
                                                        String sd = setInfo.get_ownerNum();
                                                        String[] sd_ = sd.split("-");
                                                        for (int i = 0; i < sd_.length; i++) {
                                                            owners.add(Integer.valueOf(sd_[i]));
                                                        }
                                                    }
                                                } else {
                                                    owners.add(1);
                                                }
                                                // Re-queries the owners' customers and opens the
                                                // detail drawer for the row clicked in the list.
                                                cc.clear();
                                                cc = SQLite.select().from(Customer.class).where(Customer_Table.VisRdf.in(owners)).queryList();
                                                Log.i("vsfvfsdf", cc.toString());
                                                openDetailDrawer(customerAdapter.getItem(position));


                                            }
                                        }
        );


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, final View view, final int position, long l) {
                final Customer pressed = customerAdapter.getItem(position);
                ServerMethods.Get_CustomerByShMo(pressed.getShmo(), new OnServerResult<Customer>() {
                    @Override
                    public void onResult(AtiranResult<Customer> data) {
                        String a=justDate();
                        String[] a1 =a.split("/");
                        // justDate returns "yyyy/MM/dd", so the split gives year, month and day in
                        // that order for CalendarTool.
                        CalendarTool ct=new CalendarTool(Integer.valueOf(a1[0]),Integer.valueOf(a1[1]),Integer.valueOf(a1[2]));
                        if (data.Result != null) {
                            data.Result.setLastUpdate(ct.getIranianDate());
                            data.Result.save();
                        }
                        if(data.Status==1){

                            Toast.makeText(getApplicationContext(),"اطلاعات مشتري "+pressed.getMoname()+" به روزرساني شد",Toast.LENGTH_SHORT).show();
                            data.Status=0;
                        }else {
                            Toast.makeText(getApplicationContext(),"خطا در به روزرساني",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    Where<Customer> sle = null;
                    String ActicLineMain = App.getSetInfo().get_ActiveLine();
                    // Normalises the typed text with App.replaceChars and
                    // App.convertToEnglishDigits before it goes into the LIKE pattern.
                    String s = App.convertToEnglishDigits(App.replaceChars(newText).toString());
                    CounterPage=1;
                    if (currentFilter.equals("all")) {
                        sle = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.greaterThan(0)).and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%")).orderBy(Customer_Table.Moname, true);
                        customers.clear();
                    } else {
                        sle = SQLite.select().from(Customer.class).where(Customer_Table.GroupRdf.eq(Integer.valueOf(currentFilter))).and(Kala_Table.AccessLine_.like("%" + ActicLineMain + "%")).orderBy(Customer_Table.Moname, true);
                        customers.clear();
                    }
                    if (s == null || s.isEmpty()) {
                        float CountAll = countOf(sle);
                        if (CountAll != 0) {
                            AllPage = (int) Math.ceil((float) CountAll / iCounter_SearchCustomer);
                            if (AllPage == 1) {
                                IsHave = false;
                            } else {
                                IsHave = true;
                            }
                        }
                        showCustomers(currentFilter, true);
                    } else {
                        Log.i("uitzamgbd", "AAA");
                        List<Customer> lastfound = new ArrayList<>();
                        String ActicLine = App.getSetInfo().get_ActiveLine();
                        Log.i("uitzamgbd", String.valueOf(customers.size()));

                        if (FlagType) {
                            // When the matches span more than one page, CounterPage moves to 2
                            // because page 1 is loaded just below; the scroll listener then
                            // continues from offset one page size.
                            float CountAll = countOf(sle.and(Customer_Table.Moname.like("%" + s + "%")).orderBy(Customer_Table.Moname, true));

                            if (CountAll != 0) {
                                AllPage = (int) Math.ceil((float) CountAll / iCounter_SearchCustomer);
                                if (AllPage == 1) {
                                    IsHave = false;
                                } else {
                                    CounterPage++;
                                    IsHave = true;
                                }
                            }
                            lastfound = sle.and(Customer_Table.Moname.like("%" + s + "%")).orderBy(Customer_Table.Moname, true).limit(iCounter_SearchCustomer).queryList();
                        } else {
                            float CountAll = countOf(sle.and(Customer_Table.Moname.like(s + "%")).orderBy(Customer_Table.Moname, true));

                            if (CountAll != 0) {
                                AllPage = (int) Math.ceil((float) CountAll / iCounter_SearchCustomer);
                                if (AllPage == 1) {
                                    IsHave = false;
                                } else {
                                    CounterPage++;
                                    IsHave = true;
                                }
                            }
                            lastfound = sle.and(Customer_Table.Moname.like(s + "%")).orderBy(Customer_Table.Moname, true).limit(iCounter_SearchCustomer).queryList();
                        }
                        Log.i("yrtyutiuoiop", String.valueOf(lastfound.size()));
                        showSearchRes(lastfound);
                        Log.i("sfdfsfsdfs", "C");

                    }

                } catch (Exception ss) {
                    Log.e("vkmskvskvskmvmk", "onQueryTextChange", ss);
                }
                return true;
            }
        });
        RelativeLayout back =(RelativeLayout)findViewById(R.id.backRelative);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        updateCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("dvssvsdv","B");
                final ProgressDialog progress = MyAppDialog.showWaitProgress(CustomersActivity.this);
                // Shows a wait dialog and hands it to Syncer.startSyncCustomerGrp. When the sync
                // reports back, a reload is posted after 500 ms.
                Syncer.startSyncCustomerGrp(progress, new Updatable<Object>() {

                    @Override
                    public void onUpdate(Object obj) {
                        Log.i("dvssvsdv","C");

                        final Handler handlerDone = new Handler();
                        handlerDone.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Resets the paging counter and the adapter before showCustomers,
                                // so the refreshed data starts at page 1 instead of being appended
                                // to the old rows.
                                cc.clear();
                                CounterPage = 1;
                                customerAdapter.clear();
                                customerAdapter.notifyDataSetChanged();
                                FisrtRun=false;
                                showCustomers(currentFilter, true);
                            }
                        }, 500);


                    }

                });
            }
        });
    }



    /**
     * Loads page 1 for the given filter ("all" or a group's GroupRdf as a string) and shows it in
     * a new adapter, with the total match count in custNum. FlagCounter moves CounterPage forward
     * when more than one page exists, so scrolling continues from page 2. Any exception is written
     * through App.writeToFile and leaves the list as it was.
     */
    public void showCustomers(String filter,boolean FlagCounter) {

        try {
            SetInfo setInfo = App.getSetInfo();
            String owner = App.sp.getString("Owner_app", null);
            String ActicLine = App.getSetInfo().get_ActiveLine();
            // Every query is limited to customers whose AccessLine_ contains the active line from
            // SetInfo.
            Where<Customer> ss = SQLite.select().from(Customer.class).where(Customer_Table.AccessLine_.like("%" + ActicLine + "%")).orderBy(Customer_Table.Moname, true);

            boolean isRoozMasir = App.sp.getBoolean("isRoozMasir", false);
            // In route mode, only customers with Shmo above 0 whose Masir is among today's values
            // from getTodayMasirRdfs are kept.
            if (isRoozMasir) {

                ss = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.greaterThan(0)).and(Customer_Table.AccessLine_.like("%" + ActicLine + "%")).orderBy(Customer_Table.Moname, true);
                List<Integer> masirRdfs = getTodayMasirRdfs();
                int ww = (int) countOf(ss.and(Customer_Table.Masir.in(masirRdfs)));
                float CountAll = countOf(ss);
                if(CountAll!=0){
                    AllPage= (int) Math.ceil((float)CountAll /iCounter_SearchCustomer);

                    if(AllPage==1){
                        IsHave=false;
                    }else {
                        IsHave=true;
                    }
                }

                ss = ss.and(Customer_Table.Masir.in(masirRdfs));

            }
            int CounterCus = -1;
            int group = -1000;
            // The "all" branch counts the matches, sets the paging state and takes the first
            // page-size rows straight into cc.
            if (filter.equals("all")) {
                CounterCus = (int) countOf(ss);
                float CountAll = countOf(ss);
                if(CountAll!=0){
                    AllPage= (int) Math.ceil((float)CountAll /iCounter_SearchCustomer);

                    if(AllPage==1){
                        IsHave=false;
                    }else {
                        IsHave=true;
                        if(FlagCounter) {
                            CounterPage++;
                        }
                    }
                }
                ss=ss.limit(iCounter_SearchCustomer);
                cc = ss.queryList();
            } else {
                // The group branch adds the GroupRdf condition and then appends the first page of
                // that group to the cleared cc.
                if(cc!=null) {
                    cc.clear();
                }
                group = Integer.valueOf(filter);
                CounterCus = (int) countOf(ss.and(Customer_Table.GroupRdf.eq(Integer.valueOf(group))).and(Customer_Table.AccessLine_.like("%" + ActicLine + "%")));
                float CountAll = countOf(ss.and(Customer_Table.GroupRdf.eq(Integer.valueOf(group))).and(Customer_Table.AccessLine_.like("%" + ActicLine + "%")));
                if(CountAll!=0){
                    AllPage= (int) Math.ceil((float)CountAll /iCounter_SearchCustomer);
                    if(AllPage==1){
                        IsHave=false;
                    }else {
                        IsHave=true;
                        if(FlagCounter) {
                            CounterPage++;
                        }
                    }
                }
                List<Customer> tmp=ss.and(Customer_Table.GroupRdf.eq(Integer.valueOf(group))).and(Customer_Table.AccessLine_.like("%" + ActicLine + "%")).limit(iCounter_SearchCustomer).queryList();
                cc.addAll(tmp);
            }

            // A new adapter is built on every call; the scroll listener then appends later pages
            // to this same instance through the customerAdapter field.
            boolean isTablet = FlowManager.getContext().getResources().getBoolean(R.bool.isTablet);
            if (isTablet) {
                customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item);
            } else {
                customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item_phone);
            }

            customerAdapter.addAll(cc);
            if(!FisrtRun){
                FisrtRun=true;
            }
            // Shows the total number of matches, not the number of rows loaded so far; for
            // example, 250 matches shows "(250)" while only 100 rows are listed.
            custNum.setText("(" + CounterCus + ")");
            listView.setAdapter(customerAdapter);
            customerAdapter.notifyDataSetChanged();
        } catch (Exception rr) {
            App.writeToFile("Error is: " + rr.getMessage(), this);

        }


    }




    /** The number of rows the query matches; the cursor opened to count them is closed. */
    private static long countOf(Where<Customer> query) {
        FlowCursorList<Customer> list = query.cursorList();
        long count = list.getCount();
        list.close();
        return count;
    }

    /**
     * Formats today's date as yyyy/MM/dd with Joda-Time and passes its parts to CalendarTool. The
     * result of getIranianDate is then matched against Masir_Table.Date, and the getShomareMasir
     * values of the matching Masir rows are returned. The list is empty when no Masir row has
     * today's date.
     */
    private List<Integer> getTodayMasirRdfs() {
        DateTime dd = new DateTime();
        String[] a1 = dd.toString(DateTimeFormat.forPattern("yyyy/MM/dd")).split("/");
        CalendarTool ct = new CalendarTool(Integer.valueOf(a1[0]), Integer.valueOf(a1[1]), Integer.valueOf(a1[2]));
        List<Masir> masirs = SQLite.select().from(Masir.class).where(Masir_Table.Date.eq(ct.getIranianDate())).queryList();
        List<Integer> masirRdfs = new ArrayList<>();
        for (Masir masir : masirs) {
            masirRdfs.add(masir.getShomareMasir());
        }
        return masirRdfs;
    }

    /**
     * Shows the given rows in a new adapter that replaces the old one. Unlike showCustomers, it
     * leaves custNum unchanged.
     */
    public void showSearchRes(List<Customer> cc) {
        boolean isTablet = FlowManager.getContext().getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item);
        } else {
            customerAdapter = new CustomerAdapter(this, R.layout.customer_list_item_phone);
        }
        Log.i("dadfvdafvdafadfdaf", "Dvdvsdvvvv2");
        customerAdapter.addAll(cc);
        listView.setAdapter(customerAdapter);
        customerAdapter.notifyDataSetChanged();
    }

    private void openDetailDrawer(final Customer theCustomer) {

        FloatingActionButton tick = (FloatingActionButton) drawer.getSlider().getView().findViewById(R.id.imageButton);
        // The confirm button is made visible only when the launching intent's type is
        // "activity_customer"; otherwise it keeps the visibility set by its layout.
        if (getIntent().getType() != null && getIntent().getType().equals("activity_customer")) {
            tick.setVisibility(View.VISIBLE);
        }
        // The click listener is replaced on every open, so confirming always returns the customer
        // shown most recently.
        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dataIntent = new Intent();
                // Returns the customer's Shmo under "shomarem" with RESULT_OK and sets
                // MapsActivity.FlagChangeInSetting to 2 before closing through onBackPressed.
                dataIntent.putExtra("shomarem", theCustomer.getShmo());
                setResult(Activity.RESULT_OK, dataIntent);
                MapsActivity.FlagChangeInSetting = 2;
                onBackPressed();
            }
        });


        drawer.openDrawer();

    }

    @Override
    public void onBackPressed() {
        // Pops every back stack entry above the one named "Frag1" (flag 0 keeps that entry), then
        // lets the default back handling run.
        getSupportFragmentManager().popBackStackImmediate("Frag1", 0);
        super.onBackPressed();
    }

    /**
     * Opens the group spinner's dropdown, as if the spinner itself had been tapped.
     */
    public void filterIcon(View view) {
        sp.performClick();
    }

    /**
     * Counts the entries that are neither null nor empty. For example, {"a", "", null, "b"} gives
     * 2.
     */
    public int getSize(String[] ll) {
        int s = 0;
        for (int i = 0; i < ll.length; i++) {
            if (ll[i] != null && !ll[i].isEmpty()) {
                ++s;
            }
        }
        return s;
    }

    /**
     * Looks up a group's GroupRdf by exact name. With duplicate names the first row returned wins,
     * and an unknown name returns 0.
     */
    public int getRdf(String gname) {
        List<CustGrp> custGrps = new ArrayList<>();
        custGrps = SQLite.select().from(CustGrp.class).where(CustGrp_Table.GroupName.eq(gname)).queryList();
        if (custGrps.size() != 0) {
            int grpRdf = custGrps.get(0).GroupRdf;
            return grpRdf;
        } else {
            return 0;
        }
    }

    /**
     * Plain string adapter for the group spinner that applies FontManager's typeface to the closed
     * view and to each dropdown row. Both casts assume that the row layouts produce a TextView.
     */
    private static class MySpinnerAdapter extends ArrayAdapter<String> {

        private MySpinnerAdapter(Context context, int resource, List<String> items) {

            super(context, resource, items);

        }



        @Override

        public View getView(int position, View convertView, ViewGroup parent) {

            TextView view = (TextView) super.getView(position, convertView, parent);


            FontManager.instance().setTypefaceImmediate(view ); // Apply Typeface Here

            return view;

        }



        @Override

        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            // Cast the dropdown item view to TextView

            TextView v = (TextView) super.getDropDownView(position, convertView, parent);

            FontManager.instance().setTypefaceImmediate(v ); // Apply Typeface Here

            return v;



        }


    }





    /**
     * Returns the current date in Tehran as "yyyy/MM/dd". The time is formatted in Asia/Tehran and
     * then parsed back with a formatter in the device's default zone, which gives a Date whose
     * local fields equal Tehran's wall-clock time. So late in the UTC evening the result can
     * already be the next day. If the round trip fails to parse, the exception is only printed.
     */
    public String justDate() {
        String theKeys;



        Date date_ = new Date();    // current datetime

        DateFormat nyDf = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

        // Formats the time in the Tehran time zone.
        nyDf.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));

        String s3 = nyDf.format(date_);

        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

        Date date1 = null;
        try {
            date1 = format.parse(s3);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        theKeys = String.valueOf(android.text.format.DateFormat.format("yyyy/MM/dd", date1));


        return theKeys;
    }




}
