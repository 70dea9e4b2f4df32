package com.Nornezo.Atiran.Hamrah.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.List;

/**
 * Spinner adapter for plain strings in the app's font. The item and drop-down layouts must have a
 * TextView as their root.
 */
public class MySpinnerAdapter extends ArrayAdapter<String> {

    public MySpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        FontManager.instance().setTypefaceImmediate(view);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        FontManager.instance().setTypefaceImmediate(view);
        return view;
    }
}
