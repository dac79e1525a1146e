/*
 * Holds app-wide configuration strings as mutable statics, read by other classes such as
 * DataEyeTracker, and downloads an APK in the background. downloadApk streams the URL into a .tmp
 * file in the public Downloads directory, reports whole-percent progress, and renames the file to
 * its .apk name only when the stream reached 100 percent or had an unknown length. AsyncTask runs
 * the listener callbacks on the main thread, and downloadApk must be called from the main thread.
 */
package com.zenvono.pay.utils;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.zenvono.device.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil{

	public static final String TAG = "HttpUtil";
    public static String appId = "2";

    public static String retailer = "1";
	public static String appkey = "";
	public static String dataEyeAppId = "";
	public static String oaid = "";
	public static String Tencent_UserActionSetID = "";
	public static String Tencent_AppSecretKey = "";
	public static String APP_LOG_APPID = "";
	public static String APP_LOG_APPNAME = "";
	public static String trackingIO_APPKEY = "";
	
	/**
	 * @description: 下载apk文件
	 * @param: apkUrl
	 * @param: listener
	 * @return: void
	 */
	public static void downloadApk(final String apkUrl, final DownloadListener listener){
		// The file name is the URL's last path segment; the temporary name replaces each ".apk" in
		// it with ".tmp".
		final String fileName = Uri.parse(apkUrl).getLastPathSegment();
		final String tempFileName = fileName.replace(".apk", ".tmp");
		File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		if(downloadDir != null && !downloadDir.isDirectory()){
			downloadDir.mkdirs();
		}
		
		final File tempFile = new File(downloadDir, tempFileName);
		final File apkFile = new File(downloadDir, fileName);
		
		(new AsyncTask<Void, Integer, Boolean>(){

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean result = false;
				InputStream is = null;
				FileOutputStream os = null;
				try {
		            HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
		            is = conn.getInputStream();
		            
		            // -1 when the server sends no length; progress then stays 0 and onProgress is
		            // never called.
		            long contentLength = conn.getContentLength();
		            
		            os = new FileOutputStream(tempFile);
		            byte buf[] = new byte[8192];
		            int readCount, progress=0;
		            long finishSize = 0;
		            while ((readCount = is.read(buf)) != -1) {
		            	os.write(buf, 0, readCount);
		            	finishSize += readCount;
		            	// Example: 50,000 of 200,000 bytes gives 25; a value is published only
		            	// when the percent changes, so at most 100 updates arrive.
		            	int newProgress = contentLength > 0 ? (int)(finishSize * 100 / contentLength) : progress;
		            	if(newProgress != progress){
		            		publishProgress(newProgress);
		            		
		            		progress = newProgress;
		            		Logger.info(TAG, "下载进度："+progress);
		            	}
		            }
		            
		            // With an unknown length, reaching the end of the stream is taken as a
		            // complete download.
		            if(progress >= 100 || contentLength <= 0){
		            	Logger.info(TAG, "重新命名");
		            	tempFile.renameTo(apkFile);
		            	result = true;
		            }
		        } catch (Exception e) {
		            e.printStackTrace();
		            // A failed download deletes the partial .tmp file.
		            tempFile.delete();
		            Logger.info(TAG, "下载失败删除临时文件");
		        } finally {
		        	try {
		        		if (os != null)
							os.close();
						if (is != null)
							is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
		        }
				return result;
			}
			
			@Override
			protected void onProgressUpdate(Integer... progresses) {
				updateProgress(progresses);
			}
			
			protected void updateProgress(Integer... progresses) {
				listener.onProgress(progresses[0]);
			}
			
			@Override
			protected void onPreExecute() {
				listener.onStart();
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				onDownloadResult(result);
			}
			
			protected void onDownloadResult(Boolean result){
				if(result){
					listener.onSuccess(apkFile);
				}else{
					listener.onFailure();
				}
			}
			
		}).execute();
	}

	/**
	 * Callbacks arrive in order: onStart before the request, onProgress with 1 to 100 while
	 * reading, then one of onSuccess with the renamed file or onFailure.
	 */
	public interface DownloadListener{
		public void onStart();
		public void onProgress(int progress);
		public void onSuccess(File apkFile);
		public void onFailure();
	}
}
