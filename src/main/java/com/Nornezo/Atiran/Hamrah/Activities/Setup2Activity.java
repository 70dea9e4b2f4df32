/*
 * Second setup step: checks an administrator password with the server and, on success, pulls the
 * initial settings before moving to Setup3Activity. The click handler converts the typed digits
 * with Setup1Activity.arabicToDecimal, shows a wait dialog handed to serverMethods, and calls
 * IsAdmin. Only a Result of exactly "true" starts Syncer.startSyncSettings, whose callback moves
 * on only when it receives a non-null object. Back navigation reopens Setup1Activity instead of
 * just closing this screen.
 */
package com.Nornezo.Atiran.Hamrah.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.Nornezo.Atiran.Hamrah.Dialogs.MyAppDialog;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.Syncer;
import com.Nornezo.Atiran.Hamrah.util.Updatable;

import ir.atitec.everythingmanager.manager.FontManager;

public class Setup2Activity extends AppCompatActivity {

    EditText password;
    Button imManagerBtn;
    ServerMethods serverMethods=new ServerMethods();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup2);

        FontManager.instance().setTypefaceImmediate(getWindow().getDecorView());
        GpsChecker.instance(this).setActivity(this);


        password=findViewById(R.id.serverEditText);

        imManagerBtn=findViewById(R.id.imManagerBtn);
        imManagerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String p = password.getText().toString();
                p = Setup1Activity.arabicToDecimal(p);
                // A one-element array lets the anonymous callback store the reply, since locals
                // captured by an inner class must be effectively final.
                final String[] ans = new String[1];
                ProgressDialog pr=MyAppDialog.showWaitProgressWithCancel(Setup2Activity.this);
                serverMethods.setProgressDialog(pr);
                serverMethods.IsAdmin(p, new OnServerResult<String>() {
                    @Override
                    public void onResult(AtiranResult<String> data) {
                        ans[0] = data.Result;

                        // The comparison is exact and case-sensitive, so "True" or " true" counts
                        // as a wrong password.
                        if (ans[0].equals("true")){
                            Syncer.startSyncSettings(Setup2Activity.this, new Updatable() {
                                @Override
                                public void onUpdate(Object p1) {
                                    // A null update means the settings sync failed; the user stays
                                    // on this screen and can press the button again.
                                    if (p1 == null)
                                        Toast.makeText(getApplicationContext(), "خطا در دریافت تنظیمات اولیه", Toast.LENGTH_SHORT).show();
                                    else {
                                        startActivity(new Intent(Setup2Activity.this,Setup3Activity.class));
                                        finish();
                                    }
                                }
                            });
                        }
                        else
                            Toast.makeText(getApplicationContext(),"رمز وارد شده نامعتبر است",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFail(ResponseStatus rs) {
                        // nullObject and timeout share the connectivity message, exception gets
                        // the server error, notAcceptable gets the invalid password message, and
                        // any other status shows nothing.
                        if (rs == ResponseStatus.nullObject || rs == ResponseStatus.timeout) {
                            Toast.makeText(Setup2Activity.this, "وضعیت نت خود را کنترل کنید و یا آدرس سرور نامعتبر است!", Toast.LENGTH_LONG).show();
                        }else if (rs == ResponseStatus.exception)
                            Toast.makeText(Setup2Activity.this, "خطا در ارتباط با سرور!", Toast.LENGTH_LONG).show();
                        else if (rs == ResponseStatus.notAcceptable) {
                            Toast.makeText(Setup2Activity.this,"رمز نامعتبر است!",Toast.LENGTH_LONG).show();
                        }
                    }
                });

            }
        });


    }

    @Override
    public void onBackPressed() {
        // Starting Setup1Activity and finishing this one means back always leads to the first
        // setup screen, even when it is no longer on the back stack.
        startActivity(new Intent(this,Setup1Activity.class));
        finish();
    }
}
