/*
 * Lets a user reset a forgotten password by phone: it checks the phone number, asks the server for
 * an SMS code, then sends the phone, the code and the encoded new password. Each request disables
 * its button in beginOnNetWork and enables it again in onResult or failedOnError, so a second tap
 * cannot start a duplicate request. The reset request also shows a loading dialog. On server code
 * 1 it sets result 2, opens the token login screen with the username and calls
 * BaseActivity.finishAll. The SMS timer starts only after a code is sent, and onDestroy finishes
 * it.
 */
package com.zenvono.pay.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.zenvono.lib.network.ParamsMap
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.SdkConfig
import com.zenvono.pay.listener.DialogActionListener
import com.zenvono.pay.security.PasswordEncoder
import com.zenvono.pay.dialog.ComplainDialog
import com.zenvono.pay.dialog.LoadingDialog
import com.zenvono.pay.net.NetCallback
import com.zenvono.pay.net.NetConfig2
import com.zenvono.pay.net.ServerApi
import com.zenvono.pay.utils.BrowserUtil
import com.zenvono.pay.utils.CommonUtil
import com.zenvono.pay.utils.event.EventMessages
import com.zenvono.pay.utils.KeyboardUtil
import com.zenvono.pay.utils.SmsCodeTimer
import com.zenvono.pay.view.ClearEditText

internal class FindPwdChoiceActivity : BaseActivity() {
    /** 手机号  */
    private lateinit var etPhone: ClearEditText
    /** 验证码  */
    private lateinit var etCode: EditText
    /** 密码  */
    private lateinit var edtNewPass: ClearEditText
    /** 获取验证码  */
    private lateinit var btnGetCode: Button
    /** 重置密码  */
    private lateinit var btnResetPass: Button
    /** 需要帮助  */
    private lateinit var tvNeedHelp: TextView
    /** 返回  */
    private lateinit var tvBackType: TextView
    /** 申诉时的Dialog  */
    private lateinit var complainDialog: ComplainDialog
    /** 正在提交的Dialog  */
    private lateinit var dialog: LoadingDialog
    /** 短信验证码的定时器 */
    private lateinit var mTimer: SmsCodeTimer
    /**
     * Only onPostEvent touches this field, and it checks isInitialized first.
     */
    private lateinit var mEtName: EditText

    override fun getSyvotorTitle(): String {
        return ""
    }

    /**
     * Returns null because onCreate inflates and sets the layout itself.
     */
    override fun onCreateView(): View? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is looked up by resource name through the SDK, not by a generated R id.
        val view = inflateViewByXML("activity_find_pwd_choice")
        setContentView(view)
        initViews(view)
    }

    private fun initViews(view: View?) {
        // The dialog can be closed with back but not by a touch outside it.
        dialog = LoadingDialog(this)
        dialog.setMessage(ZenvoNoPaySDK.getString("af_submission"))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        complainDialog = ComplainDialog(this)
        complainDialog.setActionListener(ComplainDialogListener())
        // Once this cast succeeds, view is smart-cast to non-null, so the later lookups can call
        // view directly.
        tvBackType = view?.findViewById<View>(ZenvoNoPaySDK.getViewId("tv_back_type")) as TextView
        tvBackType.setOnClickListener{ onBackPressed()}

        etPhone = view.findViewById<View>(ZenvoNoPaySDK.getViewId("et_phone")) as ClearEditText
        etCode = view.findViewById<View>(ZenvoNoPaySDK.getViewId("et_code")) as EditText
        edtNewPass = view.findViewById<View>(ZenvoNoPaySDK.getViewId("edt_newpass")) as ClearEditText
        btnGetCode = view.findViewById<View>(ZenvoNoPaySDK.getViewId("btn_getcode")) as Button
        btnResetPass = view.findViewById<View>(ZenvoNoPaySDK.getViewId("btn_resetpass")) as Button
        tvNeedHelp = view.findViewById<View>(ZenvoNoPaySDK.getViewId("tv_needhelp")) as TextView
        // 实例化定时器
        mTimer = SmsCodeTimer(this, btnGetCode)

        this.setOnClickViews(btnGetCode, btnResetPass, tvNeedHelp)
    }

    /**
     * Picks the action by comparing v with the three views registered in initViews. Any other view
     * does nothing.
     */
    override fun onMyClick(v: View?) {
        when {
            v == btnGetCode -> {        // 重置账户的 获取验证码
                requestResetCode()
            }
            v == btnResetPass -> {      // 重置账户
                requestResetPassword()
            }
            v == tvNeedHelp -> {        // 需要帮助
                startActivity(Intent(this@FindPwdChoiceActivity, AccountclaimActivity::class.java))     // 账户申诉
            }
        }
    }

    /**
     * 重置密码
     */
    private fun requestResetPassword() {
        // All three inputs are trimmed. The code is not checked here, so an empty code is still
        // sent.
        val username = etPhone.text.toString().trim()
        val code = etCode.text.toString().trim()
        val pwd = edtNewPass.text.toString().trim()

        if (!CommonUtil.isMobileNumber(username)) {
            showShortToast("请输入一个正确的手机号码")
            return
        }
        // 密码不能为空
        if (TextUtils.isEmpty(pwd)) {
            showShortToast(ZenvoNoPaySDK.getString("af_new_passwd_empty_tip"))
            return
        } else if (pwd.length < 6 || pwd.length > 20) {
            // 密码长度错误
            showShortToast(ZenvoNoPaySDK.getString("syvotor_pwd_len"))
            return
        }
        ServerApi.accountResetPwd(
            ParamsMap.builder(NetConfig2.defaultParams)
                .put("mobile", username)
                .put("password", PasswordEncoder.encode(pwd))
                .put("code", code).create(),
            null,
            object : NetCallback(this) {
                override fun onResult(code: Int, response: String) {
                    // The button is enabled again first, so it can be tapped again even if the
                    // dialog is not dismissed.
                    btnResetPass.setClickable(true)
                    // The dialog is dismissed only while the activity is still available.
                    if (activityIsAvailable())
                        if (dialog.isShowing())
                            dialog.dismiss()
                    // Code 1 means success. Any other code shows the server's response text.
                    if (code == 1) {
                        // The result is set before finishAll, so the caller gets 2.
                        setResult(2)            // 重置密码成功
                        val intent = Intent(this@FindPwdChoiceActivity, LoginUseTokenActivity::class.java)
                        intent.putExtra("username", username)
                        startActivity(intent)
                        BaseActivity.finishAll()               //关闭找回密码,重设密码,并关闭SDK界面
                        showShortToast(ZenvoNoPaySDK.getString("af_passwd_reset_succ"))  // 密码重设成功
                    } else {
                        showToast(response)
                    }
                }

                // On a network failure only the button and dialog are reset. No message is shown
                // here.
                override fun failedOnError(errorCode: Int, errMsg: String) {
                    btnResetPass.setClickable(true)
                    if (activityIsAvailable())
                        if (dialog.isShowing())
                            dialog.dismiss()
                }

                // Shows the dialog and blocks the button until onResult or failedOnError runs.
                override fun beginOnNetWork() {
                    if (activityIsAvailable())
                        dialog.show()
                    btnResetPass.setClickable(false)
                }
            })
    }


    /**
     * 获取验证码
     */
    private fun requestResetCode() {
        val username = etPhone.text.toString().trim()

        // Only the phone number is checked before a code is requested.
        if (!CommonUtil.isMobileNumber(username)) {
            showShortToast("请输入一个正确的手机号码")
            return
        }
        ServerApi.accountResetCode(ParamsMap.builder(NetConfig2.defaultParams).put("mobile", username).create(), null,
            object : NetCallback(this) {
                override fun onResult(code: Int, response: String) {
                    btnGetCode.setClickable(true)
                    // Any exception from the toast or the timer start is printed and dropped, not
                    // rethrown.
                    try {
                        if (code == 1) {
                            showShortToast(CommonUtil.getCodeSentTip())
                            mTimer.start()
                        } else {
                            showShortToast(response)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun failedOnError(errorCode: Int, errMsg: String) {
                    // The button is enabled again so the user can retry after a failure.
                    btnGetCode.setClickable(true)
                }

                override fun beginOnNetWork() {
                    btnGetCode.setClickable(false)
                }
            })
    }

    /** 申诉框的按钮监听  */
    private inner class ComplainDialogListener : DialogActionListener {

        override fun onCancel() {
            complainDialog.dismiss()
        }

        /**
         * Closes the dialog, then opens the complaint URL from SdkConfig in a browser.
         */
        override fun onConfirm() {       // 申诉
            complainDialog.dismiss()
            BrowserUtil.openUrl(this@FindPwdChoiceActivity, SdkConfig.getComplainUrl())
        }
    }

    /**
     * Delivered on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostEvent(event: EventMessages.CloseEvent) {
        // Does nothing if the event carries an empty name or the field was never set. Otherwise it
        // fills the name and toggles the soft keyboard.
        if (::mEtName.isInitialized && !TextUtils.isEmpty(event.getInfo().getName())) {
            mEtName.setText(event.getInfo().getName())
            KeyboardUtil.toggleSoftInput(mEtName, true)
        }
    }

    override fun onPause() {
        super.onPause()
        // Visibility follows the lifecycle: false while paused, true again in onResume.
        setVisible(false)
    }

    override fun onResume() {
        super.onResume()
        setVisible(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the SMS countdown when the screen goes away. It relies on initViews having set
        // mTimer during onCreate.
        mTimer.onFinish()
    }
}
