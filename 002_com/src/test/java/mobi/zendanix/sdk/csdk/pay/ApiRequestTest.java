package mobi.zendanix.sdk.csdk.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.sdk.csdk.pay.model.PackageCheckResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ChannelRoutes;
import stubs.server.StubServer;

/** The channel server's package check decides how a package pays; the pay page's result reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {

    private PackageCheckResult check(Activity activity, String packetId) throws InterruptedException {
        final List<PackageCheckResult> results = new ArrayList<>();
        ApiRequest.checkPackage(activity, "http://www.sdk.example/api/csdk/check_package", "101", packetId, "u1",
                "zenvono", "1.0.0", new PackageCheckCallback() {
                    @Override
                    public void onResult(PackageCheckResult result) {
                        results.add(result);
                    }
                });
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(0);
    }

    @Test
    public void theServerDecidesTheRouteAndAnUnreachableServerLeavesTheChannelsPay() throws Exception {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Constants.ZENDANIX_SERVER = StubServer.URL;
        ChannelRoutes.setPayMode("7001", 2);
        PackageCheckResult page = check(activity, "7001");
        assertEquals(2, page.getMode());
        assertEquals(StubServer.URL + "/api/csdk/pay_page", page.getPayUrl());
        assertEquals(1, check(activity, "7002").getMode());
        assertEquals(1, check(activity, "").getMode());

        Constants.ZENDANIX_SERVER = "http://127.0.0.1:1";
        assertEquals(1, check(activity, "7001").getMode());
    }

    @Test
    public void thePayPagesResultReachesTheListener() {
        final List<String> heard = new ArrayList<>();
        GameSDKPaymentListener listener = new GameSDKPaymentListener() {
            public void onPaySuccess() { heard.add("success"); }
            public void onPayFailed(int statusCode, String msg) { heard.add("failed " + msg); }
            public void onPayCancel() { heard.add("cancel"); }
            public void onPayFinished(int statusCode, String msg) { heard.add("finished"); }
        };
        for (String result : new String[] {"success", "cancel", "declined"}) {
            SdkUtils.handleActivityResult(listener, SdkUtils.REQUEST_PAY, SdkUtils.RESULT_PAY,
                    new Intent().putExtra(SdkUtils.EXTRA_PAY_RESULT, result));
        }
        SdkUtils.handleActivityResult(listener, SdkUtils.REQUEST_PAY, Activity.RESULT_CANCELED, new Intent());
        assertEquals("[success, cancel, failed declined]", heard.toString());
    }
}
