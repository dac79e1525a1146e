package com.zenvono.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.entity.ActivityList;
import com.zenvono.pay.utils.ImageLoader;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.ArrayList;

/** The rows of the events list: cover, title and time of each event. */
public class ActivityAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ActivityList.ActivityBean> list;

    public ActivityAdapter(Activity activity, ArrayList<ActivityList.ActivityBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void updateData(ArrayList<ActivityList.ActivityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "item_activity"), parent, false);
        }
        ActivityList.ActivityBean bean = list.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(activity, "tv_title"))).setText(bean.getTitle());
        ((TextView) convertView.findViewById(ResourceUtil.getId(activity, "tv_time"))).setText(bean.getTime());
        ImageLoader.getInstance(activity).display(bean.getCover(), (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "iv_cover")));
        return convertView;
    }
}
