/*
 * Opens an edit form for an existing customer, pre-filled from the local Customer row whose Shmo
 * equals the given id, and sends the edited values with ServerMethods.EditCustomer. The
 * constructor looks up the row and keeps its Shmo in shopId. The positive button then checks the
 * fields, builds a TabletCustomer carrying that shopId, and dismisses only when the server reports
 * success. If no row matches, the fields start empty and shopId stays 0.
 */
package com.Nornezo.Atiran.Hamrah.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.TabletCustomer;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class AddCustomerDialog_Edit extends MyAppDialog {
    private Activity activity;
    EditText name;
    EditText tell1;
    EditText tell2;
    EditText cell;
    EditText address;
    EditText sharh;
    public EditText melli_code;

    /**
     * Holds zero until a matching row is found; it is the customer key sent back with the edit.
     */
    int shopId = 0;

    public AddCustomerDialog_Edit(final Context context, int Id) {
        super(context);
        activity = (Activity) context;
        setContentView(R.layout.add_customer_dialog_edit);

        // The DBFlow query runs synchronously on the thread that builds the dialog, and only the
        // first row of the result is used below.
        List<Customer> ss = SQLite.select().from(Customer.class).where(Customer_Table.Shmo.eq(Id)).queryList();

        Log.i("svdsvsvsd", ss.toString());

        name = findViewById(R.id.name);
        tell1 = findViewById(R.id.tell);
        tell2 = findViewById(R.id.tell2);
        cell = findViewById(R.id.cell);
        address = findViewById(R.id.address);
        sharh = findViewById(R.id.sharh);
        melli_code = findViewById(R.id.melli_code);

        if (ss.size() > 0) {
            Customer ssvc = ss.get(0);
            shopId = ssvc.getShmo();
            // Each field is filled only when its stored value is non-empty. If one of these
            // getters returned null, isEmpty would throw and the constructor would not finish. The
            // sharh field is never pre-filled.
            if (!ssvc.getMoname().isEmpty())
                name.setText(ssvc.getMoname());

            if (!ssvc.getTel1().isEmpty())
                tell1.setText(ssvc.getTel1());
            if (!ssvc.getTel2().isEmpty())
                tell2.setText(ssvc.getTel2());
            if (!ssvc.getCell().isEmpty())
                cell.setText(ssvc.getCell());
            if (!ssvc.getCode().isEmpty())
                melli_code.setText(ssvc.getCode());
            if (!ssvc.getAddress().isEmpty())
                address.setText(ssvc.getAddress());

        }

        setMyTitle("ویرایش مشتری");
        setText("لطفا مشخصات مشتری را ویرایش کنید.");
        setPosotive("ثبت", new MyDialogOnClickListener() {
            @Override
            public void onClick(final Dialog dialog, Activity activity) {
                TabletCustomer c = new TabletCustomer();

                // Uses the same required-field order as the add form: name, then at least one
                // phone, then address.
                if (!hasText(name)) {
                    toast(context, "نام مشتری را وارد کنید");
                    return;
                } else if (!hasText(tell1) && !hasText(tell2) && !hasText(cell)) {
                    toast(context, "شماره تماس مشتری را وارد کنید");
                    return;
                } else if (!hasText(address)) {
                    toast(context, "آدرس مشتری را وارد کنید");
                    return;
                }

                c.name = getText(name).replace("ک", "ك").replace("ی", "ي");
                c.setTell1(getText(tell1));
                c.setTell2(getText(tell2));
                c.setCell(getText(cell));
                // Carries the key found in the constructor; when no row matched, this is 0.
                c.setShmo(shopId);
                c.setMelli_code("");
                c.setAddress(getText(address).replace("ک", "ك").replace("ی", "ي"));
                c.sharh = getText(sharh).replace("ک", "ك").replace("ی", "ي");
                c.melli_code = getText(melli_code);
                Log.i("SDVsbvzsb", c.toString());

                ServerMethods.setProgressDialog(MyAppDialog.showSendProgress(context));
                ServerMethods.EditCustomer(c, new OnServerResult<Boolean>() {
                    @Override
                    public void onResult(AtiranResult<Boolean> data) {
                        // Dismisses only on Status 1 with a true Result; otherwise the form stays
                        // open with the edits intact.
                        if (data.Status == 1 && data.Result) {
                            toast(context, "اطلاعات مشتری ویرایش شد و در انتظار تایید مدیر می باشد.");
                            dialog.dismiss();
                        } else
                            toast(context, "خطا در ویرایش مشتری!");
                    }
                });
            }
        });

        setNegative("لغو", null);
    }

    /**
     * e must not be null; any characters, including spaces only, count as text.
     */
    private boolean hasText(EditText e) {
        return e.getText() != null && e.getText().length() > 0;
    }


    /**
     * Returns an empty string for a null view or empty text; otherwise it returns the output of
     * App.replaceChars.
     */
    private String getText(TextView e) {
        if (e != null && e.getText() != null && e.getText().length() != 0)
            return App.replaceChars(e.getText().toString());
        else return "";
    }
}
