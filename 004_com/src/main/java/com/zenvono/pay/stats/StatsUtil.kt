/*
 * Joins a user's ucId and openId into one stats account id and logs it at error level.
 */
package com.zenvono.pay.stats

import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.entity.UserInfo

object StatsUtil {

    @JvmStatic
    fun statisticsUid(userInfo: UserInfo) : String {
        // For example, ucId 12 and openId ab give 12_ab.
        val accountId = "${userInfo.ucId}_${userInfo.openId}"
        LogUtil.e("stats", "accountId:$accountId")
        return accountId
    }

}
