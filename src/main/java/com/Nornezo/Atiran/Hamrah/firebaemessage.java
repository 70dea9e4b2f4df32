package com.Nornezo.Atiran.Hamrah;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.Nornezo.Atiran.Hamrah.Models.ModelDataFirebaseMassage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

/**
 * Push receiver. Every message must carry a notification whose body is JSON for
 * ModelDataFirebaseMassage.
 */
public class firebaemessage extends FirebaseMessagingService {
    static String CHANNEL_ID="CHANNEL_ID_Hamrah";
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        RemoteMessage.Notification notif=message.getNotification();
        Gson g=new Gson();
        ModelDataFirebaseMassage Temp=g.fromJson(notif.getBody(),ModelDataFirebaseMassage.class);

        CreateNofication(Temp.Title,Temp.Message);

        // Forceupdate is only ever set to true in this class, so once set it stays set.
        if (Temp.IsForce)
            App.sp.edit().putBoolean("Forceupdate",true).apply();

    }
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // Each new token replaces AppId, and the topic subscription is repeated for it.
        SharedPreferences sp= getSharedPreferences("appidfolder",0);
        sp.edit().putString("AppId",s).apply();
        FirebaseMessaging.getInstance().subscribeToTopic("AllDeviceHamrah").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {

                // The flag is set only on success. A failed subscription leaves it as it was.
                if (task.isSuccessful())
                    getSharedPreferences("appidfolder",0)
                            .edit().putBoolean("AllDeviceHamrah",true).apply();


            }
        });

    }
    void CreateNofication(String Title,String Msg){
            try {
                // From Android 8 a channel must exist before posting. Creating one with an
                // existing ID keeps the existing channel rather than adding a second.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = getString(R.string.channel_name);
                    String description = getString(R.string.channel_description);

                    int importance = NotificationManager.IMPORTANCE_DEFAULT;
                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                    channel.enableLights(true);
                    channel.setLightColor(Color.BLUE);
                    channel.enableVibration(true);
                    channel.setDescription(description);

                    NotificationManager notificationManager = getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);
                }
                RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.layout_notif_collaps);
                RemoteViews notificationExpandedLayout = new RemoteViews(getPackageName(), R.layout.layout_notif_expanded);

                int Icon=R.drawable.refactor;
                if (getPackageName().equals("com.Nornezo.Atiran.Hamrah2"))
                    Icon=R.drawable.hmplus;

                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setSmallIcon(Icon)
                        .setContentTitle(Title)
                        .setContentText(Msg)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT);
                Notification notf=builder.build();

                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                // The fixed ID 3 makes each new notification replace the previous one.
                notificationManager.notify(3, notf);
            }catch (Exception e){

            }
    }


}
