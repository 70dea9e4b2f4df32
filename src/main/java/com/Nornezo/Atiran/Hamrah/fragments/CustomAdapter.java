/*
 * Fills list rows from two parallel arrays, putting the icon resource at a position next to the
 * label at the same position. The row count comes from flags alone, so countryNames must be at
 * least that long. Each call inflates a new row and applies fonts. The first row keeps its
 * timeline icon and decorations with grey text, while later rows hide them and use black text.
 * getItem returns null and every id is 0.
 */
package com.Nornezo.Atiran.Hamrah.fragments;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

class CustomAdapter extends BaseAdapter {
    Context context;
    int flags[];
    String[] countryNames;

    LayoutInflater inflter;

    public CustomAdapter(Context applicationContext,
                         int[] flags, String[] countryNames) {
        this.context = applicationContext;
        this.flags = flags;
        this.countryNames = countryNames;

        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        // A countryNames array shorter than flags makes getView throw once it reaches the missing
        // index.
        return flags.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int postion, View view, ViewGroup parent) {
        // The recycled view passed in is not reused; each row is inflated anew without a parent.
        view = inflter.inflate(R.layout.last_detail_layout, null);

        View div = view.findViewById(R.id.div);
        ImageView h = view.findViewById(R.id.h);

        FontManager.instance().setTypefaceImmediate(view);

        ImageView icon =  (ImageView) view.findViewById(R.id.timeLine);
        TextView names =  (TextView) view.findViewById(R.id.dataisHere);

        icon.setImageResource(flags[postion]);
        names.setText(countryNames[postion]);

        if (postion==0) {
            names.setTextColor(Color.GRAY);
        }

        // Only the first row shows the timeline decorations
        if (postion!=0) {
            h.setVisibility(View.GONE);
            div.setVisibility(View.GONE);
            names.setTextColor(Color.BLACK);
            icon.setVisibility(View.GONE);
        }

        return view;
    }
}
