/*
 * After login, picks up to three dialogs to show: bind phone, real name and reset password. Each
 * one depends on an SdkConfig switch and the user's state. The chosen dialogs open one after
 * another, each when the previous one is dismissed, and notices load after the last one closes, or
 * at once when none is needed. The bind-phone prompt is rate-limited by its last show time, saved
 * in SpUtil under "bindtime" in seconds.
 */
package com.zenvono.pay.utils

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.NoticeManager
import com.zenvono.pay.SdkConfig
import com.zenvono.pay.dialog.BindPhoneDialog
import com.zenvono.pay.dialog.RealNameDialog
import com.zenvono.pay.dialog.ResetPwdDialog
import com.zenvono.pay.entity.UserInfo

object AfterLoginDialogUtil {

    @JvmStatic
    fun showAfterLoginDialogs(activity: Activity, userInfo: UserInfo) {
        val lastBindTime = SpUtil.getLong(activity, "bindtime", 0L)
        LogUtil.e("AfterLoginInDialogUtil", "上次弹框时间:$lastBindTime")
        // Seconds, the same unit as the value stored under "bindtime" below.
        val curTime = System.currentTimeMillis() / 1000L
        LogUtil.e("AfterLoginInDialogUtil", "当前弹框时间:$curTime")
        LogUtil.e("AfterLoginInDialogUtil", (curTime - lastBindTime).toString() + "")


        val showBindMobile = SdkConfig.isBindMobileDialogEnabled()
        val forceBindMobile = SdkConfig.isBindMobileForced()
        val bindMobileInterval = SdkConfig.getBindMobileInterval()
        val showRealName = SdkConfig.isRealNameDialogEnabled()
        val forceRealName = SdkConfig.isRealNameForced()
        val showSetPassword = SdkConfig.isSetPasswordDialogEnabled()
        val forceSetPassword = SdkConfig.isSetPasswordForced()

        val dialogs = ArrayList<Dialog>()

        if (
            showBindMobile &&
            TextUtils.isEmpty(userInfo.mobile) && Math.abs(curTime - lastBindTime) >= bindMobileInterval) {
            LogUtil.e("AfterLoginInDialogUtil", "手机绑定弹窗需要显示，强制绑定:$forceBindMobile")
            // Passes the inverse of the force flag, so a forced bind passes false.
            val d = BindPhoneDialog(activity, !forceBindMobile)
            // The time is saved when the dialog is created, before it is shown or dismissed.
            SpUtil.putLong(activity, "bindtime", curTime)
            dialogs += d
        }

        if (
            showRealName &&
            !userInfo.isRealName) {
            LogUtil.e("AfterLoginInDialogUtil", "" + forceRealName)
            val d = RealNameDialog(activity, !forceRealName, true)
            dialogs += d
        }

        if (
            showSetPassword &&
            userInfo.regtype > 20 &&
            !userInfo.is_reset_password) {
            LogUtil.e("AfterLoginInDialogUtil", "" + forceSetPassword)
            val d = ResetPwdDialog(activity, !forceSetPassword)
            dialogs += d
        }

        // Dialogs stay in the order they were added: bind phone, then real name, then reset
        // password.
        val hasDialog = dialogs.size > 0

        if (hasDialog) {
            showDialogs(activity, dialogs)
        } else if (!hasDialog) {
            // 加载公告信息
            NoticeManager.instance.loadNotices(activity)
        }
    }

    /**
     * When the activity is not valid, neither the dialogs nor the notices are shown; a size other
     * than 1 to 3 also shows nothing.
     */
    private fun showDialogs(ctx: Activity, dialogs: List<Dialog>) {
        if (CommonUtil.isContextValid(ctx)) {
            when(dialogs.size) {
                3 -> {
                    // Each next dialog is shown from the previous one's dismiss callback, and
                    // setOnDismissAction replaces any dismiss listener already set on that dialog.
                    dialogs.get(0).showDialog().setOnDismissAction {
                        dialogs.get(1).showDialog().setOnDismissAction {
                            dialogs.get(2).showDialog().setOnDismissAction {
                                // 加载公告信息
                                NoticeManager.instance.loadNotices(ctx)
                            }
                        }
                    }
                }
                2 -> {
                    dialogs.get(0).showDialog().setOnDismissAction {
                        dialogs.get(1).showDialog().setOnDismissAction {
                            // 加载公告信息
                            NoticeManager.instance.loadNotices(ctx)
                        }
                    }
                }
                1 -> {
                    dialogs.get(0).showDialog().setOnDismissAction {
                        // 加载公告信息
                        NoticeManager.instance.loadNotices(ctx)
                    }
                }
                else -> {}
            }
        }
    }
}
