package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The side panel's entry of the user's own page ("mine"), marked while it is shown.
 */
public class MineView extends ModuleRadioView {

    public MineView(Context context) {
        super(context);
    }

    public MineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
