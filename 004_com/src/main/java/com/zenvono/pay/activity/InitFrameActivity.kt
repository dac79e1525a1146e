/*
 * Acts as a pass-through entry screen. It shows an empty full-screen layout, hands the intent's
 * data URI as a string to SchemeRouter.route in bindListener, and finishes itself right after
 * routing.
 */
package com.zenvono.pay.activity

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zenvono.pay.utils.SchemeRouter

/**
 * 启动应用区别处理
 */

class InitFrameActivity : BaseActivity() {


    override fun getSyvotorTitle(): String {
        return ""
    }

    override fun onCreateView(): View {

        var layout = LinearLayout(this)
        layout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return layout
    }

    override fun bindListener() {

        var intentData = intent.data
        SchemeRouter.route(activity, intentData.toString())
        activity.finish()
    }

    override fun onClickBuriedPoint(v: View?) {

    }

}
