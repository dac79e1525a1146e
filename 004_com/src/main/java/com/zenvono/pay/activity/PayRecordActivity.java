/*
 * Shows the user's payment records and recharge records on two swipeable tabs. Both tabs are built
 * from the same layout, and each owns its own XListView, EmptyView, adapter, record list and page
 * counter. onCreateView builds the pager and tab strip, initViews wires each tab's list, and
 * reloadData starts both requests. After that, load-more and the error view's retry reload one tab
 * at a time. Each response's JSON list is parsed into PayRecord entries and appended to that tab's
 * list, and the tab's page counter advances only after a non-empty page.
 */
package com.zenvono.pay.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenvono.device.Logger;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.adapter.PayRecordAdapter;
import com.zenvono.pay.adapter.RecordPagerAdapter;
import com.zenvono.pay.dialog.AgreementDialog;
import com.zenvono.pay.entity.PayRecord;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.LoadingDialog;
import com.zenvono.pay.view.XListView;
import com.game.alarm.widget.MyViewPager;
import com.game.alarm.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值或支付记录界面
 */
public class PayRecordActivity extends BaseActivity implements EmptyView.NetErrorClickListener {
	
	XListView payListView, rechargeListView;
	PagerSlidingTabStrip tabStrip;
	View payRecordView, rechargeView;
 
	private List<PayRecord> payRecords, rechargeRecords; //记录数据集合
	
	private EmptyView payEmptyView, rechargeEmptyView;
	
	private PayRecordAdapter payAdapter, rechargeAdapter; //记录适配器
	
	private MyViewPager viewPager; //tab切换滑动控件
	
	private RecordPagerAdapter pagerAdapter; 
	
	private AgreementDialog deleteDialog;
	
	private LoadingDialog loadingDialog;
	
	/**
	 * Next page for each tab, kept apart so the two tabs page independently. Neither is reset, so
	 * a retry requests the page that failed.
	 */
	int payPage = 1;
	int rechargePage = 1;
	int pageSize = 10;
	
	public final String payUrl = "order/pay/v3.0";
	
	public final String logTag = "order/syvotor/v3.0";
	
	private UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();

	private List<View> pageViews = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContainerBackgroundWhite();

	}
	
	@Override
	public String getSyvotorTitle() {
		return ZenvoNoPaySDK.getString("af_bill");
	}

	@Override
	public View onCreateView() {
		//设置加载tabs控件
		View view = inflateViewByXML("activity_tab");
		
		//初始化tab页面布局
		payRecordView = inflateViewByXML("activity_pay_record");
		// Both tabs inflate the same layout, so their child ids repeat; every lookup in initViews
		// and onNetErrorClick is scoped to one tab's root view.
		rechargeView = inflateViewByXML("activity_pay_record");
		
		//初始化tab控件ID
		tabStrip = (PagerSlidingTabStrip) findViewByName(view, "tabs");
		viewPager = (MyViewPager) findViewByName(view, "mvp");
		
		//初始化tab显示界面
		pageViews = new ArrayList<View>();
		
		//设置tab标题内容
		String[] titles = new String[]{getString("pay_record"), getString("recharge_record")};
		
		//添加消费记录和充值记录界面
		pageViews.add(payRecordView);
		pageViews.add(rechargeView);

		//适配器
		pagerAdapter = new RecordPagerAdapter(pageViews, titles);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		
		//预加载所有的tab界面
		viewPager.setOffscreenPageLimit(2);

		deleteDialog = new AgreementDialog(PayRecordActivity.this, null, null, ZenvoNoPaySDK.getString("af_delete_tip"));
		
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));

		return view;

	}
	
	@Override
	protected void reloadData() {
		// Each tab is set to loading and its request started. The two requests are independent,
		// and each callback updates only its own tab.
		payEmptyView.changeEmptyViewState(0);
		loadPayList(); //加载消费记录列表
		rechargeEmptyView.changeEmptyViewState(0);
		loadRechargeList(); //加载充值记录列表
	}

	
	/***
	 * 加载消费记录数据
	 */
	protected void loadPayList() {
		ServerApi.getPayList(ParamsBuilder.create(ApiClient.signer)
				.add("page", String.valueOf(payPage))
				.add("count", String.valueOf(pageSize)).build(),
			null, new ResponseCallback(this) {

				@Override
				public void onSuccess(int errorNo, String strMsg) {
					// Stopping the load-more spinner comes before parsing, so it stops even when
					// parsing throws.
					payListView.stopLoadMore();
					Logger.error(logTag, "response：" + strMsg);
					
					try {
						// Only code 1 counts as success; any other code is handled as a load
						// failure.
						if(errorNo == 1){
							JSONObject obj = new JSONObject(strMsg);
							JSONArray list = obj.getJSONArray("list");
							// The value is unused, but a missing or non-integer count throws
							// JSONException, which the catch turns into the failure display.
							obj.getInt("count");
							if(list != null && list.length() > 0) {
								for (int i = 0, length = list.length(); i < length; i++) {
									PayRecord record = PayRecord.parse(list.getJSONObject(i));
									// Entries that parse to null are dropped but still count in
									// list.length(), so a page of 10 with 2 bad entries shows 8
									// yet keeps load-more on.
									if(record != null) {
										payRecords.add(record);
									}
								}
								payEmptyView.changeEmptyViewState(2);
								payAdapter.notifyDataSetChanged();
								payPage ++;
								// A short page is the last one: 7 entries against pageSize 10 ends
								// paging and sets footer state 4. A full page leaves load-more on,
								// and if the next response is empty the else branch ends paging.
								if (list.length() < pageSize) {
									payListView.setPullLoadEnable(false);
									payListView.getFooterView().setState(4);
								}
							}else {
								//没有更多数据
								if (payPage == 1) {
									// An empty first page sets state 3 on the empty view; an empty
									// later page only ends paging.
									payEmptyView.changeEmptyViewState(3);
								}else {
									payListView.setPullLoadEnable(false);
									payListView.getFooterView().setState(4);
								}
							}
						}else {
							// 加载失败显示网络错误界面
							if (payPage == 1) {
								// On the first page the failure goes to the empty view, whose
								// net-error listener is onNetErrorClick; later pages mark the
								// footer with state 3 instead.
								payEmptyView.changeEmptyViewState(1);
							}else {
								payListView.getFooterView().setState(3);
							}
						}
					
					} catch (Exception e) {
						e.printStackTrace();
						// Parse errors get the same handling as a non-1 code.
						if (payPage == 1) {
							payEmptyView.changeEmptyViewState(1);
						}else {
							payListView.getFooterView().setState(3);
						}
					}

				}

				@Override
				public void onStart() {
					
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					// On the first page, the state passed to the empty view depends on whether a
					// network connection is available.
					payListView.stopLoadMore();
					if (payPage == 1) {
						if (CommonUtil.isNetworkAvailable((Context) PayRecordActivity.this)) {
							payEmptyView.changeEmptyViewState(3);
						}else {
							payEmptyView.changeEmptyViewState(1);
						}
					} else {
						payListView.getFooterView().setState(3);
					}
				}
			});
	}
	
	/***
	 * 加载充值记录数据
	 */
	protected void loadRechargeList() {
		// Follows the same steps as loadPayList, using rechargePage, rechargeRecords and the
		// recharge tab's views; the two methods share their paging and state rules.
		ServerApi.getRechargeList(ParamsBuilder.create(ApiClient.signer)
				.add("page", String.valueOf(rechargePage))
				.add("count", String.valueOf(pageSize)).build(), 
				null, new ResponseCallback(this) {

					@Override
					public void onSuccess(int errorNo, String strMsg) {
						rechargeListView.stopLoadMore();

						try {
							if (errorNo == 1) {
								JSONObject obj = new JSONObject(strMsg);
								JSONArray list = obj.getJSONArray("list");
								obj.getInt("count");
								if (list != null && list.length() > 0) {
									for (int i = 0, length = list.length(); i < length; i++) {
										PayRecord record = PayRecord.parse(list.getJSONObject(i));
										if (record != null) {
											rechargeRecords.add(record);
										}
									}
									rechargeEmptyView.changeEmptyViewState(2);
									rechargeAdapter.notifyDataSetChanged();
									rechargePage ++;
									if (list.length() < pageSize) {
										rechargeListView.setPullLoadEnable(false);
										rechargeListView.getFooterView().setState(4);
									}
								}else {
									//没有更多数据
									if (rechargePage == 1) {
										rechargeEmptyView.changeEmptyViewState(3);
									}else {
										rechargeListView.setPullLoadEnable(false);
										rechargeListView.getFooterView().setState(4);
									}
								}
								
							}else {
								// 加载失败显示网络错误界面
								if (rechargePage == 1) {
									rechargeEmptyView.changeEmptyViewState(1);
								}else {
									rechargeListView.getFooterView().setState(3);
								}
							}
						
					} catch (Exception e) {
						e.printStackTrace();
						if (rechargePage == 1) {
							rechargeEmptyView.changeEmptyViewState(1);
						}else {
							rechargeListView.getFooterView().setState(3);
						}
					}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						rechargeListView.stopLoadMore();
						if (rechargePage == 1) {
							if (CommonUtil.isNetworkAvailable((Context) PayRecordActivity.this)) {
								rechargeEmptyView.changeEmptyViewState(3);
							}else {
								rechargeEmptyView.changeEmptyViewState(1);
							}
						}else {
							rechargeListView.getFooterView().setState(3);
						}
					}
				});
	}
		
	@Override
	protected void initViews() {
		// 初始化消费记录
		payListView = (XListView) findViewByName(payRecordView, "syvotor_syvotor_record_lv");
		payEmptyView = (EmptyView) findViewByName(payRecordView, "empty_view");
		payEmptyView.setEmptyText(getString("pay_record"));
		payEmptyView.setNetErrorListener(PayRecordActivity.this);
		payListView.setEmptyView(payEmptyView);
		payListView.setPullRefreshEnable(false);
		payListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				// Shows loading on the empty view and requests payPage, which holds the page after
				// the last successful one.
				payEmptyView.changeEmptyViewState(0);
				loadPayList();
			}
		});
		// loadPayList appends records to this list and then calls notifyDataSetChanged on
		// payAdapter, which is given the list here.
		payRecords = new ArrayList<PayRecord>();
		payAdapter = new PayRecordAdapter(PayRecordActivity.this, payRecords, 0);
		payEmptyView.changeEmptyViewState(0); //显示正在加载
		payListView.setAdapter(payAdapter);
		
		//初始化充值记录
		rechargeListView = (XListView) findViewByName(rechargeView, "syvotor_syvotor_record_lv");
		rechargeEmptyView = (EmptyView) findViewByName(rechargeView, "empty_view");
		rechargeEmptyView.setEmptyText(getString("recharge_record"));
		rechargeEmptyView.setNetErrorListener(PayRecordActivity.this);
		rechargeListView.setEmptyView(rechargeEmptyView);
		rechargeListView.setPullRefreshEnable(false);
		rechargeListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				rechargeEmptyView.changeEmptyViewState(0);
				loadRechargeList();
			}
		});
		rechargeRecords = new ArrayList<PayRecord>();
		rechargeAdapter = new PayRecordAdapter(PayRecordActivity.this, rechargeRecords, 1);
		rechargeEmptyView.changeEmptyViewState(0); //显示正在加载
		rechargeListView.setAdapter(rechargeAdapter);
	}
	
	@Override
	public void onNetErrorClick(View v) {
		// The clicked view is matched against each tab's own no_net child, because the shared
		// layout gives both the same id. Only the matching tab is reset to loading and reloaded.
		if (rechargeEmptyView.findViewById(ResourceUtil.getIdId(this, "no_net")) == v) {
			rechargeEmptyView.changeEmptyViewState(0);
			loadRechargeList();
		}else if (payEmptyView.findViewById(ResourceUtil.getIdId(this, "no_net")) == v) {
			payEmptyView.changeEmptyViewState(0);
			loadPayList();
		}
	}
}
