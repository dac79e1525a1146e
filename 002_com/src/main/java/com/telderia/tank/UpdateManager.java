package com.telderia.tank;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new APK of the game in the background and opens the installer with it. Lua polls the progress
 * (0 to 100, or -1 once the download has failed) and the size in bytes (0 until the server has told it).
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	private static final String APK_NAME = "update.apk";

	private final Context mContext;
	private volatile int progress = 0;
	private volatile long apkSize = 0;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public int getProgress() {
		return progress;
	}

	public long getApkSize() {
		return apkSize;
	}

	public void downloadApk(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File apk = download(url);
					installApk(apk);
				} catch (Exception e) {
					Log.e(TAG, "download of " + url + " failed", e);
					progress = -1;
				}
			}
		}, "apk-download").start();
	}

	private File download(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(15 * 1000);
		connection.setReadTimeout(30 * 1000);
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + connection.getResponseCode());
			}
			apkSize = connection.getContentLengthLong();
			File dir = mContext.getExternalFilesDir(null);
			File apk = new File(dir != null ? dir : mContext.getFilesDir(), APK_NAME);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
					done += n;
					if (apkSize > 0) {
						progress = (int) (done * 100 / apkSize);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			apkSize = apk.length();
			progress = 100;
			return apk;
		} finally {
			connection.disconnect();
		}
	}

	private void installApk(final File apk) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// from Android 7 a file:// URI may not leave the app; older installers read only those
				Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
						? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				mContext.startActivity(intent);
			}
		});
	}
}
