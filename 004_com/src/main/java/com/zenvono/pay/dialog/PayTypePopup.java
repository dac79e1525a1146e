/*
 * A popup sized to an anchor view that lets the user pick one of three payment icons and confirm
 * with a pay button. The current choice is held as the pay button's tag, taken from payItems by
 * selectedIndex, and is passed to PayCallback.onPay when the button is clicked. setAmount fills
 * the amount text and stores the amount, and show reads that amount to hide the icon row when it
 * is zero. setCallback has to run before the pay button can be tapped.
 */
package com.zenvono.pay.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;

import java.text.DecimalFormat;

public class PayTypePopup extends PopupWindow implements OnClickListener {

	private Context context;
	private View contentView;
	private View anchorView;

	private Button payButton;
	private TextView amountView;
	private TextView tipView;

	private ImageView alipayIcon;
	private ImageView wechatIcon;
	private ImageView unionPayIcon;
	private LinearLayout payLayout;

	private PayCallback callback;

	/**
	 * Index of the current choice. It selects the payItems entry and also the payLayout child
	 * whose background is reset on the next choice. It starts at 0, matching the default tag set
	 * in initViews.
	 */
	private int selectedIndex;
	/**
	 * Stays 0 until setAmount runs, so initViews, which runs inside the constructor, always hides
	 * payLayout.
	 */
	private double amount;
	/**
	 * Indexes 0 to 2 are read, so the array needs at least three entries.
	 */
	String[] payItems = ZenvoNoPaySDK.getStringArray("af_pay_item");

	@SuppressLint("InflateParams")
	public PayTypePopup(Context context, View anchorView) {
		super(context);
		this.context = context;
		this.anchorView = anchorView;
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				ResourceUtil.getLayoutId(context, "ppw_pay_type"), null);
		initViews(contentView);
		setContentView(contentView);
		// Copies the anchor's current size; an anchor that has not been laid out yet reports 0 for
		// both.
		setWidth(anchorView.getWidth());
		setHeight(anchorView.getHeight());
		setClippingEnabled(false);
		setFocusable(true);
		setBackgroundDrawable(this.context.getResources().getDrawable(
				ResourceUtil.getDrawableId(this.context, "bg_ppw_share")));
		contentView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View views, MotionEvent event) {
				// a touch released above the pay type panel closes the popup
				int height = contentView.findViewById(
						ResourceUtil.getIdId(PayTypePopup.this.context,"pay_type_layout")).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return false;
			}
		});
	}

	private void initViews(View contentView) {
		payButton = (Button) ResourceUtil.findViewByName(context, contentView, "bt_pay");
		amountView = (TextView) ResourceUtil.findViewByName(context, contentView, "tv_pay_amount");
		tipView = (TextView) ResourceUtil.findViewByName(context, contentView, "tv_tip");
		String payMessage = CommonUtil.buildPayMessage(SdkConfig.getServicePhone());
		SpannableStringBuilder stylePayMessage = new SpannableStringBuilder(payMessage);
		// The span covers the first occurrence of the service phone in the built message, which
		// relies on the message containing that number.
		int startIndex =  payMessage.indexOf(SdkConfig.getServicePhone());
		// Overriding onClick turns a tap on the link into a dial intent with a tel: URI built from
		// the span's URL, which is the service phone.
		URLSpan span = new URLSpan(SdkConfig.getServicePhone()) {
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + getURL()));
				context.startActivity(intent);
			}
		};
		stylePayMessage.setSpan(span, startIndex, startIndex + SdkConfig.getServicePhone().length() ,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tipView.setText(stylePayMessage);
		// Without LinkMovementMethod the span would not receive clicks.
		tipView.setMovementMethod(LinkMovementMethod.getInstance());
		payLayout = (LinearLayout) ResourceUtil.findViewByName(context, contentView, "ll_pay");
		alipayIcon = (ImageView) ResourceUtil.findViewByName(context, contentView, "iv_zfb");
		wechatIcon = (ImageView) ResourceUtil.findViewByName(context, contentView, "iv_wx");
		unionPayIcon = (ImageView) ResourceUtil.findViewByName(context, contentView, "iv_yl");
		alipayIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		unionPayIcon.setOnClickListener(this);
		payButton.setOnClickListener(this);
		// Before any icon is tapped, the pay button carries payItems[0].
		payButton.setTag(payItems[0]);
		if (amount == 0) {
			payLayout.setVisibility(View.GONE);
		} else {
			payLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setAmount(double amount) {
		String amountStr = null;
		// Only positive amounts are formatted here. For example, 12.5 becomes "12.50" plus the
		// currency string, and the colour range passed to buildColorText starts where that amount
		// part begins at the end of the text.
		if (amount == -1 || amount <= 0) {
			// no second payment needed
		} else {
			DecimalFormat bigDecimal = new DecimalFormat("0.00");
			amountStr = bigDecimal.format(amount)
					+ ZenvoNoPaySDK.getString("af_currency");
			String text = ZenvoNoPaySDK.getString("af_need_pay") + amountStr;
			amountView.setText(CommonUtil.buildColorText(text, Color.RED,
					text.length() - amountStr.length(), text.length()));
		}

		// Zero gets the same formatted text, "0.00" plus currency. A negative amount leaves
		// whatever text amountView already shows.
		if (amount == 0) {
			DecimalFormat bigDecimal = new DecimalFormat("0.00");
			amountStr = bigDecimal.format(amount)
					+ ZenvoNoPaySDK.getString("af_currency");
			String text = ZenvoNoPaySDK.getString("af_need_pay") + amountStr;
			amountView.setText(CommonUtil.buildColorText(text, Color.RED,
					text.length() - amountStr.length(), text.length()));
		}
		// Stored so that show can decide whether to hide the pay-type row.
		this.amount = amount;
	}

	@Override
	public void onClick(View view) {

		if (payButton == view) {
			// callback is used without a null check, so setCallback must have been called before
			// this click.
			callback.onPay(payButton.getTag());
		} else if (alipayIcon == view) {
		
			// Resets the background of payLayout's child at the old index, then highlights the
			// tapped icon and moves both the index and the button tag to entry 0.
			payLayout.getChildAt(selectedIndex).setBackgroundResource(
					ResourceUtil.getDrawableId(context,
							"af_paytype_normal_bg"));
			alipayIcon.setBackgroundResource(ResourceUtil.getDrawableId(context,
					"af_paytype_next"));
			selectedIndex = 0;
			payButton.setTag(payItems[selectedIndex]);
		} else if (wechatIcon == view) {
		
			// Same steps as above, with index 1.
			payLayout.getChildAt(selectedIndex).setBackgroundResource(
					ResourceUtil.getDrawableId(context,
							"af_paytype_normal_bg"));
			wechatIcon.setBackgroundResource(ResourceUtil.getDrawableId(context,
					"af_paytype_next"));
			selectedIndex = 1;
			payButton.setTag(payItems[selectedIndex]);
		} else if (unionPayIcon == view) {
		
			// Same steps again, with index 2.
			payLayout.getChildAt(selectedIndex).setBackgroundResource(
					ResourceUtil.getDrawableId(context,
							"af_paytype_normal_bg"));
			unionPayIcon.setBackgroundResource(ResourceUtil
					.getDrawableId(context, "af_paytype_next"));
			selectedIndex = 2;
			payButton.setTag(payItems[selectedIndex]);

		}
	}

	public void setCallback(PayCallback callback) {
		this.callback = callback;
	}
	
	public void show(View parent) {
		
		Logger.error("ddd", anchorView.getBottom() + "bottom");
		
		// Checked again here because setAmount may have changed amount after construction.
		if (amount == 0) {
			payLayout.setVisibility(View.GONE);
		} else {
			payLayout.setVisibility(View.VISIBLE);
		}
		// The y offset from the bottom of the display is the display height minus the anchor's
		// bottom. For example, a 1920 display and an anchor bottom of 1800 give 120. getBottom is
		// measured in the anchor's parent, so the popup's bottom meets the anchor's bottom only
		// when that parent starts at the top of the display.
		showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getHeight()
				- anchorView.getBottom());
	}

	/**
	 * onPay receives the pay button's tag, one of the payItems strings, typed as Object.
	 */
	public interface PayCallback {
		void onPay(Object payItem);
	}

}
