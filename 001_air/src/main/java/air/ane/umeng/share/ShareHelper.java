/*
 * Collects share parameters in static fields filled by the caller. startShare then copies the
 * local image, picks a target by snsID and opens the matching activity or WeixinShare. When a
 * non-empty link is set for ids 11, 15 or 16, an ImageDownloadTask first fetches the link icon on
 * a background thread, and onPostExecute resumes the same dispatch with the decoded bitmap. Every
 * field except iconImageUrl is static, so the fields must be set before startShare and are shared
 * by all instances.
 */
package air.ane.umeng.share;

import air.ane.sdkbase.SDKData;
import air.ane.share.sina.WBShareActivity;
import air.ane.share.tencent.TencentActivity;
import air.ane.share.tencent.WeixinShare;
import air.ane.utils.FileUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.adobe.fre.FREContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareHelper {

	/** 上下文 */
	public static FREContext context = null;
	/** 应用连接 */
	public static String app_url;
	/** 标题 */
	public static String title;
	/** 内容 */
	public static String shareContent;
	/** 图片资源路径 */
	public static String imageUrl = null;
	/** 分享的链接 */
	public static String link = null;
	/** 分享社交网站的标识 */
	public static int snsID = 0;

	/**
	 * Icon address for link shares; startShare copies it into iconImageUrl only when link is
	 * non-null.
	 */
	public static String linkIconUrl = null;

	private String iconImageUrl;

	/**
	 * 自行处理分享到新浪微博
	 * 
	 */
	private void shareToSina(Bitmap bitmap) {
		Intent sinaIntent = new Intent(context.getActivity(),
				WBShareActivity.class);
		sinaIntent.putExtra("app_url", app_url); // 应用地址
		sinaIntent.putExtra("title", title);
		sinaIntent.putExtra("shareContent", shareContent);
		sinaIntent.putExtra("imageUrl", imageUrl);
		// The bitmap extra is attached only for link shares, so the no-link path never puts its
		// null bitmap.
		if (link != null) {
			sinaIntent.putExtra("link", link); // 带链接的分享
			sinaIntent.putExtra("bitmap", bitmap);
		}
		context.getActivity().startActivity(sinaIntent);
	}

	/**
	 * 自行处理分享到腾讯微博
	 * 
	 */
	private void shareToTencent() {
		Intent tencentIntent = new Intent(context.getActivity(),
				TencentActivity.class);
		tencentIntent.putExtra("app_url", app_url); // 应用地址
		tencentIntent.putExtra("title", title);
		tencentIntent.putExtra("shareContent", shareContent);
		tencentIntent.putExtra("imageUrl", imageUrl);
		tencentIntent.putExtra("link", link); // 带链接的分享
		tencentIntent.putExtra("iconImageUrl", iconImageUrl);
		context.getActivity().startActivity(tencentIntent);
	}

	/**
	 * 微信分享
	 * 
	 * @param bitmap
	 */
	protected void shareToWechat(Bitmap bitmap) {
		// A link switches WeixinShare to its link form, carrying title, content and the downloaded
		// bitmap; otherwise only the image path is shared.
		if (link != null) {
			new WeixinShare(context.getActivity(), imageUrl, link, title,
					shareContent).shareLink(bitmap, snsID);
		} else {
			WeixinShare wechatShare = new WeixinShare(context.getActivity(), imageUrl);
			wechatShare.share(snsID);
		}
	}

	public void startShare() {
		app_url = SDKData.APP_URL;
		// An empty link is turned into null so every later check treats it as a plain image share.
		if (link != null && link.equals("")) {
			link = null;
		}

		if (link != null) {
			iconImageUrl = linkIconUrl;
		}

		// The file at imageUrl is copied through FileUtil and imageUrl is replaced by the returned
		// path; any failure, such as a null or missing path, is ignored and leaves imageUrl
		// unchanged.
		try {
			File file = new File(imageUrl);
			imageUrl = FileUtil.copyImageFile(new FileInputStream(file));
		} catch (Exception e) {
		}

		// Ids 11, 15 and 16 with a link download the icon first and share from onPostExecute; 20
		// opens the Tencent activity directly; other ids do nothing.
		switch (snsID) {
		// 新浪微博
		case 11:
			if (link == null) {
				shareToSina(null);
			} else {
				ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
				imageDownloadTask.execute(new String[] { iconImageUrl });
			}
			break;
		// 微信
		case 15:
		case 16:
			if (link == null) {
				shareToWechat(null);
			} else {
				ImageDownloadTask imageDownloadTask = new ImageDownloadTask();
				imageDownloadTask.execute(new String[] { iconImageUrl });
			}
			break;
		// 腾讯微博
		case 20:
			shareToTencent();
			break;

		default:
			break;
		}
	}

	/**
	 * 图片下载
	 * 
	 */
	class ImageDownloadTask extends AsyncTask<String, Integer, Bitmap> {

		private InputStream getImageStream(String urlPath) throws Exception {
			HttpURLConnection urlConnect = (HttpURLConnection) new URL(urlPath)
					.openConnection();
			urlConnect.setConnectTimeout(5 * 1000);
			urlConnect.setRequestMethod("GET");
			// Only status 200 yields a stream; any other status disconnects and returns null
			// instead of throwing.
			if (urlConnect.getResponseCode() == 200) {
				return urlConnect.getInputStream();
			}
			urlConnect.disconnect();
			return null;
		}

		/**
		 * Runs off the UI thread; any network or decode exception is swallowed, so failure simply
		 * yields a null bitmap.
		 */
		protected Bitmap doInBackground(String... param) {
			Bitmap iconBitmap = null;
			InputStream in = null;
			try {
				in = getImageStream(param[0]);
				iconBitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
			return iconBitmap;
		}

		protected void onPostExecute(Bitmap iconBitmap) {
			// A null bitmap stops the share with a toast asking the user to check the network;
			// snsID is read again here, so it must not change while the download runs.
			if (iconBitmap == null) {
				Toast.makeText(ShareHelper.context.getActivity(),
						"图片加载失败,请检查网络连接",
						Toast.LENGTH_LONG).show();
				return;
			}
			switch (snsID) {
			// 新浪微博
			case 11:
				shareToSina(iconBitmap);
				break;
			// 微信
			case 15:
			case 16:
				shareToWechat(iconBitmap);
				break;
			default:
				break;
			}
		}
	}

}
