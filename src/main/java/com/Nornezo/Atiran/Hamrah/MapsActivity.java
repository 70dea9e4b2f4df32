/*
 * Hosts the home screen for a field visitor: a Google map of customers, a bottom sheet for the
 * tapped customer, a side drawer and shortcut buttons to the other screens. onCreate subscribes to
 * push messaging, sends one device location to the server, starts a 10-second unread-message poll
 * and reads the stored company and line settings. Customer markers come from an async DBFlow query
 * that keeps only customers whose access lines include the active line. When the map is ready,
 * onMapReady runs that query again. A DBFlow model listener redraws a marker when its customer is
 * updated. onActivityResult refreshes the message card, the access colours and the line choice
 * when another screen returns.
 */
package com.Nornezo.Atiran.Hamrah;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.FragmentActivity;

import com.Nornezo.Atiran.Hamrah.Activities.ActListPreVisOrders;
import com.Nornezo.Atiran.Hamrah.Activities.ActVisGoals;
import com.Nornezo.Atiran.Hamrah.Activities.CustomersActivity;
import com.Nornezo.Atiran.Hamrah.Activities.LoginActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewMassageActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewPishDaryaftActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.Activities.PishDaryaftsActivity;
import com.Nornezo.Atiran.Hamrah.Activities.PrefActivity;
import com.Nornezo.Atiran.Hamrah.Activities.ProductActivity;
import com.Nornezo.Atiran.Hamrah.Activities.VisitsActivity;
import com.Nornezo.Atiran.Hamrah.Activities.actssActivity;
import com.Nornezo.Atiran.Hamrah.Dialogs.AboutDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.Dialogs.SupportDialog;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOCompany;
import com.Nornezo.Atiran.Hamrah.Models.fdb.DTOLine;
import com.Nornezo.Atiran.Hamrah.Models.fdb.MyVisitor;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NewMassage;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Visitor;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Visitor_Table;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.AppDatabase;
import com.Nornezo.Atiran.Hamrah.util.Syncer;
import com.Nornezo.Atiran.Hamrah.util.Updatable;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.ContentResolverNotifier;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Random;

import needle.Needle;

import org.joda.time.DateTime;

import saman.zamani.persiandate.PersianDate;

/**
 * Needs the map fragment with id R.id.map in activity_maps; onCreate requests it and onMapReady
 * receives it.
 */
public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {


    /**
     * Stays null until onMapReady runs, so initCustomers and updateMapViewWithPosition check it
     * before drawing anything.
     */
    private GoogleMap mMap;
    /**
     * Static, so its value survives across instances. It is reset to 0 each time settings or
     * messages are opened here. onActivityResult reads 1 and 2 for request 87, so any other value
     * has to be set from outside this class.
     */
    public static int FlagChangeInSetting = 0;
    private ImageView toolbarButton;
    private BottomSheetBehavior bottomSheetBehavior;
    private RelativeLayout bottomSheetCloseLayout;
    /**
     * Built by initDrawer; onResume and the toolbar button check or use it after that.
     */
    Drawer result = null;
    /**
     * Refilled by initCustomers from the "-"-separated owner string. When there is no SetInfo it
     * holds the single value 1.
     */
    List<Integer> owners = new ArrayList<>();
    /**
     * Each marker carries its Customer as its tag. The marker-click and model-change code cast
     * getTag() back to Customer, so every marker added here needs such a tag.
     */
    private ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Replaced with the query result in initCustomers, after which only customers with a position
     * stay in it. The search box and the model listener both read this list.
     */
    private ArrayList<Customer> customers = new ArrayList<>();

    /**
     * Returns the GPS provider's last fix if there is one, otherwise the passive provider's last
     * fix, which may itself be null. It returns null when there is no LocationManager. The result
     * of the coarse-permission call is not used.
     */
    public Location getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            Location lastKnownLocationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (lastKnownLocationGPS != null) {
                return lastKnownLocationGPS;
            }
            Location loc = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            return loc;
        }
        return null;
    }

    /**
     * Schedules one run of the poll 10,000 ms from now. The runnable calls start() again while
     * started is true, which gives a repeat every 10 seconds until stop().
     */
    public void start() {
        started = true;
        handler.postDelayed(runnable, 10000);
    }

    /**
     * Clearing the flag and removing pending callbacks together stops the chain; onDestroy calls
     * this so the handler does not keep posting after the screen is gone.
     */
    public void stop() {
        started = false;
        handler.removeCallbacks(runnable);
    }

    /**
     * Read at the end of each run to decide whether to schedule the next one.
     */
    private boolean started = false;
    /**
     * Built with no argument on the thread that creates the activity, so the runnable is posted to
     * that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * One poll tick: it asks the server for unread messages and then schedules the next tick if
     * polling is still on.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Unlike the first poll in onCreate, this one only shows the card when
                    // messages arrive. It never hides the card and does not call CheckMessage.
                    ServerMethods.GetUnreadMessages(new OnServerResult<NewMassage[]>() {
                        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                        @Override
                        public void onResult(AtiranResult<NewMassage[]> data) {
                            // Only Status 1 is handled; every message in the result is saved
                            // locally. Any message with forced update set raises the shared
                            // "Forceupdate" flag, and nothing here clears it.
                            if (data != null && data.Status == 1) {
                                for (NewMassage c : data.Result) {
                                    if (c.getForcedUpdate() == true)
                                        App.sp.edit().putBoolean("Forceupdate", true).apply();
                                    c.save();
                                }
                                // Posts the new-message notification and shows the message card
                                // when at least one message came back. Each tick with results
                                // posts the notification again.
                                if (data.Result.length > 0) {
                                    CreateNofication("آتیران همراه", "پیام جدید وجود دارد");
                                    cardmain2.setVisibility(View.VISIBLE);
                                }

                            }
                        }

                        // On failure it logs and clears the shared ServerMethods.isSyncing flag,
                        // after the base class's onFail has run.
                        @Override
                        public void onFail(OnServerResult.ResponseStatus rs) {
                            Log.i("fbdfbdfbdb", "B");
                            super.onFail(rs);
                            ServerMethods.isSyncing = false;
                        }
                    });
                }
            });


            // Rescheduling happens right after the request is sent, not when it answers, so ticks
            // keep coming every 10 seconds however slow the server is.
            if (started) {
                start();
            }
        }
    };

    /**
     * Message card: visible while a stored message is unread, hidden otherwise; a tap opens the
     * messages screen.
     */
    CardView cardmain2;
    TextView companyName;
    SupportMapFragment mapFragment;

    TextView nameTextview, bottomSheetmande, lastUpdat, besOrBed, enableOrDisable;

    ImageView filterImageView;

    TextView newVisitBottomSheet, newPishDaryaftBottomSheet;

    Button btnAmalkard;

    /**
     * Holds the push token read from the "appidfolder" preferences, or "Nothing" until a token has
     * been fetched and saved.
     */
    String AppId = "";

    /**
     * Fused location client, created in onCreate on older devices and again in openBottmSheet
     * before the visit-range check uses it.
     */
    private FusedLocationProviderClient fuced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);

        cardmain2 = (CardView) findViewById(R.id.cardmain2);

        // The "appidfolder" preferences store two values: the flag for the all-devices topic
        // subscription and the push token under "AppId".
        SharedPreferences sp = getSharedPreferences("appidfolder", MODE_PRIVATE);
        Boolean IsAllDeviceHamrah = sp.getBoolean("AllDeviceHamrah", false);
        // Subscribes to the "AllDeviceHamrah" topic on every launch until one subscription
        // succeeds and sets the flag. A failed attempt leaves the flag false so the next launch
        // tries again.
        if (!IsAllDeviceHamrah) {

            FirebaseMessaging.getInstance()
                    .subscribeToTopic("AllDeviceHamrah")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                getSharedPreferences("appidfolder", MODE_PRIVATE).edit().putBoolean("AllDeviceHamrah", true).apply();


                            }
                        }
                    });
        }

        // Creates the app's folder under the public Pictures directory, and only when
        // write-storage permission is already granted. Any exception is just logged, so a failure
        // here does not stop onCreate.
        try {
            if (ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                String folder_main = App.getMainFolder();
                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder_main);
                if (!f.exists()) {
                    f.mkdirs();
                }
            }
        } catch (Exception s) {
            Log.i("fbsdbsvsv", s.getMessage());
        }
        // Sets "btn_prize_print" to true on every creation of this screen, whatever it was before.
        App.sp.edit().putBoolean("btn_prize_print", true).apply();

        // "Nothing" is the sentinel for no saved token. Only then is a new token fetched and
        // stored in AppId and in the preferences; on failure it logs and saves nothing.
        String mm = sp.getString("AppId", "Nothing");
        AppId = mm;
        if (mm.equals("Nothing")) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            if (!task.isSuccessful()) {
                                Log.i("vbsbsfbsdfbndn", "FCM registration token failed", task.getException());

                                return;
                            }
                            String token = task.getResult();
                            AppId = token;
                            SharedPreferences sp = getSharedPreferences("appidfolder", MODE_PRIVATE);
                            sp.edit().putString("AppId", token).apply();
                        }
                    });
        }


        // Final so the location callbacks below can write into it. The coordinates are set later,
        // either right away or when the fused client answers.
        final Location loc2;

        try {
            loc2 = new Location("");

            // On API 29 and up the fix comes from App.getAtiranLocation at once. Below that it
            // comes from the fused client's last location, asynchronously. Both paths send the
            // same kind of report to Set_DeviceLocation.
            if (Build.VERSION.SDK_INT >= 29) {
                try {
                    AtiranLocation atiranLocation = App.getAtiranLocation(this);

                    loc2.setLatitude(atiranLocation.getLatitude());
                    loc2.setLongitude(atiranLocation.getLongitude());


                    ServerMethods serverMethods = new ServerMethods();

                    // Final copy for the callback, which logs this location and may pass it to
                    // App.saveLocation.
                    final AtiranLocation finalAtiranLocation = atiranLocation;
                    // Stamps the location with NewVisitActivity.getEpochDate() just before
                    // sending; the log lines print this DT.
                    atiranLocation.setDT(NewVisitActivity.getEpochDate());
                    ServerMethods.Set_DeviceLocation(atiranLocation, new OnServerResult<String>() {
                        @Override
                        public void onResult(AtiranResult<String> data) {
                            // Only the exact string "true" counts as accepted. Then the sent time
                            // is refreshed as sent, an OK line is logged and
                            // App.sendOldLocations(false) is called.
                            if (data != null && data.Result != null && data.Result.equals("true")) {
                                refreshLocTime(true, true);
                                App.writeToFile("\nLocation OK:" + data.Result + " " + finalAtiranLocation.DT + " " + finalAtiranLocation.getLatitude() + " - " + finalAtiranLocation.getLongitude(), MapsActivity.this);
                                App.sendOldLocations(false);
                            } else {
                                // The try is there because data or data.Result can be null on this
                                // branch. Reading data.Result throws, and the catch logs a fixed
                                // line instead; either way the location then goes to
                                // App.saveLocation.
                                try {

                                    App.writeToFile("\nLocation NOK: " + data.Result + "\n" + finalAtiranLocation.DT + "\n" + finalAtiranLocation.getLatitude() + " - " + finalAtiranLocation.getLongitude(), MapsActivity.this);
                                } catch (Exception e) {
                                    App.writeToFile("\nLocation NOK: Exception Catch\n" + finalAtiranLocation.DT + "\n" + finalAtiranLocation.getLatitude() + " - " + finalAtiranLocation.getLongitude(), MapsActivity.this);
                                }

                                App.saveLocation(finalAtiranLocation);
                            }
                        }

                        // A transport failure is handled like a rejection: it is logged with the
                        // status and the location is passed to App.saveLocation.
                        @Override
                        public void onFail(ResponseStatus rs) {
                            App.writeToFile("Location Fail: " + rs + "\n" + finalAtiranLocation.DT + "\n" + finalAtiranLocation.getLatitude() + " - " + finalAtiranLocation.getLongitude(), MapsActivity.this);
                            App.saveLocation(finalAtiranLocation);
                        }
                    });

                } catch (Exception cc) {
                    App.writeToFile("Error is : " + cc.getMessage().toString(), this);
                }
            } else {
                // On devices below API 29 with neither location permission granted, this returns
                // from onCreate itself. The message poll, view lookups, map request, drawer and
                // settings checks below then never run.
                if (ActivityCompat.checkSelfPermission(FlowManager.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(FlowManager.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                fuced = LocationServices.getFusedLocationProviderClient(this);
                // getLastLocation can give null, for example when the device has no recent fix;
                // then nothing is sent.
                fuced.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {

                        // Builds a new AtiranLocation from the fused fix, narrowed to float, and
                        // stamps it. If that throws, only the error is logged and the object is
                        // still sent.
                        if (location != null) {
                            final AtiranLocation finalAtiranLocation = new AtiranLocation();
                            ServerMethods serverMethods = new ServerMethods();
                            try {
                                loc2.setLatitude(location.getLatitude());
                                loc2.setLongitude(location.getLongitude());

                                finalAtiranLocation.setLongitude((float) loc2.getLongitude());
                                finalAtiranLocation.setLatitude((float) loc2.getLatitude());

                                finalAtiranLocation.setDT(NewVisitActivity.getEpochDate());
                            } catch (Exception e) {
                                App.writeToFile("Error is : " + e.getMessage(), MapsActivity.this);
                            }

                            ServerMethods.Set_DeviceLocation(finalAtiranLocation, new OnServerResult<String>() {
                                @Override
                                public void onResult(AtiranResult<String> data) {
                                    if (data != null && data.Result != null && data.Result.equals("true")) {
                                        refreshLocTime(true, true);
                                        App.writeToFile("\nLocation OK:" + data.Result + " " + finalAtiranLocation.DT + " " + finalAtiranLocation.getLatitude() + " - " + finalAtiranLocation.getLongitude(), MapsActivity.this);
                                        App.sendOldLocations(false);
                                    } else {
                                        try {

                                            App.writeToFile("\nLocation NOK: " + data.Result + "\n" + finalAtiranLocation.DT + "\n" + finalAtiranLocation.getLatitude() + " - " + finalAtiranLocation.getLongitude(), MapsActivity.this);
                                        } catch (Exception e) {
                                            App.writeToFile("\nLocation NOK: Exception Catch\n" + finalAtiranLocation.DT + "\n" + finalAtiranLocation.getLatitude() + " - " + finalAtiranLocation.getLongitude(), MapsActivity.this);
                                        }

                                        App.saveLocation(finalAtiranLocation);
                                    }
                                }

                                @Override
                                public void onFail(ResponseStatus rs) {
                                    App.writeToFile("Location Fail: " + rs + "\n" + finalAtiranLocation.DT + "\n" + finalAtiranLocation.getLatitude() + " - " + finalAtiranLocation.getLongitude(), MapsActivity.this);
                                    App.saveLocation(finalAtiranLocation);
                                }
                            });

                        }
                    }
                });
            }


        } catch (Exception e) {
            App.writeToFile("Error is: " + e.getMessage().toString(), this);
        }
        // First unread-message check at launch. Unlike the timed poll, it also hides the card when
        // the server returns none. It then calls CheckMessage, which rescans every stored message,
        // so older unread ones show the card again.
        ServerMethods.GetUnreadMessages(new OnServerResult<NewMassage[]>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onResult(AtiranResult<NewMassage[]> data) {
                if (data != null && data.Status == 1) {
                    for (NewMassage c : data.Result) {
                        if (c.getForcedUpdate() == true)
                            App.sp.edit().putBoolean("Forceupdate", true).apply();
                        c.save();
                    }
                    if (data.Result.length > 0) {
                        cardmain2.setVisibility(View.VISIBLE);
                        CreateNofication("آتیران", "پیام جدید وجود دارد");
                    } else
                        cardmain2.setVisibility(View.GONE);
                    CheckMessage();


                }
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
                Log.i("fbdfbdfbdb", "B");
                super.onFail(rs);
                ServerMethods.isSyncing = false;
            }
        });
        // Starts the 10-second poll. stop() in onDestroy ends it.
        start();
        // The message screen opens with request code 87 and FlagChangeInSetting reset to 0. On
        // return only the common part of onActivityResult runs, unless that screen sets the flag.
        cardmain2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FlagChangeInSetting = 0;

                Intent intent = new Intent(MapsActivity.this, NewMassageActivity.class);
                startActivityForResult(intent, 87);

            }
        });

        vis = (TextView) findViewById(R.id.visitsTextview);
        daryafts = (TextView) findViewById(R.id.daryaftsTextView);

        imageView_track = (ImageView) findViewById(R.id.tracckkloc);
        // Shared formatter for the balance in the bottom sheet: grouping by the default locale and
        // no fraction digits, so 1234567.6 shows as 1,234,568 in an English locale.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");

        mosh = (TextView) findViewById(R.id.customersTextview);
        mah = (TextView) findViewById(R.id.productsTextView);

        locTime = (TextView) findViewById(R.id.locDate);
        locChangeTime = (TextView) findViewById(R.id.locChangeDate);

        // Applies the app font to the whole view tree that exists at this point. Views built
        // later, such as the drawer, are styled separately.
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        newVisitBottomSheet = findViewById(R.id.newVisitBottomSheet);
        newPishDaryaftBottomSheet = findViewById(R.id.newPishDaryaftBottomSheet);

        // onMapReady is called back later. Until then mMap is null and initCustomers does nothing.
        mapFragment.getMapAsync(this);

        MapsInitializer.initialize(this);


        // Its click handler is set per customer in openBottmSheet.
        btnAmalkard = findViewById(R.id.btnAmalkard);

        // get the bottom sheet view
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottomSheetLayout));

        // change the state of the bottom sheet
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        // Shown together with the expanded sheet and hidden again by onOutBottomSheetClick.
        bottomSheetCloseLayout = findViewById(R.id.bottomSheetCloseLayout);

        nameTextview = findViewById(R.id.nameTextview);
        bottomSheetmande = findViewById(R.id.bottomSheetmande);
        lastUpdat = findViewById(R.id.lastUpdate);
        besOrBed = findViewById(R.id.besOrbed);
        enableOrDisable = findViewById(R.id.enableOrDisable);

        /**
         * Filter button
         */
        filterImageView = findViewById(R.id.filterImageView);
        filterImageView.setImageDrawable(new IconicsDrawable(this).icon(GoogleMaterial.Icon.gmd_filter_list).color(Color.GRAY).sizeDp(24));

        /**
         * CompanyName textview
         */
        companyName = findViewById(R.id.companyName);


        // Taps only open the line picker when the settings list more than one line. With one or
        // none, nothing happens.
        companyName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                List<DTOLine> dtoLine = (List<DTOLine>) App.getSetInfo().getMyLines();
                DTOLine dtoLine2 = App.getSetInfo().getMyLine();
                Log.i("fbvdfsbfdb", String.valueOf(dtoLine2));
                if (dtoLine.size() > 1)
                    selectLine();

            }
        });
        // Both access flags default to false, so the receipts and products shortcuts stay greyed
        // until the settings grant access. onActivityResult later sets them back to black when
        // access is granted.
        Boolean Flagpishdary = App.sp.getBoolean("hasAccessPishDaryaft", false);
        Boolean FlagPishFactor = App.sp.getBoolean("hasAccessPishFactor", false);
        Log.i("dfvsddsdrtrt", "Flagpishdary" + Flagpishdary);
        Log.i("dfvsddsdrtrt", "FlagPishFactor" + FlagPishFactor);

        if (!Flagpishdary) {
            daryafts.setTextColor(Color.parseColor("#8A95A1"));

        }

        if (!FlagPishFactor) {
            mah.setTextColor(Color.parseColor("#8A95A1"));
        }


        // Passes this activity to the shared GpsChecker. onDestroy clears it again so the checker
        // does not hold a finished activity.
        GpsChecker.instance(this).setActivity(MapsActivity.this);

        // On a Customer UPDATE, the listener swaps the updated model into customers and redraws
        // that customer's marker on the main thread. Inserts and deletes are ignored, and so is a
        // customer that is not already in the list.
        modelChangedListener = new DirectModelNotifier.ModelChangedListener<Customer>() {
            @Override
            public void onModelChanged(Customer model, BaseModel.Action action) {
                if (action == BaseModel.Action.UPDATE) {
                    Customer customer = model;

                    for (int i = 0; i < customers.size(); i++) {
                        if (customer.getShmo() == customers.get(i).getShmo()) {
                            customers.set(i, customer);
                            // Copied into a final so the main-thread runnable can read the list
                            // slot that was just replaced.
                            final int finalI = i;
                            Needle.onMainThread().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Removes at most one marker, the first whose tagged customer
                                    // has the same Shmo, from both the map and the list.
                                    for (int j = 0; j < markers.size(); j++) {
                                        if (((Customer) markers.get(j).getTag()).getShmo() == customer.getShmo()) {
                                            Marker m = markers.remove(j);
                                            m.remove();
                                            break;
                                        }
                                    }

                                    // Example: AccessLine_ "[2, 5]" becomes "2,5" after the
                                    // brackets and spaces are stripped, and splits into "2" and
                                    // "5". The marker is redrawn only if one of these equals the
                                    // active line string.
                                    String ActicLine = App.getSetInfo().get_ActiveLine();

                                    if (customers.get(finalI).AccessLine_ != null) {
                                        String s = customers.get(finalI).AccessLine_.trim().replace("[", "").toString().replace("]", "");

                                        if (s.contains(" ")) {
                                            s = s.replace(" ", "");
                                        }
                                        Log.i("dcasfsdfsdfds", s);
                                        String[] Line = s.split(",");
                                        for (int i = 0; i < Line.length; i++) {
                                            if (Line[i].equals(ActicLine)) {
                                                try {
                                                    Log.i("dfsadfs","A");
                                                    // The redrawn marker uses the custom createBitmap
                                                    // image; markers placed by initCustomers use the
                                                    // default pin. An exception while drawing just ends
                                                    // the line loop.
                                                    Marker m = mMap.addMarker(new MarkerOptions().position(customers.get(finalI).getPosition()).icon(BitmapDescriptorFactory.fromBitmap(createBitmap(customers.get(finalI)))));
                                                    m.setTag(customers.get(finalI));
                                                    markers.add(m);
                                                    break;
                                                } catch (Exception e) {
                                                    break;
                                                }
                                            }
                                        }
                                        // Ends the runnable after the first customer with a
                                        // non-null AccessLine_. A customer whose AccessLine_ is
                                        // null has its old marker removed and no new one added.
                                        return;
                                    }
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onTableChanged(Class<?> tableChanged, BaseModel.Action action) {

            }
        };

        // Sets up DBFlow for AppDatabase with a content-resolver notifier on the app's package
        // authority. This runs before the Customer listener is registered and before the first
        // query.
        FlowManager.init(new FlowConfig.Builder(this)
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class)
                        .modelNotifier(new ContentResolverNotifier("com.Nornezo.Atiran.Hamrah")).build())
                .build());
        // The matching unregister is in onDestroy; without it the listener would outlive the
        // activity and touch its map.
        DirectModelNotifier.get().registerForModelChanges(Customer.class, modelChangedListener);

        // Usually returns at once here, because the map is not ready yet; onMapReady calls it
        // again.
        initCustomers();
        App.checkOnReadMessages(this);
        // The callback runs only when company settings exist. If the launch intent carries
        // "AlreadySynced" equal to "No", it records today in "lastNotifyDay" and offers to open
        // settings. With any other value it runs checkLastSync, and without the extra it does
        // nothing.
        checkSettings(new Updatable() {
            @Override
            public void onUpdate(Object v) {
                if (getIntent().hasExtra("AlreadySynced")) {
                    if (getIntent().getSerializableExtra("AlreadySynced").equals("No")) {
                        DateTime d = new DateTime();
                        int toDay = d.getDayOfYear();
                        // Writing today's day-of-year here makes checkLastSync skip its reminder
                        // for the rest of the day.
                        App.sp.edit().putInt("lastNotifyDay", toDay).commit();
                        MyAppDialog dialog = new MyAppDialog(MapsActivity.this);
                        dialog.setMyTitle("اطلاعاتی در برنامه وجود ندارد!").setText("لطفا برای گرفتن اطلاعات از سرور به بخش تنظیمات مراجعه کنید");
                        dialog.setPosotive(" به صفحه تنظیمات برو", new MyDialogOnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, Activity activity) {
                                FlagChangeInSetting = 0;
                                startActivityForResult(new Intent(MapsActivity.this, PrefActivity.class), 87);
                                dialog.dismiss();
                            }
                        });
                        dialog.setNegative("بعدا انجام می دهم", new MyDialogOnClickListener() {
                            @Override
                            public void onClick(Dialog dialog, Activity activity) {
                                dialog.dismiss();
                                selectLine();
                            }
                        });

                        dialog.show();
                    } else {
                        checkLastSync();
                    }
                }
            }
        });

        // Shows the stored time of the last sent location, or the never text, without writing a
        // new time.
        refreshLocTime(false, false);
        // Runs the update check only after the activation check answers. Both failure callbacks
        // are empty, so a failed check shows nothing.
        ServerMethods.checkActivation(MapsActivity.this, new OnServerResult<Boolean>() {
            @Override
            public void onResult(AtiranResult<Boolean> data) {
                ServerMethods.checkUpdate(MapsActivity.this);

            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs, Context context) {
            }

            @Override
            public void onFail(OnServerResult.ResponseStatus rs) {
            }
        });


    }

    /**
     * Static so background code can update the label without a reference to the activity. It does
     * nothing while locTime is null, before onCreate sets it or after onDestroy clears it. With
     * refreshNow true it stores and shows the current Persian-calendar time as H:M:S without zero
     * padding, for example 9:5:3.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void refreshLocTime(boolean refreshNow, boolean isSent) {
        String lastTime = App.sp.getString("lastLocTime", null);
        try {
            if (locTime != null) {
                // With refreshNow false it only shows the saved "lastLocTime" string, or a never
                // message when none was saved.
                if (!refreshNow) {
                    if (lastTime != null)
                        locTime.setText(lastTime);
                    else
                        locTime.setText("هرگز");
                } else {
                    long currentTime = Calendar.getInstance().getTime().getTime();
                    PersianDate sa = new PersianDate(currentTime);

                    String now = "" + sa.getHour() + ":" + sa.getMinute() + ":" + sa.getSecond();
                    App.sp.edit().putString("lastLocTime", now).commit();
                    locTime.setText(now);

                }


                // Black text marks a sent location. When isSent is false and the "sendLoc"
                // preference is off, the label text is replaced with a sending-disabled message.
                // When "sendLoc" is on, the old time stays and turns red.
                if (isSent) {
                    locTime.setTextColor(Color.parseColor("#000000"));

                } else {
                    boolean Send = App.sp.getBoolean("sendLoc", false);

                    if (Send == false)
                        locTime.setText("قابلیت ارسال موقعیت غیر فعال میباشد");
                    else
                        locTime.setTextColor(Color.parseColor("#FF0000"));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the current Persian-calendar time, formatted H:M:S like refreshLocTime, into the
     * location-change label. Nothing is saved to preferences, and it does nothing when the label
     * is null.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void refreshLocChangeTime() {
        try {
            if (locChangeTime != null) {
                long currentTime = Calendar.getInstance().getTime().getTime();
                PersianDate sa = new PersianDate(currentTime);
                String now = "" + sa.getHour() + ":" + sa.getMinute() + ":" + sa.getSecond();
                locChangeTime.setText(now);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logUser() {
    }

    /**
     * Static because the static refresh methods write to them. onDestroy nulls them only if they
     * still point to this instance's views.
     */
    private static TextView locChangeTime, locTime;
    TextView vis, daryafts, mosh, mah;
    Currency currency;
    NumberFormat format;
    ImageView imageView_track;
    /**
     * myLines and lineDataList are filled together by checkSettings, with the same index for each
     * line. selectLine uses the index the user picks to look up the line in myLines.
     */
    private List<DTOLine> myLines;
    private String[] lineDataList;
    /**
     * Static company from SetInfo, assigned in checkSettings. The visitor's name and phone are
     * copied onto it so the drawer header can show them.
     */
    private static DTOCompany theCompany;

    /**
     * On Android O and up it creates or updates the channel with the firebaemessage.CHANNEL_ID id
     * first, because a notification posted to a missing channel is not shown there. Every call
     * uses notification id 2, so a new message notice replaces the previous one instead of
     * stacking.
     */
    void CreateNofication(String Title, String Msg) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(firebaemessage.CHANNEL_ID, name, importance);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

        }
        Notification builder = new NotificationCompat.Builder(this, firebaemessage.CHANNEL_ID)
                .setSmallIcon(R.drawable.refactor)
                .setContentTitle(Title)
                .setContentText(Msg)
                .setPriority(1)
                .setCategory(NotificationCompat.CATEGORY_ALARM)

                .build();
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(2, builder);

    }

    /**
     * Scans every stored NewMassage, not just fresh ones. If any is unread it posts the
     * notification and shows the card; otherwise it hides the card.
     */
    public void CheckMessage() {
        boolean flagg_4 = false;
        List<NewMassage> data22 = SQLite.select().from(NewMassage.class).queryList();

        for (NewMassage newMassage : data22) {
            if (newMassage.getReadmaassage() == false) {
                flagg_4 = true;
            }
        }
        if (flagg_4 == true) {
            CreateNofication("آتیران همراه", "پیام جدید وجود دارد");
            cardmain2.setVisibility(View.VISIBLE);
        } else
            cardmain2.setVisibility(View.GONE);


    }

    /**
     * Needs checkSettings to have filled myLines and lineDataList first. With fewer than two names
     * it makes the first line active without asking. Otherwise it shows a list dialog; a choice
     * sets the active line, updates the header text to "Company - Line" and reloads the markers
     * for that line.
     */
    private void selectLine() {
        if (lineDataList.length < 2) {
            App.getSetInfo().set_ActiveLine("" + myLines.get(0).LineID);
        } else {
            MyAppDialog.showListAlert(this, "انتخاب لاین پیشفرض", lineDataList, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String name = "";
                    if (theCompany != null)
                        name = theCompany.getName() + " - ";

                    name += myLines.get(which).Name;
                    App.getSetInfo().set_ActiveLine("" + myLines.get(which).LineID);
                    companyName.setText(name);
                    dialog.dismiss();
                    initCustomers();
                }
            }, false);
        }
    }

    /**
     * Only the company branch fills myLines and lineDataList and calls the callback. Both branches
     * build the drawer. Without company data, a dialog that cannot be cancelled sends the user to
     * settings with request 87.
     */
    private void checkSettings(final Updatable callback) {
        // Assigns the static theCompany and tests it in the same step, so theCompany is null
        // whenever the else branch runs.
        if ((theCompany = App.getSetInfo().getCompany()) != null) {
            myLines = App.getSetInfo().getMyLines();
            lineDataList = new String[myLines.size()];
            for (int i = 0; i < myLines.size(); i++)
                lineDataList[i] = myLines.get(i).Name;

            String cmpName = theCompany.getName();
            String linename = "";
            DTOLine line = App.getSetInfo().getMyLine();
            MyVisitor visitor = App.getSetInfo().getMyVisitor();
            if (line != null)
                linename = "  -  " + line.Name;
            // Copies the visitor's name and phone onto the company object, because initDrawer
            // reads them from theCompany.
            if (visitor != null) {
                theCompany.VisName = visitor.VisName;
                theCompany.VisCell = visitor.VisCell;
            }
            // Header text example: company "X" with line "Y" shows "X  -  Y"; with no current line
            // it shows just "X".
            companyName.setText(cmpName + linename);

            initDrawer();

            logUser();
            if (callback != null)
                callback.onUpdate(null);
        } else {
            initDrawer();
            MyAppDialog dialog = new MyAppDialog(this);
            dialog.setMyTitle("اطلاعات پایه دریافت نشده!").setText("لطفا برای گرفتن اطلاعات از سرور به صفحه تنظیمات مراجعه کنید و همگام سازی تنظیمات را انجام دهید.");
            dialog.setPosotive(" به صفحه تنظیمات برو", new MyDialogOnClickListener() {
                @Override
                public void onClick(Dialog dialog, Activity activity) {
                    startActivityForResult(new Intent(MapsActivity.this, PrefActivity.class), 87);
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Reminds the user to sync at most once per calendar day, and only when the last sync time
     * plus 24 hours (86,400,000 ms) is before now. Example: a sync time of 0 always qualifies and
     * gets the never-synced message. With no reminder, and after the negative button, the line
     * picker runs.
     */
    private void checkLastSync() {
        final long allowDiff = 1000 * 60 * 60 * 24;//24 hours
        long lastSync = Syncer.getSyncTime();
        long now = System.currentTimeMillis();
        int lastDay = App.sp.getInt("lastNotifyDay", 0);
        DateTime d = new DateTime();
        int toDay = d.getDayOfYear();

        // Both conditions are needed: the day check stops the reminder from repeating on each
        // launch that day, and the time check skips it after a recent sync.
        if (lastDay != toDay && lastSync + allowDiff < now) {
            String msg;
            if (lastSync == 0) {
                msg = "همگام سازی اطلاعات انجام نشده.";
            } else {
                msg = "بیش از یک روز از آخرین همگام سازی گذشته.";
            }
            final MyAppDialog myDialog = new MyAppDialog(this);
            myDialog.setMyTitle("همگام سازی").setText(msg + "\nلطفا به صفحه تنظیمات مراجعه کنید.")
                    .setPosotive("تنظیمات", new MyDialogOnClickListener() {
                        @Override
                        public void onClick(Dialog d, Activity a) {
                            startActivity(new Intent(MapsActivity.this, PrefActivity.class));
                            myDialog.dismiss();
                        }
                    })
                    .setNegative("بیخیال", new MyDialogOnClickListener() {
                        @Override
                        public void onClick(Dialog dialog, Activity activity) {
                            dialog.dismiss();
                            selectLine();
                        }
                    }).show();
            // Saved as soon as the dialog is shown, before the user answers, so dismissing it
            // still suppresses it until the day of year changes.
            App.sp.edit().putInt("lastNotifyDay", toDay).commit();
        } else {
            selectLine();
        }
    }


    /**
     * Logs out only after a small sum is answered correctly. Each number is 60 + nextInt(61), so
     * from 60 to 120; for example 75 and 98 need the answer 173.
     */
    public void RunExitAccount(Activity activity) {
        final Dialog Dia = new Dialog(activity);
        final View view = LayoutInflater.from(activity).inflate(R.layout.layout_exit_account, null, false);
        Dia.setContentView(view);
        Dia.getWindow().setLayout(-1, -1);
        Dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int I_One = new Random().nextInt(121 - 60) + 60;
        int I_Two = new Random().nextInt(121 - 60) + 60;
        Button Not = view.findViewById(R.id.button6);
        Button Yes = view.findViewById(R.id.button5);
        TextView NumberOne = view.findViewById(R.id.textView50);
        TextView NumberTwo = view.findViewById(R.id.textView52);
        final EditText Res = view.findViewById(R.id.editTextNumber);
        NumberOne.setText(String.valueOf(I_One));
        NumberTwo.setText(String.valueOf(I_Two));
        Not.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dia.dismiss();
            }
        });
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input gets a toast. Input that is not a number throws in parseInt, and the
                // empty catch just leaves the dialog open.
                if (Res.getText().toString().isEmpty()) {
                    Toast.makeText(MapsActivity.this, "ورودي را وارد كنيد", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        int CheckNumber = Integer.parseInt(Res.getText().toString());
                        if (CheckNumber == I_One + I_Two) {
                            // On a correct answer it deletes the Visitor row with Id 1, sets
                            // "FirstTime" to true and opens the login screen. finish() then closes
                            // this screen.
                            App.sp.edit().clear();
                            SQLite.delete(Visitor.class).where(Visitor_Table.Id.eq(1)).execute();
                            App.sp.edit().putBoolean("FirstTime", true).commit();
                            Intent Te = new Intent(MapsActivity.this, LoginActivity.class);
                            startActivity(Te);
                            finish();
                        } else {
                            Toast.makeText(MapsActivity.this, "جواب اشتباه ميباشد", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception es) {

                    }

                }
            }
        });
        Dia.show();
    }

    /**
     * True only when an active network exists and is connected or connecting, and false when the
     * connectivity service is missing.
     */
    private boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
        return false;
    }

    /**
     * Builds the side drawer with a one-profile header from theCompany's visitor name and phone,
     * or default text when they are absent. The toolbar button then opens and closes it.
     */
    private void initDrawer() {
        toolbarButton = findViewById(R.id.toolbarButton);
        String visName = "نام ویزیتور", visCell = "";
        if (theCompany != null) {
            if (theCompany.VisName != null)
                visName = theCompany.VisName;
            if (theCompany.VisCell != null)
                visCell = theCompany.VisCell;
        }
        // Create the AccountHeader
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.color.colorPrimary)
                .addProfiles(
                        new ProfileDrawerItem().withName(visName).withEmail(visCell).withIcon(getResources().getDrawable(R.drawable.person))
                )
                .withSelectionListEnabledForSingleProfile(false)
                .build();


        result = new DrawerBuilder()
                .withActivity(this)
                .withStickyFooter(R.layout.menu_footer)
                .withStickyFooterDivider(false)
                .withStickyFooterShadow(false)
                .withAccountHeader(headerResult)
                .addDrawerItems(
                        new PrimaryDrawerItem().withName("اهداف فروش ويزيتور").withTypeface(FontManager.instance().getTypeface()).withIcon(R.drawable.targetvis),
                        new PrimaryDrawerItem().withName("ليست سفارشات ويزيتور").withTypeface(FontManager.instance().getTypeface()).withIcon(R.drawable.listorder),

                        new PrimaryDrawerItem().withName("تنظیمات").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_settings),

                        new PrimaryDrawerItem().withName("پیام ها").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_message),

                        new PrimaryDrawerItem().withName("راهنما").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_help),

                        new PrimaryDrawerItem().withName("ارتباط پشتیبانی").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_call),
                        new PrimaryDrawerItem().withName("درباره ما").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_warning),

                        new PrimaryDrawerItem().withName("خروج از حساب کاربری").withTypeface(FontManager.instance().getTypeface()).withIcon(R.drawable.exidoor),
                        new PrimaryDrawerItem().withName("خروج").withTypeface(FontManager.instance().getTypeface()).withIcon(GoogleMaterial.Icon.gmd_exit_to_app)
                        )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Read on every click, so a change to "AccessReport" takes effect without
                        // rebuilding the drawer. Positions 1 and 2 open the two report screens
                        // only with that access, and show a toast otherwise.
                        boolean AccessReport = App.sp.getBoolean("AccessReport", false);
                        if (position == 1) {
                            if (AccessReport) {
                                startActivity(new Intent(MapsActivity.this, ActVisGoals.class));
                            } else {
                                Toast.makeText(MapsActivity.this, "شما مجوز دسترسی به گزارشات را ندارید", Toast.LENGTH_SHORT).show();
                            }
                        }
                        if (position == 2) {
                            if (AccessReport) {
                                startActivity(new Intent(MapsActivity.this, ActListPreVisOrders.class));
                            } else {
                                Toast.makeText(MapsActivity.this, "شما مجوز دسترسی به گزارشات را ندارید", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Positions 3 and 4 open settings and messages with request 87 and the
                        // flag reset. Position 8 opens the logout check, and position 9 closes
                        // every activity in this task.
                        if (position == 3) {
                            FlagChangeInSetting = 0;
                            startActivityForResult(new Intent(MapsActivity.this, PrefActivity.class), 87);
                        } else if (position == 4) {

                            FlagChangeInSetting = 0;
                            startActivityForResult(new Intent(MapsActivity.this, NewMassageActivity.class), 87);


                        } else if (position == 6) {
                            new SupportDialog(MapsActivity.this).show();
                        } else if (position == 7) {
                            new AboutDialog(MapsActivity.this).show();
                        } else if (position == 8) {
                            RunExitAccount(MapsActivity.this);
                        } else if (position == 9) {
                            finishAffinity();
                        }
                        return false;
                    }
                })
                .build();

        toolbarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result.isDrawerOpen()) {
                    result.closeDrawer();
                } else
                    result.openDrawer();
            }
        });
        // The footer and header are styled here because they did not exist when onCreate applied
        // the font to the view tree.
        FontManager.instance().setTypeface(result.getFooter());
        FontManager.instance().setTypeface(result.getHeader());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the highlighted item on return, so coming back to this screen does not leave a
        // drawer entry shown as selected.
        if (result != null)
            result.deselect();
    }

    /**
     * Fills the sheet for one customer, and each button handler it sets up captures that customer.
     * A zero or positive balance is labelled debtor in red, a negative one creditor in green. The
     * shown amount is the absolute value, so -500 and 500 both show 500.
     */
    private void openBottmSheet(final Customer customer) {
        // change the state of the bottom sheet
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetCloseLayout.setVisibility(View.VISIBLE);
        if (customer.getMan() >= 0.0) {
            besOrBed.setBackgroundColor(Color.parseColor("#f44436"));
            besOrBed.setText("بدهکار");
        } else {
            besOrBed.setBackgroundColor(Color.parseColor("#00c854"));
            besOrBed.setText("ّبستانکار");
        }

        if (customer.getActive())
            enableOrDisable.setBackgroundColor(Color.parseColor("#0091EA"));
        else
            enableOrDisable.setBackgroundColor(Color.parseColor("#f44436"));

        nameTextview.setText(customer.getMoname());

        // Creates a fresh fused client for the visit-range check below. It runs every time a
        // customer is opened, after onCreate may already have made one.
        fuced = LocationServices.getFusedLocationProviderClient(this);

        imageView_track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("dvmdmkvkmdkmdkmvkmd", String.valueOf(customer.getLatitude()));
                Log.i("dvmdmkvkmdkmdkmvkmd", String.valueOf(customer.getLongitude()));
                // Builds a directions URI to the customer's coordinates and tells the Google Maps
                // app package to handle it.
                String uri = "http://maps.google.com/maps?daddr=" + customer.getLatitude() + "," + customer.getLongitude();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
            }
        });


        bottomSheetmande.setText(format.format(Math.abs(customer.getMan())) + "");

        lastUpdat.setText(customer.getLastUpdate());

        btnAmalkard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapsActivity.this, actssActivity.class);
                // The customer's Shmo goes to actssActivity as the intent's type string, not as an
                // extra.
                intent.setType(customer.getShmo() + "");
                startActivity(intent);
            }
        });

        newVisitBottomSheet.setOnClickListener(new View.OnClickListener() {

            @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
            @Override
            public void onClick(View v) {
                // A new visit is blocked by three checks, in order. The first is the pre-invoice
                // access flag. The second applies to a customer without a position when
                // "NewVis4NoLoc" is false; that preference defaults to true. The third is the
                // distance check.
                Boolean Flagpishfact = App.sp.getBoolean("hasAccessPishFactor", false);
                if (!Flagpishfact) {
                    Toast.makeText(MapsActivity.this, "شما به ویزیت جدید دسترسی ندارید", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!customer.hasPosition() && !App.sp.getBoolean("NewVis4NoLoc", true)) {
                    Toast.makeText(MapsActivity.this, "ثبت ویزیت جدید برای مشتریانی که موقعیت مکانی آن ها ثبت نشده امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                    return;
                }

                // A "VisitRangeLimit" of 0, the default, turns the distance check off. Example:
                // with a limit of 200 m and the device 350 m from the customer, a toast is shown
                // and no visit opens.
                int visitRangeLimit = App.sp.getInt("VisitRangeLimit", 0);

                if (customer.hasPosition() && visitRangeLimit > 0) {
                    final Location loc1 = new Location("");
                    loc1.setLatitude(customer.getLatitude());
                    loc1.setLongitude(customer.getLongitude());

                    final Location loc2 = new Location("");

                    // On API 29 and up the device fix comes at once from App.getAtiranLocation. An
                    // exception there is only logged, and the distance is then measured from the
                    // Location's initial coordinates.
                    if (Build.VERSION.SDK_INT >= 29) {
                        AtiranLocation atiranLocation = null;
                        try {
                            if (Build.VERSION.SDK_INT >= 29) {
                                atiranLocation = App.getAtiranLocation(MapsActivity.this);
                            }
                            loc2.setLatitude(atiranLocation.getLatitude());
                            loc2.setLongitude(atiranLocation.getLongitude());
                        } catch (Exception cc) {
                            App.writeToFile("Error is : " + cc.getMessage().toString(), FlowManager.getContext());

                        }

                        float distanceInMeters = loc1.distanceTo(loc2);
                        if (visitRangeLimit < distanceInMeters) {
                            Toast.makeText(FlowManager.getContext(), "ثبت ویزیت جدید در شعاع بیش از " + visitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                            return;
                        }

                        Intent intent = new Intent(MapsActivity.this, NewVisitActivity.class);
                        intent.setType("StartVisWithinCustomers");
                        intent.putExtra("Customer", customer);

                        startActivity(intent);
                    } else {
                        // Below API 29, without location permission the tap does nothing. With the
                        // fused client a null last location also does nothing: no toast and no
                        // visit screen.
                        if (ActivityCompat.checkSelfPermission(FlowManager.getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(FlowManager.getContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        fuced.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
                            @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
                            @Override
                            public void onSuccess(Location location) {
                                if (location != null) {
                                    loc2.setLatitude(location.getLatitude());
                                    loc2.setLongitude(location.getLongitude());


                                    float distanceInMeters = loc1.distanceTo(loc2);
                                    if (visitRangeLimit < distanceInMeters) {
                                        Toast.makeText(MapsActivity.this, "ثبت ویزیت جدید در شعاع بیش از " + visitRangeLimit + " متر از موقعیت مشتری امکان پذیر نیست!", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    Intent intent = new Intent(MapsActivity.this, NewVisitActivity.class);
                                    intent.setType("StartVisWithinCustomers");
                                    intent.putExtra("Customer", customer);

                                    startActivity(intent);
                                }
                            }
                        });


                    }

                } else {
                    // No range check applies here: the customer has no position, or the limit is
                    // 0, and the visit screen opens straight away.
                    Intent intent = new Intent(MapsActivity.this, NewVisitActivity.class);
                    intent.setType("StartVisWithinCustomers");
                    intent.putExtra("Customer", customer);

                    startActivity(intent);
                }


            }
        });

        newPishDaryaftBottomSheet.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
            @Override
            public void onClick(View v) {
                // Only the access flag decides here. The coordinates below are filled in, but the
                // receipt screen gets just the customer and the type string.
                Boolean Flagpishdary = App.sp.getBoolean("hasAccessPishDaryaft", false);

                if (!Flagpishdary) {
                    Toast.makeText(MapsActivity.this, "شما به پیش دریافت جدید دسترسی ندارید", Toast.LENGTH_SHORT).show();
                } else {
                    final Location loc1 = new Location("");
                    loc1.setLatitude(customer.getLatitude());
                    loc1.setLongitude(customer.getLongitude());
                    AtiranLocation atiranLocation = null;
                    if (Build.VERSION.SDK_INT >= 29) {

                        atiranLocation = App.getAtiranLocation(MapsActivity.this);

                    }
                    final Location loc2 = new Location("");
                    if (atiranLocation != null) {
                        loc2.setLatitude(atiranLocation.getLatitude());
                        loc2.setLongitude(atiranLocation.getLongitude());
                    }


                    Intent intent = new Intent(MapsActivity.this, NewPishDaryaftActivity.class);
                    intent.setType("StartPishDaryaftWithinCustomers");
                    intent.putExtra("Customer", customer);

                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Receives the map asynchronously. Without either location permission it returns before the
     * camera, button and markers are set up, so mMap is set but no markers are placed until
     * initCustomers runs again from another path.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);

        // Centres at zoom 15 on the last known device location, or on a fixed coordinate when
        // there is none.
        Location me = getLocation();
        if (me != null)
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(me.getLatitude(), me.getLongitude()), 15f));
        else
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(36.38, 59.56), 15f));

        // Takes the view with id 2 inside the map fragment and changes its RelativeLayout rules. A
        // rule value of 0 removes top and right alignment, and -1 turns on left and bottom
        // alignment, with an 8 dp margin.
        View locationButton = mapFragment.getView().findViewById(2);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();
        // position on left bottom
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        rlp.setMargins(App.dpToPx(8), 0, 0, App.dpToPx(8));

        // Second call to initCustomers. This is the one that actually places markers, because mMap
        // is now set.
        initCustomers();
    }


    /**
     * The raw and device markers are created together on the first position update and are moved
     * on later updates.
     */
    private Marker mLastLocationMarkerRaw = null;
    private Marker mLastLocationMarkerDevice = null;


    /**
     * @param latDegRaw   latitude in degree
     * @param lngDegRaw   longitude in degree
     * @param latDegDevice
     * @param lngDegDevice
     * @param timeMillis  time stamp
     */
    public void updateMapViewWithPosition(final double latDegRaw, final double lngDegRaw,final double latDegDevice, final double lngDegDevice, final long timeMillis) {
        // Can be called from any thread, because all map work is posted to the UI thread. On the
        // first call, when both markers are null, it creates a blue device marker and a green raw
        // marker and zooms to the raw point. If mMap is still null, nothing is created and the
        // next call tries again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("TAG", "onLocationChanged");

                LatLng latLngRaw = new LatLng(latDegRaw, lngDegRaw);
                LatLng latLngDevice = new LatLng(latDegDevice, lngDegDevice);

                if (mLastLocationMarkerRaw == null && mLastLocationMarkerDevice == null) {
                    if(mMap != null){
                        // 1st location
                        mLastLocationMarkerDevice = mMap.addMarker(new MarkerOptions()

                                .position(latLngDevice)
                                .title("title_device")

                                .icon(BitmapDescriptorFactory
                                        .defaultMarker(BitmapDescriptorFactory.HUE_BLUE))
                        );

                        mLastLocationMarkerDevice.showInfoWindow();

                        mLastLocationMarkerRaw = mMap.addMarker(new MarkerOptions()
                                .position(latLngRaw)
                                .title("title_wls")
                                .icon(BitmapDescriptorFactory
                                                .defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                        mLastLocationMarkerRaw.showInfoWindow();


                        // zoom to the current location
                        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLngRaw, 15f));
                    }

                } else {
                    // other locations
                    mLastLocationMarkerRaw.setPosition(latLngRaw);
                    mLastLocationMarkerDevice.setPosition(latLngDevice);
                }
                // Sets both titles to the fix time formatted HH:mm:ss in the default time zone;
                // for example an evening fix might show "time: 18:04:09". The device marker's info
                // window is the one shown.
                if(mLastLocationMarkerRaw != null && mLastLocationMarkerDevice != null){
                    SimpleDateFormat DATE_SDF = new SimpleDateFormat("HH:mm:ss");
                    String formattedDate = DATE_SDF.format(new Date(timeMillis));
                    mLastLocationMarkerDevice.setTitle("time: "+formattedDate);
                    mLastLocationMarkerDevice.showInfoWindow();
                    mLastLocationMarkerRaw.setTitle("time: "+formattedDate);
                    mLastLocationMarkerDevice.showInfoWindow();
                }
            }
        });
    }


    /**
     * Rebuilds all customer markers from a fresh async Customer query and then sets up the
     * marker-click and search handlers. It returns at once while the map is not ready. Example:
     * with owner string "1-4" owners becomes [1, 4]; with no SetInfo it becomes [1].
     */
    private void initCustomers() {
        if (mMap == null)
            return;
        SetInfo setInfo = App.getSetInfo();
        if (owners != null)
            owners.clear();
        if (setInfo != null) {
            if (setInfo.get_ownerNum() != null) {
                // Integer.valueOf throws on a part that is not a number, and that exception is not
                // caught here.
                String[] ownersStr = setInfo.get_ownerNum().split("-");
                for (int i = 0; i < ownersStr.length; i++) {
                    owners.add(Integer.valueOf(ownersStr[i]));
                }
            }
        } else{
            owners.add(1);
        }
        SQLite.select().from(Customer.class).async().queryListResultCallback(new QueryTransaction.QueryResultListCallback<Customer>() {
            @Override
            public void onListQueryResult(QueryTransaction transaction, List<Customer> tResult) {
                // Replaces the whole list, so model-listener updates from before this point are
                // overwritten by the fresh query.
                customers = (ArrayList<Customer>) tResult;
                if (markers != null && markers.size() > 0) {
                    // remove all existing markers from the map and the list
                    int i = 0;
                    // Always removes index 0 while the list is not empty, so every old marker is
                    // taken off the map before new ones are drawn.
                    while (i < markers.size()) {
                        markers.get(i).remove();
                        markers.remove(i);
                    }
                }
                // adding markers by looping inside customers list
                for (int i = 0; i < customers.size(); i++) {
                    // Customers without a position are dropped from the list. i-- makes the loop
                    // check the element that moved into the freed index; example: [A without
                    // position, B] removes A and then checks B at index 0.
                    if (customers.get(i).hasPosition()) {
                        try {

                            String ActicLine = App.getSetInfo().get_ActiveLine();
                            if (customers.get(i).AccessLine_ != null) {
                                String s = customers.get(i).AccessLine_.trim().replace("[", "").toString().replace("]", "");

                                if (s.contains(" ")) {
                                    s = s.replace(" ", "");
                                }
                                Log.i("dcasfsdfsdfds", s);
                                String[] Line = s.split(",");
                                for (int j = 0; j < Line.length; j++) {
                                    // Same bracket-stripping and split as the model listener: "[1,
                                    // 3]" matches active line "3". A customer whose AccessLine_ is
                                    // null gets no marker but stays in the list for search.
                                    if (Line[j].equals(ActicLine)) {

                                        Marker marker = mMap.addMarker(new MarkerOptions().position(customers.get(i).getPosition()));
                                        marker.setTag(customers.get(i));
                                        markers.add(marker);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }

                    } else {
                        customers.remove(i);
                        i--;
                    }


                }

                // implementing onMarkerClick in case of having lat and lng.
                mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(final Marker marker) {
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
                        openBottmSheet((Customer) marker.getTag());
                        return true;
                    }
                });

                // implementing onQueryTextListener
                final SearchView searchView = findViewById(R.id.searchView);
                // The suggestions adapter starts with an empty cursor with an "_id" and a "Moname"
                // column. onQueryTextChange swaps in a new filtered cursor on each keystroke.
                final SimpleCursorAdapter simpleCursorAdapter = new SimpleCursorAdapter(MapsActivity.this, android.R.layout.simple_list_item_1, new MatrixCursor(new String[]{"_id", "Moname"}), new String[]{"_id", "Moname"}, new int[]{0, android.R.id.text1}, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
                searchView.setSuggestionsAdapter(simpleCursorAdapter);

                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // The typed text goes through App.replaceChars before matching. Matching
                        // is a plain case-sensitive contains on the customer name, and each match
                        // becomes a row of Shmo and name.
                        newText = App.replaceChars(newText);
                        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "Moname"});
                        for (int i = 0; i < customers.size(); i++) {
                            if (customers.get(i).getMoname().contains(newText)) {
                                cursor.addRow(new Object[]{customers.get(i).getShmo(), customers.get(i).getMoname()});
                            }
                        }
                        simpleCursorAdapter.changeCursor(cursor);
                        return true;
                    }
                });

                searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                    @Override
                    public boolean onSuggestionSelect(int position) {
                        return false;
                    }

                    @Override
                    public boolean onSuggestionClick(int position) {
                        // Reads the Shmo from column 0 of the chosen row and animates to that
                        // customer at zoom 15.5. Returning false lets the SearchView carry on with
                        // its default handling of the click.
                        MatrixCursor matrixCursor = (MatrixCursor) simpleCursorAdapter.getItem(position);
                        int id = matrixCursor.getInt(0);
                        for (int i = 0; i < customers.size(); i++) {
                            if (customers.get(i).getShmo() == id) {
                                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(customers.get(i).getPosition(), 15.5f));
                                break;
                            }
                        }
                        return false;
                    }
                });
            }
        }).execute();
    }

    /**
     * onVisitsClick and the three handlers below take a View, which matches the form of onClick
     * handlers named in a layout. The visits list opens without an access check.
     */
    public void onVisitsClick(View v) {
        Intent intent = new Intent(this, VisitsActivity.class);
        startActivity(intent);
    }


    /**
     * Opens the receipts list only when "hasAccessPishDaryaft" is true, and shows a toast
     * otherwise.
     */
    public void onDaryaftsClick(View v) {
        Boolean Flag = App.sp.getBoolean("hasAccessPishDaryaft", false);
        Log.i("sfvserwrwe", Flag.toString());
        if (Flag == true) {
            Intent intent = new Intent(this, PishDaryaftsActivity.class);
            startActivity(intent);
        } else {
            Toast.makeText(this, "شما به دریافت ها دسترسی ندارید", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Opens the products screen in "show" mode, passed as the intent type, only with pre-invoice
     * access.
     */
    public void onProductsClick(View v) {
        Boolean Flag = App.sp.getBoolean("hasAccessPishFactor", false);
        if (Flag == true) {
            Intent intent = new Intent(this, ProductActivity.class);
            intent.setType("show");
            startActivity(intent);
        } else {
            Toast.makeText(this, "شما به محصولات دسترسی ندارید", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request 54: onActivityResult reloads markers and settings only when that screen returns
     * RESULT_OK.
     */
    public void onCustomersClick(View v) {
        Intent intent = new Intent(this, CustomersActivity.class);
        startActivityForResult(intent, 54);
    }

    /**
     * Hides the bottom sheet and the close layout together; openBottmSheet shows both of them.
     */
    public void onOutBottomSheetClick(View v) {
        // change the state of the bottom sheet
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetCloseLayout.setVisibility(View.GONE);
    }

    /**
     * Draws a 160×80 dp marker image: the name in black, right-aligned at the top, the absolute
     * balance in small grey text on the left, and two coloured badges on the right. Example: at
     * density 2 the canvas is 320×160 px with a 20 px margin.
     */
    private Bitmap createBitmap(Customer customer) {
        String name = customer.getMoname();
        boolean enabled = customer.Active;
        double mande = Math.abs(customer.getMan());
        int w = App.dpToPx(160), h = App.dpToPx(80);
        int margin = App.dpToPx(10), padding = App.dpToPx(4);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dialog_center);
        bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        paint.setTypeface(FontManager.instance().getTypeface());
        paint.setColor(Color.BLACK);
        paint.setTextSize(App.convertSpToPixels(16));
        Rect bounds = new Rect();
        paint.getTextBounds(name, 0, name.length(), bounds);
        // The name's baseline is half its text height plus the margin. topText keeps that value,
        // and the second row's y positions are measured from it.
        canvas.drawText(name, w - bounds.width() - margin, bounds.height() / 2 + margin, paint);
        int topText = bounds.height() / 2 + margin;

        String price = NumberFormat.getInstance().format(mande) + "";
        paint.setTextSize(App.convertSpToPixels(8));
        paint.getTextBounds(price, 0, price.length(), bounds);
        paint.setColor(Color.GRAY);
        canvas.drawText(price, margin, topText + margin + bounds.height() + padding, paint);

        paint.setTextSize(App.convertSpToPixels(10));
        paint.setColor(Color.WHITE);
        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
        String status = "";
        // The balance sign picks the badge: zero or positive is red debtor, negative is green
        // creditor, the same rule as the bottom sheet.
        if (customer.getMan() >= 0.0) {
            rectPaint.setColor(ContextCompat.getColor(this, R.color.myRed));
            status = "بدهکار";
        } else {
            rectPaint.setColor(ContextCompat.getColor(this, R.color.myGreen));
            status = "بستانکار";
        }
        paint.getTextBounds(status, 0, status.length(), bounds);
        canvas.drawRect(w - margin - bounds.width() - padding, topText + margin + padding, w - margin + padding, topText + bounds.height() + margin + margin, rectPaint);
        canvas.drawText(status, w - margin - bounds.width(), topText + margin + bounds.height() + padding, paint);
        // The second badge is shifted left by the first badge's text width plus one margin, so the
        // two badges sit side by side from the right edge.
        int right = bounds.width() + margin;

        if (enabled) {
            rectPaint.setColor(ContextCompat.getColor(this, R.color.myBlue));
            status = "فعال";
        } else {
            rectPaint.setColor(ContextCompat.getColor(this, R.color.myYellow));
            status = "غیرفعال";
        }

        paint.getTextBounds(status, 0, status.length(), bounds);
        canvas.drawRect(w - margin - bounds.width() - padding - right, topText + margin + padding, w - margin + padding - right, topText + bounds.height() + margin + margin, rectPaint);
        canvas.drawText(status, w - margin - bounds.width() - right, topText + margin + bounds.height() + padding, paint);

        return bmp;
    }

    /**
     * The back button asks first instead of going back. "Yes" dismisses the dialog and finishes
     * every activity in the task; "No" passes a null listener.
     */
    @Override
    public void onBackPressed() {
        MyAppDialog dialog = new MyAppDialog(this);
        dialog.setMyTitle("خروج از برنامه").setText("آیامیخواهید از برنامه خارج شوید؟");
        dialog.setPosotive("بله", new MyDialogOnClickListener() {
            @Override
            public void onClick(Dialog dialog, Activity activity) {
                dialog.dismiss();
                ActivityCompat.finishAffinity(MapsActivity.this);
                finish();
            }
        });
        dialog.setNegative("خیر", null);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Order matters: the poll stops, then the GpsChecker reference and the Customer listener
        // are released, and only then does the activity finish destroying.
        stop();
        GpsChecker.instance(App.context).setActivity(null);
        DirectModelNotifier.get().unregisterForModelChanges(Customer.class, modelChangedListener);
        // The static labels are cleared only if they still point to this instance's views, so a
        // newer instance that already set them keeps its own labels.
        if (locTime == findViewById(R.id.locDate))
            locTime = null;
        if (locChangeTime == findViewById(R.id.locChangeDate))
            locChangeTime = null;
        super.onDestroy();
    }

    /**
     * Set in onCreate. The same object has to be passed to unregister in onDestroy for the removal
     * to match.
     */
    private DirectModelNotifier.ModelChangedListener<Customer> modelChangedListener;

    /**
     * Runs for every returning screen, not only request 87. It re-reads all stored messages to set
     * the unread card and the forced-update flag. With exactly one line it then picks the
     * first line, saves it and returns early, so the access colours and the request-specific
     * branches below are skipped in that case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean flagg_4 = false;
        List<NewMassage> data22 = SQLite.select().from(NewMassage.class).queryList();
        for (NewMassage newMassage : data22
        ) {
            if (newMassage.getReadmaassage() == false) {
                flagg_4 = true;
            }
            if (newMassage.getForcedUpdate() == true)
                App.sp.edit().putBoolean("Forceupdate", true).apply();

        }
        if (flagg_4 == true) {

            cardmain2.setVisibility(View.VISIBLE);
        } else
            cardmain2.setVisibility(View.GONE);
        // With exactly one line, it is saved as active, the header shows "Company - Line" (or just
        // the line name), and the method returns.
        List<DTOLine> dtoLine = App.getSetInfo().getMyLines();
        if (dtoLine.size() == 1) {
            SetInfo setIn = App.getSetInfo();
            setIn.set_ActiveLine(dtoLine.get(0).LineID + "");
            App.setSetInfo(setIn);
            String name = "";
            if (theCompany != null)
                name = theCompany.getName() + " - ";
            name += dtoLine.get(0).Name;
            companyName.setText(name);
            return;
        }

        // Greys or blackens the receipts and products shortcuts again, so access that changed in
        // settings shows up without restarting.
        boolean Flagpishdary = App.sp.getBoolean("hasAccessPishDaryaft", false);
        boolean FlagPishFactor = App.sp.getBoolean("hasAccessPishFactor", false);
        if (!Flagpishdary) {
            daryafts.setTextColor(Color.parseColor("#8A95A1"));
        } else {
            daryafts.setTextColor(Color.parseColor("#000000"));

        }

        if (!FlagPishFactor) {
            mah.setTextColor(Color.parseColor("#8A95A1"));
        } else {
            mah.setTextColor(Color.parseColor("#000000"));
        }


        // Request 8325 restarts the GpsChecker. Request 87 with flag 1 reopens the line picker
        // when there are several lines. Request 87 with flag 2, or a successful request 54,
        // reloads the markers and settings. Checking 8325 first means it wins whatever the flag
        // holds.
        if (requestCode == 8325) {
            GpsChecker.instance(this).restart();
        } else if (FlagChangeInSetting == 1 && requestCode == 87) {

            if (dtoLine.size() > 1) {
                selectLine();
            }
        } else if (FlagChangeInSetting == 2 && requestCode == 87) {
            initCustomers();
            checkSettings(null);
        } else if (resultCode == RESULT_OK && requestCode == 54) {
            initCustomers();
            checkSettings(null);
        }

    }

}
