// Stand-in for Persian-Date-Picker-Dialog (ir.hamsaa.persiandatepicker): written from this app's
// callers, not the library's code. Only the members the app calls are here.
package ir.hamsaa.persiandatepicker.api;

/** Told the outcome of a PersianDatePickerDialog. */
public interface PersianPickerListener {

    /** The positive button was pressed with this date. */
    void onDateSelected(PersianPickerDate persianPickerDate);

    /** The dialog was closed without choosing a date (negative button, back, outside touch). */
    void onDismissed();
}
