/*
 * Shows a short message bubble beside the floating ball and closes it by itself after about ten
 * seconds, or when the text is tapped. Construction inflates the layout from the SDK's game
 * activity and chooses bubble backgrounds from the user's VIP level. showAt then places the bubble
 * on the chosen side, sets the text and starts a once-per-second countdown on a Handler.
 * setMessage and showAt both reset the countdown, and dismiss cancels any pending tick.
 */
package com.zenvono.pay.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.utils.AFResourceUtil
import com.zenvono.pay.utils.DensityUtil
import com.zenvono.pay.utils.setTextIfNotEmpty

class FBallMsgPopupWindow : PopupWindow {

    /**
     * This runnable drives the countdown: showAt posts it, and it re-posts itself every second
     * until countdown reaches zero.
     */
    var dismissTask: Runnable = DismissTask(this)
    private lateinit var mTvMsg: TextView
    /**
     * Seconds left before auto-dismiss. Ticks at 0 s through 9 s take it from 10 down to 0, and
     * the tick at 10 s then dismisses the bubble.
     */
    private var countdown = 10
    private var handler: Handler? = null
    /**
     * Used for style and drawable lookups and dp conversion in showAt, while inflation uses the
     * game activity instead.
     */
    lateinit var context: Context

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        this.context = context
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(BitmapDrawable())
        // Touches outside do not close the bubble; it closes only on a tap on the text, at the end
        // of the countdown, or on an explicit dismiss.
        isOutsideTouchable = false
        isClippingEnabled = false
        isTouchable = true
        isFocusable = false
        val activity = ZenvoNoPaySDK.getInstance().gameActivity
        val contentView = activity.layoutInflater.inflate(
            AFResourceUtil.getLayoutId(activity, LAYOUT_REMIND), null as ViewGroup?
        )
        mTvMsg = contentView.findViewById<View>(AFResourceUtil.getId(activity, "tv_push_msg")) as TextView
        setContentView(contentView)
        // Tapping the text goes through the dismiss override, so it also cancels the countdown.
        mTvMsg.setOnClickListener { dismiss() }
        //根据VIP等级,设置悬浮球消息框背景
        when (ZenvoNoPaySDK.getInstance().userInfo.vipLevel) {
            // bgLeftName and bgRightName live in the companion, so all instances share them; the
            // VIP level seen by the most recently constructed window decides the backgrounds for
            // every later showAt.
            0 -> {
                bgLeftName = "ballmessage_bg_v0_left"
                bgRightName = "ballmessage_bg_v0_right"
            }
            1, 2, 3 -> {
                bgLeftName = "ballmessage_bg_v1v2v3_left"
                bgRightName = "ballmessage_bg_v1v2v3_right"
            }
            4, 5, 6 -> {
                bgLeftName = "ballmessage_bg_v4v5v6_left"
                bgRightName = "ballmessage_bg_v4v5v6_right"
            }
            7, 8, 9 -> {
                bgLeftName = "ballmessage_bg_v7v8v9_left"
                bgRightName = "ballmessage_bg_v7v8v9_right"
            }
            else -> {
                // Any level outside 0 to 9, negative ones included, falls back to the level-0
                // backgrounds.
                bgLeftName = "ballmessage_bg_v0_left"
                bgRightName = "ballmessage_bg_v0_right"
            }
        }
        // Created without a Looper argument, the handler runs ticks on the thread that constructed
        // the window, and that thread must have a Looper.
        handler = Handler()
    }

    fun setMessage(msg: String) {
        // Resetting here gives a new message a full ten seconds before auto-dismiss.
        countdown = 10
        mTvMsg.setTextIfNotEmpty(msg)
    }

    /**
     * 显示在悬浮球左侧或右侧
     *
     * @param mainView 悬浮球
     * @param left     是否左侧
     * @param msg      消息
     */
    fun showAt(mainView: View, left: Boolean, msg: String) {
        val gravity: Int
        if (left) {
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
            animationStyle = AFResourceUtil.getStyleId(context, ANIM_LEFT)
            mTvMsg.setBackgroundResource(
                AFResourceUtil.getDrawableId(
                    context, bgLeftName
                )
            )
        } else {
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            animationStyle = AFResourceUtil.getStyleId(context, ANIM_RIGHT)
            mTvMsg.setBackgroundResource(
                AFResourceUtil.getDrawableId(
                    context, bgRightName
                )
            )
        }
        // The horizontal offset is the ball's measured width plus 1dp from the gravity edge, so
        // the bubble sits next to the ball. If mainView has not been measured yet, its width
        // counts as 0.
        var x = mainView.measuredWidth + DensityUtil.dip2px(context, 1.0f)
        mTvMsg.setTextIfNotEmpty(msg)
        // The vertical offset is a fixed 10dp from the vertical centre.
        showAtLocation(mainView, gravity, x, DensityUtil.dip2px(context, 10.0f))
        countdown = 10
        // A delay of 0 makes the first tick run straight away, taking countdown from 10 to 9.
        handler?.postDelayed(dismissTask, 0)
    }

    override fun dismiss() {
        super.dismiss()
        // Clears every callback and message on this handler, so no tick is left to run after the
        // window closes.
        handler?.removeCallbacksAndMessages(null)
    }

    /**
     * 倒计时结束后关闭消息框
     */
    class DismissTask(private val window: FBallMsgPopupWindow) : Runnable {
        override fun run() {
            // Each run either dismisses at zero, or decrements and re-posts itself one second
            // later.
            if (window.countdown <= 0) {
                window.dismiss()
            } else {
                window.countdown--
                window.handler?.postDelayed(this, 1000)
            }
        }
    }

    companion object {
        private const val LAYOUT_REMIND = "ppw_remind"
        private const val ANIM_LEFT = "ppw_left_animation"
        private const val ANIM_RIGHT = "ppw_right_animation"
        /**
         * These hold the level-0 names until a window has been constructed.
         */
        private var bgLeftName = "ballmessage_bg_v0_left"
        private var bgRightName = "ballmessage_bg_v0_right"
    }
}
