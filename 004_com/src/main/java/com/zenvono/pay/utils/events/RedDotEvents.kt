/*
 * Nests small payload classes, one per kind of event, under a single holder; each carries only the
 * values its receivers read, and the companion holds one shared string key.
 */
package com.zenvono.pay.utils.events

import com.zenvono.lib.network.ParamsMap
import com.zenvono.pay.data.local.db.DbFengMsg
import com.zenvono.pay.entity.IpInfo as LoginRecord
import com.zenvono.pay.entity.ShotConfig
import com.zenvono.pay.entity.UserInfo

/**
 * des: 事件通知类。
 */

class RedDotEvents {
    data class UserEvent(var user: UserInfo)
    data class TipEvent(var isUpdate: Boolean)
    data class ShotEvent(var config: ShotConfig.Settings)
    /**
     * Because locations is an IntArray, the generated equals and hashCode compare that array by
     * identity, not by its contents.
     */
    data class PostShotEvent(var path: String, var builder: ParamsMap.Builder, var locations: IntArray)
    data class ChoiceAccountEvent(var record: LoginRecord)
    /** A login record was tapped: the screens that lead to the records close. */
    class RecordItemClickEvent
    data class ConfigurationChanged(var isChange: Boolean)
    class EmptyEvent
    /**
     * 发送公告的数量
     * @param queueSize Int
     */
    data class NoticeDialogDismissEvent( var queueSize: Int )

    data class HolidayFengBallMsgEvent( var dbFengMsg: DbFengMsg )

    companion object {
        const val EVENT = "event"
    }
}
