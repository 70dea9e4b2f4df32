/*
 * Builds and shows a dialog for entering a POS payment: amount, tracking number and bank. It
 * follows the same flow as the check dialog: prefill from an existing PishDaryaftPos, validate on
 * submit, write into that object or a new one, pass it to OnPosReady with action 1, then dismiss.
 * The bank is matched and stored by its Rdf, and its Name is also copied. This class has its own
 * static canShow flag that keeps a second dialog from showing while one is open.
 */
package com.Nornezo.Atiran.Hamrah.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.Adapters.MySpinnerAdapter;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Bank;
import com.Nornezo.Atiran.Hamrah.Models.fdb.PishDaryaftPos;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.util.CustomKeyboard;
import com.Nornezo.Atiran.Hamrah.util.NumberTextWatcherForThousand;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AddPosDialog {
    public EditText price = null, peygiri = null;
    /**
     * Separate from AddCheckDialog.canShow, so a POS dialog and a check dialog can be open at the
     * same time.
     */
    public static Boolean canShow = true;
    private int RdfBank;
    private PishDaryaftPos selectedPos;
    Spinner bankSpinner;
    List<Bank> banks;
    Currency currency;
    NumberFormat format;
    CustomKeyboard customKeyboard;

    public void initialDialog(PishDaryaftPos pos, Context mContext, OnPosReady onPosReady) {

        format = NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        format.setMaximumFractionDigits(0);

        final Dialog dialog = new Dialog(mContext);

        dialog.requestWindowFeature(1);
        mContext.getResources().getBoolean(R.bool.isTablet);
        dialog.setContentView(R.layout.dialog_pos);
        dialog.getWindow();
        if (canShow) {
            canShow = false;
            dialog.show();

        }

        price = dialog.findViewById(R.id.price);
        peygiri = dialog.findViewById(R.id.peygiri);

        bankSpinner = (Spinner) dialog.findViewById(R.id.bankSpinner);
        Button submit = (Button) dialog.findViewById(R.id.submit);

        price.addTextChangedListener(new NumberTextWatcherForThousand(price));

        price.requestFocus();

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.bankSpinnerIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankSpinner.performClick();
            }
        });
        // Spinner positions index this list directly, because the labels below are added in the
        // same order.
        banks = App.getAllBanks();
        ArrayList<String> banksArray = new ArrayList<>();
        for (Bank b : banks) {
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
            peygiri.setText(pos.ShomarePeygiri + "");
            price.setText(pos.price.toString());
            int i = 0;
            for (Bank b : banks) {

                // Selects the first bank whose Rdf matches the payment's stored PosBankRdf; with
                // no match the spinner keeps its default selection.
                if (b.Rdf == pos.PosBankRdf) {
                    bankSpinner.setSelection(i);
                    break;
                }
                i++;
            }
        } else {
            price.setText(format.format(0));
        }

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                canShow = true;
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Long price_txt = 0L;
                try {
                    // Commas are removed before parsing; on a parse failure the amount stays 0 and
                    // the check below rejects it.
                    price_txt = Long.valueOf(AddPosDialog.this.price.getText().toString().replace(",", ""));
                } catch (Exception exception) {
                    Log.i("sdbsdbmsb", exception.getMessage());
                }

                String peygiri_txt = peygiri.getText().toString();

                // Requires a positive price, a non-empty tracking number and at least one bank.
                if (price_txt > 0 && !App.isEmpty(peygiri_txt) && !banks.isEmpty()) {

                    // Editing mutates the caller's object; otherwise a new payment is created.
                    if (pos == null) {
                        selectedPos = new PishDaryaftPos();
                    } else {
                        selectedPos = pos;
                    }
                    selectedPos.price = price_txt;
                    selectedPos.ShomarePeygiri = peygiri_txt;
                    // Rdf and Name are both taken from the same selected bank, so they stay
                    // consistent with each other.
                    selectedPos.PosBankRdf = banks.get(RdfBank).Rdf;
                    selectedPos.PosName = banks.get(RdfBank).Name;
                    // Dismisses only when a callback is supplied.
                    if (onPosReady != null) {
                        onPosReady.onResult(selectedPos, 1);
                        dialog.dismiss();
                    }


                } else {


                    Toast.makeText(mContext, "مقادير پوز نامعتبر است!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        price.requestFocus();
        // For a new payment, clears the formatted zero so the amount field starts empty.
        if (pos == null) {
            price.setText("");

        }

    }


    /**
     * Callback for the finished payment; this class always passes action 1.
     */
    public interface OnPosReady {
        void onResult(PishDaryaftPos selectedPos, int action);
    }
}
