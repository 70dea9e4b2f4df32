/*
 * Spinner adapter for stock items (Anb). The closed spinner shows only a blank, styled TextView
 * from getView, because that TextView never gets any text. The drop-down rows come from
 * getDropDownView, which hands each row to getCustomView. getCustomView inflates the mojodiha
 * layout and fills it with current and previous counts, the item name and, when a Kala is
 * attached, its getVahSanj and getMohVah values.
 */
package com.Nornezo.Atiran.Hamrah.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Models.fdb.Anb;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

public class MojAdapter extends ArrayAdapter<Anb> {
    Context context;
    View v;
    TextView joz;
    LinearLayout linearLayout;


    public MojAdapter(Context context, int resource) {
        super(context, resource);
        this.context =  context;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new label is created for every call and none of the item's data is put into it, so the
        // selected item shows only whatever an empty TextView displays.
        TextView label = new TextView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        label.setLayoutParams(layoutParams);
        FontManager.instance().setTypeface(label);
        return label;
    }


    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // Each drop-down row is inflated fresh rather than reused from convertView.
        View row = LayoutInflater.from(context).inflate(R.layout.mojodiha,parent,false);

        TextView joz= (TextView) row.findViewById(R.id.jozitem);
        TextView jozP= (TextView) row.findViewById(R.id.jozitemPish);
        TextView vahed= (TextView) row.findViewById(R.id.vaheditem);
        TextView vahedP= (TextView) row.findViewById(R.id.vaheditemPish);
        TextView vahsanj=(TextView) row.findViewById(R.id.vahedpitem);
        TextView jozdarvahed=(TextView) row.findViewById(R.id.jozdarvaheditem);
        TextView name= (TextView) row.findViewById(R.id.name);

        // The numeric counts are joined with an empty string so setText gets text rather than an
        // int, which TextView would treat as a resource id.
        joz.setText(getItem(position).getMojkajoz()+"");
        jozP.setText(getItem(position).getMojodiPish_joz()+"");
        vahed.setText(getItem(position).getMojkavah()+"");
        vahedP.setText(getItem(position).getMojodiPish_vah()+"");
        name.setText(getItem(position).getName());
        // Without a Kala, the unit and per-unit fields keep whatever the layout defines, while the
        // counts and name are still filled in.
        if(getItem(position).getKala()!=null)
        {
            vahsanj.setText(getItem(position).getKala().getVahSanj());
            // getMohVah is shown in brackets, for example 12 becomes "(12)".
            jozdarvahed.setText("("+getItem(position).getKala().getMohVah()+")");
        }

        FontManager.instance().setTypeface(row);

        return row;
    }



}
