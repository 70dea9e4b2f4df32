// Stand-in for Persian-Date-Picker-Dialog (ir.hamsaa.persiandatepicker): written from this app's
// callers, not the library's code. Only the members the app calls are here.
package ir.hamsaa.persiandatepicker.date;

import ir.hamsaa.persiandatepicker.api.PersianPickerDate;
import ir.huri.jcal.JalaliCalendar;

/** A Persian (Jalali) date, today unless set otherwise. The month is one-based. */
public class PersianDateImpl implements PersianPickerDate {

    private int year;
    private int month;
    private int day;

    /** Today, in the default time zone. */
    public PersianDateImpl() {
        JalaliCalendar today = new JalaliCalendar();
        setDate(today.getYear(), today.getMonth(), today.getDay());
    }

    /** Used by PersianDatePickerDialog to hand back the chosen date. */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public int getPersianYear() {
        return year;
    }

    @Override
    public int getPersianMonth() {
        return month;
    }

    @Override
    public int getPersianDay() {
        return day;
    }
}
