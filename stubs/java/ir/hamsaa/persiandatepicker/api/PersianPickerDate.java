// Stand-in for Persian-Date-Picker-Dialog (ir.hamsaa.persiandatepicker): written from this app's
// callers, not the library's code. Only the members the app calls are here.
package ir.hamsaa.persiandatepicker.api;

/** A Persian (Jalali) date as the picker hands it back. The month is one-based (1 = Farvardin). */
public interface PersianPickerDate {

    int getPersianYear();

    int getPersianMonth();

    int getPersianDay();
}
