/*
 * Fills rows of a sales-invoice list: each getView call inflates a fresh row, stripes it by
 * position, writes four fields of the SailFactor at that position, then passes its calcMan()
 * result to color(). The row views and the formatter live in fields that each getView call
 * overwrites, so color() acts on the row built most recently and must only run after getView has
 * set them.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Models.fdb.SailFactor;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class SailFactorAdapter extends ArrayAdapter<SailFactor> {

    double bedSum = 0;
    double besSum = 0;
    TextView serial;
    TextView shobe;
    TextView bank;
    TextView mablagh;
    View v;
    LinearLayout linearLayout;
    NumberFormat format;
    Currency currency;
    Context context;
    public SailFactorAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Both branches inflate the same tablet layout, and convertView is never reused, so each
        // call inflates a new row.
        if (getContext().getResources().getBoolean(R.bool.isTablet)) {
            v = LayoutInflater.from(context).inflate(R.layout.sail_factor_list_tablet, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.sail_factor_list_tablet, parent, false);
        }

        // Even positions are white and odd ones light grey, giving striped rows.
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
        FontManager.instance().setTypefaceImmediate(v);
        TextView date = v.findViewById(R.id.date1);
        TextView date2 = v.findViewById(R.id.date2);
        serial = v.findViewById(R.id.serial);
        bank = v.findViewById(R.id.bank);
        shobe = v.findViewById(R.id.shobe);
        mablagh = v.findViewById(R.id.mablagh);


        // A maximum of zero fraction digits makes color() print whole numbers.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        Currency currency = this.currency = Currency.getInstance("IRR");
        format.setCurrency(currency);
        SailFactor sailFactor = getItem(position);
        date.setText("" + sailFactor.ShFact);
        date2.setText(sailFactor.Date);
        bank.setText(sailFactor.TDate);
        mablagh.setText("" + sailFactor.AllFel);
        color(sailFactor.calcMan());


        return v;
    }

    /**
     * Shows the magnitude of temp and marks its sign by colour: negative is green, positive red,
     * and zero keeps the view's current colour; for example -1500.4 prints as 1,500 in green, with
     * grouping set by the locale.
     */
    public void color(double temp) {
        shobe.setText("" + format.format(Math.abs(temp)));
        if (temp < 0)
            shobe.setTextColor(Color.parseColor("#5DAF52"));
        if (temp > 0)
            shobe.setTextColor(Color.parseColor("#ED4422"));
    }
}
