package com.Nornezo.Atiran.Hamrah.util;

import java.util.Calendar;

/**
 * Converts a day between the Gregorian and the Iranian (Jalali) calendars. Both dates are given
 * and returned as unpadded "year/month/day", months 1-based, e.g. 2024/3/20 is 1403/1/1.
 * <p>
 * The day is kept as a Julian day number; the Jalali leap years follow the 33-year break table of
 * the astronomical calendar.
 */
public class CalendarTool {

    /** Jalali years at which the 33-year leap cycle restarts. */
    private static final int[] BREAKS = {-61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178};

    private int julianDay;

    /** Today. */
    public CalendarTool() {
        Calendar now = Calendar.getInstance();
        setGregorianDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /** The given Gregorian day (month 1 to 12). */
    public CalendarTool(int year, int month, int day) {
        setGregorianDate(year, month, day);
    }

    public void setGregorianDate(int year, int month, int day) {
        julianDay = gregorianToDay(year, month, day);
    }

    public void setIranianDate(int year, int month, int day) {
        int[] cal = jalaliCal(year);
        julianDay = gregorianToDay(cal[1], 3, cal[2]) + (month - 1) * 31 - (month / 7) * (month - 7) + day - 1;
    }

    /** "y/m/d" in the Gregorian calendar. */
    public String getGregorianDate() {
        int[] g = dayToGregorian(julianDay);
        return g[0] + "/" + g[1] + "/" + g[2];
    }

    /** "y/m/d" in the Iranian calendar. */
    public String getIranianDate() {
        int gy = dayToGregorian(julianDay)[0];
        int jy = gy - 621;
        int[] cal = jalaliCal(jy);
        int k = julianDay - gregorianToDay(gy, 3, cal[2]);
        int jm, jd;
        if (k >= 0 && k <= 185) {
            jm = 1 + k / 31;
            jd = k % 31 + 1;
            return jy + "/" + jm + "/" + jd;
        }
        if (k >= 0) {
            k -= 186;
        } else {
            jy -= 1;
            k += 179;
            if (cal[0] == 1)
                k += 1;
        }
        jm = 7 + k / 30;
        jd = k % 30 + 1;
        return jy + "/" + jm + "/" + jd;
    }

    /**
     * For a Jalali year: {years since the last leap year (0 = leap), the Gregorian year in which
     * it starts, the day of March on which it starts}.
     */
    private static int[] jalaliCal(int jy) {
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm)
                break;
            leapJ = leapJ + jump / 33 * 8 + (jump % 33) / 4;
            jp = jm;
        }
        int n = jy - jp;
        leapJ = leapJ + n / 33 * 8 + (n % 33 + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4)
            leapJ += 1;
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        int march = 20 + leapJ - leapG;
        if (jump - n < 6)
            n = n - jump + (jump + 4) / 33 * 33;
        int leap = ((n + 1) % 33 - 1) % 4;
        if (leap == -1)
            leap = 4;
        return new int[]{leap, gy, march};
    }

    private static int gregorianToDay(int gy, int gm, int gd) {
        int d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4
                + (153 * ((gm + 9) % 12) + 2) / 5
                + gd - 34840408;
        return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
    }

    private static int[] dayToGregorian(int jdn) {
        int j = 4 * jdn + 139361631;
        j = j + (4 * jdn + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        int i = (j % 1461) / 4 * 5 + 308;
        int gd = (i % 153) / 5 + 1;
        int gm = (i / 153) % 12 + 1;
        int gy = j / 1461 - 100100 + (8 - gm) / 6;
        return new int[]{gy, gm, gd};
    }
}
