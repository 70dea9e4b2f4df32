package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A setting row with a text and an action button beside it, e.g. a sync button with the time of
 * the last sync. Both are set after construction.
 */
public class ButtonAndTextPrefItem extends PrefItem {

    private TextView theText;
    private Button theButton;

    public ButtonAndTextPrefItem(Activity activity, String prefName, String title) {
        super(activity, "ButtonAndTextPrefItem_" + prefName, title);
        // Builds the views so setText and setButton can be used right after construction.
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        if (editables == null) {
            editables = new View[2];
            theText = new TextView(activity);
            theText.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            theText.setGravity(Gravity.RIGHT);
            theButton = new Button(activity);
            theButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            editables[0] = theText;
            editables[1] = theButton;
        }
        return editables;
    }

    public ButtonAndTextPrefItem setText(String text) {
        theText.setText(text);
        return this;
    }

    public ButtonAndTextPrefItem setButton(String label, View.OnClickListener listener) {
        theButton.setText(label);
        theButton.setOnClickListener(listener);
        return this;
    }
}
