/*
 * Dialog-like screen built entirely from intent extras: each title, text, edit field or button
 * appears only when its extra is present. Button actions cannot travel in an intent, so callers
 * set them through the static setters before launching. The static instance lets those wrapped
 * callbacks reach the live activity. A "cancelable" extra of false makes Back do nothing.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Nornezo.Atiran.Hamrah.Dialogs.MyDialogOnClickListener;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

public class MyDialogActivity extends AppCompatActivity {
    /**
     * Points at the latest created dialog from the end of its onCreate until its onDestroy; null
     * when none is alive.
     */
    private static MyDialogActivity instance;
    private static View.OnClickListener onPosotiveListener;
    private static View.OnClickListener onNegetiveListener;
    private boolean cancelable = true;

    /**
     * A null listener makes the button just close the live dialog; otherwise the listener gets a
     * null view and the current instance, which may itself be null.
     */
    public static void setOnPosotiveListener(final MyDialogOnClickListener listener) {
        onPosotiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    if (instance != null)
                        instance.finish();
                } else {
                    listener.onClick(null, instance);
                }
            }
        };
    }

    public static void setOnNegetiveListener(final MyDialogOnClickListener listener) {
        onNegetiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    if (instance != null)
                        instance.finish();
                } else {
                    listener.onClick(null, instance);
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydialog);

        // The activity must be started with an extras bundle, since every value below is read from
        // it.
        Bundle b = getIntent().getExtras();
        String title = b.getString("title", null);
        String text = b.getString("text", null);
        String edit = b.getString("edit", null);
        String hint = b.getString("hint", null);
        String posotive = b.getString("posotive", null);
        String negetive = b.getString("negetive", null);
        // 0 leaves the layout's own input type on the edit field.
        int input = b.getInt("input", 0);
        cancelable = b.getBoolean("cancelable", true);

        if (title != null) {
            TextView titleView = findViewById(R.id.dialogTitle);
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (text != null) {
            TextView titleView = findViewById(R.id.dialogText);
            titleView.setVisibility(View.VISIBLE);

            titleView.setText(text);
        }
        if (edit != null) {
            TextView titleView = findViewById(R.id.dialogEditText);
            titleView.setVisibility(View.VISIBLE);

            titleView.setText(edit);
            if (hint != null) {
                titleView.setHint(hint);
            }
            if (input != 0) {
                titleView.setInputType(input);
            }
        }
        if (posotive != null) {
            Button titleView = findViewById(R.id.dialogYesButton);
            titleView.setVisibility(View.VISIBLE);

            titleView.setText(posotive);
            // Static listeners outlive a dialog, so one set for an earlier dialog still applies
            // here unless replaced before launch.
            if (onPosotiveListener != null)
                titleView.setOnClickListener(onPosotiveListener);
            else titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (negetive != null) {
            Button titleView = findViewById(R.id.dialogNoButton);
            titleView.setVisibility(View.VISIBLE);

            titleView.setText(negetive);
            if (onNegetiveListener != null)
                titleView.setOnClickListener(onNegetiveListener);
            else
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        }

        FontManager.instance().setTypeface((ViewGroup) findViewById(R.id.parent));
        // Set last, so a listener fired earlier would still see the previous dialog or null.
        instance = this;
    }

    @Override
    public void onBackPressed() {
        if (cancelable)
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The check stops an older dialog's late destruction from clearing a newer dialog's
        // reference.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }
}
