/*
 * Launch screen that stops at once on phones when the build is tablet-only, pings two GPS
 * broadcast receivers, and looks for installed location-faking apps before doing anything else. If
 * one is found, the screen stays open showing an error; otherwise location and then phone-state
 * permission are asked for, and the app moves on to setup or login. Both permission requests share
 * request code 443, so every answer comes back through onRequestPermissionsResult. That callback
 * carries the chain forward until both are granted and gotoNextActivity runs. Setup is chosen over
 * login from the stored SetInfo.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.BuildConfig;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.Gps.GpsControllerReceiver;
import com.Nornezo.Atiran.Hamrah.Gps.GpsReciever;
import com.Nornezo.Atiran.Hamrah.Gps.GpsService;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * True only when GET_ACCOUNTS is granted; no request is made here.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The isTablet resource value decides the device class; throwing here ends the app before
        // any layout is set.
        if (BuildConfig.justTablet && !this.getResources().getBoolean(R.bool.isTablet)) {
            throw new RuntimeException("Phone Devices Are Not Supported!");
        }
        setContentView(R.layout.activity_main);
        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        Log.e("GPS", "Send BroadCast From Main");
        // Explicit-component intents, so each broadcast reaches only the named receiver class.
        sendBroadcast(new Intent(this, GpsControllerReceiver.class));
        sendBroadcast(new Intent(this, GpsReciever.class));
        Log.i("FAKE", "Before Check");
        // On a detected faking app no permission is requested and no navigation happens.
        if (hasFakeGps()) {
            Log.i("FAKE", "Has Fake");
            TextView errorText = (TextView) findViewById(R.id.errorText);
            errorText.setText(R.string.fakeGpsError);
        } else {
            Log.i("FAKE", "No Fake");
            // The && short-circuits, so phone state is only requested once location is already
            // granted. This keeps a single system dialog on screen at a time; the rest of the
            // chain continues in onRequestPermissionsResult.
            if (getLocationPermission() && getPhoneStatePermission())
                gotoNextActivity();
            else
                Toast.makeText(this, "لطفا به برنامه اجازه مکانیابی را بدهید!", Toast.LENGTH_SHORT).show();

        }
    }


    public boolean hasFakeGps() {
        String[] targetPackages = new String[]{
                "com.incorporateapps.fakegps.fre", "com.incorporateapps.fakegps",
                "com.blogspot.newapphorizons.fakegps", "com.fakegps.mock", "com.usefullapps.fakegpslocationpro",
                "fake.gps.location", "com.dreams.studio.apps.fake.gps.loaction.changer", "com.rosteam.gpsemulator",
                "com.idans.locationfaker", "com.dreams.studio.apps.location.changer.fake.gps", "com.lkr.fakelocation",
                "lame.game.fakeGPS", "com.ashensoftware.android.fakemygps", "a1brains.com.fakegps"

        };
        // Matching is by exact package name via contains, a linear scan over the fixed names.
        ArrayList<String> tragetList = new ArrayList<>();
        for (String pack : targetPackages) {
            tragetList.add(pack);
        }
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            Log.i("FAKE", "Package: " + packageInfo.packageName);
            // The first installed package found in the list ends the scan with true; for example
            // an installed "com.lkr.fakelocation" returns at once.
            if (tragetList.contains(packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    private void gotoNextActivity() {
        App.sp.getBoolean("FirstLaunch", false);
        App.getSetInfo();
        final SetInfo set = App.getSetInfo();
        // Setup is required until every connection setting has been stored
        if (set == null || set.get_carrierNum() == null || set.get_ownerNum() == null || set.get_AtiranNum() == null || set.get_InventoryNum() == null || set.get_DevSerial() == null || set.get_serverAdd() == null || set.get_ActiveLine() == null) {
            // finish() removes this screen, so Back from the next screen does not return to the
            // launch checks.
            Intent intent = new Intent(this, Setup1Activity.class);
            startActivity(intent);
            finish();
            return;
        }
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    public boolean getLocationPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Location counts as granted when either fine or coarse is granted; only when both are
            // missing are both requested.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 443);
                // False means a request is pending; the outcome arrives later in
                // onRequestPermissionsResult, not here.
                return false;
            }
        }
        return true;
    }

    public boolean getPhoneStatePermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 443);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The branches read the live grant state rather than grantResults. This lets the same code
        // serve both the location request and the phone-state request.
        if (requestCode == 443) {

            // While location stays denied, and not denied permanently, the request is repeated each time an answer comes back.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Once neither rationale check is true, as after a permanent denial, nothing is
                // requested again and the screen just stays.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION))
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 443);
            } else {
                // With location granted, a missing phone-state grant triggers its request, whose
                // answer re-enters here with code 443. Navigation follows once both are granted.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    getPhoneStatePermission();
                } else gotoNextActivity();
            }

        }
    }


    private void startGpsService() {
        if (!isMyServiceRunning(GpsChecker.class)) {
            // From Android O onward a background app must use startForegroundService to start a
            // service.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(new Intent(this, GpsService.class));
            } else
                startService(new Intent(this, GpsService.class));
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every running service reported; on Android
        // O and later this list covers only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
