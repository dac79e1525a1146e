/*
 * Shows a paged list of games from the server in an XListView backed by a GameAdapter, and
 * switches one empty view between loading, failure and no-data states. onCreate registers a
 * package-change receiver and requests the first page. Each successful response is URL-decoded and
 * parsed, then stored or appended to gameList, and page moves forward. onLoadMore asks for the
 * next page until page passes totalPages. The fields page, totalPages and gameList carry the
 * paging state between requests.
 */
package com.zenvono.pay.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvono.device.Logger;
import com.zenvono.http.Callback;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.adapter.GameAdapter;
import com.zenvono.pay.entity.GameListResult;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.XListView;
import com.game.alarm.receiver.InstallationReceiver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 更多游戏
 */
public class MoreGameActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Page count taken from the last response's total; onLoadMore compares page against it.
	 * Because it is static, every instance of this activity shares it.
	 */
	private static int totalPages;
	/**
	 * Next page to request, starting at 1. It only grows after a response that contains games, so
	 * a failed request is retried with the same number.
	 */
	int page = 1;
	int pageSize = 10;
	private XListView listView;
	View emptyView;
	private GameListResult gameList;
	private GameAdapter adapter;
	private InstallationReceiver installReceiver;

	@Override
	public String getSyvotorTitle() {
		return ZenvoNoPaySDK.getString("af_more_game");
	}

	@Override
	public View onCreateView() {
		View contentView = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "activity_more_game"), null);
		listView = (XListView) contentView.findViewById(ResourceUtil.getIdId(this, "syvotor_list"));
		listView.setXListViewListener(this);
		emptyView = contentView.findViewById(ResourceUtil.getIdId(this, "empty_view"));
		listView.setEmptyView(emptyView);
		// Both pull gestures start off; load-more is turned on only once the loaded game count is
		// a multiple of ten.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		emptyView.findViewById(ResourceUtil.getIdId(this, "no_net")).setOnClickListener(this);
		adapter = new GameAdapter(this);
		listView.setAdapter(adapter);
		updateEmptyView(0);
		return contentView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerInstallReceiver();
		loadGameList();
	}
	
	@Override
	protected void initViews() {
		
	}
	
	/***
	 * 分页加载游戏列表数据
	 */
	protected void loadGameList() {
		ServerApi.getGameList(ParamsBuilder.create(ApiClient.signer).add("page", String.valueOf(page)).add("count", String.valueOf(pageSize)).build(), null,new Callback<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// Only the first page uses the full-screen empty view: with a connection the
				// failure is shown as no data (3), without one as load failure (1). Later pages
				// only mark the footer.
				if (page == 1) {
					if (CommonUtil.isNetworkAvailable((Context) MoreGameActivity.this)) {
						updateEmptyView(3);
					}else {
						updateEmptyView(1);
					}
				}else {
					listView.getFooterView().setState(3);
				}
			}

			@Override
			public void onResponse(String response) {
				listView.stopLoadMore();
				try {
					// The body arrives URL-encoded, so it is decoded as UTF-8 before parsing.
					String newObj = URLDecoder.decode(response, "UTF-8");
					Logger.error("AFMoreGame", "obj----" +newObj);
					GameListResult result = GameListResult.parse(newObj);
					if(result != null) {
						if(result.getData() != null) {
							// Multiplying by 1.0 makes the division floating point so ceil can
							// round up: a total of 25 with pageSize 10 gives ceil(2.5) = 3 pages,
							// where integer division would give 2.
							totalPages = (int) Math.ceil(result.getData().getTotalCount() /(pageSize * 1.0));
							if(result.getData().getGames() != null && result.getData().getGames().size()>0) {
								// Page 1 replaces the stored result; later pages append to its
								// game list, and the adapter is given the whole accumulated list.
								if(page == 1) {
									gameList = result;
								}else {
									gameList.getData().getGames().addAll(result.getData().getGames());
								}
								adapter.setGames(gameList.getData().getGames());
								adapter.notifyDataSetChanged();
								page += 1;
								// A count that is not a multiple of ten means the last page was
								// short: 10 + 7 = 17 leaves 7, so paging stops. At 20, load-more
								// stays on and onLoadMore's page check ends it.
								if(gameList.getData().getGames().size()%10 != 0) {
									listView.setPullLoadEnable(false);
									listView.getFooterView().setState(4);
								}else {
									listView.setPullLoadEnable(true);
								}
							}else {
								if (page == 1) {
									updateEmptyView(3);
								}else {
									updateEmptyView(2);
									listView.setPullLoadEnable(false);
									listView.getFooterView().setState(4);
								}
							}
						}else {
							// A missing data block goes through onFailure with code 0, so it gets
							// the same first-page or footer handling.
							onFailure(0, response);
						}
					}else {
						onFailure(0, response);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// page already holds the next number to fetch, so with 3 total pages, paging stops once
		// page reaches 4.
		if(page > totalPages) {
			listView.setPullLoadEnable(false);
			listView.getFooterView().setState(4);
		}else {
			loadGameList();
		}
	}
	
	/***
	 * 0 正在加载数据 ,1 加载失败, 2 加载数据完成, 3 没有数据
	 * @param emptyViewState
	 */
	protected void updateEmptyView(int emptyViewState) {
		Logger.debug("news", "emptyViewState " + emptyViewState);
		// Returns early if the empty view was never found. Values other than 0 to 3 only log.
		if(emptyView == null) {
			return ;
		}
		View no_data = emptyView.findViewById(ResourceUtil.getIdId(this, "no_data"));
		View loading = emptyView.findViewById(ResourceUtil.getIdId(this, "loading"));
		View no_net = emptyView.findViewById(ResourceUtil.getIdId(this, "no_net"));
		TextView tv_empty = (TextView) emptyView.findViewById(ResourceUtil.getIdId(this, "tv_empty"));
		if (emptyViewState == 0) {//正在加载数据
			Logger.info("AFMoreGame", "开始加载");
			emptyView.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			loading.setVisibility(View.VISIBLE);
			no_net.setVisibility(View.GONE);
		} else if (emptyViewState == 1) {//加载失败
			Logger.info("AFMoreGame", "加载失败");
			emptyView.setVisibility(View.VISIBLE);
			no_data.setVisibility(View.GONE);
			loading.setVisibility(View.GONE);
			no_net.setVisibility(View.VISIBLE);
		}else if (emptyViewState == 2) {//开始成功
			Logger.info("AFMoreGame", "开始成功");
			// State 2 hides the whole empty view so the list shows through.
			emptyView.setVisibility(View.GONE);
		}else if (emptyViewState == 3) {//没有数据
			Logger.info("AFMoreGame", "没有数据");
			emptyView.setVisibility(View.VISIBLE);
			tv_empty.setText(ZenvoNoPaySDK.getString("af_game_no_data"));
			loading.setVisibility(View.GONE);
			no_net.setVisibility(View.GONE);
			no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onMyClick(View v) {
		// Shows loading again and requests the current page, which has not advanced since the
		// failure.
		updateEmptyView(0);
		loadGameList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.unregister();
		}
		if (installReceiver != null) {
			unregisterReceiver(installReceiver);
		}
	}
	
	/**注册监听安装广播*/
	private void registerInstallReceiver() {
		// The null check registers the receiver only once; onDestroy unregisters it.
		if (installReceiver == null) {
			installReceiver = new InstallationReceiver();
			IntentFilter intentFilter = new IntentFilter();
			// Package broadcasts carry a package: data URI, so without this scheme the filter
			// would match none of the three actions.
			intentFilter.addDataScheme("package");
			intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
			intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
			intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
			registerReceiver(installReceiver, intentFilter);
		}
	}

}
