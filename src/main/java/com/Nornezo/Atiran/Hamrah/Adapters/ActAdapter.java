/*
 * Shows account entries (Act) as list rows. Each row picks a tablet or phone layout and alternates
 * its background colour, and tapping the description opens the entry's detail screen. The balance
 * cell shows the running total of debit (getAct_bed) minus credit (getAct_bes) from the first row
 * down to this one, coloured by color(). In landscape the row's own debit and credit fill mande2
 * and mande3. In portrait mande3 shows the row's own net amount instead. color() reads the mande
 * and format fields that getView has just set, so it must only be called after them.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.ActItemDetailsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Act;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class ActAdapter  extends ArrayAdapter<Act> {
    Context context;
    View v;
    NumberFormat format;
    Currency currency;
    LinearLayout linearLayout;
    TextView mande,mande2,mande3;
    double bedSum=0;
    double besSum=0;

    public ActAdapter(Context context, int resource) {
        super(context, resource);
        this.context =  context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (getContext().getResources().getBoolean(R.bool.isTablet)) {
            v = LayoutInflater.from(context).inflate(R.layout.act_list_tablet, parent, false);
        }
        else {
            v = LayoutInflater.from(context).inflate(R.layout.act_list, parent, false);
        }

        // Even positions are white and odd positions light grey, which gives the list its striped
        // look.
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
        FontManager.instance().setTypefaceImmediate(v);

        TextView date = (TextView) v.findViewById(R.id.date1);
        TextView description = (TextView) v.findViewById(R.id.description);
        mande=  (TextView) v.findViewById(R.id.mande1);
        mande2=  (TextView) v.findViewById(R.id.mande2);
        mande3=  (TextView) v.findViewById(R.id.mande3);
        // A new formatter is built for every row, with no fraction digits, so amounts print as
        // whole numbers rounded half-even (for example 1500.5 prints as 1,500 where the locale
        // groups digits with commas).
        format= NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);

        date.setText(getItem(position).getDate());
        description.setText(getItem(position).getAct_dis());

        // position is final so the listener opens the entry shown in this row, which goes to the
        // detail activity under the extra key "act".
        description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i= new Intent(context,ActItemDetailsActivity.class);
                i.putExtra("act",getItem(position));
                context.startActivity(i);

            }
        });

        if(context.getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
            // Each row sums every row from 0 to itself, so drawing costs grow with position. For
            // rows (bed 100, bes 0), (0, 30), (50, 0), row 2 gets bedSum 150 and besSum 30, so
            // temp is 120 and is shown in red.
            if (position > 0) {
                bedSum=0;
                besSum=0;

                // running balance up to this row
                for (int i=position;i>=0;i--) {
                    bedSum = bedSum + getItem(i).getAct_bed();
                    besSum= besSum +getItem(i).getAct_bes();
                }
                double temp= bedSum-besSum;
                color(temp);
                mande2.setText(format.format(getItem(position).getAct_bed()) + "");
                mande3.setText(format.format(getItem(position).getAct_bes()) + "");

            } else {
                // For the first row the running balance is simply that row's own debit minus
                // credit, which is what the loop would also give.
                double temp = getItem(position).getAct_bed()- getItem(position).getAct_bes();
                color(temp);
                mande2.setText(format.format(getItem(position).getAct_bed()) + "");
                mande3.setText(format.format(getItem(position).getAct_bes()) + "");
            }


        }
        else {

            if(position>0  ) {
                bedSum=0;
                besSum=0;

                // running balance up to this row
                for (int i=position;i>=0;i--) {
                    bedSum = bedSum + getItem(i).getAct_bed();
                    besSum= besSum +getItem(i).getAct_bes();
                }
                double temp= bedSum-besSum;
                color(temp);
            }

            else {
                double temp= getItem(position).getAct_bed()- getItem(position).getAct_bes();
                color(temp);
            }

            // In portrait mande3 holds the row's own net amount, which keeps its sign (for example
            // bed 0, bes 30 prints -30), unlike the balance in mande.
            double temp= getItem(position).getAct_bed()- getItem(position).getAct_bes();
            mande3.setText(format.format(temp)+"");

        }
        return v;

    }

    /**
     * Shows the magnitude of temp in mande. A negative balance turns green and a positive one red,
     * while zero keeps the layout's own text colour.
     */
    public void color(double temp){
        mande.setText(format.format(Math.abs(temp))+"");
        if(temp<0)
            mande.setTextColor(Color.parseColor("#5DAF52"));
        if(temp>0)
            mande.setTextColor(Color.parseColor("#ED4422"));

    }

}
