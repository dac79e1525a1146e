/*
 * Checks a new password typed twice; the first failed check shows a localized toast and stops,
 * otherwise both trimmed entries go to the callback.
 */
package com.zenvono.pay.utils

import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.zenvono.pay.ZenvoNoPaySDK

fun TextView.setTextIfNotEmpty(value: String?) {
    if (!TextUtils.isEmpty(value)) {
        text = value
    }
}

fun checkNewPassword(
    context: Context,
    etPwd: EditText,
    etAgainPwd: EditText,
    next: (originIndicatedPassword: String, indicatedPassword: String) -> Unit
) {
    // The trim removes every character up to and including space, so control characters at either
    // end go too.
    val originIndicatedPassword: String = etPwd.text.toString().trim { it <= ' ' }
    val indicatedPassword: String = etAgainPwd.text.toString().trim { it <= ' ' }
    if (TextUtils.isEmpty(originIndicatedPassword) || TextUtils.isEmpty(indicatedPassword)) {
        ToastUtil.showToast(context, ZenvoNoPaySDK.getString("af_new_passwd_empty_tip"))
        return
    }
    // Bounds are inclusive: 6 or 20 characters pass, 5 or 21 fail; only the first entry is
    // measured.
    if (originIndicatedPassword.length < 6 || originIndicatedPassword.length > 20) {
        ToastUtil.showToast(context, ZenvoNoPaySDK.getString("syvotor_pwd_len"))
        return
    }
    if (originIndicatedPassword != indicatedPassword) {
        ToastUtil.showToast(context, ZenvoNoPaySDK.getString("af_new_passwd_diff_tip"))
        return
    }
    next(originIndicatedPassword, indicatedPassword)
}
