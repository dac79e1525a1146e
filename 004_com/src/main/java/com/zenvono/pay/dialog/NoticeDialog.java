package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.common.log.LogUtil;
import com.zenvono.pay.activity.WebActivity;
import com.zenvono.pay.entity.Notice;
import com.zenvono.pay.utils.DensityUtil;
import com.zenvono.pay.utils.NavigationUtil;
import com.zenvono.pay.utils.ResUtil;

import java.lang.reflect.Method;

public class NoticeDialog extends BaseDialog implements  OnClickListener{

	private Activity activity;
	private Notice notice;
	private Button confirmButton;
	private RelativeLayout closeView;
	private TextView titleView;
	private WebView webView;
	public NoticeDialog(Context ctx,Notice notice) {
		super(ctx);
		// The cast throws ClassCastException unless the context passed in is an Activity; the
		// navigation helpers and startActivity rely on it.
		this.activity = (Activity) ctx;
		this.notice = notice;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View dialogView = (ViewGroup) getLayoutInflater().inflate(ResUtil.getLayoutId(getContext(), "dialog_notice"), null);
		this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(dialogView);
		webView=(WebView) findViewById(ResUtil.getViewId(activity, "webView_content"));
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		// The HTML string loads with a null base URL, so it is decoded as UTF-8 with no origin.
		webView.loadDataWithBaseURL(null, notice.getContent(), "text/html", "utf-8", null);
		confirmButton = (Button) findViewById(ResUtil.getViewId(activity, "syvotor_btn_confirm"));
		closeView = (RelativeLayout)findViewById(ResUtil.getViewId(activity, "rl_notice_close"));
		confirmButton.setOnClickListener(this);
		closeView.setOnClickListener(this);
		if(!TextUtils.isEmpty(notice.getButtonContent()))
			confirmButton.setText(notice.getButtonContent());
		titleView = (TextView) findViewById(ResUtil.getViewId(activity, "tv_notice_title"));
		if(!TextUtils.isEmpty(notice.getTitle()))
			titleView.setText(notice.getTitle());		
		Window window=getWindow();
		LayoutParams params = window.getAttributes();  
		// Fixes the dialog width at 287dp, converted to pixels for the device density.
		params.width = DensityUtil.dip2px(activity.getBaseContext(),287.0F);  
		window.setAttributes(params);  
		// Outside taps never dismiss; only the two buttons or the back key can.
		this.setCanceledOnTouchOutside(false);
		if("zy://go_finish".equals(notice.getButtonUrl())){//隐藏错误弹窗关闭按钮
			closeView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		if(confirmButton == view){
			String href = "";
			if(TextUtils.isEmpty(notice.getButtonUrl()))
				href = "";
			else
				href =  notice.getButtonUrl();//执行操作的通道
			
			if(TextUtils.isEmpty(href)){//为空时就直接关闭弹窗
				dismiss();
			}else{
				if(href.startsWith("zy://")){
					String methodName = href.substring(href.lastIndexOf("/")+1);
					LogUtil.debug(WebActivity.TAG, "使用反射方法名："+methodName);
					try {
						// getMethod finds only public methods with no parameters. An unknown name
						// throws NoSuchMethodException, which is caught below, and the dialog
						// still closes.
						Method method = getClass().getMethod(methodName);
						method.invoke(this);
						dismiss();
					} catch (Exception e) {
						e.printStackTrace();
						LogUtil.debug(WebActivity.TAG, "异常情况不能启动的方法名" + e.getMessage());
						dismiss();
					} 
				}else if(href.startsWith("http:")||href.startsWith("https:")){
					Intent intent = new Intent(activity,WebActivity.class);
					intent.putExtra("url", href);
					activity.startActivity(intent);
					dismiss();
				}
			}
		}else if(closeView == view){
			dismiss();
		}
		
	}
	
	public void go_charge(){
		NavigationUtil.openCharge(this.activity);
	}

	public void go_message(){
		NavigationUtil.openMessage(this.activity);
	}

	public void go_coupon(){
		NavigationUtil.openCoupon(this.activity);
	}
	
	public void go_gift(){
		NavigationUtil.openGift(this.activity);
	}
	public void go_finish(){
		// Kills the app's own process, so the dismiss() after the reflective call is never
		// reached.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);  
	}
	@Override
	public void onBackPressed() {
		// In this mode the back press is swallowed, so the user cannot skip the confirm button.
		if("zy://go_finish".equals(notice.getButtonUrl())){
			
		}else{
			super.onBackPressed();
		}
	}
}
