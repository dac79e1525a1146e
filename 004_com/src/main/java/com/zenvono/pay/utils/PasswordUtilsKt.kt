/*
 * Checks a new-password field and its confirmation. next gets both trimmed values only when
 * neither is empty, the new one has 6 to 20 characters, and the two match; otherwise one tip
 * string is shown.
 */
package com.zenvono.pay.utils

import android.content.Context
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import com.zenvono.pay.ZenvoNoPaySDK

fun validateNewPassword(context: Context, etPwd: EditText, etAgainPwd: EditText, next: (String, String)->Unit) {
    // 新密码
    val newPwd = etPwd.text.toString().trim { it <= ' ' }
    // 附加 确认新密码
    val againPwd = etAgainPwd.text.toString().trim { it <= ' ' }

    if (!TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(againPwd)) {
        // Only the new password's length is checked; the confirmation must equal it, so it falls
        // in the same range.
        if (newPwd.length  < 6 || newPwd.length > 20) {
            NoticeUtil.showTip(context, ZenvoNoPaySDK.getString("syvotor_pwd_len"))
        } else {
            if (newPwd != againPwd) {
                NoticeUtil.showTip(context, ZenvoNoPaySDK.getString("af_new_passwd_diff_tip"))

            } else {
                next(newPwd, againPwd)
            }
        }
    } else {
        NoticeUtil.showTip(context, ZenvoNoPaySDK.getString("af_new_passwd_empty_tip"))
    }
}
