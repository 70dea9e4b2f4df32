/*
 * Builds the new-customer form, collects its fields into a TabletCustomer and sends it with
 * ServerMethods.AddCustomer. The positive button's handler runs the whole path: required-field
 * checks, text normalisation, number parsing, an optional location lookup and then the server
 * call. It stops with a toast at the first failure. The birth-date field is filled through a
 * Persian date picker: showDatePicker opens it on the field's current value, and onDateSet writes
 * the chosen date back as year/month/day text. The context passed in must be an Activity, because
 * it is cast on entry and later supplies the picker's fragment manager.
 */
package com.Nornezo.Atiran.Hamrah.Dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Gps.GpsChecker;
import com.Nornezo.Atiran.Hamrah.Models.fdb.TabletCustomer;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.server.AtiranResult;
import com.Nornezo.Atiran.Hamrah.server.OnServerResult;
import com.Nornezo.Atiran.Hamrah.server.ServerMethods;
import com.Nornezo.Atiran.Hamrah.util.CalendarTool;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.DateTime;

public class AddCustomerDialog extends MyAppDialog implements DatePickerDialog.OnDateSetListener {
    private Activity activity;
    EditText name;
    EditText tell1;
    EditText tell2;
    EditText cell;
    EditText address;
    EditText sharh;
    public EditText melli_code, tablo, owners_count, sabeghe, yakhchal_count, metraj_yakhchal, metraj_shop;
    public TextView birth_date;
    public CheckBox estijari, sendLocation;

    public AddCustomerDialog(final Context context) {
        super(context);
        activity = (Activity) context;
        setContentView(R.layout.add_customer_dialog);
        name = findViewById(R.id.name);
        tell1 = findViewById(R.id.tell);
        tell2 = findViewById(R.id.tell2);
        cell = findViewById(R.id.cell);
        address = findViewById(R.id.address);
        sharh = findViewById(R.id.sharh);
        melli_code = findViewById(R.id.melli_code);
        tablo = findViewById(R.id.tablo);
        owners_count = findViewById(R.id.owners_count);
        sabeghe = findViewById(R.id.sabeghe);
        yakhchal_count = findViewById(R.id.yakhchal_count);
        metraj_yakhchal = findViewById(R.id.metraj_yakhchal);
        metraj_shop = findViewById(R.id.metraj_shop);
        birth_date = findViewById(R.id.birth_date);
        estijari = findViewById(R.id.estijari);
        sendLocation = findViewById(R.id.sendLocation);

        // Tapping the date text opens the picker seeded with whatever date the text already shows.
        birth_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(birth_date);
            }
        });

        setMyTitle("مشتری جدید");
        setText("لطفا مشخصات مشتری را وارد کنید.");
        setPosotive("ثبت", new MyDialogOnClickListener() {
            @Override
            public void onClick(final Dialog dialog, Activity activity) {
                TabletCustomer c = new TabletCustomer();

                // Checks run in order and stop at the first failure: a name, then at least one of
                // the three phone fields, then an address. The sharh, tablo, birth date,
                // melli_code and numeric fields may all be left empty.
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

                // After getText's processing, Persian keheh and yeh are swapped for their Arabic
                // forms in name, address, sharh and tablo. Phone numbers, birth_date and
                // melli_code do not get this swap.
                c.name = getText(name).replace("ک", "ك").replace("ی", "ي");
                c.setTell1(getText(tell1));
                c.setTell2(getText(tell2));
                c.setCell(getText(cell));
                c.setAddress(getText(address).replace("ک", "ك").replace("ی", "ي"));
                c.sharh = getText(sharh).replace("ک", "ك").replace("ی", "ي");
                c.estijari = estijari.isChecked();
                c.tablo = getText(tablo).replace("ک", "ك").replace("ی", "ي");
                c.birth_date = getText(birth_date);
                c.melli_code = getText(melli_code);
                // One bad number field aborts the submit with a toast before any location or
                // server work. For example, "12a" in sabeghe stops it even when the other fields
                // are valid, and so does a value beyond int range such as 99999999999.
                try {
                    c.owners_count = getTextNumber(owners_count);
                    c.sabeghe = getTextNumber(sabeghe);
                    c.yakhchal_count = getTextNumber(yakhchal_count);
                    c.metraj_shop = getTextNumber(metraj_shop);
                    c.metraj_yakhchal = getTextNumber(metraj_yakhchal);
                } catch (NumberFormatException ex) {
                    toast(context, "مقادیر عددی را به درستی وارد کنید");
                    return;
                }

                // The location is taken first from GpsChecker's current fix, then from App's last
                // known location. If both are null, the customer is not sent. With the box
                // unchecked, no coordinates are set at all.
                if (sendLocation.isChecked()) {
                    Location l = GpsChecker.instance(getContext()).getmCurrentLocation();
                    if (l != null) {
                        c.setLat((float) l.getLatitude());
                        c.setLng((float) l.getLongitude());
                    } else if (App.getLastLocation() == null) {
                        toast(context, "موقعیت مکانی دریافت نشده!");
                        return;
                    } else {
                        c.setLat(App.getLastLocation().getLatitude());
                        c.setLng(App.getLastLocation().getLongitude());
                    }
                }

                ServerMethods.setProgressDialog(MyAppDialog.showSendProgress(context));
                ServerMethods.AddCustomer(c, new OnServerResult<Boolean>() {
                    @Override
                    public void onResult(AtiranResult<Boolean> data) {
                        // Success needs both Status 1 and a true Result. Only then is the form
                        // dismissed, so after any failure the entered data stays in place for
                        // another attempt.
                        if (data.Status == 1 && data.Result) {
                            toast(context, "اطلاعات مشتری ثبت شد و در انتظار تایید مدیر می باشد.");
                            dialog.dismiss();
                        } else
                            toast(context, "خطا در ایجاد مشتری!");
                    }
                });
            }
        });

        setNegative("لغو", null);
    }

    /**
     * Assumes e is non-null; any characters, including spaces only, count as text.
     */
    private boolean hasText(EditText e) {
        return e.getText() != null && e.getText().length() > 0;
    }


    /**
     * Returns an empty string for a null view or empty text, so callers can chain replace without
     * null checks. Otherwise the text goes through App.replaceChars first.
     */
    private String getText(TextView e) {
        if (e != null && e.getText() != null && e.getText().length() != 0)
            return App.replaceChars(e.getText().toString());
        else return "";
    }

    /**
     * Missing or empty text gives 0, so blank optional counts are sent as zero. Other text goes to
     * Integer.parseInt and may throw NumberFormatException, which the submit handler catches.
     */
    private int getTextNumber(EditText e) {
        if (e != null && e.getText() != null && e.getText().length() != 0)
            return Integer.parseInt(e.getText().toString());
        else return 0;
    }

    /**
     * If the text holds a "/", it is read as an Iranian year/month/day. For example, "1370/5/12"
     * splits into 1370, 5 and 12. The date is converted to Gregorian, the "/" is swapped for "-"
     * so DateTime can parse it, and it is moved to noon of that day. Otherwise the picker opens on the
     * current time. Fewer than three parts, or parts that are not numbers, throw.
     */
    public void showDatePicker(TextView src) {
        String date = src.getText().toString();
        long time = System.currentTimeMillis();
        if (date.contains("/")) {
            CalendarTool c = new CalendarTool();
            String[] dateParams = date.split("/");
            c.setIranianDate(Integer.parseInt(dateParams[0]), Integer.parseInt(dateParams[1]), Integer.parseInt(dateParams[2]));
            DateTime dsf = new DateTime(StringUtils.join(c.getGregorianDate().split("/"), "-"));
            time = dsf.plusHours(12).getMillis();

        }
        PersianCalendar persianCalendar = new PersianCalendar(time);
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(this, persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(), persianCalendar.getPersianDay());
        // The picker reports back through onDateSet because this dialog is passed as its listener.
        // It is shown on the Activity captured in the constructor.
        datePickerDialog.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Adds one to monthOfYear, so a picker month of 4 is written as 5. The result is the
        // year/month/day form that showDatePicker splits on "/" when the picker is reopened.
        String dateString = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
        birth_date.setText(dateString);
    }
}
