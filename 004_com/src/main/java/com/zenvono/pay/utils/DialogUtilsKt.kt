/*
 * Chainable Dialog extensions: showDialog shows and returns the dialog, and setOnDismissAction
 * sets a dismiss callback and returns it.
 */
package com.zenvono.pay.utils

import android.app.Dialog
import android.content.DialogInterface

fun Dialog.setOnDismissAction(then: ()->Unit): Dialog {
    this.setOnDismissListener(object: DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface) {
            then()
        }
    })
    return this
}

fun Dialog.showDialog(): Dialog {
    this.show()
    return this
}
