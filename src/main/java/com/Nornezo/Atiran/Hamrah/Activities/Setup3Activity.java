package com.Nornezo.Atiran.Hamrah.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.util.SetInfoHelper;

import ir.atitec.everythingmanager.manager.FontManager;

/**
 * Third setup screen, after the manager's settings sync in Setup2Activity: the lines, owners,
 * warehouses and carrier of this device are chosen from the synced company data and saved in the
 * settings row, then login opens.
 */
public class Setup3Activity extends AppCompatActivity {

    SetInfoHelper helper;
    Button acceptBtn;

    /**
     * Cleans what the user typed for a server address, activation code or device serial: spaces
     * go, and a leading "http://" or "https://" and trailing "/" are dropped, because the address
     * is stored as host[:port] and ServerMethods adds "http://" and the service path itself.
     * For example " http://192.168.1.5:8080/ " gives "192.168.1.5:8080".
     */
    public static String getRighFormat(String text) {
        String result = text.trim().replaceAll("\\s", "");
        String lower = result.toLowerCase();
        if (lower.startsWith("http://"))
            result = result.substring("http://".length());
        else if (lower.startsWith("https://"))
            result = result.substring("https://".length());
        while (result.endsWith("/"))
            result = result.substring(0, result.length() - 1);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup3);

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());

        // The helper shows the current choice on the four views and opens a choice on a tap.
        helper = new SetInfoHelper();
        helper.initSetInfo(this, R.id.setupLines, R.id.setupOwners, R.id.setupAnbars, R.id.setupCarrier);

        acceptBtn = findViewById(R.id.setupAcceptBtn);
        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved, and the user stays here, until all four are chosen.
                if (!helper.setInfoes())
                    return;
                startActivity(new Intent(Setup3Activity.this, LoginActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Setup2Activity finished itself when it opened this screen, so Back returns to it
        // explicitly.
        startActivity(new Intent(this, Setup2Activity.class));
        finish();
    }
}
