package com.zenvono.analyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AnalyzeRoutes;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DataFocusTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void off() {
        DataFocus.initialized = false;
        DataFocus.eventQueue.clear();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean got(String action, String point, String orderId) {
        return AnalyzeRoutes.received().stream().anyMatch(e -> e.action.equals(action)
                && e.buriedPoint.equals(point) && e.orderId.equals(orderId));
    }

    @Test
    public void buriedPointAndPaymentReachTheCollector() throws Exception {
        DataFocus.buriedPoint("early_point");
        DataFocus.init(RuntimeEnvironment.getApplication(), "app-1", "retailer", "1");
        await(() -> DataFocus.initialized);
        await(() -> got("up/active", "", ""));

        DataFocus.buriedPoint("nickname_page_save");
        DataFocus.buriedPoint(null);
        DataFocus.payment("6.00", "AliPay", "CNY", "order-42");
        // other tests' screens send nickname_page_save too, so the wait is for this app's own
        await(() -> AnalyzeRoutes.received().stream().anyMatch(e -> e.action.equals("buriedpoint/event")
                && e.buriedPoint.equals("nickname_page_save") && e.appKey.equals("app-1")) && got("up/payment", "", "order-42"));
        assertTrue(AnalyzeRoutes.received().stream().noneMatch(e -> e.buriedPoint.equals("early_point")));
        // the SDK's screens of other tests report their own points to the same collector, under the game's app id
        assertEquals(1, AnalyzeRoutes.received().stream()
                .filter(e -> e.action.equals("buriedpoint/event") && e.appKey.equals("app-1")).count());
    }

    @Test
    public void onlineEventsGoAsOneBatchAtTheCapAndTheQueueEmpties() throws Exception {
        DataFocus.init(RuntimeEnvironment.getApplication(), "app-2", "retailer", "1");
        await(() -> DataFocus.initialized);
        int cap = DataFocus.eventQueueCap;
        // the app-list upload after init shares the queue
        while (DataFocus.eventQueue.size() < cap - 1) {
            DataFocus.sendOnlineEvent(1, 1);
        }
        assertTrue(AnalyzeRoutes.received().stream().noneMatch(e -> e.action.equals("up/online")));
        DataFocus.sendOnlineEvent(cap, cap);
        await(() -> DataFocus.eventQueue.isEmpty());
        assertEquals(cap, AnalyzeRoutes.received().stream().filter(e -> e.action.equals("up/online")).count());
    }
}
