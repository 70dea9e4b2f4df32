/*
 * Stacks the views of the categories a subclass returns from getCats in a vertical layout wrapped
 * in a ScrollView, and gives each category a back reference to this set. reloadView rebuilds the
 * stack, and notifyActivityBinded forwards down through the categories to their rows.
 */
package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;

import java.util.ArrayList;

public abstract class PrefSet {

    protected ArrayList<PrefCat> items;
    private ScrollView setView;
    private final LinearLayout theView;
    private TextView title;
    private String titleText;
    protected Activity activity;
    private boolean isAdmin = false;
    private boolean isAccessOpen = false;
    private String name;
    protected SetInfo si;

    protected PrefSet(SetInfo si, Activity activity) {
        this.si = si;
        this.activity = activity;
        setView = new ScrollView(activity);
        theView = new LinearLayout(activity);
        theView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        theView.setOrientation(LinearLayout.VERTICAL);
        // getCats runs inside this constructor, before subclass fields are initialized.
        makeView(activity);
        setView.addView(theView);
    }

    private void makeView(Activity activity) {
        for (PrefCat item : getCats()) {
            item.setPrefSet(this);
            theView.addView(item.getView());
        }
    }

    public void reloadView() {
        // Clearing first is needed because re-adding a view that still has a parent throws
        // IllegalStateException.
        theView.removeAllViews();
        makeView(activity);
    }

    protected abstract ArrayList<PrefCat> getCats();

    public View getView() {
        return setView;
    }

    public void notifyActivityBinded() {
        for (PrefCat item : getCats())
            item.notifyActivityBinded();
    }
}
