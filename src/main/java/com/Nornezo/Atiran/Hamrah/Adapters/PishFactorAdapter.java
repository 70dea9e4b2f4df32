/*
 * Shows pre-invoices as list rows with description, date, visitor, customer, price, shfacfo number
 * and an approval-status label. Each getView call inflates a fresh row and fills it from the item
 * at that position.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Models.fdb.PishFactor;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.text.NumberFormat;
import java.util.Currency;

public class PishFactorAdapter extends ArrayAdapter<PishFactor> {

    View v;
    Context context;

    NumberFormat format;
    Currency currency;


        public PishFactorAdapter(Context context1, int resource) {
        super(context1, resource);
        context = context1;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated for every call; convertView is not reused.
        v = LayoutInflater.from(context).inflate(R.layout.pish_factor_list_item, parent, false);

        v.setBackgroundColor(position % 2 == 0 ? Color.WHITE : Color.parseColor("#F2F2F2"));

        FontManager.instance().setTypefaceImmediate(v);

        // Prices are printed as whole numbers; e.g. 99,999.5 rounds to 100,000 under the default
        // half-even rounding.
        format = NumberFormat.getInstance();
        format.setMaximumFractionDigits(0);
        currency = Currency.getInstance("IRR");
        format.setCurrency(currency);



        PishFactor item = getItem(position);

        ((TextView) v.findViewById(R.id.description)).setText(item.description);
        ((TextView) v.findViewById(R.id.date)).setText(item.date);
        ((TextView) v.findViewById(R.id.visitor)).setText(item.visitor);
        ((TextView) v.findViewById(R.id.customer)).setText(item.customer);
        ((TextView) v.findViewById(R.id.price)).setText(format.format(item.price));
        ((TextView) v.findViewById(R.id.shfacfo)).setText(item.shfacfo+"");

        String status = "";
        // Codes 0 to 3 map to not approved, sales approved, accounting approved, and both
        // accounting and sales approved. Any other code falls back to the not-approved label.
        switch (item.status) {
            case 0:
                status = "تایید نشده";
                break;
            case 1:
                status = "تایید فروش";
                break;
            case 2:
                status = "تایید حسابداری";
                break;
            case 3:
                status = "تایید حسابداری و فروش";
                break;
            default:
                status = "تایید نشده";
        }
        ((TextView) v.findViewById(R.id.status)).setText(status);

        return v;
        }
        }
