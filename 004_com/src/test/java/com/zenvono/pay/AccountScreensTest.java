package com.zenvono.pay;

import static com.zenvono.pay.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenvono.http.Callback;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.activity.AccountUnsafeActivity;
import com.zenvono.pay.activity.BoundPhoneActivity;
import com.zenvono.pay.activity.FindPwdChoiceActivity;
import com.zenvono.pay.activity.ForgetPWDActivity;
import com.zenvono.pay.activity.LoginRecordActivity;
import com.zenvono.pay.activity.LoginUseTokenActivity;
import com.zenvono.pay.activity.RealNameActivity;
import com.zenvono.pay.activity.RevisePasswordActivity;
import com.zenvono.pay.activity.SetNickNameActivity;
import com.zenvono.pay.activity.SonAccountActivity;
import com.zenvono.pay.dialog.RealNameVerifyDialog;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ServerApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/** The account and security screens, opened over a game that has logged in through the SDK. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private Activity game;
    private UserInfo user;
    private String realName;
    private final java.util.List<String> heard = new java.util.ArrayList<>();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void logIn() throws Exception {
        game = TestGame.start();
        ZenvoNoSDK.sdkInit(game, new ZenvoNoSDKListener() {
            public void onInitSuccess() { }
            public void onInitFailure(String msg) { }
            public void onLoginSuccess(String openId, String token) { heard.add("login " + openId); }
            public void onLoginFailure(String msg) { }
            public void onLoginCancel() { }
            public void onChangeUser() { heard.add("changeUser"); }
            public void onLogout() { }
            public void onPreventWallowQuery(String msg) { }
            public void onRealNameRegister(String msg) { realName = msg; }
            public void onPaySuccess(String orderId) { }
            public void onPayFailure(String orderId) { }
            public void onPayCancel() { }
            public void onPayUnderway(String orderId) { }
        });
        await(() -> ServerApi.getPreInitUrl() != null);
        user = TestGame.rememberedAccount(game, "acct" + System.nanoTime() % 1000000, 1);
        ZenvoNoSDK.Login(game);
        await(() -> ZenvoNoPaySDK.getInstance().isLogin());
    }

    /** The float ball goes with this test's game, so that the next test's game gets its own. */
    @After
    public void removeFloatBall() {
        FloatBallManager.getInstance().remove(game);
        FloatBallManager.getInstance().release();
    }

    /** A request made straight to the server, its raw answer. */
    private static String call(java.util.function.Consumer<Callback<String>> request) throws InterruptedException {
        final String[] answer = new String[1];
        request.accept(new Callback<String>() {
            public void onSuccess(String result) { answer[0] = result; }
            public void onFailure(int code, String message) { answer[0] = "failure " + code; }
        });
        await(() -> answer[0] != null);
        return answer[0];
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void type(Activity screen, String id, String text) {
        ((TextView) screen.findViewById(ZenvoNoPaySDK.getViewId(id))).setText(text);
    }

    private static void click(Activity screen, String id) {
        screen.findViewById(ZenvoNoPaySDK.getViewId(id)).performClick();
    }

    /** Asks for the code, then sends the bind with it; the SMS stand-in's code is the phone's last six digits. */
    private BoundPhoneActivity bind(String phone, String code) throws InterruptedException {
        BoundPhoneActivity screen = open(BoundPhoneActivity.class,
                new Intent().putExtra("title", ZenvoNoPaySDK.getString("bind_phone")));
        type(screen, "et_phone", phone);
        click(screen, "syvotor_btn_getcode");
        await(() -> !screen.findViewById(ZenvoNoPaySDK.getViewId("syvotor_btn_getcode")).isEnabled());
        type(screen, "et_code", code);
        click(screen, "syvotor_bound_phone_boundbtn");
        return screen;
    }

    @Test
    public void bindPhoneTakesOnlyTheSentCodeAndUnbindHandsBackItsResult() throws Exception {
        BoundPhoneActivity screen = bind("13900000011", "000000");
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "et_code", "000011");
        click(screen, "syvotor_bound_phone_boundbtn");
        await(screen::isFinishing);
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("13900000011", ZenvoNoPaySDK.getInstance().getUserInfo().getMobile());

        BoundPhoneActivity unbind = open(BoundPhoneActivity.class,
                new Intent().putExtra("title", ZenvoNoPaySDK.getString("unbind_phone")));
        click(unbind, "syvotor_btn_getcode");
        await(() -> !unbind.findViewById(ZenvoNoPaySDK.getViewId("syvotor_btn_getcode")).isEnabled());
        type(unbind, "et_code", "000011");
        click(unbind, "syvotor_bound_phone_boundbtn");
        await(unbind::isFinishing);
        assertEquals(4, shadowOf(unbind).getResultCode());
        assertEquals("", ZenvoNoPaySDK.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void forgottenPasswordIsResetByPhoneCodeAndTheNewOneLogsIn() throws Exception {
        BoundPhoneActivity bound = bind("13900000022", "000022");
        await(bound::isFinishing);
        ForgetPWDActivity screen = open(ForgetPWDActivity.class, new Intent());
        type(screen, "et_phone", "13900000022");
        click(screen, "syvotor_btn_getcode");
        await(() -> !screen.findViewById(ZenvoNoPaySDK.getViewId("syvotor_btn_getcode")).isEnabled());
        type(screen, "et_code", "123456");
        click(screen, "syvotor_btn_next");
        assertEquals(ZenvoNoPaySDK.getString("need_input_correct_code"), ShadowToast.getTextOfLatestToast());
        type(screen, "et_code", "000022");
        click(screen, "syvotor_btn_next");
        type(screen, "et_pwd", "newpass1");
        type(screen, "et_again_pwd", "newpass1");
        click(screen, "syvotor_btn_confirm");
        await(screen::isFinishing);
        assertEquals(2, shadowOf(screen).getResultCode());

        String login = call(c -> ServerApi.login(ParamsBuilder.create(ApiClient.signer)
                .put("username", user.getUsername()).put("password", "newpass1").build(), null, c));
        assertEquals(1, new JSONObject(login).getInt("code"));
    }

    @Test
    public void passwordChangedByTheOldOneLogsInAndTheWrongOldOneIsRefused() throws Exception {
        RevisePasswordActivity screen = open(RevisePasswordActivity.class, new Intent());
        type(screen, "et_pwd1", "wrongpw");
        type(screen, "et_pwd2", "newpass2");
        type(screen, "et_pwd3", "newpass2");
        click(screen, "syvotor_uppass_updatebtn");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, "et_pwd1", "secret1");
        click(screen, "syvotor_uppass_updatebtn");
        await(screen::isFinishing);
        assertTrue(!ZenvoNoPaySDK.getInstance().isLogin());

        String login = call(c -> ServerApi.login(ParamsBuilder.create(ApiClient.signer)
                .put("username", user.getUsername()).put("password", "newpass2").build(), null, c));
        assertEquals(1, new JSONObject(login).getInt("code"));
    }

    @Test
    public void realNameNeedsTwoCharactersAndHandsBack21() throws Exception {
        RealNameActivity screen = open(RealNameActivity.class, new Intent());
        type(screen, "et_real_name", "张");
        type(screen, "et_id_number", "110101199001011234");
        click(screen, "btn_affirm");
        assertEquals(ZenvoNoPaySDK.getString("af_input_real_name"), ShadowToast.getTextOfLatestToast());
        type(screen, "et_real_name", "张三");
        click(screen, "btn_affirm");
        await(screen::isFinishing);
        assertEquals(21, shadowOf(screen).getResultCode());
        assertTrue(ZenvoNoPaySDK.getInstance().getUserInfo().isRealName);
    }

    @Test
    public void realNameDialogThatCannotBeSkippedReportsItsSuccessToTheGame() throws Exception {
        RealNameVerifyDialog shown = new RealNameVerifyDialog(game, false, true);
        shown.show();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(android.view.View.GONE, dialog.findViewById(ZenvoNoPaySDK.getViewId("btn_cancel")).getVisibility());
        ((TextView) dialog.findViewById(ZenvoNoPaySDK.getViewId("et_real_name"))).setText("李四");
        ((TextView) dialog.findViewById(ZenvoNoPaySDK.getViewId("et_id_number"))).setText("11010119900101123");
        dialog.findViewById(ZenvoNoPaySDK.getViewId("btn_affirm")).performClick();
        assertEquals(ZenvoNoPaySDK.getString("af_input_real_id_card"), ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(ZenvoNoPaySDK.getViewId("et_id_number"))).setText("110101199001011234");
        dialog.findViewById(ZenvoNoPaySDK.getViewId("btn_affirm")).performClick();
        await(() -> realName != null);
        assertTrue(realName.contains("\"status\":\"success\""));
    }

    @Test
    public void loginRecordsListTheAccountsLoginsByDay() throws Exception {
        LoginRecordActivity screen = open(LoginRecordActivity.class, new Intent());
        await(() -> screen.findViewById(ZenvoNoPaySDK.getViewId("tv_name")) != null);
        assertEquals("游戏 1001", ((TextView) screen.findViewById(ZenvoNoPaySDK.getViewId("tv_name"))).getText().toString());
        assertEquals("今天", ((TextView) screen.findViewById(ZenvoNoPaySDK.getViewId("tv_day"))).getText().toString());
    }

    @Test
    public void subAccountsStopAtTheAllowedNumberAndTheGameSwitchesToOne() throws Exception {
        assertEquals("小号1", ZenvoNoPaySDK.getInstance().getUserInfo().getSub_nickname());
        SonAccountActivity screen = open(SonAccountActivity.class, new Intent());
        android.widget.ListView list = screen.findViewById(ZenvoNoPaySDK.getViewId("syvotor_list"));
        for (int made = 1; made < 5; made++) {
            final int count = made;
            await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == count);
            click(screen, "btn_create_son_account");
        }
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 5);
        assertEquals(null, screen.findViewById(ZenvoNoPaySDK.getViewId("btn_create_son_account")));

        list.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(ZenvoNoPaySDK.getViewId("btn_dialog_second")).performClick();
        assertEquals("changeUser", heard.get(heard.size() - 1));
        ZenvoNoSDK.Login(game);
        await(() -> heard.get(heard.size() - 1).startsWith("login "));
        assertEquals("login open" + user.ucid + "s2", heard.get(heard.size() - 1));
        assertEquals("小号2", ZenvoNoPaySDK.getInstance().getUserInfo().getSub_nickname());
    }

    @Test
    public void nicknameOfOneCharacterIsRefusedAndTwoAreSaved() throws Exception {
        SetNickNameActivity screen = open(SetNickNameActivity.class, new Intent());
        type(screen, "et_nickname", "a");
        click(screen, "btn_save");
        assertEquals("请输入两个字符以上昵称", ShadowToast.getTextOfLatestToast());
        type(screen, "et_nickname", "张三");
        click(screen, "btn_save");
        await(screen::isFinishing);
        assertEquals("张三", ZenvoNoPaySDK.getInstance().getUserInfo().getNickname());
    }

    @Test
    public void accountUnsafeWarningLeadsToTheOneFormResetWhoseNewPasswordLogsIn() throws Exception {
        await(bind("13900000033", "000033")::isFinishing);
        AccountUnsafeActivity warning = open(AccountUnsafeActivity.class, new Intent());
        click(warning, "btnConfirm");
        Intent next = shadowOf(warning).getNextStartedActivity();
        assertEquals(FindPwdChoiceActivity.class.getName(), next.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(FindPwdChoiceActivity.class, next).setup().get();
        type(screen, "et_phone", "13900000033");
        click(screen, "btn_getcode");
        await(() -> !screen.findViewById(ZenvoNoPaySDK.getViewId("btn_getcode")).isEnabled());
        type(screen, "et_code", "000033");
        type(screen, "edt_newpass", "abc");
        click(screen, "btn_resetpass");
        assertEquals(ZenvoNoPaySDK.getString("syvotor_pwd_len"), ShadowToast.getTextOfLatestToast());
        type(screen, "edt_newpass", "newpass3");
        click(screen, "btn_resetpass");
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(LoginUseTokenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        String login = call(c -> ServerApi.login(ParamsBuilder.create(ApiClient.signer)
                .put("username", user.getUsername()).put("password", "newpass3").build(), null, c));
        assertEquals(1, new JSONObject(login).getInt("code"));
    }
}
