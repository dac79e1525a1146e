/*
 * Shows the screen that follows a payment. It fills the goods name and amount from the launching
 * Intent, and the close and confirm controls both finish the activity. When the Intent carries a
 * generateOrderId, the order is queried with that id and the vip extra, and the reply decides
 * whether an ad image is shown. An adv object with up_grade loads the image from image or cover,
 * and tapping it opens WebActivity with vip_url or url and then finishes this screen. A non-zero
 * code, a network error or a JSON error hides the image and shows the confirm button.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.lib.network.ParamsMap;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.net.NetCallback;
import com.zenvono.pay.net.NetConfig2;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.ImageLoader;
import com.zenvono.pay.utils.ResUtil;

import net.wequick.small.Small;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 充值完成的Activity
 */

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView closeView;
    private Button affirmButton;
    private TextView goodsNameView;
    private TextView goodsAmountView;
    private ImageView advView;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touching outside the window finishes the activity, the same as tapping close or confirm.
        setFinishOnTouchOutside(true);

        // The layout id is looked up through Small's context, while the child view ids below are
        // looked up through this activity.
        setContentView((ViewGroup) getLayoutInflater().inflate(ResUtil.getLayoutId(Small.getContext(), "activity_game_pay_ok"), null,  true));

        goodsNameView = (TextView) findViewById(ResUtil.getViewId(this, "tv_goods_name"));
        goodsAmountView = (TextView) findViewById(ResUtil.getViewId(this, "tv_goods_amount"));
        affirmButton = (Button) findViewById(ResUtil.getViewId(this, "btn_affirm"));
        closeView = (ImageView) findViewById(ResUtil.getViewId(this, "iv_close"));
        advView = (ImageView) findViewById(ResUtil.getViewId(this, "iv_adv"));

        closeView.setOnClickListener(this);
        affirmButton.setOnClickListener(this);

        goodsNameView.setText(getIntent().getStringExtra("goods_name"));
        // The amount is the raw extra followed by the localized currency string, so a missing
        // pay_amount extra is concatenated as the text null.
        goodsAmountView.setText(getIntent().getStringExtra("pay_amount") + ZenvoNoPaySDK.getString("af_currency"));

        /**
         * 确认是否请求广告位
         */
        String orderId = getIntent().getStringExtra("generateOrderId");
        String vip = getIntent().getStringExtra("vip");
        // With an empty or absent order id no query is sent, and the ad image and confirm button
        // keep the visibility the layout gives them.
        if (!TextUtils.isEmpty(orderId)) {
            ServerApi.queryPayOrder(ParamsMap.builder(NetConfig2.PARAMS_KEY).put("order_id", orderId).put("vip", vip).create(), null, new NetCallback(this) {
                @Override
                public void onResult(int code, String result) {
                    try {
                        // Code 0 is the only success value here; any other code shows the returned
                        // text as a toast after falling back to the confirm button.
                        if (code == 0) {
                            JSONObject object = new JSONObject(result);
                            if (!object.has("adv")) {
                                advView.setVisibility(View.GONE);
                                affirmButton.setVisibility(View.VISIBLE);
                            } else {
                                JSONObject jsonObject = object.getJSONObject("adv");

                                if (!jsonObject.has("up_grade")) {
                                    advView.setVisibility(View.GONE);
                                    affirmButton.setVisibility(View.VISIBLE);
                                } else {
                                    // The image is made visible before the fields are read, so a
                                    // missing field that throws below is undone by the catch
                                    // block.
                                    advView.setVisibility(View.VISIBLE);

                                    // The keys cover, url, vip_url and an integer vip must all be
                                    // present in either mode, because a missing key throws
                                    // JSONException and falls back to hiding the image; only image
                                    // is optional and stays empty when absent.
                                    final Boolean upGrade = jsonObject.getBoolean("up_grade");
                                    final String coverUrl = jsonObject.getString("cover");
                                    final String url = jsonObject.getString("url");
                                    jsonObject.getInt("vip");
                                    String image = "";
                                    String vipUrl = "";
                                    if (jsonObject.has("image")) {
                                        image = jsonObject.getString("image");
                                    }
                                    vipUrl = jsonObject.getString("vip_url");
                                    if (upGrade) {//显示升级界面
                                        ImageLoader.with(PaySuccessActivity.this).load(image, advView);
                                    } else {//显示广告位
                                        ImageLoader.with(PaySuccessActivity.this).load(coverUrl, advView);
                                    }
                                    // The value is copied into a final local so the anonymous
                                    // click listener can capture it.
                                    final String finalVipUrl = vipUrl;
                                    advView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 普惠特权
                                            String mUrl = "";
                                            String title = "";
                                            // An upgrade tap opens vip_url titled with the
                                            // center_teque string; an ad tap opens url with an
                                            // empty title.
                                            if (upGrade) {
                                                mUrl = finalVipUrl;
                                                title = ZenvoNoPaySDK.getString("center_teque");
                                            } else {
                                                mUrl = url;
                                            }
                                            Intent no_title_popup_window = new Intent(PaySuccessActivity.this, WebActivity.class);
                                            no_title_popup_window.putExtra("title", title);
                                            no_title_popup_window.putExtra("url", mUrl);
                                            no_title_popup_window.putExtra("canChangeSize", false);
                                            startActivity(no_title_popup_window);
                                            // Finishing after the launch lets the web page replace
                                            // this screen rather than sit on top of it.
                                            finish();
                                        }
                                    });
                                }
                            }
                        } else {
                            advView.setVisibility(View.GONE);
                            affirmButton.setVisibility(View.VISIBLE);
                            showShortToast(result);
                        }
                    } catch (JSONException e) {
                        advView.setVisibility(View.GONE);
                        affirmButton.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }

                @Override
                public void beginOnNetWork() {

                }

                @Override
                public void failedOnError(int state, String result) {
                    // A network failure falls back the same way as a bad reply, but without a
                    // toast.
                    advView.setVisibility(View.GONE);
                    affirmButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The confirm button and the close icon both just end the activity.
        if (v == affirmButton) {
            finish();
        } else if (v == closeView) {
            finish();
        }
    }

    /**
     * Returns null for the title and the content view, because this activity builds its own
     * content with setContentView in onCreate.
     */
    @Override
    public String getSyvotorTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }
}
