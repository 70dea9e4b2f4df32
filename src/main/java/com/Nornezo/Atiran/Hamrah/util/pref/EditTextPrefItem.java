package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Nornezo.Atiran.Hamrah.App;

/**
 * A number setting typed into a field and kept in App.sp as an int under prefName, for example
 * "PrintCount", which PrintTestActivity reads with the same default. inputType is an
 * android.text.InputType value (2 is TYPE_CLASS_NUMBER). Every valid number typed is written at
 * once; an empty or unreadable field leaves the stored value as it was.
 */
public class EditTextPrefItem extends PrefItem {

    private final String prefName;
    private final int defaultValue;
    private final int inputType;
    private EditText theEdit;

    public EditTextPrefItem(Activity activity, String prefName, int defaultValue, int inputType, String title) {
        super(activity, "EditTextPrefItem_" + prefName, title);
        this.prefName = prefName;
        this.defaultValue = defaultValue;
        this.inputType = inputType;
        // Called after the fields are assigned, because getEditables() reads them.
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        if (editables == null) {
            editables = new View[1];
            theEdit = new EditText(activity);
            theEdit.setLayoutParams(new LinearLayout.LayoutParams(App.dpToPx(100), LinearLayout.LayoutParams.WRAP_CONTENT));
            theEdit.setGravity(Gravity.CENTER);
            theEdit.setInputType(inputType);
            theEdit.setText(String.valueOf(App.sp.getInt(prefName, defaultValue)));
            // Added after the initial text, so showing the stored value writes nothing.
            theEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        int value = Integer.parseInt(App.convertToEnglishDigits(s.toString()).trim());
                        App.sp.edit().putInt(prefName, value).commit();
                    } catch (NumberFormatException e) {
                        // Empty or not a number yet: keep the stored value.
                    }
                }
            });
            editables[0] = theEdit;
        }
        return editables;
    }
}
