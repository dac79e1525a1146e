package com.zenvono.pay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvono.pay.entity.ThirdPartyAccount;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.List;

/**
 * The rows of the sub-account list: the name, and a mark on the default one.
 */
public class SubAccountAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ThirdPartyAccount> accounts;

    public SubAccountAdapter(Activity activity, List<ThirdPartyAccount> accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }

    public void addAccount(ThirdPartyAccount account) {
        accounts.add(account);
    }

    public ThirdPartyAccount getAccount(int position) {
        return accounts.get(position);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, "item_son_account"), parent, false);
        ThirdPartyAccount account = accounts.get(position);
        ((TextView) ResourceUtil.findViewByName(activity, row, "tv_son_account_name")).setText(account.getName());
        ResourceUtil.findViewByName(activity, row, "tv_son_account_default")
                .setVisibility(account.isDefault() ? View.VISIBLE : View.GONE);
        return row;
    }
}
