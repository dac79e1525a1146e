package com.zenvono.pay.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.GameGiftBagActivity;
import com.zenvono.pay.activity.GiftDetailsActivity;
import com.zenvono.pay.entity.Gift;
import com.zenvono.pay.listener.OnGiftRefreshListener;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.ResourceUtil;

import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * The rows of the gift bag list: the gift, its flag and a button to claim it. A claimed gift shows
 * its code; tapping a row opens its details.
 */
public class GiftAdapter extends BaseAdapter {
    private final Activity activity;
    private final OnGiftRefreshListener refreshListener;
    private List<Gift> gifts;

    public GiftAdapter(Activity activity, OnGiftRefreshListener refreshListener) {
        this.activity = activity;
        this.refreshListener = refreshListener;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        final Gift gift = gifts.get(i);
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(ResourceUtil.getLayoutId(activity, "item_gift"), null);
        }
        ((TextView) ResourceUtil.findViewByName(activity, convertView, "tv_name")).setText(gift.name);
        ((TextView) ResourceUtil.findViewByName(activity, convertView, "tv_content"))
                .setText(gift.isGet ? gift.code : gift.gift);
        TextView flagView = (TextView) ResourceUtil.findViewByName(activity, convertView, "tv_flag");
        if (gift.isGetByAF) {
            flagView.setText(GameGiftBagActivity.flags[0]);
            flagView.setBackground(GameGiftBagActivity.APP_FLAG);
        } else if (gift.vip > 0) {
            flagView.setText(String.format(Locale.ENGLISH, GameGiftBagActivity.flags[1], gift.vip));
            flagView.setBackground(GameGiftBagActivity.VIP_FLAG);
        } else {
            flagView.setText(GameGiftBagActivity.flags[2]);
            flagView.setBackground(GameGiftBagActivity.NORMAL_FLAG);
        }
        Button getButton = (Button) ResourceUtil.findViewByName(activity, convertView, "btn_get");
        getButton.setEnabled(!gift.isGet);
        getButton.setText(ZenvoNoPaySDK.getString(gift.isGet ? "af_gift_got" : "af_gift_get"));
        getButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawGift(gift);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, GiftDetailsActivity.class);
                intent.putExtra(GiftDetailsActivity.Companion.getGIFT(), gift);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    /** Claims the gift; the server answers its code. */
    private void drawGift(final Gift gift) {
        ServerApi.drawGift(ParamsBuilder.create(ApiClient.signer).add("gift_id", gift.id).build(), null,
                new ResponseCallback(activity) {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int code, String data) {
                        if (code == 1) {
                            try {
                                gift.code = new JSONObject(data).optString("code");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            refreshListener.onRefreshGift(gift);
                        } else {
                            com.zenvono.pay.utils.ToastUtil.show(activity, data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        com.zenvono.pay.utils.ToastUtil.show(activity, msg);
                    }
                });
    }
}
