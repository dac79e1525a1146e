/*
 * Shows an account-safety warning whose HTML text embeds the service contact from SdkConfig, and
 * sends the user to password recovery when the confirm button is tapped. The layout is inflated
 * and set in onCreate itself, while onCreateView returns null. Pressing back when the shared
 * activity list holds exactly one entry opens the login screen.
 */
package com.zenvono.pay.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView

import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.SdkConfig
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.utils.AFResourceUtil

class AccountUnsafeActivity : BaseActivity() {

    /**
     * Read once from the SDK singleton when the activity is constructed and not refreshed
     * afterwards.
     */
    private val user: UserInfo? = ZenvoNoPaySDK.getInstance().getUserInfo()

    fun getUserInfo(): UserInfo? {
        return user
    }

    override fun getSyvotorTitle(): String {
        return ""
    }

    override fun onCreateView(): View? {
        return null
    }

    private lateinit var btnConfirm: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = inflateViewByXML("activity_account_safe_warn")
        setContentView(view)
        btnConfirm = view.findViewById<View>(AFResourceUtil.getId(this, "btnConfirm")) as TextView
        val tvHint = view.findViewById<View>(AFResourceUtil.getId(this, "tvHint")) as TextView
        val old = resources.getString(AFResourceUtil.getStringId(this, "account_safe_warn"))
        // The resource string is a format template. Its placeholder receives the service contact
        // before Html.fromHtml turns the markup into styled text.
        val new = String.format(old, SdkConfig.getServiceQq())
        val spanned = Html.fromHtml(new)!!
        tvHint.text = spanned
        bindViewListener(btnConfirm)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        if (sListActivitys != null && sListActivitys!!.size == 1) {
            LogUtil.e(getTag(), "只有当前： AccountUnsafeActivity")
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    /**
     * Only btnConfirm is bound, so every click that reaches here replaces this screen with the
     * password-recovery choice screen.
     */
    override fun onMyClick(v: View?) {
        super.onMyClick(v)
        startActivity(Intent(this, FindPwdChoiceActivity::class.java))
        finish()
    }

    override fun onClickBuriedPoint(v: View?) {

    }
}
