/*
 * Decides which SWF file the game loads and, when a hot version is set, brings a cached or bundled
 * main SWF up to the target MD5 by downloading and applying a bsdiff patch. The constructor either
 * checks an extracted copy of the bundled Main.swf or starts the version check. loadDiffPatch
 * starts a download thread that reports to MyHandler; after a download the handler starts the
 * patch thread, whose result comes back to launch the game or to reset the cache and retry. Fields
 * such as tempFile, patchFile, swfFile, diffMD5 and the volatile flags carry state between these
 * threads, so tempFile must be set before loadDiffPatch runs. Progress goes out as status events
 * through SDKData.context, and the chosen path goes out through SDKExtension.callback.
 */
package air.ane.update;

import air.ane.sdkbase.R;
import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;
import air.ane.sdkbase.VersionData;
import air.ane.utils.AlertUtil;
import air.ane.utils.FileUtil;
import air.ane.utils.RUtil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rendario.bsdiff.PatchUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.text.DecimalFormat;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HotUpdate {
	/**
	 * tempFile is the base the patch is applied to, swfFile the cached or patched result,
	 * patchFile the downloaded diff, and mainSwfFile the extracted copy of the bundled Main.swf
	 * used when no version check runs.
	 */
	private File								tempFile, swfFile, patchFile, mainSwfFile;
	/**
	 * downLoadFileSize counts the bytes written so far and patchSize is the response's declared
	 * length; the handler divides one by the other to get the percentage.
	 */
	private long								downLoadFileSize, patchSize;
	private Context								context;
	/**
	 * allowDownload and isWait are written on the handler's thread and busy-polled by the download
	 * thread, so they must be volatile for the poll to see the change.
	 */
	private volatile boolean					allowDownload	= false;
	private volatile boolean					isWait			= true;
	/**
	 * Limit shared by patch failures and error dialogs; both raise retryApplyPatchCount, and
	 * manual update is requested once the shared count passes 3.
	 */
	protected static final int					RETRY_DOWNLOAD_PATCH_NUM	= 3;
	private int 								retryApplyPatchCount = 0;
	private VersionData							versionData;
	private MyHandler							handler;
	/**
	 * diffMD5 has the form hotVersion_localMD5, for example "12_" followed by the local hash, and
	 * is appended to patchUrl to select the patch.
	 */
	private String								MOSPath, diffMD5;
	private Thread								patchDownloadThread;
	/**
	 * Counts checkOutMain attempts, recursive calls included, so the constructor can tell whether
	 * an empty path was already reported.
	 */
	private int 								checkOutMainCount = 0;
	
	public HotUpdate(Context context, VersionData versionData, boolean checkVersion) {
		this.context = context;
		this.versionData = versionData;
		handler = new MyHandler(this);
		
		// MOSPath keeps a trailing slash, so file names are simply appended to it.
		MOSPath = context.getFilesDir().getPath() + "/";

		checkOutMainCount = 0;
		mainSwfFile = new File(context.getFilesDir().getPath() + "/MAIN_SWF/Main.swf");
		long st = System.currentTimeMillis();

		if(checkVersion && versionData.hotVersion>0){
			checkSwfVersion();
		}else{
			checkOutMain();
			// after more than three failed copies checkOutMain has already reported an empty path
			if (checkOutMainCount <= 3) {
				startLoadGame(mainSwfFile.getAbsolutePath());
			}
			// Names are matched case-sensitively, so the MAIN_SWF subfolder holding the extracted
			// copy does not match "swf" and survives.
			deleteCachePatch();
		}

		Log.i("ANE","**************版本检测使用时间："+(System.currentTimeMillis()-st));
	}
	
	/**
	 * Copies the asset when the file is missing, then compares the asset's MD5 with the copy's; on
	 * a mismatch it deletes the copy and recurses, so attempts 1–3 retry and the fourth call
	 * reports an empty path instead.
	 */
	private void checkOutMain(){
		checkOutMainCount++;
		if(!mainSwfFile.getParentFile().exists()){
			mainSwfFile.getParentFile().mkdirs();
		} 
		if(!mainSwfFile.exists()){
			try {
				FileUtil.copy(mainSwfFile,context.getAssets().open("Main.swf"));
			}catch (IOException e) {
				Log.e("MOS", "IOException--mainSwfFile-->" + Log.getStackTraceString(e));
			}
		}
		if(checkOutMainCount > 3){
			Log.e("ANE","mainSwfFile Error");
			startLoadGame("");
		}else{
			try {
				String md5_1 = FileUtil.getFileMD5(context.getAssets().open("Main.swf"));
				String md5_2 = FileUtil.getFileMD5(new FileInputStream(mainSwfFile));
				if(!md5_1.equals(md5_2)){
					mainSwfFile.delete();
					checkOutMain();
				}
			}catch (FileNotFoundException e) {
				Log.e("MOS", "FileNotFoundException--MD5-->" + Log.getStackTraceString(e));
			}catch (IOException e) {
				Log.e("MOS", "IOException--MD5-->" + Log.getStackTraceString(e));
			}
		}
	}
	
	/**
	 * 版本检测
	 */
	private void checkSwfVersion() {
		updateProgress(-1, RUtil.getRString(R.string.hot_update_check_patch), 10);
		
		boolean hasCache = false;
		String cacheFileName = "";
		// 检测缓存文件夹中是否有游戏文件
		String[] str = new File(MOSPath).list();
		if (str != null && str.length > 0) {
			for (int i = 0; i < str.length; i++) {
				if (str[i].indexOf("swf") != -1) {
					hasCache = true;
					cacheFileName = str[i];
					break;
				}
			}
		}
		
		showMOSDir();

		if (hasCache) {
			swfFile = new File(MOSPath + cacheFileName);
			
			// 有游戏文件则校验MD5，一致则启动游戏，否则下载补丁
			try {
				String md5 = FileUtil.getFileMD5(new FileInputStream(swfFile));
				// A cached file already at the target MD5 starts the game with no download.
				if(versionData.targetMD5.equals(md5)){
					startLoadGame(swfFile.getAbsolutePath());
				}else{
					// The cached SWF becomes the patch base; putDiffThread deletes it after
					// patching, so only the new file remains.
					tempFile = new File(swfFile.getPath());
					loadDiffPatch(md5);
				}
			} catch (FileNotFoundException e) {
				Log.e("ANE","++--1--++"+Log.getStackTraceString(e));
			}
			
		} else {
			if (versionData.hasExternalResource && versionData.hasExternalMain()) {
				// An external Main.swf serves as the patch base and is never deleted after
				// patching.
				tempFile = new File(versionData.resourceDir.getPath() + File.separator + "Main.swf");
				try {
					String localMD5 = FileUtil.getFileMD5(new FileInputStream(tempFile));
					loadDiffPatch(localMD5);
				} catch (FileNotFoundException e) {
					Log.e("ANE","++--FileNotFoundException--++"+Log.getStackTraceString(e));
				}
			} else {
				// Otherwise the bundled asset is copied to MOSTempFile and its MD5 selects the
				// patch.
				String localMD5 = copyMainSwfToMOS();
				loadDiffPatch(localMD5);
			}

		}
	}

	/**
	 * 清空缓存文件
	 */
	private void deleteCachePatch() {
		String[] str = new File(MOSPath).list();
		if (str != null && str.length > 0) {
			for (int i = 0; i < str.length; i++) {
				if (str[i].indexOf("swf") != -1||str[i].indexOf("diff") != -1) {
					File file = new File(MOSPath + str[i]);
					if (file.exists()) {
						Log.w("ANE", "DELETE-> " + str[i]);
						file.delete();
					}
				}
			}
		}
	}

	Runnable	runnable		= new Runnable() {

		@Override
		public void run() {
			// Toast.makeText inside downloadPatch needs a Looper on this worker thread.
			Looper.prepare();
			downloadPatch();
		}
	};

	/**
	 * http请求下载更新文件
	 */
	private void downloadPatch() {
		InputStream inputStream = null;
		FileOutputStream fos = null;
		// An old diff is removed so the new download starts from an empty file.
		patchFile = new File(MOSPath + "patch.diff");
		if (patchFile.exists()) {
			patchFile.delete();
		}
		try {
			patchFile.createNewFile();

		} catch (IOException e) {
			Toast.makeText(context, RUtil.getRString(R.string.hot_update_create_file_fail) + e.toString(), Toast.LENGTH_LONG).show();
		}
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet();

			// 模拟web请求
			httpGet.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
			httpGet.setURI(new URI(versionData.patchUrl+diffMD5));

			// 发起请求并获取请求状态码和请求结果
			HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			// The status code itself becomes the message code; for example 404 lands in the
			// handler's 101–999 band and opens a retry dialog.
			if (statusCode != 200) {
				// 请求状态码异常则给出提示
				Log.e("ANE", "http errorCode:" + statusCode);
				sendMsg(statusCode);
				return;
			}

			// 获取补丁大小
			patchSize = response.getEntity().getContentLength();

			// Message 0 makes the handler call showConfirmDownload, which clears isWait and sets
			// allowDownload, ending the loop below.
			sendMsg(0);

			Thread.sleep(1000);
			// 等待下载确认
			while (true) {
				if (!isWait) {
					break;
				}
			}
			if (!allowDownload) {
				return;
			}
			inputStream = response.getEntity().getContent();
			fos = new FileOutputStream(patchFile);
			byte[] temp = new byte[8096];
			int i = 0;
			long start = 0, end = 0;
			downLoadFileSize = 0;
			start = System.currentTimeMillis();
			while ((i = inputStream.read(temp)) != -1) {
				fos.write(temp, 0, i);
				downLoadFileSize += i;
				end = System.currentTimeMillis();
				// Progress is posted at most every 200 ms; for example, 409600 of 819200 bytes
				// yields 50 on the handler side.
				if (end - start > 200) {
					start = end;
					sendMsg(1);
				}
			}
			fos.close();
			inputStream.close();
			// Message 2 makes the handler start putDiffThread on the finished file.
			sendMsg(2);
		} catch (Exception e) {
			// The exception text is stored under the key "-500"; the handler reads only the code.
			sendMsg(-500, e.toString());
			Log.e("ANE",Log.getStackTraceString(e));
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.e("ANE",Log.getStackTraceString(e));
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e("ANE",Log.getStackTraceString(e));
					sendMsg(-10);
				}
			}

		}

	}

	/**
	 * Formats a byte count with one decimal, e.g. 500 gives "500bytes" and 1536 gives "1.5KB";
	 * 1024L keeps the terabyte bound from overflowing int, and sizes from 1 TB up give "size:
	 * error".
	 */
	public static String getDataSize(long size) {

		DecimalFormat df = new DecimalFormat("####.0");

		if (size < 1024) {
			return size + "bytes";
		} else if (size < 1024 * 1024) {
			float kbsize = size / 1024.0f;
			return df.format(kbsize) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			float mbsize = size / 1024.0f / 1024.0f;
			return df.format(mbsize) + "MB";
		} else if (size < 1024L * 1024 * 1024 * 1024) {
			float gbsize = size / 1024.0f / 1024.0f / 1024.0f;
			return df.format(gbsize) + "GB";
		} else {
			return "size: error";
		}
	}

	/**
	 * Callers set tempFile first, because the patch thread uses it as the base once the download
	 * finishes.
	 */
	private void loadDiffPatch(String localMD5) {
		updateProgress(-1, RUtil.getRString(R.string.hot_update_prepare), 25);
		diffMD5 = versionData.hotVersion + "_" + localMD5;
		Log.i("ANE", "+++++++++++本地MD5----------------> " + diffMD5);
		patchDownloadThread = new Thread(runnable);
		patchDownloadThread.start();
	}

	/**
	 * Applies patchFile to tempFile to produce targetMD5.swf in MOSPath, then accepts the result
	 * only if its MD5 equals targetMD5.
	 */
	Runnable	putDiffThread	= new Runnable() {

		@Override
		public void run() {
			Looper.prepare();
			Log.i("ANE", "----------------->开始合并patch");
			
			String newSwfPath = MOSPath + versionData.targetMD5 + ".swf";
			try {
				PatchUtil.doPatch(tempFile.getPath(), newSwfPath, patchFile.getPath());
			} catch (final Exception e) {
				// The error toast is posted to the handler's thread instead of being shown from
				// this worker.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, RUtil.getRString(R.string.hot_update_apply_patch_fail) + e.toString(), Toast.LENGTH_LONG).show();
					}
				});
				// -700 sends the handler down the cache-reset path: clear, count, check again.
				sendMsg(-700);
				return;
			}
			
			// External mains and already-missing bases are kept; any other base is deleted.
			if((versionData.hasExternalResource && versionData.hasExternalMain()) || !tempFile.exists()){
			}else{
				tempFile.delete();
			}
			if (patchFile.exists()) {
				patchFile.delete();
			}
			swfFile = new File(newSwfPath);
			if (swfFile.exists()) {
				try {
					String localMD5 = FileUtil.getFileMD5(new FileInputStream(swfFile));
					
					Log.i("ANE","++++++++++新SWF版本MD5------> " + localMD5);
					if(versionData.targetMD5.equals(localMD5)){
					}else{
						Log.e("ANE","=====SWF MD5错误=======");
						Toast.makeText(context, RUtil.getRString(R.string.hot_update_apply_md5_fail), Toast.LENGTH_LONG).show();
						sendMsg(-700);
						return;
					}
				} catch (FileNotFoundException e) {
					Log.e("ANE","putDiffThread++++++++++\n"+Log.getStackTraceString(e));
					sendMsg(-700);
					return;
				}
				// 3 makes the handler launch the game with swfFile, now the patched file.
				sendMsg(3);
			} else {
				showMOSDir();
				// 4004 marks a missing output and takes the same reset path as -700.
				sendMsg(4004);
			}
		}
	};

	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	private void sendMsg(int what, String res) {
		Message msg = new Message();
		msg.what = what;
		Bundle bundle = new Bundle();
		// The payload key is the code as text, e.g. "-500".
		bundle.putString(String.valueOf(what), res);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * Approves the download at once: it releases the wait loop in downloadPatch and lets the body
	 * be read.
	 */
	private void showConfirmDownload() {
		allowDownload = true;
		isWait = false;
		Log.i("ANE", "++++++++++++++++++直接下载++++++++++++++");
	}

	/**
	 * Built in the constructor without a Looper argument, so messages run on the constructing
	 * thread; the HotUpdate is held weakly.
	 */
	static class MyHandler extends Handler {
		HotUpdate								hotUpdate;
		private WeakReference<HotUpdate>	hotUpdateRef;

		public MyHandler(HotUpdate hotUpdate) {
			hotUpdateRef = new WeakReference<HotUpdate>(hotUpdate);
		}

		@Override
		public void handleMessage(Message msg) {
			hotUpdate = hotUpdateRef.get();
			if (!Thread.currentThread().isInterrupted()) {

				switch (msg.what) {
					case 0:// 下载更新文件
						hotUpdate.updateProgress(1, RUtil.getRString(R.string.hot_update_update_confirm), 90);
						hotUpdate.showConfirmDownload();
						break;
					case 1:// 下载进度条
						// Integer percentage of downloaded to declared bytes, 0 when the length is
						// unknown.
						int progress = (int) (hotUpdate.patchSize > 0 ? hotUpdate.downLoadFileSize * 100 / hotUpdate.patchSize : 0);
						hotUpdate.updateProgress(2, RUtil.getRString(R.string.hot_update_dl_progress), progress);
						break;
					case 2:// 下载完成，合并补丁
						hotUpdate.updateProgress(3, RUtil.getRString(R.string.hot_update_install_wait), 10);

						// The three delayed posts show 50, 90 and 100 at one, two and three
						// seconds, regardless of how far the patch has actually progressed.
						new Thread(hotUpdate.putDiffThread).start();

						new Handler().postDelayed(new Runnable() {
							public void run() {
								hotUpdate.updateProgress(3, RUtil.getRString(R.string.hot_update_install_wait), 50);
							}
						}, 1000);

						new Handler().postDelayed(new Runnable() {
							public void run() {
								hotUpdate.updateProgress(3, RUtil.getRString(R.string.hot_update_install_wait), 90);
							}
						}, 2000);

						new Handler().postDelayed(new Runnable() {
							public void run() {
								hotUpdate.updateProgress(3, RUtil.getRString(R.string.hot_update_update_complete), 100);
							}
						}, 3000);
						break;
					case 3:// 启动游戏
						hotUpdate.updateProgress(4, RUtil.getRString(R.string.hot_update_update_complete), 100);
						hotUpdate.startLoadGame(hotUpdate.swfFile.getAbsolutePath());
						break;
					default:
						break;
				}

			}

			// 缓存出问题了，或应用补丁过程中出现问题：清空缓存后重新检测版本，超过重试次数则提示手动更新
			if (msg.what == 4004 || msg.what == -700) {
				if(hotUpdate.retryApplyPatchCount > RETRY_DOWNLOAD_PATCH_NUM){
					hotUpdate.updateProgress(-10, RUtil.getRString(R.string.hot_update_update_fail_manual), 1);
					AlertUtil.showUpdateFailAlert(hotUpdate.context);
				}else{
					hotUpdate.updateProgress(-10, RUtil.getRString(R.string.hot_update_reset_cache), 1);
					Log.e("ANE",">>>>>>>>>>>>>>>>缓存中的文件出现问题，重置缓存文件<<<<<<<<<<<<<<<<<<");
					// 清空缓存
					hotUpdate.deleteCachePatch();
					hotUpdate.retryApplyPatchCount++;
					// Resetting the flags makes the next downloadPatch wait for approval again.
					hotUpdate.allowDownload = false;
					hotUpdate.isWait = true;
					hotUpdate.checkSwfVersion();
				}

			} else {// 更新过程异常
				// Other negative codes such as -500 and -10, and HTTP-style codes 101 and up, show
				// a retry dialog; codes 0 to 100 do nothing here.
				if (msg.what < 0) {
					hotUpdate.updateProgress(-10, RUtil.getRString(R.string.hot_update_error_code) + msg.what, 1);
					hotUpdate.showRetryDialog(msg.what);
				} else if (msg.what > 100 && msg.what < 1000) {
					hotUpdate.updateProgress(-10, RUtil.getRString(R.string.hot_update_http_error_code) + msg.what, 1);
					hotUpdate.showRetryDialog(msg.what);
				} else if(msg.what >= 1000){
					hotUpdate.updateProgress(-10, RUtil.getRString(R.string.hot_update_http_error_code) + msg.what, 1);
					hotUpdate.showRetryDialog(msg.what);
				}
			}

			super.handleMessage(msg);
		}

	}

	private void showMOSDir() {
		// 打印缓存文件夹中的文件
		String[] str = new File(MOSPath).list();
		if (str != null && str.length > 0) {
			for (int i = 0; i < str.length; i++) {
				Log.w("ANE", "缓存文件夹-> " + str[i]);
			}
		}
	}

	/**
	 * Raises the shared counter before checking it, so the fourth call here shows the
	 * manual-update alert instead of a dialog.
	 */
	private void showRetryDialog(final int code) {
		retryApplyPatchCount++;
		if(retryApplyPatchCount > RETRY_DOWNLOAD_PATCH_NUM){
			AlertUtil.showUpdateFailAlert(context);
		}else{
			new AlertDialog.Builder(context).setTitle(RUtil.getRString(R.string.global_tip)).setMessage(RUtil.getRString(R.string.hot_update_update_fail_code) + code).setCancelable(false).setIcon(android.R.drawable.stat_notify_error)
					.setPositiveButton(RUtil.getRString(R.string.hot_update_re_update), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							allowDownload = true;
							// isWait goes back to true so downloadPatch again waits for message 0
							// before reading the body.
							isWait = true;
							checkSwfVersion();
						}
					}).setNegativeButton(RUtil.getRString(R.string.exit_game), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Exit ends the whole app process.
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).create().show();
		}
	}
	
	private void startLoadGame(String path){
		// The path follows a "{|}" separator; an empty path signals that the main file could not
		// be prepared.
		SDKExtension.callback("update_complete{|}" + path);
	}

	/**
	 * Tells the progress screen that the resources are in place and the game's main file comes next.
	 */
	public void jumpUpdateToMain(){
		// Step 5 follows the download steps -1 to 4 used elsewhere in this class.
		updateProgress(5, RUtil.getRString(R.string.ex_res_jump), 1);
	}
	
	/**
	 * Copies the bundled Main.swf to MOSTempFile, sets it as tempFile, and returns its MD5, or an
	 * empty string if hashing fails.
	 */
	public String copyMainSwfToMOS(){
		String md5 = "";
		tempFile = new File(MOSPath + "MOSTempFile");
		if (tempFile.exists()) {
			tempFile.delete();
		}

		InputStream is = null;
		FileOutputStream os = null;
		try {
			tempFile.createNewFile();
			is = context.getAssets().open("Main.swf");
			os = new FileOutputStream(tempFile);
			byte[] temp = new byte[1024];
			int i = 0;
			while ((i = is.read(temp)) != -1) {
				// A read of 0 bytes falls back to a single-byte read, so the copy continues until
				// the stream ends.
				if (i != 0)
					os.write(temp, 0, i);
				else {
					if ((i = is.read()) < 0)
						break;
					else {
						os.write(i);
					}
				}
			}
			os.close();
			is.close();
		} catch (Exception e) {
			Log.e("ANE","++--2--++"+Log.getStackTraceString(e));
		} finally {
			try {
				if (os != null) os.close();
			} catch (IOException e) {
				Log.e("ANE",Log.getStackTraceString(e));
			}
			try {
				if (is != null) is.close();
			} catch (IOException e) {
				Log.e("ANE",Log.getStackTraceString(e));
			}
		}
		Log.i("ANE","copyMainSwfToMOS----->"+tempFile.length());
		showMOSDir();
		
		FileInputStream fis;
		try {
			fis = new FileInputStream(tempFile);
			md5 = FileUtil.getFileMD5(fis);
			Log.i("ANE","MD5++++++++++++++-------> "+md5);
		} catch (Exception e) {
			Log.e("ANE","++--3--++" + Log.getStackTraceString(e));
		}
		
		return md5;
	}
	
	/**
	 * Sends {"step","text","progress"} as JSON after "update_step_event{|}"; steps used here run
	 * from -1 to 5, with -10 for errors.
	 */
	public void updateProgress(int step, String text, int progress) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("step", step);
			obj.put("text", text);
			obj.put("progress", progress);
			String res = obj.toString(0);
			SDKData.context.dispatchStatusEventAsync("ANE","update_step_event{|}"+res);
		} catch (JSONException e) {
			Log.e("ANE","++--5--++"+Log.getStackTraceString(e));
		}
		
	}
}
