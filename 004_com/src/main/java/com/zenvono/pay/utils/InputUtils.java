package com.zenvono.pay.utils;

import android.widget.EditText;

/** Input helpers of the edit forms. */
public class InputUtils {

    /** A prefilled field: the cursor after its text, ready for editing. */
    public static void setupEditText(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
