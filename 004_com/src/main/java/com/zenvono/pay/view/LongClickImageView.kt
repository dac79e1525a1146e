/*
 * Repeats clicks on an ImageView while it is held after a long press. A long press starts a
 * background thread that, as long as the view stays pressed, bumps num and sends a message to a
 * Handler every intervalTime milliseconds. The Handler then calls performClick on the thread that
 * built the view.
 */
package com.zenvono.pay.view

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.widget.ImageView

import java.lang.ref.WeakReference

class LongClickImageView : ImageView {
    lateinit var mHandle: WeakHandler
    var num = 0
    /**
     * Milliseconds between repeated clicks; 50 ms gives about 20 clicks per second.
     */
    var intervalTime: Long = 50
    var longClickThread: Runnable = LongClickThread(this)

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        mHandle = WeakHandler(this)
        setOnLongClickListener {
            // Each long press starts a new thread. Returning true consumes the long click, so no
            // normal click follows on release.
            Thread(longClickThread).start()
            true
        }
    }

    /**
     * 按住期间按间隔时间重复触发点击
     */
    class LongClickThread(private val view: LongClickImageView) : Runnable {
        override fun run() {
            // The loop runs until the view is released, and the first click is sent at once,
            // before the first sleep.
            while (view.isPressed) {
                view.num++
                view.mHandle.sendEmptyMessage(0)
                Thread.sleep(view.intervalTime)
            }
        }
    }

    /**
     * The handler is created in init, so it binds to the Looper of the thread that constructs the
     * view, and performClick runs there rather than on the sleeping thread.
     */
    class WeakHandler(longClickImageView: LongClickImageView) : Handler() {
        /**
         * The view is held weakly so queued messages do not keep it alive; once the view is
         * collected, handleMessage does nothing.
         */
        var viewRef: WeakReference<LongClickImageView> =
            WeakReference<LongClickImageView>(longClickImageView)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val longClickImageView = viewRef.get()
            longClickImageView?.performClick()
        }
    }

}
