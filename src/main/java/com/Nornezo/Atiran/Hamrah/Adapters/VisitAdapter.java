/*
 * Builds one row per Order for a visit screen, showing a 1-based order title, the calculated total
 * in rials, the number of order details and the discount. Tapping a row opens
 * VisitItemDetailsActivity for that order and expects a result back in the hosting activity under
 * request code 3. The context is cast to Activity to read its launch intent and to start the
 * details screen, so the adapter must be built with an Activity.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Activities.VisitItemDetailsActivity;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Customer;
import com.Nornezo.Atiran.Hamrah.Models.fdb.Order;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class VisitAdapter extends ArrayAdapter<Order> {

    Context context;
    LinearLayout linearLayout;
    Currency currency;
    NumberFormat format;

    View v;
    Customer customer;

    public VisitAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }

    /**
     * The customer given here is forwarded to the details screen; with the other constructor that
     * extra is null.
     */
    public VisitAdapter(Context context, int resource, Customer c) {
        super(context, resource);
        this.context = context;
        this.customer = c;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is ignored.
        v = LayoutInflater.from(context).inflate(R.layout.visit_item_layout, parent, false);
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));
        currency = Currency.getInstance("IRR");
        FontManager.instance().setTypefaceImmediate(v);

        TextView nameTextView = (TextView) v.findViewById(R.id.nameTextview);
        TextView totalSumTextView = (TextView) v.findViewById(R.id.totalSumTextview);
        TextView itemNumTextView = v.findViewById(R.id.itemNum);
        TextView discountSumTextView = v.findViewById(R.id.discountSum);

        nameTextView.setText(" سفارش " + (position + 1));
        // When the screen was opened with a sentFlag extra, the title also carries
        // getPishFactNo(), e.g. position 0 with number 57 reads " سفارش 57  /  1".
        if (((Activity)getContext()).getIntent().hasExtra("sentFlag")) {
          String pfn = ((Order)getItem(position)).getPishFactNo()+"  /  "+(position+1);
            String n  = " سفارش ";
            nameTextView.setText(n+pfn);
        }
        totalSumTextView.setText( format.format((getItem(position).getSumAllCalculated())) + " ريال ");
        // The item count is the size of the order's detail list, formatted without decimals.
        itemNumTextView.setText("" + format.format(((Order) getItem(position)).getOrderDetails().size()));
        discountSumTextView.setText("" + format.format(getItem(position).getDiscountPrice()));
        linearLayout = (LinearLayout) v.findViewById(R.id.visItem);
        Order orrrder = getItem(position);

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VisitItemDetailsActivity.class);
                intent.putExtra("OrderName", "سفارش " + (position + 1));
                // Passing the Order as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("order", orrrder);
                intent.putExtra("position", position);
                // sentFlag and the launch intent's type are copied over, so the details screen
                // runs in the same mode as this one.
                if (((Activity)getContext()).getIntent().hasExtra("sentFlag")) {
                    intent.putExtra("sentFlag", "1");
                }
                intent.putExtra("customer", customer);
                intent.setType(((Activity)getContext()).getIntent().getType());
                ((Activity) getContext()).startActivityForResult(intent, 3);
            }
        });

        return v;
    }
}
