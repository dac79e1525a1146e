package com.game.alarm.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.game.alarm.download.listener.DownloadListener;
import com.game.alarm.receiver.InstallationReceiver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /** The list screens of earlier test classes are never destroyed, so they still listen to the shared manager. */
    @Before
    public void dropListenersOfEarlierScreens() {
        DownloadManager manager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
        ReflectionHelpers.<DownloadUiHandler>getField(manager, "uiHandler").getListeners().clear();
    }

    @Test
    public void aGameIsDownloadedThenMarkedInstalledAndItsApkDeleted() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = DownloadService.getDownloadManager(app);
        List<DownloadInfo> completed = new ArrayList<>();
        manager.addListener(new DownloadListener() {
            public void onStart(DownloadInfo info) { }
            public void onError(DownloadInfo info, String extra, Exception ex) { }
            public void onComplete(DownloadInfo info) { completed.add(info); }
            public void onCancel(DownloadInfo info) { }
            public void onPause(DownloadInfo info) { }
            public void onResume(DownloadInfo info) { }
        });
        String url = StubServer.URL + "/download/game.apk?size=20000";
        DownloadService.getInstance(app).addDownload(url, "com.example.game", "", "Game", false);
        for (int i = 0; i < 500 && completed.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // a progress message handled after the download ended reports the end again (the handler reads the state then)
        assertFalse(completed.isEmpty());
        DownloadInfo info = manager.findInfo(url);
        assertEquals(DownloadInfo.STATE_DONE, info.getState());
        assertEquals(20000, info.getTotalLength());
        byte[] saved = Files.readAllBytes(new File(info.getSavePath()).toPath());
        byte[] expected = new byte[20000];
        for (int i = 0; i < expected.length; i++) {
            expected[i] = (byte) ((i * 31) % 251);
        }
        assertArrayEquals(expected, saved);

        new InstallationReceiver().onReceive(app,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        assertTrue(manager.findInfoByPackage("com.example.game").isInstalled());
        assertFalse(new File(info.getSavePath()).exists());
    }

    @Test
    public void aFinishedApkOpensInTheInstallerAsAContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = DownloadService.getDownloadManager(app);
        DownloadInfo info = new DownloadInfo();
        info.setSavePath(new File(app.getExternalFilesDir(null), "done.apk").getPath());
        Files.write(new File(info.getSavePath()).toPath(), new byte[] {1, 2, 3});
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.openFile(info, activity);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals("content://com.zenvono.pay.fileprovider/external_files/done.apk", installer.getDataString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void aDownloadDeletedWhileQueuedStaysDeleted() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = DownloadService.getDownloadManager(app);
        String url = StubServer.URL + "/download/other.apk?size=2000000";
        DownloadService.getInstance(app).addDownload(url, "com.example.other", "", "Other", false);
        File file = new File(manager.findInfo(url).getSavePath());
        manager.deleteTask(url);
        // the job stops at its first read
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (int i = 0; i < 200 && file.exists(); i++) {
            Thread.sleep(10);
        }
        assertNull(manager.findInfo(url));
        assertFalse(file.exists());
    }
}
