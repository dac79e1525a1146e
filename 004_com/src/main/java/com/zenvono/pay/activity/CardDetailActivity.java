/*
 * Shows the details of one coupon passed in the launching intent. onCreateView inflates the layout
 * and caches its icon and text views, then bindData reads the coupon and fills those views.
 * bindData writes to the cached fields, so onCreateView must have run before it.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.base.log.LogUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CouponsBean;
import com.zenvono.pay.utils.CommonUtil;

import java.util.Locale;

public class CardDetailActivity extends BaseActivity {
	private CouponsBean cardInfo;
	private TextView sumText;
	private TextView gameText;
	private TextView ruleText;
	private TextView nameText;
	private TextView timeText;
	private TextView methodText;
	private ImageView stateIcon;
	@Override
	public View onCreateView() {
		View view = inflateViewByXML("activity_card_detail");
		stateIcon = (ImageView) findViewByName(view, "iv_state");
		sumText = (TextView) findViewByName(view, "af_card_sum");
		gameText = (TextView) findViewByName(view, "af_card_game");
		ruleText = (TextView) findViewByName(view, "af_card_rule");
		nameText = (TextView) findViewByName(view, "af_card_name");
		timeText = (TextView) findViewByName(view, "af_card_time");
		methodText = (TextView) findViewByName(view, "af_card_method");
		return view;
	}

	@Override
	public String getSyvotorTitle() {
		return ZenvoNoPaySDK.getString("af_card_content1");
	}

	@Override
	protected void bindData() {
		// The coupon comes from the extra keyed "CardDetailActivity". If it is missing, cardInfo
		// is null and every view keeps its layout defaults.
		cardInfo = (CouponsBean) getIntent().getSerializableExtra(
				"CardDetailActivity");
		LogUtil.log("CardDetailActivity", "卡券详情:" + cardInfo);
		if (cardInfo != null) {
			// 无有效起止时间时显示通用文案
			if (cardInfo.isUnlimitedTime() || cardInfo.getStartTime() == 0|| cardInfo.getEndTime()==0) {
				timeText.setText(ZenvoNoPaySDK.getString("af_date_used2"));
			}else{
				// Each time is formatted by CommonUtil.formatDate and placed into the af_date_used
				// template. Locale.ENGLISH keeps the template's formatting independent of the
				// device locale.
				timeText.setText(String.format(
						Locale.ENGLISH,
						ZenvoNoPaySDK.getString("af_date_used"), CommonUtil
								.formatDate(cardInfo.getStartTime()), CommonUtil.formatDate(cardInfo.getEndTime()))
						);
			}
			//类型
			if (cardInfo.getCouponType() == 1) {
				gameText.setText(ZenvoNoPaySDK.getString("af_gift_game")
						+ cardInfo.getLockedApp());
				ruleText.setVisibility(View.GONE);
				stateIcon.setVisibility(View.VISIBLE);
			} else if (cardInfo.getCouponType() == 2) {
				gameText.setText(ZenvoNoPaySDK.getString("af_gift_game")
						+ cardInfo.getDescription());
				ruleText.setVisibility(View.VISIBLE);
				stateIcon.setVisibility(View.GONE);
				ruleText.setText(cardInfo.getUseCondition());
			}
			nameText.setText(cardInfo.getCouponName());
			// The fee is rounded half up to a whole amount, so 9.5 shows as ¥10 and 9.4 as ¥9.
			sumText.setText("¥" + Math.round(cardInfo.getFee()));
			methodText.setText(cardInfo.getMethod());
		}
	}

}
