/*
 * Collects a real name and an ID number, checks them locally, and submits them through the
 * server's attestation call. The user record is read from the SDK once, when the activity is
 * constructed. A record already marked as verified opens the form read-only with masked values and
 * no submit button; otherwise the inputs start empty and editable. On a success code the same
 * record is updated and saved through UserDao, and the activity finishes with result code 21.
 */
package com.zenvono.pay.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.lib.network.ParamsMap;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.dialog.LoadingDialog;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.NetCallback;
import com.zenvono.pay.net.NetConfig2;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.KeyboardUtil;

/**
 * Description : 实名认证页面
 */
public class RealNameActivity extends BaseActivity {
    private View contentView;
    private Button submitButton;
    private EditText nameInput;
    private EditText idNumberInput;

    private String realName;
    private String idNumber;

    /**
     * Captured when the activity is constructed, so this screen keeps working with whatever
     * getUserInfo returned at that moment.
     */
    private UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
    private LoadingDialog loadingDialog;

    @Override
    public String getSyvotorTitle() {
        return getString("real_name");
    }

    @Override
    public View onCreateView() {
        contentView = inflateViewByXML("activity_real_name");
        initForm();
        // initForm must run first, because refreshRealNameState writes into the inputs that
        // initForm looks up.
        refreshRealNameState();
        return contentView;
    }

    private void initForm() {
        nameInput = (EditText) findViewByName(contentView, "et_real_name");
        idNumberInput = (EditText) findViewByName(contentView, "et_id_number");
        submitButton = (Button) findViewByName(contentView, "btn_affirm");
        loadingDialog = new LoadingDialog(this);
        // The dialog is shown in beginOnNetWork and dismissed on both the result and the error
        // path of the submit request.
        loadingDialog.setMessage((CharSequence) ZenvoNoPaySDK.getString("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(true);
        submitButton.setOnClickListener(this);
    }

    private void refreshRealNameState() {
        if (userInfo != null && userInfo.isRealName) {
            // State 3 is the read-only verified view; state 1 is the empty editable form.
            applyViewState(3);
        } else {
            applyViewState(1);
        }
    }

    @Override
    protected void onMyClick(View v) {
        if (v == submitButton) {
            // Checks run in order and stop at the first failure, each with its own toast: empty
            // name, a name shorter than two characters after trimming (a one-character name such
            // as "A" is rejected), empty ID, then CommonUtil.isIdCardNumber.
            realName = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                showShortToast(ZenvoNoPaySDK.getString("af_input_name"));
                return;
            }
            if (realName.length() < 2) {
                showShortToast(ZenvoNoPaySDK.getString("af_input_real_name"));
                return;
            }
            idNumber = idNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(idNumber)) {
                showShortToast(ZenvoNoPaySDK.getString("af_input_id_card"));
                return;
            }
            if (!CommonUtil.isIdCardNumber(idNumber)) {
                showShortToast(ZenvoNoPaySDK.getString("af_input_real_id_card"));
                return;
            }
            submitRealName(realName, idNumber);
        }
    }

    private void submitRealName(final String mName, final String mIdNum) {
        ServerApi.userAttest(ParamsMap.builder(NetConfig2.PARAMS_KEY).put("name", mName).put("card_id", mIdNum).create(), null, new NetCallback(this) {
            @Override
            public void onResult(int code, String result) {
                // activityIsAvailable keeps the dialog from being touched after the activity has
                // gone; dismissing here and in failedOnError closes it on either outcome.
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                try {
                    // This call treats code 1 as success, unlike the payment query, which uses 0;
                    // any other code shows the server text as a toast.
                    if (code == 1) {
                        showShortToast(getString("commit_succeed"));
                        // The local user is updated and persisted only when code is 1 and a user
                        // exists. The String and boolean setRealName overloads set the name and
                        // the verified flag.
                        if (userInfo != null) {
                            userInfo.setRealName(mName);
                            userInfo.setIdNum(mIdNum);
                            userInfo.setRealName(true);
                            UserDao.getInstance(RealNameActivity.this).saveUser(userInfo);
                        }
                        // Result code 21 is set only on this success path, just before the
                        // activity finishes.
                        setResult(21);
                        finish();
                    } else {
                        showShortToast(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beginOnNetWork() {
                if (activityIsAvailable()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void failedOnError(int state, String result) {
                if (activityIsAvailable() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void applyViewState(int viewState) {
        // States 1 and 2 behave the same: both clear and unlock the inputs and show the submit
        // button.
        switch (viewState) {
            case 1:
                resetInputs();
                break;
            case 2:
                resetInputs();
                break;
            case 3:
                // Reached only when userInfo is non-null and verified; the stored values are
                // masked through CommonUtil and locked against editing.
                nameInput.setText(CommonUtil.maskName(userInfo.getRealName()));
                idNumberInput.setText(CommonUtil.maskIdNumber(userInfo.getIdNum()));
                KeyboardUtil.setEditable(nameInput, false);
                KeyboardUtil.setEditable(idNumberInput, false);
                submitButton.setVisibility(View.GONE);
                break;
        }
    }

    private void resetInputs() {
        nameInput.setText("");
        idNumberInput.setText("");
        KeyboardUtil.setEditable(idNumberInput, true);
        KeyboardUtil.setEditable(nameInput, true);
        submitButton.setVisibility(View.VISIBLE);
    }
}
