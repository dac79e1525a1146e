/*
 * Reads the library's version string resource and derives from it both a numeric code and a
 * formatted display name.
 */
package com.quatadex.android.report;

import android.content.Context;

import com.quatadex.android.R;

public class LibraryInfo {
	public static int getVersionCode(Context context) {
		return parseVersion(context.getString(R.string.quatadex_library_version));
	}

	/**
	 * Dots and the -SNAPSHOT and -RC suffixes are stripped before parsing, so "1.4.2-SNAPSHOT"
	 * gives 142; any other leftover text makes parseInt throw NumberFormatException.
	 */
	private static int parseVersion(String s) {
		s = s.replace(".", "");
		s = s.replace("-SNAPSHOT", "");
		s = s.replace("-RC", "");
		int result = Integer.parseInt(s);
		return result;
	}

	private static String formatName(Context context, String version) {
		String name = context.getString(R.string.quatadex_library_name, version);
		return name;
	}

	public static String getVersionName(Context context) {
		String versionName = context.getString(R.string.quatadex_library_version);
		return formatName(context, versionName);
	}

}
