/*
 * Joins ucId and openId with an underscore (ucId "12" and openId "ab" give "12_ab") and logs the
 * result.
 */
package com.zenvono.pay.analytics

import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.entity.UserInfo

object AccountIdHelper {

    fun buildAccountId(userInfo: UserInfo): String {
        val accountId = userInfo.ucId + "_" + userInfo.openId
        LogUtil.e("stats", "accountId:$accountId")
        return accountId
    }

}
