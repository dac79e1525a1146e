package com.telderia.tank;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

/** The lines printed while a test runs: what Lua (the bridge stand-in) and TalkingData receive. */
final class Printed implements AutoCloseable {
    private final PrintStream original = System.out;
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    Printed() {
        System.setOut(new PrintStream(bytes, true));
    }

    synchronized String text() {
        return bytes.toString();
    }

    /** Runs the main looper until the line has been printed, for at most ten seconds. */
    boolean waitFor(String line) throws InterruptedException {
        for (int i = 0; i < 100 && !text().contains(line); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return text().contains(line);
    }

    @Override
    public void close() {
        System.setOut(original);
    }
}
