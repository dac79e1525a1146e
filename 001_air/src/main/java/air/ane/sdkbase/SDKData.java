package air.ane.sdkbase;

import air.ane.share.tencent.TencentActivity;

import android.app.Activity;
import android.util.Log;

import java.io.InputStream;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * What the extension knows: the context, the settings of assets/mos_config.xml, login state and
 * the role data that ActionScript sets.
 */
public class SDKData {
	public static SDKContext context;

	public static boolean isMute;
	public static boolean hasGalaClient;
	public static boolean hasLogin;
	public static boolean isLogined;
	public static boolean isChina;
	public static boolean isGooglePlay;

	public static String talkdataAppId = "";
	public static String WECHAT_APPKEY = "";
	public static String channelInfo = "";
	public static String channelID = "";
	public static String APP_URL = "";
	public static String fileUrl = "";
	public static String userID = "";
	public static int appNameID = R.string.app_name;
	public static int maxVersion;

	public static String teamName;
	public static String teamID;
	public static String level;
	public static String serverID;
	public static String serverName;
	public static String accountID;
	public static String gem;
	public static long createTime;
	public static int MESSAGE_TYPE;

	/**
	 * Reads the channel name, the TalkingData app id, the WeChat app key and the QQ app id from
	 * assets/mos_config.xml; the log client is there when its classes are.
	 */
	public static void initData() {
		try {
			Class.forName("com.rendario.galaclientsdk.log.LogManager");
			hasGalaClient = true;
		} catch (ClassNotFoundException e) {
			hasGalaClient = false;
		}
		isChina = "CN".equals(Locale.getDefault().getCountry());
		Activity activity = context.getActivity();
		try {
			InputStream is = activity.getAssets().open("mos_config.xml");
			Element root;
			try {
				root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
			} finally {
				is.close();
			}
			channelInfo = configValue(root, "channel_info", channelInfo);
			talkdataAppId = configValue(root, "talkingdata_app_id", talkdataAppId);
			WECHAT_APPKEY = configValue(root, "wechat_appkey", WECHAT_APPKEY);
			TencentActivity.APP_ID = configValue(root, "qq_app_id", TencentActivity.APP_ID);
		} catch (Exception e) {
			Log.e("ANE", Log.getStackTraceString(e));
		}
	}

	private static String configValue(Element root, String name, String def) {
		NodeList nl = root.getElementsByTagName(name);
		return nl.getLength() == 0 ? def : nl.item(0).getTextContent().trim();
	}
}
