/*
 * Fetches data from the server through ServerMethods callbacks and stores it locally with DBFlow
 * and App.sp, keeping one progress dialog updated and reporting each stage by toast. A full run
 * from startSync chains the stages inside each success callback: settings through
 * startSyncSettings_2, then CustGrp rows and the customer count, customer pages, Masir rows, KaGrp
 * rows and the Kala count, and finally Kala pages fetched by threadNums background threads. Paging
 * offsets, counters and end-of-run flags live in static fields, and startSyncKa resets them at the
 * start of each run, so a second run started meanwhile shares and overwrites them. Completion is
 * signalled through Updatable.onUpdate, and each stage's finish time is stamped under a syncTime
 * key.
 */
package com.Nornezo.Atiran.Hamrah.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.MapsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Check;
import com.Nornezo.Atiran.Hamrah.Models.fdb.CustGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOCompany;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOLine;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice;
import com.Nornezo.Atiran.Hamrah.Models.fdb.ForoshPrice_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.KaGrp;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Masir;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import needle.Needle;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class Syncer {
    /**
     * Total Kala count from Get_CountKa. A thread stops requesting once its next offset reaches
     * it; e.g. 1200 stops a single thread after the pages at 0, 500 and 1000.
     */
    private static int kalaNum=0;
    /**
     * Customer count from Get_CountMo, used only in the customer progress message.
     */
    private static int cusNum=0;
    /**
     * Number of parallel product threads. It sizes startThread, sets the offset stride (threadNums
     * × lengthKala) and decides which thread's save may finish the run.
     */
    private static int threadNums=1;
    /**
     * Next Kala offset per thread, indexed by thread number. startSyncKa allocates it fresh; the
     * download threads write it and the save transactions read it.
     */
    private static int[] startThread;
    /**
     * One flag per queued Kala batch, added as false and set true once its transaction has
     * inserted the rows. The run finishes only when every entry is true.
     */
    private static List<Boolean> saveThreads = new ArrayList<>();
    /**
     * Guards the product finish block so that App.syncKalas runs once per run, even when several
     * transactions meet the finish condition.
     */
    private static boolean finishSyncProduct=false;
    /**
     * Page size for checks and customers, also passed to GetVisitorMasir. A page shorter than this
     * is taken as the last one.
     */
    private static int length=200;
    /**
     * Page size for Kala requests. Each thread's first offset is lengthKala times its index.
     */
    private static int lengthKala=500;
    /**
     * True while a run started by startSync is in progress. setSyncTime clears it when the Kala
     * stage is stamped and then writes the overall syncTime.
     */
    private static boolean isAll=false;
    private static boolean flaggg=false;



    /**
     * Starts the full chain with a dialog that cannot be cancelled. isAll is set first so that the
     * final Kala stamp also records the overall sync time. ProgressDialog extends AlertDialog, so
     * the same dialog can be passed to every stage.
     */
    public static void startSync(Context context,final Updatable callBack){
        isAll=true;
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("همگام سازی...");
        progressDialog.show();
        // Once these are set, back presses and outside touches no longer close the dialog; only
        // the stages' own dismiss calls do.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        FontManager.instance().setTypeface(progressDialog.getWindow().getDecorView());
        // syncOthers true makes the settings stage continue into customer groups, customers, Masir
        // and Kala instead of dismissing the dialog.
        startSyncSettings_2(progressDialog, true, callBack);
    }
    /**
     * Downloads Check rows page by page. Each call asks for length rows starting at offset start,
     * then recurses with the offset advanced by the rows received. On success the dialog is left
     * open and callBack gets the last page's result.
     */
    private static void startSyncChecks(final int start, final AlertDialog progressDialog, final Updatable callBack){
        ServerMethods.isSyncing=true;
        if(start==0) {
            progressDialog.setMessage(" همگام سازی  چک ها...");
        }else{
            // After the first page the message also shows the current offset.
            progressDialog.setMessage(" همگام سازی  چک ها("+start+")...");
        }
        ServerMethods.GetChecks(start, length, new OnServerResult<Check[]>() {
            @Override
            public void onResult(final AtiranResult<Check[]> data) {
                // A null result or a Status other than 1 stops here, without dismissing the dialog
                // or calling back.
                if(data!=null && data.Status==1){
                    Log.i("sfgvsfvsdfsds","A");
                    Log.i("sfgvsfvsdfsds",data.toString());
                    Log.i("sfgvsfvsdfsds",String.valueOf(data.Result.length));
                    Delete.table(Check.class);
                    AppDatabase.insertAll(data.Result);
                    // A short page ends paging. With length 200, pages of 200 and then 35 rows
                    // cause a second call at start 200, and the 35-row page triggers the toast and
                    // the callback.
                    if (data.Result.length < length) {
                        Toast.makeText(FlowManager.getContext(), "هماهنگ سازی چک ها با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                        callBack.onUpdate(data);

                    } else {
                        // On this branch the advance is at least length; e.g. start 0 with 200
                        // rows leads to a call at 200.
                        startSyncChecks(start + data.Result.length, progressDialog, callBack);
                    }
                }
            }


            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                // On failure the dialog is closed and callBack gets null, so the caller can tell
                // failure from success.
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی چک ها", Toast.LENGTH_SHORT).show();
                callBack.onUpdate(null);
            }
        });
    }
    /**
     * Applies a SetInfo result that has already been fetched. The result is first passed to
     * App.getSetInfo().updateSetInfo; then the company row and its Anbars, Lines, Visitors,
     * BankNames and Banks lists are saved. Nothing happens when data is null or Status is not 1.
     */
    public static void saveSetting(AtiranResult<SetInfo> data){
        if(data!=null && data.Status==1){
            App.getSetInfo().updateSetInfo(data.Result);
            data.Result.DTOCompany.save();
            AppDatabase.saveAll(data.Result.DTOCompany.Anbars);
            AppDatabase.saveAll(data.Result.DTOCompany.Lines);
            AppDatabase.saveAll(data.Result.DTOCompany.Visitors);
            AppDatabase.saveAll(data.Result.DTOCompany.BankNames);
            AppDatabase.saveAll(data.Result.DTOCompany.Banks);
        }
    }
    /**
     * Fetches and saves the Masir rows for the visitor stored under VisitorID, in one request.
     * Every outcome, failure included, calls back with a fresh Object, so the customer stage
     * continues its chain either way.
     */
    private static void startSyncMasirs(final int start, final AlertDialog progressDialog, final boolean syncKala, final Updatable callBack){
        ServerMethods.isSyncing=true;

       // When VisitorID is missing it reads as 0 and is sent as the string "0".
       String owner= String.valueOf(App.sp.getInt("VisitorID",0));
       Log.i("SDvsdvs",owner.toString());
        ServerMethods.GetVisitorMasir(owner, length, new OnServerResult<Masir[]>() {
           @Override
           public void onResult(final AtiranResult<Masir[]> data) {
               Log.i("sfdsfsdfsd", String.valueOf(data));
               if (data != null && data.Status == 1) {
                   AppDatabase.saveAll(data.Result);
                   Log.i("dfsafsdfsdfsffe", String.valueOf(data.Result.length));
                   // Both branches call back. Only a page shorter than length also shows the toast
                   // and updates the message.
                   if (data.Result.length < length) {
                       Toast.makeText(FlowManager.getContext(), "هماهنگ سازی مسیر ها با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                       progressDialog.setMessage(" همگام سازی  مسیر ها...");
                       callBack.onUpdate(new Object());
                   } else {
                       callBack.onUpdate(new Object());
                   }
               }
           }

           @Override
           public void onFail(OnServerResult.ResponseStatus rs) {
               super.onFail(rs);
               Log.i("sfdsfsdfsd", rs.toString());
               // The dialog is dismissed here, but the chain can still go on into startSyncKa,
               // which shows the dialog again when the Kala count arrives.
               progressDialog.dismiss();
               Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی مسیر ها", Toast.LENGTH_SHORT).show();
               callBack.onUpdate(new Object());
           }
       });
    }
    /**
     * Inserts one page of customers starting at offset startMo. It then either asks for the next
     * page or, after a short page, moves on to Masir and, when syncKala is set, to Kala.
     * startSyncCustomerGrp empties the Customer table before offset 0, so the pages here only
     * insert.
     */
    private static void startSyncCustomers(final int startMo, final AlertDialog progressDialog, final boolean syncKala, final Updatable callBack){
        ServerMethods.isSyncing=true;
        if(startMo==0) {
            progressDialog.setMessage(" همگام سازی  مشتری ها...");
        }else{
            // After the first page the message shows the offset over the total, e.g. (200/450)
            // when cusNum is 450.
            progressDialog.setMessage(" همگام سازی  مشتری ها ("+startMo+"/"+cusNum+") ");
        }
        ServerMethods.CheckSetInfo();
        ServerMethods.Get_Customers(startMo, length, new OnServerResult<Customer[]>() {

            @Override
            public void onResult(final AtiranResult<Customer[]> data) {
                if (data != null && data.Status == 1) {
                    Log.i("dgvsdfgb",data.toString());
                    // executeTransaction runs all the inserts in one DBFlow transaction before it
                    // returns. The page is therefore stored before the next request or the Masir
                    // stage begins.
                    FlowManager.getDatabase(AppDatabase.class).executeTransaction(new ITransaction(){
                        @Override
                        public void execute(DatabaseWrapper databaseWrapper) {
                            for (Customer c : data.Result) {
                                // justDate returns yyyy/MM/dd, so parts holds the year, month and
                                // day as strings, and Integer.valueOf turns them into the
                                // CalendarTool arguments.
                                String[] parts = Syncer.justDate().split("/");
                                Log.i("fdsaffsfs",c.AccessLine.toString());
                                // An exception inside this try skips only the current customer: it
                                // is not inserted and the loop goes on. AccessLine is stored in
                                // AccessLine_ in its toString form.
                                try {
                                    c.AccessLine_=c.AccessLine.toString();
                                    CalendarTool ct = new CalendarTool(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]), Integer.valueOf(parts[2]));
                                    c.setLastUpdate(ct.getIranianDate());
                                    c.insert(databaseWrapper);
                                }catch (Exception e){}
                            }
                        }
                    });
                    Log.i("SVKSKMVKMSBKMSDFMB","length" +length);
                    Log.i("SVKSKMVKMSBKMSDFMB","data.Result.length" +data.Result.length);
                    // Paging example with length 200 and 450 customers: requests at 0, 200 and
                    // 400, and the 50-row page leads to Masir. With exactly 400 customers, a third
                    // request at 400 returns 0 rows and ends the loop.
                    if (data.Result.length<length) {
                        Log.i("Dfsafdsfsdf",String.valueOf(syncKala));
                        startSyncMasirs(0, progressDialog, syncKala, new Updatable<Object>() {
                            @Override
                            public void onUpdate(Object data) {
                                Log.i("Dfsafdsfsdf","QQ_rr");
                                Log.i("Dfsafdsfsdf",String.valueOf(syncKala));
                                // In a customer-only run this stamps syncTimeCustomer, closes the
                                // dialog and reports. With syncKala set, the Customer stamp is not
                                // written and the dialog stays open for the Kala stage.
                                if(!syncKala){
                                    setSyncTime("Customer");
                                    progressDialog.dismiss();
                                    callBack.onUpdate(data);
                                    Toast.makeText(FlowManager.getContext(), "هماهنگ سازی مشتریان با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                }else{
                                    Log.i("fdsafsdfsdferree","A");
                                    // Runs the full product sync with groupRdf -1 and passes its
                                    // result straight to this stage's callback.
                                    startSyncKa(progressDialog, new Updatable() {
                                        @Override
                                        public void onUpdate(Object data) {
                                            callBack.onUpdate(data);

                                        }
                                    });
                                }
                            }
                        });

                    } else {
                        // The offset advances by the rows received, e.g. from 0 to 200.
                        startSyncCustomers(startMo + data.Result.length, progressDialog, syncKala, callBack);
                    }
                }
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی مشتریان", Toast.LENGTH_SHORT).show();
                // On failure the chain ends without calling callBack, and isSyncing is cleared.
                ServerMethods.isSyncing=false;
            }
        });
    }
    /**
     * Refreshes a single customer by shmo. The Customer row is saved with a fresh LastUpdate, and
     * then that customer's Check rows are fetched and saved. callBack gets the customer result
     * whether or not the checks request succeeds; only a failed customer request gives null.
     */
    public static void startSyncCustomer(final int shmo, final AlertDialog progressDialog, final Updatable callBack){
        ServerMethods.isSyncing=true;

        progressDialog.setMessage(" همگام سازی  مشتری");
        ServerMethods.Get_CustomerByShMo(shmo,new OnServerResult<Customer>() {

            @Override
            public void onResult(final AtiranResult<Customer> data) {
                if (data != null && data.Status == 1) {
                    String[] parts = Syncer.justDate().split("/");
                    CalendarTool ct = new CalendarTool(Integer.valueOf(parts[0]),Integer.valueOf(parts[1]),Integer.valueOf(parts[2]));
                    // String.valueOf gives "null" when AccessLine is null, whereas the paged sync
                    // calls toString.
                    data.Result.AccessLine_=String.valueOf(data.Result.AccessLine);
                    data.Result.setLastUpdate(ct.getIranianDate());
                    // DBFlow save() updates the row if it already exists and inserts it otherwise.
                    data.Result.save();
                    if(data.Status==1){
                        progressDialog.setMessage(" همگام سازی  چک ها");
                        // Both outcomes of this nested request dismiss the dialog and show the
                        // same toast with the customer's Moname.
                        ServerMethods.GetCustomerChecks(shmo, new OnServerResult<Check[]>() {
                            @Override
                            public void onResult(AtiranResult<Check[]> data2) {
                                if(data2.Status==1) {
                                    AppDatabase.saveAll(data2.Result);
                                    Log.i("dvsvdveeeeqq111", "p");
                                    progressDialog.dismiss();
                                }else{
                                    Log.i("dvsvdveeeeqq111", "ee");
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(FlowManager.getContext(), "اطلاعات مشتري " + ((Customer) data.Result).getMoname() + " به روزرساني شد", Toast.LENGTH_SHORT).show();
                                callBack.onUpdate(data);
                            }
                            @Override
                            public void onFail(OnServerResult.ResponseStatus rs) {
                                super.onFail(rs);
                                progressDialog.dismiss();
                                // A failed checks request still reports the customer as updated,
                                // because the Customer row was saved above.
                                Toast.makeText(FlowManager.getContext(), "اطلاعات مشتري " + ((Customer) data.Result).getMoname() + " به روزرساني شد", Toast.LENGTH_SHORT).show();
                                callBack.onUpdate(data);
                            }
                        });
                    }else{
                        progressDialog.dismiss();
                        Toast.makeText(FlowManager.getContext(), "خطا در به روزرساني", Toast.LENGTH_SHORT).show();
                        callBack.onUpdate(null);
                    }

                }
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                // When the customer request fails, isSyncing is cleared and callBack gets null.
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی مشتری", Toast.LENGTH_SHORT).show();
                ServerMethods.isSyncing=false;
                callBack.onUpdate(null);
            }
        });
    }
    /**
     * Customer-only run: with syncKala false the chain stops after Masir.
     */
    public static void startSyncCustomerGrp(final AlertDialog progressDialog, final Updatable callBack){
        startSyncCustomerGrp(progressDialog,false,callBack);
    }
    /**
     * Replaces all CustGrp rows, then asks for the customer count, empties Customer and starts
     * paging at offset 0. The CustGrp table is deleted before the new rows are saved one by one.
     */
    public static void startSyncCustomerGrp(final AlertDialog progressDialog, final boolean syncKala, final Updatable callBack){
        ServerMethods.isSyncing=true;
        progressDialog.setMessage(" همگام سازی گروه مشتری ها...");
        ServerMethods.Get_CustGroups(new OnServerResult<CustGrp[]>() {
            @Override
            public void onResult(AtiranResult<CustGrp[]> data) {
                SQLite.delete(CustGrp.class).execute();
                for (CustGrp c : data.Result) {
                    c.save();
                }
                progressDialog.setMessage(" همگام سازی  مشتری ها...");
                cusNum=0;
                Log.i("CDSVSFVSV","a");
                ServerMethods.Get_CountMo(new OnServerResult<Integer>() {
                    @Override
                    public void onResult(final AtiranResult<Integer> data) {
                        if (data != null && data.Status == 1) {
                            cusNum=data.Result;
                            Log.i("SDFbsdbsdfsdv",data.Result.toString());
                            // This is the only place the Customer table is emptied, once per run,
                            // because startSyncCustomers adds rows page by page.
                            Delete.table(Customer.class);
                            Log.i("CDSVSFVSV","ww");
                            startSyncCustomers(0, progressDialog, syncKala, callBack);

                        }
                    }

                    @Override
                    public void onFail(OnServerResult.ResponseStatus rs) {
                        super.onFail(rs);
                        // A failed count closes the dialog and clears isSyncing, without calling
                        // callBack.
                        progressDialog.dismiss();
                        Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی مشتریان ", Toast.LENGTH_SHORT).show();
                        ServerMethods.isSyncing=false;
                    }
                });

            }
            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی  گروه های مشتریان ", Toast.LENGTH_SHORT).show();
                ServerMethods.isSyncing=false;
            }
        });
    }
    /**
     * Full product sync: groupRdf -1 clears ForoshPrice, Kala and Anb and downloads every Kala.
     */
    public static void startSyncKa(final AlertDialog progressDialog, final Updatable<List<Kala>> callBack){
        startSyncKa(progressDialog, -1, 0, callBack);
    }
    /**
     * Repeats the Kala download of startSyncKa's full branch. It does not clear ForoshPrice or
     * Anb, and it neither allocates startThread nor clears saveThreads, so it depends on the array
     * left by an earlier startSyncKa call.
     */
    public static void startSyncMassage(final AlertDialog progressDialog,final Updatable<List<Kala>> callBack){
            ServerMethods.Get_KaGroups(new OnServerResult<KaGrp[]>() {
                @Override
                public void onResult(AtiranResult<KaGrp[]> data) {
                    if (data != null && data.Status == 1) {
                        Log.i("fvswfsdfsd",data.toString());
                        // KaGrp rows are fully replaced before the Kala count is requested.
                        Delete.table(KaGrp.class);
                        for (KaGrp c : data.Result) {
                            c.save();
                        }
                        ServerMethods.Get_CountKa(new OnServerResult<Integer>() {
                            @Override
                            public void onResult(final AtiranResult<Integer> data) {
                                if (data != null && data.Status == 1) {
                                    kalaNum=data.Result;
                                    if(progressDialog!=null) {
                                        progressDialog.setMessage(" همگام سازی محصولات (" + startThread[threadNums - 1] + "/" + kalaNum + ") ");
                                    }

                                    // If an earlier stage dismissed the dialog, it is shown again
                                    // and the counter message is replaced by a wait message.
                                    if(progressDialog!=null) {
                                        if (!progressDialog.isShowing())
                                        {progressDialog.show();
                                        progressDialog.setMessage("لطفا صبر کنید");}
                                    }

                                    Log.i("Avdveee","A");
                                    // All Kala rows are removed before the threads start
                                    // inserting.
                                    SQLite.delete(Kala.class).execute();
                                    finishSyncProduct = false;
                                    // One thread per index. finalI fixes that index for the
                                    // thread's callback, which is reused for every page the thread
                                    // requests.
                                    for (int t = 0; t < threadNums; t++) {
                                        final int finalI = t;
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Delays each thread by its index times 1500 ms; the
                                                    // first thread starts at once and the second about
                                                    // 1.5 s later.
                                                    Thread.sleep(finalI * 1500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // First offset of each thread. With threadNums 2,
                                                // thread 0 starts at 0 and thread 1 at 500, and each
                                                // then steps by 1000 (0, 1000, 2000 and 500, 1500,
                                                // 2500).
                                                startThread[finalI] = 0 + lengthKala * finalI;
                                                ServerMethods.Get_Products(startThread[finalI], lengthKala, new OnServerResult<Kala[]>() {
                                                    int failes = 0;

                                                    @Override
                                                    public void onResult(final AtiranResult<Kala[]> data) {
                                                        if (data != null && data.Status == 1) {
                                                            failes = 0;
                                                            Log.d("serviceCallInterface5.0", System.currentTimeMillis() + "");
                                                            // Points this thread at its next page; with
                                                            // threadNums 2, thread 1 moves from 500 to 1500.
                                                            startThread[finalI] += threadNums * lengthKala;
                                                            // Adding the flag and taking its index under one
                                                            // lock keeps two threads from getting the same
                                                            // index.
                                                            synchronized (saveThreads) {
                                                                saveThreads.add(false);
                                                                final int index = saveThreads.size() - 1;
                                                                // The inserts run in a DBFlow async transaction, so
                                                                // this callback moves on to the next request without
                                                                // waiting for the batch to be saved.
                                                                FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
                                                                    @Override
                                                                    public void execute(DatabaseWrapper databaseWrapper) {
                                                                        // AccessLine_ is built as the ids joined with commas
                                                                        // and wrapped in commas; e.g. [3, 7] gives ",3,7,"
                                                                        // and an empty list gives ",".
                                                                        for (Kala kala : data.Result) {
                                                                            String ss = "";
                                                                            for(Integer main:kala.AccessLine){
                                                                                ss = ss.toString()+main.toString()+",";
                                                                            }

                                                                            ss=","+ss;
                                                                            kala.AccessLine_=ss;
                                                                            kala.insert(databaseWrapper);
                                                                        }
                                                                        Log.d("serviceCallInterface", "DB : " + index + " " + System.currentTimeMillis());
                                                                        // Marks this batch as saved before the finish check,
                                                                        // so the check counts it.
                                                                        saveThreads.set(index, true);

                                                                        // Only the last thread's transaction can finish the
                                                                        // run, once that thread's next offset has passed
                                                                        // kalaNum, and only if every queued batch is already
                                                                        // saved; otherwise it returns. Even kalaNum 0
                                                                        // fetches the page at 0, after which the offset 500
                                                                        // passes 0.
                                                                        if (startThread[finalI] >= kalaNum && finalI + 1 == threadNums && !finishSyncProduct) {
                                                                            for (int i = 0; i < saveThreads.size(); i++) {
                                                                                if (!saveThreads.get(i))
                                                                                    return;
                                                                            }
                                                                            // Set before App.syncKalas is called, so that a
                                                                            // second transaction meeting the condition does not
                                                                            // start it again.
                                                                            finishSyncProduct = true;

                                                                             // App.syncKalas receives the finish steps. They are
                                                                             // posted to the main thread through Needle because
                                                                             // they touch the dialog, show a toast and start an
                                                                             // activity.
                                                                             App.syncKalas(new Updatable() {
                                                                                @Override
                                                                                public void onUpdate(Object data) {
                                                                                    Needle.onMainThread().execute(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            if(progressDialog!=null) {
                                                                                                if (progressDialog != null)
                                                                                                    progressDialog.dismiss();
                                                                                            }
                                                                                            Toast.makeText(FlowManager.getContext(), "هماهنگ سازی با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                                                                            boolean flag = App.sp.getBoolean("FirstTime", false);
                                                                                            // With the default false, a missing FirstTime key
                                                                                            // also opens MapsActivity.
                                                                                            if (!flag) {
                                                                                                Intent intent = new Intent(FlowManager.getContext(), MapsActivity.class);
                                                                                                // Android requires this flag to start an activity
                                                                                                // from a context that is not an Activity, and the
                                                                                                // start here goes through FlowManager.getContext().
                                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                FlowManager.getContext().startActivity(intent);
                                                                                                Log.i("qeqweqeqweq", "Aa");
                                                                                                App.sp.edit().putBoolean("FirstTime", false).apply();
                                                                                            }
                                                                                            // Stamps syncTimeKala; during a startSync run this
                                                                                            // also writes the overall syncTime.
                                                                                            setSyncTime("Kala");
                                                                                            callBack.onUpdate(App.kalaList);
                                                                                        }
                                                                                    });

                                                                                }
                                                                            });

                                                                        }
                                                                    }
                                                                }).execute();
                                                            }
                                                            Log.d("serviceCallInterface6.0", System.currentTimeMillis() + "");

                                                            // Once this thread's next offset passes kalaNum, it
                                                            // stops requesting. isSyncing is cleared when the
                                                            // last page arrives, which can be before that page's
                                                            // rows are saved.
                                                            if (startThread[finalI] >= kalaNum) {
                                                                ServerMethods.isSyncing = false;
                                                                if(progressDialog!=null) {
                                                                    if (progressDialog.isShowing())
                                                                        progressDialog.setMessage(" همگام سازی محصولات (" + kalaNum + "/" + kalaNum + ") ");
                                                                }
                                                                return;
                                                            }
                                                        }
                                                        // Reached after a page that is not the last. It is
                                                        // also reached when the response is null or its
                                                        // Status is not 1, and then the same offset is
                                                        // requested again.
                                                        if(progressDialog!=null) {
                                                            if (progressDialog.isShowing())
                                                                progressDialog.setMessage(" همگام سازی محصولات (" + kalaNum + "/" + startThread[threadNums - 1] + ") ");
                                                        }
                                                        // Passing this reuses the callback, so finalI and
                                                        // failes carry over to the next page.
                                                        ServerMethods.Get_Products(startThread[finalI], lengthKala , this);
                                                        Log.d("serviceCallInterface7.0", System.currentTimeMillis() + "");
                                                    }

                                                    @Override
                                                    public void onFail(OnServerResult.ResponseStatus rs) {
                                                        super.onFail(rs);
                                                        // failes counts this thread's consecutive failures
                                                        // and is reset by any good page. With the check > 5,
                                                        // a thread retries six times and gives up on the
                                                        // seventh failure in a row, without calling
                                                        // callBack.
                                                        if (failes > 5) {
                                                            if(progressDialog!=null) {
                                                                progressDialog.dismiss();
                                                            }
                                                            Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                                                            ServerMethods.isSyncing = false;
                                                        } else {
                                                            failes++;
                                                            ServerMethods.Get_Products(startThread[finalI], lengthKala, this);
                                                        }
                                                    }
                                                });
                                            }
                                        }).start();
                                    }


                                } else {
                                    if(progressDialog!=null) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                                    ServerMethods.isSyncing = false;
                                }
                            }

                            @Override
                            public void onFail(OnServerResult.ResponseStatus rs) {
                                super.onFail(rs);
                                if(progressDialog!=null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                                ServerMethods.isSyncing = false;
                            }
                        });

                    }else{
                        Toast.makeText(FlowManager.getContext(), "خطا در برقراری ارتباط...لطفا دوباره تلاش کنید!", Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFail(OnServerResult.ResponseStatus rs) {
                    super.onFail(rs);
                    if(progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی گروه محصولات", Toast.LENGTH_SHORT).show();
                    ServerMethods.isSyncing = false;
                }
            });
    }
    /**
     * Syncs Kala rows. groupRdf -1 replaces all products through the threaded paging below; any
     * other value replaces only the products whose GroupRdf matches, using a single
     * Get_KalasByGroupID request. After the rows are saved and the App sync step has run, callBack
     * gets App.kalaList or App.kalaListGrp on the main thread.
     */
    public static void startSyncKa(final AlertDialog progressDialog,final int groupRdf, int startProduct, final Updatable<List<Kala>> callBack){
        Log.i("Ssfgsfsdfsgsg","A");
        // In a full run, ForoshPrice, Kala and Anb are cleared before any network request, so a
        // failed download leaves these tables empty.
        if (groupRdf==-1){
            Delete.table(ForoshPrice.class);
            Delete.table(Kala.class);
            Delete.table(Anb.class);

        }else {
            // In a group run, the group's local Kala rows are read first, and their ForoshPrice,
            // Anb and Kala rows are deleted by shka, one statement per table per product; e.g. 40
            // products give 120 deletes.
            final List<Kala> grpKalaList = new ArrayList<>();
            grpKalaList.addAll(SQLite.select().from(Kala.class).where(Kala_Table.GroupRdf.eq(groupRdf)).queryList());
            for (int i = 0; i < grpKalaList.size(); i++) {
                long id = grpKalaList.get(i).getShka();
                SQLite.delete().from(ForoshPrice.class).where(ForoshPrice_Table.shka.eq(id)).execute();
                SQLite.delete().from(Anb.class).where(Anb_Table.shka.eq(id)).execute();
                SQLite.delete().from(Kala.class).where(Kala_Table.Shka.eq(id)).execute();
            }
        }

        // Every run resets the shared paging state: zeroed offsets, an empty batch list so flags
        // from an earlier run cannot block completion, and a reopened finish guard.
        startThread = new int[threadNums];
        saveThreads = new ArrayList<>();
        finishSyncProduct = false;

        if (groupRdf == -1) {
            if(progressDialog!=null) {
                progressDialog.setMessage(" همگام سازی گروه محصولات...");
            }

            ServerMethods.Get_KaGroups(new OnServerResult<KaGrp[]>() {
                @Override
                public void onResult(AtiranResult<KaGrp[]> data) {
                    if (data != null && data.Status == 1) {
                        Log.i("fvswfsdfsd",data.toString());
                        Delete.table(KaGrp.class);
                        for (KaGrp c : data.Result) {
                            c.save();
                        }
                        ServerMethods.Get_CountKa(new OnServerResult<Integer>() {
                            @Override
                            public void onResult(final AtiranResult<Integer> data) {
                                if (data != null && data.Status == 1) {
                                    kalaNum=data.Result;
                                    if(progressDialog!=null) {
                                        // startThread was just allocated, so this shows 0 over
                                        // kalaNum until the threads set their offsets.
                                        progressDialog.setMessage(" همگام سازی محصولات (" + startThread[threadNums - 1] + "/" + kalaNum + ") ");
                                    }

                                    // Needed when an earlier stage, such as a failed Masir
                                    // request, dismissed the dialog.
                                    if(progressDialog!=null) {
                                        if (!progressDialog.isShowing())
                                        {progressDialog.show();
                                            progressDialog.setMessage("لطفا صبر کنید");}
                                    }

                                    Log.i("Avdveee","A");
                                    SQLite.delete(Kala.class);
                                    for (int t = 0; t < threadNums; t++) {
                                        final int finalI = t;
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Staggers the threads by index, with no delay for
                                                    // thread 0.
                                                    Thread.sleep(finalI * 1500);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                                // Offsets are absolute row positions; thread finalI
                                                // handles pages finalI, finalI + threadNums and so
                                                // on, each lengthKala rows long.
                                                startThread[finalI] = 0 + lengthKala * finalI;
                                                ServerMethods.Get_Products(startThread[finalI], lengthKala, new OnServerResult<Kala[]>() {
                                                    int failes = 0;

                                                    @Override
                                                    public void onResult(final AtiranResult<Kala[]> data) {
                                                        if (data != null && data.Status == 1) {
                                                            failes = 0;
                                                            Log.d("serviceCallInterface5.0", System.currentTimeMillis() + "");
                                                            // Each thread skips the pages owned by the other
                                                            // threads. With threadNums 1 and lengthKala 500 the
                                                            // offsets run 0, 500, 1000 and so on.
                                                            // Counted before the batch is queued, as its transaction reads it.
                                                            startThread[finalI] += threadNums * lengthKala;
                                                            synchronized (saveThreads) {
                                                                saveThreads.add(false);
                                                                final int index = saveThreads.size() - 1;
                                                                // Because the transaction is async, the thread can
                                                                // request its next page while this batch is still
                                                                // being inserted.
                                                                FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
                                                                    @Override
                                                                    public void execute(DatabaseWrapper databaseWrapper) {
                                                                        for (Kala kala : data.Result) {
                                                                            String ss = "";
                                                                            for(Integer main:kala.AccessLine){
                                                                                ss = ss.toString()+main.toString()+",";
                                                                            }
                                                                            // Ids are joined with a trailing comma and then
                                                                            // given a leading one: [3, 7] gives ",3,7," and an
                                                                            // empty list gives ",".
                                                                            ss=(","+ss);
                                                                            ss=ss.trim();
                                                                            kala.AccessLine_=ss;

                                                                            // NaKa is trimmed before insert only in this branch;
                                                                            // the group branch below stores it as received.
                                                                            kala.setNaKa(kala.getNaKa().trim());
                                                                            Log.i("fdbzdfbdf",kala.AccessLine_.trim().toString());
                                                                            kala.insert(databaseWrapper);
                                                                            Log.i("fdbzdfbdf",kala.AccessLine_.trim().toString());
                                                                        }

                                                                        Log.d("serviceCallInterface", "DB : " + index + " " + System.currentTimeMillis());
                                                                        saveThreads.set(index, true);

                                                                        // Example with threadNums 1 and kalaNum 1200: after
                                                                        // the page at 1000 the offset is 1500, so that
                                                                        // batch's transaction checks saveThreads and
                                                                        // finishes the run if all three batches are saved.
                                                                        if (startThread[finalI] >= kalaNum && finalI + 1 == threadNums && !finishSyncProduct) {
                                                                            for (int i = 0; i < saveThreads.size(); i++) {
                                                                                if (!saveThreads.get(i))
                                                                                    return;
                                                                            }
                                                                            finishSyncProduct = true;

                                                                            // The finish steps go through App.syncKalas and then
                                                                            // to Needle's main thread, where the dialog, the
                                                                            // toast and the activity start are handled.
                                                                            App.syncKalas(new Updatable() {
                                                                                @Override
                                                                                public void onUpdate(Object data) {
                                                                                    Needle.onMainThread().execute(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            if(progressDialog!=null) {
                                                                                                if (progressDialog != null)
                                                                                                    progressDialog.dismiss();
                                                                                            }
                                                                                            Toast.makeText(FlowManager.getContext(), "هماهنگ سازی با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                                                                            // A missing FirstTime is a first login, as LoginActivity
                                                                                            // reads it: LoginActivity then opens MapsActivity itself.
                                                                                            boolean flag = App.sp.getBoolean("FirstTime", true);
                                                                                            if (!flag) {
                                                                                                Intent intent = new Intent(FlowManager.getContext(), MapsActivity.class);
                                                                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                                                FlowManager.getContext().startActivity(intent);
                                                                                                Log.i("qeqweqeqweq", "Aa");
                                                                                                App.sp.edit().putBoolean("FirstTime", false).apply();
                                                                                            }
                                                                                            // callBack receives App.kalaList, not the inserted
                                                                                            // batches.
                                                                                            setSyncTime("Kala");
                                                                                            callBack.onUpdate(App.kalaList);
                                                                                        }
                                                                                    });

                                                                                }
                                                                            });

                                                                        }
                                                                    }
                                                                }).execute();
                                                            }
                                                            Log.d("serviceCallInterface6.0", System.currentTimeMillis() + "");

                                                            // With kalaNum 0, one request at offset 0 is still
                                                            // made; the offset then becomes 500 and this branch
                                                            // stops the thread.
                                                            if (startThread[finalI] >= kalaNum) {
                                                                ServerMethods.isSyncing = false;
                                                                if(progressDialog!=null) {
                                                                    if (progressDialog.isShowing())
                                                                        progressDialog.setMessage(" همگام سازی محصولات (" + kalaNum + "/" + kalaNum + ") ");
                                                                }
                                                                return;
                                                            }
                                                        } else if (failes > 5) {
                                                            if(progressDialog!=null) {
                                                                progressDialog.dismiss();
                                                            }
                                                            Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                                                            ServerMethods.isSyncing = false;
                                                            return;
                                                        } else {
                                                            failes++;
                                                        }
                                                        // This is also reached when the response is null or
                                                        // its Status is not 1. The same offset is then
                                                        // requested again, and failes counts the attempt.
                                                        if(progressDialog!=null) {
                                                            if (progressDialog.isShowing())
                                                                progressDialog.setMessage(" همگام سازی محصولات (" + kalaNum + "/" + startThread[threadNums - 1] + ") ");
                                                        }
                                                        ServerMethods.Get_Products(startThread[finalI], lengthKala , this);
                                                        Log.d("serviceCallInterface7.0", System.currentTimeMillis() + "");
                                                    }

                                                    @Override
                                                    public void onFail(OnServerResult.ResponseStatus rs) {
                                                        super.onFail(rs);
                                                        // A network failure retries the same offset. The
                                                        // counter is shared with the bad-response path
                                                        // above, and a good page resets it.
                                                        if (failes > 5) {
                                                            if(progressDialog!=null) {
                                                                progressDialog.dismiss();
                                                            }
                                                            Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                                                            ServerMethods.isSyncing = false;
                                                        } else {
                                                            failes++;
                                                            ServerMethods.Get_Products(startThread[finalI], lengthKala, this);
                                                        }
                                                    }
                                                });
                                            }
                                        }).start();
                                    }


                                } else {
                                    if(progressDialog!=null) {
                                        progressDialog.dismiss();
                                    }
                                    Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                                    ServerMethods.isSyncing = false;
                                }
                            }

                            @Override
                            public void onFail(OnServerResult.ResponseStatus rs) {
                                super.onFail(rs);
                                if(progressDialog!=null) {
                                    progressDialog.dismiss();
                                }
                                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                                ServerMethods.isSyncing = false;
                            }
                        });

                    }else{
                        if(progressDialog!=null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(FlowManager.getContext(), "خطا در برقراری ارتباط...لطفا دوباره تلاش کنید!", Toast.LENGTH_SHORT).show();
                        ServerMethods.isSyncing = false;
                    }
                }
                @Override
                public void onFail(OnServerResult.ResponseStatus rs) {
                    super.onFail(rs);
                    if(progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی گروه محصولات", Toast.LENGTH_SHORT).show();
                    ServerMethods.isSyncing = false;
                }
            });
        }else{
            // One request for one group: no paging, no threads and no saveThreads, and KaGrp is
            // left untouched.
            ServerMethods.Get_KalasByGroupID(groupRdf, new OnServerResult<Kala[]>() {
                @Override
                public void onResult(final AtiranResult<Kala[]> data) {
                    if (data != null && data.Status == 1) {
                        FlowManager.getDatabase(AppDatabase.class).beginTransactionAsync(new ITransaction() {
                            @Override
                            public void execute(DatabaseWrapper databaseWrapper) {
                                for (Kala kala : data.Result) {
                                    String ss = "";
                                    for(Integer main:kala.AccessLine){
                                        ss = ss.toString()+main.toString()+",";
                                    }
                                    // Uses the same comma-wrapped AccessLine_ form as the full
                                    // run.
                                    kala.AccessLine_=","+ss;
                                    kala.insert(databaseWrapper);
                                }

                                finishSyncProduct = true;
                                // App.syncKalasGrpoups gets the group id. When it completes, the
                                // main thread dismisses the dialog, stamps Kala and calls back
                                // with App.kalaListGrp.
                                App.syncKalasGrpoups(groupRdf, new Updatable() {
                                    @Override
                                    public void onUpdate(Object data) {
                                        Needle.onMainThread().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(progressDialog!=null) {
                                                    progressDialog.dismiss();
                                                }
                                                Toast.makeText(FlowManager.getContext(), "هماهنگ سازی با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                                                setSyncTime("Kala");
                                                callBack.onUpdate(App.kalaListGrp);
                                            }
                                        });

                                    }
                                });


                            }
                        }).execute();
                        // isSyncing is cleared as soon as the transaction is queued, while the
                        // inserts may still be running.
                        ServerMethods.isSyncing = false;
                    }else{
                        // A bad Status closes the dialog and clears isSyncing, and callBack is not
                        // called.
                        if(progressDialog!=null) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(FlowManager.getContext(), "خطا در برقراری ارتباط...لطفا دوباره تلاش کنید!", Toast.LENGTH_SHORT).show();
                        ServerMethods.isSyncing = false;
                    }
                }
                @Override
                public void onFail(OnServerResult.ResponseStatus rs) {
                    super.onFail(rs);
                    if(progressDialog!=null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی محصولات", Toast.LENGTH_SHORT).show();
                    ServerMethods.isSyncing = false;
                }
            });
        }
    }
    /**
     * Settings only: the dialog comes from MyAppDialog.showWaitProgress, and syncOthers false
     * stops the chain after this stage.
     */
    public static void startSyncSettings(Activity c,final Updatable callBack) {
        startSyncSettings(MyAppDialog.showWaitProgress(c), false,callBack);

    }
    /**
     * Settings only through GetDeviceInfo, also writing lastSyncDay.
     */
    public static void startSyncSettings_3(Activity c,final Updatable callBack) {
        startSyncSettings_3(MyAppDialog.showWaitProgress(c), false,callBack);

    }
    /**
     * Settings only through Get_DeviceInfo_New. Unlike startSync, it does not set isAll, so the
     * overall syncTime is not written by this path.
     */
    public static void startSyncSettings_2(Activity c,final Updatable callBack) {
        startSyncSettings_2(MyAppDialog.showWaitProgress(c), false,callBack);

    }
    /**
     * Fetches the company record with GetDeviceInfo(1) and saves it along with its Anbars, Lines
     * and Visitors. On success it either hands over to the customer-group stage or stamps
     * syncTimeSetting and reports data.Result; on failure it calls back with null.
     */
    private static void startSyncSettings(final AlertDialog progressDialog, final boolean syncOthers,final Updatable callBack){
        ServerMethods.isSyncing=true;
        progressDialog.setMessage(" همگام سازی  تنظیمات ...");
        ServerMethods.GetDeviceInfo(1, new OnServerResult<DTOCompany>() {
            @Override
            public void onResult(final AtiranResult<DTOCompany> data) {
                if (data != null && data.Status == 1) {
                    Log.i("SFgsdf",data.toString());
                    data.Result.save();
                    AppDatabase.saveAll(data.Result.Anbars);
                    AppDatabase.saveAll(data.Result.Lines);
                    AppDatabase.saveAll(data.Result.Visitors);
                    // Null or empty lists are skipped, so saveAll is called only with a non-empty
                    // list.
                    if(data.Result.Banks!=null && data.Result.Banks.size()>0) {
                        AppDatabase.saveAll(data.Result.Banks);
                    }
                    if(data.Result.BankNames!=null && data.Result.BankNames.size()>0) {
                        AppDatabase.saveAll(data.Result.BankNames);
                    }
                    // syncOthers passes the open dialog to startSyncCustomerGrp with syncKala
                    // true; the Setting stamp is not written on that path.
                    if(syncOthers){

                        startSyncCustomerGrp(progressDialog,true,callBack);
                    }else {
                        setSyncTime("Setting");
                        progressDialog.dismiss();
                        Log.i("dvsvdveeeeqq111","A");
                        // callBack may be null on the settings paths, which check it before
                        // calling.
                        if(callBack!=null) {
                            callBack.onUpdate(data.Result);
                        }
                    }
                }
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                Log.i("dvsvdveeeeqq111","B");
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی تنظیمات", Toast.LENGTH_SHORT).show();
                if(callBack!=null) {
                    callBack.onUpdate(null);
                }
            }
        });
    }
    /**
     * Works like startSyncSettings, but also records lastSyncDay, and it ends after settings even
     * when syncOthers is true.
     */
    private static void startSyncSettings_3(final AlertDialog progressDialog, final boolean syncOthers,final Updatable callBack){
        ServerMethods.isSyncing=true;
        progressDialog.setMessage(" همگام سازی  تنظیمات ...");
        ServerMethods.GetDeviceInfo(1, new OnServerResult<DTOCompany>() {
            @Override
            public void onResult(final AtiranResult<DTOCompany> data) {
                if (data != null && data.Status == 1) {
                    Log.i("SFgsdf",data.toString());
                    data.Result.save();
                    if(syncOthers) {
                        int oo = App.sp.getInt("maxAllowedSyncDays", 0);
                        org.joda.time.DateTime dt = new org.joda.time.DateTime(org.joda.time.DateTime.now(DateTimeZone.UTC));
                        int tt=dt.plusDays(oo).getDayOfYear();
                        Log.i("Davafafd",String.valueOf(tt));
                        App.sp.edit().putInt("lastSyncDay",tt).apply();
                    }
                    // lastSyncDay is the day of the year that lies maxAllowedSyncDays days ahead
                    // in UTC, so it wraps at the year end: in a 365-day year, day 360 plus 10 days
                    // gives 5. A missing maxAllowedSyncDays counts as 0, which gives today. Only
                    // the day of the year is stored, not the year.
                    int oo = App.sp.getInt("maxAllowedSyncDays", 0);
                    org.joda.time.DateTime dt = new org.joda.time.DateTime(org.joda.time.DateTime.now(DateTimeZone.UTC));
                    int tt=dt.plusDays(oo).getDayOfYear();
                    Log.i("Davafafd",String.valueOf(tt));
                    App.sp.edit().putInt("lastSyncDay",tt).apply();
                    AppDatabase.saveAll(data.Result.Anbars);
                    AppDatabase.saveAll(data.Result.Lines);
                    AppDatabase.saveAll(data.Result.Visitors);
                    if(data.Result.Banks!=null && data.Result.Banks.size()>0) {
                        AppDatabase.saveAll(data.Result.Banks);
                    }
                    if(data.Result.BankNames!=null && data.Result.BankNames.size()>0) {
                        AppDatabase.saveAll(data.Result.BankNames);
                    }

                        // Always takes the settings-only ending, whatever syncOthers is.
                        setSyncTime("Setting");
                        progressDialog.dismiss();
                        Log.i("dvsvdveeeeqq111","A");
                        if(callBack!=null) {
                            callBack.onUpdate(data.Result);
                        }

                }
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                Log.i("dvsvdveeeeqq111","B");
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی تنظیمات", Toast.LENGTH_SHORT).show();
                if(callBack!=null) {
                    callBack.onUpdate(null);
                }
            }
        });
    }
    /**
     * Newer settings stage. It fetches SetInfo with Get_DeviceInfo_New, copies its flags and
     * limits into App.sp, saves the company lists, keeps the device's own identity fields and
     * hands the result to App.setSetInfo. With syncOthers it records lastSyncDay and continues to
     * customer groups; otherwise it stamps syncTimeSetting and reports.
     */
    private static void startSyncSettings_2(final AlertDialog progressDialog, final boolean syncOthers, final Updatable callBack){
        ServerMethods.isSyncing=true;
        progressDialog.setMessage(" همگام سازی  تنظیمات ...");

        ServerMethods.Get_DeviceInfo_New(new OnServerResult<SetInfo>() {
            @Override
            public void onResult(final AtiranResult<SetInfo> data) {
                if (data != null && data.Status == 1) {
                    Log.i("SFgsdffvfbgbewww",data.Result.toString());
                    // Each setting is written with its own edit() and apply() call, so a key
                    // written here replaces the value stored by a previous sync.
                    App.sp.edit().putBoolean("AutoPrize",data.Result.AutoPrize).apply();
                    App.sp.edit().putInt("maxAllowedSyncDays",data.Result.maxAllowedSyncDays).apply();
                    App.sp.edit().putInt("PrizeGroup_Vahed_Joz",data.Result.PrizeGroup_Vahed_Joz).apply();
                    App.sp.edit().putBoolean("IsTaxActive",data.Result.IsTaxActive).apply();
                    App.sp.edit().putInt("InventoryCheck",data.Result.InventoryCheck).apply();
                    App.sp.edit().putBoolean("CheckingBouncedCheck",data.Result.CheckingBouncedCheck).apply();
                    App.sp.edit().putBoolean("PercentGroupPriority",data.Result.PercentGroupPriority).apply();
                    App.sp.edit().putLong("ActiveRefund",data.Result.ActiveRefund).apply();
                    App.sp.edit().putBoolean("AccessReport",data.Result.AccessReport).apply();
                    App.sp.edit().putInt("PriceGrpType",data.Result.PriceGrpType).apply();
                    App.sp.edit().putBoolean("sendLoc",data.Result.sendLoc).apply();
                    Log.i("SFgsdfdffvgfg", String.valueOf(data.Result.defaultPriceGrp));
                    Log.i("DFsafsdfsdfs",data.Result._ownerNum);
                    App.sp.edit().putString("Owner_app",data.Result._ownerNum).apply();
                    App.sp.edit().putInt("defaultPriceGrp_new",data.Result.defaultPriceGrp).apply();
                    Log.i("dsvsdvsvsdfsdfs",String.valueOf(data.Result.NewVis4NoLoc));
                    // First save of the SetInfo as received; it is saved again below, after the
                    // local identity fields have been copied in.
                    data.Result.save();
                    AppDatabase.saveAll(data.Result.DTOCompany.Anbars);
                    AppDatabase.saveAll(data.Result.DTOCompany.Lines);
                    AppDatabase.saveAll(data.Result.DTOCompany.Visitors);
                    App.sp.edit().putBoolean("hasAccessPishDaryaft",data.Result.hasAccessPishDaryaft).apply();
                    App.sp.edit().putBoolean("hasAccessPishFactor",data.Result.hasAccessPishFactor).apply();
                    App.sp.edit().putBoolean("hasAccessRahyab",data.Result.hasAccessRahyab).apply();
                    App.sp.edit().putBoolean("NewVis4NoLoc",data.Result.NewVis4NoLoc).apply();
                    Log.i("bldbmlflblmfvb",data.Result.DTOCompany.Address);
                    Log.i("bldbmlflblmfvb",data.Result.DTOCompany.Tel1);
                    Log.i("bldbmlflblmfvb",String.valueOf(data.Result.DTOCompany.Tel2));
                    App.sp.edit().putInt("VisitRangeLimit",data.Result.VisitRangeLimit).apply();
                    App.sp.edit().putString("addresscompany",data.Result.DTOCompany.Address).apply();
                    App.sp.edit().putInt("VisitRangeLimit",data.Result.VisitRangeLimit).apply();
                    App.sp.edit().putString("tel1company",data.Result.DTOCompany.Tel1).apply();
                    App.sp.edit().putString("tel2company",data.Result.DTOCompany.Tel2).apply();
                    App.sp.edit().putString("NameComp",data.Result.DTOCompany.Name).apply();
                    // Banks and BankNames are saved only when they are non-empty, while Anbars,
                    // Lines and Visitors above are saved as received.
                    if(data.Result.DTOCompany.Banks!=null && data.Result.DTOCompany.Banks.size()>0) {
                        AppDatabase.saveAll(data.Result.DTOCompany.Banks);
                    }
                    if(data.Result.DTOCompany.BankNames!=null && data.Result.DTOCompany.BankNames.size()>0) {
                        AppDatabase.saveAll(data.Result.DTOCompany.BankNames);
                   }
                    // Keep device identity from the current settings
                    data.Result.set_DevSerial(App.getSetInfo().get_DevSerial());
                    data.Result.set_actCode(App.getSetInfo().get_actCode());
                    // Takes the first line of the current settings, so getMyLines must hold at
                    // least one DTOLine; its LineID is stored as a string.
                    data.Result.set_ActiveLine(""+((DTOLine) App.getSetInfo().getMyLines().get(0)).LineID);
                    data.Result.set_ownerNum(App.getSetInfo().get_ownerNum());
                    // With the fixed id 1, this save writes the settings row that has id 1.
                    data.Result.setId(1);
                    data.Result.save();
                    // The server address is copied after the save above; the object passed to
                    // App.setSetInfo below carries it.
                    String ActiveAddress=App.getSetInfo().get_serverAdd();
                    data.Result.set_serverAdd(ActiveAddress);
                    App.sp.edit().putBoolean("isRoozMasir",data.Result.isRoozMasir_new).apply();
                    App.sp.edit().putBoolean("discountApply",data.Result.discountApply).apply();
                    App.sp.edit().putBoolean("jozChange",data.Result.jozChange).apply();
                    App.setSetInfo(data.Result, true);


                    Toast.makeText(FlowManager.getContext(), "هماهنگ سازی تنظیمات با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
                    // Full run only: lastSyncDay is written using the same day-of-year rule as in
                    // startSyncSettings_3, and the open dialog goes on to the customer-group stage
                    // with syncKala true.
                    if(syncOthers){
                        int oo = App.sp.getInt("maxAllowedSyncDays", 0);
                        org.joda.time.DateTime dt = new org.joda.time.DateTime(org.joda.time.DateTime.now(DateTimeZone.UTC));
                        int tt=dt.plusDays(oo).getDayOfYear();
                        Log.i("Davafafd",String.valueOf(oo));
                        App.sp.edit().putInt("lastSyncDay",tt).apply();
                        startSyncCustomerGrp(progressDialog,true,callBack);
                    }else {
                        setSyncTime("Setting");
                        progressDialog.dismiss();
                        if(callBack!=null) {
                            callBack.onUpdate(data.Result);
                        }
                    }
                }
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                super.onFail(rs);
                Log.i("dvsvdveeeeqq111","u");
                // Failure closes the dialog and calls back with null; on the startSync path this
                // ends the run.
                progressDialog.dismiss();
                Toast.makeText(FlowManager.getContext(), "خطا در همگام سازی تنظیمات", Toast.LENGTH_SHORT).show();
                if(callBack!=null) {
                    callBack.onUpdate(null);
                }
            }
        });
    }
    /**
     * Stores the overall sync time in epoch milliseconds. The Calendar round trip yields the
     * current time, and commit() writes synchronously, unlike the apply() calls above.
     */
    private static void setSyncTime(){
        Calendar calLastDate = Calendar.getInstance();
        calLastDate.setTime(Calendar.getInstance().getTime());
        long now = calLastDate.getTime().getTime();
        App.sp.edit().putLong("syncTime",now).commit();
    }
    /**
     * Returns 0 when no full sync has finished.
     */
    public static long getSyncTime(){
        return App.sp.getLong("syncTime",0);
    }
    /**
     * Per-stage stamp under syncTime plus the stage name, e.g. syncTimeKala. The overall key is
     * written only when a startSync run reaches its Kala stamp, which also clears isAll so that
     * later stamps leave it alone.
     */
    private static void setSyncTime(String set){
        Calendar calLastDate = Calendar.getInstance();
        calLastDate.setTime(Calendar.getInstance().getTime());
        long now = calLastDate.getTime().getTime();
        App.sp.edit().putLong("syncTime"+set,now).commit();
        if(isAll){
            if(set.equals("Kala")){
                isAll=false;
                setSyncTime();
            }
        }
    }
    /**
     * Returns 0 for a stage that was never stamped, e.g. getSyncTime("Customer") after a run in
     * which syncKala was true.
     */
    public static long getSyncTime(String set){

        return App.sp.getLong("syncTime"+set,0);
    }
    /**
     * Returns today's date in Tehran as yyyy/MM/dd, whatever the device time zone. The Tehran
     * wall-clock text is parsed back with a format in the default zone, so the Date holds Tehran's
     * local time as if it were local time.
     */
    private static String justDate() {
        Date date_ = new Date();
        DateFormat nyDf = DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT);
        // Example: at 23:30 UTC it is already the next day in Tehran, so that next day's date is
        // returned.
        nyDf.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        String s3 = nyDf.format(date_);

        // Formatting and parsing use the same MEDIUM/SHORT style and default locale, so the text
        // parses back. The SHORT time style drops seconds, which the date does not need.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        Date date = null;
        try {
            // A ParseException is only printed; date then stays null when it is formatted below.
            date = format.parse(s3);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        android.text.format.DateFormat dff = new android.text.format.DateFormat();
        // Callers split this string on "/" to get the year, month and day.
        String theKeys = dff.format("yyyy/MM/dd", date)+"";
        return theKeys;
    }



}
