package air.ane.utils;

/**
 * Dumps the logcat to a file. Only the members that InitSDK calls, until it is written in full.
 */
public class LogcatHelper {
	private static final LogcatHelper instance = new LogcatHelper();

	public static LogcatHelper getInstance() {
		return instance;
	}

	public static void init() {
	}

	public void start() {
	}

	public void setLogFileLock(boolean lock) {
	}
}
