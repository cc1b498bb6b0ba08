package com.cv.doctor.util;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows an error on the layout while the length of its text is outside min..max, and clears it
 * once the length is back inside.
 */
public class CharCounterWatcher implements TextWatcher {
    private final TextInputLayout textInputLayout;
    private final int min;
    private final int max;

    public CharCounterWatcher(TextInputLayout textInputLayout, int min, int max) {
        this.textInputLayout = textInputLayout;
        this.min = min;
        this.max = max;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.length();
        if (length < min || length > max) {
            // setError turns the error line on by itself.
            textInputLayout.setError("Between " + min + " and " + max + " characters");
        } else {
            textInputLayout.setError(null);
            textInputLayout.setErrorEnabled(false);
        }
    }
}
