package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.TextView;

import com.belvenor.jqgamesdk.common.JqGame;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.GamePayActivity;
import com.zenvono.pay.activity.LoginOneKeyActivity;
import com.zenvono.pay.activity.RegisterActivity;
import com.zenvono.pay.entity.OrderInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.server.StubServer;

/** The demo's jobs, each through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static int players;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void start() throws Exception {
        // the SDK and its account store are singletons: each test starts logged out, with no remembered account
        java.lang.reflect.Field store = com.zenvono.pay.db.UserDbHelper.class.getDeclaredField("instance");
        store.setAccessible(true);
        store.set(null, null);
        java.lang.reflect.Field user = ZenvoNoPaySDK.class.getDeclaredField("userInfo");
        user.setAccessible(true);
        user.set(ZenvoNoPaySDK.getInstance(), null);
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The login button, the SDK's screens with a new account, and the fusion login. */
    private void logIn() throws Exception {
        view(main, "login").performClick();
        assertEquals(LoginOneKeyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Activity register = Robolectric.buildActivity(RegisterActivity.class, new Intent(main, RegisterActivity.class)).setup().get();
        ((TextView) view(register, "et_name")).setText("demo" + (++players) + "x" + System.nanoTime() % 100000);
        ((TextView) view(register, "et_pwd")).setText("secret123");
        view(register, "btn_register").performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ((TextView) view(main, "login_info_tv")).getText().toString().contains("uid="));
    }

    @Test
    public void startShowsTheButtonsAndInitSuccess() {
        for (String id : new String[] {"login", "logout", "pay", "commit_role_info", "show_splash", "switch_account"}) {
            assertNotNull(id, view(main, id));
        }
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        int toasts = ShadowToast.shownToastCount();
        view(main, "show_splash").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginShowsTheFusionUidAndToken() throws Exception {
        logIn();
        String token = ((TextView) view(main, "current_token_tv")).getText().toString().substring("CurrentToken:".length());
        assertTrue(((TextView) view(main, "login_info_tv")).getText().toString().matches("LoginInfo:LoginInfo\\{uid='1\\d+', token='" + token + "'}"));
        assertTrue(ZenvoNoPaySDK.getInstance().isLogin());
    }

    @Test
    public void roleReportThenSwitchAccount() throws Exception {
        logIn();
        view(main, "commit_role_info").performClick();
        await(() -> ZenvoNoPaySDK.getInstance().getUserInfo().getRole() != null);
        assertEquals("KC-1", ZenvoNoPaySDK.getInstance().getUserInfo().getRole().zoneId);
        assertEquals(100, ZenvoNoPaySDK.getInstance().getUserInfo().getRole().level);
        final boolean[] switched = new boolean[1];
        JqGame.setSwitchAccountListener(() -> switched[0] = true);
        view(main, "switch_account").performClick();
        assertTrue(switched[0]);
        assertFalse(ZenvoNoPaySDK.getInstance().isLogin());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logoutMarksTheAccountOfflineAndTheAppGoesOn() throws Exception {
        logIn();
        view(main, "logout").performClick();
        assertFalse(ZenvoNoPaySDK.getInstance().isLogin());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void payPlacesTheFusionOrderAndOpensTheSdksPayScreen() throws Exception {
        logIn();
        view(main, "commit_role_info").performClick();
        await(() -> ZenvoNoPaySDK.getInstance().getUserInfo().getRole() != null);
        view(main, "pay").performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(GamePayActivity.class.getName(), pay.getComponent().getClassName());
        OrderInfo order = pay.getParcelableExtra("orderInfo");
        assertTrue(order.getOrderId(), order.getOrderId().startsWith("JQ"));
        assertEquals("0.01", order.getPayAmount());
        assertEquals("元宝元宝", order.getGoodsDesc());
    }

    @Test
    public void theLifecycleReachesTheSdkWhichHidesAndShowsTheFloatBall() throws Exception {
        logIn();
        view(main, "login").performClick(); // the remembered account's token login shows the float ball
        await(() -> ZenvoNoPaySDK.isAdd);
        controller.pause();
        assertFalse(ZenvoNoPaySDK.isAdd);
        controller.resume();
        assertTrue(ZenvoNoPaySDK.isAdd);
        controller.pause().stop().destroy();
        assertFalse(ZenvoNoPaySDK.isAdd);
    }

    @Test
    public void backAsksAndItsConfirmEndsTheApp() throws Exception {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(main.getResources().getIdentifier("btn_dialog_first", "id", main.getPackageName())).performClick();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(main.getResources().getIdentifier("btn_dialog_second", "id", main.getPackageName())).performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
