/*
 * Shows the menu items of a FunctionModule.MenusBean, passed under the EVENT_LIST key, in a grid,
 * and routes taps to native screens, a dialog or web pages. OnMoreItemClick reads the tapped item
 * from list. If the item has a red-dot tip, it clears that tip through FloatBallMgr, then
 * dispatches on the item's event string. When a red-dot event arrives on the main thread,
 * onTipEvent replaces list and the adapter data with menus from SdkConfig.getMenus.
 */
package com.zenvono.pay.activity

import android.view.View
import android.widget.AdapterView
import android.widget.GridView

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import com.zenvono.analyze.DataFocus
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.FloatBallMgr
import com.zenvono.pay.SdkConfig
import com.zenvono.pay.adapter.MoreGridAdapter
import com.zenvono.pay.dialog.ShareDialog
import com.zenvono.pay.entity.FunctionModule
import com.zenvono.pay.utils.Navigator
import com.zenvono.pay.utils.events.RedDotEvents

import java.util.ArrayList

/**
 * 更多列表Activity
 */
class MoreActivity : BaseActivity() {

    companion object {
        val TAG: String = "MoreActivity"
        val EVENT_LIST: String = "list"
    }

    lateinit private var gvMain: GridView

    /**
     * Starts empty and becomes non-empty only in bindListener, in the same branch that creates
     * moreAdapter. That is why onTipEvent's isNotEmpty check keeps it from reading moreAdapter
     * before it is assigned.
     */
    private var list: List<FunctionModule.MenusBean.DataBean> = ArrayList()
    private lateinit var moreAdapter: MoreGridAdapter

    override fun getSyvotorTitle(): String {
        return ZenvoNoPaySDK.getString("more")
    }

    override fun onCreateView(): View {
        return inflateViewByXML("activity_more")
    }

    override fun bindListener() {
        val menusBean = intent.getSerializableExtra(EVENT_LIST) as FunctionModule.MenusBean
        LogUtil.e(MoreActivity.TAG, "数据：" + menusBean.toString())

        gvMain = findViewByName("gv_main") as GridView
        list = menusBean.data
        // With no items, the grid gets no adapter and no click listener, and moreAdapter stays
        // unassigned.
        if (list.isNotEmpty()) {
            moreAdapter = MoreGridAdapter(this, list)
            gvMain.adapter = moreAdapter
            gvMain.onItemClickListener = OnMoreItemClick()
        }
    }


    /**
     * 更多item点击响应事件
     */
    inner class OnMoreItemClick : AdapterView.OnItemClickListener {

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            val dataBean = list[position]
            // Type 1 opens an in-app target chosen by event name, type 2 opens the item's url in a
            // web view, and any other type does nothing.
            when (dataBean.type) {
                "1" -> {
                    // Only items flagged with a tip clear it, and the clearing runs before
                    // startIntentEvent.
                    if (dataBean.isTip) {
                        updateTip(position)
                    }
                    startIntentEvent(dataBean.event)
                }
                "2" -> {
                    // Type 2 items pass an empty title to the web view.
                    Navigator.openWeb(activity, dataBean.url, "", "webview_buried_special")
                    DataFocus.buriedPoint("more_page_special")
                }
            }
        }

    }

    override fun onClickBuriedPoint(v: View?) {
    }

    private fun updateTip(position: Int) {
        // The messages event is marked read under the key message, while activity and gift use
        // their own names. Any other event clears nothing but still triggers refreshTip.
        when (list[position].event) {
            "activity" -> {
                FloatBallMgr.getInstance().markTipRead("activity")
                FloatBallMgr.getInstance().setActivityTip(false)
            }

            "messages" -> {
                FloatBallMgr.getInstance().markTipRead("message")
                FloatBallMgr.getInstance().setMessageTip(false)
            }

            "gift" -> {
                FloatBallMgr.getInstance().markTipRead("gift")
                FloatBallMgr.getInstance().setGiftTip(false)
            }
        }

        FloatBallMgr.getInstance().refreshTip()

    }

    private fun startIntentEvent(event: String) {

        // Each known event records its own buried point before opening its target, and unknown
        // event strings are ignored.
        when (event) {
            "activity" -> {
                DataFocus.buriedPoint("more_page_action")
                Navigator.startActivity(this, EventActivity::class.java)
            }

            "messages" -> {
                DataFocus.buriedPoint("more_page_message")
                Navigator.startActivity(this, MessageActivity::class.java)
            }

            "custom" -> {
                DataFocus.buriedPoint("more_page_service")
                Navigator.openService(activity)
            }

            "gift" -> {
                DataFocus.buriedPoint("more_page_gift")
                Navigator.startActivity(this, GameGiftBagActivity::class.java)
            }

            "community" -> {

                DataFocus.buriedPoint("more_page_community")
                Navigator.openWeb(this, SdkConfig.getSnsUrl(), SdkConfig.getSnsTitle(), "webview_buried_community")
            }
            "myaccount" -> { //我的账号
                DataFocus.buriedPoint("side_menu_mine")
                Navigator.startActivity(this, MineActivity::class.java)
            }

            "hotgame" -> { //热门游戏
                DataFocus.buriedPoint("more_page_hot_game")
                Navigator.startActivity(this, MoreGameActivity::class.java)
            }

            "share" -> { //推广有礼
                DataFocus.buriedPoint("more_page_share")
                ShareDialog(activity).show()
            }

            "score" -> {                    //积分商城
                DataFocus.buriedPoint("more_page_score_shop")
                Navigator.openWeb(this, Navigator.buildUrl(SdkConfig.getVip_integral_address()), ZenvoNoPaySDK.getString("af_vip_integral"), "webview_buried_point_score_shop")
            }

            "task" -> {  //任务中心
                DataFocus.buriedPoint("more_page_task")
                Navigator.openWeb(this, SdkConfig.getVipTaskAddress(), ZenvoNoPaySDK.getString("task"), "webview_buried_point_task")
            }
        }
    }

    /**
     * Reacts only once the grid has items. Each menu in SdkConfig.getMenus with non-empty data
     * overwrites list in turn, so the last such menu wins. For example, menus with 3, 0 and 5
     * items leave the grid showing the 5 items.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTipEvent(event: RedDotEvents.TipEvent) {
        LogUtil.e("event", "刷新MoreActivity红点视图:" + event.isUpdate)

        if (list.isNotEmpty()) {
            val menusBeanList: List<FunctionModule.MenusBean> = SdkConfig.getMenus()
            for (menus in menusBeanList) {
                val dataBeans: List<FunctionModule.MenusBean.DataBean>? = menus.data
                if (dataBeans != null && dataBeans.size > 0) {
                    list = dataBeans
                    moreAdapter.setData(list)
                }
            }
        }
    }

}
