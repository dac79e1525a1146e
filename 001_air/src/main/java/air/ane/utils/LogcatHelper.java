package air.ane.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Copies this process's logcat into a file under /sdcard/MOSDATA/log (in-house builds only); while the
 * file is locked, lines are read but not written.
 */
public class LogcatHelper {
	private static LogcatHelper instance;
	private static File logDir;
	private Thread dumper;
	private volatile boolean logFileLock = false;

	public static synchronized LogcatHelper getInstance() {
		if (instance == null) {
			instance = new LogcatHelper();
		}
		return instance;
	}

	public static void init() {
		logDir = new File(Environment.getExternalStorageDirectory().getPath() + "/MOSDATA/log");
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
	}

	public void setLogFileLock(boolean lock) {
		logFileLock = lock;
	}

	public synchronized void start() {
		if (dumper != null || logDir == null) {
			return;
		}
		final File file = new File(logDir, "log_" + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date()) + ".txt");
		dumper = new Thread(new Runnable() {
			@Override
			public void run() {
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file, true);
					write(out, "logcat of pid " + android.os.Process.myPid());
					Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time", "--pid=" + android.os.Process.myPid() });
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line;
					while ((line = reader.readLine()) != null) {
						if (!logFileLock) {
							write(out, line);
						}
					}
				} catch (IOException e) {
					Log.e("ANE", "LogcatHelper->" + Log.getStackTraceString(e));
					if (out != null) {
						try {
							write(out, "logcat stopped: " + e);
						} catch (IOException ignored) {
						}
					}
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException ignored) {
						}
					}
				}
			}
		}, "LogcatHelper");
		dumper.start();
	}

	private static void write(FileOutputStream out, String line) throws IOException {
		out.write((line + "\n").getBytes("UTF-8"));
		out.flush();
	}
}
