/*
 * Reports whether an su binary exists in any of five system directories, caching the answer in a
 * static field so later calls skip the file checks.
 */
package mobi.zendanix.integrate.util;

import java.io.File;

public class RootChecker {

	private static final int STATE_UNKNOWN = -1;
	/**
	 * Holds -1 until a check completes, then 0 or 1.
	 */
	private static int rootState = STATE_UNKNOWN;

	private static final int STATE_NOT_ROOTED = 0;
	private static final int STATE_ROOTED = 1;

	public static boolean isRooted() {
		if (rootState == STATE_ROOTED) {
			return true;
		} else if (rootState == STATE_NOT_ROOTED) {
			return false;
		}

		final String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/",
				"/system/sbin/",
				"/sbin/",
				"/vendor/bin/" };

		try {
			for (int i = 0; i < kSuSearchPaths.length; i++) {
				File su = new File(kSuSearchPaths[i] + "su");
				if(su != null && su.exists()) {
					rootState = STATE_ROOTED;
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Also reached after an exception, so a failed check is cached as not rooted.
		rootState = STATE_NOT_ROOTED;
		return false;
	}
	
	// 1 when rooted, 2 otherwise
	public static int getRootCode()
	{
		return isRooted()?1:2;
	}
}
