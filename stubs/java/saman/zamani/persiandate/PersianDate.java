// Stand-in for PersianDate (saman.zamani.persiandate): written from this app's callers, not the
// library's code. Only the members the app calls are here.
package saman.zamani.persiandate;

import java.util.Calendar;
import java.util.GregorianCalendar;

import ir.huri.jcal.JalaliCalendar;

/**
 * An instant with its Persian (Jalali) date and its time of day, both in the default time zone.
 * The month is one-based (1 = Farvardin).
 */
public class PersianDate {

    private final long timeInMilliSecond;
    private final int shYear;
    private final int shMonth;
    private final int shDay;
    private final int hour;
    private final int minute;
    private final int second;

    /** Now. */
    public PersianDate() {
        this(System.currentTimeMillis());
    }

    /** The given instant in epoch milliseconds. */
    public PersianDate(Long timeInMilliSecond) {
        this.timeInMilliSecond = timeInMilliSecond;
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeInMilliSecond);
        JalaliCalendar jalali = new JalaliCalendar(new GregorianCalendar(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));
        shYear = jalali.getYear();
        shMonth = jalali.getMonth();
        shDay = jalali.getDay();
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
    }

    public int getShYear() {
        return shYear;
    }

    /** One-based Persian month. */
    public int getShMonth() {
        return shMonth;
    }

    public int getShDay() {
        return shDay;
    }

    /** Hour of day, 0-23. */
    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    /** The instant in epoch milliseconds. */
    public Long getTime() {
        return timeInMilliSecond;
    }
}
