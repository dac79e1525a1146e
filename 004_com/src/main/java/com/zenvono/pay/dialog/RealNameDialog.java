/*
 * Collects a real name and an ID number, checks them locally and submits them through
 * ServerApi.userAttest. When the response code is 1, it updates the shared UserInfo, notifies the
 * guide listener and closes. Any other code shows the server message and shows the dialog again.
 * Every dismiss reports resultJson to the SDK listener; that value starts as a cancel result and
 * the server response overwrites it. When needsCheck is set, an ID that isAdult rejects first
 * opens RealNameHintDialog, and that dialog's second button submits anyway.
 */
package com.zenvono.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.listener.ConfirmListener;
import com.zenvono.pay.listener.RealNameListener;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.LoadingDialog;
import com.zenvono.pay.view.TitleView;

public class RealNameDialog extends BaseDialog implements OnClickListener {
    private static final String tag = RealNameDialog.class.getSimpleName();
    EditText nameInput;
    EditText idNumberInput;
    Button confirmButton;
    private TitleView titleView;
    private Button cancelButton;
    private boolean cancelable;
    /**
     * Read once at construction. If it is null, the profile update after success is skipped.
     */
    UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
    String realName = "";
    String idNumber = "";
    /**
     * Stays a cancel result until a response overwrites it; dismiss always sends the latest value.
     */
    private String resultJson = "{\"status\":\"cancel\",\"msg\":\"" +
            ZenvoNoPaySDK.getString("af_real_name_auth_cancel") + "\"}";
    /**
     * Captured at construction and called by dismiss without a null check.
     */
    private ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();
    private RealNameListener guideRealSuccessListener =
            ZenvoNoPaySDK.getInstance().getOnGuideRealSuccessListener();
    private LoadingDialog loadingDialog;
    private Context context;
    private boolean needsCheck;

    public RealNameDialog(Context context) {
        // Defaults to a cancelable dialog with no adult check.
        this(context, true, false);
    }

    public RealNameDialog(Context context, boolean cancelable, boolean needsCheck) {
        super(context);
        this.cancelable = cancelable;
        this.context = context;
        this.needsCheck = needsCheck;
    }

    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, ResourceUtil.getLayoutId(context, "dialog_proving_real_name"),
                null);
        setContentView(contentView);
        nameInput = (EditText) contentView.findViewById(ResourceUtil.getIdId(context, "et_real_name"));
        idNumberInput = (EditText) contentView.findViewById(ResourceUtil.getIdId(context, "et_id_number"));
        confirmButton = (Button) contentView.findViewById(ResourceUtil.getIdId(context, "btn_affirm"));
        cancelButton = (Button) contentView.findViewById(ResourceUtil.getIdId(context, "btn_cancel"));
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(ZenvoNoPaySDK.getString("af_submission"));
        loadingDialog.setCanceledOnTouchOutside(true);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        titleView = (TitleView) contentView.findViewById(ResourceUtil.getIdId(context, "title_view"));
        titleView.setTitleText(ResourceUtil.getStringId(context, "real_name"));
        titleView.setIvBackGone(true);
        setCanceledOnTouchOutside(false);
        // When the dialog is not cancelable, the back key cannot close it and the cancel button is
        // hidden. Within this class, only a successful submission then closes it.
        setCancelable(cancelable);
        if (!cancelable) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            // Checks run in order and stop at the first failure with a toast: empty name, name
            // shorter than 2 characters, empty ID, bad ID format, then the adult check.
            realName = nameInput.getText().toString().trim();
            if (TextUtils.isEmpty(realName)) {
                showToast(ZenvoNoPaySDK.getString("af_input_name"));
                return;
            }
            if (realName.length() < 2) {
                showToast(ZenvoNoPaySDK.getString("af_input_real_name"));
                return;
            }
            idNumber = idNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(idNumber)) {
                showToast(ZenvoNoPaySDK.getString("af_input_id_card"));
                return;
            }
            if (!CommonUtil.isIdCard(idNumber)) {
                showToast(ZenvoNoPaySDK.getString("af_input_real_id_card"));
                return;
            }
            // isAdult is evaluated even when needsCheck is false; only both conditions together
            // open the hint.
            if (!CommonUtil.isAdult(idNumber) && needsCheck) {
                showHintDialog();
                return;
            }
            verifyRealName(realName, idNumber);
        } else if (cancelButton == v) {
            dismiss();
        }
    }

    private void showHintDialog() {
        final RealNameHintDialog hintDialog = new RealNameHintDialog(context, this);
        hintDialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void onFirstButton() {
                // Going back shows this dialog again, as long as its activity is not finishing, so
                // the user can edit the fields.
                hintDialog.dismiss();
                if (isActivityAlive()) {
                    show();
                }
            }

            @Override
            public void onSecondButton() {
                hintDialog.dismiss();
                // Submits the values captured by the last confirm click, skipping the adult check.
                verifyRealName(realName, idNumber);
            }
        }).show();
    }

    /**
     * The request and the profile update use the parameters passed in, which shadow the fields of
     * the same names, so a direct call can submit values other than those typed.
     */
    public void verifyRealName(final String realName, final String idNumber) {
        ServerApi.userAttest(
                ParamsBuilder.create(ApiClient.signer)
                        .add("name", realName)
                        .add("card_id", idNumber)
                        .build(),
                null,
                new ResponseCallback(context) {
                    @Override
                    public void onSuccess(int code, String msg) {
                        try {
                            // Only code 1 counts as success; every other code takes the failure
                            // path.
                            if (1 == code) {
                                showToast(RealNameDialog.this.getString("commit_succeed"));
                                resultJson = "{\"status\":\"success\",\"msg\":\"" +
                                        ZenvoNoPaySDK.getString("af_real_name_auth_succ") + "\"}";
                                if (guideRealSuccessListener != null) {
                                    guideRealSuccessListener.onRealNameSuccess();
                                }
                                if (userInfo != null) {
                                    userInfo.setRealName(realName);
                                    userInfo.setIdNum(idNumber);
                                    // UserInfo has two setRealName overloads in use here: one
                                    // takes the name string, the other a boolean flag.
                                    userInfo.setRealName(true);
                                }
                                // dismiss reports the success JSON set above.
                                dismiss();
                            } else {
                                resultJson = "{\"status\":\"fail\",\"msg\":\"" +
                                        ZenvoNoPaySDK.getString("af_real_name_auth_fail") + "\"}";
                                if (isActivityAlive()) {
                                    // Shows the dialog again for a retry. resultJson now holds the
                                    // fail result, which a later cancel would report.
                                    show();
                                }
                                showToast(msg);
                            }
                        } catch (Exception e) {
                            // Exceptions from the listener or UI calls are only printed, and the
                            // dialog stays in whatever state it had reached.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                    }
                });
    }

    @Override
    public void dismiss() {
        // Every dismissal, whether from the cancel button or from success, makes one
        // onRealNameRegister call.
        super.dismiss();
        sdkListener.onRealNameRegister(resultJson);
    }

    public boolean isActivityAlive() {
        // Casts context to Activity, so the dialog must be created with an Activity context.
        return !(context == null || ((Activity) context).isFinishing());
    }

}
