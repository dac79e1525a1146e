package air.ane.yijie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.ane.nativevideo.VideoActivity;
import air.ane.notification.PushNotification;
import air.ane.sdkbase.SDKData;
import air.ane.share.sina.WBShareActivity;
import air.ane.share.tencent.TencentActivity;
import air.ane.utils.MD5;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;

import com.adobe.air.AirRuntime;
import com.adobe.fre.FREObject;
import com.limboworks.yijie.AppEntry;
import com.limboworks.yijie.wxapi.WXEntryActivity;
import com.rendario.galaclientsdk.log.LogManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;
import stubs.vendor.Reports;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Each job of the extension, called by name as the AIR runtime calls it from the game activity. */
@RunWith(RobolectricTestRunner.class)
public class YijieExtensionTest {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;
    private Activity game;

    @Before
    public void startGame() {
        console = System.out;
        System.setOut(new PrintStream(out, true));
        SDKData.isLogined = false;
        SDKData.hasLogin = false;
        InitYijieSDK.lastLoginId = "__None__";
        game = Robolectric.buildActivity(AppEntry.class).setup().get();
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
        // the log client keeps the database of this test's app; the next test's app has its own
        ReflectionHelpers.setStaticField(LogManager.class, "instance", null);
    }

    private static FREObject fre(String name, Object... args) throws Exception {
        FREObject[] values = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof Integer ? FREObject.newObject((Integer) args[i])
                    : args[i] instanceof Boolean ? FREObject.newObject((Boolean) args[i]) : FREObject.newObject((String) args[i]);
        }
        return AirRuntime.call(name, values);
    }

    /** The status events dispatched since the last look, after the main looper has run. */
    private List<String> events() {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> events = new ArrayList<>();
        for (String line : out.toString().split("\n")) {
            if (line.startsWith("event ANE ")) events.add(line.substring("event ANE ".length()));
        }
        out.reset();
        return events;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        for (String report : Reports.all()) if (report.startsWith(tag + " ")) messages.add(report.substring(tag.length() + 1));
        return messages;
    }

    private void init() throws Exception {
        fre("init", "", "", false);
    }

    @Test
    public void initSetsUpTheSdkAndStartsTheIntroVideo() throws Exception {
        init();
        assertEquals("YIJIE", SDKData.channelInfo);
        assertEquals("true", fre("has_login").toString());
        ShadowActivity.IntentForResult video = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), video.intent.getComponent().getClassName());
        assertEquals(0xf778, video.requestCode);
    }

    @Test
    public void loginLogoutAndSwitchAccountComeBackAsEvents() throws Exception {
        init();
        fre("login");
        String success = events().get(0);
        assertTrue(success, success.startsWith("login_success{|}"));
        assertEquals("sfuser1", new JSONObject(success.substring(16)).getString("userID"));
        fre("logout");
        assertEquals(List.of("logout"), events());
        fre("login");
        events();
        game.getSharedPreferences("sfonline", Context.MODE_PRIVATE).edit().putString("user", "sfuser2").commit();
        fre("login");
        assertEquals(List.of("switch_account"), events());
    }

    @Test
    public void pptvChannelReusesItsLoginUntilLogoutWhichSwitchesAccount() throws Exception {
        init();
        SDKData.channelInfo = "PPTV";
        fre("login");
        events();
        game.getSharedPreferences("sfonline", Context.MODE_PRIVATE).edit().putString("user", "sfuser2").commit();
        fre("login");
        assertTrue(events().get(0).startsWith("login_success{|}{\"userID\":\"sfuser1\""));
        fre("logout");
        assertEquals(List.of("switch_account"), events());
        fre("login");
        assertTrue(events().get(0).startsWith("login_success{|}{\"userID\":\"sfuser2\""));
    }

    @Test
    public void payTakesPriceAndNameFromTheProductListAndComesBackUnpaid() throws Exception {
        init();
        fre("init_pay_center", "[{\"index\":7,\"productId\":\"p7\",\"gem\":300,\"desc\":\"300 gems\",\"rmb\":30,\"usd\":4.99},"
                + "{\"index\":2,\"productId\":\"p2\",\"gem\":60,\"desc\":\"60 gems\",\"rmb\":6,\"usd\":0.99}]");
        fre("pay", "order-1", 2, 1);
        assertEquals(List.of("pay_fail{|}order-1"), events());
        assertEquals("易接支付：60 gems x1,6.00元", ShadowToast.getTextOfLatestToast());
        fre("pay", "order-2", 7, 0);
        events();
        assertEquals("易接支付：300宝石 x1,30.00元", ShadowToast.getTextOfLatestToast());
        SDKData.channelInfo = "JG";
        fre("pay", "order-3", 7, 1);
        assertEquals(List.of("pay_success{|}order-3"), events());
    }

    @Test
    public void setDataReportsEachRoleEventToTheChannel() throws Exception {
        init();
        String role = "{\"teamName\":\"Hero\",\"teamID\":\"t1\",\"level\":\"3\",\"serverID\":\"s1\",\"serverName\":\"North\","
                + "\"channelID\":\"1001\",\"accountID\":\"a1\",\"createTime\":1700000000000,\"gem\":\"50\",\"type\":%d}";
        for (int type = 0; type < 3; type++) fre("set_data", String.format(role, type));
        List<String> channel = logs("SFOnline");
        assertTrue(channel.stream().anyMatch(m -> m.startsWith("setData createrole {\"roleId\":\"t1\"")));
        assertTrue(channel.contains("setRoleData t1 Hero 3 1 North"));
        assertTrue(channel.stream().anyMatch(m -> m.startsWith("setData enterServer ") && m.contains("\"roleCTime\":\"1700000000\"")));
        assertTrue(channel.stream().anyMatch(m -> m.startsWith("setData levelup ")));
        assertEquals("1001", new JSONObject(fre("fetch_system_info").toString()).getString("package"));
    }

    @Test
    public void exitAsksTheGameForItsExitWindowAndKillLeavesThisPackageRunning() throws Exception {
        init();
        fre("exit");
        assertEquals(List.of("show_exit_window"), events());
        fre("kill_android_self");
        assertTrue(!logs("SFOnline").contains("onDestroy"));
    }

    @Test
    public void deviceQueriesAnswerFromTheDevice() throws Exception {
        assertEquals("false", fre("has_login").toString());
        init();
        assertEquals(Build.MODEL, new JSONObject(fre("get_system_info").toString()).getString("model"));
        assertTrue(fre("get_mac").toString().endsWith("_4"));
        JSONObject info = new JSONObject(fre("fetch_system_info").toString());
        assertEquals("YIJIE", info.getString("channel"));
        assertEquals("Android", info.getString("os"));
        assertEquals("Android", fre("get_phone_model_for_ch_in_screen").toString());
    }

    @Test
    public void deviceIdIsTheSerialElseTheInstallIdOnlyWithStoragePermission() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN-42");
        assertEquals(MD5.getString("SN-42") + "_8", fre("get_device_id").toString());
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", Build.UNKNOWN);
        assertEquals("nonedeviceid_9", fre("get_device_id").toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String id = fre("get_device_id").toString();
        assertTrue(id, id.endsWith("_5"));
        assertEquals(id, fre("get_device_id").toString());
    }

    @Test
    public void vibrationAndGyroscopeReachTheHardware() throws Exception {
        fre("vibration", 200);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        fre("change_gyroscope_state", "true");
        SensorEvent event = SensorEventBuilder.newBuilder(gyroscope, new float[] {1.5f, 0f, 0f}).build();
        shadowOf(sensors).sendSensorEventToListeners(event);
        String change = events().get(0);
        assertTrue(change, change.startsWith("on_gyroscpe_change{|}{\"x\":1.5,"));
        fre("change_gyroscope_state", "false");
        shadowOf(sensors).sendSensorEventToListeners(event);
        assertEquals(List.of(), events());
    }

    @Test
    public void notificationsSettingsAndPermissionRequests() throws Exception {
        fre("add_notification", "[\"Energy full\"]", "[\"23:59\"]");
        AlarmManager alarms = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        Intent push = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        new PushNotification().onReceive(game, push);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Energy full", shadowOf(notifications).getAllNotifications().get(0).extras.getString("android.text"));
        fre("setting_notice");
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        fre("get_write_external_storage_permission");
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
    }

    private String image() throws Exception {
        File image = new File(game.getCacheDir(), "shot.png");
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new FileOutputStream(image));
        return image.getPath();
    }

    private void share(int sns) throws Exception {
        fre("share", sns, "Come play", "Yijie", image(), "http://game.example/app", "", "", "");
    }

    @Test
    public void sharesReachWeChatQqAndWeiboAndAnswerBack() throws Exception {
        init();
        share(15);
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertEquals(List.of("share_success"), events());
        share(20);
        Intent qq = shadowOf(game).getNextStartedActivity();
        assertEquals(TencentActivity.class.getName(), qq.getComponent().getClassName());
        Robolectric.buildActivity(TencentActivity.class, qq).setup();
        assertEquals(List.of("share_success"), events());
        share(11);
        Intent weibo = shadowOf(game).getNextStartedActivity();
        Robolectric.buildActivity(WBShareActivity.class, weibo).setup();
        assertEquals(List.of("share_cancel"), events());
    }

    @Test
    public void aWeiboShareOfALargeImageWithALinkButNoThumbnailSharesTheLink() throws Exception {
        StubServer.start();
        File large = new File(game.getCacheDir(), "large.png");
        try (FileOutputStream image = new FileOutputStream(large)) {
            image.write(new byte[500 * 1024]);
        }
        fre("share", 11, "Come play", "Yijie", large.getPath(), "http://game.example/app", "http://game.example/e",
                StubServer.URL + "/air/share/icon");
        for (int i = 0; i < 100 && shadowOf(game).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent weibo = shadowOf(game).getNextStartedActivity();
        assertEquals(WBShareActivity.class.getName(), weibo.getComponent().getClassName());
        assertEquals("http://game.example/e", weibo.getStringExtra("link"));
    }

    @Test
    public void talkingDataReportsEachKey() throws Exception {
        init();
        fre("talking_data", 1, "player");
        fre("talking_data", 2, "Hero");
        fre("talking_data", 3, "o1", "gems", 6);
        fre("talking_data", 4, "acc1");
        List<String> sent = logs("TalkingData");
        assertTrue(sent.containsAll(List.of("init TD-YIJIE-0001 GooglePlay", "login player", "createRole Hero",
                "pay o1 gems 600 CNY Android", "register acc1")));
    }
}
