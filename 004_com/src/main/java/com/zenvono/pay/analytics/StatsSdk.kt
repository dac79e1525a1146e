/*
 * Declares the names that each reporter supplies: statsName is used as the log tag and sdkName
 * appears inside messages. LifecycleLogger logs lifecycle calls at info level, tagged with the
 * reporter's class name, and ignores context.
 */
package com.zenvono.pay.analytics

import android.content.Context

import com.zenvono.lib.utils.LogUtil

interface StatsSdk {
    val sdkName: String

    val statsName: String

    object LifecycleLogger {
        
        fun logResume(stats: StatsSdk,context: Context) {
            LogUtil.i(stats.javaClass.simpleName, "GameActivity onResume")
        }

        fun logPause(stats: StatsSdk,context: Context) {
            LogUtil.i(stats.javaClass.simpleName, "GameActivity onPause")
        }

        fun logDestroy(stats: StatsSdk,context: Context) {
            LogUtil.i(stats.javaClass.simpleName, "GameActivity onDestroy")
        }
    }
}
