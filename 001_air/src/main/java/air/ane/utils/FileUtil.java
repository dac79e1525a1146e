package air.ane.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtil {
	/**
	 * Writes the stream into dst and closes both.
	 */
	public static void copy(File dst, InputStream src) throws IOException {
		OutputStream out;
		try {
			out = new FileOutputStream(dst);
		} catch (IOException e) {
			try {
				src.close();
			} catch (IOException ignored) {
			}
			throw e;
		}
		try {
			byte[] buffer = new byte[8192];
			for (int n; (n = src.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			src.close();
		}
	}

	/**
	 * The MD5 of the stream's bytes in lowercase hex, or "" when it cannot be read. The stream is
	 * closed.
	 */
	public static String getFileMD5(InputStream in) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				digest.update(buffer, 0, n);
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			Log.e("ANE", Log.getStackTraceString(e));
			return "";
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Copies a share image into MOSDATA on external storage, where the share apps can read it, and
	 * returns the copy's path.
	 */
	public static String copyImageFile(InputStream in) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/MOSDATA");
		dir.mkdirs();
		File image = new File(dir, "share_image");
		copy(image, in);
		return image.getAbsolutePath();
	}
}
