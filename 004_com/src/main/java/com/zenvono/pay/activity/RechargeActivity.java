/*
 * Runs a recharge screen where the user picks one of five preset amounts or a custom one, picks
 * Alipay, WeChat or UnionPay (payType 0, 1, 2), and taps pay. A pay tap goes through an optional
 * real-name step to submitRecharge, which checks the account and amount and may ask for account
 * confirmation before placeOrder builds an OrderInfo. createOrder then asks the server for an
 * order id, stores it on orderInfo, and uses payType to pick one of three pay methods. Each pay
 * method fetches pay data for that id and hands it to its library. Alipay results come back
 * through PayHandler and other results through onActivityResult, and both show a success, failure
 * or cancel dialog.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.device.Logger;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.PayResult;
import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.listener.GuideRealSuccessListener;
import com.zenvono.pay.listener.RealNameListener;
import com.zenvono.pay.dialog.AmountInputDialog;
import com.zenvono.pay.dialog.CancelPayDialog;
import com.zenvono.pay.dialog.PayAccountConfirmDialog;
import com.zenvono.pay.dialog.PayFailedDialog;
import com.zenvono.pay.dialog.PaySuccessDialog;
import com.zenvono.pay.dialog.RealNameDialog;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.DensityUtils;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.ClearEditText;
import com.zenvono.pay.view.LoadingDialog;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the two real-name listener interfaces so that onGuideRealSuccess and
 * onGuideRealCancel can resubmit the recharge. Click handlers write the shared state below
 * (amount, account, payType, selectedIndex, orderInfo), and the order and payment callbacks read
 * it. Only the Alipay worker thread runs off the main thread, and it passes its result to handler.
 */
public class RechargeActivity extends BaseActivity implements TextWatcher,View.OnKeyListener
		,GuideRealSuccessListener,RealNameListener {

	/**
	 * placeOrder sets this before createOrder, and createOrder's success callback adds the server
	 * order id. Each pay method reads that id back through getOrderId, so the pay methods must run
	 * only after that callback.
	 */
	private OrderInfo orderInfo;
    private LoadingDialog loadingDialog;
	/**
	 * Preset amounts as whole-number strings. Index i matches button bt_amount_i, whose tag is set
	 * to i, so selectedIndex indexes both arrays.
	 */
	private String[] amountOptions = {"10","20","50","100","300"};
	private Button[] amountButtons;
	private ClearEditText accountInput;
    private Button payButton;
    private TextView totalAmountView;
    private TextView tipView;
	private ImageView alipayIcon;
	private ImageView wechatIcon;
	private ImageView unionPayIcon;
	private ViewGroup payTypeContainer;

	//支付类型 0：支付宝，1：微信，2：银联
	private int payType;
    /**
     * Built during activity construction, so results the Alipay worker thread posts are handled in
     * handleMessage on the thread that created the activity.
     */
    private PayHandler handler = new PayHandler();
    private int orientation;
	private TextView customAmountView;
	private AmountInputDialog customAmountDialog;
	/**
	 * Current amount as text. It is a bare preset such as "10" after onCreateView, "20.00" after a
	 * preset click, or whatever setAmount receives. submitRecharge and placeOrder both parse it
	 * with Double.parseDouble.
	 */
	String amount;
	/**
	 * Set by submitRecharge from the trimmed input. The result handlers compare it with the
	 * username to decide whether to call setResult(20).
	 */
	String account;

	/**
	 * 已选择的金额索引 0-4
	 */
	private int selectedIndex = 0;
    /**
     * Fetched from the SDK singleton when the activity is constructed. The real-name checks and
     * the account comparisons all read this reference.
     */
    private UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
    private double rate = 1.0;

	@Override
	public String getSyvotorTitle() {
		return ZenvoNoPaySDK.getString("af_charge");
	}

	@Override
	public View onCreateView() {

		// Views are looked up by resource name, so the layout must define every name used below.
		View root = inflateViewByXML("activity_recharge");

		accountInput = (ClearEditText) findViewByName(root, "et_uid");
		// The account field cannot take focus, so it cannot be typed into. It is filled with the
		// username further down.
		accountInput.setFocusable(false);
		accountInput.setFocusableInTouchMode(false);
		customAmountView = (TextView) findViewByName(root,"et_amount");
		totalAmountView = (TextView) findViewByName(root, "tv_amount");

		payTypeContainer = (ViewGroup) findViewByName(root,"ll_pay");

		// Orientation is read once here. In landscape the pay button also shows the amount, so
		// every amount change below updates it as well.
		orientation = getResources().getConfiguration().orientation;

		alipayIcon = (ImageView) findViewByName(root,"iv_zfb");

		wechatIcon = (ImageView) findViewByName(root, "iv_wx");

		unionPayIcon = (ImageView) findViewByName(root, "iv_yl");

		tipView = (TextView) findViewByName(root, "tv_tip");

		alipayIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		unionPayIcon.setOnClickListener(this);

		// Five buttons are hard-wired to match the five amountOptions. Each button's tag holds its
		// index, which the last branch of onMyClick reads back.
		amountButtons = new Button[5];
		for (int i = 0; i < amountButtons.length; i++) {
			amountButtons[i] = (Button) findViewByName(root,"bt_amount_"+i);
			amountButtons[i].setOnClickListener(this);
			amountButtons[i].setTag(i);
		}

		// The first preset starts selected, matching selectedIndex 0. amount is "10" here without
		// the .00 suffix, which parses to the same value.
		amountButtons[0].setSelected(true);
		amount = amountOptions[0];
        accountInput.setText(userInfo.getUsername());

		//默认选中第一项
        String totalMessage = String.format(Locale.ENGLISH,ZenvoNoPaySDK.getString("af_money_need_pay"),"10.00");

		// Colours only the amount red. The span starts at the first index of "10.00" in the
		// message and runs that index plus 5 characters.
		totalAmountView.setText(CommonUtil.buildColorText(totalMessage, Color.RED, totalMessage.indexOf("10.00"), totalMessage.indexOf("10.00") + "10.00".length()));


		customAmountView.setOnClickListener(this);

		// The tip text contains the service phone. Its first occurrence becomes a link whose click
		// opens the dialer with "tel:" plus the number, instead of URLSpan's default action.
		String servicePhone = CommonUtil.buildPayMessage(SdkConfig.getServicePhone());
		SpannableStringBuilder span = new SpannableStringBuilder(servicePhone);
		int start = servicePhone.indexOf(SdkConfig.getServicePhone());
		span.setSpan(new URLSpan(SdkConfig.getServicePhone()) {
			@Override
			public void onClick(View widget) {
				Logger.error(getTag(),"f:" + getURL());
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + getURL()));
				startActivity(intent);
			}
		}, start, start + SdkConfig.getServicePhone().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipView.setText(span);
		// LinkMovementMethod is needed for the span's onClick to fire on tap.
		tipView.setMovementMethod(LinkMovementMethod.getInstance());
		payButton = (Button) findViewByName(root,"bt_pay");
		payButton.setOnClickListener(this);

		// One loading dialog is shared by order creation and the WeChat request. The WeChat
		// callbacks switch its touch-outside cancel flag off and back on.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
		loadingDialog.setCanceledOnTouchOutside(true);

		// Highlights the Alipay tile to match payType 0, set on the next line. onMyClick relies on
		// payType naming the highlighted child.
		alipayIcon.setBackgroundResource(ResourceUtil.getDrawableId(this,"ic_paytype_sel"));

		payType = 0;

		// In landscape the pay button repeats the amount. buildSizeText sizes only the amount
		// substring, using 12 dp converted to pixels.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			String amount = "10.00";
            String buyAmountMessage = String.format(Locale.ENGLISH,ZenvoNoPaySDK.getString("af_quick_pay"), amount);
			payButton.setText(CommonUtil.buildSizeText(buyAmountMessage, DensityUtils.dpToPx(this,12.0F), buyAmountMessage.indexOf(amount), buyAmountMessage.indexOf(amount) + amount.length()));
		}

		// Registered so that a completed real-name flow resubmits the recharge. onDestroy clears
		// it only if it still points at this activity.
		ZenvoNoPaySDK.getInstance().setOnGuideRealSuccessListener(this);
		try {
			// Both flags start false, so a missing config or key leaves no real-name step. If the
			// second read throws after the first succeeded, the first value is kept.
			payEnforceRealName = SdkConfig.getRealNameConfig().getBoolean("pay_enforce");
			payNeedRealName = SdkConfig.getRealNameConfig().getBoolean("pay_need");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block runs even if the config read threw. The cancel listener is set
			// only when real name is wanted but not enforced and the user lacks it, so cancelling
			// also reaches submitRecharge through onGuideRealCancel.
			if (!payEnforceRealName && payNeedRealName && !userInfo.isRealName()) {
				ZenvoNoPaySDK.getInstance().setOnGuideRealCancelListener(this);
			}
		}
		return root;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContainerBackgroundWhite();
		// Initialises the WeChat pay plugin with this activity before any pay call. payWithWeixin
		// later also sets this activity as the plugin's result activity.
		WechatPayPlugin.getInstance().init(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the singleton's reference only when it is still this instance, so a newer
		// activity's registration is not wiped.
		if (ZenvoNoPaySDK.getInstance().getOnGuideRealSuccessListener() == this) {
			ZenvoNoPaySDK.getInstance().setOnGuideRealSuccessListener(null);
		}
		super.onDestroy();
	}



	/**
	 * Filled from the real-name config in onCreateView. pay_need decides whether the pay button
	 * first shows RealNameDialog.
	 */
	boolean payNeedRealName = false;
	boolean payEnforceRealName = false;
	/**
	 * Single click dispatcher for every view registered in onCreateView. Any view not matched by
	 * an earlier branch is treated as an amount button, and its tag is read as the index.
	 */
	@Override
	protected void onMyClick(View v) {

		if (v == payButton){
			// When real name is needed and missing, only the dialog is shown. Payment resumes
			// later when onGuideRealSuccess or onGuideRealCancel calls submitRecharge.
			if (payNeedRealName && !userInfo.isRealName()) {
                RealNameDialog realNameDialog = new RealNameDialog(this);


                if (activityIsAvailable()) {
                	realNameDialog.show();
                }
			} else {
				submitRecharge();
			}
		}else if (v == customAmountView){
			customAmountView.setSelected(true);
			// A new input dialog is built on each tap, and the custom field is marked selected.
			// setAmount is the method that writes a custom value into amount and the views.
			customAmountDialog = new AmountInputDialog(this,getString("write_recharge_num"));

			customAmountDialog.show();

		}else if (v == alipayIcon) {

		    //拿到上次的支付页面 改变selected
			payTypeContainer.getChildAt(payType).setBackgroundResource(ResourceUtil.getDrawableId(this,"af_paytype_normal_bg"));
			// Highlights the new tile. The line above cleared the previous tile, using the old
			// payType as the child index, so payType is updated only after it; for example,
			// switching from UnionPay clears child 2.
			alipayIcon.setBackgroundResource(ResourceUtil.getDrawableId(this,"ic_paytype_sel"));
			payType = 0;
		}else if (v == unionPayIcon) {

		    // Same order as above: clear child payType, highlight this tile, then store 2.
		    payTypeContainer.getChildAt(payType).setBackgroundResource(ResourceUtil.getDrawableId(this,"af_paytype_normal_bg"));
			unionPayIcon.setBackgroundResource(ResourceUtil.getDrawableId(this,"ic_paytype_sel"));
			payType = 2;
		} else if (v == wechatIcon) {
            payTypeContainer.getChildAt(payType).setBackgroundResource(ResourceUtil.getDrawableId(this,"af_paytype_normal_bg"));

            wechatIcon.setBackgroundResource(ResourceUtil.getDrawableId(this,"ic_paytype_sel"));
			payType = 1;
		} else {

			// Deselects the previous preset using the old selectedIndex before it is replaced, and
			// resets the custom field to its default label.
			amountButtons[selectedIndex].setSelected(false);

			customAmountView.setSelected(false);
			customAmountView.setText(getString("other"));

			v.setSelected(true);

			selectedIndex = ((int) v.getTag());

			// Example: the button with tag 3 gives amount "100.00", which placeOrder later parses
			// and formats.
			amount = amountOptions[selectedIndex]+".00";

            String message = String.format(Locale.ENGLISH,ZenvoNoPaySDK.getString("af_money_need_pay"),amount);

            SpannableStringBuilder span= new SpannableStringBuilder(message);
			// The red span covers only the amount. For "100.00" it starts at the first occurrence
			// and spans 6 characters.
			span.setSpan(new ForegroundColorSpan(Color.RED), message.indexOf(amount), message.indexOf(amount) + amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			totalAmountView.setText(span);
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                String buyAmountMessage = String.format(Locale.ENGLISH,ZenvoNoPaySDK.getString("af_quick_pay"), amount);
                payButton.setText(CommonUtil.buildSizeText(buyAmountMessage, DensityUtils.dpToPx(this,12.0F), buyAmountMessage.indexOf(amount), buyAmountMessage.indexOf(amount) + amount.length()));
			}
		}
	}


	/**
	 * Checks in order for an empty account, an empty amount and a non-positive amount; each shows
	 * a toast and stops. A valid request goes straight to placeOrder when the account is the
	 * user's own. Otherwise PayAccountConfirmDialog is shown, with placeOrder as the fallback when
	 * the activity cannot show a dialog.
	 */
	public void submitRecharge() {

		account = accountInput.getText().toString().trim();
		if (TextUtils.isEmpty(account)) {

			showShortToast(ZenvoNoPaySDK.getString("af_recharge_f_tip"));
		} else if (TextUtils.isEmpty(amount)){
			//输入的金额为空，请重新输入！
			showShortToast(ZenvoNoPaySDK.getString("af_recharge_f_tip1"));
		} else {

			// Accepts both "10" and "10.00". Zero or negative values such as "0" get the same
			// toast as an empty amount.
			double value = Double.parseDouble(amount);
			if (value<= 0) {
				showShortToast(ZenvoNoPaySDK.getString("af_recharge_f_tip1"));
			} else {

				// With no mobile on file, only the username counts as the user's own account. With
				// a mobile, either the mobile or the username counts.
				if (TextUtils.isEmpty(userInfo.getMobile())){
					if (account.equals(userInfo.getUsername())) {
					    placeOrder();
					} else {
						
						if (activityIsAvailable()) {
							new PayAccountConfirmDialog(RechargeActivity.this, null, null, null, account).show();
						} else {
							placeOrder();
						}
					}
					
				} else {
                    if (account.equals(userInfo.getMobile()) || account.equals(userInfo.getUsername())) {
						placeOrder();
                    } else {

                    	if (activityIsAvailable()) {
                    		new PayAccountConfirmDialog(RechargeActivity.this, null, null, null, account).show();
                    	} else {
                    		placeOrder();
                    	}
				    }
				}
			}
		}
	}

	/**
	 * Clears the highlight on the current preset without changing selectedIndex or amount.
	 */
	public void resetAmountSelection() {
		amountButtons[selectedIndex].setSelected(false);
	}

	/**
	 * Builds the order locally. The trade number comes from generateTradeNo with the user's ucId.
	 * The fee is formatted with two decimals and US symbols, so the separator is always a dot; for
	 * example, amount "50" becomes fee "50.00".
	 */
	public void placeOrder() {
		double payAmount = Double.parseDouble(amount);
		String orderId = CommonUtil.generateTradeNo(userInfo.getUcId());
		DecimalFormat d = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		// The product name uses amount as stored, so it reads "10" or "10.00" depending on how the
		// amount was set.
		String productName = String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_recharge_f_num"), amount);
		String productDesc = ZenvoNoPaySDK.getString("af_recharge_f");
		orderInfo = new OrderInfo(orderId, d.format(payAmount), productName, productDesc);

		createOrder(orderInfo);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        Logger.info(getTag(), "1:" + s);
        Logger.info(getTag(), "2:" + s.length());
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Updates the total unless the change starts at position 0 and the text parses to zero,
		// such as "0". Other text, such as "25", shows "25.00". Empty text passes this check, so
		// the total briefly shows ".00".
		if (!(start == 0 && !TextUtils.isEmpty(s) && Integer.valueOf(s.toString()) == 0)) {
			String amount = s.toString()+".00";
            String msg = String.format(Locale.ENGLISH,ZenvoNoPaySDK.getString("af_money_need_pay"), amount);
			totalAmountView.setText(CommonUtil.buildColorText(msg,Color.RED,msg.indexOf(amount),msg.indexOf(amount)+amount.length()));
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

		// Runs after onTextChanged, so for an emptied field it replaces the ".00" total with
		// "0.00".
		if (TextUtils.isEmpty(s)){
			String amount = "0.00";
            String message = String.format(Locale.ENGLISH,ZenvoNoPaySDK.getString("af_money_need_pay"), amount);

			totalAmountView.setText(CommonUtil.buildColorText(message,Color.RED,message.indexOf(amount),message.indexOf(amount)+amount.length()));
		}
	}


	/**
	 * 创建订单
	 */
	private void createOrder(OrderInfo orderInfo) {

        // Role fields are added only when the user has a role; otherwise only the order fields are
        // sent. level is turned into text because the map holds strings.
        Map<String, String> roleInfo = null;
        if (userInfo != null&&userInfo.getRole() != null){
            roleInfo = new HashMap<>();
            roleInfo.put("zone_id",userInfo.getRole().zoneId);
            roleInfo.put("zone_name",userInfo.getRole().zoneName);
            roleInfo.put("role_id",userInfo.getRole().roleId);
            roleInfo.put("role_name",userInfo.getRole().roleName);
            roleInfo.put("role_level",String.valueOf(userInfo.getRole().level));
        }

		// The builder is created with ApiClient.signer. fee is the two-decimal string from
		// placeOrder, and vorderid is the locally generated trade number.
		ParamsBuilder.Builder builder = ParamsBuilder.create(ApiClient.signer);
		builder.add("subject", orderInfo.getGoodsName());
		builder.add("body",orderInfo.getGoodsDesc());
		builder.add("fee", orderInfo.getPayAmount());
		builder.add("vorderid",orderInfo.getOrderId());
		builder.add("product_type", 1);
		if (roleInfo != null) {
			builder.addAll(roleInfo);
		}
		
        // onStart shows the loading dialog and disables the pay button, so a second tap cannot
        // create a second order. The failure paths re-enable the button. On success it stays
        // disabled until the chosen pay method re-enables it.
        ServerApi.getPayOrder(builder.build(),null,new ResponseCallback(this) {
            @Override
            public void onSuccess(int rspCode, String rspData) {

                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                try {
                    // A response code of 1 is treated as success. The server's order_id is saved
                    // on orderInfo before the pay method runs, because getOrderId reads it. Any
                    // other code shows rspData as a toast.
                    if (rspCode == 1) {
                        JSONObject data = new JSONObject(rspData);
                        Logger.info(RechargeActivity.this.getTag(), "创建订单成功....");
						String orderId = data.getString("order_id");
                        RechargeActivity.this.orderInfo.setGenerateOrderId(orderId);

						// payType is read when the response arrives, so changing the pay tile
						// while the request is pending changes which payment runs.
						switch (payType) {
                            case 0:
								payWithAlipay();
								break;
							case 1:
								payWithWeixin();
								break;
							case 2:
                                payWithUnionPay();
								break;
                        }

                    }else {
                        showShortToast(rspData);
                        payButton.setClickable(true);
						customAmountView.requestFocus();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payButton.setClickable(true);
                }
            }

            @Override
            public void onStart() {
                Logger.info(RechargeActivity.this.getTag(),"创建订单....");
                
                if (activityIsAvailable()) {
                	loadingDialog.show();
                }

                payButton.setClickable(false);
            }

            @Override
            public void onFailure(int rspCode, String errMsg) {

                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                payButton.setClickable(true);

                Logger.info(RechargeActivity.this.getTag(),"创建订单失败....");
            }
        });

	}

	/**
	 * 微信支付
	 */
	private void payWithWeixin() {

        // Sends the saved server order id. If orderInfo is null, getOrderId supplies an empty
        // string.
        ParamsBuilder.Builder builder = ParamsBuilder.create(ApiClient.signer);
        builder.add("order_id",getOrderId());

        ServerApi.getWeiXinPay(builder.build(),null,new ResponseCallback(this) {
            @Override
            public void onSuccess(int rspCode, String rspData) {

                // onStart turns touch-outside cancel off while this request runs. Both onSuccess
                // and onFailure turn it back on.
                loadingDialog.setCanceledOnTouchOutside(true);

                if (activityIsAvailable() && loadingDialog.isShowing()) { loadingDialog.dismiss(); }

                try {
                    if (rspCode == 1) {
                        JSONObject data = new JSONObject(rspData);
                        String order = data.getString("data");

						// The button is re-enabled before the data is handed to the plugin.
						payButton.setClickable(true);

                        // pay receives the response's data string. This activity is set as the
                        // plugin's result activity.
                        WechatPayPlugin.getInstance().setCallResultActivity(RechargeActivity.this).setShowConfirmDialog(false).pay(order);

                    }else {
						payButton.setClickable(true);
                        showShortToast(rspData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payButton.setClickable(true);
                }
            }

            @Override
            public void onStart() {
                loadingDialog.setCanceledOnTouchOutside(false);
                
                if (activityIsAvailable()) {
                	loadingDialog.show();
                }

				payButton.setClickable(false);
            }

            @Override
            public void onFailure(int rspCode, String errMsg) {

				payButton.setClickable(true);

                loadingDialog.setCanceledOnTouchOutside(true);

                if (activityIsAvailable() && loadingDialog.isShowing()) {
                	loadingDialog.dismiss();
                }

            }
        });

	}
	/**
	 * 支付宝支付
	 */
	private void payWithAlipay() {

        // Same request pattern as WeChat, but onStart shows no dialog and changes nothing. The
        // button stays disabled from createOrder onwards.
        ParamsBuilder.Builder builder = ParamsBuilder.create(ApiClient.signer);
        builder.add("order_id",getOrderId());

        ServerApi.getAliPay(builder.build(),null,new ResponseCallback(this) {
            @Override
            public void onSuccess(int rspCode, String rspData) {

                try {
                    if (rspCode == 1) {
                        JSONObject data = new JSONObject(rspData);
                        final String payInfo = data.getString("data");

                        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new
                        // thread. Its result map is posted to handler with what 1, so the UI work
                        // happens on the handler's thread.
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Map<String,String> result =  new PayTask(RechargeActivity.this).payV2(payInfo,true);

                                    Message msg = handler.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();

                    }else {
						payButton.setClickable(true);
                        showShortToast(rspData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payButton.setClickable(true);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int rspCode, String errMsg) {
                payButton.setClickable(true);
            }
        });
	}

	private void payWithUnionPay() {

        ParamsBuilder.Builder builder = ParamsBuilder.create(ApiClient.signer);
        builder.add("order_id",getOrderId());

        ServerApi.getUnionPay(builder.build(),null,new ResponseCallback(this) {
            @Override
            public void onSuccess(int rspCode, String rspData) {

                try {
                    if (rspCode == 1) {
                        JSONObject data = new JSONObject(rspData);
                        // The transaction number tn from the response starts the UnionPay flow.
                        // Nothing re-enables the button in this path, so it stays disabled until
                        // onActivityResult.
                        String tn = data.getString("tn");

						UPPayAssistEx.startPay(RechargeActivity.this, null, null, tn, "00");
                    }else {
                        payButton.setClickable(true);
                        showShortToast(rspData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    payButton.setClickable(true);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int rspCode, String errMsg) {
                payButton.setClickable(true);
            }
        });
	}

	/**
	 * 支付后的回调结果message
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Logger.info(getTag(),"请求码:"+requestCode);
        Logger.info(getTag(),"响应码:"+resultCode);

        // Re-enabled for every returned result, before the request code is checked, so even an
        // unmatched code frees the button.
        payButton.setClickable(true);
		/**
		 * 结果码success表示支付成功，
		 * 结果码fail表示支付失败，
		 * 结果码cancel表示用户取消了支付
		 */
		if (requestCode == 10) {
			// For request code 10, pay_result is compared case-insensitively with success, fail
			// and cancel. A null or unmatched value shows no dialog.
			if (data == null) {
			    return;
            }
			String result = data.getExtras().getString("pay_result");
			if (result != null) {

				if (result.equalsIgnoreCase("success")) {
					ZenvoNoPaySDK.getString("af_recharge_succ");
                    // setResult(20) is called only when the paid account equals the username.
                    // Paying to the mobile or to another account does not trigger it.
                    if (account.equals(userInfo.getUsername())) { setResult(20); }

                    if (activityIsAvailable()) {
                    	new PaySuccessDialog(this).show();
                    }
				}else if (result.equalsIgnoreCase("fail")) {
					if (activityIsAvailable()) {
						new PayFailedDialog(RechargeActivity.this).show();
					}
				}else if (result.equalsIgnoreCase("cancel")) {
					if (activityIsAvailable()) {
						new CancelPayDialog(RechargeActivity.this).show();
					}
				}	
			} 

		} else if (requestCode == 0){

			if (data == null){
				return;
			}

			// For request code 0, respCode "00" shows success, "02" shows cancel, and "01" or "03"
			// show a failure dialog with respMsg. Any other code only logs.
			String respCode =data.getExtras().getString("respCode");
			String errorCode=data.getExtras().getString("errorCode");
			String errorMsg = data.getExtras().getString("respMsg");
			Logger.error("RechargeActivity","微信支付:" +
							"respCode:" + respCode + "," +
							"errorCode:" + errorCode + "," +
							"respMsg:" + errorMsg);
			// Collects the text for the matched branch, but only the failure branches use it, and
			// only for logging.
			StringBuilder message = new StringBuilder();
			if (respCode.equals("00")) {
                message.append(ZenvoNoPaySDK.getString("af_pay_succ"));
                if (account.equals(userInfo.getUsername())) { setResult(20); }
                if (activityIsAvailable()) {
                	new PaySuccessDialog(this).show();
                }

			} else if (respCode.equals("02")){

                message.append(ZenvoNoPaySDK.getString("af_pay_cancel"));
				if (activityIsAvailable()) {
					new CancelPayDialog(RechargeActivity.this).show();
				}

			} else if (respCode.equals("01")){
                message.append(String.format(Locale.ENGLISH,ZenvoNoPaySDK.getString("af_pay_fail"),errorCode,errorMsg));
                Logger.error(getTag(),message.toString());
				if (activityIsAvailable()) {
					new PayFailedDialog(RechargeActivity.this).setMessage(errorMsg).show();
				}

			} else if (respCode.equals("03")){
                message.append(String.format(Locale.ENGLISH,ZenvoNoPaySDK.getString("af_pay_fail"),errorCode,errorMsg));
                Logger.error(getTag(),message.toString());
				if (activityIsAvailable()) {
					new PayFailedDialog(RechargeActivity.this).setMessage(errorMsg).show();
				}
			}
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Releasing any digit key deselects the current preset. Returning false lets the view
		// still handle the key.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 ) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				amountButtons[selectedIndex].setSelected(false);
			}
		}

		return false;
	}

	/**
	 * Receives the Alipay result map that the pay thread posts. Only what 1 is handled.
	 */
	@SuppressLint("HandlerLeak")
	private class PayHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
				case 1:
					// Re-enabled first, whatever the status.
					payButton.setClickable(true);
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String,String>) msg.obj);

					String resultStatus = payResult.getResultStatus();

					// Status "9000" gives success (setResult(20) for the own username, plus the
					// success dialog). "8000" shows the recharging toast without a dialog. Any
					// other status, including a missing one, shows the cancel dialog.
					if (TextUtils.equals(resultStatus, "9000")) {
                        if (account.equals(userInfo.getUsername())) { setResult(20); }

                        if (activityIsAvailable()) {
                        	new PaySuccessDialog(RechargeActivity.this).show();
                        }
					} else if (TextUtils.equals(resultStatus, "8000")){
						showShortToast(ZenvoNoPaySDK.getString("af_recharging"));
					} else {
						if (activityIsAvailable()) {
							new CancelPayDialog(RechargeActivity.this).show();
						}

					}
                    break;

                default:
                    break;
            }
        }

    }

	/**
	 * Stores a custom amount and updates the custom field, the total and, in landscape, the pay
	 * button. ".00" is appended for display, so "25" shows as 25.00. selectedIndex is not touched
	 * here, so the previous preset stays highlighted unless resetAmountSelection or onKey cleared
	 * it.
	 */
	public void setAmount(String amount) {

		this.amount = amount;
		customAmountView.setText(amount);
		String amountText = amount + ".00";
        String message = String.format(Locale.ENGLISH,ZenvoNoPaySDK.getString("af_money_need_pay"), amountText);
        totalAmountView.setText(CommonUtil.buildColorText(message, Color.RED, message.indexOf(amountText), message.indexOf(amountText) + amountText.length()));

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			String amount2 = String.format(Locale.ENGLISH,ZenvoNoPaySDK.getString("af_quick_pay"), amountText);
			payButton.setText(CommonUtil.buildSizeText(amount2, DensityUtils.dpToPx(this,12.0F), amount2.indexOf(amountText), amount2.indexOf(amountText)+amountText.length()));
		}

	}

	/**
	 * Returns the server order id saved by createOrder's success callback, or an empty string when
	 * no order was built.
	 */
	private String getOrderId(){
		return orderInfo != null ? orderInfo.getGenerateOrderId() : "";
	}

	/**
	 * Registered in onCreateView. Reruns the whole submission, including validation and the
	 * account check.
	 */
	@Override
	public void onGuideRealSuccess() {
        Logger.error("RechargeActivity","onGuideRealSuccess:进行了一次支付");
		submitRecharge();
	}

	/**
	 * Registered only when real name is wanted but not enforced, so cancelling the real-name step
	 * still leads into submitRecharge.
	 */
	@Override
	public void onGuideRealCancel() {
        Logger.error("RechargeActivity","onGuideRealCancelListener:进行了一次支付");
		submitRecharge();
	}
}
