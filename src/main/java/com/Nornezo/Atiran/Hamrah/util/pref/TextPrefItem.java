/*
 * A settings row whose only input is a full-width, right-aligned TextView, with chainable setters
 * for its text and its view id.
 */
package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextPrefItem extends PrefItem {

    private TextView theText;

    public TextPrefItem(Activity activity, String prefName, String title) {
        super(activity, "TextPrefItem_" + prefName, title);
        // Builds theText now, so setText and setId can be chained right after construction.
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        if (editables == null) {
            editables = new View[1];
            theText = new TextView(activity);
            theText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            theText.setGravity(Gravity.RIGHT);
            editables[0] = theText;
        }
        return editables;
    }

    public TextPrefItem setText(String text) {
        theText.setText(text);
        return this;
    }

    /**
     * Returns this so a row can be created, given an id and added in one expression.
     */
    public TextPrefItem setId(int id) {
        theText.setId(id);
        return this;
    }
}
