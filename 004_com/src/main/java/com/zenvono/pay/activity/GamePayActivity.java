package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.zenvono.lib.network.ParamsMap;
import com.zenvono.lib.utils.LogUtil;
import com.zenvono.pay.PayResult;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.analytics.OrderReporter;
import com.zenvono.pay.listener.DialogActionListener;
import com.zenvono.pay.listener.ThrottledClickListener;
import com.zenvono.pay.dialog.CouponDialog;
import com.zenvono.pay.dialog.ConfirmDialog;
import com.zenvono.pay.dialog.DeductionDialog;
import com.zenvono.pay.dialog.PayMethodDialog;
import com.zenvono.pay.dialog.LoadingDialog;
import com.zenvono.pay.entity.Coupon;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.PayMethod;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.NetCallback;
import com.zenvono.pay.net.NetConfig2;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.AppInstallChecker;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.NoticeUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.WebPayLauncher;
import com.ipaynow.wechatpay.plugin.api.WechatPayPlugin;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * first page of pay
 */
public class GamePayActivity extends BaseActivity implements CouponDialog.CouponSelectListener {
	private static final String TAG = GamePayActivity.class.getSimpleName();
	private ImageView closeView;
	private TextView goodsNameText;
	private TextView amountText;
	private RelativeLayout couponLayout;
	private TextView couponText;
	/**
	 * Its displayed text is read back in several places to decide whether balance deduction is
	 * active, so changing what it shows changes the amount sent to the server.
	 */
	TextView balanceText;
	private RelativeLayout balanceLayout;
	private RelativeLayout payTypeLayout;
	private Button confirmButton;
	private OrderInfo orderInfo;
	private FrameLayout rootView;
	private LinearLayout loadingLayout;
	private LinearLayout mainPayLayout;
	/**
	 * Created in onCreate before loadOrderDetails appends the server's coupons, and handed to
	 * CouponDialog on each coupon-row click.
	 */
	private List<Coupon> coupons;
	private LoadingDialog loadingDialog;
	private CouponDialog couponDialog;
	private DeductionDialog deductionDialog;
	private PayMethodDialog payMethodDialog;

	/**
	 * Holds one of the payTypeKeys entries, taken from the confirm button tag by confirmPay and
	 * reused by retryPay.
	 */
	private String selectedPayType;
	/**
	 * Raw order JSON passed in by the caller; loadOrderDetails reads its balance, pay_methods and
	 * coupons fields.
	 */
	private String orderResponse;
	private String paymentId;
	private List<PayMethod> payMethods;
	private Coupon selectedCoupon;
	/**
	 * Stays -1 until updatePayAmount first runs; 0 means the coupon plus balance cover the whole
	 * total, which makes payByType ask for confirmation first.
	 */
	double payAmount = -1; // user will actually pay for the order
	/**
	 * Indexes 0 to 3 stand for Alipay, WeChat, UnionPay and WeChat QR code in selectPayType,
	 * payByType and showPayConfirm, so the array needs at least four entries in that order; the
	 * entry is also shown as the channel label.
	 */
	String[] payTypeKeys = ZenvoNoPaySDK.getStringArray("af_pay_item");
	ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();
	/**
	 * Built when the activity object is created, so it binds to the main thread's Looper and can
	 * take Alipay results posted from the worker thread in startAlipaySdk.
	 */
	private PayResultHandler resultHandler = new PayResultHandler();
	private String couponId = "";

	/**
	 * Whole-number balance from the order response, with any fraction cut off; this full value is
	 * what updatePayAmount treats as usable when balance is switched on.
	 */
	private int userBalance = 0;
	private double usableBalance = 0;
	/**
	 * Portion of the balance actually consumed by the last updatePayAmount run; getBalanceText
	 * formats it for the "balance" request parameter.
	 */
	private double balanceDeduction = 0;
	private double couponValue = 0;
	/**
	 * When null, loadOrderDetails hides the balance row and openSuccessPage leaves out the vip
	 * extra.
	 */
	private UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();

	/**
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every returning channel lands here; the button and main layout are restored first so the
		// screen stays usable whatever the outcome, and request code 0 carries WeChat plugin
		// results, as its success branch reports a WeChat payment.
		LogUtil.i(getTag(), "请求码:" + requestCode);
		LogUtil.i(getTag(), "响应码:" + resultCode);
		confirmButton.setClickable(true);
		setLoading(false);
		if (requestCode == 0) {
			if (data != null) {
				// 从返回数据中取出收银台结果值，商户处理相关逻辑
				String respCode = data.getExtras().getString("respCode");
				String errorCode = data.getExtras().getString("errorCode");
				String respMsg = data.getExtras().getString("respMsg");
				StringBuilder builder = new StringBuilder();
				if (respCode.equals("00")) {
					builder.append(ZenvoNoPaySDK.getString("af_pay_succ"));
					OrderReporter.reportWechatPaySuccess(orderInfo);
					// The success page is started (and this activity finished) before the listener
					// is told, so the caller hears of success while the success page is already on
					// its way.
					openSuccessPage(orderInfo.getGoodsName(), String.valueOf(payAmount));
					notifyPaySuccess();
				} else if (respCode.equals("02")) {// "交易已取消";
					builder.append(ZenvoNoPaySDK.getString("af_pay_cancel"));
					notifyPayCancel();
					// Cancel closes the whole payment flow; failure does the same inside
					// notifyPayFailure.
					finishAll();
				} else if (respCode.equals("01")) {// "交易失败";
					builder.append(String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_pay_fail"), errorCode, respMsg));
					notifyPayFailure();
				} else if (respCode.equals("03")) {// "交易错误";
					builder.append(String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_pay_fail"), errorCode, respMsg));
					notifyPayFailure();
				}
			}
		} else if (requestCode == 10) {// 银联流程
			// UnionPay puts its outcome in the "pay_result" extra; matching ignores case, and any
			// other value leaves the screen open.
			if (data != null) {
				String yl = data.getExtras().getString("pay_result");
				if (yl != null) {
					LogUtil.i(getTag(), "银联:" + yl);
					if (yl.equalsIgnoreCase("success")) {
						OrderReporter.reportUnionPaySuccess(orderInfo);
						openSuccessPage(orderInfo.getGoodsName(), String.valueOf(payAmount));
						notifyPaySuccess();
					} else if (yl.equalsIgnoreCase("fail")) {
						ZenvoNoPaySDK.getString("af_pay_fail_yl");
						notifyPayFailure();
					} else if (yl.equalsIgnoreCase("cancel")) {// "取消支付";
						ZenvoNoPaySDK.getString("af_pay_cancel_yl");
						notifyPayCancel();
						finishAll();
					}
				}
			}
		} else if (requestCode == 20) {
			// Result code 101 counts as success and 102 as failure; any other code only leaves the
			// restored screen in place.
			if (resultCode == 101) {
				notifyPaySuccess();
				openSuccessPage(orderInfo.getGoodsName(), String.valueOf(payAmount));
			} else if (resultCode == 102) {
				notifyPayFailure();
			}
		}
	}

	/**
	 * Passes the goods name, the amount as String.valueOf(double) text (for example "30.0", or
	 * "0.0" for a free order) and the generated order id; the activity finishes so Back does not
	 * return to checkout.
	 */
	public void openSuccessPage(String goodsName, String payAmount) {
		Intent paySuccess = new Intent(this, PaySuccessActivity.class);
		paySuccess.putExtra("goods_name", goodsName);
		paySuccess.putExtra("pay_amount", payAmount);
		paySuccess.putExtra("generateOrderId", orderInfo.getGenerateOrderId());

		if (userInfo != null) {
			paySuccess.putExtra("vip", "" + userInfo.getVipLevel());
		}
		startActivity(paySuccess);
		finish();
	}

	@Override
	public void onCouponSelected(Coupon info) { // receive coupon data from the dialog
		// A null coupon means the user picked none: the id and value are cleared and the amount is
		// recomputed, keeping whatever balance choice balanceText currently shows.
		if (info == null) {
			// 未选择优惠券
			couponId = "";
			couponValue = 0;
			couponText.setText(ZenvoNoPaySDK.getString("af_not_used"));
			couponText.setTextColor(ResourceUtil.getColor(getActivity(), "af_cff969696"));

			boolean isUseCoupon = false;
			boolean isUseBalance = balanceText.getText().equals("未使用") ? false : true;
			updatePayAmount(isUseCoupon, isUseBalance);
		} else {
			// selectedCoupon has to be set before updatePayAmount, since that method reads the
			// coupon's id and fee again from this field.
			selectedCoupon = info;
			couponText.setText(selectedCoupon.getName());
			couponText.setTextColor(ResourceUtil.getColor(getActivity(), "af_cffec3833"));
			couponId = selectedCoupon.getId();
			couponValue = selectedCoupon.getFee();

			boolean isUseCoupon = true;
			boolean isUseBalance = balanceText.getText().equals("未使用") ? false : true;
			updatePayAmount(isUseCoupon, isUseBalance);
		}
	}

	/**
	 * Reports failure with the generated order id, which the payBy callbacks overwrite with the
	 * server's order_id once a request succeeds.
	 */
	private void notifyPayFailure() {
		if (sdkListener != null) {
			sdkListener.onPayFailure(orderInfo.getGenerateOrderId());
		}
		finishAll();
	}

	/**
	 * Used for Alipay's pending status; unlike the other notifiers it does not close the screen.
	 */
	private void notifyPayUnderway() {
		if (sdkListener != null) {
			sdkListener.onPayUnderway(orderInfo.getGenerateOrderId());
		}
	}

	@Override
	protected void onMyClick(View v) {
		if (v == couponLayout) {
			LogUtil.e(getTag(), "点击了选择器");
			couponDialog = new CouponDialog(GamePayActivity.this, coupons).setOnCouponSelectListener((CouponDialog.CouponSelectListener) GamePayActivity.this);
			if (activityIsAvailable()) {
				couponDialog.show();
			}
		} else if (v == balanceLayout) {

			// The dialog receives the user's balance cut to an int, for example 12.8 becomes 12.
			deductionDialog = new DeductionDialog(GamePayActivity.this, Double.valueOf(userInfo.getBalance()).intValue());
			deductionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// -1 from the dialog means nothing changes; -2 switches the balance off; any
					// other value is shown as the chosen amount, and isUseBalance below is true
					// only for non-negative values.
					int amount = deductionDialog.getSelectedAmount();
					if (amount != -1) {
						if (amount == -2) {
							balanceText.setText(ZenvoNoPaySDK.getString("af_not_used"));
							balanceText.setTextColor(ResourceUtil.getColor(getActivity(), "af_cff969696"));
						} else {
							balanceText.setText(String.valueOf(amount));
							balanceText.setTextColor(ResourceUtil.getColor(getActivity(), "af_cffec3833"));
						}
						boolean isUseCoupon = couponText.getText().equals("未使用") ? false : true;
						boolean isUseBalance = amount < 0 ? false : true;
						updatePayAmount(isUseCoupon, isUseBalance);
					}
				}
			});
			if (activityIsAvailable()) {
				deductionDialog.show();
			}
		} else if (v == payTypeLayout) {
			payMethodDialog = new PayMethodDialog(GamePayActivity.this, payMethods);
			payMethodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// An index of -1 is ignored by selectPayType, so dismissing without a choice
					// keeps the current channel.
					int payTypeIndex = payMethodDialog.getSelectedIndex();
					selectPayType(payTypeIndex);
				}
			});
			if (activityIsAvailable()) {
				payMethodDialog.show();
			}

		} else if (closeView == v) {
			// Only this activity is finished here, while cancel paths from payment results call
			// finishAll.
			notifyPayCancel();
			finish();
		}
	}

	/**
	 * response for click confirm button : pay by the selected type
	 */
	private void confirmPay() {
		// The tag is set to a payTypeKeys entry in onCreate and replaced by selectPayType.
		selectedPayType = (String) confirmButton.getTag();
		payByType(selectedPayType);
	}

	private void payByType(String selectedPayType) {
		// With nothing left to pay, the user first confirms a summary of the balance and coupon
		// deduction; the server's real_fee then decides in handleFreeOrder whether a channel is
		// opened at all.
		if (payAmount == 0) {  //余额加上优惠券完全支付
			showPayConfirm(selectedPayType);
		} else {
			// A type matching no key sends no request.
			if (payTypeKeys[1].equals(selectedPayType)) { // 微信
				payByWeChat();
			} else if (payTypeKeys[0].equals(selectedPayType)) { // 支付宝支付
				payByAlipay();
			} else if (payTypeKeys[2].equals(selectedPayType)) { // 银联支付
				payByUnionPay();
			} else if (payTypeKeys[3].equals(selectedPayType)) { // 微信二维码
				payByWeChatQrcode();
			}
		}
	}

	/**
	 * starts payment with the pay type stored on the confirm button
	 */
	ThrottledClickListener confirmListener = new ThrottledClickListener() {
		@Override
		protected void onThrottledClick(View view) {
			confirmPay();
		}
	};

	/**
	 * pays again with the last selected pay type
	 */
	public void retryPay() {
		// Before the first confirm click selectedPayType is null, so no key matches and no channel
		// request is sent.
		payByType(selectedPayType);
	}

	/**
	 * Any parse exception is only printed, which leaves payAmount at -1 and the header showing the
	 * original amount.
	 */
	private void loadOrderDetails() {
		if (userInfo == null) {
			balanceLayout.setVisibility(View.GONE);
		} else {
			balanceLayout.setVisibility(View.VISIBLE);
		}
		// 解析json
		try {
			LogUtil.e(TAG, "订单信息" + orderInfo.toString());
			JSONObject jsonObject = new JSONObject(orderResponse);
			LogUtil.i(getTag(), "创建订单成功");

			// The balance is truncated, for example 25.9 becomes 25; a zero balance hides the row.
			userBalance = Double.valueOf(jsonObject.getDouble("balance")).intValue();
			if (userBalance == 0) {
				balanceLayout.setVisibility(View.GONE);
			} else {
				balanceText.setText(String.valueOf(userBalance));
			}

			payMethods = PayMethod.parseList(jsonObject.getJSONArray("pay_methods"));

			// Runs after payMethods is assigned because it reads the first entry of that list.
			selectDefaultPayType();

			balanceText.setText(String.valueOf(userBalance));

			List<Coupon> vouchers = Coupon.parseList(jsonObject.getJSONArray("coupons"));
			if (vouchers != null && vouchers.size() > 0) { //优惠券不为零
				// The first coupon is preselected whatever its fee, for example with [A worth 5, B
				// worth 10] A is chosen; couponId is filled in by updatePayAmount below.
				coupons.addAll(vouchers);
				selectedCoupon = coupons.get(0);
				couponText.setText(selectedCoupon.getName());
				couponValue = selectedCoupon.getFee();
			} else {
				couponLayout.setVisibility(View.GONE);
			}

			// Both texts were just set to a coupon name and a balance figure, so both flags are
			// normally true on first load.
			boolean isUseCoupon = couponText.getText().equals("未使用") ? false : true;
			boolean isUseBalance = balanceText.getText().equals("未使用") ? false : true;
			updatePayAmount(isUseCoupon, isUseBalance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The first server method sets the default channel; an unknown name gives -1, which keeps the
	 * Alipay default tag set in onCreate.
	 */
	private void selectDefaultPayType() {
		if (payMethods != null && payMethods.size() > 0) {
			PayMethod payMethod = payMethods.get(0);
			String defaultPayMethodName = payMethod.getName();
			int defaultPayTypeIndex = -1;
			if (defaultPayMethodName.equals("alipay")) {
				defaultPayTypeIndex = 0;
			} else if (defaultPayMethodName.equals("wechat")) {
				defaultPayTypeIndex = 1;
			} else if (defaultPayMethodName.equals("unionpay")) {
				defaultPayTypeIndex = 2;
			} else if (defaultPayMethodName.equals("qrcode")) {
				defaultPayTypeIndex = 3;
			}
			selectPayType(defaultPayTypeIndex);
		}
	}

	/**
	 * Updates the confirm button tag and the icon and label of the TextView that must be child 1
	 * of payTypeLayout.
	 */
	private void selectPayType(int index) {
		if (index != -1) {
			Drawable payTypeIcon = null;
			confirmButton.setTag(payTypeKeys[index]);
			TextView tv_pay_type = (TextView) payTypeLayout.getChildAt(1);
			switch (index) {
				case 0:// 支付宝
					payTypeIcon = ZenvoNoPaySDK.getDrawable("recharge_icon_alipay");
					break;
				case 1:// 微信

					payTypeIcon = ZenvoNoPaySDK.getDrawable("recharge_icon_wechatpay");
					break;
				case 2:// 银联
					payTypeIcon = ZenvoNoPaySDK.getDrawable("recharge_icon_unionpay");
					break;
				case 3:
					payTypeIcon = ZenvoNoPaySDK.getDrawable("icon_wechatpay_code");
					break;
			}

			// setCompoundDrawables draws nothing unless the drawable has bounds, so the icon's own
			// minimum size is set first.
			payTypeIcon.setBounds(0, 0, payTypeIcon.getMinimumWidth(), payTypeIcon.getMinimumHeight());
			tv_pay_type.setCompoundDrawables(payTypeIcon, null, null, null);
			tv_pay_type.setText(payTypeKeys[index]);
		}

	}

	@Override
	public String getSyvotorTitle() {
		return ZenvoNoPaySDK.getString("af_pay3");
	}

	/**
	 * init view, load order request data
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainerBackgroundWhite();
		// The WeChat plugin is initialised before any payment can start, so payByWeChat can call
		// it later.
		WechatPayPlugin.getInstance().init(this);  // initialization of plugin
		// 获取intent数据，订单信息解析出来
		Intent intent = getIntent();
		orderInfo = (OrderInfo) intent.getParcelableExtra("orderInfo");
		// Without an order and goods name the flow ends before any view is inflated, so no view
		// field is ever used on that path.
		if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getGoodsName())) {
			orderResponse = intent.getStringExtra("orderResponse");
			paymentId = intent.getStringExtra("payment_id");
		} else {
			NoticeUtil.showToast(this, getStringId("order_error"));
			finishAll();
			return;
		}

		// 获取view
		rootView = (FrameLayout) inflateViewByXML("activity_game_pay");
		setContentView(rootView);

		closeView = (ImageView) findViewByName(rootView, "iv_close");
		goodsNameText = (TextView) findViewByName(rootView, "tv_goods_name");
		mainPayLayout = (LinearLayout) findViewByName(rootView, "ll_main_pay");
		amountText = (TextView) findViewByName(rootView, "tv_amount");
		confirmButton = (Button) findViewByName(rootView, "btn_affirm");
		goodsNameText.setText(orderInfo.getGoodsName());
		// Shows the order's original amount until updatePayAmount replaces it with the amount
		// still due.
		amountText.setText(ZenvoNoPaySDK.getString("af_cny") + orderInfo.getPayAmount());
		loadingLayout = (LinearLayout) findViewByName(rootView, "ll_loading");

		couponLayout = (RelativeLayout) findViewByName(rootView, "rl_coupon");
		couponText = (TextView) findViewByName(rootView, "tv_ticket");

		balanceLayout = (RelativeLayout) findViewByName(rootView, "rl_balance");
		payTypeLayout = (RelativeLayout) findViewByName(rootView, "rl_pay_type");
		balanceText = (TextView) findViewByName(rootView, "tv_balance");

		confirmButton.setOnClickListener(confirmListener);
		closeView.setOnClickListener(this);
		// Alipay is the default until selectDefaultPayType applies the server's first method.
		confirmButton.setTag(payTypeKeys[0]); //默认支付方式：支付宝
		couponLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		payTypeLayout.setOnClickListener(this);

		// 初始化loading对话框
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage((CharSequence) ZenvoNoPaySDK.getString("af_submission"));
		loadingDialog.setCanceledOnTouchOutside(true);
		// Cancelling the loading dialog re-enables the confirm button so the user can try again.
		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				confirmButton.setClickable(true);
			}
		});
		// Must exist before loadOrderDetails appends coupons to it.
		coupons = new ArrayList<>();

		loadOrderDetails();
	}

	@Override
	public View onCreateView() {
		return null;
	}


	/**
	 * notify success to the bottom layer
	 */
	private void notifyPaySuccess() {
		// Finishing here is harmless after openSuccessPage, which has already finished the
		// activity.
		if (sdkListener != null) {
			sdkListener.onPaySuccess(orderInfo.getGenerateOrderId());
		}
		finish();
	}

	public void notifyPayCancel() {
		// Only tells the listener; each caller decides whether to close the screen.
		if (sdkListener != null) {
			sdkListener.onPayCancel();
		}
	}

	/**
	 * 显示支付确认对话框
	 */
	public void showPayConfirm(String payType) {
		// Builds the confirmation text from the deductions in use; with both active the result is
		// the af_pay_will text, the balance part, a comma and then the coupon part.
		final String payTypeStr = payType;
		final String tipUnused = ZenvoNoPaySDK.getString("af_not_used");

		// 辅助变量
		String amountCue = ""; // custom chinese text mostly about pay amount
		String balanceCue = "";
		String couponCue = "";

		if (!balanceText.getText().equals(tipUnused)) {
			// The deduction is cut to an int for display, for example 29.5 shows as 29.
			balanceCue = String.format(Locale.ENGLISH, ZenvoNoPaySDK.getString("af_f_deduction_num"), Double.valueOf(balanceDeduction).intValue());
		}

		if (!couponText.getText().equals(tipUnused) && selectedCoupon != null) {
			couponCue = ZenvoNoPaySDK.getString("af_use_card") + selectedCoupon.getName();
		}

		if (!couponText.getText().equals(tipUnused) && !balanceText.getText().equals(tipUnused)) {
			// both balance and coupon deduction are used
			amountCue = ZenvoNoPaySDK.getString("af_pay_will") + balanceCue + "," + couponCue;
		} else {
			amountCue = ZenvoNoPaySDK.getString("af_pay_will") + balanceCue + couponCue;
		}

		final ConfirmDialog d = new ConfirmDialog(this, ZenvoNoPaySDK.getString("af_pay_tip"), "", "");
		d.setContent(amountCue);
		d.setActionListener(new DialogActionListener() {
			@Override
			public void onCancel() {
				d.cancel();
			}

			@Override
			public void onConfirm() {
				// Dismisses the dialog before dispatching with the same key mapping payByType
				// uses.
				d.cancel();
				if (payTypeKeys[1].equals(payTypeStr)) {// 微信
					payByWeChat();
				} else if (payTypeKeys[0].equals(payTypeStr)) { // 支付宝
					payByAlipay();
				} else if (payTypeKeys[2].equals(payTypeStr)) {// 银联
					payByUnionPay();
				} else if (payTypeKeys[3].equals(payTypeStr)) {
					payByWeChatQrcode();
				}
			}
		});
		if (activityIsAvailable()) {
			d.show();
		}
	}

	private void payByAlipay() {
		// Sends payment_id always, balance only when a non-zero deduction is formatted, and vcid
		// only while a coupon is in use.
		ParamsMap.Builder builder = ParamsMap.builder(NetConfig2.PARAMS_KEY);
		builder.put("payment_id", getPaymentId());
		if (!getBalanceText().equals("0.00")) {
			builder.put("balance", getBalanceText());
		}
		if (!TextUtils.isEmpty(getCouponId())) {
			builder.put("vcid", getCouponId());
		}

		// In web-pay mode the request asks for a page URL and names the JavaScript callback the
		// page should use.
		if (CommonUtil.isAlipayWebPay(ZenvoNoPaySDK.getInstance().getPayMethodList())) {
			builder.put("pay_type", "2"); // add pay_type if alipay web
			builder.put("callback", "window.sdk.payResult");
		}

		// beginOnNetWork disables the button and shows the loading layout; every failure path
		// restores both.
		ServerApi.getAliPay(builder.create(), null, new NetCallback(this) {

			@Override
			public void onResponse(int code, String response) {
				try {
					if (code == 0) {
						final JSONObject jo = new JSONObject(response);
						// 获取订单号
						orderInfo.setGenerateOrderId(jo.getString("order_id"));
						if (!handleFreeOrder(jo)) {
							String payType = "";
							if (jo.has("pay_type")) {
								payType = jo.getString("pay_type");
							}

							// The server can still choose the web page through pay_type "2"; the
							// button is re-enabled because the user may come back from that page.
							if (!TextUtils.isEmpty(payType) && payType.equals("2")) { //open webview
								confirmButton.setClickable(true);
								WebPayLauncher.launch(GamePayActivity.this, false, jo.getString("url"));
							} else { // call alipay sdk
								String data = jo.getString("data");
								// The Alipay result arrives later through PayResultHandler, which
								// also clears the loading layout.
								startAlipaySdk(data);
							}

						}
					} else {
						// A non-zero code shows the raw response text as a toast.
						confirmButton.setClickable(true);
						setLoading(false);
						showShortToast(response);
					}

				} catch (Exception e) {
					e.printStackTrace();
					confirmButton.setClickable(true);
					setLoading(false);
				}
			}

			@Override
			public void beginOnNetWork() {
				confirmButton.setClickable(false);
				setLoading(true);
			}

			@Override
			public void failedOnError(int errorCode, String msg) {
				confirmButton.setClickable(true);
				setLoading(false);
			}
		});
	}

	private void payByUnionPay() {
		ParamsMap.Builder builder = ParamsMap.builder(NetConfig2.PARAMS_KEY);
		builder.put("payment_id", getPaymentId());
		if (!getBalanceText().equals("0.00")) {
			builder.put("balance", getBalanceText());
		}
		if (!TextUtils.isEmpty(getCouponId())) {
			builder.put("vcid", getCouponId());
		}

		ServerApi.getUnionPay(builder.create(), null, new NetCallback(this) {

			final String YL_CODE = "00";

			@Override
			public void onResponse(int code, String response) {
				loadingDialog.setCanceledOnTouchOutside(true);
				if (activityIsAvailable() && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				try {
					if (code == 0) {
						final JSONObject jo = new JSONObject(response);
						// 获取订单号
						orderInfo.setGenerateOrderId(jo.getString("order_id"));
						if (!handleFreeOrder(jo)) {
							String tn = jo.getString("tn");
							// The UnionPay control's outcome comes back through the
							// request-code-10 branch of onActivityResult.
							UPPayAssistEx.startPay(GamePayActivity.this, null, null, tn, YL_CODE);
						}
					} else {
						confirmButton.setClickable(true);
						setLoading(false);
						showShortToast(response);
					}
				} catch (Exception e) {
					e.printStackTrace();
					confirmButton.setClickable(true);
					setLoading(false);
				}
			}

			@Override
			public void beginOnNetWork() {
				confirmButton.setClickable(false);
				setLoading(true);
			}

			@Override
			public void failedOnError(int errorCode, String msg) {
				confirmButton.setClickable(true);
				setLoading(false);
			}
		});
	}

	private void payByWeChat() {
		// Without the WeChat app installed, the QR code web flow is used instead.
		if (!AppInstallChecker.isInstalled(this, "com.tencent.mm")) {
			payByWeChatQrcode();
		} else {
			ParamsMap.Builder builder = ParamsMap.builder(NetConfig2.PARAMS_KEY);
			builder.put("payment_id", getPaymentId());
			if (!getBalanceText().equals("0.00")) {
				builder.put("balance", getBalanceText());
			}
			if (!TextUtils.isEmpty(getCouponId())) {
				builder.put("vcid", getCouponId());
			}

			// The same flag also selects which endpoint getWeiXinPay calls.
			boolean useNormalApi = CommonUtil.isWechatWebPay(ZenvoNoPaySDK.getInstance().getPayMethodList());
			if (useNormalApi) {
				builder.put("pay_type", "2"); // add pay_type if wechat web
				builder.put("callback", "window.sdk.payResult");
			}

			ServerApi.getWeiXinPay(useNormalApi, builder.create(), null, new NetCallback(this) {

				@Override
				public void onResponse(int code, String response) {
					try {
						if (code == 0) {
							final JSONObject jo = new JSONObject(response);
							// 获取订单号
							orderInfo.setGenerateOrderId(jo.getString("order_id"));
							if (!handleFreeOrder(jo)) {
								String payType = "";
								if (jo.has("pay_type")) {
									payType = jo.getString("pay_type");
								}

								if (!TextUtils.isEmpty(payType) && payType.equals("2")) { //open webview
									confirmButton.setClickable(true);
									WebPayLauncher.launch(GamePayActivity.this, true, jo.getString("url"));
								} else { // call WeChat sdk
									String data = jo.getString("data");
									// The plugin is told to return its result to this activity,
									// where the request-code-0 branch handles it.
									WechatPayPlugin.getInstance().setCallResultActivity(GamePayActivity.this)
											.setShowConfirmDialog(false).pay(data);
								}
							}
						} else {
							confirmButton.setClickable(true);
							setLoading(false);
							showShortToast(response);
						}
					} catch (Exception e) {
						e.printStackTrace();
						confirmButton.setClickable(true);
						setLoading(false);
					}
				}

				@Override
				public void beginOnNetWork() {
					confirmButton.setClickable(false);
					setLoading(true);
				}

				@Override
				public void failedOnError(int errorCode, String msg) {
					confirmButton.setClickable(true);
					setLoading(false);
				}
			});
		}
	}

	private void payByWeChatQrcode() {
		ParamsMap.Builder builder = ParamsMap.builder(NetConfig2.PARAMS_KEY);
		builder.put("payment_id", getPaymentId());
		if (!getBalanceText().equals("0.00")) {
			builder.put("balance", getBalanceText());
		}
		if (!TextUtils.isEmpty(getCouponId())) {
			builder.put("vcid", getCouponId());
		}

		builder.put("pay_type", "2"); // qrcode pay always opens the web page
		builder.put("callback", "window.sdk.payResult");

		ServerApi.getWeiXinQrcodePay(builder.create(), null, new NetCallback(this) {

			@Override
			public void onResponse(int code, String response) {
				try {
					if (code == 0) {
						final JSONObject jo = new JSONObject(response);
						// 获取订单号
						orderInfo.setGenerateOrderId(jo.getString("order_id"));
						if (!handleFreeOrder(jo)) {

							confirmButton.setClickable(true);
							// The loading layout stays visible here; onActivityResult calls
							// setLoading(false) when any result returns.
							WebPayLauncher.launch(GamePayActivity.this, false, jo.getString("url"));

						}
					} else {
						confirmButton.setClickable(true);
						setLoading(false);
						showShortToast(response);
					}

				} catch (Exception e) {
					e.printStackTrace();
					confirmButton.setClickable(true);
					setLoading(false);
				}
			}

			@Override
			public void beginOnNetWork() {
				confirmButton.setClickable(false);
				setLoading(true);
			}

			@Override
			public void failedOnError(int errorCode, String msg) {
				confirmButton.setClickable(true);
				setLoading(false);
			}
		});
	}


	@SuppressLint("HandlerLeak")
	private class PayResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					// The UI is restored first so the screen is usable whatever the status.
					confirmButton.setClickable(true);
					setLoading(false);
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						OrderReporter.reportAlipaySuccess(orderInfo);
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						openSuccessPage(orderInfo.getGoodsName(), String.valueOf(payAmount));
						notifyPaySuccess();
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，
						// 最终交易是否成功以服务端异步通知为准(小概率状态)
						if (TextUtils.equals(resultStatus, "8000")) {
							// A pending status keeps the screen open and tells the listener the
							// payment is under way.
							showShortToast(ZenvoNoPaySDK.getString("af_pay_result"));
							notifyPayUnderway();
						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							notifyPayCancel();
							finishAll();
						}
					}
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Swaps the main layout for the loading layout and puts a "paying" title in the goods name
	 * field; false restores the goods name.
	 */
	private void setLoading(final boolean isLoading) {
		if (isLoading) {
			goodsNameText.setText("支付中");
		} else {
			goodsNameText.setText(orderInfo.getGoodsName());
		}
		loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		mainPayLayout.setVisibility(isLoading ? View.GONE : View.VISIBLE);
	}

	/**
	 * payV2 blocks until the user finishes, so it runs on a new thread; if it throws, the
	 * exception is only printed and no message is posted.
	 */
	private void startAlipaySdk(final String orderString) throws Exception {
		// 调用sdk的返回应该是order string
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				try {
					PayTask alipay = new PayTask(GamePayActivity.this);
					// 调用支付接口，获取支付结果
					Map<String, String> result = alipay.payV2(orderString, true);
					Message msg = resultHandler.obtainMessage();
					msg.what = 1;
					msg.obj = result;
					resultHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// 必须异步调用
		new Thread(payRunnable).start();
	}

	/**
	 * @param jo
	 * @return true if handle free order otherwise return false
	 * @throws Exception
	 */
	private boolean handleFreeOrder(JSONObject jo) throws Exception {
		// real_fee must parse as an integer: "0" settles the order here and returns true, "100"
		// returns false so the caller opens the channel, and "1.00" throws to the caller's catch,
		// which restores the UI.
		boolean isHandled = true;
		int realFee = Integer.valueOf(jo.getString("real_fee"));
		if (realFee > 0) {
			isHandled = false;
		} else {
			// 通知服务器0元支付成功
			OrderReporter.reportFreeOrderSuccess(orderInfo);
			openSuccessPage(orderInfo.getGoodsName(), String.valueOf(payAmount));
			notifyPaySuccess();
		}
		return isHandled;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		notifyPayCancel();
	}

	/**
	 * Example with a total of 100: a coupon of 20 and balance 50 leave 30 to pay with a deduction
	 * of 50; coupon 20 and balance 90 leave 0 with a deduction of 80; a coupon of 120 leaves 0
	 * with a deduction of 0.
	 */
	private void updatePayAmount(boolean isUseCoupon, boolean isUseBalance) {
		double totalAmount = Double.parseDouble(orderInfo.getPayAmount());
		if (isUseCoupon  && selectedCoupon != null) {
			// couponId is refreshed from the selected coupon, which is how the preselected coupon
			// in loadOrderDetails gets its id.
			couponId = selectedCoupon.getId();
			couponValue = selectedCoupon.getFee();
		} else {
			couponValue = 0;
		}
		usableBalance = isUseBalance ? userBalance : 0;
		// use scenes
		//  coupon >= total
		//  coupon + balance >= total
		//  coupon + balance < total
		if (couponValue >= totalAmount) { // 优惠券全部支付
			payAmount = 0;
			balanceDeduction = 0;
			displayPayAmount(payAmount);
			payTypeLayout.setVisibility(View.GONE);
		} else if (couponValue + usableBalance >= totalAmount) { // 抵扣后余额完全支付
			payAmount = 0;
			balanceDeduction = totalAmount - couponValue;
			displayPayAmount(payAmount);
			payTypeLayout.setVisibility(View.GONE);
		} else if (couponValue + usableBalance < totalAmount) { // 继续支付
			payAmount = totalAmount - (couponValue + usableBalance);
			balanceDeduction = usableBalance;
			displayPayAmount(payAmount);
			payTypeLayout.setVisibility(View.VISIBLE);
		}
	}

	private void displayPayAmount(double amount) {
		// Uses the default locale's separators for display, for example 30 becomes the currency
		// text followed by "30.00".
		String amountStr = ZenvoNoPaySDK.getString("af_cny") + new DecimalFormat("0.00").format(amount);
		amountText.setText(amountStr);
	}

	/**
	 * Returns "0.00" when balance is off, so the payBy methods leave out the balance parameter;
	 * otherwise the deduction is formatted with US symbols so the server always gets a dot as the
	 * decimal separator, for example 80 becomes "80.00".
	 */
	private String getBalanceText() {   // 0.00
		if (balanceText.getText().equals("未使用")) {
			return "0.00";
		}
		return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(balanceDeduction);
	}

	/**
	 * An empty id makes the payBy methods leave out vcid.
	 */
	private String getCouponId() {
		if (couponText.getText().equals("未使用")) {
			return "";
		}
		return couponId;
	}

	private String getPaymentId() {
		return paymentId;
	}
}
