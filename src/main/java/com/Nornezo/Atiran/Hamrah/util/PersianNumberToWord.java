/*
 * Spells a BigDecimal amount as Persian words followed by an optional unit. onWork rounds the
 * amount to a whole number and handles zero and the minus sign. toWords then cuts the absolute
 * value into three-digit groups, lowest first, and groupToWords spells each group from 1 to 999.
 * Each group gets the scale word for its position, zero groups are skipped, and the groups are
 * joined with AND.
 */
package com.Nornezo.Atiran.Hamrah.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Writes an amount in Persian words for the printed factor, e.g. 1250000 with "ریال" gives
 * "یک میلیون و دویست و پنجاه هزار ریال".
 */
public class PersianNumberToWord {

    private static final String[] ONES = {"", "یک", "دو", "سه", "چهار", "پنج", "شش", "هفت", "هشت", "نه"};
    private static final String[] TEENS = {"ده", "یازده", "دوازده", "سیزده", "چهارده", "پانزده", "شانزده",
            "هفده", "هجده", "نوزده"};
    private static final String[] TENS = {"", "", "بیست", "سی", "چهل", "پنجاه", "شصت", "هفتاد", "هشتاد", "نود"};
    private static final String[] HUNDREDS = {"", "صد", "دویست", "سیصد", "چهارصد", "پانصد", "ششصد", "هفتصد",
            "هشتصد", "نهصد"};
    private static final String[] SCALES = {"", "هزار", "میلیون", "میلیارد", "تریلیون", "کوادریلیون",
            "کوینتیلیون"};
    private static final String AND = " و ";

    /**
     * The amount, rounded to a whole number, in words, then a space and the unit.
     */
    public static String onWork(BigDecimal amount, String unit) {
        // HALF_UP sends halves away from zero, so 2.5 becomes 3 and -2.5 becomes -3.
        BigInteger value = amount.setScale(0, RoundingMode.HALF_UP).toBigInteger();
        String words;
        if (value.signum() == 0) {
            words = "صفر";
        } else {
            // toWords only handles positive values, so the sign word is added in front afterwards.
            words = toWords(value.abs());
            if (value.signum() < 0)
                words = "منفی " + words;
        }
        if (unit == null || unit.isEmpty())
            return words;
        return words + " " + unit;
    }

    private static String toWords(BigInteger value) {
        BigInteger thousand = BigInteger.valueOf(1000);
        StringBuilder sb = new StringBuilder();
        int scale = 0;
        while (value.signum() > 0) {
            // Tracing 1250000: group 0 at scale 0 is skipped, 250 at scale 1 gives the
            // hundreds-and-fifty part plus the thousand word, and 1 at scale 2 is put in front
            // with AND.
            int group = value.mod(thousand).intValue();
            value = value.divide(thousand);
            if (group != 0) {
                String part = groupToWords(group);
                if (scale > 0) {
                    // SCALES has 7 entries, so a non-zero group at scale 7, meaning a value of
                    // 10^21 or more, throws.
                    if (scale >= SCALES.length)
                        throw new IllegalArgumentException("amount too large");
                    part = part + " " + SCALES[scale];
                }
                // Groups arrive from lowest to highest, so each one is inserted at the front.
                if (sb.length() > 0)
                    sb.insert(0, AND);
                sb.insert(0, part);
            }
            scale++;
        }
        return sb.toString();
    }

    /** 1 to 999 in words. */
    private static String groupToWords(int n) {
        StringBuilder sb = new StringBuilder();
        int h = n / 100;
        int rest = n % 100;
        if (h > 0)
            sb.append(HUNDREDS[h]);
        if (rest > 0) {
            if (sb.length() > 0)
                sb.append(AND);
            // Tracing 315: h=3 and rest=15, which gives HUNDREDS[3] + AND + TEENS[5].
            if (rest < 10) {
                sb.append(ONES[rest]);
            } else if (rest < 20) {
                sb.append(TEENS[rest - 10]);
            } else {
                // rest is 20 or more here, so the two empty entries at the start of TENS are never
                // used.
                sb.append(TENS[rest / 10]);
                if (rest % 10 > 0)
                    sb.append(AND).append(ONES[rest % 10]);
            }
        }
        return sb.toString();
    }
}
