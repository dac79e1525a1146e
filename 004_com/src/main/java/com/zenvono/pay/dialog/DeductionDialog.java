package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Picks whether the platform-currency balance pays part of an order. The choice is read when it
 * closes: -1 nothing chosen, -2 not used, else the amount used.
 */
public class DeductionDialog extends ChoiceDialog {
    private final int balance;
    private int selectedAmount = -1;

    public DeductionDialog(Activity activity, int balance) {
        super(activity, ZenvoNoPaySDK.getString("syvotor_fmoney"));
        this.balance = balance;
    }

    @Override
    List<String> choices() {
        List<String> choices = new ArrayList<String>();
        choices.add(ZenvoNoPaySDK.getString("af_not_used"));
        choices.add(String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_f_deduction_num"), balance));
        return choices;
    }

    @Override
    void onChoice(int position) {
        selectedAmount = position == 0 ? -2 : balance;
    }

    public int getSelectedAmount() {
        return selectedAmount;
    }
}
