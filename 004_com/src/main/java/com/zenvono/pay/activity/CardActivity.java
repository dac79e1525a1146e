/*
 * Shows the user's coupons in a paged list, five per request, adding each page to one list with
 * load-more paging and no pull-to-refresh. loadCoupons sends the current pageIndex and moves it
 * forward only after a non-empty page, so a failed load-more asks for the same page again. The
 * EmptyView and the list footer show whether data came back, the result was empty, or the request
 * failed. Tapping an item opens CardDetailActivity with that coupon.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zenvono.device.Logger;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.adapter.CardAdapter;
import com.zenvono.pay.entity.CouponsBean;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class CardActivity extends BaseActivity implements AdapterView.OnItemClickListener, EmptyView.NetErrorClickListener, XListView.IXListViewListener {

	private XListView listView;
	private CardAdapter adapter;
	private List<CouponsBean> cards;
	EmptyView emptyView;
	/**
	 * 1-based page number sent to the server, shared by every load; it starts at 1.
	 */
	private int pageIndex = 1;
	private final int pageSize = 5;
	UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();

	@Override
	public String getSyvotorTitle() {
		return ZenvoNoPaySDK.getString("af_card");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView() {
		// The first page is requested here, so the list starts loading as soon as the view is
		// built.
		View view = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "activity_card"), null);
		listView = view.findViewById(ResourceUtil.getIdId(this, "syvotor_list"));
		listView.setXListViewListener(this);
		emptyView = (EmptyView) view.findViewById(ResourceUtil.getIdId(this, "empty_view"));
		emptyView.setEmptyText(getSyvotorTitle());
		emptyView.setNetErrorListener(this);
		listView.setEmptyView(emptyView);
		listView.setPullRefreshEnable(false);
		emptyView.changeEmptyViewState(0);
		adapter = new CardAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		cards = new ArrayList<>();
		loadCoupons();
		return view;
	}

	protected void loadCoupons() {
		ServerApi.getCoupons(ParamsBuilder.create(ApiClient.signer).
				add("page", String.valueOf(pageIndex)).add("count", String.valueOf(pageSize)).build(), null, new ResponseCallback(this) {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(int errorCode, String msg) {
				listView.stopLoadMore();
				try {
					if (errorCode == 1) {
						// Example with 12 coupons: pages 1 and 2 return 5 each, page 3 returns 2,
						// which is fewer than pageSize, so load-more is switched off and pageIndex
						// ends at 4.
						List<CouponsBean> list = CouponsBean.parseCoupons(errorCode,msg);
						if (list != null && list.size() > 0) {
							emptyView.changeEmptyViewState(2);
							cards.addAll(list);
							adapter.setCards(cards);
							pageIndex++;
							// a short page means there is nothing more to load
							if (list.size() < pageSize) {
								listView.setPullLoadEnable(false);
								listView.getFooterView().setState(4);
							}
						} else if (pageIndex == 1) {
							emptyView.changeEmptyViewState(3);
						} else {
							emptyView.changeEmptyViewState(2);
							listView.setPullLoadEnable(false);
							listView.getFooterView().setState(4);
						}
					} else  {
						// A non-1 errorCode is handled like a failure without the network check.
						if (pageIndex == 1) {
							emptyView.changeEmptyViewState(3);
						} else {
							listView.getFooterView().setState(3);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				Logger.info(tag,"s----没有消息数据");
				// A first-page failure picks state 1 when no network is available and state 3
				// otherwise; later pages only set footer state 3 so the coupons already shown
				// stay.
				if (pageIndex == 1) {
					if (CommonUtil.isNetworkAvailable(CardActivity.this)) {
						emptyView.changeEmptyViewState(3);
					} else {
						emptyView.changeEmptyViewState(1);
					}
				} else {
					listView.getFooterView().setState(3);
				}
			}
		});
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The empty view goes back to state 0 before each new request, and retrying from the
		// network-error view does the same.
		emptyView.changeEmptyViewState(0);
		loadCoupons();
	}

	@Override
	protected void onMyClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (cards != null && cards.size() > 0) {
			// the list view's header takes position 0
			CouponsBean card = (CouponsBean) cards.get(position - 1);
			Intent intent = new Intent(this, CardDetailActivity.class);
			intent.putExtra("CardDetailActivity", card);
			startActivity(intent);
		}
	}

	@Override
	protected void b() {
	}

	@Override
	public void onNetErrorClick(View view) {
		emptyView.changeEmptyViewState(0);
		loadCoupons();
	}
}
