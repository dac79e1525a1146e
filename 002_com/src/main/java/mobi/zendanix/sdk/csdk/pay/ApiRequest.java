package mobi.zendanix.sdk.csdk.pay;

import android.app.Activity;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.util.ParamBuilder;
import mobi.zendanix.sdk.csdk.pay.model.PackageCheckResult;

import org.json.JSONObject;

/**
 * Requests to the zendanix server. Each runs on its own thread and answers on the UI thread.
 */
public class ApiRequest {
    private static final String TAG = "ApiRequest";
    private static final int TIMEOUT = 10 * 1000;

    /**
     * Asks the server how this package pays. When the server can't be asked or refuses, the answer is the
     * channel's own payment (mode 1).
     */
    public static void checkPackage(final Activity activity, final String url, final String gameId,
                                    final String packetId, final String loginAccount, final String channelLabel,
                                    final String sdkVersion, final PackageCheckCallback callback) {
        final String data = ParamBuilder.param("game_id", gameId) + ParamBuilder.param("packet_id", packetId)
                + ParamBuilder.param("login_account", loginAccount) + ParamBuilder.param("channel_label", channelLabel)
                + ParamBuilder.param("sdk_version", sdkVersion);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PackageCheckResult result = new PackageCheckResult(PackageCheckResult.MODE_CHANNEL, channelLabel, "");
                try {
                    JSONObject answer = new JSONObject(post(url, data.substring(0, data.length() - 1)));
                    if (answer.optInt("code", -1) == 0) {
                        result = PackageCheckResult.fromJson(answer.getJSONObject("data"));
                    } else {
                        Log.w(TAG, "checkPackage: " + answer.optString("msg"));
                    }
                } catch (Exception e) {
                    Log.w(TAG, "checkPackage failed", e);
                }
                final PackageCheckResult checked = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(checked);
                    }
                });
            }
        }).start();
    }

    /** Posts the form to the URL, sent to the configured server, and returns the answer's text. */
    static String post(String url, String form) throws Exception {
        URL target = new URL(url);
        if (!Constants.ZENDANIX_SERVER.isEmpty()) {
            target = new URL(Constants.ZENDANIX_SERVER + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
