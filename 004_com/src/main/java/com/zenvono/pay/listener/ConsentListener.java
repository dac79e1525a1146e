package com.zenvono.pay.listener;

public interface ConsentListener {
    void onCancel();

    void onAgree();
}
