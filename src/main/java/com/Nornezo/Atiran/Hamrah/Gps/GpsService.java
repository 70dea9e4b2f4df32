package com.Nornezo.Atiran.Hamrah.Gps;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import com.Nornezo.Atiran.Hamrah.Activities.NewVisitActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.MapsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.AtiranLocation;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;

/**
 * Sends the device's position to the server every sp "timeF" seconds (ten minutes while unset),
 * while sp "sendLoc" is on. A fix the server does not take is queued with App.saveLocation; after
 * one it takes, the queue is sent too. Runs in the foreground from Android O.
 */
public class GpsService extends Service {

    private static final String CHANNEL_ID = "GpsService";
    private static final int NOTIFICATION_ID = 8326;
    private static final long DEFAULT_PERIOD_MILLIS = 10 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            sendLocation();
            handler.postDelayed(this, period());
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        startInForeground();
        GpsChecker.instance(this);
        handler.postDelayed(sendTask, period());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startInForeground();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sendTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private static long period() {
        int timeF = App.sp.getInt("timeF", 0);
        return timeF > 0 ? timeF * 1000L : DEFAULT_PERIOD_MILLIS;
    }

    private void startInForeground() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "موقعیت مکانی", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("آتیران همراه")
                .setContentText("ارسال موقعیت مکانی")
                .setOngoing(true)
                .build();
        try {
            ServiceCompat.startForeground(this, NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
        } catch (RuntimeException e) {
            // No location permission yet: a location service may not run in the foreground.
            Log.e("GpsService", "startForeground: " + e.getMessage());
            stopSelf();
        }
    }

    private void sendLocation() {
        if (!App.sp.getBoolean("sendLoc", false) || App.getSetInfo() == null)
            return;
        Location location = GpsChecker.instance(this).getmCurrentLocation();
        if (location == null)
            return;
        final AtiranLocation atiranLocation = new AtiranLocation();
        atiranLocation.setLatitude((float) location.getLatitude());
        atiranLocation.setLongitude((float) location.getLongitude());
        atiranLocation.setDT(NewVisitActivity.getEpochDate());
        ServerMethods.Set_DeviceLocation(atiranLocation, new OnServerResult<String>() {
            @Override
            public void onResult(AtiranResult<String> data) {
                if (data != null && data.Result != null && data.Result.equals("true")) {
                    MapsActivity.refreshLocTime(true, true);
                    App.writeToFile("\nLocation OK:" + data.Result + " " + atiranLocation.DT + " " + atiranLocation.getLatitude() + " - " + atiranLocation.getLongitude(), App.context);
                    App.sendOldLocations(false);
                } else {
                    App.writeToFile("\nLocation NOK: " + (data == null ? null : data.Result) + "\n" + atiranLocation.DT + "\n" + atiranLocation.getLatitude() + " - " + atiranLocation.getLongitude(), App.context);
                    App.saveLocation(atiranLocation);
                }
            }

            @Override
            public void onFail(ResponseStatus rs) {
                App.writeToFile("Location Fail: " + rs + "\n" + atiranLocation.DT + "\n" + atiranLocation.getLatitude() + " - " + atiranLocation.getLongitude(), App.context);
                App.saveLocation(atiranLocation);
            }
        });
    }
}
