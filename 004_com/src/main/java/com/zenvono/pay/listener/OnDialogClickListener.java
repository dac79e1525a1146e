package com.zenvono.pay.listener;

public interface OnDialogClickListener {
    void OnCancelListener();

    void OnAffirmListener();
}
