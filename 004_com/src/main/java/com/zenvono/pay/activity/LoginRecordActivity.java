/*
 * Shows paged records fetched through ServerApi.loginRecord, eight per request, in an XListView
 * backed by LoginRecordAdapter, with an EmptyView for the empty and error states. onCreateView
 * wires the adapter and listeners and then calls loadRecords for the first page. Each successful
 * page is appended to both the adapter and the records list, the page counter advances, and
 * entries sharing a day label with their predecessor are enabled. onLoadMore and onNetErrorClick
 * call loadRecords again only while the server's total count exceeds the records held, or while
 * the first page is still pending.
 */
package com.zenvono.pay.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenvono.http.ParamsBuilder;
import com.zenvono.device.Logger;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.adapter.LoginRecordAdapter;
import com.zenvono.pay.entity.IpInfo;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.view.EmptyView;
import com.zenvono.pay.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener, EmptyView.NetErrorClickListener, XListView.IXListViewListener {

    private LoginRecordAdapter adapter;

    private XListView listView;

    private EmptyView emptyView;

    /**
     * Advanced only after a non-empty page is parsed, so a failed request is retried with the same
     * page number.
     */
    private int page = 1; // 页面 从1开始

    /**
     * Static, so the value outlives this activity and is shared by every instance; it holds the
     * "count" field of the last successful response and stays 0 until one arrives.
     */
    private static int totalCount;

    /**
     * Mirrors the items added to the adapter; its size is compared with totalCount to decide
     * whether another page exists.
     */
    private List<IpInfo> records;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public String getSyvotorTitle() {
        return getString("login_record");
    }

    @Override
    public View onCreateView() {
        //设置View
        View mView = (ViewGroup) this.getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "activity_login_record"), null);
        listView = mView.findViewById(ResourceUtil.getIdId(this, "syvotor_list"));
        emptyView = mView.findViewById(ResourceUtil.getIdId(this, "empty_view"));
        emptyView.setEmptyText(ZenvoNoPaySDK.getString("no_login_record"));
        emptyView.setNetErrorListener(this);
        // Refresh is switched off, so only load-more and the empty view's retry trigger further
        // requests.
        listView.setPullRefreshEnable(false);

        emptyView.changeEmptyViewState(0);
        adapter = new LoginRecordAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setEmptyView(emptyView);
        // Must be created before loadRecords, because onSuccess appends to it.
        records = new ArrayList<IpInfo>();
        loadRecords(); // 请求登录记录
        return mView;
    }


    /**
     * The count of 8 must match the short-page threshold in onSuccess, which detects the last
     * page.
     */
    protected void loadRecords() {
        ServerApi.loginRecord(ParamsBuilder.create(ApiClient.signer)
                        .put("page", page)
                        .put("count", 8)
                        .build(),
                null, new ResponseCallback(this) {

                    @Override
                    public void onSuccess(int code, String resultStr) {
                        // Called first on every outcome so the list leaves its loading state
                        // before the footer or empty view changes.
                        listView.stopLoadMore();
                        try {
                            if (code == 1) {
                                JSONObject result = new JSONObject(resultStr);
                                JSONArray jsonArray = result.getJSONArray("list");
                                // getInt and getJSONArray throw when the key is missing; the catch
                                // below turns that into onFailure.
                                totalCount = result.getInt("count");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    IpInfo temp;
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        temp = IpInfo.parse(object);
                                        if (temp != null) {
                                            adapter.addRecord(temp);
                                            records.add(temp);
                                        }

                                    }
                                    page++;
                                    // A short page marks the end: with a total of 20, pages return
                                    // 8, 8 and 4, and the third disables load-more. With a total
                                    // of 16, the last page has 8 items and load-more stays on, but
                                    // onLoadMore then sees 16 > 16 as false and sends nothing.
                                    if (jsonArray.length() < 8) {
                                        listView.setPullLoadEnable(false);
                                        listView.getFooterView().setState(4);
                                        adapter.setShowDivider(true);
                                    }
                                    // Walks the adapter's whole list from index 1 after every
                                    // page, so an item at the start of a new page is compared with
                                    // the last item of the previous one; a null day label throws
                                    // and is handled as a failure.
                                    List<IpInfo> peList = adapter.getRecords();
                                    IpInfo recordItem, preRecdItem;
                                    for (int i = 0; i < peList.size(); i++) {
                                        if (i > 0) {
                                            preRecdItem = peList.get(i - 1);
                                            recordItem = peList.get(i);
                                            if (preRecdItem.getDayLabel().equals(recordItem.getDayLabel())) {
                                                recordItem.setEnabled(true);
                                            }
                                        }
                                    }
                                    adapter.setRecords(peList);
                                    emptyView.changeEmptyViewState(2);
                                } else {
                                    // An empty list on the first page shows state 3; on a later
                                    // page it ends paging instead.
                                    if (page == 1) {
                                        emptyView.changeEmptyViewState(3);
                                    } else {
                                        emptyView.changeEmptyViewState(2);
                                        listView.setPullLoadEnable(false);
                                        listView.getFooterView().setState(4);
                                    }
                                }
                            } else {
                                // Any code other than 1 is treated like an empty first page, or as
                                // footer state 3 on later pages.
                                if (page == 1) {
                                    emptyView.changeEmptyViewState(3);
                                } else {
                                    listView.getFooterView().setState(3);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the exception comes after page++, the page counter has already
                            // advanced before onFailure runs.
                            onFailure(code, "Json" + ZenvoNoPaySDK.getString("af_parse_exception"));
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listView.stopLoadMore();
                        Logger.info(tag, "s----没有消息数据");
                        if (page == 1) {
                            // On the first page, the network check chooses between state 3 and
                            // state 1.
                            if (CommonUtil.isNetworkAvailable((Context) LoginRecordActivity.this)) {
                                emptyView.changeEmptyViewState(3);
                            } else {
                                emptyView.changeEmptyViewState(1);
                            }
                        } else {
                            // Failures after the first page touch only the footer, leaving loaded
                            // rows visible.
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
        // Also skips the request when totalCount is still 0, for example before any page has
        // loaded in this process.
        if (totalCount > records.size()) {
            loadRecords();

        }
    }

    @Override
    public void onNetErrorClick(View view) {
        // after a failed first page the total is not known yet: the retry asks for that page again
        if (page == 1 || totalCount > records.size()) {
            // Reset to state 0, the same state onCreateView sets before its first request.
            emptyView.changeEmptyViewState(0);
            loadRecords();
        }
    }
}
