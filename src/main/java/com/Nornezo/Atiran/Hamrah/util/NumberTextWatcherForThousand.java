package com.Nornezo.Atiran.Hamrah.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.Nornezo.Atiran.Hamrah.App;

/**
 * Groups the digits of an amount field by thousands with "," while it is typed, e.g. 1250000
 * shows as 1,250,000. Readers strip the "," again before parsing.
 */
public class NumberTextWatcherForThousand implements TextWatcher {

    private final EditText editText;

    public NumberTextWatcherForThousand(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String value = App.convertToEnglishDigits(s.toString()).replace(",", "").trim();
        boolean negative = value.startsWith("-");
        String digits = negative ? value.substring(1) : value;
        if (digits.isEmpty() || !digits.matches("[0-9]+"))
            return;
        String formatted = (negative ? "-" : "") + groupThousands(digits);
        if (formatted.equals(s.toString()))
            return;
        // The listener is taken off while the text is replaced, so it does not run on its own
        // change.
        editText.removeTextChangedListener(this);
        editText.setText(formatted);
        editText.setSelection(formatted.length());
        editText.addTextChangedListener(this);
    }

    private static String groupThousands(String digits) {
        // Leading zeros go, except the last one of an all-zero number.
        int start = 0;
        while (start < digits.length() - 1 && digits.charAt(start) == '0')
            start++;
        digits = digits.substring(start);
        StringBuilder sb = new StringBuilder();
        int first = digits.length() % 3;
        if (first == 0)
            first = 3;
        sb.append(digits, 0, first);
        for (int i = first; i < digits.length(); i += 3)
            sb.append(',').append(digits, i, i + 3);
        return sb.toString();
    }
}
