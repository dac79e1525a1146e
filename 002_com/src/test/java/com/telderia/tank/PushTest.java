package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zenlanex.push.manager.PushManager;
import com.zenlanex.push.service.UDPOnlineService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import stubs.server.PushServer;

/** Lua's push set-up, the push server's message as a notification, and its click. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void theServersMessageIsShownAndItsClickRelaunchesTheGame() throws Exception {
        PushServer.start();
        System.setProperty("robolectric.bindRealServices", "true");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the SDK's permission screen, on its first init only
        Main.startPush("{\"svrAddr\":\"127.0.0.1\",\"svrPort\":" + PushServer.PORT + ",\"signKey\":\"" + PushServer.SIGN_KEY + "\"}");
        Main.resetPush("{\"uuid\":\"dev-7\",\"serverid\":\"3\",\"lordid\":\"1001\"}");

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        for (int i = 0; i < 200 && shown.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            shown = shadowOf(manager).getAllNotifications();
        }
        assertEquals(1, shown.size());
        assertEquals("推送注册成功", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(shadowOf(manager).getNotification(1001));

        shown.get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent relaunch = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Main.class.getName(), relaunch.getComponent().getClassName());
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aDestroyedServiceStopsItsClient() throws Exception {
        PushManager.getInstance().setupServer("127.0.0.1", PushServer.PORT, PushServer.SIGN_KEY);
        Set<Thread> before = pushThreads();
        ServiceController<UDPOnlineService> service = Robolectric.buildService(UDPOnlineService.class).create();
        Set<Thread> started = pushThreads();
        started.removeAll(before);
        assertEquals(1, started.size());

        service.destroy();
        Thread client = started.iterator().next();
        client.join(5000);
        assertFalse(client.isAlive());
    }

    private static Set<Thread> pushThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("push-udp".equals(thread.getName()) && thread.isAlive()) threads.add(thread);
        }
        return threads;
    }
}
