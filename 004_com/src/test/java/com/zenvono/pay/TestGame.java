package com.zenvono.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.zenvono.http.Callback;
import com.zenvono.http.ParamsBuilder;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.db.UserDbHelper;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ApiClient;
import com.zenvono.pay.net.ServerApi;
import com.zenvono.pay.security.PasswordEncoder;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

/** What the SDK's tests share: the game that starts each test, the wait on the SDK's answers, a server account. */
final class TestGame {
    private TestGame() {
    }

    /**
     * The game's activity, with the SDK set up by its Application and the permissions granted. The SDK and its account
     * store are singletons: each test starts logged out, with no remembered account.
     */
    static Activity start() {
        ReflectionHelpers.setStaticField(UserDbHelper.class, "instance", null);
        ReflectionHelpers.setField(ZenvoNoPaySDK.getInstance(), "userInfo", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        ZenvoNoSDK.init(app);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper until the condition holds (the SDK's answers come on it), 10 s at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** An account that the server knows (password secret1), remembered on the device as the last one logged in. */
    static UserInfo rememberedAccount(Activity game, String username, int status) throws Exception {
        final String[] answer = new String[1];
        ServerApi.register(ParamsBuilder.create(ApiClient.signInterceptor).put("username", username)
                .put("password", PasswordEncoder.encode("secret1")).build(), null, new Callback<String>() {
            public void onSuccess(String result) { answer[0] = result; }
            public void onFailure(int code, String message) { answer[0] = "failure " + code; }
        });
        await(() -> answer[0] != null);
        UserInfo user = UserInfo.newUserInfoWithData(new JSONObject(answer[0]).getString("data"));
        user.setStatus(status);
        UserDao.getInstance(game).save(user);
        return user;
    }
}
