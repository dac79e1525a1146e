package com.zenvono.pay.utils

import android.app.Activity
import android.app.Dialog
import com.zenvono.pay.helper.SdkActivityHelper

// Shows the second dialog, then the third once it is dismissed, then finishes the activity.
internal class ChainedDialogLambda1(
    private val list: List<Dialog>,
    private val activity: Activity
) : Function0<Unit> {
    override fun invoke() {
        showChainedDialogs()
    }

    private fun showChainedDialogs() {
        // Needs at least three dialogs, and index 0 is not shown here. Each step waits for the
        // previous dialog's dismissal.
        list[1].showDialog().setDismissAction {
            list[2].showDialog().setDismissAction {
                SdkActivityHelper.finishActivity(
                    activity
                )
            }
        }
    }
}
