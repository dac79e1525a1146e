/*
 * Runs the block only when flag is true, writing a debug log either way.
 */
package com.zenvono.pay.analytics

import android.util.Log

object ConditionalRunner {
    fun runIfTrue(flag:Boolean,canBeTrue: () -> Unit) {
        if (flag) {
            Log.d("Boolean","boolean  judge  true")
            canBeTrue()
        } else {
            Log.d("Boolean","boolean  judge  false")
        }
    }
}
