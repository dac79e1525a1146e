/*
 * Lists payment records for PayRecordActivity. Each row shows the order id, the formatted pay
 * time, a title whose product-name part is coloured orange-red, and an amount. The amount's
 * currency label depends on the recordType fixed at construction. Rows come from
 * "item_pay_record", and their text views are cached in a holder tag for recycling.
 */
package com.zenvono.pay.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.PayRecordActivity;
import com.zenvono.pay.entity.PayRecord;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {
    private PayRecordActivity activity;
    private List<PayRecord> records;
    /**
     * 0 labels amounts with "af_currency" and 1 with "syvotor_fmoney". Other values set no fee
     * text, leaving what the recycled row held.
     */
    private int recordType;

    public PayRecordAdapter(PayRecordActivity activity, List<PayRecord> records, int recordType) {
        this.activity = activity;
        this.records = records;
        this.recordType = recordType;
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    public PayRecord getRecord(int i) {
        // Gives null while there is no list; otherwise the list's own range rules apply.
        return records == null ? null : records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View refreshView, ViewGroup viewGroup) {
        PayRecord record = records.get(i);
        PayRecordHolder holder;
        if (refreshView == null) {
            refreshView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "item_pay_record"), null);
            holder = new PayRecordHolder();
            holder.numberText = (TextView) activity.findViewByName(refreshView, "syvotor_record_anfannum");
            holder.nameText = (TextView) activity.findViewByName(refreshView, "syvotor_record_name");
            holder.timeText = (TextView) activity.findViewByName(refreshView, "syvotor_record_time");
            holder.feeText = (TextView) activity.findViewByName(refreshView, "syvotor_record_fee");
            refreshView.setTag(holder);
        } else {
            holder = (PayRecordHolder) refreshView.getTag();
        }
        holder.numberText.setText(ZenvoNoPaySDK.getString("af_order_id") + record.getPayId());
        holder.timeText.setText(CommonUtil.formatDateAndTime(record.payTime));
        // The localized prefix and the product title are joined so that only the title part can be
        // coloured.
        String tempString = ZenvoNoPaySDK.getString("af_pay2");
        tempString = tempString + record.payTitle;
        int color = Color.parseColor("#ff3600");
        // The span runs from the prefix length to the end, covering just the title. For example, a
        // 3-char prefix plus a 4-char title colours positions 3 to 7.
        SpannableStringBuilder builder = CommonUtil.buildColorText(tempString, color, tempString.length() - record.payTitle.length(), tempString.length());
        holder.nameText.setText(builder);
        switch (recordType) {
            case 0:
                // Shows the fee followed by the localized currency label.
                holder.feeText.setText(record.getPayFee() + ZenvoNoPaySDK.getString("af_currency"));
                break;
            case 1:
                StringBuffer formatfee = new StringBuffer(record.getPayFee());
                formatfee.deleteCharAt(formatfee.length()-3);
                holder.feeText.setText(record.getPayFee() + ZenvoNoPaySDK.getString("syvotor_fmoney"));
                break;
            default:
                break;
        }
        return refreshView;
    }

    private static class PayRecordHolder {
        public TextView numberText;
        public TextView nameText;
        public TextView timeText;
        public TextView feeText;
    }
}
