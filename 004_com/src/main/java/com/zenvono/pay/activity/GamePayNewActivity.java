/*
 * Shows the order passed in the launching intent's "orderinfo" extra, lets the user pick the
 * alipay or wechat icon, and starts payment through the matching pay method. initViews parses the
 * order JSON into orderData and payMethods. onMyClick tracks the selection and, on the pay tag,
 * calls startPay, which asks the server through ApiClient and branches on its reply. Results
 * return by three routes, each reporting to the shared sdkListener with the order id: payHandler
 * for the Alipay SDK, the respCode handling in onActivityResult, and webPayResult for the web
 * page. payButton is disabled while a request is pending and re-enabled by those routes or on
 * errors.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zenvono.api.ApiClient;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.PayResult;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.PayMethod;
import com.zenvono.pay.dialog.FreePayDialog;
import com.zenvono.pay.callback.LoginCallback;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.ObjectStore;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamePayNewActivity extends BaseActivity {
    private TextView goodsNameView;
    private TextView amountView;
    private TextView payAmountView;

    private ImageView alipayIcon;
    private ImageView wechatIcon;
    private Button payButton;

    private String orderInfoJson = "";
    private OrderInfo orderData = null;
    /**
     * Filled once in initViews from pay_methods, in JSON order; on the pay click, startPay runs
     * for each entry whose type equals selectedPayType.
     */
    private List<PayMethod> payMethods = new ArrayList<>();

    /**
     * The icon currently highlighted; onMyClick resets its background before highlighting the
     * newly clicked view, so the previous highlight is cleared.
     */
    private View selectedPayIcon;
    /**
     * Compared against PayMethod.getType() values; initViews sets it to alipay.
     */
    private String selectedPayType = "";

    /**
     * Read once when the activity is constructed; every result path null-checks it before
     * reporting.
     */
    private ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();

    private int orientation;

    private RelativeLayout layout;

    @Override
    public String getSyvotorTitle() {
        return ZenvoNoPaySDK.getString("af_pay3");
    }

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there and
     * may touch payButton and show toasts. Only what 0, sent by payWithAlipay with the SDK's
     * result map, is handled.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 支付宝支付返回的结果
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    payButton.setEnabled(true);
                    // Status mapping: 9000 reports success, 4000 and 6002 report failure, 6001
                    // reports cancel, 8000 only shows a pending toast, and any other code does
                    // nothing beyond the re-enabled button.
                    switch (resultStatus) {
                        case "9000":
                            if (sdkListener != null) {
                                sdkListener.onPaySuccess(orderData.getOrderId());
                            }
                            break;
                        case "8000":
                            // 交易待确认
                            Toast.makeText(GamePayNewActivity.this, "交易待确认", Toast.LENGTH_SHORT).show();
                            break;
                        case "4000":
                            if (sdkListener != null) {
                                sdkListener.onPayFailure(orderData.getOrderId());
                            }
                            break;
                        case "6001":
                            if (sdkListener != null) {
                                sdkListener.onPayCancel();
                            }
                            break;
                        case "6002":
                            if (sdkListener != null) {
                                sdkListener.onPayFailure(orderData.getOrderId());
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = getResources().getConfiguration().orientation;
        Log.e("GamePayNewActivity", orderInfoJson);
        // Initialises the wechat plugin with this activity before any startPay call can reach it.
        WechatPayPlugin.getInstance().init(this);
    }

    @Override
    public View onCreateView() {
        layout = (RelativeLayout) inflateViewByXML("activity_pay");
        initViews(layout);
        return layout;
    }

    /**
     * Requires the launching intent to carry extras with an "orderinfo" JSON string. A
     * JSONException stops parsing at that point: views already filled keep their text, and
     * payMethods keeps the entries added so far.
     */
    private void initViews(View v) {
        Bundle bundle = getIntent().getExtras();
        orderInfoJson = bundle.getString("orderinfo");
        goodsNameView = (TextView) findViewByName(v, "tv_goods_name");
        amountView = (TextView) findViewByName(v, "tv_amount");
        payAmountView = (TextView) findViewByName(v, "tv_pay_amount");
        alipayIcon = (ImageView) findViewByName(v, "iv_zfb");
        wechatIcon = (ImageView) findViewByName(v, "iv_wx");
        payButton = (Button) findViewByName(v, "bt_pay");
        //默认选中支付宝
        selectedPayIcon = alipayIcon;
        selectedPayType = "alipay";

        wechatIcon.setOnClickListener(this);
        alipayIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);

        try {
            // orderData is first set to an empty OrderInfo so later getOrderId calls have an
            // object even if parsing fails before fromJson.
            orderData = new OrderInfo();
            JSONObject orderObj = new JSONObject(orderInfoJson);
            goodsNameView.setText("购买 " + orderObj.getString("order_name"));
            // fee is read as an integer and shown with a fixed .00 suffix, e.g. fee 150 becomes
            // "NT$ 150.00".
            amountView.setText("NT$ " + orderObj.getInt("fee") + ".00");
            payAmountView.setText("应支付：NT$ " + orderObj.getInt("fee") + ".00");
            orderData = OrderInfo.fromJson(orderObj);
            JSONArray methodsArray = orderObj.getJSONArray("pay_methods");
            for (int i = 0; i < methodsArray.length(); i++) {
                JSONObject method = (JSONObject) methodsArray.get(i);
                String type = method.getString("type");
                int payType = method.getInt("pay_type");
                String paySubmitApi;
                // A wechat method whose pay_type is not 2 goes to the fixed nowpay endpoint and
                // ignores any api field; e.g. type wechat with pay_type 0 yields
                // api/pay/nowpay_wechat/request, while pay_type 2 or any other type must supply
                // api or the JSONException ends the loop.
                if (type.equals("wechat")) {
                    if (payType != 2) {
                        paySubmitApi = "api/pay/nowpay_wechat/request";
                    } else {
                        paySubmitApi = method.getString("api");
                    }
                } else {
                    paySubmitApi = method.getString("api");
                }
                PayMethod payMethod = new PayMethod(type, paySubmitApi, payType);
                payMethods.add(payMethod);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMyClick(View view) {
        super.onMyClick(view);
        // Dispatches on the clicked view's tag, so every view given this listener must carry a
        // String tag; a switch on a null string throws NullPointerException.
        switch ((String) view.getTag()) {
            case "alipay":
                selectedPayIcon.setBackgroundResource(ResourceUtil.getDrawableId(this, "af_paytype_normal_bg"));
                view.setBackgroundResource(ResourceUtil.getDrawableId(this, "ic_paytype_sel"));
                selectedPayIcon = view;
                selectedPayType = "alipay";
                break;
            case "wechat":
                selectedPayIcon.setBackgroundResource(ResourceUtil.getDrawableId(this, "af_paytype_normal_bg"));
                view.setBackgroundResource(ResourceUtil.getDrawableId(this, "ic_paytype_sel"));
                selectedPayIcon = view;
                selectedPayType = "wechat";
                break;
            case "gopay":
                //立即支付按钮
                //根据的对应pay_method的url地址进行提交数据
                for (PayMethod payMethod : payMethods) {
                    if (payMethod.getType().equals(selectedPayType)) {
                        payButton.setEnabled(false);
                        //在这里 调起对应的支付接口
                        startPay(payMethod);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The pay method's api path, the order id and its pay_type as a string go to requestPay; the
     * other arguments are fixed strings. The callback reads real_fee and pay_type from the reply
     * to choose how to pay.
     */
    private void startPay(final PayMethod pay) {
        ApiClient.getInstance().requestPay(this, pay.getApi(), orderData.getOrderId(), pay.getPayType() + "", "", "window.sdk.payResult", "", " ", new LoginCallback(this) {

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(int i, String response) {
                Log.e(TAG, response);
                // Status 1 is treated as success; any other status re-enables the button and shows
                // a generic failure toast.
                if (i == 1) {
                    try {
                        JSONObject responseJson = new JSONObject(response);
                        // real_fee arrives as a string and is parsed to int; zero means nothing to
                        // charge, so a dialog is shown instead of a payment flow.
                        int fee = Integer.valueOf(responseJson.getString("real_fee"));
                        if (fee == 0) {
                            // The dialog is shown only while the activity is still usable, since
                            // the reply can arrive after it closes.
                            if (activityIsAvailable()) {
                                FreePayDialog dialog = new FreePayDialog(GamePayNewActivity.this);
                                dialog.show();
                            }
                            payButton.setEnabled(true);
                        } else {
                            // pay_type in the reply picks the flow: 0 pays in-app with the data
                            // field, 1 opens url_scheme through a view intent, 2 hands url to
                            // WebActivity. These branches leave re-enabling payButton to the
                            // result paths.
                            int type = responseJson.getInt("pay_type");
                            switch (type) {
                                case 0:
                                    // 返回sign参数，直接支付
                                    if (GamePayNewActivity.this.selectedPayType.equals("alipay")) {
                                        String sign = responseJson.getString("data");
                                        payWithAlipay(sign);
                                    } else if (GamePayNewActivity.this.selectedPayType.equals("wechat")) {
                                        //微信支付，调起原生支付
                                        String tn = responseJson.getString("data");
                                        Log.e(TAG, "succeedOnResponse: " + tn);
                                        // The wechat result comes back through the respCode
                                        // handling in onActivityResult.
                                        WechatPayPlugin.getInstance().setCallResultActivity(GamePayNewActivity.this).setShowConfirmDialog(false).pay(tn);
                                    }
                                    break;
                                case 1:
                                    String ScheUrl = "";
                                    // Without url_scheme nothing is launched.
                                    if (responseJson.has("url_scheme")) {
                                        ScheUrl = responseJson.getString("url_scheme");
                                        Intent i1 = new Intent("android.intent.action.VIEW", Uri.parse(ScheUrl));
                                        startActivity(i1);
                                    }
                                    break;
                                case 2:
                                    String url = "";
                                    if (responseJson.has("url")) {
                                        url = responseJson.getString("url");
                                        //存储当前的支付结果回调
                                        int payResultIndex = ObjectStore.store(webPayResult);
                                        Intent web = new Intent(GamePayNewActivity.this, WebActivity.class);
                                        web.putExtra("url", url);
                                        web.putExtra("store_pay_result_obj", payResultIndex);
                                        startActivity(web);
                                        finish();
                                    }
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing key re-enables the button so the user can
                        // try again.
                        payButton.setEnabled(true);
                        e.printStackTrace();
                    }
                } else {
                    payButton.setEnabled(true);
                    Toast.makeText(GamePayNewActivity.this, "支付请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int api, String msg) {
                payButton.setEnabled(true);
                Toast.makeText(GamePayNewActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result map is
     * handed to payHandler as what 0 for handling on the main thread.
     */
    private void payWithAlipay(final String sign) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(GamePayNewActivity.this);
                    Map<String, String> result = alipay.payV2(sign, true);
                    Message msg = payHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Kept as a field so the very instance stored in ObjectStore is the one WebActivity calls;
     * succeed alone chooses between success and failure.
     */
    private WebActivity.WebPayResult webPayResult = new WebActivity.WebPayResult() {
        @Override
        public void onPayResult(boolean succeed, String result) {
            payButton.setEnabled(true);
            if (sdkListener != null) {
                if (succeed) {
                    sdkListener.onPaySuccess(orderData.getOrderId());
                } else {
                    sdkListener.onPayFailure(orderData.getOrderId());
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; a null data intent only re-enables the button. respCode
        // 00 reports success, 02 cancel and 01 failure.
        if (requestCode == 0) {
            payButton.setEnabled(true);
            if (data != null) {
                // Expects getExtras() to be non-null whenever data is present.
                String str = data.getExtras().getString("respCode");
                data.getExtras().getString("errorCode");
                data.getExtras().getString("respMsg");
                //微信支付 返回
                switch (str) {
                    case "00":
                        if (sdkListener != null) {
                            sdkListener.onPaySuccess(orderData.getOrderId());
                        }
                        break;
                    case "02":
                        if (sdkListener != null) {
                            sdkListener.onPayCancel();
                        }
                        break;
                    case "01":
                        if (sdkListener != null) {
                            sdkListener.onPayFailure(orderData.getOrderId());
                        }
                        break;
                }
            }
        }
    }
}
