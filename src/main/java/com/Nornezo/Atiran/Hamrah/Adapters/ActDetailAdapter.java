/*
 * Shows order detail lines (OrderDetail) as striped rows. Each row has the description, the total
 * price as a whole number, and the unit and detail counts. disableKeyboard is a separate helper
 * that lets an EditText take touches while keeping the soft keyboard hidden.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.Models.fdb.OrderDetail;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.List;

public class ActDetailAdapter extends ArrayAdapter<OrderDetail> {
    Context context;
    View v;
    int disc;
    double detailPrc;
    Order order;
    NumberFormat format;
    Currency currency;
    Double itemPrice;
    Double finalp;
    TextView discount_rial, final_price,total_num;
    Dialog dialog;
    LayoutInflater inflator;
    int vahed,joz;
    float foroshp;
    View view;
    double rawPrice;

    public ActDetailAdapter(Context context, int resource, List<OrderDetail> order) {
        super(context, resource, order);
        this.context = context;
    }

    public ActDetailAdapter(Context context, int resource) {
        super(context, resource);
        this.context =  context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is ignored, so no state carries
        // over between rows.
        v = LayoutInflater.from(context).inflate(R.layout.act_detail_items, parent, false);
        FontManager.instance().setTypefaceImmediate(v);
        TextView name= (TextView) v.findViewById(R.id.name);
        v.setBackgroundColor(position % 2==  0? Color.WHITE : Color.parseColor("#F2F2F2"));

        TextView totalSum= (TextView) v.findViewById(R.id.totalSum);
        // These local views share their names with the int fields vahed and joz and hide them
        // inside this method.
        TextView vahed= (TextView) v.findViewById(R.id.vahed);
        TextView joz= (TextView) v.findViewById(R.id.joz);

        // Zero fraction digits means getTotalPrice prints rounded half-even, for example 12345.6
        // prints as 12,346 in a locale that groups digits with commas.
        format= NumberFormat.getInstance();
        currency = Currency.getInstance("IRR");
        format.setMaximumFractionDigits(0);

        // A null Description shows as an empty name instead of the text "null".
        String desc="";
        if(((OrderDetail) getItem(position)).Description !=null)
            desc= ((OrderDetail) getItem(position)).Description ;


        name.setText(desc+ "");
        totalSum.setText(""+format.format(getItem(position).getTotalPrice()));
        vahed.setText(""+getItem(position).getUnitCount());
        joz.setText(""+getItem(position).getDetailCount());

        return v;

    }

    public void disableKeyboard(EditText editText) {

        // The listener first lets the EditText handle the touch itself, so focus and cursor
        // placement still work. It then hides any soft keyboard on the window and returns true to
        // mark the event consumed.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.onTouchEvent(event);
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return true;
            }
        });
    }

}
