/*
 * Lets the user change their nickname and sends it to the server. bindListener looks up the views
 * and prefills the field from the SDK's cached UserInfo. It keeps the save button disabled, with
 * the grey drawable, until the trimmed text differs from the cached nickname. A save click runs
 * the checks in onMyClick, and requestSetNickname then posts the name; the progress dialog and the
 * button's enabled state follow the request callbacks. On code 0 the cached UserInfo gets the new
 * nickname, a UserEvent is posted on the default EventBus, and the page closes.
 */
package com.zenvono.pay.activity

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText

import org.greenrobot.eventbus.EventBus

import com.zenvono.analyze.DataFocus
import com.zenvono.lib.network.ParamsMap
import com.zenvono.lib.utils.LogUtil
import com.zenvono.pay.ZenvoNoPaySDK
import com.zenvono.pay.dialog.ProgressDialog
import com.zenvono.pay.entity.UserInfo
import com.zenvono.pay.net.NetCore
import com.zenvono.pay.net.ServerApi
import com.zenvono.pay.net.UserResponse
import com.zenvono.pay.utils.InputUtils
import com.zenvono.pay.utils.events.RedDotEvents

import java.util.regex.Pattern

class SetNickNameActivity : BaseActivity() {
    private lateinit var mEtNickname: EditText
    private lateinit var mBtnSave: Button
    private lateinit var mPD: ProgressDialog

    override fun onClickBuriedPoint(v: View?) {

    }

    /**
     * Read once when the activity is built; NickNameChangeListener compares the edited text
     * against this object's nickname.
     */
    private val user: UserInfo = ZenvoNoPaySDK.getInstance().userInfo


    fun getUserInfo(): UserInfo {
        return user
    }

    override fun getSyvotorTitle(): String {
        return ZenvoNoPaySDK.getString("nick_name")
    }


    override fun onCreateView(): View {
        return this.inflateViewByXML("activity_nick_name")
    }

    override fun bindListener() {
        mEtNickname = findViewByName("et_nickname") as EditText
        mBtnSave = findViewByName("btn_save") as Button
        mPD = ProgressDialog(getActivity()).apply {
            setMessage(ZenvoNoPaySDK.getString("af_submission"))
            setCanceledOnTouchOutside(false)
            setCancelable(true)
            // Cancelling the dialog only re-enables save so the user can tap again; it does not
            // stop the request.
            setOnCancelListener {
                mBtnSave.isEnabled = true
            }
        }
        this.bindViewListener(mBtnSave)
        mEtNickname.setText(user.nickname)
        InputUtils.setupEditText(mEtNickname)
        mEtNickname.addTextChangedListener(NickNameChangeListener())
        // The prefill setText runs before the TextWatcher is added, so it never enables the
        // button; save starts disabled.
        mBtnSave.isEnabled = false
        mBtnSave.setBackgroundDrawable(unSaveDrawable)

    }

    /**
     * Checks run in order: forbidden characters first, then length on the trimmed text, counted in
     * chars. For example, "  张三 " trims to "张三", which is length 2 and is sent, while "a" gets the
     * too-short toast.
     */
    override fun onMyClick(v: View?) {
        if (v == mBtnSave) {
            var nickname = mEtNickname.text.toString()
            nickname = nickname.trim()

            if (inputJudge(nickname)) {
                showShortToast("请输入正确中文或英文名")
            } else if (nickname.length < 2) {
                showShortToast("请输入两个字符以上昵称")
            } else if (nickname.length > 10) {
                showShortToast("请输入十个字符以内昵称")
            } else if (TextUtils.isEmpty(nickname)) {
                showShortToast(getString("set_nickname_hint"))
            } else if (!TextUtils.isEmpty(nickname)) {
                requestSetNickname(nickname)
            }
        }
    }

    private fun requestSetNickname(nickName: String) {
        DataFocus.buriedPoint("nickname_page_save")
        ServerApi.setNickname(
                ParamsMap.builder(NetCore.NP)
                        .put("nickname", nickName)
                        .create(),
                null,
                object : UserResponse(getActivity()) {
                    // Disables save while the request is pending; activityIsAvailable keeps the
                    // dialog from being shown on an activity that is not available.
                    override fun beginOnNetWork() {
                        mBtnSave.isEnabled = false
                        if (activityIsAvailable()) mPD.show()
                    }

                    override fun failedOnError(errCode: Int, errMsg: String?) {
                        if (activityIsAvailable() && mPD.isShowing) mPD.dismiss()
                        mBtnSave.isEnabled = true
                        LogUtil.e(MineActivity.TAG, "报错信息：code：" + errCode + "，msg：" + errMsg)
                    }

                    // The dialog is dismissed and save re-enabled before the code is checked, so
                    // both happen on success and on failure; a non-zero code shows the data string
                    // as a toast.
                    override fun succeedOnResponse(code: Int, data: String?) {
                        if (activityIsAvailable()) {
                            if (mPD.isShowing) mPD.dismiss()
                        }
                        mBtnSave.isEnabled = true
                        if (code == 0) {
                            val zenvoNoPaySDK = ZenvoNoPaySDK.getInstance()
                            val userInfo = zenvoNoPaySDK.userInfo
                            // Writes the new name into the SDK's UserInfo and posts it in a
                            // UserEvent so subscribers can refresh their display.
                            userInfo.nickname = nickName
                            EventBus.getDefault().post(RedDotEvents.UserEvent(userInfo))
                            showShortToast(getString("save_succ"))
                            finish()
                        } else
                            showShortToast(data)
                    }
                })
    }

    inner class NickNameChangeListener : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        /**
         * Compares trimmed text, so with a cached "Tom", typing "Tom " counts as unchanged and
         * keeps save disabled.
         */
        override fun afterTextChanged(s: Editable?) {
            val changed = getUserInfo().nickname != s.toString().trim()
            if (changed) {
                mBtnSave.isEnabled = true
                mBtnSave.setBackgroundDrawable(norDrawable)
            } else if (!changed) {
                mBtnSave.isEnabled = false
                mBtnSave.setBackgroundDrawable(unSaveDrawable)
            }
        }
    }

    /**
     * Uses find, not matches, so one listed character anywhere rejects the name; for example,
     * "a@b" returns true.
     */
    fun inputJudge(editText: String): Boolean {
        val regex = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]"
        val p = Pattern.compile(regex)
        Log.d("inputJudge", "pattern: $p")
        val m = p.matcher(editText)
        Log.d("inputJudge", "matcher: $m")
        return m.find()
    }

    /**
     * Loaded once in the companion and shared by every instance to mark the button as savable or
     * not.
     */
    companion object {
        // 保存时
        val norDrawable = ZenvoNoPaySDK.getDrawable("btn_motif")
        val unSaveDrawable = ZenvoNoPaySDK.getDrawable("shape_cannot_save")
    }

}
