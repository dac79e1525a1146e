package com.belvenor.jqgamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvenor.jqgamesdk.bean.cp.LoginInfo;
import com.belvenor.jqgamesdk.common.SdkCallbacks;
import com.belvenor.jqgamesdk.config.SdkSession;
import com.belvenor.jqgamesdk.fusion.FusionSdk;
import com.belvenor.jqgamesdk.result.IResult;
import com.zenvono.pay.inter.ZenvoNoSDKListener;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer;

/** The fusion login's answer codes, as FusionSdk's SDK listener gets a channel login and asks the fusion server. */
@RunWith(RobolectricTestRunner.class)
public class FusionSdkTest {
    private final List<String> results = new ArrayList<>();

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    private ZenvoNoSDKListener sdkListener() throws Exception {
        Constructor<?> mk = Class.forName(FusionSdk.class.getName() + "$MKCallback").getDeclaredConstructor(FusionSdk.class);
        mk.setAccessible(true);
        SdkCallbacks.loginCallback = new IResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo info) {
                results.add("success " + info.getUid() + " " + info.getToken());
            }

            @Override
            public void onFail(String message) {
                results.add("fail " + message);
            }
        };
        return (ZenvoNoSDKListener) mk.newInstance(FusionSdk.getInstance());
    }

    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void successCodeGivesTheFusionUidAndToken() throws Exception {
        sdkListener().onLoginSuccess("channel-7", "session-7");
        awaitResult();
        assertEquals(1, results.size());
        String[] words = results.get(0).split(" ");
        assertEquals("success", words[0]);
        assertEquals(SdkSession.token, words[2]);
        assertEquals("jq_channel-7", SdkSession.userName);
        assertEquals("session-7", SdkSession.sessionKey);
    }

    @Test
    public void failureCodeClearsTheSessionAndTellsLoginFail() throws Exception {
        SdkSession.token = "old";
        // the fusion server refuses a login without a channel uid (code 30010)
        sdkListener().onLoginSuccess("", "session-8");
        awaitResult();
        assertEquals(List.of("fail 登录失败"), results);
        assertEquals("", SdkSession.token);
        assertEquals("", SdkSession.sessionKey);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelLoginFailureSkipsTheFusionServer() throws Exception {
        sdkListener().onLoginFailure("wrong password");
        assertEquals(List.of("fail wrong password"), results);
        assertTrue(ShadowToast.shownToastCount() == 0);
    }
}
