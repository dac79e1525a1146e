/*
 * Shows the about screen with a fixed SDK version string, opens the user agreement in a web view,
 * and turns logging on after ten taps on the version row within three seconds. bindListener finds
 * views by resource name and registers the agreement text and the version row for clicks.
 * onMyClick tells the two apart by reference, and onClickBuriedPoint records an analytics event
 * only for the agreement tap.
 */
package com.zenvono.pay.activity

import android.os.SystemClock
import android.view.View
import android.widget.TextView

import com.zenvono.analyze.DataFocus
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.SdkConfig
import com.zenvono.pay.utils.Navigator

class AboutActivity : BaseActivity() {

    private val COUNTS = 10//点击次数
    private val DURATION: Long = 3000//规定有效时间
    /**
     * Holds the uptime of the last COUNTS taps on the version row, oldest first, and starts as all
     * zeros.
     */
    private var mHits: LongArray = LongArray(COUNTS)
    private lateinit var tvProtocol: TextView
    private lateinit var tvZy: TextView
    private lateinit var rlVersionCode: View

    override fun getSyvotorTitle(): String {
        return getString("about")
    }

    override fun onCreateView(): View {
        return inflateViewByXML("activity_about")
    }

    override fun bindListener() {
        val tvSdkCode = findViewByName("tv_sdk_code") as TextView
        tvSdkCode.setText("5.7.1")
        tvProtocol = findViewByName("tv_protocol") as TextView
        tvZy = findViewByName("tv_zy") as TextView
        rlVersionCode = findViewByName("rl_version_code")
        bindViewListener(tvProtocol, rlVersionCode)
        if ("standard".endsWith("nologo")) {
            tvProtocol.visibility = View.GONE
            tvZy.visibility = View.GONE
        }
    }

    override fun onMyClick(v: View?) {
        super.onMyClick(v)
        if (v == tvProtocol) {
            Navigator.openWebView(this, SdkConfig.getProtocolUrl(), getString("user_agreement"), "webview_buried_point_user_agreement")
        } else if (v == rlVersionCode) {
            // Shifts every timestamp one slot left, dropping the oldest, so the last slot is free
            // for this tap.
            System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
            //实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间小于
            //DURATION，即连续COUNTS次点击
            mHits[mHits.size - 1] = SystemClock.uptimeMillis()
            LogUtil.e(getTag(), "数组首位时间:" + mHits.get(0))
            LogUtil.e(getTag(), "当前系统时间：" + SystemClock.uptimeMillis())
            // The first slot holds the tap from COUNTS taps ago. If ten taps land 300 ms apart, it
            // is 2700 ms old, passes the 3000 ms check, and debug logging is enabled.
            if (mHits.get(0) >= SystemClock.uptimeMillis() - DURATION) {
                // A fresh window means another full run of taps is needed before this fires again.
                // The new array still has COUNTS slots, so the message reports 10.
                mHits = LongArray(COUNTS);
                val msg = "您已在 $DURATION ms内连续点击${mHits.size}次了!,进入调试模式"
                LogUtil.setLogEnabled(true)
                LogUtil.e(getTag(), msg)
                showShortToast(msg)
            }
        }
    }

    override fun onClickBuriedPoint(v: View?) {
        if (v == tvProtocol) {
            DataFocus.buriedPoint("about_page_agreement")
        }
    }

}
