/*
 * Shows the about_dialog layout in a dialog without a title bar, then applies FontManager's
 * typeface to the window's whole view tree.
 */
package com.Nornezo.Atiran.Hamrah.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

public class AboutDialog extends Dialog {

    public AboutDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.about_dialog);

        FontManager.instance().setTypeface(getWindow().getDecorView());
    }
}
