package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A setting row that is a single action button; its label and click action are set after
 * construction.
 */
public class ButtonSetPrefItem extends PrefItem {

    private Button theButton;

    public ButtonSetPrefItem(Activity activity, String prefName, String title) {
        super(activity, "ButtonSetPrefItem_" + prefName, title);
        // Builds the button so setTextAndListener can be used right after construction.
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        if (editables == null) {
            editables = new View[1];
            theButton = new Button(activity);
            theButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            editables[0] = theButton;
        }
        return editables;
    }

    public ButtonSetPrefItem setTextAndListener(String buttonText, View.OnClickListener listener) {
        theButton.setText(buttonText);
        theButton.setOnClickListener(listener);
        return this;
    }
}
