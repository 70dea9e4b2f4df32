// Stand-in for Persian-Date-Picker-Dialog (ir.hamsaa.persiandatepicker): written from this app's
// callers, not the library's code. Only the members the app calls are here.
package ir.hamsaa.persiandatepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.hamsaa.persiandatepicker.api.PersianPickerListener;
import ir.hamsaa.persiandatepicker.date.PersianDateImpl;
import ir.huri.jcal.JalaliCalendar;

/**
 * A Persian (Jalali) date picker: year, month and day wheels, a title showing the chosen date, and
 * positive, negative and (optional) today buttons. Configure with the fluent setters, then
 * {@link #show()}. Months are one-based throughout.
 * <ul>
 * <li>{@link #THIS_YEAR} (-1) as the minimum or maximum year stands for the current Persian year.</li>
 * <li>The maximum month applies only in the maximum year, the maximum day only in that month.</li>
 * <li>Title types: {@link #WEEKDAY_DAY_MONTH_YEAR} (1), {@link #DAY_MONTH_YEAR} (2); any other
 * value shows no title.</li>
 * <li>The positive button hands the date to {@link PersianPickerListener#onDateSelected}; closing
 * the dialog any other way calls {@link PersianPickerListener#onDismissed()}. The today button only
 * moves the wheels to today.</li>
 * </ul>
 */
public class PersianDatePickerDialog {

    public static final int THIS_YEAR = -1;
    public static final int WEEKDAY_DAY_MONTH_YEAR = 1;
    public static final int DAY_MONTH_YEAR = 2;

    private final Context context;
    private String positiveButtonString = "تایید";
    private String negativeButtonString = "انصراف";
    private String todayButtonString = "امروز";
    private boolean todayButtonVisible = false;
    private int minYear = 1350;
    private int maxYear = 1450;
    private int maxMonth = 12;
    private int maxDay = 31;
    private PersianPickerDate initDate = new PersianDateImpl();
    private int actionTextColor = Color.BLACK;
    private int titleType = 0;
    private boolean showInBottomSheet = false;
    private PersianPickerListener listener;

    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private TextView titleView;

    public PersianDatePickerDialog(Context context) {
        this.context = context;
    }

    public PersianDatePickerDialog setPositiveButtonString(String positiveButtonString) {
        this.positiveButtonString = positiveButtonString;
        return this;
    }

    public PersianDatePickerDialog setNegativeButton(String negativeButtonString) {
        this.negativeButtonString = negativeButtonString;
        return this;
    }

    public PersianDatePickerDialog setTodayButton(String todayButtonString) {
        this.todayButtonString = todayButtonString;
        return this;
    }

    public PersianDatePickerDialog setTodayButtonVisible(boolean todayButtonVisible) {
        this.todayButtonVisible = todayButtonVisible;
        return this;
    }

    public PersianDatePickerDialog setMinYear(int minYear) {
        this.minYear = minYear;
        return this;
    }

    public PersianDatePickerDialog setMaxYear(int maxYear) {
        this.maxYear = maxYear;
        return this;
    }

    public PersianDatePickerDialog setMaxMonth(int maxMonth) {
        this.maxMonth = maxMonth;
        return this;
    }

    public PersianDatePickerDialog setMaxDay(int maxDay) {
        this.maxDay = maxDay;
        return this;
    }

    public PersianDatePickerDialog setInitDate(PersianPickerDate initDate) {
        this.initDate = initDate;
        return this;
    }

    public PersianDatePickerDialog setActionTextColor(int actionTextColor) {
        this.actionTextColor = actionTextColor;
        return this;
    }

    public PersianDatePickerDialog setTitleType(int titleType) {
        this.titleType = titleType;
        return this;
    }

    public PersianDatePickerDialog setShowInBottomSheet(boolean showInBottomSheet) {
        this.showInBottomSheet = showInBottomSheet;
        return this;
    }

    public PersianDatePickerDialog setListener(PersianPickerListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        int thisYear = new JalaliCalendar().getYear();
        final int firstYear = minYear == THIS_YEAR ? thisYear : minYear;
        final int lastYear = Math.max(firstYear, maxYear == THIS_YEAR ? thisYear : maxYear);

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        if (titleType == WEEKDAY_DAY_MONTH_YEAR || titleType == DAY_MONTH_YEAR)
            root.addView(titleView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(firstYear);
        yearPicker.setMaxValue(lastYear);
        monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        String[] monthNames = new String[12];
        for (int m = 1; m <= 12; m++)
            monthNames[m - 1] = new JalaliCalendar(firstYear, m, 1).getMonthString();
        monthPicker.setDisplayedValues(monthNames);
        dayPicker = new NumberPicker(context);
        dayPicker.setMinValue(1);
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        wheels.addView(yearPicker, wheelParams);
        wheels.addView(monthPicker, new LinearLayout.LayoutParams(wheelParams));
        wheels.addView(dayPicker, new LinearLayout.LayoutParams(wheelParams));
        root.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setWheels(initDate.getPersianYear(), initDate.getPersianMonth(), initDate.getPersianDay());
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);
        dayPicker.setOnValueChangedListener(onChange);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        final boolean[] selected = {false};
        Button positive = actionButton(positiveButtonString);
        positive.setOnClickListener(v -> {
            selected[0] = true;
            PersianDateImpl date = new PersianDateImpl();
            date.setDate(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
            dialog.dismiss();
            if (listener != null)
                listener.onDateSelected(date);
        });
        Button negative = actionButton(negativeButtonString);
        negative.setOnClickListener(v -> dialog.dismiss());
        buttons.addView(positive);
        buttons.addView(negative);
        if (todayButtonVisible) {
            Button today = actionButton(todayButtonString);
            today.setOnClickListener(v -> {
                JalaliCalendar now = new JalaliCalendar();
                setWheels(now.getYear(), now.getMonth(), now.getDay());
            });
            buttons.addView(today);
        }
        root.addView(buttons, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> {
            if (!selected[0] && listener != null)
                listener.onDismissed();
        });
        dialog.show();
        if (showInBottomSheet) {
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private Button actionButton(String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(actionTextColor);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    /** Moves the wheels to the given date, kept inside the allowed range. */
    private void setWheels(int year, int month, int day) {
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), year)));
        updateRanges();
        monthPicker.setValue(Math.max(1, Math.min(monthPicker.getMaxValue(), month)));
        updateRanges();
        dayPicker.setValue(Math.max(1, Math.min(dayPicker.getMaxValue(), day)));
        updateRanges();
    }

    /** Limits month and day to the chosen year and month, then refreshes the title. */
    private void updateRanges() {
        int year = yearPicker.getValue();
        int lastMonth = year == yearPicker.getMaxValue() ? Math.max(1, Math.min(12, maxMonth)) : 12;
        monthPicker.setMaxValue(lastMonth);
        int month = monthPicker.getValue();
        int lastDay = new JalaliCalendar(year, month, 1).getMonthLength();
        if (year == yearPicker.getMaxValue() && month == lastMonth)
            lastDay = Math.max(1, Math.min(lastDay, maxDay));
        dayPicker.setMaxValue(lastDay);

        JalaliCalendar chosen = new JalaliCalendar(year, month, dayPicker.getValue());
        String title = chosen.getDay() + " " + chosen.getMonthString() + " " + chosen.getYear();
        if (titleType == WEEKDAY_DAY_MONTH_YEAR)
            title = chosen.getDayOfWeekString() + " " + title;
        titleView.setText(title);
    }
}
