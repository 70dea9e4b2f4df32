/*
 * Lists unpaid invoices (NotPaidFactor), each with an editable received amount. Each row shows the
 * invoice date, getSarDate date, invoice number, total and remaining amount. The received-amount
 * field never raises the system keyboard. When it gains focus it is stored in the static
 * NotPaidFactorsActivity.editText. Each edit is parsed into item.Daryafti, passed to
 * NewPishDaryaftActivity.addDaryaftForFactor keyed by the invoice number, and followed by
 * claculateTotalDaryaft on the context. That context must therefore be a NotPaidFactorsActivity,
 * or the cast throws.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.NewPishDaryaftActivity;
import com.Nornezo.Atiran.Hamrah.Activities.NotPaidFactorsActivity;
import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.fdb.NotPaidFactor;
import com.Nornezo.Atiran.Hamrah.R;
import com.Nornezo.Atiran.Hamrah.util.CustomKeyboard;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class NotPaidFactorAdapter extends ArrayAdapter<NotPaidFactor> {

    Context context;
    View v;
    TextView mande,mabFactor,factorDate,sarDate,shFactor;
    EditText mabDaryaft;
    NumberFormat format;
    Currency currency;

    public NotPaidFactorAdapter(Context context, int resource) {
        super(context, resource);
        this.context =  context;
        // The created keyboard object is not stored, so any effect comes only from its
        // constructor.
        new CustomKeyboard<>(context,false);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Because each call inflates a new row, the listeners below are attached to a new EditText
        // every time and never pile up on a reused view.
        v = LayoutInflater.from(context).inflate(R.layout.notpaid_factor_list_item,parent,false);
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
        FontManager.instance().setTypefaceImmediate(v);

        mande=(TextView) v.findViewById(R.id.mande) ;
        mabDaryaft= (EditText) v.findViewById(R.id.mabDaryafti);
        mabFactor=(TextView) v.findViewById(R.id.mabFactor);
        factorDate=(TextView) v.findViewById(R.id.factorDate);
        sarDate=(TextView) v.findViewById(R.id.sarDate) ;
        shFactor=(TextView) v.findViewById(R.id.shFactor);

        App.disableKeyboard(mabDaryaft);
        format= NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);

        final NotPaidFactor item=getItem(position);
        factorDate.setText(item.Date);
        sarDate.setText(item.SarDate);
        shFactor.setText(item.Shfacfo+"");


        // A null received amount is shown as "0" without touching item.Daryafti, so it stays null
        // until the user edits the field.
        if(item.Daryafti==null)
            mabDaryaft.setText("0");
        else
            mabDaryaft.setText(item.Daryafti+"");


        // setShowSoftInputOnFocus exists only from API 21. Older devices rely on
        // App.disableKeyboard alone to keep the system keyboard away.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mabDaryaft.setShowSoftInputOnFocus(false);
        }

        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus updates the shared static field. Losing focus leaves it
                // pointing at the last focused row.
                if(view.hasFocus())
                    NotPaidFactorsActivity.editText=(EditText) view;

            }
        };
        mabDaryaft.setOnFocusChangeListener(listener);

        // The watcher is added after the initial setText, so filling the field from the model does
        // not trigger an update or a total recalculation.
        mabDaryaft.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Commas and dots are stripped before parsing, so "1,250,000" becomes 1250000. Any
                // other non-digit text, or a value beyond the long range, makes Long.parseLong
                // throw NumberFormatException. Clearing the field stores 0.
                if(!editable.toString().isEmpty())
                    item.Daryafti= Long.parseLong(editable.toString().replace(",","").replace(".",""));
                else
                    item.Daryafti=0L;
                // The amount is passed on before the total is recalculated, so the activity's
                // total sees the updated value.
                NewPishDaryaftActivity.addDaryaftForFactor(item.Shfacfo,item.Daryafti);
                ((NotPaidFactorsActivity)context).claculateTotalDaryaft();
            }
        });

        // A null Total or Remain is shown as "0". Otherwise it is formatted as a whole number.
        if(item.Total!=null)
            mabFactor.setText(format.format(item.Total)+"");
        else
            mabFactor.setText("0");
        if(item.Remain!=null)
            mande.setText(format.format(item.Remain)+"");
        else
            mande.setText("0");

        return  v;
    }

}
