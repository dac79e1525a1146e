package com.zenvono.pay.dialog;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.RechargeActivity;
import com.zenvono.pay.listener.ConfirmListener;
import com.zenvono.pay.utils.ResourceUtil;

/**
 * The custom amount of a recharge: a whole number of yuan above zero, handed to the recharge
 * screen in place of the preset amounts.
 */
public class AmountInputDialog extends AgreementDialog {
    private final RechargeActivity activity;
    private EditText amountInput;

    public AmountInputDialog(final RechargeActivity activity, String title) {
        super(activity, title, null, null);
        this.activity = activity;
        setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                dismiss();
            }

            @Override
            public void onSecondButton() {
                String amount = amountInput.getText().toString().trim();
                if (TextUtils.isEmpty(amount) || !TextUtils.isDigitsOnly(amount) || amount.length() > 6
                        || Integer.parseInt(amount) <= 0) {
                    Toast.makeText(activity, ZenvoNoPaySDK.getString("write_recharge_num"), Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.resetAmountSelection();
                activity.setAmount(String.valueOf(Integer.parseInt(amount)));
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amountInput = new EditText(activity);
        amountInput.setId(ResourceUtil.getIdId(activity, "et_recharge_amount"));
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        amountInput.setHint(ZenvoNoPaySDK.getString("af_recharge_f_tip1"));
        setExtraView(amountInput);
    }
}
