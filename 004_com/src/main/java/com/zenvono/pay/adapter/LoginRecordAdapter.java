/*
 * Shows login records (masked IP, package name, time, address) with two row layouts chosen per
 * record. getItemViewType gives disabled records type 1, which uses a layout with an extra day
 * label, and everything else type 0. getViewTypeCount returning 2 lets the list view recycle each
 * layout only into rows of the same type, which is what keeps the holder casts in getView valid.
 * The host activity must be a BaseActivity because child views are found by name through it.
 * Records come from the constructor list, from addRecord, or from setRecords.
 */
package com.zenvono.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.activity.LoginRecordActivity;
import com.zenvono.pay.entity.IpInfo;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginRecordAdapter extends BaseAdapter {
    private BaseActivity activity;
    private List<IpInfo> records;
    private boolean showDivider = false;

    /**
     * Starts with an empty, mutable list so addRecord works at once.
     */
    public LoginRecordAdapter(LoginRecordActivity activity) {
        this.activity = activity;
        records = new ArrayList<>();
    }

    /**
     * The cast throws ClassCastException for an activity that is not a BaseActivity. A null list
     * shows as empty, but addRecord then needs a non-null list first.
     */
    public LoginRecordAdapter(Activity activity, List<IpInfo> records) {
        this.activity = (BaseActivity) activity;
        this.records = records;
    }

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public List<IpInfo> getRecords() {
        return records;
    }

    /**
     * Does not notify, so the caller calls notifyDataSetChanged after adding.
     */
    public void addRecord(IpInfo record) {
        records.add(record);
    }

    public void setRecords(List<IpInfo> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    public IpInfo getRecord(int i) {
        return records == null ? null : records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        IpInfo info = getRecord(position);
        // A disabled record gives 1. An enabled record, or null from a missing list, gives 0.
        return (info != null && !info.isEnabled()) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, here 0 and 1.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger.error("LoginRecordAdapter", "视图的位置:" + position);
        IpInfo info = records.get(position);
        int viewType = getItemViewType(position);
        // Only new rows are inflated. A recycled convertView always arrives with the holder class
        // of its own type, because rows are recycled per view type.
        if (convertView == null) {
            if (viewType == 0) {
                // Inflating against the parent without attaching applies the layout root's params
                // for the list.
                convertView = LayoutInflater.from(activity).inflate(
                        ResourceUtil.getLayoutId(activity, "item_login_record_day"), parent, false);
                LoginRecordDayHolder holder = new LoginRecordDayHolder();
                holder.nameText = (TextView) activity.findViewByName(convertView, "tv_name");
                holder.ipText = (TextView) activity.findViewByName(convertView, "tv_ip");
                holder.timeText = (TextView) activity.findViewByName(convertView, "tv_time");
                holder.bottomLine = activity.findViewByName(convertView, "bottom_line_day");
                holder.addressText = (TextView) activity.findViewByName(convertView, "tv_address_day");
                convertView.setTag(holder);
            } else {
                convertView = LayoutInflater.from(activity).inflate(
                        ResourceUtil.getLayoutId(activity, "item_login_record"), parent, false);
                LoginRecordHolder holder = new LoginRecordHolder();
                holder.nameText = (TextView) activity.findViewByName(convertView, "tv_name");
                holder.ipText = (TextView) activity.findViewByName(convertView, "tv_ip");
                holder.timeText = (TextView) activity.findViewByName(convertView, "tv_time");
                holder.dayText = (TextView) activity.findViewByName(convertView, "tv_day");
                holder.bottomLine = activity.findViewByName(convertView, "bottom_line");
                holder.addressText = (TextView) activity.findViewByName(convertView, "tv_address");
                convertView.setTag(holder);
            }
        }
        if (viewType == 0) {
            LoginRecordDayHolder holder = (LoginRecordDayHolder) convertView.getTag();
            // The IP is masked before display.
            holder.ipText.setText(CommonUtil.maskIp(info.getIp()));
            holder.nameText.setText(info.getPackageName());
            holder.timeText.setText(info.getTimeText());
            holder.addressText.setText(info.getAddress());
            // The last row hides its bottom line with INVISIBLE, which keeps its space. For
            // example, with 5 records only position 4 hides it.
            if (position == getCount() - 1) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        } else {
            LoginRecordHolder holder = (LoginRecordHolder) convertView.getTag();
            holder.ipText.setText(CommonUtil.maskIp(info.getIp()));
            holder.nameText.setText(info.getPackageName());
            holder.timeText.setText(info.getTimeText());
            holder.dayText.setText(info.getDayLabel());
            holder.addressText.setText(info.getAddress());
            if (position == getCount() - 1) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Holder for type 1 (disabled) rows, which add the day label.
     */
    private static class LoginRecordHolder {
        public TextView nameText;
        public TextView ipText;
        public TextView timeText;
        public TextView dayText;
        public TextView addressText;
        public View bottomLine;
    }

    /**
     * Holder for type 0 rows, which have no day label.
     */
    private static class LoginRecordDayHolder {
        public TextView nameText;
        public TextView ipText;
        public TextView timeText;
        public TextView addressText;
        public View bottomLine;
    }
}
