// Stand-in for PersianMaterialDateTimePicker (com.mohamadamin.persianmaterialdatetimepicker): written
// from this app's callers, not the library's code. Only the members the app calls are here.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ir.huri.jcal.JalaliCalendar;

/**
 * A GregorianCalendar that also reports its date in the Persian (Jalali) calendar. The Persian
 * fields are worked out from the Gregorian date this calendar holds, in its own time zone, so they
 * follow any change of the time (setTimeInMillis and the like).
 */
public class PersianCalendar extends GregorianCalendar {

    /** Now, in the default time zone. */
    public PersianCalendar() {
        super();
    }

    /** The given instant (epoch milliseconds), in the default time zone. */
    public PersianCalendar(long millis) {
        super();
        setTimeInMillis(millis);
    }

    private JalaliCalendar toJalali() {
        return new JalaliCalendar(new GregorianCalendar(get(Calendar.YEAR), get(Calendar.MONTH),
                get(Calendar.DAY_OF_MONTH)));
    }

    public int getPersianYear() {
        return toJalali().getYear();
    }

    /** Zero-based: Farvardin is 0 and Esfand is 11. */
    public int getPersianMonth() {
        return toJalali().getMonth() - 1;
    }

    public int getPersianDay() {
        return toJalali().getDay();
    }

    /**
     * The date as year/month/day with a one-based month, e.g. "1403/01/05". As in the library the
     * app was written against, only a month or day below 9 gets a leading zero, so 9 is written "9".
     */
    public String getPersianShortDate() {
        JalaliCalendar j = toJalali();
        return j.getYear() + "/" + pad(j.getMonth()) + "/" + pad(j.getDay());
    }

    private static String pad(int value) {
        return value < 9 ? "0" + value : String.valueOf(value);
    }
}
