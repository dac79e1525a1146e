/*
 * Downloads an update APK in the background, then either installs it or hands it to a listener,
 * while showing progress in an ongoing notification. Binding, or the first start request, reads
 * the URL, channel and server version from the intent extras. It then builds the notification and
 * starts a worker thread, which checks for a cached APK on external storage and then streams the
 * file over HTTP. The worker never touches the UI itself: status, progress and errors are posted
 * as message codes to the handler, which shows toasts, refreshes the notification, counts failures
 * and stops the service. Bound clients reach the service through UpdateBinder to register a
 * progress listener or restart the download.
 */
package air.ane.update;

import air.ane.sdkbase.R;
import air.ane.sdkbase.functions.OnProgressListener;
import air.ane.utils.AlertUtil;
import air.ane.utils.RUtil;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public class UpdateApkService extends Service {
    /**
     * Handler message codes: 0 means started, 1 progress, 2 done, 4004 a short download, negatives
     * local errors, and any other positive value is an HTTP status.
     */
    public static final int ERRORCODE_SERVER_VERSION_ERROR = -600;
    
    public static final int ERRORCODE_CREATE_FILE_ERROR = -201;//新建本地文件存储下载的apk失败
    public static final int ERRORCODE_CREATE_FILE_ERROR2 = -202;//新建apk所在的文件夹失败
    public static final int ERRORCODE_CREATE_FILE_ERROR3 = -203;//新建apk文件失败
    public static final int ERRORCODE_DOWNLOAD_ERROR = -500;//下载过程中的错误
    public static final int ERRORCODE_IO_EXCEPTION = -10;
    public static final int ERRORCODE_UNKNOWN = -999;
    public static final int ERRORCODE_MD5_ERROR = -700;
    
    /**
     * One id is shared by create, update, reset and every cancel, so each notify replaces the
     * single update notification.
     */
    private static final int UPDATE_NOTIFICATION_ID = 987654321;
    private static final String UPDATE_CHANNEL_ID = "update";
    /**
     * Action of the broadcast sent when the notification is tapped; createNotification packs the
     * download extras into it.
     */
    public static final String UPDATE_RECEIVER_ACTION = "com.limboworks.honorofcup.UpdateServiceReceiver";
    /**
     * Folder relative to the external storage root; handleLastTimeApk builds e.g.
     * root/MOSDATA/apk/MOS_12_34.apk for channel 12, version 34.
     */
    private static final String MOS_APK_FOLDER = "MOSDATA"+File.separator+"apk";
    
    
    private IBinder binder = new UpdateBinder();
    private String messageTxt = "";
    /**
     * A serverVersion left at -1 makes handleLastTimeApk fail with ERRORCODE_SERVER_VERSION_ERROR;
     * channelID becomes part of the cache file name.
     */
    private String channelID = "-1";
    private int serverVersion = -1;
    /**
     * When set, success hands the file to this listener instead of launching the installer, and a
     * 4004 goes to onDownloadError.
     */
    private OnProgressListener onProgressListener;
    
    
    private Notification notification;
    private NotificationManager notificationManager;
    private int apkFileSize;                   //保存APK的大小
    private int downLoadFileSize;              //记录已经下载文件大小
    private File apkFile;
    private String apkPath;
    private String fileUrl;
    private Resources resource;
    /**
     * View ids looked up by name in createNotification and reused later by updateNotification and
     * resetNotification.
     */
    private int progressBar1id;
    private int tv_progress;
    
    /**
     * 开始下载
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // The download runs only when handleLastTimeApk returns true; false means either a
            // matching cached APK already posted message 2 or preparation failed and posted its
            // error code.
            if(handleLastTimeApk()){
                downloadApk();
            }
        }
    };

    /**
     * Built with no Looper argument, so it runs on the thread that constructs the service; the
     * worker thread posts here instead of showing toasts or changing views itself.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    // Sent once the server answered 200, just before streaming begins.
                    case 0:
                    	Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.update_apk_service_mos_dl),
                                Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        updateNotification();
                        break;
                    // Sent after a full download or when a cached APK already matches; the ongoing
                    // notification is cancelled before the hand-off, and the service then stops.
                    case 2:
                        notificationManager.cancel(UPDATE_NOTIFICATION_ID);
                        Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.update_apk_service_dl_complte),
                                Toast.LENGTH_LONG).show();
                        if(onProgressListener!=null){
                        	onProgressListener.onProgress(100);
                    		onProgressListener.onDownloadSuccess(apkFile);
                        }else{
                        	installApk();
                        }
                        stopSelf();
                        break;
                    case ERRORCODE_CREATE_FILE_ERROR:
                    	Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.update_apk_service_create_file_error_code) + ERRORCODE_CREATE_FILE_ERROR,
                                Toast.LENGTH_LONG).show();
                        break;
                    case ERRORCODE_CREATE_FILE_ERROR2:
                    	Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.update_apk_service_create_file_error_code) + ERRORCODE_CREATE_FILE_ERROR2,
                                Toast.LENGTH_LONG).show();
                        break;
                    case ERRORCODE_SERVER_VERSION_ERROR:
                    	Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.update_apk_service_version_error_code) + ERRORCODE_SERVER_VERSION_ERROR,
                                Toast.LENGTH_LONG).show();
                        break;
                    case ERRORCODE_IO_EXCEPTION:
                    	Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.update_apk_service_dl_error_code) + ERRORCODE_IO_EXCEPTION,
                                Toast.LENGTH_LONG).show();
                        break;
                    case ERRORCODE_DOWNLOAD_ERROR:
                    	// sendMsg(int, String) stores the text under the code written as a string,
                    	// here "-500".
                    	String otherMessage = msg.getData()!=null?msg.getData().getString(ERRORCODE_DOWNLOAD_ERROR+""):"";
                    	Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.update_apk_service_dl_error_code) + ERRORCODE_DOWNLOAD_ERROR+" -> "+otherMessage,
                                Toast.LENGTH_LONG).show();
                        break;
                    case ERRORCODE_UNKNOWN:
                    	Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.update_apk_service_create_file_error_code) + ERRORCODE_UNKNOWN,
                                Toast.LENGTH_LONG).show();
                        break;
                    // Any other code lands here, including HTTP statuses such as 404, 4004, and
                    // ERRORCODE_CREATE_FILE_ERROR3, which has no case of its own.
                    default:
                    	Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.update_apk_service_network_error_code) + msg.what, Toast.LENGTH_LONG).show();
                        break;
                }
                // After the toast, a short download (4004) with a listener lets the listener react
                // on the first three failures, while the fourth shows the failure alert; either
                // way the notification is cancelled and the service stopped.
                if(msg.what == 4004 && onProgressListener!=null){
	                	downErrorCount ++;
	                	if(downErrorCount > 3){
	                		AlertUtil.showUpdateFailAlert(getApplicationContext());
	                	}else{
	                		onProgressListener.onDownloadError();
	                	}
                	notificationManager.cancel(UPDATE_NOTIFICATION_ID);
                	stopSelf();
                }else if(msg.what < 0 || msg.what > 2){
                	downErrorCount ++;
                	if(downErrorCount > 3){
                		AlertUtil.showUpdateFailAlert(getApplicationContext());
                	}else{
                		resetNotification();
                	}
                }
            }
            super.handleMessage(msg);
        }
    };
	/**
	 * Incremented for each failure code the handler processes and not reset anywhere in this
	 * class, so it accumulates across restartDownload runs.
	 */
	private int downErrorCount;

    @Override
    public IBinder onBind(Intent intent) {
    	Log.e("ANE", "onBind");
		// If reading the extras throws, a toast shows the exception and the binder is returned
		// without a notification or download.
		try {
			fileUrl = intent.getStringExtra("fileUrl");
			messageTxt = intent.getStringExtra("messageTxt");
			channelID = intent.getStringExtra("channelID");
			serverVersion = intent.getIntExtra("serverVersion", -1);
			
			fileUrl = intent.getStringExtra("fileUrl");
			Log.e("ANE", "DOWNLOAD_URL-> " + fileUrl);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.param_error)+e.toString(), Toast.LENGTH_LONG).show();
			return binder;
		}
        // The notification must exist before the worker starts, because handler cases update and
        // cancel it through notificationManager.
        createNotification();
        new Thread(runnable).start();// 这个线程用于从服务器下载APK
        return binder;
    }

	public void setOnProgressLisener(OnProgressListener onProgressListener) {
    	this.onProgressListener = onProgressListener;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	// Only the first start request of this service instance downloads; later requests with
    	// startId above 1 fall straight through.
    	if(startId == 1){
    		Log.w("ANE", "onStartCommand");
    		try {
    			fileUrl = intent.getStringExtra("fileUrl");
    			messageTxt = intent.getStringExtra("messageTxt");
    			channelID = intent.getStringExtra("channelID");
    			serverVersion = intent.getIntExtra("serverVersion", -1);
    			
    			fileUrl = intent.getStringExtra("fileUrl");
    			Log.e("ANE", "DOWNLOAD_URL-> " + fileUrl);
    		} catch (Exception e) {
    			Toast.makeText(getApplicationContext(), RUtil.getRString(R.string.param_error)+e.toString(), Toast.LENGTH_LONG).show();
                return super.onStartCommand(intent, flags, startId);
    		}
            createNotification();
            new Thread(runnable).start();// 这个线程用于从服务器下载APK
    	}
    	return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returned from onBind so a bound client can call setOnProgressLisener and restartDownload on
     * this instance.
     */
    public class UpdateBinder extends Binder {
        public UpdateApkService getService() {
            return UpdateApkService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stays null when neither onBind nor onStartCommand reached createNotification.
        if (notificationManager != null) {
        	Log.w("ANE", "notificationManager onDestroy!!!");
        	notificationManager.cancel(UPDATE_NOTIFICATION_ID);
        }
    }

    /**
     * 创建通知
     */
    private void createNotification() {
    	// Icon, views, layout and app name are resolved by name in the running package at runtime;
    	// getIdentifier yields 0 for a name it cannot find.
    	notificationManager = (NotificationManager) getApplicationContext().getSystemService(
                Context.NOTIFICATION_SERVICE);
        resource = getResources();
        String pkName = this.getPackageName();
        int icon = resource.getIdentifier("icon", "mipmap", pkName);
        progressBar1id = resource.getIdentifier("progressbar", "id", this.getPackageName());
        tv_progress = resource.getIdentifier("tv_progress", "id", this.getPackageName());
        int tv_name = resource.getIdentifier("tv_name", "id", this.getPackageName());
        int download_image = resource.getIdentifier("download_image", "id", this.getPackageName());
        int update_notification = resource.getIdentifier("update_notification", "layout", this.getPackageName());
        int app_name = resource.getIdentifier("app_name", "string", this.getPackageName());
        

		// Overwrites any messageTxt from the intent with the localized download label, which
		// prefixes the percentage text, e.g. label + "0%".
		messageTxt = RUtil.getRString(R.string.update_apk_service_dl);
        // From Android 8 a notification must name a channel, so one is created at low importance;
        // older systems use the plain constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(UPDATE_CHANNEL_ID,
                    RUtil.getRString(app_name), NotificationManager.IMPORTANCE_LOW));
            notification = new Notification.Builder(this, UPDATE_CHANNEL_ID)
                    .setContentTitle(RUtil.getRString(app_name)).setContentText(messageTxt).build();
        } else {
            notification = new Notification();
        }
        notification.icon = icon;
        notification.contentView = new RemoteViews(this.getApplicationContext().getPackageName(),
        		update_notification);
        // Sizes are 0 of 0 on the first run; later calls reuse whatever the previous run left in
        // the fields.
        notification.contentView.setProgressBar(progressBar1id, apkFileSize, downLoadFileSize, false);
        notification.contentView.setTextViewText(tv_progress, messageTxt+"0%");
        notification.contentView.setTextViewText(tv_name, RUtil.getRString(app_name));
        notification.contentView.setImageViewResource(download_image, icon);
        // The ongoing flag keeps the user from swiping the notification away; it goes only through
        // cancel.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // Tapping broadcasts UPDATE_RECEIVER_ACTION with the same extras the service was given,
        // except that messageTxt is now the localized label.
        Intent intent = new Intent(UPDATE_RECEIVER_ACTION);
        intent.putExtra("fileUrl", fileUrl);
        intent.putExtra("messageTxt", messageTxt);
        intent.putExtra("channelID", channelID);
        intent.putExtra("serverVersion", serverVersion);
        intent.putExtra("fileUrl", fileUrl);
        PendingIntent contentIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification.contentIntent = contentIntent;
        notificationManager.notify(UPDATE_NOTIFICATION_ID, notification); // 将下载任务添加到通知栏中
    }

    
    /**
     * 检查上次下载的Apk缓存，准备本地文件，返回是否需要重新下载
     */
    private boolean handleLastTimeApk(){
    	// Returns true only when the worker should download: either a stale cached file was
    	// replaced or a new empty file was made.
    	boolean isCreateNewApkFile = false;
        if(serverVersion == -1){
        	sendMsg(ERRORCODE_SERVER_VERSION_ERROR);
        }else{
        	apkPath = Environment.getExternalStorageDirectory().getPath() + "/" + MOS_APK_FOLDER + "/MOS_" + channelID +"_"+serverVersion+".apk";
        	apkFile = new File(apkPath);
            if(apkFile.exists()){//检查缓存文件是否已是最新版本
            	PackageManager pm = this.getPackageManager();
            	PackageInfo info =  null;
            	try{
            		// Parsing can fail on a partial or corrupt archive; info then stays null and
            		// the file is treated as stale.
            		info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            	}catch(Exception e){
            		Log.d("ANE", Log.getStackTraceString(e));
            	}
            	if(null != info && info.versionCode == serverVersion){
            		Log.i("ANE", "+++++++++++++最新版本apk文件已经存在，直接安装*****************");
                	//下载完毕，直接安装
                    sendMsg(2);
            	}else{
            		// Whatever createNewFile does here, isCreateNewApkFile is set after the try,
            		// so the download still runs and FileOutputStream later opens apkPath itself.
            		try {
        				apkFile.delete();
        				boolean isSuccess = apkFile.createNewFile();
        				if(!isSuccess){
        					sendMsg(ERRORCODE_CREATE_FILE_ERROR);
        				}
        			} catch (IOException e) {
        				Log.e("ANE", "ERRORCODE_CREATE_FILE_ERROR.createNewFile->"+Log.getStackTraceString(e));
        				apkFile.delete();
        			}
        			isCreateNewApkFile = true;
            	}
            }else{//需要创建新的文件:创建缓存文件
            	File updateDirFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + MOS_APK_FOLDER);
            	// An existing folder is reused; only a failed mkdirs ends preparation with -202.
            	if(!updateDirFile.exists()){
            		boolean isSuccess = updateDirFile.mkdirs();
                    if(!isSuccess){
                    	sendMsg(ERRORCODE_CREATE_FILE_ERROR2);
                    	return false;
                    }
            	}
				try {
					// When creation returns false, -203 is posted and nothing is downloaded; an
					// IOException removes any partial file and posts ERRORCODE_UNKNOWN.
					boolean createFileResult = apkFile.createNewFile();
					if(!createFileResult){
						sendMsg(ERRORCODE_CREATE_FILE_ERROR3);
					}else{
						isCreateNewApkFile = true;
					}
				} catch (IOException e) {
					Log.e("ANE", "ERRORCODE_CREATE_FILE_ERROR2.createNewFile->"+Log.getStackTraceString(e));
					apkFile.delete();
					sendMsg(ERRORCODE_UNKNOWN);
				}
            }
        }
        return isCreateNewApkFile;
    }
    
    /**
     * 下载APK
     */
    private void downloadApk() {
        HttpResponse response = null;
        HttpClient client = null;
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        try {
			// https URLs get a client registering only the https scheme on port 443 with the
			// default SSL socket factory; other URLs use the stock client.
			if (fileUrl.startsWith("https")) {
				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("https", SSLSocketFactory
						.getSocketFactory(), 443));
				HttpParams params = new BasicHttpParams();
				ClientConnectionManager cm = new SingleClientConnManager(
						params, registry);
				client = new DefaultHttpClient(cm, params);
			} else {
				client = new DefaultHttpClient();
			}
            HttpGet get = new HttpGet(); // 得到一个Get请求
            // Sends the platform's default user agent, read from the http.agent system property.
            get.getParams().setParameter("http.useragent", System.getProperty("http.agent")); // 设置浏览器的代理
            get.setURI(new URI(fileUrl)); // 设置远程文件的路径
            response = client.execute(get); // 执行命令，得到一个响应
            int errorCode = response.getStatusLine().getStatusCode();
            // A non-200 status is posted as its own code, so a 404 reaches the handler's default
            // case and counts as a failure.
            if (errorCode != 200){
            	Log.e("ANE", "http errorCode:"+errorCode);
            	sendMsg(errorCode);
            }else{
                is = response.getEntity().getContent();// 得到一个输入流(从网络读)
                // Content-Length is cast to int; an unknown length gives -1, so updateNotification
                // shows 0% and the short-download check below never fires.
                apkFileSize = (int) response.getEntity().getContentLength(); // 得到APK的长度
                sendMsg(0);
                byte[] buf = new byte[8096]; 
                int len;
                fileOutputStream = new FileOutputStream(apkPath);
                downLoadFileSize = 0;
                long lastSendMsgTime = System.currentTimeMillis();
                while ((len = is.read(buf)) != -1) {
                	fileOutputStream.write(buf, 0, len); // 写数据 到本地文件中 （写到哪里去 写去 SDCARD中）
                	downLoadFileSize += len;
                	long now = System.currentTimeMillis();
                	// Progress messages go out at most once per 300 ms so the handler is not
                	// flooded; the final 100% comes with message 2.
                	if(now - lastSendMsgTime > 300L){
                		sendMsg(1);
                		lastSendMsgTime = now;
                	}
                }
                // A short body is reported as 4004, e.g. Content-Length 10,000,000 with only
                // 9,500,000 bytes read; otherwise the file counts as complete.
                if (downLoadFileSize < apkFileSize && is.read(buf) == -1) {
                	sendMsg(4004);
                }else{
                	sendMsg(2);
                }
                fileOutputStream.close();// 关闭文件流
                is.close();// 关闭下载的流
            }
        } catch (Exception e) {
            // Any exception, such as a malformed URI or a null fileUrl failing at startsWith,
            // posts -500 with the exception text for the toast.
            sendMsg(ERRORCODE_DOWNLOAD_ERROR, ""+e.toString());
        	Log.e("ANE", Log.getStackTraceString(e));
        } finally{
        	// Closing again here covers the paths where the try left before its own close calls.
        	if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                	Log.e("ANE", Log.getStackTraceString(e));
                }
            }
        	if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                	Log.e("ANE", Log.getStackTraceString(e));
        			// A failed close of the network stream posts -10 on top of whatever code was
        			// already sent.
        			sendMsg(ERRORCODE_IO_EXCEPTION);
                }
            }
        }
    }
    
    private void resetNotification() {
        // Fills the bar (1 of 1) and shows the retry text before stopping; if stopSelf destroys
        // the service, onDestroy cancels this same notification id.
        notification.contentView.setProgressBar(progressBar1id, 1, 1, false);
        notification.contentView.setTextViewText(tv_progress, RUtil.getRString(R.string.update_apk_service_retry));
        notificationManager.notify(UPDATE_NOTIFICATION_ID, notification);
        stopSelf();// 关闭服务
    }

    /**
     * 更新状态栏
     */
    private void updateNotification() {
        notification.contentView.setProgressBar(progressBar1id, apkFileSize, downLoadFileSize, false);
        // Percent via float division, e.g. 2,500,000 of 10,000,000 bytes gives 25; this sidesteps
        // the int overflow downLoadFileSize * 100 would hit above about 21 MB.
        int progress = apkFileSize > 0 ? (int)(((float)downLoadFileSize/(float)apkFileSize)*100) : 0;
        notification.contentView.setTextViewText(tv_progress, messageTxt+progress+"%");
        notificationManager.notify(UPDATE_NOTIFICATION_ID, notification); // 将下载任务添加到通知栏中
        if(onProgressListener!=null){
        	onProgressListener.onProgress(progress);
        	Log.e("MOS", "onProgress******"+progress+"%");
        }
    }

    private void installApk() {
        Intent intent = new Intent();
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // from Android 7 a file:// URI may not leave the app; older installers read only those
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile) : Uri.fromFile(apkFile);
        // Lets the installer read the content URI from FileProvider, whose authority must match a
        // provider declared as the package name plus .fileprovider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        getApplicationContext().startActivity(intent);
    }
    
    private void sendMsg(int what) {
        android.os.Message msg = new android.os.Message();
        msg.what = what;
        handler.sendMessage(msg);
    }
    
    private void sendMsg(int what, String m) {
        android.os.Message msg = new android.os.Message();
        msg.what = what;
		Bundle bundle = new Bundle();
		// The key is the code written as text, e.g. "-500", matching what the handler reads back.
		bundle.putString(what+"", m);
		msg.setData(bundle);
        handler.sendMessage(msg);
    }

	public void restartDownload() {
        // Reruns the cache check and download on a new thread with the fields from the last start
        // or bind; the notification is not recreated and downErrorCount is kept.
        new Thread(runnable).start();// 这个线程用于从服务器下载APK
	}
    
}
