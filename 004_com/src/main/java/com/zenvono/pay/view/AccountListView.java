package com.zenvono.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of remembered accounts in the account popup of the login screens: pick one, or delete
 * one. An account shows its mobile number when it has one, else its user name.
 */
public class AccountListView extends ListView {
    private final List<UserInfo> accounts = new ArrayList<UserInfo>();
    private final AccountAdapter adapter = new AccountAdapter();
    private int leftPadding;
    private String lastLoginName;
    private OnItemClickListener onItemClickListener;
    private OnDataEmptyListener onDataEmptyListener;
    private OnDeleteListener onDeleteListener;

    public interface OnItemClickListener {
        void onItemClick(UserInfo user);
    }

    public interface OnDataEmptyListener {
        void onDataEmpty();
    }

    public interface OnDeleteListener {
        void onDelete(List<UserInfo> users, UserInfo user);
    }

    public AccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    static String nameOf(UserInfo user) {
        return !TextUtils.isEmpty(user.getMobile()) ? user.getMobile() : user.getUsername();
    }

    public void setAccountData(List<UserInfo> users, int leftPadding) {
        this.leftPadding = leftPadding;
        accounts.clear();
        if (users != null) {
            accounts.addAll(users);
        }
        adapter.notifyDataSetChanged();
    }

    /** Marks the account last logged in. */
    public void refreshUserData(String lastLoginName) {
        this.lastLoginName = lastLoginName;
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setListener(OnDataEmptyListener listener) {
        this.onDataEmptyListener = listener;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.onDeleteListener = listener;
    }

    private void delete(UserInfo user) {
        accounts.remove(user);
        adapter.notifyDataSetChanged();
        if (onDeleteListener != null) {
            onDeleteListener.onDelete(accounts, user);
        }
        if (accounts.isEmpty() && onDataEmptyListener != null) {
            onDataEmptyListener.onDataEmpty();
        }
    }

    private class AccountAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public UserInfo getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            View row = convertView != null ? convertView
                    : inflate(context, ResourceUtil.getLayoutId(context, "item_account"), null);
            final UserInfo user = accounts.get(position);
            TextView nameView = (TextView) ResourceUtil.findViewByName(context, row, "tv_account_name");
            String name = nameOf(user);
            nameView.setText(name);
            nameView.setPadding(leftPadding, 0, 0, 0);
            nameView.setSelected(name != null && name.equals(lastLoginName));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(user);
                    }
                }
            });
            ResourceUtil.findViewByName(context, row, "iv_account_delete").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(user);
                }
            });
            return row;
        }
    }
}
