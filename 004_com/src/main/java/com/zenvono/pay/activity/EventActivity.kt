/*
 * Loads the server's activity list page by page into an XListView, fetching the next page when the
 * list asks to load more. Tapping an item opens its URL either in the in-app web view or in the
 * external browser. page, pageSize and totalPage are shared between onLoadMore and the response
 * callback: onLoadMore raises page before requesting, a success overwrites all three from the
 * server, and a failed later page lowers page back. The EmptyView shows loading, error and no-data
 * states, and tapping its error retries the request.
 */
package com.zenvono.pay.activity

import android.view.View
import android.widget.AdapterView

import com.zenvono.analyze.DataFocus
import com.zenvono.lib.network.ParamsMap
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.adapter.ActivityAdapter
import com.zenvono.pay.entity.ActivityList
import com.zenvono.pay.net.NetCore
import com.zenvono.pay.net.ServerApi
import com.zenvono.pay.net.UserResponse
import com.zenvono.pay.utils.AppUtil
import com.zenvono.pay.utils.GsonUtils
import com.zenvono.pay.utils.Navigator
import com.zenvono.pay.view.EmptyView
import com.zenvono.pay.view.XListView

class EventActivity : BaseActivity(), EmptyView.NetErrorClickListener, XListView.IXListViewListener {
    private lateinit var listView: XListView
    private lateinit var emptyView: EmptyView
    private lateinit var dataList: ArrayList<ActivityList.ActivityBean>
    private lateinit var activityAdapter: ActivityAdapter
    /**
     * The 1-based page to request next. It is overwritten by the server's cur_page on each
     * successful response.
     */
    private var page: Int = 1
    private var pageSize: Int = 10
    /**
     * Derived from the server total. It stays 0 until the first success, so a load-more before
     * then just disables loading.
     */
    private var totalPage: Int = 0
    private lateinit var activityList: ActivityList

    companion object {
        var TAG: String = "EventActivity"
    }

    override fun getSyvotorTitle(): String {
        return getString("activity")
    }

    override fun onCreateView(): View {
        val view = inflateViewByXML("activity_activity")
        initView(view)
        return view
    }

    private fun initView(mainView: View) {
        emptyView = mainView.findViewById<View>(ZenvoNoPaySDK.getViewId("empty_view")) as EmptyView
        listView = mainView.findViewById<View>(ZenvoNoPaySDK.getViewId("syvotor_list")) as XListView
        listView.setPullRefreshEnable(false)
        listView.setPullLoadEnable(true)
        listView.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, posi: Int, id: Long) {
                // Positions count one leading row before the data, so one is subtracted to index
                // dataList. Rows at or past dataList.size, such as the footer, are ignored.
                var positon = posi;
                positon--
                if (positon < dataList.size) {
                    DataFocus.buriedPoint("activity_page_item_click")
                    val bean = dataList.get(positon)
                    // openMethod 0 opens the link in the in-app web view; any other value hands it
                    // to the external browser.
                    if (bean.getOpenMethod() == 0) {
                        LogUtil.e(getTag(), "click item")
                        Navigator.openWebView(getActivity(), bean.getUrl(), ZenvoNoPaySDK.getString("acty_detail"), "webview_buried_point_activity")
                    } else {
                        AppUtil.openBrowser(getActivity(), bean.getUrl())
                    }
                }
            }
        })
        //添加listview滑动监听
        listView.setXListViewListener(this)
        // The empty view is attached to the list and then set to state 0 just before the first
        // request. onNetErrorClick sets the same state before retrying.
        emptyView.changeEmptyViewState(2)
        emptyView.setNetErrorListener(this)
        emptyView.setEmptyText("活动")
        listView.setEmptyView(emptyView)
        // Starts empty; it is replaced by the server list on page 1 and appended to on later
        // pages.
        dataList = ArrayList<ActivityList.ActivityBean>()
        emptyView.changeEmptyViewState(0)
        requstActivityList();
    }

    private fun requstActivityList() {
        // Sends the current page and page size. The same callback serves the first load, load-more
        // and retries.
        ServerApi.activityList(
            ParamsMap.builder(NetCore.NP).put("cur_page", page.toString()).put("page_num", pageSize).create(), null,
            object : UserResponse(this) {
                override fun beginOnNetWork() {}
                override fun failedOnError(errCode: Int, errMsg: String?) {
                    listView.stopLoadMore()
                    // A first-page failure shows the empty view's error state, 1 or 4 depending on
                    // whether a network is available. A later-page failure marks the footer and
                    // undoes the page increment, so the next load-more asks for the same page.
                    if (page == 1) {
                        if (AppUtil.isNetworkAvailable(getActivity())) {
                            emptyView.changeEmptyViewState(1)
                        } else {
                            emptyView.changeEmptyViewState(4)
                        }
                    } else {
                        listView.getFooterView().setState(3)
                        page--
                    }
                }

                override fun succeedOnResponse(code: Int, data: String?) {
                    listView.stopLoadMore()
                    if (code == 0) {
                        emptyView.changeEmptyViewState(2)
                        try {
                            activityList = GsonUtils.GsonToBean(data, ActivityList::class.java)
                            page = activityList.getCurPage()
                            pageSize = activityList.getPageNum()
                            // The server's values replace the local paging. For example, a total
                            // of 23 with page_num 10 gives ceil(2.3) = 3 pages.
                            totalPage = Math.ceil(activityList.getTotal() / pageSize.toDouble() * 1.0).toInt()
                            if (!activityList.getList().isEmpty()) {
                                // Page 1 replaces the data and builds a new adapter. Later pages
                                // are appended to the same list and pushed to the existing
                                // adapter.
                                if (page == 1) {
                                    dataList = activityList.getList()
                                    activityAdapter = ActivityAdapter(getActivity(), dataList)
                                    listView.setAdapter(activityAdapter)
                                } else {
                                    dataList.addAll(activityList.getList())
                                    activityAdapter.updateData(dataList)
                                }
                                // Reaching the last page turns off load-more and puts the footer
                                // in its end state 4.
                                if (page == totalPage) {
                                    listView.setPullLoadEnable(false)
                                    listView.getFooterView().setState(4)
                                }
                            } else {
                                // An empty first page shows the no-data state, while an empty
                                // later page ends loading as the last page does.
                                if (page == 1) {
                                    emptyView.changeEmptyViewState(3)
                                } else {
                                    listView.setPullLoadEnable(false)
                                    listView.getFooterView().setState(4)
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A parse error takes the failure path, so a later page is rolled back
                            // just as it is for a network error.
                            failedOnError(code, data)
                        }
                    } else {
                        // Any non-zero response code is handled as a failure.
                        failedOnError(code, data)
                    }
                }
            })
    }

    override fun onNetErrorClick(view: View?) {
        emptyView.changeEmptyViewState(0)
        requstActivityList()
    }

    override fun onLoadMore() {
        // Stops when no page has loaded yet (totalPage 0) or the known total is already passed.
        // Otherwise the next page is requested.
        if (page > totalPage) {
            listView.setPullLoadEnable(false)
            listView.getFooterView().setState(4)
        } else {
            page++;
            requstActivityList()
        }
    }

    /**
     * Pull-to-refresh is disabled in initView, so this callback has nothing to do.
     */
    override fun onRefresh() {

    }

    override fun onClickBuriedPoint(v: View?) {
    }


}
