package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.Nornezo.Atiran.Hamrah.App;

import ir.atitec.everythingmanager.manager.FontManager;

/**
 * A limit that is either off or a number, kept in App.sp as an int under prefName with 0 meaning
 * "no limit" (for example "ActsLimit", which ServerMethods.Get_CustActs sends). The checkbox shows
 * whether a limit is set; checking it or pressing the button opens a dialog for the number, and
 * unchecking it removes the limit.
 */
public class CheckWithButtonDialogPrefItem extends PrefItem {

    private final String prefName;
    private CheckBox theCheck;
    private Button theButton;
    private String dialogTitle;
    private String dialogText;
    /** Set while the checkbox is changed from code, so its listener does not react. */
    private boolean updating = false;

    public CheckWithButtonDialogPrefItem(Activity activity, String prefName, String title) {
        super(activity, "CheckWithButtonDialogPrefItem_" + prefName, title);
        this.prefName = prefName;
        // Called after prefName is assigned, because getEditables() reads it.
        loadEditables();
    }

    @Override
    public View[] getEditables() {
        if (editables == null) {
            editables = new View[2];
            theCheck = new CheckBox(activity);
            theCheck.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            theCheck.setChecked(App.sp.getInt(prefName, 0) > 0);
            theCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (updating)
                        return;
                    if (isChecked) {
                        showDialog();
                    } else {
                        App.sp.edit().putInt(prefName, 0).commit();
                    }
                }
            });
            theButton = new Button(activity);
            theButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            theButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog();
                }
            });
            editables[0] = theCheck;
            editables[1] = theButton;
        }
        return editables;
    }

    public CheckWithButtonDialogPrefItem setDialogTitle(String dialogTitle) {
        this.dialogTitle = dialogTitle;
        return this;
    }

    public CheckWithButtonDialogPrefItem setDialogText(String dialogText) {
        this.dialogText = dialogText;
        return this;
    }

    /**
     * The button's label.
     */
    public CheckWithButtonDialogPrefItem setText(String text) {
        theButton.setText(text);
        return this;
    }

    /**
     * Asks for the number, showing the stored one. A number above 0 becomes the limit, 0 or an
     * empty field removes it; cancelling keeps what was stored. The checkbox follows the stored
     * value afterwards.
     */
    private void showDialog() {
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setGravity(Gravity.CENTER);
        int current = App.sp.getInt(prefName, 0);
        if (current > 0)
            input.setText(String.valueOf(current));

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(dialogTitle)
                .setMessage(dialogText)
                .setView(input)
                .setPositiveButton("ثبت", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int value = 0;
                        try {
                            value = Integer.parseInt(App.convertToEnglishDigits(input.getText().toString()).trim());
                        } catch (NumberFormatException e) {
                            // An empty field means no limit.
                        }
                        if (value < 0)
                            value = 0;
                        App.sp.edit().putInt(prefName, value).commit();
                    }
                })
                .setNegativeButton("لغو", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updating = true;
                theCheck.setChecked(App.sp.getInt(prefName, 0) > 0);
                updating = false;
            }
        });
        dialog.show();
        FontManager.instance().setTypeface(dialog.getWindow().getDecorView());
    }
}
