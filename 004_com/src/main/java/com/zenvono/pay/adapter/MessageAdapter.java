/*
 * Renders message rows for MessageActivity's list, each with a read-state icon, a title, a summary
 * and an optional selection checkbox. The select-mode flag shows or hides the checkbox on every
 * row. Each checkbox is tagged with its row position and checked from the message's flag, so the
 * activity can map a checkbox back to its message.
 */
package com.zenvono.pay.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.activity.MessageActivity;
import com.zenvono.pay.entity.Message2;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private MessageActivity activity;
    private List<Message2> messages;
    private int orientation;
    private boolean selectMode = false;

    public MessageAdapter(MessageActivity activity, List<Message2> messages) {
        this.activity = activity;
        this.messages = messages;
        // Read once at construction; later configuration changes are not reflected in this field.
        orientation = activity.getResources().getConfiguration().orientation;
    }

    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    public void setMessages(List<Message2> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list both give zero rows.
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    public Message2 getMessage(int i) {
        // No null or range check; callers pass positions below getCount.
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View refreshView, ViewGroup viewGroup) {
        Message2 message = messages.get(i);
        MessageHolder holder;
        if (refreshView == null) {
            // Inflated with a null parent, so the layout root's params are not resolved against
            // the list.
            refreshView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "item_msg"), null);
            holder = new MessageHolder();
            holder.stateIcon = (ImageView) activity.findViewByName(refreshView, "iv_state");
            holder.titleText = (TextView) activity.findViewByName(refreshView, "tv_title");
            holder.contentText = (TextView) activity.findViewByName(refreshView, "tv_content");
            holder.divider = activity.findViewByName(refreshView, "view_div");
            holder.checkBox = (CheckBox) activity.findViewByName(refreshView, "cb_select");
            refreshView.setTag(holder);
        } else {
            holder = (MessageHolder) refreshView.getTag();
        }
        // Unread messages get the "ic_news" drawable and read ones get "ic_news_done".
        if (!message.isRead()) {
            holder.stateIcon.setImageResource(ResourceUtil.getDrawableId(activity, "ic_news"));
        } else {
            holder.stateIcon.setImageResource(ResourceUtil.getDrawableId(activity, "ic_news_done"));
        }
        holder.contentText.setText(message.getSummary());
        holder.titleText.setText(message.getTitle());
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The tag is reset on every bind because a recycled checkbox moves between positions; an
        // old tag would point at the wrong message.
        holder.checkBox.setTag(i);
        // The checked state is always restored from the model, so a recycled row never keeps a
        // previous row's tick.
        holder.checkBox.setChecked(message.isFlag());
        return refreshView;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Only stores the flag; the caller must call notifyDataSetChanged for checkboxes to appear or
     * disappear.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    private static class MessageHolder {
        public TextView titleText;
        public TextView contentText;
        public View divider;
        public ImageView stateIcon;
        public CheckBox checkBox;
    }
}
