// Stand-in for PersianMaterialDateTimePicker (com.mohamadamin.persianmaterialdatetimepicker): written
// from this app's callers, not the library's code. Only the members the app calls are here.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import ir.huri.jcal.JalaliCalendar;

/**
 * A Persian (Jalali) date picker shown as a framework DialogFragment: three wheels for year,
 * month (Farvardin..Esfand) and day, the day wheel limited to the length of the chosen month.
 * "تایید" hands the chosen date to the listener, with a zero-based month as in the library;
 * "انصراف" closes the dialog without calling it.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        /** @param monthOfYear zero-based Persian month (0 = Farvardin) */
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final int MIN_YEAR = 1350;
    private static final int MAX_YEAR = 1450;

    private OnDateSetListener mCallBack;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public DatePickerDialog() {
    }

    /**
     * @param monthOfYear zero-based Persian month, e.g. PersianCalendar.getPersianMonth()
     */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear,
                                               int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.mCallBack = callBack;
        Bundle args = new Bundle();
        args.putInt(KEY_YEAR, year);
        args.putInt(KEY_MONTH, monthOfYear);
        args.putInt(KEY_DAY, dayOfMonth);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments set by newInstance; the framework keeps them when it recreates the dialog.
        Bundle args = getArguments();
        int year = args.getInt(KEY_YEAR);
        int month = args.getInt(KEY_MONTH) + 1;
        int day = args.getInt(KEY_DAY);

        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);

        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(Math.min(MIN_YEAR, year));
        yearPicker.setMaxValue(Math.max(MAX_YEAR, year));
        yearPicker.setValue(year);

        String[] monthNames = new String[12];
        for (int m = 1; m <= 12; m++)
            monthNames[m - 1] = new JalaliCalendar(year, m, 1).getMonthString();
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setValue(Math.max(1, Math.min(12, month)));

        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);
        updateDayRange();
        dayPicker.setValue(Math.max(1, Math.min(dayPicker.getMaxValue(), day)));

        NumberPicker.OnValueChangeListener rangeUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        yearPicker.setOnValueChangedListener(rangeUpdater);
        monthPicker.setOnValueChangedListener(rangeUpdater);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        root.addView(yearPicker, lp);
        root.addView(monthPicker, new LinearLayout.LayoutParams(lp));
        root.addView(dayPicker, new LinearLayout.LayoutParams(lp));

        return new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton("تایید", (d, which) -> notifyDateSet())
                .setNegativeButton("انصراف", null)
                .create();
    }

    /** Esfand has 30 days in a leap year and 29 otherwise; the other months are fixed. */
    private void updateDayRange() {
        int length = new JalaliCalendar(yearPicker.getValue(), monthPicker.getValue(), 1).getMonthLength();
        dayPicker.setMaxValue(length);
    }

    private void notifyDateSet() {
        if (mCallBack != null)
            mCallBack.onDateSet(this, yearPicker.getValue(), monthPicker.getValue() - 1,
                    dayPicker.getValue());
    }
}
