/*
 * Shows a login screen where the user picks or types a server address and then signs in through
 * Visitor.loginVisitor. On success it copies the returned settings flags into App.sp and runs a
 * settings sync, then a full sync, a partial sync or no further sync, before opening MapsActivity.
 * When the request fails and a SetInfo already exists, or there is no connection, it checks the
 * typed credentials against the ones stored at the last online login, gated by maxAllowedSyncDays
 * and lastSyncDay. The spinner listener sets TempAddress_2 and the visibility of n8; the login
 * click reads the visibility of n7 and n8 to decide which address to save. An FCM token is fetched
 * once and kept as AppId for the login call, and location permission results and the GPS checker
 * are handled here too.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.Gps.GpsService;
import com.Nornezo.Atiran.Hamrah.MapsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOLine;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Kala;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Visitor;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult.ResponseStatus;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.Syncer;
import com.Nornezo.Atiran.Hamrah.util.Updatable;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * Registered as the spinner's own item listener in onCreate, so onItemSelected runs for the
 * initial selection as well as for user changes.
 */
public class LoginActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    EditText username, password;
    Button imManagerBtn;

    /**
     * Server address saved when the screen opened, set only if it was non-empty; failure paths
     * pass it to getRighFormat to reset setInfo, so it stays null when no address was saved.
     */
    String TempAddress;
    EditText edt_tempaddress;
    LinearLayout n8, n7;

    Spinner list_address_server;

    /**
     * Link chosen in the spinner, set by onItemSelected from ServerLinks at the same position; it
     * is read only when n7 is visible and n8 is gone.
     */
    String TempAddress_2;

    CheckBox saveUser;
    CheckBox savePass;
    SetInfo setInfo;
    /**
     * Parallel to serverNames by position: onItemSelected reads ServerLinks.get(position) for any
     * entry except the last, added "temporary address" name.
     */
    private List<String> ServerLinks;
    ServerMethods serverMethods = new ServerMethods();
    /**
     * Saved server address captured in onCreate; a successful login reuses it as the server
     * address when neither address row is in use.
     */
    String Tempstring = "";

    /**
     * FCM token sent with the login; it holds the value from the appidfolder preferences, or
     * "Nothing" until the token callback stores a real one, so a login tapped before that callback
     * sends "Nothing".
     */
    String AppId = "";
    private List<String> serverNames;

    /**
     * Builds a full-screen dialog for typing a server address and saves it straight into SetInfo
     * and ServerMethods without going through the login flow.
     */
    public void Dia_Desc2() {
        Dialog d2 = new Dialog(LoginActivity.this);
        // Not cancelable, so back or an outside tap does nothing; only the close icon or a
        // successful save dismisses it.
        d2.setCancelable(false);
        @SuppressLint("ResourceType") View view = LayoutInflater.from(LoginActivity.this).inflate(R.layout.bottom_sheet_layout, null, false);
        d2.setContentView(view);
        d2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView CloseDia = view.findViewById(R.id.CloseDia);
        Button imManagerBtnSaveAddress = view.findViewById(R.id.imManagerBtnSaveAddress);
        EditText EdtAddresstemp = view.findViewById(R.id.EdtAddresstemp);

        // The transparent window background lets the inflated layout draw its own shape over the
        // full-screen window set above.
        d2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CloseDia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                d2.dismiss();
            }
        });

        imManagerBtnSaveAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a truly empty field is rejected; a field holding only spaces counts as an
                // address and is saved.
                if (EdtAddresstemp.getText().toString().isEmpty()) {
                    Toast.makeText(LoginActivity.this, "آدرس سرور را وارد کنید", Toast.LENGTH_SHORT).show();
                } else {
                    // The text is stored exactly as typed, without the
                    // Setup3Activity.getRighFormat pass that the login path applies to addresses.
                    String current = EdtAddresstemp.getText().toString();
                    SetInfo si = App.getSetInfo();
                    si.set_serverAdd(current);
                    si.save();
                    App.setSetInfo(si);
                    // Updating ServerMethods as well as SetInfo makes later server calls use the
                    // new address without reloading settings.
                    ServerMethods.setUrlAddress(current);
                    d2.dismiss();
                    Toast.makeText(LoginActivity.this, "آدرس سرور با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
                }
            }
        });

        d2.show();
    }

    //initialize
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        // Captured here and read later by the login click through App.isConnected, to choose
        // between the online request and the offline check.
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // AppId persists across launches in the appidfolder preferences; "Nothing" is the marker
        // for "no token stored yet" and triggers the fetch below.
        SharedPreferences sh = getSharedPreferences("appidfolder", MODE_PRIVATE);
        AppId = sh.getString("AppId", "Nothing");

        TextView ChangeAddressTxt = findViewById(R.id.ChangeAddressTxt);
        ImageView CheckEnable = findViewById(R.id.CheckEnable);
        // OR-ing in the underline flag keeps any paint flags the view already had.
        ChangeAddressTxt.setPaintFlags(ChangeAddressTxt.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        ChangeAddressTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of n7 is the state the login click reads to decide whether a
                // chosen or typed address should replace the saved one; CheckEnable is shown and
                // hidden together with it.
                if (n7.getVisibility() == View.VISIBLE) {
                    n7.setVisibility(View.GONE);
                    CheckEnable.setVisibility(View.GONE);
                } else {
                    n7.setVisibility(View.VISIBLE);
                    CheckEnable.setVisibility(View.VISIBLE);
                }
            }
        });
        //region FireBase Getting App Id code
        if (AppId.equals("Nothing")) {
            // The token arrives asynchronously; the callback writes both the field and the
            // preferences, so later launches skip this fetch.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // On failure nothing is stored, so AppId stays "Nothing" and the fetch
                            // is tried again on the next launch.
                            if (!task.isSuccessful()) {
                                Log.i("vbsbsfbsdfbndn", "FCM registration token failed", task.getException());
                                return;
                            }
                            String token = task.getResult();
                            AppId = token;
                            SharedPreferences sh = getSharedPreferences("appidfolder", MODE_PRIVATE);
                            sh.edit().putString("AppId", token).apply();
                        }
                    });
        }
        //endregion

        App.getSetInfo().get_serverAdd();
        username = findViewById(R.id.username);
        n7 = findViewById(R.id.n7);
        n8 = findViewById(R.id.n8);
        edt_tempaddress = findViewById(R.id.edt_tempaddress);

        password = findViewById(R.id.password);
        saveUser = findViewById(R.id.saveUser);


        list_address_server = findViewById(R.id.list_address_server);
        list_address_server.setOnItemSelectedListener(this);

        serverNames = new ArrayList<String>();
        ServerLinks = new ArrayList<String>();

        // Both lists come from App and replace the empty lists created just above, so serverNames
        // and ServerLinks refer to whatever App returns.
        serverNames = App.getServerNames();
        ServerLinks = App.getServerLinks();


        setInfo = App.getSetInfo();
        // Read before any change made on this screen, so it reflects the address that was active
        // when the screen opened.
        Tempstring = App.getSetInfo().get_serverAdd();

        if(!setInfo.get_serverAdd().isEmpty()){
            TempAddress = App.getSetInfo().get_serverAdd();
        }


        // Appended last, so its position is one past the last server name; onItemSelected matches
        // this exact text to show the temporary-address row instead of reading ServerLinks.
        serverNames.add("افزودن آدرس موقتی");
        ArrayAdapter<String> ad = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, serverNames);
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        list_address_server.setAdapter(ad);

        // Adds the self-defined links after the built-in ones so the saved address can be found in
        // either group.
        List<String> servers = App.getServerLinks();
        servers.addAll(App.getServerLinksSelf());
        // Finds the index of the saved address; with no match tempCuntIndex stays 0. Example:
        // links [a, b, c] with saved address c gives index 2, and spinner position 2 is selected.
        int cunt = 0;
        int tempCuntIndex = 0;
        for (String ser : servers) {
            if (ser.equals(App.getSetInfo().get_serverAdd())) {
                tempCuntIndex = cunt;
                break;
            }
            cunt++;
        }
        // The index from the links list is used directly as a spinner position, which relies on
        // both lists lining up; any exception is ignored and the spinner keeps its default
        // selection.
        try {
            list_address_server.setSelection(tempCuntIndex);
        } catch (Exception e) {
        }


        savePass = findViewById(R.id.savePass);
        imManagerBtn = findViewById(R.id.imManagerBtn);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        // Registers this activity with the GpsChecker singleton; onDestroy clears it again.
        GpsChecker.instance(this).setActivity(this);
        imManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Together with the disable below, this stops a second tap from starting a second
                // login while one is running.
                if (!v.isEnabled()) return;
                Log.i("Dvasvaa", "A");

                // Every path that stays on this screen re-enables the button, either directly or
                // through the progress dialog's dismiss listener.
                imManagerBtn.setEnabled(false);

                // With a connection the address is saved first, so the login request goes to the
                // chosen server; without one only the stored credentials are checked.
                if (App.isConnected(cm)) {
                    //login to server

                    if (n7.getVisibility() == View.VISIBLE && n8.getVisibility() == View.GONE) {
                        // n7 visible with n8 gone means a listed server is chosen; its link is
                        // formatted and saved before the request.
                        setInfo.set_serverAdd(Setup3Activity.getRighFormat(TempAddress_2));
                        setInfo.save();
                        App.setSetInfo(setInfo);
                    }

                    // Both rows visible means the user chose to type a temporary address; an empty
                    // field stops the login and re-enables the button.
                    if (n7.getVisibility() == View.VISIBLE && n8.getVisibility() == View.VISIBLE) {
                        if (edt_tempaddress.getText().toString().isEmpty()) {
                            imManagerBtn.setEnabled(true);
                            Toast.makeText(LoginActivity.this, "آدرس موقتی را وارد کنید", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        setInfo.set_serverAdd(Setup3Activity.getRighFormat(edt_tempaddress.getText().toString()));
                        setInfo.save();
                        App.setSetInfo(setInfo);
                    }

                    // Only the sent password goes through Setup1Activity.arabicToDecimal; the
                    // PassWord stored later and the offline comparisons use the field text as
                    // typed, so both sides of the offline check match.
                    String u = username.getText().toString();
                    String p = password.getText().toString();
                    p = Setup1Activity.arabicToDecimal(p);

                    // The dismiss listener re-enables the button however the dialog closes,
                    // including when the user cancels it.
                    ProgressDialog pr = MyAppDialog.showWaitProgressWithCancel(LoginActivity.this);
                    pr.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            imManagerBtn.setEnabled(true);
                        }
                    });
                    serverMethods.setProgressDialog(pr);
                    // The two check boxes are passed along so the login can record whether the
                    // username and password should be kept; onCreate reads them back through
                    // Visitor.getCurrentVisitor.
                    Visitor.loginVisitor(u, p, AppId, saveUser.isChecked(), savePass.isChecked(), new OnServerResult<SetInfo>() {
                        @Override
                        public void onResult(AtiranResult<SetInfo> data) {
                            // Status 1 is the only value treated as success; any other status
                            // re-enables the button and shows an invalid-data toast.
                            if (data.Status == 1) {
                                // Each server flag is copied into App.sp under its own key so
                                // other screens, and the offline login path below, can read it
                                // without a new request.
                                App.sp.edit().putInt("VisitRangeLimit",  data.Result.VisitRangeLimit).apply();
                                App.sp.edit().putInt("PrizeGroup_Vahed_Joz",  data.Result.PrizeGroup_Vahed_Joz).apply();
                                App.sp.edit().putBoolean("IsTaxActive",  data.Result.IsTaxActive).apply();
                                App.sp.edit().putInt("PriceGrpType",  data.Result.PriceGrpType).apply();
                                App.sp.edit().putLong("ActiveRefund", data.Result.ActiveRefund).apply();
                                App.sp.edit().putInt("InventoryCheck",  data.Result.InventoryCheck).apply();
                                App.sp.edit().putBoolean("AutoPrize",  data.Result.AutoPrize).apply();
                                App.sp.edit().putBoolean("CheckingBouncedCheck", data.Result.CheckingBouncedCheck).apply();
                                App.sp.edit().putBoolean("PercentGroupPriority", data.Result.PercentGroupPriority).apply();
                                App.sp.edit().putBoolean("AccessReport",  data.Result.AccessReport).apply();
                                App.sp.edit().putInt("maxAllowedSyncDays",  data.Result.maxAllowedSyncDays).apply();
                                App.sp.edit().putString("atiranNum", data.Result.get_AtiranNum()).apply();
                                // The server result lacks device-local fields, so serial,
                                // activation code, owner number and the active line are copied in
                                // from the current SetInfo before it replaces that SetInfo.
                                data.Result.set_DevSerial(App.getSetInfo().get_DevSerial());
                                data.Result.set_actCode(App.getSetInfo().get_actCode());
                                // Takes the LineID of the first entry in getMyLines(), so at least
                                // one line must already exist in the current SetInfo.
                                data.Result.set_ActiveLine(String.valueOf(((DTOLine) App.getSetInfo().getMyLines().get(0)).LineID));
                                data.Result.set_ownerNum(App.getSetInfo().get_ownerNum());
                                // A fixed id of 1 keeps a single SetInfo record, so saving the
                                // result overwrites that record instead of adding another.
                                data.Result.setId(1);
                                App.sp.edit().putInt("VisitorID", data.Result.VisitorID).apply();
                                App.sp.edit().putBoolean("sendLoc", data.Result.sendLoc).apply();
                                App.sp.edit().putBoolean("isRoozMasir", data.Result.isRoozMasir_new).apply();
                                App.sp.edit().putString("Owner_app", data.Result.get_ownerNum()).apply();
                                App.sp.edit().putString("atiranNum", data.Result.get_AtiranNum()).apply();
                                App.sp.edit().putBoolean("hasAccessPishDaryaft", data.Result.hasAccessPishDaryaft).apply();
                                App.sp.edit().putBoolean("hasAccessPishFactor", data.Result.hasAccessPishFactor).apply();
                                App.sp.edit().putBoolean("hasAccessRahyab", data.Result.hasAccessRahyab).apply();
                                App.sp.edit().putBoolean("NewVis4NoLoc", data.Result.NewVis4NoLoc).apply();
                                // These values become the reference for the offline login check,
                                // which compares the typed fields against them with equals.
                                App.sp.edit().putString("UserName", username.getText().toString()).apply();
                                App.sp.edit().putString("PassWord", password.getText().toString()).apply();
                                App.sp.edit().putBoolean("FirstLaunch", true).apply();

                                // Repeats the address choice made before the request so the new
                                // SetInfo from the server carries the same address as the one used
                                // to log in.
                                if (n7.getVisibility() == View.VISIBLE && n8.getVisibility() == View.GONE) {
                                    Log.i("itpyirptyipripyripo", "A " +  TempAddress_2);
                                    data.Result.set_serverAdd(TempAddress_2);
                                    setInfo.set_serverAdd(TempAddress_2);
                                    setInfo.save();
                                    App.setSetInfo(setInfo);
                                    ServerMethods.setUrlAddress(TempAddress_2);
                                    App.setSetInfo(data.Result, true);
                                    data.Result.set_serverAdd(Setup3Activity.getRighFormat(TempAddress_2));
                                    App.setSetInfo(data.Result);
                                } else if (n7.getVisibility() == View.VISIBLE && n8.getVisibility() == View.VISIBLE) {
                                    // Typed temporary address: the formatted text goes into both
                                    // setInfo and the result, and a toast tells the user to pick a
                                    // permanent address in settings.
                                    Log.i("svbsvsvfb", "B");
                                    if (edt_tempaddress.getText().toString().isEmpty()) {
                                        imManagerBtn.setEnabled(true);
                                        Toast.makeText(LoginActivity.this, "آدرس موقتی را وارد کنید", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    Log.i("itpyirptyipripyripo", "B " + edt_tempaddress);
                                    Toast.makeText(LoginActivity.this, "ورود شما با آدرس سرور موقت انجام شده است , لطفا در قسمت تنظیمات آدرس مورد نظر خود را انتخاب نمایید", Toast.LENGTH_SHORT).show();
                                    Log.i("dvvdasdvsav", edt_tempaddress.getText().toString());
                                    Log.i("dvvdasdvsav", Setup3Activity.getRighFormat(edt_tempaddress.getText().toString()));
                                    setInfo.set_serverAdd(Setup3Activity.getRighFormat(edt_tempaddress.getText().toString()));
                                    data.Result.set_serverAdd(Setup3Activity.getRighFormat(edt_tempaddress.getText().toString()));
                                    App.setSetInfo(data.Result);
                                } else if (!Tempstring.isEmpty()) {
                                    // Neither row in use: the address saved when the screen opened
                                    // is applied to the result, provided it was non-empty.
                                    data.Result.set_serverAdd(Tempstring);
                                    setInfo.set_serverAdd(Tempstring);
                                    setInfo.save();
                                    App.setSetInfo(setInfo);
                                    ServerMethods.setUrlAddress(Tempstring);
                                    App.setSetInfo(data.Result, true);
                                }

                                // Settings are synced first; the decision below reads flags such
                                // as lastSyncDay and maxAllowedSyncDays only after that sync has
                                // finished.
                                Syncer.startSyncSettings_3(LoginActivity.this, new Updatable() {
                                    @Override
                                    public void onUpdate(Object o) {
                                        int last;
                                        // lastSyncDay defaults to 0, and FirstTime defaults to
                                        // true, so a device that has never synced takes the
                                        // full-sync branch.
                                        last = App.sp.getInt("lastSyncDay", 0);
                                        boolean FirstTime = App.sp.getBoolean("FirstTime", true);
                                        boolean Forceupdate = App.sp.getBoolean("Forceupdate", false);
                                        int maxAllowedSyncDays;
                                        maxAllowedSyncDays = App.sp.getInt("maxAllowedSyncDays", 0);
                                        // FirstTime or Forceupdate selects a full sync; both flags
                                        // are cleared only after that sync reports back, so an
                                        // interrupted sync runs again on the next login.
                                        if (FirstTime == true || Forceupdate == true) {
                                            // full sync on first launch or when forced
                                            Syncer.startSync(LoginActivity.this, new Updatable() {
                                                @Override
                                                public void onUpdate(Object o) {
                                                    pr.dismiss();
                                                    App.sp.edit().putBoolean("FirstTime", false).apply();
                                                    App.sp.edit().putBoolean("Forceupdate", false).apply();
                                                    Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                                    // An incoming intent of type "initialize" puts "No"
                                                    // in the AlreadySynced extra; any other or missing
                                                    // type puts "yes".
                                                    if (getIntent() != null && getIntent().getType() != null && getIntent().getType().equals("initialize")) {
                                                        intent.putExtra("AlreadySynced", "No");
                                                    } else {
                                                        intent.putExtra("AlreadySynced", "yes");
                                                    }
                                                    startActivity(intent);
                                                    finish();
                                                    Log.i("Dvasvaadaaaasssa", "AAAA");
                                                }
                                            });
                                        } else if (DateTime.now(DateTimeZone.UTC).getDayOfYear() >= last && maxAllowedSyncDays > 0) {
                                            // Partial sync when today's UTC day of year is at or
                                            // past lastSyncDay and syncing is enabled. Example:
                                            // last 120, today 125, max 3 runs startSyncKa; last
                                            // 365, today 2 skips it, since 2 is less than 365.
                                            Log.i("Dvasvaadaaaasssa", "QWQ9");
                                            // The progress dialog is handed to the sync so it can
                                            // show progress on it; it is dismissed only when the
                                            // sync reports back.
                                            Syncer.startSyncKa(pr, new Updatable<List<Kala>>() {
                                                @Override
                                                public void onUpdate(List<Kala> o) {
                                                    Log.i("fvflsadasd", "A");
                                                    pr.dismiss();
                                                    Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                                    if (getIntent() != null && getIntent().getType() != null && getIntent().getType().equals("initialize")) {
                                                        intent.putExtra("AlreadySynced", "No");
                                                    } else {
                                                        intent.putExtra("AlreadySynced", "yes");
                                                    }
                                                    startActivity(intent);
                                                    imManagerBtn.setEnabled(true);
                                                    finish();
                                                    Log.i("qeqweqeqweq", "Aa");
                                                }
                                            });
                                        } else {
                                            // No sync is needed, so the dialog is closed and
                                            // MapsActivity opens at once.
                                            Log.i("Dvasvaadaaaasssa", "QWQ6");
                                            pr.dismiss();
                                            Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                            if (getIntent() != null && getIntent().getType() != null && getIntent().getType().equals("initialize")) {
                                                intent.putExtra("AlreadySynced", "No");
                                            } else {
                                                intent.putExtra("AlreadySynced", "yes");
                                            }
                                            startActivity(intent);
                                            imManagerBtn.setEnabled(true);
                                            finish();
                                            Log.i("qeqweqeqweq", "Aa");
                                        }
                                    }
                                });
                            } else {
                                // A non-success status leaves the user here with the button
                                // enabled again.
                                imManagerBtn.setEnabled(true);
                                Toast.makeText(getApplicationContext(), "اطلاعات وارد شده نامعتبر است", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(ResponseStatus rs) {
                            Log.i("Fgvsfgsd", "A");

                            // With an existing SetInfo a failed request falls back to the offline
                            // check; without one there is nothing to fall back to, and an error is
                            // shown instead.
                            if (App.getSetInfo() != null) {
                                //region Offline Mod
                                Log.i("eeeeeeeeerwr", "AEw");
                                imManagerBtn.setEnabled(true);
                                SetInfo si = App.getSetInfo();
                                int last;
                                // maxAllowedSyncDays was stored by an earlier successful login; 0,
                                // the default, means no sync-age limit and goes straight to the
                                // credential check.
                                int max = App.sp.getInt("maxAllowedSyncDays", 0);
                                if (max > 0) {
                                    Log.i("eeeeeeeeerwr", "A");
                                    last = App.sp.getInt("lastSyncDay", 0);
                                    Log.i("eeeeeeeeerwr", String.valueOf(last));
                                    // Strictly greater here, unlike the >= of the sync decision:
                                    // on the day of the last sync offline login is still allowed.
                                    // Example: last 120, today 120 allows it, today 121 shows the
                                    // retry toast.
                                    if (DateTime.now(DateTimeZone.UTC).getDayOfYear() > last) {
                                        Log.i("Dvasvaadaaaasssa", "QWQ2");
                                        Log.i("asdsddvf", String.valueOf(DateTime.now(DateTimeZone.UTC).getDayOfYear()));
                                        Log.i("asdsddvf", String.valueOf(si.lastSyncDay));
                                        Log.i("asdsddvf", String.valueOf(last));
                                        Log.i("Dvasvaa", "C");
                                        imManagerBtn.setEnabled(true);
                                        Toast.makeText(LoginActivity.this, "لطفا پس از اتصال به اینترنت مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                                    } else {
                                        Log.i("Dvasvaa", si.toString());
                                        // Using null as the default makes equals return false when
                                        // nothing is stored, so a device with no stored login can
                                        // never pass the offline check.
                                        String Us = App.sp.getString("UserName", null);
                                        String Ps = App.sp.getString("PassWord", null);
                                        Log.i("Dvasvaadaaaasssa", username.getText().toString());
                                        // Matching is exact on the raw field text against what the
                                        // last successful online login stored.
                                        if (username.getText().toString().equals(Us) && password.getText().toString().equals(Ps)) {
                                            Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                            if (getIntent() != null && getIntent().getType() != null && getIntent().getType().equals("initialize")) {
                                                intent.putExtra("AlreadySynced", "No");
                                            } else {
                                                intent.putExtra("AlreadySynced", "yes");
                                            }
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            imManagerBtn.setEnabled(true);
                                            setInfo.set_serverAdd(Setup3Activity.getRighFormat(TempAddress));
                                            n7.setVisibility(View.VISIBLE);
                                            Log.i("Dvasvaa", "E");
                                            imManagerBtn.setEnabled(true);
                                            Toast.makeText(getApplicationContext(), "اطلاعات وارد شده نامعتبر است", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Log.i("eeeeeeeeerwr", "B");
                                    // Fills the in-memory SetInfo with the stored credentials
                                    // before comparing; the same values are read again as nullable
                                    // strings for the check.
                                    si.user = App.sp.getString("UserName", "");
                                    si.password = App.sp.getString("PassWord", "");
                                    String Us = App.sp.getString("UserName", null);
                                    String Ps = App.sp.getString("PassWord", null);
                                    if (username.getText().toString().equals(Us) && password.getText().toString().equals(Ps)) {
                                        Log.i("Dvasvaa", "G");
                                        Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                        if (getIntent() != null && getIntent().getType() != null && getIntent().getType().equals("initialize")) {
                                            intent.putExtra("AlreadySynced", "No");
                                        } else {
                                            intent.putExtra("AlreadySynced", "yes");
                                        }
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // A mismatch here only logs; the button was already
                                        // re-enabled above, so the user can try again.
                                        Log.i("Dvasvaa", "R");
                                    }
                                }
                                //endregion
                            } else {
                                // No SetInfo exists, so the server address is reset from the one
                                // saved when the screen opened and the address row is shown so the
                                // user can change it.
                                imManagerBtn.setEnabled(true);
                                setInfo.set_serverAdd(Setup3Activity.getRighFormat(TempAddress));
                                n7.setVisibility(View.VISIBLE);
                                // Each failure status gets its own message: nullObject and timeout
                                // point to the network or server address, exception to a server
                                // error, notAcceptable to the password; any other status shows no
                                // toast.
                                if (rs == ResponseStatus.nullObject || rs == ResponseStatus.timeout) {
                                    Toast.makeText(LoginActivity.this, "وضعیت نت خود را کنترل کنید و یا آدرس سرور نامعتبر است!", Toast.LENGTH_LONG).show();
                                } else if (rs == ResponseStatus.exception)
                                    Toast.makeText(LoginActivity.this, "خطا در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                                else if (rs == ResponseStatus.notAcceptable) {
                                    Toast.makeText(LoginActivity.this, "رمز نامعتبر است!", Toast.LENGTH_LONG).show();

                                }
                            }
                        }
                    });
                } else {

                    // Without a connection no request is sent; the same offline rules as in onFail
                    // decide whether MapsActivity may open.
                    if (App.getSetInfo() != null) {
                        //region Offline Mod
                        Log.i("eeeeeeeeerwr", "AEw");
                        imManagerBtn.setEnabled(true);
                        SetInfo si = App.getSetInfo();
                        int last;
                        int max = App.sp.getInt("maxAllowedSyncDays", 0);
                        // Same gate as onFail: a positive limit makes the login depend on
                        // lastSyncDay, and 0 allows an offline login regardless of its age.
                        if (max > 0) {
                            Log.i("eeeeeeeeerwr", "A");
                            last = App.sp.getInt("lastSyncDay", 0);
                            Log.i("eeeeeeeeerwr", String.valueOf(last));
                            // Today's UTC day of year past lastSyncDay blocks offline login until
                            // a connection is available; on the same day it is allowed.
                            if (DateTime.now(DateTimeZone.UTC).getDayOfYear() > last) {
                                Log.i("Dvasvaadaaaasssa", "QWQ2");
                                Log.i("asdsddvf", String.valueOf(DateTime.now(DateTimeZone.UTC).getDayOfYear()));
                                Log.i("asdsddvf", String.valueOf(si.lastSyncDay));
                                Log.i("asdsddvf", String.valueOf(last));
                                Log.i("Dvasvaa", "C");
                                imManagerBtn.setEnabled(true);
                                Toast.makeText(LoginActivity.this, "لطفا پس از اتصال به اینترنت مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                            } else {
                                Log.i("Dvasvaa", "D");
                                Log.i("Dvasvaadaaaasssa", "QWQ");
                                String Us = App.sp.getString("UserName", null);
                                String Ps = App.sp.getString("PassWord", null);
                                // The typed values must equal the ones stored at the last
                                // successful online login; a missing stored value never matches.
                                if (username.getText().toString().equals(Us) && password.getText().toString().equals(Ps)) {
                                    Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                    if (getIntent() != null && getIntent().getType() != null && getIntent().getType().equals("initialize")) {
                                        intent.putExtra("AlreadySynced", "No");
                                    } else {
                                        intent.putExtra("AlreadySynced", "yes");
                                    }
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Log.i("Dvasvaa", "E");
                                    imManagerBtn.setEnabled(true);
                                    Toast.makeText(getApplicationContext(), "اطلاعات وارد شده نامعتبر است", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Log.i("eeeeeeeeerwr", "B");
                            si.user = App.sp.getString("UserName", "");
                            si.password = App.sp.getString("PassWord", "");
                            String Us = App.sp.getString("UserName", null);
                            String Ps = App.sp.getString("PassWord", null);
                            // No sync-age limit applies here, so matching stored credentials are
                            // enough to open MapsActivity.
                            if (username.getText().toString().equals(Us) && password.getText().toString().equals(Ps)) {
                                Log.i("Dvasvaa", "G");
                                Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                if (getIntent() != null && getIntent().getType() != null && getIntent().getType().equals("initialize")) {
                                    intent.putExtra("AlreadySynced", "No");
                                } else {
                                    intent.putExtra("AlreadySynced", "yes");
                                }
                                startActivity(intent);
                                finish();
                            } else {
                                // On a mismatch only a log line is written; no toast is shown on
                                // this path.
                                Log.i("Dvasvaa", "R");
                            }
                        }
                        //endregion
                    } else {
                        //region Offline Mod
                        Log.i("Dvasvaa", "B");
                        // App.getSetInfo() is read again here, and if it now returns a SetInfo the
                        // same offline rules are applied.
                        imManagerBtn.setEnabled(true);
                        if (App.getSetInfo() != null) {
                            Log.i("eeeeeeeeerwr", "AEw");
                            imManagerBtn.setEnabled(true);
                            SetInfo si = App.getSetInfo();
                            int last;
                            int max = App.sp.getInt("maxAllowedSyncDays", 0);
                            if (max > 0) {
                                Log.i("eeeeeeeeerwr", "A");
                                last = App.sp.getInt("lastSyncDay", 0);
                                Log.i("eeeeeeeeerwr", String.valueOf(last));
                                if (DateTime.now(DateTimeZone.UTC).getDayOfYear() > last) {
                                    Log.i("Dvasvaadaaaasssa", "QWQ2");
                                    Log.i("asdsddvf", String.valueOf(DateTime.now(DateTimeZone.UTC).getDayOfYear()));
                                    Log.i("asdsddvf", String.valueOf(si.lastSyncDay));
                                    Log.i("asdsddvf", String.valueOf(last));
                                    Log.i("Dvasvaa", "C");
                                    imManagerBtn.setEnabled(true);
                                    Toast.makeText(LoginActivity.this, "لطفا پس از اتصال به اینترنت مجددا تلاش نمایید", Toast.LENGTH_LONG).show();
                                } else {
                                    Log.i("Dvasvaa", "D");
                                    Log.i("Dvasvaadaaaasssa", "QWQ");
                                    String Us = App.sp.getString("UserName", null);
                                    String Ps = App.sp.getString("PassWord", null);
                                    if (username.getText().toString().equals(Us) && password.getText().toString().equals(Ps)) {
                                        Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                        if (getIntent() != null && getIntent().getType() != null && getIntent().getType().equals("initialize")) {
                                            intent.putExtra("AlreadySynced", "No");
                                        } else {
                                            intent.putExtra("AlreadySynced", "yes");
                                        }
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Log.i("Dvasvaa", "E");
                                        imManagerBtn.setEnabled(true);
                                        Toast.makeText(getApplicationContext(), "اطلاعات وارد شده نامعتبر است", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Log.i("eeeeeeeeerwr", "B");
                                String Us = App.sp.getString("UserName", null);
                                String Ps = App.sp.getString("PassWord", null);
                                // Same credential comparison as the other offline paths, with no
                                // day check because the limit is not positive.
                                if (username.getText().toString().equals(Us) && password.getText().toString().equals(Ps)) {
                                    Log.i("Dvasvaa", "G");
                                    Intent intent = new Intent(LoginActivity.this, MapsActivity.class);
                                    if (getIntent() != null && getIntent().getType() != null && getIntent().getType().equals("initialize")) {
                                        intent.putExtra("AlreadySynced", "No");
                                    } else {
                                        intent.putExtra("AlreadySynced", "yes");
                                    }
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Log.i("Dvasvaa", "R");
                                }
                            }
                        }
                        //endregion
                    }
                }
            }
        });

        // Keeps the rule that a password is saved only with its username: savePass cannot be
        // checked while saveUser is unchecked. The rule is checked only when savePass is tapped,
        // so unchecking saveUser later does not clear savePass.
        savePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveUser.isChecked() == false) {
                    Toast.makeText(LoginActivity.this, "برای ذخیره کلمه عبور ابتدا باید ذخیره نام کاربری را فعال کنید", Toast.LENGTH_LONG).show();
                    savePass.setChecked(false);
                }
            }
        });


        // Prefills the form from the stored visitor: the password is filled only when both save
        // flags were set, since savePassword is checked only inside the saveUsername branch.
        Visitor visitor = Visitor.getCurrentVisitor();
        if (visitor != null && visitor.saveUsername) {
            saveUser.setChecked(true);
            username.setText(visitor.Username);

            if (visitor.savePassword) {
                savePass.setChecked(true);
                password.setText(visitor.Password);

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the activity registered in onCreate so the GpsChecker singleton does not keep a
        // reference to a destroyed screen; the application context is passed because this activity
        // is being destroyed.
        GpsChecker.instance(App.context).setActivity(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 8325 restart the GPS checker; other results are ignored
        // here.
        if (requestCode == 8325) {
            GpsChecker.instance(this).restart();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the code used by requestPermissions below, so a repeated request arrives back in
        // this same branch.
        if (requestCode == 443) {
            // While both the fine and the coarse location permission are denied, the request is
            // made again; granting either one is enough to continue.
            if(ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(LoginActivity.this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 443);
            } else {
                // With location allowed, setup continues in Setup1Activity, the GPS service is
                // started, and this screen finishes.
                Intent intent = new Intent(LoginActivity.this, Setup1Activity.class);
                startActivity(intent);
                startGpsService();
                finish();
            }
        }
    }

    private void startGpsService() {
        // Starts GpsService only when it is not already running, so a repeated grant does not send
        // a second start.
        if (!isMyServiceRunning(GpsService.class)) {
            Intent intent = new Intent(this, GpsService.class);
            startService(intent);
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running-service list, with no size limit, for an entry whose class name equals
        // the given class; it returns false when none matches.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so back leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The appended last entry shows the temporary-address row (n8); any other position hides
        // that row and stores the matching link.
        if (serverNames.get(position).equals("افزودن آدرس موقتی")) {
            n8.setVisibility(View.VISIBLE);
        } else {
            Log.i("sdfvdskjfb", ServerLinks.get(position));
            // Relies on ServerLinks having an entry at every position except the appended last
            // one, since both lists are indexed by the same position.
            TempAddress_2 = ServerLinks.get(position);
            n8.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
