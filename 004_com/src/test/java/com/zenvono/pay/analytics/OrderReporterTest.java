package com.zenvono.pay.analytics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.wequick.small.Small;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.AnalyzeRoutes;
import stubs.server.StubServer;
import stubs.vendor.Reports;

@RunWith(RobolectricTestRunner.class)
public class OrderReporterTest {

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static boolean reported(String line) {
        return Reports.all().stream().anyMatch(r -> r.startsWith(line));
    }

    @Test
    public void loginAndPaymentReachEachSdkWithItsKeysAndNoneWithout() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Small.preSetUp(app);
        Map<String, Object> config = new HashMap<>();
        config.put("trackingIO_APPKEY", "tio-key");
        HttpUtil.dataEyeAppId = "";
        OrderReporter.readKeys(config::get);
        OrderReporter.init(app);
        await(() -> AnalyzeRoutes.received().stream().anyMatch(e -> e.action.equals("up/active")));

        UserInfo user = new UserInfo("12", "player", "token", "");
        user.setOpenId("open-1");
        user.setActionType(2);
        ZenvoNoPaySDK.getInstance().setUserInfo(user);
        OrderInfo order = new OrderInfo("game-1", "6.00", "gems", "60 gems");
        order.setGenerateOrderId("sdk-order-1");
        OrderReporter.reportAlipaySuccess(order);

        assertTrue(reported("TrackingIO init appKey=tio-key"));
        assertTrue(reported("TrackingIO login 12_open-1"));
        assertTrue(reported("TrackingIO payment sdk-order-1 AliPay amount=6.0"));
        await(() -> AnalyzeRoutes.received().stream().anyMatch(e -> e.orderId.equals("sdk-order-1")));
        assertFalse(reported("DataEye"));
        assertFalse(reported("TeaAgent"));
        assertFalse(reported("GDTAction"));
    }
}
