/*
 * Adds a chainable extension that runs a callback when a dialog is dismissed and returns that
 * dialog.
 */
package com.zenvono.pay.utils

import android.app.Dialog
import android.content.DialogInterface

fun Dialog.setDismissAction(then: () -> Unit): Dialog {
    setOnDismissListener(object : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface?) {
            then()
        }
    })
    return this
}
