/*
 * Makes sure an unpacked resource directory exists, in three stages: use the directory if it
 * carries the completeTag marker, else unzip a cached pack whose MD5 matches, else download the
 * pack. The background threads (downloadPack, handleZipProgress and zip4j's extraction thread)
 * report only through sendMsg codes. MyHandler turns each code into a progress event, a dialog or
 * the next stage on the handler's thread. The download thread and the confirm dialog share isWait
 * and allowDownload, and extraction ends by writing completeTag, which the next start checks.
 */
package air.ane.update;

import air.ane.sdkbase.R;
import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.VersionData;
import air.ane.utils.FileUtil;
import air.ane.utils.RUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URI;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.progress.ProgressMonitor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class ExternalResource {
	/**
	 * Stays true until the confirm dialog answers; the download thread spins on it after reporting
	 * the size.
	 */
	private volatile boolean isWait = true;
	private File packFile;
	/**
	 * Written only after extraction reaches 100 percent, so a missing marker means the directory
	 * is not treated as complete.
	 */
	private File completefile;

	/**
	 * Code posted by the extraction poller; MyHandler handles it as case 3.
	 */
	public final static int	RELEASE_PACK = 3;

	private ProgressMonitor zipMonitor;

	// 轮询解压进度并通知界面
	private Runnable handleZipProgress;
	// 下载资源压缩包
	private Runnable downloadPack;

	/**
	 * Set true only by the dialogs' positive buttons; if it is still false when isWait clears, the
	 * download thread returns without reading the body.
	 */
	private volatile boolean allowDownload;
	/**
	 * Content length from the HTTP entity and the denominator for the download percentage; a
	 * non-positive value makes MyHandler report 0.
	 */
	private long patchSize;
	private long downLoadFileSize;

	VersionData versionData;
	Activity	context;
	/** 外部SD卡管理，压缩包和解出的资源 */
	public ExternalResource(	Activity context, VersionData versionData, boolean needHotupdate) {
		this.context = context;
		this.versionData = versionData;
		this.needHotupdate = needHotupdate;
		// 初始化数据
		packFile 			= new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "MOSDATA" + File.separator + "pack" + File.separator + versionData.packMD5 + ".zip");
		completefile 		= new File(versionData.resourceDir.getPath() + File.separator + "completeTag");
		
		handleZipProgress 	= new Runnable() {
			@Override public void run() {
				int progress2 = 0;
				Looper.prepare();
				// Polls every 100 ms and posts RELEASE_PACK each time, stopping when zipProgress
				// reaches 100 or the monitor reports an error.
				do {
					try {
						Thread.sleep(100);
						progress2 = zipProgress();
						sendMsg(RELEASE_PACK);
					} catch (InterruptedException e) { Log.e("ANE", Log.getStackTraceString(e)); }
				} while (progress2 < 100 && zipMonitor.getResult() != ProgressMonitor.RESULT_ERROR);
				// Leaving the loop below 100 means extraction failed, so -4040 is posted and
				// MyHandler shows a retry dialog.
				if (progress2 < 100)
					sendMsg(-4040);
			}
		};
		
		downloadPack = new Runnable() {
			
			@Override public void run() {
				InputStream	downloadInputStream = null;
				FileOutputStream	outputStream = null;
				// Looper.prepare lets the Toast in the file-creation catch run on this worker
				// thread.
				Looper.prepare();
				// 以下用于下载资源包文件
				if (packFile.exists())
					packFile.delete();
				try {
					File parent = packFile.getParentFile();
					if (parent.exists())
						parent.delete();
					parent.mkdirs();
					packFile.createNewFile();
				} catch (IOException e) {
					// 创建文件失败
					Toast.makeText(ExternalResource.this.context, 
							RUtil.getRString(R.string.hot_update_create_file_fail) + e.toString(),
							Toast.LENGTH_LONG).show();
				}
				try {
					String 		url;
					HttpClient	client 				= new DefaultHttpClient();
					HttpGet		get 				= new HttpGet();
					// The URL ends in the same MD5 file name as the local cache file.
					url = versionData.packUrl + "/" + versionData.packMD5+".zip";
					get.setURI(new URI(url));
					HttpResponse response 		= client.execute(get);
					int 		errorCode 		= response.getStatusLine().getStatusCode();

					// A non-200 status is posted as its own code; MyHandler only reports 404, and
					// treats 101 to 999 as a retryable HTTP error.
					if (errorCode != 200) {
						Log.e("ANE", "http errorCode:" + errorCode);
						sendMsg(errorCode);
					} else {
						HttpEntity 	entity 		= response.getEntity();
						patchSize 		= entity.getContentLength();
						// Code 0 makes MyHandler show the size and the confirm dialog; this thread
						// then waits for the answer before reading the body.
						sendMsg(0);
						
						Thread.sleep(1000);
						// 等待用户确认下载
						while (isWait){
							
						}
						if (!allowDownload)
							return ;
						downloadInputStream 	= entity.getContent();
						outputStream 	= new FileOutputStream(packFile);
						byte[] 				buffer 			= new byte[8192];

						int 				len = 0;
						downLoadFileSize 	= 0;
						long time1 = System.currentTimeMillis();
						while ((len =downloadInputStream.read(buffer)) != -1) {
							outputStream.write(buffer, 0, len);
							downLoadFileSize = downLoadFileSize + len;
							long time2 = System.currentTimeMillis();
							// Progress is posted at most about every 200 ms; with patchSize
							// 1000000 and 250000 bytes read, case 1 shows 25.
							if (time2 - time1 > 200) {
								// 由于更新UI界面频繁，会有卡顿。此处对更新UI界面的频率作控制
								sendMsg(1);// 更新进度
								time1 = time2;
							}
						}
						outputStream.close();
						downloadInputStream.close();
						// Code 2 triggers MD5 verification and extraction on the handler thread.
						sendMsg(2);// 下载完成
					}
				} catch (Exception e) {
					// The exception text is stored in the bundle under the key "-500", but
					// MyHandler uses only the code and shows a retry dialog.
					sendMsg(-500, e.toString()); // 下载失败
					Log.e("ANE", Log.getStackTraceString(e));
				} finally {
					if (outputStream != null)
						try {
							outputStream.close();
						} catch (IOException e) {
							Log.e("ANE", Log.getStackTraceString(e));
						}
					if (downloadInputStream != null)
						try {
							downloadInputStream.close();
						} catch (IOException e) {
							Log.e("ANE", Log.getStackTraceString(e));
							sendMsg(-10);
						}
				}
			}
		};
		
		// The handler must exist before any branch below, since every stage reports through
		// sendMsg.
		handler = new MyHandler(this);
		// 以下为资源管理主线
		if (checkResourceFile()) {
			// 解压缩后的资源存在且完整，启动热更新检查
			new HotUpdate(	context, versionData, needHotupdate);
		} else if (checkPackFile()) {
			// pack文件存在且完整，解压缩资源；解压完成后由handler启动热更新检查
			releasePack();
		} else {
			// 下载资源压缩包
			new Thread(downloadPack).start();
		}
	}
	/**
	 * 添加“解压完成的标记文件”
	 */
	final void addCompleteFile() {
		// Recreates the marker; a creation failure is only logged, so the next start unpacks
		// again.
		if (completefile.exists())
			completefile.delete();
		try {
			completefile.createNewFile();
		} catch (IOException e) {
			Log.e("ANE", "addCompleteFile error:" + Log.getStackTraceString(e));
		}
	}
	
	/** 检查资源文件包是否存在；若存在，是否完整(MD5校验) */
	private boolean checkPackFile() {
		// True only when the cached pack exists and its MD5 equals packMD5; a missing file or a
		// mismatch returns false.
		if (packFile.exists()) {
			try {
				String fileMD5 = FileUtil.getFileMD5(new FileInputStream(packFile));
				if (fileMD5.equals(versionData.packMD5))
					return true;
			} catch (FileNotFoundException e) {
				Log.e("ANE", "checkPackFile:" + Log.getStackTraceString(e));
			}
		}
		return false;
	}

	/** 检查资源文件夹内资源的完整性 */
	private boolean checkResourceFile() {
		
		// Complete means the directory exists, holds more than one entry and contains the marker;
		// since the marker is itself one entry, at least one other file must be present too.
		if (versionData.resourceDir.exists() && (versionData.resourceDir.list().length > 1) && completefile.exists())
			return true;
		return false;
	}

	/**
	 * 释放压缩包内的文件
	 */
	private void releasePack() {
		File dir = versionData.resourceDir;
		// The marker is removed first so an interrupted extraction is not taken as complete on the
		// next start.
		completefile.delete();
		if (dir.exists() && dir.isDirectory()) {
			// 刪除原有文件
			dir.delete();
		}
		try {
			ZipFile zipFile = new ZipFile(packFile.getPath());
			String target = versionData.resourceDir.getPath();
			// Every entry is checked before extraction begins, so a bad entry aborts with -4040
			// before any file is written.
			checkEntries(zipFile, target);
			zipMonitor = zipFile.getProgressMonitor();
			new Thread(handleZipProgress).start();
			// With run-in-thread set, extractAll returns at once and the poller follows progress
			// through zipMonitor, which is assigned before that thread starts.
			zipFile.setRunInThread(true);
			
			zipFile.extractAll(target);
		} catch (ZipException e) {
			Log.e("ANE", "ZipException:" + Log.getStackTraceString(e));
			sendMsg(-4040);
		}
	}
	/** zip4j sets its percentage back to 0 when it is done: a monitor at rest after success counts as 100 */
	private int zipProgress() {
		if (zipMonitor.getState() == ProgressMonitor.STATE_READY && zipMonitor.getResult() == ProgressMonitor.RESULT_SUCCESS)
			return 100;
		return zipMonitor.getPercentDone();
	}
	/** 确认压缩包内每个条目都解压到目标目录之内 */
	private static void checkEntries(ZipFile zipFile, String target) throws ZipException {
		try {
			// Each entry name is resolved against target and canonicalised; target /data/res with
			// entry ../x resolves to /data/x, which lacks the /data/res/ prefix and throws.
			String base = new File(target).getCanonicalPath();
			for (Object item : zipFile.getFileHeaders()) {
				String name = ((FileHeader) item).getFileName();
				String path = new File(target, name).getCanonicalPath();
				if (!path.equals(base) && !path.startsWith(base + File.separator))
					throw new ZipException("invalid zip entry: " + name);
			}
		} catch (IOException e) {
			// Errors while resolving paths are rethrown as ZipException, so releasePack reports
			// them as -4040.
			throw new ZipException(e);
		}
	}
	private void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	private void sendMsg(int what, String msgString) {
		Message msg = new Message();
		msg.what = what;
		Bundle data = new Bundle();
		// The text is keyed by the code as a string, so -500 is stored under "-500".
		data.putString(what + "", msgString);
		msg.setData(data);
		handler.sendMessage(msg);
	}
	private void	showConfirmDownload() {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(RUtil.getRString(R.string.hot_update_download_tip));
		// The size is formatted by HotUpdate.getDataSize; the positive button sets allowDownload
		// before clearing isWait, so the waiting thread sees both values.
		ad.setMessage(RUtil.getRString(R.string.ex_res_download_tip) + HotUpdate.getDataSize(patchSize));
		ad.setCancelable(false);
		ad.setIcon(android.R.drawable.stat_notify_error);
		ad.setPositiveButton(RUtil.getRString(R.string.hot_update_need_start_download), new DialogInterface.OnClickListener() {
			
			@Override public void onClick(DialogInterface dialog, int which) {
				allowDownload = true;
				isWait = false;
			}
		});
		ad.setNegativeButton(RUtil.getRString(R.string.exit_game), new DialogInterface.OnClickListener() {
			
			@Override public void onClick(DialogInterface dialog, int which) {
				// Exit also clears isWait before killing the process.
				isWait = false;
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		ad.create().show();
	}
	/**
	 * 显示资源文件夹内容——用于功能测试
	 */
	final void showResDir() {
		String[] list = versionData.resourceDir.list();
		if (list == null)
			return;
		if (list.length > 0) {
			for (int i = 0; i < list.length; i++) {
				// 显示资源文件夹下文件名列表
				Log.d("ANE", "resourceDir-> " + list[i]);
			}
		}
	}
	boolean	needHotupdate;
	/** 对话框  重试下载删除资源包*/
	private void showRetryDialog(int code) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle(RUtil.getRString(R.string.global_tip));
		ad.setMessage(RUtil.getRString(R.string.ex_res_pack_error_code) + code);
		ad.setCancelable(false);
		ad.setIcon(android.R.drawable.stat_notify_error);
		ad.setPositiveButton(RUtil.getRString(R.string.ex_res_retry_download_pack), new DialogInterface.OnClickListener() {
			
			@Override public void onClick(DialogInterface dialog, int which) {
				// 重试
				allowDownload = true;
				// Retry sets isWait back to true so the new download thread again waits for
				// confirmation, and deletes the cached pack before starting.
				isWait = true;
				deleteZipFile();
				Thread t = new Thread(downloadPack);
				t.start();
			}
		});
		ad.setNegativeButton(RUtil.getRString(R.string.exit_game), new DialogInterface.OnClickListener() {
			
			@Override public void onClick(DialogInterface dialog, int which) {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		ad.create().show();
	}

	private MyHandler handler;

	public void deleteZipFile() {
		if (packFile != null && packFile.exists())
			packFile.delete();
	}

	/**
	 * 进度界面专用
	 * @param step
	 * @param text
	 * @param progress
	 */
	public void updateProgress(int step,String	text,int progress) {
		// Sends a JSON record of step, text and progress to the AIR side as a status event
		// prefixed "update_step_event{|}"; steps used here are 1, 2, 3, 4, 5 and -10 for errors.
		JSONObject	progressDisplay=new JSONObject();
		try {
			progressDisplay.put("step", step);
			progressDisplay.put("text", text);
			progressDisplay.put("progress", progress);
			String stringDisplay = progressDisplay.toString(0);
			SDKData.context.dispatchStatusEventAsync("ANE", "update_step_event{|}" + stringDisplay);
		} catch (JSONException e) {
			Log.e("ANE", "++--5--++"+Log.getStackTraceString(e));
		}
	}
	/** 用于在子线程中执行UI界面操作 */
	static class MyHandler extends Handler {
		/**
		 * A weak reference, so the handler itself does not keep ExternalResource reachable.
		 */
		private WeakReference<ExternalResource> externalRes;
		public MyHandler(ExternalResource	exRes){
			externalRes = new WeakReference<ExternalResource>(exRes);
		}

		ExternalResource	exRes;
		/** 更新进度 */
		@Override public void handleMessage(Message msg) {
			exRes = externalRes.get();
			// Cases 0 to 3 run only when the current thread is not interrupted; the error branches
			// below run either way.
			boolean interrupted = Thread.currentThread().isInterrupted();
			if (!interrupted) {
				switch (msg.what) {
				case 0:
					// 显示下载对话框 询问下载
					exRes.updateProgress(1,RUtil.getRString(R.string.ex_res_confirm_download),90);
					exRes.showConfirmDownload();
					break;
				case 1:
					// 更新进度
					int progress = exRes.patchSize > 0 ? (int) (exRes.downLoadFileSize * 100 / exRes.patchSize) : 0;
					exRes.updateProgress(2,RUtil.getRString(R.string.ex_res_downloading),progress);
					Log.i("ANE", "*****************progress:" + progress);
					break;
				case 2:
					exRes.updateProgress(1,RUtil.getRString(R.string.ex_res_download_complete),100);
					// The downloaded pack is verified by MD5 before extraction; a mismatch offers
					// a retry with code -4040.
					if (exRes.checkPackFile()) {
						exRes.releasePack();
					} else {
						// 校验失败，提示重新下载
						exRes.updateProgress(-10,RUtil.getRString(R.string.ex_res_download_error_retry),1);
						exRes.showRetryDialog(-4040);
					}
					break;
				case 3:
					int progress2 = exRes.zipProgress();
					exRes.updateProgress(3,RUtil.getRString(R.string.ex_res_extract_progress),progress2);
					Log.i("ANE", "xxxxxxxxxxxxxxxxxxxxxx progress2:" + progress2);
					// The marker check makes this branch run once, even if several queued code-3
					// messages report 100.
					if (progress2 >= 100 && !exRes.completefile.exists()) {
						exRes.addCompleteFile();
						Handler handler3 = new Handler();
						// The follow-up runs 100 ms later; with needHotupdate it builds a
						// HotUpdate and calls jumpUpdateToMain, otherwise it builds one with
						// false.
						handler3.postDelayed(new Runnable() {
							
							@Override 
							public void run() {
								exRes.updateProgress(4,RUtil.getRString(R.string.ex_res_extract_complete),1);
								if (exRes.needHotupdate) {
									// 资源解压完成，启动热更新检查
									HotUpdate hotUpdate = new HotUpdate(exRes.context, exRes.versionData, exRes.needHotupdate);
									hotUpdate.jumpUpdateToMain();
								} else {
									exRes.updateProgress(5,RUtil.getRString(R.string.ex_res_jump),1);
									new HotUpdate(exRes.context, exRes.versionData, false);
								}
							}
						}, 100);
					}
					break;
				}
			}
			// 404 is only reported, with no retry dialog; other negative codes and codes 101 to
			// 999 also offer a retry.
			if (msg.what == 404) {
				exRes.updateProgress(-10,RUtil.getRString(R.string.ex_res_http404),1);
			} else if (msg.what < 0) {
				// 错误代码
				exRes.updateProgress(-10,RUtil.getRString(R.string.ex_res_error_code) + msg.what,1);
				exRes.showRetryDialog(msg.what);
			} else if (msg.what > 100 && msg.what < 1000) {
				// HTTP错误代码
				exRes.updateProgress(-10,RUtil.getRString(R.string.hot_update_http_error_code) + msg.what,1);
				exRes.showRetryDialog(msg.what);
			}
			super.handleMessage(msg);
		}
	}
}
