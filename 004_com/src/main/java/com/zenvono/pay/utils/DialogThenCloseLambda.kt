package com.zenvono.pay.utils

import android.app.Activity
import android.app.Dialog
import com.zenvono.pay.helper.SdkActivityHelper

// Shows the second dialog and finishes the activity once it is dismissed.
internal class DialogThenCloseLambda1(
    private val list: List<Dialog>,
    private val activity: Activity?
) : Function0<Unit> {
    override fun invoke() {
        showDialogThenClose()
    }

    private fun showDialogThenClose() {
        // Needs at least two dialogs, and index 0 is not shown here.
        list[1].showDialog().setDismissAction {
            SdkActivityHelper.finishActivity(activity)
        }
    }
}
