/*
 * Checks whether a package is installed and opens another installed app with a gift id attached.
 * launchAppWithGift takes the target's launcher intent, changes its action to VIEW and attaches a
 * query-only URI whose type is 10 and whose giftid comes from the gift, with the other parameters
 * sent empty.
 */
package com.zenvono.pay.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.Gift;

public class PackageUtil {
	public static boolean isAppInstalled(Context mContext, String pkgName) {
		PackageInfo packageInfo = null;
		try {
			// getPackageInfo throws NameNotFoundException for a missing package, which is caught
			// so the result is false.
			packageInfo = mContext.getPackageManager().getPackageInfo(pkgName, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packageInfo != null;
	}

	public static void launchAppWithGift(Context context, Gift gift, String packageName) {
		if (context != null) {
			try {
				PackageManager packageManager = context.getPackageManager();
				// Null when the package is missing or has no launch activity; the resulting
				// exception is caught and the af_open_failed toast shown.
				Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
				launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				launchIntent.setAction("android.intent.action.VIEW");
				Uri.Builder uriBuilder = new Uri.Builder();
				uriBuilder.appendQueryParameter("type", "10");
				uriBuilder.appendQueryParameter("gameid", "");
				uriBuilder.appendQueryParameter("url", "");
				uriBuilder.appendQueryParameter("giftid", gift.id);
				uriBuilder.appendQueryParameter("collection_id", "");
				uriBuilder.appendQueryParameter("collection_name", "");
				Uri uri = uriBuilder.build();
				launchIntent.setData(uri);
				context.startActivity(launchIntent);
			} catch (Exception e) {
				ToastUtil.showToast(context, ZenvoNoPaySDK.getString("af_open_failed"));
				e.printStackTrace();
			}
		}
	}
}
