package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import mobi.zendanix.sdk.csdk.pay.PayPageActivity;
import mobi.zendanix.sdk.csdk.pay.SdkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.ChannelRoutes;
import stubs.server.StubServer;

/** Lua's pay: the order id, the route that the channel server's package check decides, the result to Lua. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String PACKET_ID = "101001";
    private static final String ORDER = "{\"uid\":\"1001\",\"serverid\":\"3\",\"rechargeId\":\"r1\",\"notifyUrl\":\"n\","
            + "\"amount\":\"6\",\"coin\":\"60\",\"iapId\":\"gems60\",\"currencyType\":\"CNY\",\"paymentType\":\"zenvono\","
            + "\"productName\":\"60 gems\",\"goodsCount\":\"1\",\"productId\":\"p60\"}";
    private Printed printed;
    private Main main;

    @Before
    public void start() {
        StubServer.start();
        printed = new Printed();
        main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the SDK's permission screen, on its first init only
    }

    @After
    public void stop() {
        ChannelRoutes.setPayMode(PACKET_ID, 1);
        printed.close();
    }

    private ShadowActivity.IntentForResult payScreen() throws InterruptedException {
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(main).getNextStartedActivityForResult();
            Thread.sleep(50);
        }
        return started;
    }

    @Test
    public void payPageModeOpensThePayPageWithTheOrderAndLuaHearsTheResult() throws Exception {
        ChannelRoutes.setPayMode(PACKET_ID, 2);
        long before = System.currentTimeMillis();
        SDKHelper.pay(ORDER, 8);
        ShadowActivity.IntentForResult page = payScreen();
        assertNotNull(page);
        assertEquals(PayPageActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(SdkUtils.REQUEST_PAY, page.requestCode);
        String data = page.intent.getStringExtra(SdkUtils.EXTRA_DATA);
        String orderId = data.split("cp_order_id=")[1].split("&")[0];
        assertTrue(orderId, orderId.matches("3_1001_\\d+"));
        assertTrue(Long.parseLong(orderId.substring(7)) >= before);
        assertTrue(data.contains("total_fee=6&") && data.contains("packet_id=101001&") && data.contains("payway=golden&"));
        assertTrue(printed.text().contains("event TalkingData onChargeRequest " + orderId + " gems60 6.0 CNY 60.0 zenvono"));

        shadowOf(main).receiveResult(page.intent, SdkUtils.RESULT_PAY,
                new Intent().putExtra(SdkUtils.EXTRA_PAY_RESULT, "cancel"));
        assertTrue(printed.waitFor("event lua function 8 cancel"));
    }

    @Test
    public void channelModePaysThroughTheSdk() throws Exception {
        SDKHelper.pay(ORDER, 9);
        ShadowActivity.IntentForResult started = payScreen();
        Intent next = started != null ? started.intent : shadowOf(main).getNextStartedActivity();
        if (next != null) {
            assertNotEquals(PayPageActivity.class.getName(), next.getComponent().getClassName());
        }
        assertTrue(printed.text().contains("event TalkingData onChargeRequest 3_1001_"));
    }
}
