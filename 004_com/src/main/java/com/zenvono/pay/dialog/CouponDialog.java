package com.zenvono.pay.dialog;

import android.app.Activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the coupon of a payment: one of the order's coupons, or none (reported as null).
 */
public class CouponDialog extends ChoiceDialog {
    private final List<Coupon> coupons;
    private CouponSelectListener listener;

    public interface CouponSelectListener {
        void onCouponSelected(Coupon coupon);
    }

    public CouponDialog(Activity activity, List<Coupon> coupons) {
        super(activity, ZenvoNoPaySDK.getString("af_use_card"));
        this.coupons = coupons;
    }

    public CouponDialog setOnCouponSelectListener(CouponSelectListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    List<String> choices() {
        List<String> names = new ArrayList<String>();
        names.add(ZenvoNoPaySDK.getString("af_not_used"));
        for (Coupon coupon : coupons) {
            names.add(coupon.getName());
        }
        return names;
    }

    @Override
    void onChoice(int position) {
        if (listener != null) {
            listener.onCouponSelected(position == 0 ? null : coupons.get(position - 1));
        }
    }
}
