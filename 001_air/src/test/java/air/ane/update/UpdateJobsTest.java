package air.ane.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.ane.sdkbase.R;
import air.ane.utils.FileUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.adobe.air.AirRuntime;
import com.adobe.fre.FREObject;
import com.limboworks.yijie.AppEntry;
import com.rendario.bsdiff.PatchUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.server.StubServer;

/** The update function's jobs (hot update, external resources, APK update) against the stub update server. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {
    static final String V1_MD5 = "0b15198af1872dc92974bb029fd4d594"; // assets/Main.swf
    static final String V2_MD5 = "b9ae406512c7e468d34e7c18c002db6d"; // what the stub's patch makes of it
    static final String PACK_MD5 = "a781dfd6f9e420815478a6c35496f9d5";

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream console;
    private Activity game;

    @Before
    public void startGame() {
        StubServer.start();
        console = System.out;
        System.setOut(new PrintStream(out, true));
        game = Robolectric.buildActivity(AppEntry.class).setup().get();
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    private static JSONObject version(int min, int max) throws Exception {
        return new JSONObject().put("minVersion", min).put("maxVersion", max)
                .put("downloadUrl", StubServer.URL + "/update/apk/game.apk").put("messageTxt", "new version")
                .put("channelID", "1001").put("targetMD5", V2_MD5).put("hotVersion", 2)
                .put("patchUrl", StubServer.URL + "/update/patch/").put("runUpdate", false).put("isGooglePlay", false);
    }

    private void update(JSONObject json) throws Exception {
        AirRuntime.call("update", FREObject.newObject(json.toString()));
    }

    private String events() {
        return out.toString();
    }

    /** Runs the main looper until the condition holds (the update threads report through it). */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out; events:\n" + events(), condition.getAsBoolean());
    }

    private String text(int id) {
        return game.getString(id);
    }

    @Test
    public void hotUpdateDownloadsAndAppliesThePatch() throws Exception {
        update(version(0, 2000000));
        waitFor(() -> events().contains("update_complete{|}"));
        File swf = new File(game.getFilesDir(), V2_MD5 + ".swf");
        assertTrue(events().contains("update_complete{|}" + swf.getAbsolutePath()));
        assertEquals(V2_MD5, FileUtil.getFileMD5(new FileInputStream(swf)));
        assertTrue(events().contains(text(R.string.hot_update_update_complete)));
    }

    @Test
    public void aPatchThatGivesTheWrongMd5IsRetriedThenLeftToAManualUpdate() throws Exception {
        update(version(0, 2000000).put("targetMD5", "00000000000000000000000000000000"));
        waitFor(() -> events().contains(text(R.string.hot_update_update_fail_manual)));
        assertTrue(events().contains(text(R.string.hot_update_reset_cache)));
        assertFalse(events().contains("update_complete"));
    }

    @Test
    public void aFailedPatchDownloadShowsTheHttpErrorAndARetry() throws Exception {
        update(version(0, 2000000).put("patchUrl", StubServer.URL + "/update/patch/none-"));
        waitFor(() -> events().contains(text(R.string.hot_update_http_error_code) + 404));
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(retry);
        assertTrue(retry.isShowing());
        assertFalse(events().contains("update_complete"));
    }

    @Test
    public void versionBranches() throws Exception {
        String mainSwf = new File(game.getFilesDir(), "MAIN_SWF/Main.swf").getAbsolutePath();
        // above maxVersion: nothing to update, the game starts from its own Main.swf
        update(version(0, 999999));
        waitFor(() -> events().contains("update_complete{|}" + mainSwf));
        assertFalse(events().contains(text(R.string.hot_update_check_patch)));
        assertEquals(V1_MD5, FileUtil.getFileMD5(new FileInputStream(mainSwf)));
        assertTrue(shadowOf(game.getApplication()).getNextStartedService() == null);

        // below minVersion: the APK is downloaded from downloadUrl; runUpdate=false skips the hot update
        out.reset();
        update(version(2000000, 3000000));
        Intent apk = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(UpdateApkService.class.getName(), apk.getComponent().getClassName());
        assertEquals(StubServer.URL + "/update/apk/game.apk", apk.getStringExtra("fileUrl"));
        assertEquals(3000000, apk.getIntExtra("serverVersion", -1));
        waitFor(() -> events().contains("update_complete{|}" + mainSwf));

        // below minVersion with runUpdate: the hot update runs as well
        out.reset();
        update(version(2000000, 3000000).put("runUpdate", true));
        waitFor(() -> events().contains("update_complete{|}"));
        assertTrue(events().contains(V2_MD5 + ".swf"));
    }

    @Test
    public void externalResourceIsDownloadedAndUnpackedOnce() throws Exception {
        JSONObject json = version(0, 999999).put("externalResource",
                new JSONObject().put("packMD5", PACK_MD5).put("packUrl", StubServer.URL + "/update/pack").toString());
        update(json);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> events().contains("update_complete{|}"));
        File dir = new File(game.getFilesDir(), "ExternalResource");
        assertTrue(new File(dir, "ui/skin.txt").isFile());
        assertTrue(new File(dir, "config.json").isFile());
        assertTrue(events().contains(text(R.string.ex_res_extract_progress)));

        // the next start finds the unpacked resources complete: no download, no unpacking
        out.reset();
        ShadowAlertDialog.reset();
        update(json);
        waitFor(() -> events().contains("update_complete{|}"));
        assertFalse(events().contains(text(R.string.ex_res_extract_progress)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
    }

    /** Leaves the pack where its download puts it, with the MD5 that the version file names, and asks for it. */
    private void updateWithPack(byte[] pack) throws Exception {
        String md5 = FileUtil.getFileMD5(new ByteArrayInputStream(pack));
        File file = new File(Environment.getExternalStorageDirectory(), "MOSDATA/pack/" + md5 + ".zip");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pack);
        }
        update(version(0, 999999).put("externalResource",
                new JSONObject().put("packMD5", md5).put("packUrl", StubServer.URL + "/update/pack").toString()));
    }

    @Test
    public void aPackThatIsNoZipOffersTheDownloadAgain() throws Exception {
        updateWithPack("no zip".getBytes());
        waitFor(() -> events().contains(text(R.string.ex_res_error_code) + -4040));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aPackWhoseEntryFailsToUnpackOffersTheDownloadAgain() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{\"skin\":\"ui/skin.txt\",\"music\":\"on\"}".getBytes());
        }
        byte[] pack = zip.toByteArray();
        pack[30 + "config.json".length() + 4] ^= 0x55; // a byte of the entry's data
        updateWithPack(pack);
        waitFor(() -> events().contains(text(R.string.ex_res_error_code) + -4040));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void apkUpdateDownloadsWithProgressAndHandsTheApkToTheInstaller() throws Exception {
        Intent intent = new Intent(game, UpdateApkService.class).putExtra("fileUrl", StubServer.URL + "/update/apk/game.apk")
                .putExtra("messageTxt", "new version").putExtra("channelID", "1001").putExtra("serverVersion", 3000000);
        Robolectric.buildService(UpdateApkService.class, intent).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        assertNotNull(shadowOf(notifications).getAllNotifications().get(0).contentView);

        waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://" + game.getPackageName() + ".fileprovider/external/MOSDATA/apk/MOS_1001_3000000.apk",
                install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(Environment.getExternalStorageDirectory(), "MOSDATA/apk/MOS_1001_3000000.apk");
        assertEquals(256 * 1024, apk.length());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void bsdiffPatchTurnsTheKnownInputIntoTheTarget() throws Exception {
        File dir = game.getFilesDir();
        File old = copy(game.getAssets().open("Main.swf"), new File(dir, "old.swf"));
        File patch = copy(getClass().getResourceAsStream("/stubs/update/patch/2_" + V1_MD5), new File(dir, "patch.diff"));
        File made = new File(dir, "new.swf");
        PatchUtil.doPatch(old.getPath(), made.getPath(), patch.getPath());
        assertEquals(V2_MD5, FileUtil.getFileMD5(new FileInputStream(made)));

        File broken = copy(getClass().getResourceAsStream("/stubs/update/pack/" + PACK_MD5 + ".zip"), new File(dir, "bad.diff"));
        try {
            PatchUtil.doPatch(old.getPath(), made.getPath(), broken.getPath());
            throw new AssertionError("a file that is no bsdiff patch was applied");
        } catch (java.io.IOException expected) {
        }
    }

    private static File copy(InputStream in, File file) throws Exception {
        FileUtil.copy(file, in);
        return file;
    }
}
