/*
 * Shows cheques (Check) as striped rows. Each row has the issue date, the getSarDate date, bank,
 * branch (getShobe), serial number and amount. The amount goes through color(), which prints its
 * absolute value with no fraction digits using the formatter set in the same getView call.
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

import com.Nornezo.Atiran.Hamrah.Models.fdb.Check;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class CheckAdapter  extends ArrayAdapter<Check> {
    Context context;
    View v;
    NumberFormat format;
    Currency currency;
    LinearLayout linearLayout;
    TextView serial,bank,shobe,mablagh;
    double bedSum=0;
    double besSum=0;

    public CheckAdapter(Context context, int resource) {
        super(context, resource);
        this.context =  context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getContext().getResources().getBoolean(R.bool.isTablet)) {
            v = LayoutInflater.from(context).inflate(R.layout.check_list_tablet, parent, false);
        }
        else {
            v = LayoutInflater.from(context).inflate(R.layout.check_list_tablet, parent, false);
        }

        // Rows alternate between a white and a light grey background by position.
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
        FontManager.instance().setTypefaceImmediate(v);

        TextView date = (TextView) v.findViewById(R.id.date1);
        TextView date2 = (TextView) v.findViewById(R.id.date2);
        serial = (TextView) v.findViewById(R.id.serial);
        bank = (TextView) v.findViewById(R.id.bank);
        shobe = (TextView) v.findViewById(R.id.shobe);
        mablagh = (TextView) v.findViewById(R.id.mablagh);
        // The formatter is rebuilt for each row with zero fraction digits, so amounts display as
        // rounded whole numbers.
        format= NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);


        date.setText(getItem(position).getDate());
        date2.setText(getItem(position).getSarDate());
        bank.setText(getItem(position).getBank());
        shobe.setText(getItem(position).getShobe());
        serial.setText(getItem(position).getSerial());

        // The amount is passed through color(), so a negative getMablagh is shown without its
        // minus sign, for example -2500 prints as 2,500.
        color(getItem(position).getMablagh());

        return v;
    }

    /**
     * This method depends on the mablagh and format fields assigned by the most recent getView, so
     * it is only meaningful when called right after them.
     */
    public void color(double temp){
        mablagh.setText(format.format(Math.abs(temp))+"");

    }

}
