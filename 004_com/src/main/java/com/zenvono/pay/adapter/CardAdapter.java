/*
 * Binds a list of coupon entries to list-view rows. It inflates the "item_card" layout by resource
 * name and keeps its child views in a holder stored as the row's tag, so recycled rows skip the
 * name lookups. setCards swaps in a whole new list and triggers a redraw. getView then fills each
 * row's validity text, the type-dependent game line and rule, the title and the amount.
 */
package com.zenvono.pay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CouponsBean;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;

import java.util.List;
import java.util.Locale;

public class CardAdapter extends BaseAdapter {
    private Activity activity;
    private List<CouponsBean> cards;

    public CardAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list reference as is, so later changes to that same list appear only
     * after another notifyDataSetChanged.
     */
    public void setCards(List<CouponsBean> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before setCards is called, the null list counts as zero rows, so the list view never
        // asks getView for a position.
        return cards == null ? 0 : cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards == null ? null : cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        CouponsBean card = cards.get(i);
        CardHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so layout params on the root of item_card are not
            // resolved against the list.
            convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "item_card"), null);
            holder = new CardHolder();
            holder.stateIcon = (ImageView) ResourceUtil.findViewByName(activity, convertView, "iv_state");
            holder.gameText = (TextView) ResourceUtil.findViewByName(activity, convertView, "af_card_game");
            holder.ruleText = (TextView) ResourceUtil.findViewByName(activity, convertView, "af_card_rule");
            holder.sumText = (TextView) ResourceUtil.findViewByName(activity, convertView, "af_card_sum");
            holder.timeText = (TextView) ResourceUtil.findViewByName(activity, convertView, "af_card_time");
            holder.titleText = (TextView) ResourceUtil.findViewByName(activity, convertView, "af_card_title");
            convertView.setTag(holder);
        } else {
            holder = (CardHolder) convertView.getTag();
        }
        // The unlimited flag or either bound being 0 selects the single fallback text. Only when
        // both times are non-zero does the dated pattern get two formatted dates, start first,
        // then end.
        if (card.isUnlimitedTime() || card.getStartTime() == 0 || card.getEndTime() == 0) {
            holder.timeText.setText(ZenvoNoPaySDK.getString("af_date_used2"));
        } else {
            // Locale.ENGLISH fixes how the pattern formats its arguments, whatever the device
            // locale is.
            holder.timeText.setText(String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_date_used"), CommonUtil.formatDate(card.getStartTime()), CommonUtil.formatDate(card.getEndTime())));
        }
        // Type 1 shows the locked app name with the state icon and hides the rule. Type 2 shows
        // the description, hides the icon and shows the use condition. Any other type sets none of
        // these three views, so they keep what the recycled row last held.
        if (card.getCouponType() == 1) {
            holder.gameText.setText(ZenvoNoPaySDK.getString("af_gift_game") + card.getLockedApp());
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.ruleText.setVisibility(View.GONE);
        } else if (card.getCouponType() == 2) {
            holder.gameText.setText(ZenvoNoPaySDK.getString("af_gift_game") + card.getDescription());
            holder.stateIcon.setVisibility(View.GONE);
            holder.ruleText.setVisibility(View.VISIBLE);
            holder.ruleText.setText(card.getUseCondition());
        }
        holder.titleText.setText(card.getCouponName());
        // The amount is shown after a yuan sign as a rounded whole number.
        holder.sumText.setText("¥" + Math.round(card.getFee() / 1));
        return convertView;
    }

    /**
     * Holds the six child views of one row; one is created per inflated row and reused whenever
     * that row is recycled.
     */
    private static class CardHolder {
        public TextView titleText;
        public TextView gameText;
        public TextView timeText;
        public TextView ruleText;
        public TextView sumText;
        public ImageView stateIcon;
    }

}
