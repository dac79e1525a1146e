package com.zenvono.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.entity.FunctionModule;
import com.zenvono.pay.utils.ImageLoader;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.List;

/** The cells of the "more" grid: icon, name and the red point of an entry with news. */
public class MoreGridAdapter extends BaseAdapter {
    private Activity activity;
    private List<FunctionModule.MenusBean.DataBean> list;

    public MoreGridAdapter(Activity activity, List<FunctionModule.MenusBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setData(List<FunctionModule.MenusBean.DataBean> list) {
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
            convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "item_more_grid"), parent, false);
        }
        FunctionModule.MenusBean.DataBean bean = list.get(position);
        ((TextView) convertView.findViewById(ResourceUtil.getId(activity, "tv_name"))).setText(bean.getName());
        ImageLoader.getInstance(activity).display(bean.getIcon(), (ImageView) convertView.findViewById(ResourceUtil.getId(activity, "iv_icon")));
        convertView.findViewById(ResourceUtil.getId(activity, "iv_tip")).setVisibility(bean.isTip() ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
