/*
 * Shows a title-less dialog with an on-screen CustomKeyboard for typing an amount into the value
 * field. Hardware key-ups listed in App.keyCodes go to the keyboard handler, except back, which
 * closes the dialog. Tapping the submit button or the submit icon sends the typed text, unparsed
 * and possibly empty, to OnResultReady and dismisses the dialog. canShow is a static flag shared
 * by every instance; it is set to true on dismiss, and this class never sets it to false.
 */
package com.Nornezo.Atiran.Hamrah.fragments;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.util.CustomKeyboard;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;

public class GetAmountDialog {

    TextView value;
    NumberFormat format;
    CustomKeyboard customKeyboard;
    Button submitValueBtn;
    public static Boolean canShow = true;

    public void initialDialog(final Context mContext, final OnResultReady onResultReady) {
            format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(0);
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

            final Dialog dialog = new Dialog(mContext){
                // Hardware keys are routed to the on-screen keyboard handler
                @Override
                public boolean onKeyUp(int keyCode, KeyEvent event) {
                    if (App.keyCodes.contains(keyCode)) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            onBackPressed();
                        } else {
                            Log.i("vdsvsdvdsv", String.valueOf(value.getText().toString()));
                            Log.i("vdsvsdvdsv", String.valueOf(keyCode));
                            Log.i("vdsvsdvdsv", String.valueOf(customKeyboard.getAlternateBtn().toString()));
                            // The last argument tells the handler whether the keyboard's alternate
                            // button is something other than "/".
                            CustomKeyboard.handleKey(value, keyCode, (customKeyboard.getAlternateBtn() != "/"));
                        }
                    }
                    return super.onKeyUp(keyCode, event);
                }
            };

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.get_amount_tablet);
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


            dialog.show();
            // Built only after show(), once the dialog's content view exists to host the keyboard.
            customKeyboard = new CustomKeyboard<>(dialog, true);
            customKeyboard.setAlternateBtn("00");
        FontManager.instance().setTypefaceImmediate(dialog.getWindow().getDecorView());
            format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        submitValueBtn=(Button)dialog.findViewById(R.id.submitValueBtn);
            value = (TextView) dialog.findViewById(R.id.value);

            imm.hideSoftInputFromWindow(value.getWindowToken(), 0);

            LinearLayout submitOrderIconButton = (LinearLayout)dialog.findViewById(R.id.submitOrderIcon);


        // Runs on every dismissal, whether from submit, back or an outside tap.
        dialog.setOnDismissListener(dialog1 -> {
            canShow=true;
        });

        submitValueBtn.setOnClickListener(v->{
                // With a null callback, submit does nothing, and the dialog stays open.
                if (onResultReady!=null){
                    onResultReady.onResult(value.getText().toString());
                    dialog.dismiss();
                }
        });

            // The icon area reuses the button's click, so both submit paths share one handler.
            submitOrderIconButton.setOnClickListener(v-> {
                submitValueBtn.performClick();
            });

    }



    public interface OnResultReady {
        void onResult(String result);
    }
}
