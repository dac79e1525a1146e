/*
 * Puts a server-side package check in front of ZenvoNo payments. pay asks the check endpoint, then
 * either falls through to BaseGameMethod's payment when mode is 1, or opens a separate pay page
 * with the order parameters and starts a "csdk_golden" order through IntegrateManager.
 * onActivityResult routes that page's result back to payListener and passes everything else to
 * BaseGameMethod.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.sdk.csdk.pay.ApiRequest;
import mobi.zendanix.sdk.csdk.pay.PackageCheckCallback;
import mobi.zendanix.sdk.csdk.pay.SdkUtils;
import mobi.zendanix.sdk.csdk.pay.model.PackageCheckResult;
import mobi.zendanix.integrate.manager.IntegrateManager;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.ParamBuilder;

public class CsdkGameMethod extends BaseGameMethod {
    public static final String CHECK_PACKAGE = "http://www.sdk.example/api/csdk/check_package";
    private final boolean skipPackageCheck = false;
    private String csdkVersion = "1.0.0";

    protected CsdkGameMethod(Context context) {
        super(context);
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {
        // The check sends the game, packet, logged-in account, channel label and SDK version; the
        // payment starts only inside the callback, so pay returns before any payment begins.
        ApiRequest.checkPackage(activity, CHECK_PACKAGE,
                Constants.ZENDANIX_GAME_ID, Constants.ZENDANIX_PACKET_ID,
                getLoginAccount(), getInnerChannelLabel(),
                getZendanixVersion(), new PackageCheckCallback() {
                    @Override
                    public void onResult(PackageCheckResult result) {
                        // Only mode 1 keeps the ZenvoNo flow; any other mode, such as 0 or 2, goes
                        // to the separate pay page.
                        if (result.getMode() == 1) { // 原版支付方式
                            payWithoutCheck(activity, payInfo);
                        } else { // 打开自有的支付页面
                            reportPayment(activity, payInfo, result);
                        }
                    }
                });
    }

    protected void payWithoutCheck(Activity activity, PayInfo payInfo) {
        // Goes to BaseGameMethod.pay, which stamps appId on payInfo before the shared flow runs.
        super.pay(activity, payInfo);
    }

    protected void reportPayment(Activity activity, PayInfo payInfo,
                                 PackageCheckResult result) {
        String coinName = payInfo.getCoinName();
        int totalFee = payInfo.getTotalFee();
        String cpOrderId = payInfo.getCpOrderId();
        int ratio = payInfo.getRatio();
        int gameServerId = payInfo.getGameServerId();

        String data = "";
        data += ParamBuilder.param("device_id", Constants.DEVICE_ID);
        // packet_id and package_id both carry the same packet constant, just as user_id and
        // login_account below both carry the login account.
        data += ParamBuilder.param("packet_id",
                String.valueOf(Constants.ZENDANIX_PACKET_ID));
        data += ParamBuilder.param("package_id",
                String.valueOf(Constants.ZENDANIX_PACKET_ID));
        data += ParamBuilder.param("payway", result.getPayway());
        data += ParamBuilder.param("game_id",
                String.valueOf(Constants.ZENDANIX_GAME_ID));
        data += ParamBuilder.param("game_server_id",
                String.valueOf(gameServerId));
        data += ParamBuilder.param("cp_order_id", cpOrderId);
        data += ParamBuilder.param("user_id", getLoginAccount());
        data += ParamBuilder.param("login_account", getLoginAccount());
        data += ParamBuilder.param("total_fee", String.valueOf(totalFee));
        data += ParamBuilder.param("ratio", String.valueOf(ratio));
        data += ParamBuilder.param("coin_name", coinName);
        data += ParamBuilder.param("sdk_version", getZendanixVersion());
        data += ParamBuilder.param("app_version",
                Constants.APP_VERSION_NAME);
        data += ParamBuilder.param("channel_version",
                Constants.CHANNEL_SDK_VERSION);
        data += ParamBuilder.param("channel_label", getInnerChannelLabel());
        data += ParamBuilder.param("platform", "1");
        DeviceInfo info = getDeviceInfo(activity);
        // A null DeviceInfo sends an empty imei instead of failing.
        data += ParamBuilder.param("imei", (info == null) ? "" : info.getImei());

        // The last character of the joined string is cut off before the page opens, so whatever
        // the final param call appended at its end is not sent.
        SdkUtils.openPayPage(activity, data.substring(0, data.length() - 1),
                result.getPayUrl());

        // The pay page is already open at this point; if recording or starting the order throws,
        // the error is only printed, the page stays open and the caller is not told.
        try {
            IntegrateManager.getInstance()
                    .getGameOrder()
                    .setLoginAccount(getLoginAccount());
            IntegrateManager.getInstance().getGameOrder()
                    .setRoleInfo(payInfo.getRoleInfo());
            IntegrateManager.getInstance().getGameOrder()
                    .setPayChannel("csdk_golden");
            IntegrateManager.getInstance().startPay(activity,
                    IntegrateManager.getInstance().getGameOrder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(final Activity activity, final int requestCode,
                                 final int resultCode, final Intent data) {
        // Only this exact request and result code pair is handled here; with null data the result
        // is dropped and not forwarded, and any other pair goes to BaseGameMethod.
        if (requestCode == 910
                && resultCode == 512) {
            if (data != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread, so any payListener callbacks that SdkUtils
                        // makes from here run on it.
                        SdkUtils.handleActivityResult(payListener,
                                requestCode, resultCode, data);
                    }
                });

            }
        } else {
            super.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
