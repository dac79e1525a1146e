package com.zenvono.pay.utils;

import android.view.View;

/**
 * An entry of TabActivity's tab stack: the embedded activity's tag, its view, its nav index, and
 * whether popping it closes the whole group.
 */
public class TabEntry {
    private final String tag;
    private final View view;
    private final int index;
    private final boolean needFinish;

    public TabEntry(String tag, View view, int index, boolean needFinish) {
        this.tag = tag;
        this.view = view;
        this.index = index;
        this.needFinish = needFinish;
    }

    public String getTag() {
        return tag;
    }

    public View getView() {
        return view;
    }

    public boolean isNeedFinish() {
        return needFinish;
    }
}
