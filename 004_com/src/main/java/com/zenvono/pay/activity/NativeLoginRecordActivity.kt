/*
 * Shows the signed-in user's login records, fetched from the server, and drives an EmptyView
 * through numbered states while the request runs. onCreate inflates the layout and passes it to
 * initView, which looks up the views, wires the back button and the EmptyView's retry callback to
 * requestAccount, and then starts the first request. The response callback parses the "list" field
 * of the returned JSON into LoginRecord objects with Gson and binds them through
 * LoginRecordAdapter. It switches the EmptyView instead when there are no records or anything
 * fails. A RecordItemClickEvent delivered on the main thread closes the page.
 */
package com.zenvono.pay.activity

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.zenvono.analyze.DataFocus
import com.zenvono.lib.network.ParamsMap
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.adapter.LoginRecordAdapter
import com.zenvono.pay.entity.IpInfo as LoginRecord
import com.zenvono.pay.net.NetCore
import com.zenvono.pay.net.ServerApi
import com.zenvono.pay.net.UserResponse
import com.zenvono.pay.utils.GsonUtils
import com.zenvono.pay.utils.events.RedDotEvents
import com.zenvono.pay.view.EmptyView
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

/**
 * <p>登录记录</p>
 *
 */
class NativeLoginRecordActivity : BaseActivity() {
    private lateinit var mainListView: ListView
    private lateinit var emptyView: EmptyView
    private lateinit var dateList: ArrayList<LoginRecord>
    private lateinit var tv_back_type: TextView

    override fun getSyvotorTitle(): String {
        return ""
    }

    override fun onClickBuriedPoint(v: View?) {

    }

    /**
     * Returns null because onCreate inflates and sets the layout itself.
     */
    override fun onCreateView(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateViewByXML("activity_native_login_record")
        setContentView(view)
        initView(view)
    }

    private fun initView(mainView: View?) {
        // emptyView must be assigned here, before the retry listener and requestAccount can reach
        // it.
        emptyView = mainView?.findViewById<View>(ZenvoNoPaySDK.getViewId("empty_view")) as EmptyView
        mainListView = mainView.findViewById<View>(ZenvoNoPaySDK.getViewId("syvotor_list")) as ListView
        this.emptyView.changeEmptyViewState(2)
        this.emptyView.setNetErrorListener(object : EmptyView.NetErrorClickListener {
            override fun onNetErrorClick(v: View) {
                requestAccount()
            }
        })
        tv_back_type = mainView.findViewById<View>(ZenvoNoPaySDK.getViewId("tv_back_type")) as TextView
        tv_back_type.setOnClickListener { onBackPressed() }
        dateList = ArrayList()
        this.emptyView.changeEmptyViewState(0)
        // With this set, the ListView shows emptyView while it has no adapter or an empty one, and
        // hides it once an adapter with rows is set.
        mainListView.emptyView = emptyView
        requestAccount()

    }

    /**
     * Can run again from the EmptyView retry click; each run replaces dateList with the freshly
     * parsed list.
     */
    private fun requestAccount() {
        ServerApi.accountRecord(ParamsMap.builder(NetCore.NP).create(),
                null,
                object : UserResponse(this) {
                    override fun beginOnNetWork() {
                        emptyView.changeEmptyViewState(0)
                    }

                    override fun failedOnError(errCode: Int, errMsg: String?) {
                        emptyView.changeEmptyViewState(1)
                    }

                    // Only code 0 is handled as success; any other code, a body without "list", or
                    // a Gson error all end in state 1. For example, data {"list":[]} parses to an
                    // empty list, so the page shows state 3 and no adapter is set.
                    override fun succeedOnResponse(code: Int, data: String?) {
                        if (code == 0) {
                            emptyView.changeEmptyViewState(2)
                            try {
                                val array = JSONObject(data)
                                val arr = array.getString("list")
                                dateList = GsonUtils.GsonToList<LoginRecord>(arr, object : TypeToken<ArrayList<LoginRecord>>() {

                                }.type)
                                if (!dateList.isEmpty()) {
                                    val adapter = LoginRecordAdapter(activity, dateList)
                                    mainListView.adapter = adapter
                                } else {
                                    emptyView.changeEmptyViewState(3)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                emptyView.changeEmptyViewState(1)
                            }
                        } else {
                            emptyView.changeEmptyViewState(1)
                        }
                    }
                })
    }

    /**
     * Hides the window while paused and shows it again in onResume.
     */
    override fun onPause() {
        super.onPause()
        setVisible(false)
    }

    override fun onResume() {
        super.onResume()
        setVisible(true)
    }

    /**
     * Ends the page first, then records the item-click buried point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostEvent(event: RedDotEvents.RecordItemClickEvent) {
        finish()
        DataFocus.buriedPoint("login_record_page_item_click")
    }

}
