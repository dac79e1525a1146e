/*
 * Reads share parameters from the runtime call into ShareHelper's static fields, then starts a
 * share. For snsID 11 the image is first checked against a 400 KB limit.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.SDKData;
import air.ane.umeng.share.ShareHelper;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.io.File;

public class ShareFunction implements FREFunction {

	//缩略图的url
	protected String smallImageUrl;
	//链接的图标
	protected String linkIconUrl;

	/**
	 * Returns the size in whole kilobytes, truncated. A missing file gives 0, and 410000 bytes
	 * gives 400, which still passes the limit.
	 */
	public static long getPicSize(String path) {
		long filesize = 0;
		File file = new File(path);
		if (file.exists()) {
			filesize = file.length();
		}
		return filesize / 1024;
	}

	public FREObject call(FREContext ctx, FREObject[] args) {
		int snsID = 0;
		String content = "";
		String title = ctx.getActivity().getString(SDKData.appNameID);
		String imageUrl = "";
		String linkUrl = null;

		// Arguments are read in order. If one is missing or has the wrong type, the later ones
		// keep their defaults (the two fields keep any earlier value), and the share still goes
		// ahead.
		try {
			snsID = args[0].getAsInt();
			content = args[1].getAsString();
			title = args[2].getAsString();
			imageUrl = args[3].getAsString();
			SDKData.APP_URL = args[4].getAsString();
			linkUrl = args[5].getAsString();
			linkIconUrl = args[6].getAsString();
			smallImageUrl = args[7].getAsString();
		} catch (Exception e) {
			Log.e("ANE",Log.getStackTraceString(e));
		}

		ShareHelper.snsID = snsID;
		// The app URL is appended on a new line after the content.
		ShareHelper.shareContent = content + "\r\n" + SDKData.APP_URL;
		if (snsID == 11) {
			//判断图片的大小,If the image size is greater than 400k?
			long fileSize = getPicSize(imageUrl);
			if (fileSize <= 400) {
				ShareHelper.imageUrl = imageUrl;
			} else {
				//The image is bigger than 400k: use the thumbnail if it is small enough or a link is given, otherwise don't share
				long smallImageSize = smallImageUrl != null ? getPicSize(smallImageUrl) : 0;
				if (smallImageUrl != null && !smallImageUrl.isEmpty() && smallImageSize <= 400){
					ShareHelper.imageUrl = smallImageUrl;
				}else if(linkUrl != null && !linkUrl.isEmpty()){
					ShareHelper.imageUrl = smallImageUrl;
				}else{
					// An oversized image with no usable thumbnail and no link ends the call
					// without sharing.
					return null;
				}
			}
		} else {
			ShareHelper.imageUrl = imageUrl;
		}
		ShareHelper.title = title;

		ShareHelper.context = ctx;

		ShareHelper.link = linkUrl;
		ShareHelper.linkIconUrl = linkIconUrl;

		ShareHelper sh = new ShareHelper();
		sh.startShare();

		return null;
	}

}
