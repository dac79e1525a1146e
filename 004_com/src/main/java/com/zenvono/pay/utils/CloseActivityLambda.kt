/*
 * Wraps an optional activity in a no-argument function that, when invoked, passes it to
 * SdkActivityHelper.finishActivity.
 */
package com.zenvono.pay.utils

import android.app.Activity
import com.zenvono.pay.helper.SdkActivityHelper

internal class CloseActivityLambda1(
    private val activity: Activity?
) : Function0<Unit> {
    override fun invoke() {
        closeActivity()
    }

    private fun closeActivity() {
        SdkActivityHelper.finishActivity(activity)
    }
}
