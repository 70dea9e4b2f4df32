/*
 * Builds and shows a dialog for entering a check: amount, branch, account number, serial, due date
 * and bank. When an existing PishDaryaftGetCheck is passed, its values prefill the fields. On
 * submit the fields are validated and written into that same object, or into a new one, which is
 * passed to OnCheckReady with action 1. The static canShow flag is cleared when a dialog shows and
 * reset when it is dismissed, so a call made while one is open wires up a dialog that is never
 * shown. Clicking or focusing the due-date field opens a Persian date picker.
 */
package com.Nornezo.Atiran.Hamrah.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.Adapters.MySpinnerAdapter;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.fdb.BankName;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftGetCheck;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.util.CustomKeyboard;
import com.Nornezo.Atiran.Hamrah.util.NumberTextWatcherForThousand;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import ir.atitec.everythingmanager.manager.FontManager;
import ir.hamsaa.persiandatepicker.PersianDatePickerDialog;
import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.hamsaa.persiandatepicker.date.PersianDateImpl;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AddCheckDialog {
    /**
     * Reassigned on every initialDialog call, so these always point at the views of the most
     * recently built dialog.
     */
    public EditText price = null, shobe = null, shHesab = null, serial = null, sarResid = null;
    /**
     * Static, so it is shared by every instance; it is false while a dialog is showing and set
     * back to true by the dismiss listener.
     */
    public static Boolean canShow = true;
    /**
     * Index into banks of the current spinner selection, kept up to date by the item-selected
     * listener and read at submit.
     */
    private int RdfBank;
    private PishDaryaftGetCheck selectedCheck;
    Spinner bankSpinner;
    List<BankName> banks;
    Currency currency;
    NumberFormat format;
    CustomKeyboard customKeyboard;

    public void initialDialog(PishDaryaftGetCheck pos, Context mContext, OnCheckReady onPosReady) {

        // With no fraction digits the formatter writes whole numbers only; here it is used just
        // for the initial zero amount.
        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        format.setMaximumFractionDigits(0);

        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(1);

        mContext.getResources().getBoolean(R.bool.isTablet);
        dialog.setContentView(R.layout.dialog_check);
        // When another dialog is already open this skips show(), but every view below is still
        // looked up and wired.
        if (canShow) {
            canShow = false;
            dialog.show();

        }
        // Applies the font after setContentView, so the typeface reaches the inflated layout
        // views.
        FontManager.instance().setTypefaceImmediate(dialog.getWindow().getDecorView());


        price = dialog.findViewById(R.id.price);
        shobe = dialog.findViewById(R.id.shobe);
        shHesab = dialog.findViewById(R.id.shHesab);
        serial = dialog.findViewById(R.id.serial);
        sarResid = dialog.findViewById(R.id.sarResid);

        bankSpinner = (Spinner) dialog.findViewById(R.id.bankSpinner);
        Button submit = (Button) dialog.findViewById(R.id.submit);

        // Submit strips commas before parsing, so grouping commas in this field do not break the
        // amount.
        price.addTextChangedListener(new NumberTextWatcherForThousand(price));

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This click path writes the date as year/month/day without padding, so month 3
                // appears as "3"; the focus path below writes "03".
                PersianDatePickerDialog picker = new PersianDatePickerDialog(mContext)
                        .setPositiveButtonString("تایید")
                        .setNegativeButton("انصراف")
                        .setTodayButton("امروز")
                        .setTodayButtonVisible(true)
                        .setMinYear(-1)
                        .setMaxYear(new PersianDateImpl().getPersianYear() + 20)
                        .setMaxMonth(12)
                        .setMaxDay(30)
                        .setInitDate(new PersianDateImpl())
                        .setActionTextColor(Color.GRAY)
                        .setTitleType(2)
                        .setShowInBottomSheet(true)
                        .setListener(new PersianPickerListener() {
                            @Override
                            public void onDateSelected(PersianPickerDate persianPickerDate) {
                                sarResid.setText(persianPickerDate.getPersianYear() + "/" + persianPickerDate.getPersianMonth() + "/" + persianPickerDate.getPersianDay());
                            }


                            @Override
                            public void onDismissed() {

                            }
                        });

                picker.show();
            }
        };
        sarResid.setOnClickListener(clickListener);

        PersianCalendar calendar = new PersianCalendar();
        // Default due date is today's short Persian date; when an existing check is passed it is
        // overwritten with pos.sardate.
        sarResid.setText(calendar.getPersianShortDate());
        sarResid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // The click listener is detached while this picker is created and shown, then
                    // reattached right after, so later clicks still open the unpadded click-path
                    // picker.
                    sarResid.setOnClickListener(null);

                    PersianDatePickerDialog picker = new PersianDatePickerDialog(mContext)
                            .setPositiveButtonString("تایید")
                            .setNegativeButton("انصراف")
                            .setTodayButton("امروز")
                            .setTodayButtonVisible(true)
                            .setMinYear(-1)
                            .setMaxYear(new PersianDateImpl().getPersianYear() + 20)
                            .setMaxMonth(12)
                            .setMaxDay(30)
                            .setInitDate(new PersianDateImpl())
                            .setActionTextColor(Color.GRAY)
                            .setTitleType(2)
                            .setShowInBottomSheet(true)
                            .setListener(new PersianPickerListener() {
                                @Override
                                public void onDateSelected(PersianPickerDate persianPickerDate) {
                                    // Pads month and day below 10 with a leading zero: day 7
                                    // becomes "07", while day 12 stays "12".
                                    sarResid.setText(persianPickerDate.getPersianYear() + "/" + (persianPickerDate.getPersianMonth() < 10 ? "0" + persianPickerDate.getPersianMonth() : persianPickerDate.getPersianMonth()) + "/" + (persianPickerDate.getPersianDay() < 10 ? "0" + persianPickerDate.getPersianDay() : persianPickerDate.getPersianDay()));
                                }


                                @Override
                                public void onDismissed() {

                                }
                            });

                    picker.show();

                    sarResid.setOnClickListener(clickListener);
                }
            }
        });

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.bankSpinnerIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon forwards its tap to the spinner so the bank list opens.
                bankSpinner.performClick();
            }
        });
        // Spinner labels are added in the same order as banks, so a spinner position is also a
        // direct index into banks.
        banks = App.getAllBankNames();
        ArrayList<String> banksArray = new ArrayList<>();
        for (BankName b : banks) {
            banksArray.add(b.Name);
        }

        MySpinnerAdapter aa = new MySpinnerAdapter(mContext, R.layout.keyboard_spinner, banksArray);
        aa.setDropDownViewResource(R.layout.keyboard_spinner);
        bankSpinner.setAdapter(aa);


        bankSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                RdfBank = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapter) {

            }
        });


        if (pos != null) {
            price.setText(pos.Price.toString());

            shobe.setText(pos.Shobe + "");
            shHesab.setText(pos.ShomareHesab + "");
            serial.setText(pos.Serial + "");
            sarResid.setText(pos.sardate + "");

            int i = 0;
            // Selects the first bank whose name equals the check's BankName; with no match the
            // spinner keeps its default selection.
            for (BankName b : banks) {

                if (b.Name.equals(pos.BankName)) {
                    bankSpinner.setSelection(i);
                    break;

                }
                i++;
            }
        } else {
            // A new check first gets a formatted zero, but the code at the end of this method
            // clears it to empty.
            price.setText(format.format(0));
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Allows the next initialDialog call to show its dialog.
                canShow = true;
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays 0 when parsing fails, for example on empty text, so the zero check below
                // rejects it. Text such as "1,500,000" parses to 1500000 once the commas are
                // removed.
                Long price_txt = 0L;
                try {
                    price_txt = Long.valueOf(AddCheckDialog.this.price.getText().toString().replace(",", ""));
                } catch (Exception exception) {
                    Log.i("sdbsdbmsb", exception.getMessage());
                }
                String shobe_txt = shobe.getText().toString();
                String shHesab_txt = shHesab.getText().toString();
                String sarResid_txt = sarResid.getText().toString();
                String serial_txt = serial.getText().toString();


                // Checks run in order (amount, branch, due date, account number), and the first
                // failure shows a message and stops; the serial may be left empty.
                if (price_txt == 0) {
                    Toast.makeText(mContext, "مبلغ را وارد کنید", Toast.LENGTH_SHORT).show();
                    return;
                } else if (shobe_txt.isEmpty()) {
                    Toast.makeText(mContext, "شعبه را وارد کنید", Toast.LENGTH_SHORT).show();
                    return;
                } else if (sarResid_txt.isEmpty()) {
                    Toast.makeText(mContext, "سررسید وارد کنید", Toast.LENGTH_SHORT).show();
                    return;
                } else if (shHesab_txt.isEmpty()) {
                    Toast.makeText(mContext, "شماره حساب را وارد کنید", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Fields that reach this point are non-empty, but a parsed negative amount such as
                // "-5" passes the zero check and ends in the else branch's message.
                if (price_txt > 0 && !App.isEmpty(shobe_txt)) {

                    // When editing, the passed object is changed in place, so the caller's
                    // instance already holds the new values.
                    if (pos == null) {
                        selectedCheck = new PishDaryaftGetCheck();
                    } else {
                        selectedCheck = pos;
                    }
                    selectedCheck.Price = price_txt;
                    selectedCheck.Shobe = shobe_txt;
                    selectedCheck.sardate = sarResid_txt;
                    selectedCheck.ShomareHesab = shHesab_txt;
                    selectedCheck.Serial = serial_txt;
                    // Stores the bank's name, not its index; the name is what the prefill loop
                    // above matches on when editing.
                    selectedCheck.BankName = banks.get(RdfBank).Name;
                    // The dialog closes only when a callback is supplied; with a null callback
                    // submit leaves it open.
                    if (onPosReady != null) {
                        onPosReady.onResult(selectedCheck, 1);
                        dialog.dismiss();
                    }


                } else {


                    Toast.makeText(mContext, "مقادير پوز نامعتبر است!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Focuses the amount and, for a new check, clears the zero so typing starts from an empty
        // field.
        price.requestFocus();
        if (pos == null) {
            price.setText("");

        }

    }


    /**
     * Callback for the finished check; this class always passes action 1.
     */
    public interface OnCheckReady {
        void onResult(PishDaryaftGetCheck selectedCheck, int action);
    }

}
