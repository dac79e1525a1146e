/*
 * Builds WeChat share requests and sends them through an IWXAPI that each constructor creates and
 * registers with SDKData.WECHAT_APPKEY. share(int) sends the local image file at imageUrl, with a
 * thumbnail under 32 KB for scene 15. shareLink sends a web page for link, using a caller-supplied
 * bitmap as its thumbnail. In both methods scene 16 selects the timeline and any other value
 * selects a chat session. A false return from sendReq is logged, and only share(int) also shows a
 * toast.
 */
package air.ane.share.tencent;

import air.ane.sdkbase.SDKData;
import air.ane.utils.WXUtil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WeixinShare {
	private static final String TAG = "WeixinShare";
	private final IWXAPI api;
	private String imageUrl;
	private Activity activity;
	private String link;
	private String title;
	private String shareContent;
	
	/**
	 * Leaves link, title and shareContent null, so it only supplies what share(int) reads.
	 */
	public WeixinShare(Activity act, String imageUrl) {
		this.activity = act;
		this.imageUrl = imageUrl;
		String APP_ID = SDKData.WECHAT_APPKEY;
		api = WXAPIFactory.createWXAPI(act, APP_ID, true);
        api.registerApp(APP_ID);
	}
	
	public WeixinShare(Activity act, String imageUrl, String link, String title, String shareContent) {
		this.activity = act;
		this.imageUrl = imageUrl;
		this.link = link;
		this.title = title;
		this.shareContent = shareContent;
		String APP_ID = SDKData.WECHAT_APPKEY;
		api = WXAPIFactory.createWXAPI(act, APP_ID, true);
        api.registerApp(APP_ID);
	}
	
	// 创建一个唯一标示
	private String buildTransaction(final String type) {
		// The transaction is the prefix plus the current milliseconds, e.g. "galashare" and 1000
		// give "galashare1000". A null prefix gives the milliseconds alone, and two calls in the
		// same millisecond get equal values.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	// 图片不能超32K
	private byte[] createThumb(Bitmap bitmap, int i) {
		// Each attempt rescales the original bitmap by 1/i. The size is measured in whole KB, so
		// 32767 bytes count as 31 and pass, while 32768 count as 32 and retry. Example: 4000x3000
		// at i=4 gives 1000x750; if that comes to 40 KB, i=5 tries 800x600.
		Bitmap canvasBitmap = Bitmap//
				.createScaledBitmap(bitmap, bitmap.getWidth() / i,
						bitmap.getHeight() / i, true);
		byte[] thumbData = WXUtil.bmpToByteArray(canvasBitmap, true);
		int ss = thumbData.length / 1024;
		Log.i(TAG, "rate=====>" + i + "  Size--->" + ss);
		return ss >= 32 ? createThumb(bitmap, i + 1) : thumbData;
	}

	/**
	 * 微信分享
	 * 
	 * @param scene
	 * 16: WXSceneTimeline, 其他: WXSceneSession（15 时附带缩略图）
	 */
	public void share(int scene) {
		// The decoded bitmap is used only to build the scene 15 thumbnail, so that scene needs
		// imageUrl to decode.
		Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
		
		WXImageObject imgObj = new WXImageObject();
		// The image itself is sent by file path; only the thumbnail carries bytes.
		imgObj.setImagePath(imageUrl);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		if(scene==15){
			msg.thumbData = createThumb(bitmap, 4);
		}

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("galashare");
		req.message = msg;
		if(scene==16){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		else{
			req.scene = SendMessageToWX.Req.WXSceneSession;
				
		}
		// A true return only means the request was handed over; the share outcome arrives later
		// through a response.
		if (!api.sendReq(req)) {
			Log.e(TAG, "weixin Error");
			Toast
					.makeText(activity, "微信分享失败",
							Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Unlike share(int), the thumbnail is not reduced, so the caller must supply a small enough
	 * bitmap.
	 */
	public void shareLink(Bitmap bitmap, int scene){
		WXWebpageObject webpageObj = new WXWebpageObject();
		webpageObj.webpageUrl = link;//链接url
	
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpageObj;
		// Both title and description carry shareContent.
		msg.title = shareContent;
		msg.description = shareContent;
		msg.thumbData = WXUtil.bmpToByteArray(bitmap, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("image");
		req.message = msg;
		if(scene==16){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		else{
			req.scene = SendMessageToWX.Req.WXSceneSession;
				
		}
		if (!api.sendReq(req)) {
			Log.e(TAG, "weixin Error");
		}
	}
	
	
}
