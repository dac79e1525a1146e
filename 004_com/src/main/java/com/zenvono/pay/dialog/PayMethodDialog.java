package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.PayMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the pay method among the order's. The choice is read when it closes, as the index of
 * af_pay_item (0 Alipay, 1 WeChat, 2 UnionPay, 3 WeChat QR code), or -1 when nothing was chosen.
 */
public class PayMethodDialog extends ChoiceDialog {
    private static final List<String> NAMES = Arrays.asList("alipay", "wechat", "unionpay", "qrcode");
    private final List<Integer> indexes = new ArrayList<Integer>();
    private int selectedIndex = -1;

    public PayMethodDialog(Activity activity, List<PayMethod> payMethods) {
        super(activity, ZenvoNoPaySDK.getString("af_pay_type"));
        if (payMethods != null) {
            for (PayMethod method : payMethods) {
                int index = NAMES.indexOf(method.getName());
                if (index >= 0) {
                    indexes.add(index);
                }
            }
        }
    }

    @Override
    List<String> choices() {
        String[] labels = ZenvoNoPaySDK.getStringArray("af_pay_item");
        List<String> choices = new ArrayList<String>();
        for (int index : indexes) {
            choices.add(labels[index]);
        }
        return choices;
    }

    @Override
    void onChoice(int position) {
        selectedIndex = indexes.get(position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
