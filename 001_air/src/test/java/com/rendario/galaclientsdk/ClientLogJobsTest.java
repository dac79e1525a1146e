package com.rendario.galaclientsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.ane.utils.LogcatHelper;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;

import com.adobe.air.AirRuntime;
import com.adobe.fre.FREObject;
import com.limboworks.yijie.AppEntry;
import com.rendario.galaclientsdk.data.LogData;
import com.rendario.galaclientsdk.log.LogManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.StubServer;
import stubs.server.UpdateRoutes;

/** The client logs: submit_logs reaching the log server, and the logcat copy of in-house builds. */
@RunWith(RobolectricTestRunner.class)
public class ClientLogJobsTest {
    private Activity game;

    @Before
    public void startGame() {
        StubServer.start();
        // the log client's singletons outlive a test's app (and its database): start them anew
        ReflectionHelpers.setStaticField(LogManager.class, "instance", null);
        ReflectionHelpers.setStaticField(LogData.class, "instance", null);
        game = Robolectric.buildActivity(AppEntry.class).setup().get();
    }

    private static void waitFor(BooleanSupplier condition, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void anErrorIsUploadedOnceAndItsRepeatWithinTheHourIsNot() throws Exception {
        AirRuntime.call("init", FREObject.newObject(""), FREObject.newObject(""), FREObject.newObject(false));
        int before = UpdateRoutes.LOGS.size();
        AirRuntime.call("submit_logs", FREObject.newObject("loadConfig"), FREObject.newObject(4004), FREObject.newObject("config.json missing"));
        // sent, and the server's answer marks the row as uploaded
        waitFor(() -> uploaded(game), 300);
        assertEquals(before + 1, UpdateRoutes.LOGS.size());
        String log = UpdateRoutes.LOGS.get(before);
        assertTrue(log, log.contains("loadConfig 4004 config.json missing") && log.contains("\"gameVersion\":\"1000000\""));

        AirRuntime.call("submit_logs", FREObject.newObject("loadConfig"), FREObject.newObject(4004), FREObject.newObject("config.json missing"));
        waitFor(() -> UpdateRoutes.LOGS.size() > before + 1, 40);
        assertEquals(before + 1, UpdateRoutes.LOGS.size());
    }

    private static boolean uploaded(Activity game) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(game.getDatabasePath("logData").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor row = db.rawQuery("select uploadStatus from logData", null)) {
            return row.moveToFirst() && row.getInt(0) == 1;
        } finally {
            db.close();
        }
    }

    @Test
    public void logcatHelperWritesTheLogFile() throws Exception {
        LogcatHelper.init();
        LogcatHelper.getInstance().start();
        File dir = new File(Environment.getExternalStorageDirectory(), "MOSDATA/log");
        waitFor(() -> dir.list() != null && dir.list().length > 0 && new File(dir, dir.list()[0]).length() > 0, 100);
        String text = new String(Files.readAllBytes(new File(dir, dir.list()[0]).toPath()));
        assertTrue(text, text.startsWith("logcat of pid "));
    }
}
