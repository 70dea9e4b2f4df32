/*
 * A fixed category of four text rows and a save button, backed by a SetInfoHelper. The ids 1 to 4
 * given to the text rows are the same numbers passed to the helper once the activity is bound. The
 * button asks the helper to store the values, and only then syncs and reports success.
 */
package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.Nornezo.Atiran.Hamrah.util.SetInfoHelper;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;

public class WorkPrefCat extends PrefCat {

    SetInfoHelper helper;

    public WorkPrefCat(SetInfo si, Activity activity) {
        super(si, activity, "Work", "مشخصات کاری دستگاه");
    }

    @Override
    protected ArrayList<PrefItem> getItems() {
        // First reached from the PrefCat constructor, so items and helper are created there and
        // reused on every later call.
        if (items == null) {
            items = new ArrayList<>();
            items.add(new TextPrefItem(activity, "lines", "آتیران (لاین) مجاز برای فروش").setId(1));
            items.add(new TextPrefItem(activity, "owners", "ویزیتو های دارنده دستگاه").setId(2));
            items.add(new TextPrefItem(activity, "anbars", "انبار های مجاز برای فروش").setId(3));
            items.add(new TextPrefItem(activity, "carrier", "ویزیتور حمل کننده دستگاه").setId(4));
            items.add(new ButtonSetPrefItem(activity, "accept", null).setTextAndListener("ثبت مقادیر", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A false result stops here, with no sync, no message and no result code.
                    if (!helper.setInfoes())
                        return;
                    App.syncKalas(null);
                    Toast.makeText(FlowManager.getContext(), "\u0628\u0627\u0645\u0648\u0641\u0642\u064a\u062a \u062b\u0628\u062a \u0634\u062f", Toast.LENGTH_SHORT).show();
                    // Marks success for the caller but leaves the activity open.
                    activity.setResult(Activity.RESULT_OK);
                }
            }));
            helper = new SetInfoHelper();
        }
        return items;
    }

    @Override
    public void notifyActivityBinded() {
        super.notifyActivityBinded();
        // Runs only after every row has been notified.
        helper.initSetInfo(activity, 1, 2, 3, 4);
    }

    public void reload() {
        helper.loadData();
    }
}
