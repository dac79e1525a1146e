/*
 * Runs the given block only when the receiver is true, logging the branch taken either way.
 */
package com.zenvono.pay.stats

import android.util.Log

fun Boolean.judge(canBeTrue: () -> Unit) {
    if (this){
        Log.d("Boolean", "boolean  judge  true")
        canBeTrue()
    }else{
        Log.d("Boolean", "boolean  judge  false")
    }
}
