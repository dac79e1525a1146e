/*
 * Shows the user's sub-accounts fetched from the server and lets the user switch to one, create a
 * new one up to a server-given limit, or log out. onCreateView builds the list and its footer
 * views, then starts loadAccounts, whose callback fills the shared accounts list through the
 * adapter and sets the EmptyView state. createSubAccount appends to the same list and removes the
 * create footer once the limit is reached. Item clicks and the logout button open confirmation
 * dialogs. Confirming either stores the chosen sub id on userInfo and finishes all activities, or
 * hands off to the SDK's changeAccount.
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenvono.http.ParamsBuilder;
import com.zenvono.device.PhoneUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SdkConfig;
import com.zenvono.pay.adapter.SubAccountAdapter;
import com.zenvono.pay.callback.ConfirmListener;
import com.zenvono.pay.dialog.AgreementDialog;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.entity.ThirdPartyAccount;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SonAccountActivity extends BaseActivity implements AdapterView.OnItemClickListener, EmptyView.NetErrorClickListener {

    private ListView listView;
    /**
     * The same list instance is given to the adapter. The code reads accounts.size() right after
     * adapter.addAccount, so the counts depend on the adapter holding this list.
     */
    private List<ThirdPartyAccount> accounts;
    private EmptyView emptyView;
    private SubAccountAdapter adapter;
    private LinearLayout footerView;
    private Button createButton;
    private Button logoutButton;
    private ImageView footerImage;
    /**
     * Package name checked with PhoneUtil.isPackageInstalled; when it is absent, footerImage is
     * added to the list, and clicking it opens the download URL.
     */
    private final String gamePackage = "com.game.alarm";
    /**
     * Read once from the SDK singleton when the activity is created. onItemClick compares against
     * it, and the switch dialog writes the chosen sub id into it.
     */
    UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();

    @Override
    public String getSyvotorTitle() {
        return ZenvoNoPaySDK.getString("syvotor_change_account");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainerBackgroundWhite();
    }

    @Override
    public View onCreateView() {
        View v = getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "activity_son_account"), null);
        listView = (ListView) v.findViewById(ResourceUtil.getId(this, "syvotor_list"));
        emptyView = (EmptyView) v.findViewById(ResourceUtil.getId(this, "empty"));
        emptyView.setEmptyText(ZenvoNoPaySDK.getString("af_sub_id"));
        emptyView.setNetErrorListener(this);
        accounts = new ArrayList<>();
        adapter = new SubAccountAdapter(this, accounts);
        listView.setAdapter(adapter);
        // Inflated against listView with attachToRoot false, so it gets list layout params without
        // being attached; loadAccounts decides later whether to add it.
        footerView = (LinearLayout) getLayoutInflater().inflate(ResourceUtil.getLayoutId(this, "item_son_account_footer"), listView, false);
        createButton = (Button) footerView.findViewById(ResourceUtil.getId(this, "btn_create_son_account"));
        logoutButton = (Button) findViewByName(v, "btn_logout_traffic");
        createButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        footerImage = (ImageView) getLayoutInflater().inflate(
                ResourceUtil.getLayoutId(this, "footer_son_account"), listView, false);
        // Clicks on the image reach onMyClick together with the two buttons.
        footerImage.setOnClickListener(this);

        // The request starts before the view is returned, so the callback can already find
        // listView, adapter and emptyView set.
        loadAccounts();
        return v;
    }

    @Override
    protected void initViews() {

    }

    /**
     * 加载账户列表
     */
    protected void loadAccounts() {
        ParamsBuilder params = ParamsBuilder.newBuilder(ApiClient.signer).build();
        ServerApi.userSubList(params, null, new ResponseCallback(this) {
            @Override
            public void onSuccess(int code, String message) {
                if (code == 1) {
                    try {
                        JSONObject data = new JSONObject(message);
                        // The limit is stored in SdkConfig and read again in createSubAccount to
                        // decide when to drop the create footer.
                        SdkConfig.setAllowSubNum(data.getInt("allow_num"));
                        JSONArray array = data.getJSONArray("data");
                        // An empty array leads to state 3. A missing or non-array "data" throws
                        // JSONException, which is handled below.
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                ThirdPartyAccount account = ThirdPartyAccount.parse(array.getJSONObject(i));
                                // Entries that parse to null are skipped, so accounts can end up
                                // shorter than the array.
                                if (account != null) {
                                    adapter.addAccount(account);
                                }
                            }

                            // Example: allow_num 3 with two parsed accounts gives 2 < 3, so the
                            // create footer is added; the false argument makes it non-selectable.
                            // With three accounts, no footer is added.
                            if (accounts.size() < SdkConfig.getAllowSubNum()) {
                                listView.addFooterView(footerView, null, false);
                            }
                            if (!PhoneUtil.isPackageInstalled(getActivity(), gamePackage)) {
                                listView.addFooterView(footerImage);
                            }

                            adapter.notifyDataSetChanged();
                            // State codes as used here: 0 when a request starts, 1 on failure or a
                            // non-1 code, 2 when accounts are shown, 3 when the list is empty.
                            emptyView.changeEmptyViewState(2);
                        } else {
                            //无账号
                            emptyView.changeEmptyViewState(3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse errors go through onFailure, so the view shows the same state 1 as
                        // a network failure.
                        onFailure(code, "Json" + ZenvoNoPaySDK.getString("af_parse_exception"));
                    }
                } else {
                    emptyView.changeEmptyViewState(1);
                }
            }

            @Override
            public void onStart() {
                emptyView.changeEmptyViewState(0);
            }

            @Override
            public void onFailure(int code, String message) {
                emptyView.changeEmptyViewState(1);
            }
        });
    }


    @Override
    protected void onMyClick(View v) {
        // Views are matched by identity against the three stored fields; any other view does
        // nothing.
        if (v == createButton) {
            createSubAccount();
        } else if (v == logoutButton) {
            showLogoutDialog();
        } else if (v == footerImage) {
            CommonUtil.openBrowser(this, SdkConfig.getAfDownloadUrl());
        }
    }

    @Override
    public void onNetErrorClick(View v) {
        // Sets the loading state at once, before the request's own onStart does the same.
        emptyView.changeEmptyViewState(0);
        loadAccounts();
    }

    /**
     * 新建账户
     */
    private void createSubAccount() {
        ParamsBuilder params = ParamsBuilder.newBuilder(ApiClient.signer).build();
        // No progress UI is shown for this request; errors are only reported by toast.
        ServerApi.newUserSub(params, null, new ResponseCallback(this) {
            @Override
            public void onSuccess(int code, String message) {
                if (code == 1) {
                    try {
                        ThirdPartyAccount account = ThirdPartyAccount.parse(new JSONObject(message));
                        if (account != null) {
                            adapter.addAccount(account);
                            adapter.notifyDataSetChanged();
                            // Example: with a limit of 3, when the count goes from 2 to 3, the
                            // create footer is removed so no further accounts can be requested.
                            if (accounts.size() == SdkConfig.getAllowSubNum()) {
                                listView.removeFooterView(footerView);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Here onFailure shows the parse message as a toast rather than changing
                        // the EmptyView.
                        onFailure(code, "Json" + ZenvoNoPaySDK.getString("af_parse_exception"));
                    }
                } else {
                    showShortToast(message);
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int code, String message) {
                showShortToast(message);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the last account belong to footers, such as the selectable download
        // image, and are ignored here.
        if (position <= accounts.size() - 1) {
            final ThirdPartyAccount account = adapter.getAccount(position);
            // No switch is offered for the account whose name matches the current sub nickname, or
            // for an account with status 1.
            if (account.getName().equals(userInfo.getSub_nickname()) || account.getStatus() == 1) {
                return;
            }

            showChangeAccountDialog(account.getId());
        }
    }


    /**
     * 切换用户弹框
     */
    public void showChangeAccountDialog(final String subId) {
        final AgreementDialog dialog = new AgreementDialog(getActivity(), null, ZenvoNoPaySDK.getString("af_no"),
                ZenvoNoPaySDK.getString("af_yes"));
        dialog.setMessage(getString("son_account_change_hint"));
        dialog.setOnConfirmListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                // The chosen id is stored on the shared UserInfo before all activities are
                // finished. Then the SDK listener, if one is set, is told that the user changed.
                userInfo.setSwitchSubId(subId);
                finishAll();
                if (ZenvoNoPaySDK.getInstance().getSdkListener() != null) {
                    ZenvoNoPaySDK.getInstance().getSdkListener().onChangeUser();
                }

            }
        });
        // The dialog is shown only while activityIsAvailable reports true; otherwise it is built
        // but never displayed.
        if (getActivity().activityIsAvailable()) {
            dialog.show();
        }
    }

    public void showLogoutDialog() {
        final AgreementDialog dialog = new AgreementDialog(getActivity(), null,
                ZenvoNoPaySDK.getString("af_cancel"),
                ZenvoNoPaySDK.getString("af_affirm"));
        dialog.setMessage(getString("son_account_exit"));
        dialog.setOnConfirmListener(new ConfirmListener() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                dialog.dismiss();
                // Logging out is delegated to the SDK's changeAccount, with this activity as the
                // context.
                ZenvoNoPaySDK.getInstance().changeAccount(SonAccountActivity.this.getActivity());
            }
        });
        if (getActivity().activityIsAvailable()) {
            dialog.show();
        }
    }


}
