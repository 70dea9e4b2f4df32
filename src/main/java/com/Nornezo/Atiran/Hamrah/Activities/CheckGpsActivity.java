/*
 * Holds the user on a dialog that cannot be cancelled until the GPS provider is on, then finishes.
 * The dialog's button finishes at once if GPS is already on; otherwise it opens the system
 * location settings with request code 12. On return, onActivityResult and onStart check the
 * provider again, and either one dismisses the dialog and closes the screen.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.R;

public class CheckGpsActivity extends AppCompatActivity {
    MyAppDialog md;
    int x = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_gps);
        showGpsDialog();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, so if GPS is already on, the dialog is shown and
        // dismissed at once. It runs again when the user comes back from settings.
        if(App.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)&&x==0) {
            if(md!=null){
                md.dismiss();
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 12:
                if (App.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    // md is set here, because only the dialog's button starts request 12.
                    md.dismiss();
                    finish();
                }
                break;
        }
    }

    private void showGpsDialog() {
        md = new MyAppDialog(CheckGpsActivity.this)
                .setMyTitle("روشن کردن مکان")
                .setText("برای ادامه کار موقعیت مکانی خود را روشن کنید!")
                .setPosotive("خب", new MyDialogOnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, Activity activity) {
                        if (App.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            md.dismiss();
                            finish();
                        } else {
                            Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(viewIntent, 12);
                        }
                    }
                });
        // With both flags off, back presses and outside touches cannot close the dialog; its
        // button is the only way out.
        md.setCanceledOnTouchOutside(false);
        md.setCancelable(false);
        md.show();
    }
}
