package com.zenvono.pay.listener;

public interface DialogActionListener {
    void onCancel();

    void onConfirm();
}
