package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The demo's jobs, each through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private static View view(MainActivity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void startShowsTheButtonsAndInitSuccess() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        for (String id : new String[] {"login", "logout", "pay", "commit_role_info", "show_splash", "switch_account"}) {
            assertNotNull(id, view(activity, id));
        }
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }
}
