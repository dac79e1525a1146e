/*
 * Holds a floating-ball message: an id plus a list of entries that each have a show time and
 * content. parse reads a JSON object, keeps only the entries that CommonCacheUtil says should be
 * shown for this id and show time, writes each kept entry back to that cache, and sorts the kept
 * entries by ascending show time. Equality and hashing use the id and the entry list, with entries
 * compared by show time and content.
 */
package com.zenvono.pay.entity

import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.cache.CommonCacheUtil
import org.json.JSONObject
import java.util.Collections

/**
 * 内嵌浮点消息数据类封装
 */
class BallMessage(var messageId: String = "", val extendList: ArrayList<BallExtend> = ArrayList()) {

    /**
     * Equality covers both fields, so comparing two BallMessage entry lists compares the entries
     * by value.
     */
    class BallExtend(var showTime: Long = 0, var content: String = "") {

        override fun equals(other: Any?): Boolean {
            if (other is BallExtend) {
                if (showTime == other.showTime && content == other.content) {
                    return true
                }
            }
            return false
        }

        override fun hashCode(): Int {
            // Built from the same two fields as equals, so equal entries hash alike.
            return showTime.hashCode() * 31 + content.hashCode()
        }

        override fun toString(): String {
            return "Extend(showTime=$showTime, content=$content)"
        }
    }

    companion object {
        fun parse(data: JSONObject): BallMessage {
            val ballMsg = BallMessage()
            try {
                // getString and getJSONArray throw JSONException when a key is absent, which jumps
                // to the catch block and returns the message as parsed so far.
                ballMsg.messageId = data.getString("")
                val jsonExtend = data.getJSONArray("extend")
                // An empty array leaves extendList empty and skips the sort.
                if (jsonExtend != null && jsonExtend.length() > 0) {
                    for (e in 0.until(jsonExtend.length())) {
                        val extend = jsonExtend.getJSONObject(e)
                        val showTime = extend.getLong("stime")
                        // The cache decides per message id and show time; only entries it accepts
                        // are added and then recorded through setCarefengBallMsg.
                        if (CommonCacheUtil.getInstance().shouldShowCarefengBall(ballMsg.messageId, showTime)) {
                            val returnExtend = BallExtend()

                            returnExtend.showTime = showTime
                            returnExtend.content = extend.getString("")
                            ballMsg.extendList.add(returnExtend)

                            CommonCacheUtil.getInstance().setCarefengBallMsg(ballMsg.messageId, returnExtend.showTime, returnExtend.content)
                        }
                    }
                    // Sorting by ascending showTime means an entry at 5 comes before one at 10,
                    // whatever their order in the JSON.
                    Collections.sort(ballMsg.extendList, BallExtendComparator())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtil.e("CareFengBall", "")
            }

            return ballMsg
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // List equality is element by element in order, so the same entries in a different order
        // make the messages unequal.
        if (other is BallMessage && messageId == other.messageId && extendList == other.extendList) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        return messageId.hashCode() * 31 + extendList.hashCode()
    }


    override fun toString(): String {
        return "CareFengBallMsg(id=$messageId, extends=$extendList)"
    }

    class BallExtendComparator : Comparator<BallExtend> {
        override fun compare(o1: BallExtend, o2: BallExtend): Int {
            // Returns 1 when o1 is later, which gives ascending showTime order.
            return if (o1.showTime > o2.showTime) 1 else -1
        }
    }
}
