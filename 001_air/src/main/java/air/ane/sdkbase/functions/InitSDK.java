/*
 * Runs the extension's startup. It records the mute flag, adapts to notched screens and fills
 * SDKData. It then sets up the logging client and TalkingData, scans the bundled mos_config.xml to
 * decide whether to capture logcat, and finally makes sure a MOSDATA folder exists on external
 * storage. The FREContext is kept in a field because initGalaClient, initTalkingData and
 * startVideo read it, so call must set it before they run.
 */
package air.ane.sdkbase.functions;

import air.ane.nativevideo.VideoActivity;
import air.ane.sdkbase.R;
import air.ane.sdkbase.SDKData;
import air.ane.utils.AppUtil;
import air.ane.utils.LogcatHelper;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.rendario.galaclientsdk.log.LogManager;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class InitSDK implements FREFunction {

	protected FREContext context;

	// 创建MOSDATA文件夹
	private void initFile() {
		// The folder sits at the root of external storage. mkdirs also creates missing parents,
		// and its result is ignored, so a failed create leaves no folder and reports no error.
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/MOSDATA");
		if (!file.exists()) {// 如果文件夹不存在
			file.mkdirs();// 创建文件夹
		}
	}

	// 初始化TalkingData
	private void initTalkingData() {
		{
			boolean hasTalkingData = false;
			try {
				Class<?> clazz = null;
				clazz = Class.forName("com.tendcloud.appcpa.TalkingDataAppCpa");
				if (clazz == null) {
					Log.w("ANE", "no TalkingData1");
				} else {
					hasTalkingData = true;
				}
			} catch (ClassNotFoundException e) {
				Log.w("ANE", "no TalkingData2");
			}

			// TalkingData starts only when its class can be loaded at runtime, using the
			// application context and a fixed channel label.
			if (hasTalkingData) {
				TalkingDataAppCpa.init(this.context.getActivity().getApplicationContext(), SDKData.talkdataAppId, "GooglePlay");
			}
		}
	}

	/**
	 * 初始化SDK渠道所需要的数据
	 */
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		this.context = context;
		try {
			// If args[2] is missing or not a boolean, the exception is ignored and isMute keeps
			// its previous value.
			SDKData.isMute = args[2].getAsBool();
		} catch (Exception e) {

		}

		AppUtil.adaptNotchScreen(context.getActivity());
		SDKData.initData();
		initGalaClient();
		initTalkingData();

		InputStream is = null;
		try {
			is = context.getActivity().getAssets().open("mos_config.xml");
			// available() is taken as the whole file size and filled by a single read; the bytes
			// are decoded with the default charset only to search them.
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			String ssbuffer = new String(buffer);
			// 如果是内网打包，则启动log
			if (ssbuffer.indexOf("192.168") != -1) {
				startLog();
			}
		} catch (Exception e) {
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
		// initFile runs last and does not depend on the config check.
		initFile();
		return null;
	}

	protected void initGalaClient() {
		// The whole block is skipped unless hasGalaClient is set. If reading or parsing fails,
		// version and channel_id stay empty strings, yet the log manager is still initialised with
		// them.
		if (SDKData.hasGalaClient) {
			String channel_id = "";
			String version = "";
			InputStream is = null;
			try {
				PackageInfo pi = this.context.getActivity().getPackageManager().getPackageInfo(this.context.getActivity().getPackageName(), 0);
				version = pi.versionCode + "";
				is = this.context.getActivity().getAssets().open("mos_config.xml");
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
				Document xmldoc = builder.parse(is);
				Element root = xmldoc.getDocumentElement();
				// Takes the text of the first channel_id element under the root, e.g.
				// <channel_id>abc</channel_id> gives "abc". If there is none, item(0) is null, and
				// the exception path leaves channel_id empty.
				NodeList nl = root.getElementsByTagName("channel_id");
				Node value = nl.item(0).getFirstChild();
				channel_id = value.getNodeValue();
				Log.i("MOS", "channel_id->" + channel_id);
				is.close();
			} catch (Exception e) {
				Log.i("MOS", Log.getStackTraceString(e));
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
					}
				}
			}
			// The server endpoint comes from the log_server_url string resource.
			LogManager.getInstance().initLogManager(this.context.getActivity(), 0, version, channel_id,
					this.context.getActivity().getString(R.string.log_server_url));
		}
	}

	// 开始log
	protected void startLog() {
		LogcatHelper mlog = LogcatHelper.getInstance();
		// init is called before start, and file locking is turned off once capture is running.
		LogcatHelper.init();
		mlog.start();
		mlog.setLogFileLock(false);
	}

	protected void startVideo() {
		// Opens VideoActivity for a result with request code 0xf778. overridePendingTransition
		// must come right after startActivityForResult to apply the fade to that launch.
		Intent intent = new Intent(context.getActivity(), VideoActivity.class);
		context.getActivity().startActivityForResult(intent, 0xf778);
		context.getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
