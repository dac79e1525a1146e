package com.telderia.tank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.zenlanex.push.manager.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.StubServer;

/** The game's start, Lua's app-info calls, the APK update, TalkingData, the back key and the exit. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private Printed printed;
    private ActivityController<Main> main;

    @Before
    public void start() {
        StubServer.start();
        printed = new Printed();
        main = Robolectric.buildActivity(Main.class).setup();
        shadowOf(main.get()).clearNextStartedActivities(); // the SDK's permission screen, on its first init only
    }

    @After
    public void stop() {
        printed.close();
    }

    @Test
    public void startInitialisesTheSdkTalkingDataAndPush() throws Exception {
        assertEquals(main.get(), Main.s_instance);
        for (int i = 0; i < 100 && SDKHelper.childPlat == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("zenvono", SDKHelper.childPlat);
        assertTrue(printed.text().contains("event TalkingData init YOUR_TALKINGDATA_APP_ID zendanix_client"));
        assertEquals(main.get(), PushManager.getInstance().getAppContext());
    }

    @Test
    public void appInfoUuidNoticeAndQqGroupReachLua() throws Exception {
        Main.getPackageInfo(4);
        SDKHelper.getAppVersion(5);
        SDKHelper.getType(6);
        Main.getUUID(7);
        Main.getUUID(8);
        String text = printed.text();
        assertTrue(text.contains("event lua function 4 com.mrqx.mrqx.zendanix|1\n"));
        assertTrue(text.contains("event lua function 5 1.0.0\n"));
        assertTrue(text.contains("event lua function 6 zendanix_client\n"));
        String uuid = text.split("event lua function 7 ")[1].split("\n")[0];
        assertTrue(text.contains("event lua function 8 " + uuid + "\n"));

        Main.showNotice("http://127.0.0.1:18080/notice");
        assertEquals("http://127.0.0.1:18080/notice", shadowOf(main.get()).getNextStartedActivity().getDataString());
        Main.joinQQGroup("mqqopensdkapi://bizAgent/qm/qr?url=", "k123", 9);
        assertTrue(printed.text().contains("event lua function 9 true"));
        assertEquals("mqqopensdkapi://bizAgent/qm/qr?url=k123", shadowOf(main.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        Main.updateApk(StubServer.URL + "/download/tank.apk?size=300000");
        for (int i = 0; i < 100 && !printed.text().contains("event lua function 2 100\n"); i++) {
            Thread.sleep(100);
            Main.getProgress(2);
        }
        Main.getApkSize(3);
        assertTrue(printed.text().contains("event lua function 3 300000"));
        Application app = RuntimeEnvironment.getApplication();
        Intent installer = null;
        for (int i = 0; i < 50 && installer == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            installer = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(installer);
        assertEquals("application/vnd.android.package-archive", installer.getType());
    }

    @Test
    public void aFailedUpdateDownloadReachesLuaAsProgressMinusOne() throws Exception {
        Main.updateApk(StubServer.URL + "/download/tank.apk");
        for (int i = 0; i < 50 && !printed.text().contains("event lua function 2 -1\n"); i++) {
            Thread.sleep(100);
            Main.getProgress(2);
        }
        assertTrue(printed.text().contains("event lua function 2 -1\n"));
    }

    @Test
    public void talkingDataReportsReachTheService() throws Exception {
        TKGame.setAccount("{\"account\":\"u1\",\"area\":\"s3\"}");
        TKGame.setLevel("{\"level\":12}");
        TKGame.onEvent("{\"event\":\"shop\",\"map\":\"{\\\"tab\\\":\\\"gems\\\"}\"}");
        TKGame.onBegin("{\"stage\":\"1-1\"}");
        TKGame.onFailed("{\"stage\":\"1-1\",\"failInfo\":\"boss\"}");
        String text = printed.text();
        assertTrue(text.contains("event TalkingData setGameServer u1 s3"));
        assertTrue(text.contains("event TalkingData setLevel u1 12"));
        assertTrue(text.contains("event TalkingData onEvent shop {tab=gems}"));
        assertTrue(text.contains("event TalkingData onFailed 1-1 boss"));
    }

    @Test
    public void aRewardReportsOnlyItsOwnCoins() throws Exception {
        TKGame.onReward("{\"amount\":20,\"origin\":\"quest\"}");
        String text = printed.text();
        assertTrue(text.contains("event TalkingData onReward 20.0 quest"));
        assertFalse(text.contains("onReward 5.0"));
    }

    @Test
    public void backKeyAsksLuaAndTheSdkExitEndsTheGame() throws Exception {
        main.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(printed.waitFor("event lua global clickReturn success"));

        // the SDK asks to log out; confirming ends the game by finishing Main: its onDestroy, which calls
        // System.exit, is left to the system, not run here
        Main.onSDKExit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.app.Dialog logout = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        logout.findViewById(main.get().getResources().getIdentifier("btn_dialog_second", "id", main.get().getPackageName()))
                .performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(main.get().isFinishing());
    }
}
