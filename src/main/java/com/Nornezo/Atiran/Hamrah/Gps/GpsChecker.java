package com.Nornezo.Atiran.Hamrah.Gps;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;

/**
 * Keeps the device's current position for the whole process. It listens to the GPS and network
 * providers of the LocationManager, with the update time (sp "timeF", seconds) and smallest
 * displacement (sp "displacement", metres) the server set. While an activity is held and location
 * is off, it asks the user to turn it on; the location settings screen is opened with request
 * code {@link #REQUEST_CHECK_SETTINGS}, and the activity calls {@link #restart()} on its result.
 */
public class GpsChecker implements LocationListener {

    public static final int REQUEST_CHECK_SETTINGS = 8325;
    /** A fix this much newer replaces the current one even if less accurate. */
    private static final long NEWER_MILLIS = 2 * 60 * 1000;

    private static GpsChecker instance;

    private final Context context;
    private final LocationManager locationManager;
    private Activity activity;
    private Location mCurrentLocation;
    private boolean listening = false;
    private boolean asked = false;

    private GpsChecker(Context context) {
        this.context = context.getApplicationContext();
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        start();
    }

    public static synchronized GpsChecker instance(Context context) {
        // One per application object (a new one only when the application was created anew).
        if (instance == null || instance.context != context.getApplicationContext())
            instance = new GpsChecker(context);
        return instance;
    }

    /**
     * The activity that may show the "turn location on" prompt; null lets it go.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
        if (activity != null) {
            start();
            askForLocationIfOff();
        }
    }

    /**
     * Listens afresh (e.g. after the user came back from the location settings, or when no fix
     * came).
     */
    public void restart() {
        if (listening) {
            locationManager.removeUpdates(this);
            listening = false;
        }
        asked = false;
        start();
        askForLocationIfOff();
    }

    /**
     * The latest fix, or null when none came yet.
     */
    public Location getmCurrentLocation() {
        // Picks up a permission granted since the last try.
        start();
        return mCurrentLocation;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void start() {
        if (listening || locationManager == null || !hasPermission())
            return;
        int timeF = App.sp != null ? App.sp.getInt("timeF", 0) : 0;
        int displacement = App.sp != null ? App.sp.getInt("displacement", 0) : 0;
        long minTime = timeF > 0 ? timeF * 1000L : 0;
        float minDistance = displacement > 0 ? displacement : 0;
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!locationManager.getAllProviders().contains(provider))
                    continue;
                locationManager.requestLocationUpdates(provider, minTime, minDistance, this, Looper.getMainLooper());
                listening = true;
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null)
                    onLocationChanged(last);
            }
        } catch (SecurityException e) {
            Log.e("GpsChecker", "location permission: " + e.getMessage());
        }
    }

    private boolean isLocationOn() {
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Once per restart, and only while an activity is held.
     */
    private void askForLocationIfOff() {
        final Activity held = activity;
        if (held == null || asked || isLocationOn() || held.isFinishing())
            return;
        asked = true;
        new MyAppDialog(held)
                .setMyTitle("روشن کردن مکان")
                .setText("برای ادامه کار موقعیت مکانی خود را روشن کنید!")
                .setPosotive("تنظیمات", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity a) {
                        if (dialog != null)
                            dialog.dismiss();
                        held.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CHECK_SETTINGS);
                    }
                })
                .setNegative("بعدا")
                .show();
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (isBetter(location, mCurrentLocation))
            mCurrentLocation = location;
    }

    private static boolean isBetter(Location location, Location current) {
        if (current == null)
            return true;
        long delta = location.getTime() - current.getTime();
        if (delta > NEWER_MILLIS)
            return true;
        if (delta < -NEWER_MILLIS)
            return false;
        // Within two minutes of each other: the more accurate one, or the newer one unless it is
        // much less accurate.
        float accuracyLoss = (location.hasAccuracy() ? location.getAccuracy() : Float.MAX_VALUE)
                - (current.hasAccuracy() ? current.getAccuracy() : Float.MAX_VALUE);
        return accuracyLoss <= 0 || delta > 0 && accuracyLoss < 200;
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
        asked = false;
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        askForLocationIfOff();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
