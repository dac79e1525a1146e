/*
 * Builds and runs the user-center screen: account header, balance, auto-login switch, shortcuts to
 * messages, cards, gifts, records, settings, support, more games and sharing, plus the sub-account
 * switcher. onCreateView inflates the layout and records the screen orientation, and initViews
 * then reads that orientation to decide which change-account control exists, wires clicks, fills
 * the header from the SDK's UserInfo and fires the balance request. onMyClick routes each tapped
 * view to its screen or dialog, and onActivityResult updates the header when recharge, phone
 * binding or real-name screens report back. onResume, the tip event and the real-name listener
 * redraw parts of the header from the shared UserInfo instance, and onDestroy unregisters the
 * listener.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.zenvono.base.http.HttpRequest;
import com.zenvono.base.log.LogUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.UrlConfig;
import com.zenvono.pay.UserCenterManager;
import com.zenvono.pay.dialog.MoneyIntroDialog;
import com.zenvono.pay.dialog.SharePopupWindow;
import com.zenvono.pay.entity.PayMethod;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.listener.OnGuideRealSuccessListener;
import com.zenvono.pay.net.HttpCallback;
import com.zenvono.pay.net.RequestConfig;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.AvatarLoader;
import com.zenvono.pay.utils.BrowserUtil;
import com.zenvono.pay.utils.ImageLoader;
import com.zenvono.pay.utils.NavigationUtil;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.utils.SpUtil;
import com.zenvono.pay.utils.event.ApplicationHolder;
import com.zenvono.pay.utils.events.RedDotEvents;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UCenterActivity extends BaseActivity implements OnGuideRealSuccessListener {

    /**
     * Captured once when the activity object is created; later reads in this class all go through
     * this same instance, and it is null when the SDK has no user, which turns off header filling,
     * balance loading, phone binding and the avatar click.
     */
    private UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
    private ZenvoNoPaySDK sdk = ZenvoNoPaySDK.getInstance();

    private ImageView avatarView;
    private TextView nameView; // 用户名
    private TextView idView; // 小号昵称
    private TextView bindView; // 账号绑定
    private TextView balanceView; // 用户余额
    private TextView moneyIntroView;
    private ToggleButton autoLoginToggle; // 下次自动登录开关
    private TextView autoLoginTipView; // 自动登录的提示
    private Button changeUserButton; // 切换小号按钮
    private Button chargeButton;// 充值按钮

    private RelativeLayout msgLayout; // 个人消息
    private RelativeLayout cardLayout; // 优惠卡券
    private RelativeLayout giftLayout; // 礼包兑换
    private RelativeLayout rechargeRecordLayout; // 充值记录
    private RelativeLayout settingLayout; // 账号设置
    private RelativeLayout kefuLayout; // 客服中心

    private RelativeLayout headLayout; // 头像
    private ImageView msgTipView; // 个人消息新增提示
    private ImageView giftTipView; // 个人礼包新增提示
    private RelativeLayout moreGameLayout; // 更多游戏
    private RelativeLayout shareGameLayout; // 分享游戏
    private ImageButton changeUserImageButton; // 切换小号按钮
    private TextView realNameView; // 用户实名
    private int orientation; // 屏幕方向
    private ImageView recordIconView;
    private TextView recordTextView;

    @Override
    public String getSyvotorTitle() {
        return ZenvoNoPaySDK.getString("af_user_center");
    }

    @Override
    public View onCreateView() {
        View v = getLayoutInflater().inflate(
                ResUtil.getLayoutId(this, "activity_ucenter"), null);
        // The top-right button shows the user icon but is disabled, so on this screen it cannot be
        // tapped.
        getTopRightButton()
                .setImageResource(
                        ResUtil.getDrawableId(
                                getActivity(), "ic_top_user"));
        getTopRightButton().setEnabled(false);
        // initViews chooses between the Button and the ImageButton from this value, so it relies
        // on onCreateView having stored the orientation first.
        orientation = getResources().getConfiguration().orientation;
        return v;
    }


    @Override
    protected void initViews() {

        headLayout = (RelativeLayout) findViewById(ResUtil.getId(this, "rl_head"));
        avatarView = (ImageView) findViewById(ResUtil.getId(this, "iv_head"));
        realNameView = (TextView) findViewById(ResUtil.getId(this,
                "tv_name_condition"));
        nameView = (TextView) findViewById(ResUtil.getId(this,
                "tv_name"));
        idView = (TextView) findViewById(ResUtil.getId(this, "tv_id"));
        bindView = (TextView) findViewById(ResUtil.getId(this, "tv_bind"));
        balanceView = (TextView) findViewById(ResUtil.getId(this,
                "tv_amount"));
        // The same id bt_change_user is cast to an ImageButton in landscape and to a Button in
        // portrait, so each orientation's layout must declare the matching widget type or the cast
        // throws ClassCastException. When orientation is neither value, both fields stay null and
        // no change-account click is wired.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            changeUserImageButton = (ImageButton) findViewById(ResUtil.getId(
                    this, "bt_change_user"));
            changeUserImageButton.setOnClickListener(this);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeUserButton = (Button) findViewById(ResUtil.getId(this,
                    "bt_change_user"));
            changeUserButton.setOnClickListener(this);
        }
        chargeButton = (Button) findViewById(ResUtil.getId(this,
                "btn_charge"));
        moneyIntroView = (TextView) findViewById(ResUtil.getId(this,
                "tv_money_intro"));
        settingLayout = (RelativeLayout) findViewById(ResUtil.getId(this,
                "rl_setting"));
        kefuLayout = (RelativeLayout) findViewById(ResUtil.getId(this,
                "rl_kefu"));
        msgLayout = (RelativeLayout) findViewById(ResUtil.getId(this,
                "rl_msg"));
        cardLayout = (RelativeLayout) findViewById(ResUtil.getId(this,
                "rl_card"));
        giftLayout = (RelativeLayout) findViewById(ResUtil.getId(this,
                "rl_gift"));
        rechargeRecordLayout = (RelativeLayout) findViewById(ResUtil.getId(
                this, "rl_recharge_record"));
        moreGameLayout = (RelativeLayout) findViewById(ResUtil.getId(this,
                "rl_more_game"));
        shareGameLayout = (RelativeLayout) findViewById(ResUtil.getId(this,
                "rl_share_game"));

        autoLoginToggle = (ToggleButton) findViewById(ResUtil.getId(
                this, "tb_auto_login"));
        autoLoginTipView = (TextView) findViewById(ResUtil.getId(this,
                "tv_auto"));
        msgTipView = (ImageView) findViewById(ResUtil.getId(this,
                "iv_msg_tip"));
        giftTipView = (ImageView) findViewById(ResUtil.getId(this,
                "iv_gift_tip"));
        recordIconView = (ImageView) findViewById(ResUtil.getId(this, "iv_record"));
        recordTextView = (TextView) findViewById(ResUtil.getId(this, "tv_record"));
        msgTipView.setVisibility(View.GONE);
        giftTipView.setVisibility(View.GONE);

        msgLayout.setOnClickListener(this);
        cardLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        rechargeRecordLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        chargeButton.setOnClickListener(this);
        moreGameLayout.setOnClickListener(this);
        shareGameLayout.setOnClickListener(this);
        kefuLayout.setOnClickListener(this);
        bindView.setOnClickListener(this);
        moneyIntroView.setOnClickListener(this);
        headLayout.setOnClickListener(this);

        // 隐藏切换小号入口
        if (ZenvoNoPaySDK.isHideAccount()) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                changeUserImageButton.setVisibility(View.GONE);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                changeUserButton.setVisibility(View.GONE);
            }
        }

        if (userInfo != null) {
            AvatarLoader.with(this).load(userInfo.getAvatar(),
                    avatarView);
            nameView.setText(userInfo.getUsername());
            idView.setText(String.format(getString("current_sub"), userInfo.getSub_nickname()));
            balanceView.setText(userInfo.getBalance());
            try {
                // A level such as 3 resolves the drawable named vip_icon_3; level 0 or below adds
                // no badge.
                if (userInfo.getVipLevel() > 0) {
                    Drawable drawable = getResources().getDrawable(
                            ResUtil.getDrawableId(this, "vip_icon_" + userInfo.getVipLevel()));
                    // setCompoundDrawables uses the drawable's own bounds, so without this call
                    // the badge would have zero size and not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    nameView.setCompoundDrawables(null, null, drawable, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The preference isMemory defaults to true, so a user who never touched the switch sees
        // auto-login as on.
        Boolean flag = SpUtil.getBoolean(getActivity(), "isMemory", true);
        autoLoginToggle.setChecked(flag);
        updateAutoLoginTip(flag);
        autoLoginToggle
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Writes the choice to the isMemory preference on every toggle, so the
                        // state survives restarts and is read back on the next initViews.
                        autoLoginToggle.setChecked(isChecked);
                        updateAutoLoginTip(isChecked);
                        SpUtil.putBoolean(getActivity(), "isMemory",
                                isChecked);
                    }
                });


        // Starts the balance request after the header already shows the cached balance, so the
        // view first shows the stored value and is then overwritten if the server answers.
        loadBalance();
        // Registers this activity to hear about real-name success; onDestroy removes it again.
        ZenvoNoPaySDK.getInstance().setOnGuideRealSuccessListener(this);
        updateFbEntry();
        updateRecordView();
    }

    /**
     * 更新反馈入口的显示
     */
    private void updateFbEntry() {
        // Looked up on demand rather than kept in a field, since only its visibility is ever
        // changed.
        RelativeLayout fbLayout = (RelativeLayout) findViewById(ResUtil.getId(UCenterActivity.this, "rl_fb"));
        if (UrlConfig.isFeedbackEnabled()) {
            fbLayout.setVisibility(View.VISIBLE);
        } else {
            fbLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新记录按钮显示
     */
    private void updateRecordView() {
        // Without a customized record entry, the icon and label from the layout are left as they
        // are.
        if (UrlConfig.isRecordCustomized()) {
            //名称
            recordTextView.setText(UrlConfig.getRecordName());
            //按钮生成加载前默认图标
            final Drawable preDrawable = getResources().getDrawable(ResUtil.getDrawableId(this, "btn_user_blank"));

            //按钮加载失败时的默认图标
            final Drawable defaultDrawable = getResources().getDrawable(ResUtil.getDrawableId(this, "af_default_img"));

            // The blank button drawable is shown while the remote icon loads; on failure the same
            // blank resource is set directly so no broken image remains.
            ImageLoader.with(UCenterActivity.this).placeholder(preDrawable).load(UrlConfig.getRecordIcon(), recordIconView, new ImageLoader.Callback() {
                @Override
                public void onSuccess() {
                    ImageLoader.with(UCenterActivity.this).placeholder(defaultDrawable);
                }

                @Override
                public void onFailure() {
                    ImageLoader.with(UCenterActivity.this).placeholder(defaultDrawable);
                    recordIconView.setImageResource(ResUtil.getDrawableId(UCenterActivity.this, "btn_user_blank"));
                }
            });

        }
    }

    /**
     * 更新是否自动登录提示
     */
    private void updateAutoLoginTip(boolean checked) {
        // The switch state picks the opposite hint: when auto-login is on the text explains how to
        // turn it off, and when off it explains how to turn it on. Html.fromHtml renders any
        // markup inside the localized string.
        if (checked) {
            String tip = ZenvoNoPaySDK.getString("af_auto_login_close_tip");
            autoLoginTipView.setText(Html.fromHtml(tip));
        } else {
            String tip = ZenvoNoPaySDK.getString("af_auto_login_open_tip");
            autoLoginTipView.setText(Html.fromHtml(tip));
        }
    }

    /**
     * Fetches the payment configuration quietly, without the loading indicator, and stores the
     * parsed methods in the SDK singleton for later payment screens.
     */
    @Override
    protected void loadPayMethods() {
        HttpRequest chain = HttpRequest.newBuilder(RequestConfig.BASE_URL)
                .build();
        RequestConfig.Options params = new RequestConfig.Options();
        params.setShowLoading(false);
        ServerApi
                .getOrderConfig(chain, params, new HttpCallback(this) {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int code, String response) {
                        LogUtil.info("UCenterActivity",
                                "请求支付配置：" + response);
                        // Only code 1 is treated as success; any other code leaves the SDK's
                        // stored list untouched.
                        if (code == 1) {
                            JSONObject jObj;
                            try {
                                jObj = new JSONObject(response);
                                if (jObj.has("pay_methods")) {
                                    List<PayMethod> payMethods = new ArrayList<PayMethod>();
                                    JSONArray jArr = jObj
                                            .getJSONArray("pay_methods");
                                    // Each entry must contain api, pay_type and type; one missing
                                    // key makes getString throw, the catch skips setPayMethodList,
                                    // and the whole list is dropped. For example, two complete
                                    // entries produce a list of size 2.
                                    for (int i = 0; i < jArr.length(); i++) {
                                        JSONObject job = jArr.getJSONObject(i);
                                        PayMethod info = new PayMethod();
                                        info.setApi(job.getString("api"));
                                        info.setPayType(job.getString("pay_type"));
                                        info.setType(job.getString("type"));
                                        payMethods.add(info);
                                    }
                                    ZenvoNoPaySDK.getInstance()
                                            .setPayMethodList(payMethods);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtil.debug("UCenterActivity",
                                "请求支付配置失败");
                    }
                });
    }


    @Override
    protected void onMyClick(View v) {

        // Views are matched by reference against the fields, so a null field such as the unused
        // change-account control for this orientation never matches.
        Intent intent = new Intent();
        if (chargeButton == v) {
            intent.setClass(this, RechargeActivity.class);
            // Request code 10 is paired with result code 20 in onActivityResult, which reloads the
            // balance after a successful recharge.
            startActivityForResult(intent, 10);
        } else if (msgLayout == v) {
            intent.setClass(this, MessageActivity.class);
            startActivity(intent);
        } else if (cardLayout == v) {
            intent.setClass(this, CardActivity.class);
            startActivity(intent);
        } else if (giftLayout == v) {
            intent.setClass(this, GameGiftBagActivity.class);
            startActivity(intent);
        } else if (rechargeRecordLayout == v) {
            // 充值记录
            if (UrlConfig.isRecordCustomized()) {
                intent.setClass(this, FullScreenWebActivity.class);
                intent.putExtra("url", UrlConfig.getRecordUrl());
                startActivity(intent);
            } else {
                intent.setClass(this, PayRecordActivity.class);
                startActivity(intent);
            }
        } else if (settingLayout == v) {
            // 设置
            intent.setClass(this, SettingActivity.class);
            // The action carries this class's simple name so the settings screen can tell it was
            // opened from the user center.
            intent.setAction(UCenterActivity.class.getSimpleName());
            startActivity(intent);
        } else if (kefuLayout == v) {
            // 客服中心
            NavigationUtil.toCustomerService(this);
        } else if (moreGameLayout == v) {
            // 更多游戏
            intent.setClass(this, MoreGameActivity.class);
            startActivity(intent);
        } else if (shareGameLayout == v) {
            // 分享游戏
            SharePopupWindow pop = new SharePopupWindow(getActivity(), getContainer());
            pop.show(findViewById(ResUtil.getId(getActivity(), "ll_top")));
        } else if (changeUserButton == v) {
            // 切换小号
            intent.setClass(this, SonAccountActivity.class);
            startActivity(intent);
        } else if (changeUserImageButton == v) {
            intent.setClass(this, SonAccountActivity.class);
            startActivity(intent);
        } else if (bindView == v) {
            // Binding is offered only when a user exists and has no mobile number; once bound,
            // tapping the label does nothing.
            if (userInfo != null && TextUtils.isEmpty(userInfo.getMobile())) {
                intent.setClass(this, BoundPhoneActivity.class);
                intent.putExtra("title", ZenvoNoPaySDK.getString("bind_phone"));
                startActivityForResult(intent, 1);
            }
        } else if (moneyIntroView == v) {
            // The dialog is shown only while the activity is still usable, avoiding a window
            // attached to a finishing activity.
            if (activityIsAvailable()) {
                MoneyIntroDialog dialog = new MoneyIntroDialog(this);
                dialog.show();
            }
        } else if (headLayout == v && userInfo != null) {
            // 头像
            if (userInfo.isRealName()) {
                // 进入设置界面
                intent.setClass(this, SettingActivity.class);
                startActivity(intent);
            } else {
                // 进入实名认证
                intent.setClass(this, RealNameActivity.class);
                // Request code 11 pairs with result code 21 in onActivityResult, which marks the
                // header as verified.
                startActivityForResult(intent, 11);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debug(getTag(),
                "requestCode:" + requestCode);
        LogUtil.debug(getTag(),
                "resultCode:" + resultCode);
        // Each request code is handled only with its expected result code; any other result, such
        // as a cancelled screen, leaves the view unchanged until onResume refreshes it from
        // userInfo.
        if (requestCode == 10) {
            // 充值返回
            if (resultCode == 20) {
                LogUtil.info("UCenterActivity",
                        "充值成功");
                loadBalance();
            }
        } else if (requestCode == 1) {
            // 绑定手机返回
            if (resultCode == BoundPhoneActivity.bindResultCode) {
                bindView.setTextColor(ResUtil.getColor(this,
                        "af_c6ed23a"));
                bindView.setText(BrowserUtil
                        .maskMobile(userInfo.getMobile()));
                // setFlags replaces every paint flag, so underline is set first and anti-aliasing
                // is added back with setAntiAlias.
                bindView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                bindView.getPaint().setAntiAlias(true);
                nameView.setText(userInfo.getUsername());
            }
        } else if (requestCode == 3) {
            // 解绑
            if (resultCode == BoundPhoneActivity.unbindResultCode) {
                bindView.setTextColor(ResUtil.getColor(this,
                        "af_cff3600"));
                bindView.setText(ZenvoNoPaySDK
                        .getString("af_unbind"));
                nameView.setText(userInfo.getUsername());
                // Replacing the flags with anti-aliasing alone removes any underline left from the
                // bound state.
                bindView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }
        } else if (requestCode == 11) {
            // 实名认证
            if (resultCode == 21) {
                realNameView.setText(getString("already_real_name"));
                realNameView.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(this, "bg_real_name")));
            }
        }
    }

    /**
     * Does nothing without a user. On code 1 the balance string is written to both the view and
     * the shared UserInfo instance; a response without a balance key throws, is caught, and leaves
     * both unchanged.
     */
    private void loadBalance() {
        // 请求用户余额，以便显示到界面
        if (userInfo != null) {
            HttpRequest chain = HttpRequest
                    .newBuilder(RequestConfig.BASE_URL).build();
            RequestConfig.Options params = new RequestConfig.Options();
            params.setShowLoading(false);
            ServerApi.getUserBalance(chain, params,
                    new HttpCallback(this) {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int code,
                                              String response) {
                            LogUtil.info(tag,
                                    "请求钱包：" + response);
                            if (code == 1) {
                                JSONObject jObj = null;
                                try {
                                    jObj = new JSONObject(
                                            response);
                                    String balance = jObj.getString("balance");
                                    // 更新界面
                                    balanceView.setText(balance);
                                    // 更新数据
                                    userInfo.setBalance(balance);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailure(int code,
                                              String msg) {
                            LogUtil.debug(tag,
                                    "请求钱包失败");
                        }
                    });
        }
    }

    /**
     * Redraws the binding label and real-name badge from the current UserInfo; called from
     * onResume, so changes made on other screens appear when this one returns to the foreground.
     */
    private void refreshAccountInfo() {
        if (userInfo != null) {
            // An empty or null mobile number counts as unbound: the label becomes the red unbind
            // text with underline and anti-aliasing, and otherwise a masked number in the bound
            // color with no underline.
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                bindView.setTextColor(ResUtil.getColor(this, "af_cff3600"));
                bindView.setText(ZenvoNoPaySDK.getString("af_unbind"));
                bindView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                bindView.getPaint().setAntiAlias(true);
            } else {
                int color = ZenvoNoPaySDK.getResources()
                        .getColor(
                                ResUtil.getColorId(this,
                                        "af_c6ed23a"));
                bindView.setTextColor(color);
                bindView.setText(BrowserUtil.maskMobile(userInfo
                        .getMobile()));
                bindView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            }

            // Reads the isRealName field directly, while the avatar click uses the isRealName()
            // method.
            if (userInfo.isRealName) {
                realNameView.setText(getString("already_real_name"));
                realNameView.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(this, "bg_real_name")));
            } else {
                realNameView.setText(getString("no_real_name"));
                realNameView.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(this, "bg_no_real_name")));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Among the members shown here, only this back-key path notifies the manager that the user
        // center has closed.
        super.onBackPressed();
        UserCenterManager.getInstance().onUserCenterClosed();
    }

    /**
     * Shows each red dot only while the manager reports unseen messages or gifts, and hides it
     * otherwise, so the method can be called repeatedly with the same result.
     */
    public void refreshTips() {
        if (UserCenterManager.getInstance().hasNewMessage()) {
            // 有新消息
            msgTipView.setVisibility(View.VISIBLE);
        } else {
            msgTipView.setVisibility(View.GONE);
        }

        if (UserCenterManager.getInstance().hasNewGift()) {
            // 有新礼包
            giftTipView.setVisibility(View.VISIBLE);
        } else {
            giftTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        // Tips and account info are rebuilt on each return to the foreground, covering changes
        // made while another screen was on top.
        super.onResume();
        refreshTips();
        refreshAccountInfo();
    }

    @Override
    protected void onDestroy() {
        // Clears the listener only when it still points at this instance, so a listener registered
        // later by another owner is not removed.
        if (ZenvoNoPaySDK.getInstance().getOnGuideRealSuccessListener() == this) {
            ZenvoNoPaySDK.getInstance().setOnGuideRealSuccessListener(null);
        }
        super.onDestroy();
    }

    /**
     * Same badge update as the result-code-21 branch, for real-name success reported through the
     * SDK listener rather than an activity result.
     */
    @Override
    public void onRealNameSuccess() {
        realNameView.setText(getString("already_real_name"));
        realNameView.setBackgroundDrawable(getResources().getDrawable(ResUtil.getDrawableId(this, "bg_real_name")));
    }

    /**
     * EventBus delivers this on the main thread, so refreshTips can change view visibility
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipEvent(RedDotEvents.TipEvent tipEvent) {
        LogUtil.info(ApplicationHolder.INSTANCE.getTag(), "has newMessage or newGift");
        refreshTips();
    }
}
