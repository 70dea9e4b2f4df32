/*
 * A settings row whose single input is a Spinner over a list of strings, with the first choice
 * given either as an index or as one of the strings. The constructor reaches getEditables through
 * loadEditables, and that first call builds the spinner and its adapter, so both exist once
 * construction returns. The list can be replaced later without rebuilding the row. The closed
 * spinner shows grey text and the dropdown shows black, both in the app's font.
 */
package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.R;

import ir.atitec.everythingmanager.manager.FontManager;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPrefItem extends PrefItem {

    private String prefName;
    private List<String> dataList;
    private MySpinnerAdapter2 adapter2;
    private Object selected;
    public Spinner theText;

    /**
     * Returns this for chaining; it relies on theText, which the constructor has already built.
     */
    public SpinnerPrefItem setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener){
        theText.setOnItemSelectedListener(listener);
        return this;
    }

    public SpinnerPrefItem(Activity activity, String prefName, List<String> dataList, Object selected, String title) {
        // The prefix keeps this row's saved flags apart from rows of other types that use the same
        // name.
        super(activity, "SpinnerPrefItem_" + prefName, title, true);
        this.prefName = prefName;
        this.dataList = dataList;
        this.selected = selected;
        // Must come after the assignments above, since getEditables reads dataList and selected.
        loadEditables();
    }

    public void notifyDataSetChanged(List<String> newList){
        // Does nothing before the spinner is built. The adapter holds its own copy, so clearing it
        // leaves the original dataList unchanged.
        if (adapter2 != null){
            adapter2.clear();
            adapter2.addAll(newList);
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public View[] getEditables() {
        if (editables == null) {
            editables = new View[1];
            theText = new Spinner(activity);
            theText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            theText.setGravity(Gravity.RIGHT);
            theText.setMinimumWidth(App.dpToPx(100));
            // The adapter gets a copy so that later clear and addAll calls do not change the
            // caller's list.
            adapter2 = new MySpinnerAdapter2(activity, R.layout.filter_custom_layout, new ArrayList<>(dataList));
            adapter2.setDropDownViewResource(R.layout.filter_custom_layout);
            theText.setAdapter(adapter2);
            // An Integer is used directly as the position. Any other type, null included, makes no
            // setSelection call at all.
            if (selected instanceof Integer) {
                theText.setSelection((Integer) selected, true);
            } else if (selected instanceof String) {
                // Linear search by equals, and the first match wins. With dataList [a, b, c] and
                // selected b the loop breaks at index 1.
                int index = 0;
                // falls back to the first entry when the value is not in the list
                int foundIndex = 0;
                for (String value : dataList) {
                    if (value.equals((String) selected)) {
                        foundIndex = index;
                        break;
                    }
                    index++;
                }
                theText.setSelection(foundIndex, true);
            }
            editables[0] = theText;
        }
        return editables;
    }
    public int getSelectedItemPosition(){
        // Returns AdapterView.INVALID_POSITION, which is -1, when nothing is selected.
        return theText.getSelectedItemPosition();
    }
    public SpinnerAdapter getAdapter (){return theText.getAdapter();}

    private static class MySpinnerAdapter extends ArrayAdapter<Integer> {
        private MySpinnerAdapter(Context context, int resource, List<Integer> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView tv = (TextView) v;
            tv.setTextColor(Color.parseColor("#888888"));
            FontManager.instance().setTypefaceImmediate(tv);
            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View v = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) v;
            FontManager.instance().setTypefaceImmediate(tv);
            return v;
        }
    }

    /**
     * Serves both the closed view and the dropdown rows; the casts require filter_custom_layout to
     * be a bare TextView.
     */
    private static class MySpinnerAdapter2 extends ArrayAdapter<String> {
        private MySpinnerAdapter2(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            TextView tv = (TextView) v;
            tv.setTextColor(Color.parseColor("#888888"));
            FontManager.instance().setTypefaceImmediate(tv);
            return v;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View v = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) v;
            tv.setTextColor(Color.parseColor("#000000"));
            FontManager.instance().setTypefaceImmediate(tv);
            return v;
        }
    }
}
