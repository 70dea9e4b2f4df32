package com.Nornezo.Atiran.Hamrah.Gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import com.Nornezo.Atiran.Hamrah.Activities.CheckGpsActivity;

/**
 * Keeps GPS on for the app: whenever it finds the GPS provider off it opens CheckGpsActivity,
 * which stays until GPS is on. The first (explicit) broadcast also registers it with the
 * application for the system's "location providers changed" broadcast, so switching GPS off
 * later is caught too.
 */
public class GpsControllerReceiver extends BroadcastReceiver {

    /** The application the watching receiver is registered with. */
    private static Context registeredWith;

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        synchronized (GpsControllerReceiver.class) {
            if (registeredWith != appContext) {
                registeredWith = appContext;
                GpsControllerReceiver registered = new GpsControllerReceiver();
                ContextCompat.registerReceiver(appContext, registered,
                        new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
        LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent check = new Intent(appContext, CheckGpsActivity.class);
            check.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            appContext.startActivity(check);
        }
    }
}
