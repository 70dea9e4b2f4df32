package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.Nornezo.Atiran.Hamrah.App;

/**
 * An on/off setting kept in App.sp as a boolean under prefName, where the screens read it (for
 * example "discountApply" and "jozChange" in AddOrderDetailDialog). Each change is written at
 * once.
 */
public class CheckPrefItem extends PrefItem {

    private final String prefName;
    private final boolean defaultValue;
    private CheckBox theCheck;

    public CheckPrefItem(Activity activity, String prefName, boolean defaultValue, String title) {
        super(activity, "CheckPrefItem_" + prefName, title);
        this.prefName = prefName;
        this.defaultValue = defaultValue;
        // Called after prefName and defaultValue are assigned, because getEditables() reads both.
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        if (editables == null) {
            editables = new View[1];
            theCheck = new CheckBox(activity);
            theCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            theCheck.setChecked(App.sp.getBoolean(prefName, defaultValue));
            theCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    App.sp.edit().putBoolean(prefName, isChecked).commit();
                }
            });
            editables[0] = theCheck;
        }
        return editables;
    }
}
