/*
 * Builds, once per instance, the list of access-related preference rows and wires each row to
 * where its value is kept. Customer display mode and stock display mode are saved in App.sp as the
 * selected spinner position, the default price group goes into the SetInfo record, and the check,
 * dialog and edit-text rows are given only a key and label. A button row deletes every sent visit
 * from the database. The list is cached in items, so later calls return the same row objects.
 */
package com.Nornezo.Atiran.Hamrah.util.pref;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.Nornezo.Atiran.Hamrah.App;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit;
import com.Nornezo.Atiran.Hamrah.Models.Service_Input.Visit_Table;
import com.Nornezo.Atiran.Hamrah.Models.fdb.SetInfo;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;

public class AccessPrefCat extends PrefCat {

    public AccessPrefCat(SetInfo si, Activity activity) {
        super(si, activity, "Access", "دسترسی ها");
    }

    @Override
    protected ArrayList<PrefItem> getItems() {
        // The rows are created only on the first call, and every later call returns the cached
        // list unchanged.
        if (items == null) {

            ArrayList<String> customerTypes = new ArrayList<>();
            customerTypes.add("همه مشتری ها");
            customerTypes.add("روز مسیر");

            items = new ArrayList<>();
            items.add(new SpinnerPrefItem(activity, "roozMasir", customerTypes, App.sp.getInt("roozMasir", 0), "نحوه نمایش مشتری ها").setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Stores the spinner position (0 or 1), not the label text, so reordering
                    // customerTypes would change what stored values mean; commit() writes
                    // synchronously.
                    App.sp.edit()
                            .putInt("roozMasir", position)
                            .commit();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            }));

            ArrayList<String> nums = new ArrayList<>();
            nums.add("1");
            nums.add("2");
            nums.add("3");
            nums.add("4");
            nums.add("5");
            // Groups are numbered 1 to 5 but spinner positions start at 0, so the starting
            // selection is the stored group minus one (group 3 selects position 2).
            items.add(new SpinnerPrefItem(activity, "defaultPriceGrp", nums, si.getDefaultPriceGrp() - 1, "گروه پیش فرض قیمت کالا").setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Turns the label text back into the group number, so choosing position 2
                    // ("3") saves group 3, and then persists the SetInfo record.
                    si.setDefaultPriceGrp(Integer.parseInt((String)parent.getItemAtPosition(position)));
                    si.save();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            }));

            ArrayList<String> mojoodiType = new ArrayList<>();
            mojoodiType.add("با احتساب پیش فاکتور");
            mojoodiType.add("بدون احتساب پیش فاکتور");

            items.add(new SpinnerPrefItem(activity, "mojoodiType", mojoodiType, App.sp.getInt("mojoodiType", 0), "نمایش کالاهای موجود").setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // As with roozMasir, only the position is saved under the preference key.
                    App.sp.edit()
                            .putInt("mojoodiType", position)
                            .commit();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            }));
            items.add(new CheckPrefItem(activity, "discountApply", false, "اعمال تخفیف"));
            items.add(new CheckPrefItem(activity, "jozChange", false, "قابلیت تغییر قیمت جز"));
            items.add(new CheckPrefItem(activity, "VisitorSeeIP", false, "مشاهده آدرس سرور توسط ویزیتور"));
            items.add(new CheckWithButtonDialogPrefItem(activity, "ActsLimit", "محدودیت نمایش عملکرد مشتری")
                    .setDialogTitle("تنظیم محدودیت عملکرد مشتری")
                    .setDialogText("حداکثر تعداد نمایش آخرین عملکرد های مشتری را مشخص کنید:")
                    .setText("تنظیم محدودیت"));
            items.add(new EditTextPrefItem(activity, "PrintCount", 1, 2, "تنظیم تعداد چاپ"));
            items.add(new ButtonSetPrefItem(activity, "removeVisits", "حذف ویزیت های ارسال شده")
                    .setTextAndListener("حذف", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletes every Visit row whose Sent value is nonzero and leaves
                            // unsent visits (Sent == 0) in place.
                            SQLite.delete().from(Visit.class)
                                    .where(Visit_Table.Sent.notEq(0L))
                                    .execute();
                            // Uses the database library's application context for the confirmation
                            // toast, not the activity.
                            Toast.makeText(FlowManager.getContext(), "ویزیت های ارسال شده حذف شد", Toast.LENGTH_SHORT).show();
                        }
                    }));
        }
        return items;
    }
}
