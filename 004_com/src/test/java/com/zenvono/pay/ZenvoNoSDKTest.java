package com.zenvono.pay;

import static com.zenvono.pay.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.activity.LoginActivity;
import com.zenvono.pay.activity.LoginOneKeyActivity;
import com.zenvono.pay.activity.LoginUseTokenActivity;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.utils.HttpUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ZenvoNoSDKTest {
    /** What the game heard from the SDK, one line a callback. */
    private final List<String> heard = new ArrayList<>();
    private Activity game;

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    @Before
    public void startGame() throws Exception {
        game = TestGame.start();
    }

    private final ZenvoNoSDKListener listener = new ZenvoNoSDKListener() {
        public void onInitSuccess() { heard.add("init"); }
        public void onInitFailure(String msg) { heard.add("initFailure " + msg); }
        public void onLoginSuccess(String openId, String token) { heard.add("login " + openId); }
        public void onLoginFailure(String msg) { heard.add("loginFailure " + msg); }
        public void onLoginCancel() { heard.add("loginCancel"); }
        public void onChangeUser() { heard.add("changeUser"); }
        public void onLogout() { heard.add("logout"); }
        public void onPreventWallowQuery(String msg) { heard.add("wallow " + msg); }
        public void onRealNameRegister(String msg) { heard.add("realName " + msg); }
        public void onPaySuccess(String orderId) { heard.add("paid " + orderId); }
        public void onPayFailure(String orderId) { heard.add("payFailure " + orderId); }
        public void onPayCancel() { heard.add("payCancel"); }
        public void onPayUnderway(String orderId) { heard.add("payUnderway " + orderId); }
    };

    private void init() throws InterruptedException {
        ZenvoNoSDK.sdkInit(game, listener);
        await(() -> ServerApi.getPreInitUrl() != null);
    }

    @Test
    public void initReadsTheAppConfigAndFetchesTheServerConfig() throws Exception {
        init();
        assertEquals("[init]", heard.toString());
        assertEquals("1001", HttpUtil.appId);
        assertEquals(StubServer.URL + "/", ServerApi.getPreInitUrl());
        await(() -> SdkConfig.getProtocolUrl().equals(StubServer.URL + "/agreement"));
    }

    @Test
    public void aManifestWithoutTheChannelIdFailsTheInit() throws Exception {
        android.os.Bundle meta = shadowOf(game.getPackageManager())
                .getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
        Object channel = meta.get("AF_CHANNELID");
        meta.remove("AF_CHANNELID");
        try {
            ZenvoNoSDK.sdkInit(game, listener);
        } finally {
            meta.putString("AF_CHANNELID", String.valueOf(channel));
        }
        assertEquals("[initFailure metaData配置缺失]", heard.toString());
    }

    /** The screen that the intent starts, as the system would start it. */
    private static Activity screen(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    private static android.widget.TextView view(Activity screen, String name) {
        return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
    }

    @Test
    public void loginWithNoRememberedAccountRegistersOneAndRemembersIt() throws Exception {
        init();
        ZenvoNoSDK.Login(game);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginOneKeyActivity.class.getName(), next.getComponent().getClassName());
        Activity register = screen(new Intent(game, com.zenvono.pay.activity.RegisterActivity.class));
        view(register, "et_name").setText("newplayer1");
        view(register, "et_pwd").setText("secret123");
        android.app.AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        view(register, "btn_register").performClick();
        // the register's answer, not the loading dialog (a ProgressDialog) shown while it comes
        await(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != before
                && !(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE)
                .performClick();
        await(() -> heard.size() > 1);
        assertTrue(heard.get(1), heard.get(1).startsWith("login open"));
        assertEquals("newplayer1", UserDao.getInstance(game).getUsers().get(0).getUsername());
    }

    @Test
    public void passwordLoginShowsTheServersMessageThenLogsIn() throws Exception {
        init();
        UserInfo user = TestGame.rememberedAccount(game, "passworduser", 0);
        Activity login = screen(new Intent(game, LoginActivity.class));
        view(login, "et_name").setText("passworduser");
        view(login, "et_pwd").setText("wrong12");
        view(login, "btn_login").performClick();
        await(() -> "用户名或密码错误".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        view(login, "et_pwd").setText("secret1");
        view(login, "btn_login").performClick();
        await(() -> heard.size() > 1);
        assertEquals("login " + user.getOpenId(), heard.get(1));
        assertTrue(ZenvoNoPaySDK.getInstance().isLogin());
    }

    @Test
    public void logoutAsksFirstAndTellsTheGame() throws Exception {
        init();
        TestGame.rememberedAccount(game, "logoutuser", 1);
        ZenvoNoSDK.Login(game);
        await(() -> heard.size() > 1);
        ZenvoNoSDK.Logout(game);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(game.getResources().getIdentifier("btn_dialog_first", "id", game.getPackageName())).performClick();
        assertEquals(2, heard.size());
        ZenvoNoSDK.Logout(game);
        dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(game.getResources().getIdentifier("btn_dialog_second", "id", game.getPackageName())).performClick();
        assertEquals("logout", heard.get(heard.size() - 1));
    }

    @Test
    public void rememberedOnlineAccountLogsInWithItsToken() throws Exception {
        init();
        UserInfo user = TestGame.rememberedAccount(game, "tokenuser", 1);
        ZenvoNoSDK.Login(game);
        await(() -> !heard.contains("init") || heard.size() > 1);
        assertEquals("login " + user.getOpenId(), heard.get(1));
        assertTrue(ZenvoNoPaySDK.getInstance().isLogin());
    }

    @Test
    public void expiredTokenFallsBackToThePasswordScreen() throws Exception {
        init();
        UserInfo user = TestGame.rememberedAccount(game, "expireduser", 1);
        user.setToken("no-such-token");
        UserDao.getInstance(game).save(user);
        ZenvoNoSDK.Login(game);
        await(() -> heard.size() > 1);
        assertEquals("loginFailure 登录已过期，请重新登录", heard.get(1));
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineRememberedAccountOpensTheTokenScreen() throws Exception {
        init();
        TestGame.rememberedAccount(game, "offlineuser", 0);
        ZenvoNoSDK.Login(game);
        assertEquals(LoginUseTokenActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeAccountMarksTheAccountOffline() throws Exception {
        init();
        UserInfo user = TestGame.rememberedAccount(game, "changeuser", 1);
        ZenvoNoSDK.Login(game);
        await(() -> heard.size() > 1);
        ZenvoNoSDK.changeAccount(game);
        assertEquals("changeUser", heard.get(heard.size() - 1));
        assertFalse(ZenvoNoPaySDK.getInstance().isLogin());
        assertEquals(0, UserDao.getInstance(game).getUsers().get(0).getStatus());
    }

    /** The remembered account USERNAME logged in, its role r1 at level 3 reported. */
    private void loggedInWithRole(String username) throws Exception {
        init();
        TestGame.rememberedAccount(game, username, 1);
        ZenvoNoSDK.Login(game);
        await(() -> heard.size() > 1);
        ZenvoNoSDK.setRoleData(game, "r1", "Knight", 3, "z1", "Zone 1");
        await(() -> ZenvoNoPaySDK.getInstance().getUserInfo().getRole() != null);
    }

    @Test
    public void roleReportKeepsTheRoleAndWallowQuerySaysAdult() throws Exception {
        loggedInWithRole("roleuser");
        assertEquals("z1", ZenvoNoPaySDK.getInstance().getUserInfo().getRole().zoneId);
        ZenvoNoPaySDK.getInstance().preventWallowQuery(game);
        assertTrue(heard.get(heard.size() - 1).contains("\"result\":2"));
    }

    @Test
    public void roleUpgradeReportsAndKeepsTheNewLevel() throws Exception {
        loggedInWithRole("leveluser");
        ZenvoNoSDK.roleUpgrade(game, 4, "default");
        await(() -> ZenvoNoPaySDK.getInstance().getUserInfo().getRole().level == 4);
        assertEquals("r1", ZenvoNoPaySDK.getInstance().getUserInfo().getRole().roleId);
    }

    @Test
    public void signatureCoversTheSortedFieldsAndTheAppKey() throws Exception {
        init();
        ParamsBuilder params = ParamsBuilder.create(ApiClient.signInterceptor).put("zone", "z 1").put("amount", "6").build();
        List<String> keys = new ArrayList<>(params.keySet());
        assertEquals("_sign", keys.remove(keys.size() - 1));
        List<String> sorted = new ArrayList<>(keys);
        java.util.Collections.sort(sorted);
        assertEquals(sorted, keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) text.append(key).append('=').append(params.get(key)).append('&');
        text.append("key=zenvono-demo-key");
        StringBuilder md5 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
            md5.append(String.format("%02x", b & 0xff));
        }
        assertEquals(md5.toString(), params.get("_sign"));
        assertFalse("z 1".equals(params.get("zone")));
    }

    @Test
    public void aRequestWithNoParametersReachesTheServer() throws Exception {
        init();
        final String[] answer = new String[1];
        ServerApi.initSDK(new ParamsBuilder(), null, new com.zenvono.http.Callback<String>() {
            public void onSuccess(String result) { answer[0] = result; }
            public void onFailure(int code, String message) { answer[0] = "failure " + code; }
        });
        await(() -> answer[0] != null);
        assertEquals("{\"code\":100,\"msg\":\"签名错误\",\"data\":\"\"}", answer[0]);
    }

    @Test
    public void responseCallbackSortsTheServerCodes() {
        final List<String> got = new ArrayList<>();
        ResponseCallback callback = new ResponseCallback(game) {
            public void onSuccess(int code, String data) { got.add("success " + code + " " + data); }
            public void onFailure(int code, String msg) { got.add("failure " + code + " " + msg); }
        };
        callback.onResponse("{\"code\":1,\"msg\":\"ok\",\"data\":{\"a\":1}}");
        callback.onResponse("{\"code\":5,\"msg\":\"bad\",\"data\":\"\"}");
        callback.onResponse("{\"code\":100,\"msg\":\"x\",\"data\":\"\"}");
        callback.onResponse("not json");
        assertEquals("[success 1 {\"a\":1}, success 5 bad, failure 100 服务器错误, failure 0 服务器返回数据异常]",
                got.toString());
    }

    @Test
    public void aSessionTimeoutCarryingAnotherTokenFailsTheRequest() throws Exception {
        init();
        TestGame.rememberedAccount(game, "sessionuser", 1);
        ZenvoNoSDK.Login(game);
        await(() -> heard.size() > 1);
        final List<String> got = new ArrayList<>();
        ResponseCallback callback = new ResponseCallback(game) {
            public void onSuccess(int code, String data) { got.add("success " + code + " " + data); }
            public void onFailure(int code, String msg) { got.add("failure " + code + " " + msg); }
        };
        callback.onResponse("{\"code\":102,\"msg\":\"timeout\",\"data\":{\"_token\":\"another-token\"}}");
        assertEquals("[failure 102 登录已过期]", got.toString());
    }

    @Test
    public void theLastAccountLoggedInComesFirstAndKeepsItsPassword() throws Exception {
        UserInfo first = new UserInfo("1", "first", "t1", "");
        first.password = "pw1";
        UserDao.getInstance(game).save(first);
        Thread.sleep(5);
        UserDao.getInstance(game).save(new UserInfo("2", "second", "t2", ""));
        Thread.sleep(5);
        UserDao.getInstance(game).save(new UserInfo("1", "first", "t3", ""));
        List<UserInfo> users = UserDao.getInstance(game).getUsers();
        assertEquals("first", users.get(0).getUsername());
        assertEquals("t3", users.get(0).getToken());
        assertEquals("pw1", users.get(0).password);
        assertEquals(2, users.size());
    }
}
