/*
 * Shows a dialog where the signed-in user's username is filled in read-only and a new password is
 * typed twice. On confirm, the new password is encoded and sent with the username to the server's
 * reset call. onCreate builds the views by resource name, wires the cancel and confirm buttons and
 * prepares the progress dialog. resetPassword then starts the request, and its callback shows the
 * progress dialog when the request begins and hides it on a result or a failure. The dialog closes
 * itself only when the error code is 0; any other outcome leaves it open and shows a toast.
 */
package com.zenvono.pay.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.zenvono.lib.network.ParamsMap
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.security.PasswordEncoder
import com.zenvono.pay.net.ApiConfig
import com.zenvono.pay.net.ServerApi
import com.zenvono.pay.net.ServerCallback
import com.zenvono.pay.utils.CommonUtil
import com.zenvono.pay.utils.KeyboardUtil
import com.zenvono.pay.utils.checkNewPassword
import com.zenvono.pay.utils.ResourceUtil
import com.zenvono.pay.utils.ToastUtil

/**
 * 重置密码对话框
 */
class ResetPwdDialog(context: Context, private var cancelable: Boolean) : DialogManager(context) {
    /**
     * Both password fields are lateinit and are assigned in onCreate, and resetPassword reads
     * them, so a reset must not be started before onCreate has run.
     */
    private lateinit var etPwd: EditText
    private lateinit var etAgainPwd: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mainView: View = View.inflate(context, ResourceUtil.getLayoutId(context, "dialog_reset_pwd"), null)
        setContentView(mainView)
        // Views are looked up by resource-id name; the !! and the casts throw if the inflated
        // layout lacks one of these ids.
        val rlCancel = mainView.findViewById<View>(ZenvoNoPaySDK.getViewId("rl_cancel"))!!
        val btnCancel = mainView.findViewById<View>(ZenvoNoPaySDK.getViewId("btn_cancel"))!!
        val btnAffirm = mainView.findViewById<View>(ZenvoNoPaySDK.getViewId("btn_affirm"))!!
        val etUsername = mainView.findViewById<View>(ZenvoNoPaySDK.getViewId("et_username")) as EditText
        // Runs before either button is wired, so the progress dialog the network callbacks show
        // and hide is set up before any request can start.
        initProgressDialog(context)
        etPwd = mainView.findViewById<View>(ZenvoNoPaySDK.getViewId("et_pwd")) as EditText
        etAgainPwd = mainView.findViewById<View>(ZenvoNoPaySDK.getViewId("et_again_pwd")) as EditText
        // cancelable controls both the cancel row's visibility and back-key cancelling, while
        // touches outside the dialog never cancel it.
        rlCancel.visibility = if (cancelable) View.VISIBLE else View.GONE
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)


        btnCancel.setOnClickListener { v -> dismiss() }
        btnAffirm.setOnClickListener { v -> resetPassword() }
        // The username comes from the SDK's current userInfo and cannot be edited, so the reset
        // always targets that user.
        etUsername.setText(ZenvoNoPaySDK.getInstance().userInfo.username)
        KeyboardUtil.setEditable(etUsername, false)
        CommonUtil.resizeDialog(context, this, 317)
    }

    private fun resetPassword() {
        // The block receives two strings; only the first is encoded with PasswordEncoder and sent,
        // together with the username taken from userInfo.
        checkNewPassword(context, etPwd, etAgainPwd) { ewd: String, _: String ->
            val userInfo = ZenvoNoPaySDK.getInstance().userInfo
            ServerApi.oauthResetPwd(ParamsMap.builder(ApiConfig.PARAMS_KEY).put("username", userInfo.username).put("password", PasswordEncoder.encode(ewd)).create(), null,
                    object : ServerCallback(context) {
                        override fun onResult(errorCode: Int, response: String) {
                            // The progress dialog is dismissed only when isShowProgress() is true
                            // and it is currently showing.
                            if (this@ResetPwdDialog.isShowProgress()) {
                                if (this@ResetPwdDialog.mProgressDialog.isShowing) this@ResetPwdDialog.mProgressDialog.dismiss()
                            }
                            // Error code 0 shows the success toast and closes the dialog; any
                            // other code shows the server's response text as the toast and keeps
                            // the dialog open for another try.
                            val success = errorCode == 0
                            if (success) {
                                ToastUtil.show(this@ResetPwdDialog.context, ZenvoNoPaySDK.getString("reset_pwd_success"))
                                this@ResetPwdDialog.dismiss()
                            } else if (!success) {
                                ToastUtil.show(this@ResetPwdDialog.context, response)
                            }
                        }

                        // On a transport-level failure, the code and message are logged under
                        // logTag and a generic reset_pwd_error toast is shown; the dialog stays
                        // open.
                        override fun failedOnError(i: Int, errMsg: String) {
                            if (this@ResetPwdDialog.isShowProgress()) {
                                if (this@ResetPwdDialog.mProgressDialog.isShowing) this@ResetPwdDialog.mProgressDialog.dismiss()
                            }
                            LogUtil.e(logTag, "第三方授权修改密码失败，错误码：$i,异常信息：$errMsg")
                            ToastUtil.show(this@ResetPwdDialog.context, ZenvoNoPaySDK.getString("reset_pwd_error"))
                        }

                        // Shows the progress dialog as the request starts; onResult or
                        // failedOnError hides it again.
                        override fun beginOnNetWork() {
                            if (this@ResetPwdDialog.mProgressDialog != null) {
                                this@ResetPwdDialog.mProgressDialog.show()
                            }
                        }
                    })
        }
    }
}
