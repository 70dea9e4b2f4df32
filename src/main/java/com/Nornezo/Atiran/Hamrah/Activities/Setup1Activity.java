/*
 * Collects the server address, activation code and device serial on the first setup screen,
 * converts their digits to ASCII, stores them in the App-wide SetInfo record and on disk, then
 * asks the server to activate the device. On startup, onCreate fetches and caches a push
 * registration token if none is stored yet. It also requests read access to external storage,
 * creating the main app folder once access is granted (or straight away on API 22 and below). It
 * then pre-fills the fields from any existing SetInfo. checkActivation runs only after
 * ActivateTablet reports Status 1 with a non-null Result, and its onResult opens LoginActivity and
 * closes this screen.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import ir.atitec.everythingmanager.manager.FontManager;

import java.io.File;

public class Setup1Activity extends AppCompatActivity {
    /**
     * Bound in onCreate; cpuID holds the device serial, which starts as getUniqueID and is
     * replaced by any stored SetInfo serial.
     */
    EditText serverAdress,activationCode,cpuID;
    Button activeBtn;
    ServerMethods serverMethods=new ServerMethods();
    /**
     * Reassigned on every activate click, either to the App-wide record or to a new record with id
     * 1.
     */
    SetInfo sI;
    /**
     * Push registration token; the default "Nothing" read from preferences means none is stored
     * yet, and the async token callback overwrites it.
     */
    String AppId="";




    /**
     * Maps Arabic-Indic digits (U+0660–U+0669) and Extended Arabic-Indic digits (U+06F0–U+06F9) to
     * ASCII '0'–'9' and leaves every other char and the length unchanged. Subtracting (block start
     * − '0') shifts a digit onto its ASCII twin: 0x06F3 − (0x06F0 − 0x30) = 0x33, which is '3'.
     * Empty input gives an empty string, and null throws NullPointerException at number.length().
     */
    public static String arabicToDecimal(String number) {
        char[] chars = new char[number.length()];
        for(int i=0;i<number.length();i++) {
            char ch = number.charAt(i);
            if (ch >= 0x0660 && ch <= 0x0669)
                ch -= 0x0660 - '0';
            else if (ch >= 0x06f0 && ch <= 0x06F9)
                ch -= 0x06f0 - '0';
            chars[i] = ch;
        }
        return new String(chars);
    }



    /**
     * True only when READ_EXTERNAL_STORAGE is already granted; onCreate prompts for it only when
     * this returns false.
     */
    private boolean checkIfAlreadyhavePermission() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the prompt issued in onCreate, and other codes are ignored. On
        // grant, the folder goes under the external storage root, whereas the pre-API-23 branch in
        // onCreate puts it under the public Pictures directory.
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, as when the request is interrupted, is treated the
                // same as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    String folder_main = App.getMainFolder();

                    File f = new File(Environment.getExternalStorageDirectory(), folder_main);
                    // mkdirs also creates any missing parent directories.
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                } else {
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Shows a full-screen, non-cancelable dialog with a transparent window background. Because
     * back presses and outside taps do not dismiss it, the view with id close is the only way to
     * close it.
     */
    public void ShowNewFeatures(Activity context){
        Dialog Dia=new Dialog(context);
        Dia.setCancelable(false);
        View view= LayoutInflater.from(context).inflate(R.layout.dia_newfeatures,null,false);
        Dia.setContentView(view);
        Dia.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        Dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ConstraintLayout close;
        close=view.findViewById(R.id.close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dia.dismiss();
            }
        });

        Dia.show();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup1);
        // Preferences file appidfolder keeps the token across launches. A "Nothing" result means
        // no token has been saved yet, so the token request is repeated on every launch until one
        // succeeds.
        SharedPreferences shp = getSharedPreferences("appidfolder", Context.MODE_PRIVATE);
        AppId= shp.getString("AppId", "Nothing");
        if (AppId.equals("Nothing")) {
            // getToken completes asynchronously, so AppId can still be "Nothing" while the rest of
            // onCreate runs and when the user first clicks.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // On failure nothing is stored, so the next onCreate asks again.
                            if (!task.isSuccessful()) {
                                Log.i("vbsbsfbsdfbndn", "FCM registration token failed", task.getException());
                                return;
                            }

                            // Get new FCM registration token
                            String token = task.getResult();
                            AppId = token;
                            SharedPreferences shp = getSharedPreferences("appidfolder", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = shp.edit();
                            editor.putString("AppId", token).apply();
                            Log.i("vbsbsfbsdfbndn", "FCM registration token received");
                        }
                    });

        }

        // Runtime permissions apply from API 23; on older versions the permission is granted at
        // install time, so the folder is created directly.
        if (Build.VERSION.SDK_INT > 22) {
            if (checkIfAlreadyhavePermission()) {
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        } else {
            String folder_main = App.getMainFolder();

            File f = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), folder_main);
            if (!f.exists()) {
                f.mkdirs();
            }
        }


        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        GpsChecker.instance(this).setActivity(this);


        serverAdress = findViewById(R.id.serverEditText);
        activationCode = findViewById(R.id.editText4);
        cpuID = findViewById(R.id.cpuId);
        // The fresh identifier is set first, and an existing SetInfo then overwrites it, so a
        // previously saved serial wins.
        cpuID.setText(getUniqueID());
        if (App.getSetInfo() != null) {
            activationCode.setText(App.getSetInfo().get_actCode());
            cpuID.setText(App.getSetInfo().get_DevSerial());
            serverAdress.setText(App.getSetInfo().get_serverAdd());
        }

        activeBtn = findViewById(R.id.activeBtn);
        activeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing the App-wide record makes a second activation update the same record
                // instead of creating another.
                SetInfo sI2 = App.getSetInfo();
                if (sI2 == null) {
                    sI = new SetInfo();
                    sI.setId(1);
                } else sI = sI2;

                // All three fields must be non-empty; otherwise only the fill-in toast is shown
                // and nothing is saved or sent.
                if (serverAdress.getText() != null
                        && activationCode.getText() != null
                        && cpuID.getText() != null
                        && !serverAdress.getText().toString().equals("")
                        && !activationCode.getText().toString().equals("")
                        && !cpuID.getText().toString().equals("")
                ) {

                    // Each value goes through arabicToDecimal and then
                    // Setup3Activity.getRighFormat before it is stored, so Persian digits typed by
                    // the user are stored as ASCII.
                    sI.set_serverAdd(Setup3Activity.getRighFormat(arabicToDecimal(serverAdress.getText().toString())));
                    sI.set_actCode(Setup3Activity.getRighFormat(arabicToDecimal(activationCode.getText().toString())));
                    sI.set_serverAdd(Setup3Activity.getRighFormat(arabicToDecimal(serverAdress.getText().toString())));
                    sI.set_DevSerial(Setup3Activity.getRighFormat(arabicToDecimal(cpuID.getText().toString())));
                    // The record is saved before the server call, so the entered values persist
                    // even if activation fails.
                    App.setSetInfo(sI);
                    sI.save();

                    ProgressDialog p = MyAppDialog.showWaitProgressWithCancel(Setup1Activity.this);
                    serverMethods.setProgressDialog(p);
                    // The code and serial sent are recomputed from the fields with the same two
                    // conversions, not read back from sI.
                    serverMethods.ActivateTablet(Setup3Activity.getRighFormat(arabicToDecimal(activationCode.getText().toString())), Setup3Activity.getRighFormat(arabicToDecimal(cpuID.getText().toString())), new OnServerResult<String>() {
                        @Override
                        public void onResult(AtiranResult<String> data) {
                            // Status 1 with a non-null Result is the only success path; any other
                            // reply shows the invalid code or serial toast. Whatever Boolean
                            // checkActivation returns, its onResult opens LoginActivity, and
                            // finish removes this screen from the back stack.
                            if (data.Result != null && data.Status == 1)
                                ServerMethods.checkActivation(Setup1Activity.this, true,true, new OnServerResult<Boolean>() {
                                    @Override
                                    public void onResult(AtiranResult<Boolean> data) {
                                        startActivity(new Intent(Setup1Activity.this, LoginActivity.class));
                                        finish();
                                    }

                                    @Override
                                    public void onFail(ResponseStatus rs, Context context) {

                                    }

                                    @Override
                                    public void onFail(ResponseStatus rs) {

                                    }
                                });
                            else
                                Toast.makeText(getApplicationContext(), "کدفعالسازی یا سریال دستگاه نامعتبر است", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFail(ResponseStatus rs) {
                            // nullObject and timeout share the connectivity or server address
                            // message, notAcceptable gets the invalid activation code message, and
                            // every other status gets a generic server error.
                            if (rs == ResponseStatus.nullObject || rs == ResponseStatus.timeout) {
                                Toast.makeText(Setup1Activity.this, "وضعیت اینترنت خود را کنترل کنید و یا آدرس سرور نامعتبر است!", Toast.LENGTH_LONG).show();
                            } else if (rs == ResponseStatus.notAcceptable) {
                                Toast.makeText(Setup1Activity.this, "کد فعالسازی نامعتبر است!", Toast.LENGTH_LONG).show();
                            } else
                                Toast.makeText(Setup1Activity.this, "خطا در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    Toast.makeText(Setup1Activity.this, "لطفا فیلدهای خالی را پر کنید", Toast.LENGTH_LONG).show();
                }
            }
        });

    }



    /**
     * From API 29 it returns ANDROID_ID; on earlier versions it prefers the telephony device ID
     * and falls back to ANDROID_ID when that is null.
     */
    public String getUniqueID() {
        String id;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephony.getDeviceId() != null) {
                id = mTelephony.getDeviceId();
            } else {
                id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        return id;

    }
}
