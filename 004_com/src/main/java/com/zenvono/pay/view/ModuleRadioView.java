package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An entry of the side panel's navigation: its name, marked while its module is shown.
 */
public class ModuleRadioView extends TextView {
    private static final int CHECKED_COLOR = 0xFFFFFFFF;
    private static final int NORMAL_COLOR = 0xB3FFFFFF;
    private boolean checked;

    public ModuleRadioView(Context context) {
        this(context, null);
    }

    public ModuleRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
        setTextColor(checked ? CHECKED_COLOR : NORMAL_COLOR);
        setBackgroundColor(checked ? 0x33FFFFFF : 0);
    }

    public boolean isChecked() {
        return checked;
    }
}
