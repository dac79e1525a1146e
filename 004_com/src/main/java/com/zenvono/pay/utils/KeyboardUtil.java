package com.zenvono.pay.utils;

import android.content.Context;
import android.text.InputFilter;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtil {
    /** Accounts and passwords take letters, digits and '_' only, 20 at most. */
    public static void applyInputFilter(EditText input) {
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isLetterOrDigit(c) && c < 128 || c == '_') kept.append(c);
                }
                return kept.length() == end - start ? null : kept;
            }
        }});
    }

    public static void setEditable(EditText input, boolean editable) {
        input.setFocusable(editable);
        input.setFocusableInTouchMode(editable);
        input.setEnabled(editable);
    }

    public static void toggleSoftInput(EditText input, boolean show) {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            input.requestFocus();
            imm.showSoftInput(input, 0);
        } else {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
