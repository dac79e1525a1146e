/*
 * Shows a paged list of game gift packs under a header describing the game. Each time the screen
 * resumes, paging restarts at page 1 and loadGift fetches a page. The response is URL-decoded and
 * parsed into GiftInfo. Its gifts are added to the data accumulated in mGiftInfo, de-duplicated by
 * id and handed to GiftAdapter. Loading more is switched off when a page comes back empty or the
 * total is not a multiple of five, and EmptyView and the list footer show the load, empty and
 * error states. The adapter reports claimed gifts back through onRefreshGift.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.lib.network.ParamsMap;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.adapter.GiftAdapter;
import com.zenvono.pay.listener.OnGiftRefreshListener;
import com.zenvono.pay.entity.Gift;
import com.zenvono.pay.entity.GiftInfo;
import com.zenvono.pay.net.NetCore;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.net.UserResponse;
import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.ImageLoader;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 游戏礼包
 */
public class GameGiftBagActivity extends BaseActivity implements OnGiftRefreshListener, EmptyView.NetErrorClickListener, XListView.IXListViewListener {
    private static final String TAG = "GameGiftBagActivity";
    /**
     * These drawables and the flag array are loaded when the class initializes, so the SDK's
     * resources must be reachable before this class is first used.
     */
    public static final Drawable APP_FLAG = ZenvoNoPaySDK.getDrawable("shape_app_flag");
    public static final Drawable VIP_FLAG = ZenvoNoPaySDK.getDrawable("shape_vip_flag");
    public static final Drawable NORMAL_FLAG = ZenvoNoPaySDK.getDrawable("shape_normal_flag");

    public static final String[] flags = ZenvoNoPaySDK.getStringArray("gift_flag");

    private List<Gift> gifts;
    private GiftInfo mGiftInfo;

    private GiftAdapter adapter;
    private XListView mLVGift;
    private ViewGroup mainView;
    /**
     * 空视图
     */
    EmptyView emptyView;
    /**
     * 默认页码
     */
    int page = 1;
    /**
     * 默认分页个数
     */
    int count = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getSyvotorTitle() {
        return ZenvoNoPaySDK.getString("af_gift");
    }

    @Override
    public View onCreateView() {
        mainView = (ViewGroup) (inflateViewByXML("activity_gift_tab"));
        // Starts with an empty GiftInfo; it is replaced by the first successful page, and later
        // pages append to its data list.
        mGiftInfo = new GiftInfo();
        fillNotGet();
        return mainView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paging restarts on every resume, so returning from another screen reloads the first page
        // and replaces both the header and the list.
        page = 1;
        count = 5;
        mLVGift.setPullLoadEnable(true);
        loadGift();
    }

    @Override
    void onClickBuriedPoint(View v) {
    }

    /**
     * 填充礼包数据
     */
    private void fillNotGet() {
        mLVGift = (XListView) mainView.findViewById(AFResourceUtil.getId(this, "syvotor_list"));
        mLVGift.setXListViewListener(this);
        emptyView = (EmptyView) mainView.findViewById(AFResourceUtil.getId(this, "empty_view"));
        mLVGift.setEmptyView(emptyView);
        emptyView.setEmptyText(getSyvotorTitle());
        // Pull-to-refresh is off, so besides onResume only load-more and the empty view's retry
        // start new requests.
        mLVGift.setPullRefreshEnable(false);
        emptyView.setNetErrorListener(this);
        emptyView.changeEmptyViewState(0);
        adapter = new GiftAdapter(this, this);
        mLVGift.setAdapter(adapter);
        gifts = new ArrayList<>();
    }

    /**
     * 显示头部信息
     */
    private void fillHeader(GiftInfo giftInfo) {
        ImageView icon = (ImageView) findViewById(AFResourceUtil.getId(this, "icon"));
        if (giftInfo != null) {
            // Assumes giftInfo.game and its nested game are present whenever giftInfo itself is.
            GiftInfo.GameDetail game = giftInfo.game.game;
            ImageLoader.getInstance(this).displayImage(game.cover, icon);
            TextView name = (TextView) findViewById(AFResourceUtil.getId(this, "tv_name"));
            name.setText(game.name);
            String todayUpdate = String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_gift_today_add_num"), giftInfo.game.today_count);
            // Colors everything after the first colon: for a formatted text like "Today: 3" the
            // colon is at index 5, so indices 6 to 8, " 3", are colored; with no colon indexOf
            // returns -1 and the whole text is colored.
            int start = todayUpdate.indexOf(":") + 1;
            TextView update = (TextView) findViewById(AFResourceUtil.getId(this, "tv_update"));
            update.setText(getProcessText(todayUpdate, start, todayUpdate.length()));
            String total = String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_gift_num"), giftInfo.game.gift_count);
            int start2 = total.indexOf(":") + 1;
            TextView totalView = (TextView) findViewById(AFResourceUtil.getId(this, "tv_total"));
            totalView.setText(getProcessText(total, start2, total.length()));
        }
    }

    @Override
    protected void bindListener() {

    }

    /**
     * 礼包列表接口
     */
    protected void loadGift() {
        // Sends the current page and count; page is advanced only in the success branch that
        // receives a non-empty page.
        ServerApi.getGifts(ParamsMap.builder(NetCore.NP).put("page", page + "").put("count", count + "")
                .create(), null, new UserResponse(this) {

            @Override
            public void succeedOnResponse(int status, String obj) {
                mLVGift.stopLoadMore();
                LogUtil.e(TAG, "礼包数据为：" + obj);
                try {
                    String decoded = URLDecoder.decode(obj, "UTF-8");
                    LogUtil.e(TAG, "obj----" + decoded);
                    // A null parse result or any exception is passed to failedOnError with code 0,
                    // while a parsed result whose game is null changes nothing on screen.
                    GiftInfo giftInfo = GiftInfo.getInstanceWithJson(status, decoded);
                    if (giftInfo != null) {
                        if (giftInfo.game != null) {
                            if (giftInfo.game.data == null || giftInfo.game.data.size() <= 0) {
                                // An empty first page sets empty state 3; an empty later page sets
                                // state 2 and turns load-more off with footer state 4.
                                if (page == 1) {
                                    emptyView.changeEmptyViewState(3);
                                } else {
                                    emptyView.changeEmptyViewState(2);
                                    mLVGift.setPullLoadEnable(false);
                                    mLVGift.getFooterView().setState(4);
                                }

                            } else {
                                // The first page replaces mGiftInfo and the header; later pages
                                // append their gifts to the list already held.
                                if (page == 1) {
                                    mGiftInfo = giftInfo;
                                    fillHeader(giftInfo);
                                } else {
                                    mGiftInfo.game.data.addAll(giftInfo.game.data);
                                }

                                gifts = checkoutGiftList(mGiftInfo);
                                adapter.setGifts(gifts);
                                page++;

                                // Full pages of five keep load-more on: pages of 5 and then 3
                                // gifts give 8, 8 % 5 = 3, so loading stops; the check uses the
                                // size after duplicates were removed and the constant 5, matching
                                // the default count.
                                if (mGiftInfo.game.data.size() % 5 != 0) {
                                    mLVGift.setPullLoadEnable(false);
                                    mLVGift.getFooterView().setState(4);
                                }
                            }
                        }
                    } else {
                        failedOnError(0, obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failedOnError(0, obj);
                }
            }

            @Override
            public void failedOnError(int code, String error) {
                LogUtil.e(TAG, "error----" + error);
                // On the first page the empty view shows state 1 if a network is available or 4 if
                // not; on later pages only the footer changes, to state 3.
                if (page == 1) {
                    if (AppUtil.isNetworkAvailable(GameGiftBagActivity.this)) {
                        emptyView.changeEmptyViewState(1);
                    } else {
                        emptyView.changeEmptyViewState(4);
                    }
                } else {
                    mLVGift.getFooterView().setState(3);
                }
            }

            @Override
            public void beginOnNetWork() {

            }
        });
    }

    /**
     * Left empty because pull-to-refresh is disabled in fillNotGet.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Resets the empty view before requesting the next page, since page was already advanced
        // by the last success.
        emptyView.changeEmptyViewState(0);
        loadGift();
    }

    @Override
    protected void onMyClick(View view) {

    }

    /**
     * 返回一个处理好的字符串
     *
     * @param text
     * @param start
     * @param end
     * @return SpannableStringBuilder  格式化后的字符串
     */
    public SpannableStringBuilder getProcessText(String text, int start, int end) {
        // Applies one fixed color to the range from start up to end; SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text later inserted at either edge outside the colored span.
        int color = Color.parseColor("#f95903");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(color)
                , start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 颜色
        return spannableStringBuilder;
    }

    /**
     * 礼包领取后的刷新回调
     *
     * @param gift 礼包
     */
    @Override
    public void onRefreshGift(Gift gift) {
        LogUtil.e(TAG, "需要刷新的数据:" + gift);
        // Marks the passed gift as claimed in place and redraws the list; a null gift is ignored.
        if (gift != null) {
            gift.isGet = true;
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onNetErrorClick(View view) {
        emptyView.changeEmptyViewState(0);
        loadGift();
    }

    /**
     * Removes later entries whose id equals an earlier one, keeping the first occurrence; it edits
     * mGiftInfo.game.data directly and returns that same list.
     */
    private List<Gift> checkoutGiftList(GiftInfo giftInfo) {
        List<Gift> gifts = giftInfo.game.data;
        for (int i = 0; i < gifts.size() - 1; i++)
            for (int j = gifts.size() - 1; j > i; j--) {
                if (gifts.get(j).id == gifts.get(i).id) {
                    gifts.remove(j);
                }
            }
        return gifts;
    }
}
