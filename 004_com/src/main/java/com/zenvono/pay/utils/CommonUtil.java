/*
 * Static helpers used across the pay SDK: formatting of second-based timestamps, regex checks on
 * phone, ID, postal, IP and code strings, masking of personal values for display, and thin
 * wrappers over Android services for network, clipboard, SIM, storage, APK install and browser
 * launch. The regex validators other than isVerifyCode go through matchRegex, which returns false
 * for null or empty input and requires the whole string to match. Text shown to users comes from
 * ZenvoNoPaySDK.getString or ResourceUtil, so those resources must be available before such
 * helpers run. The only persisted state is the notice counter that shouldShowNotice keeps through
 * saveNoticeId in the private "notice" preferences.
 */
package com.zenvono.pay.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.zenvono.device.Logger;
import com.zenvono.pay.ZenvoNoPaySDK;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 常用的一些验证方法和工具方法
 */
public class CommonUtil {
	
	/**
	 * 格式化日期为yyyy-MM-dd字符串
	 * @param timestamp
	 * @return String
	 */
	public static String formatDate(long timestamp) {
		// The timestamp is in seconds, so it is scaled to milliseconds; the day is rendered in the
		// device's default time zone, so one value can give different days on devices in different
		// zones.
		Date date = new Date(timestamp * 1000);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	
	/**
	 * 格式化日期为yyyy-MM-dd字符串
	 * @param timestamp
	 * @return String
	 */
	public static String formatDate(String timestamp) {
		// Parsing throws NumberFormatException for null or non-integer text; the value is then
		// read as seconds, like the long overload.
		Long time = Long.parseLong(timestamp);
		Date date = new Date(time*1000);
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
	
	/**
	 * 当前时间（秒），与上面的时间戳同一单位
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis() / 1000;
	}

	public static String formatDateAndTime(long timestamp) {
		// Month-day on the first line and 24-hour time on the second, both in the default time
		// zone; the year is dropped.
		Date date = new Date(timestamp*1000);
		String s1 = new SimpleDateFormat("MM-dd").format(date);
		String s2 = new SimpleDateFormat("HH:mm").format(date);
		return s1 + "\n" + s2;
	}
	
	public static String generateTradeNo(String orderId) {
		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		// A 14-digit local timestamp to the second is put before orderId, so orderId "42" yields a
		// 16-character number; two calls in the same second with the same orderId give the same
		// value.
		String nowStr = format.format(now);
		return nowStr + orderId;
	}

	/**
	 * @Title: isChinese
	 * @Description: 验证是否中文
	 * @param @param string 是否为有效字符串
	 * @return boolean 返回值
	 * @throws
	 */
	public static boolean isChinese(String string) {
		// Because matchRegex uses Matcher.matches, this is true only for a string that is exactly
		// one character in the range U+4E00 to U+9FA5.
		return matchRegex(string, "[\\u4e00-\\u9fa5]");
	}

	/**
	 * @Title: isNumeric
	 * @Description: 验证是否数字
	 * @param @param str 是否为有效字符串
	 * @return boolean 返回值
	 * @throws
	 */
	public static boolean isNumeric(String str) {
		// The pattern allows zero digits, but matchRegex returns false for empty input, so at
		// least one ASCII digit is needed; signs, spaces and decimal points fail.
		return matchRegex(str, "^[0-9]*$");
	}

	/**
	 * @Title: isMobileNumber
	 * @Description: 验证手机号码，规则：13、14、15、17、18打头
	 * @param @param phone 是否为有效字符串
	 * @return boolean 返回值
	 * @throws
	 */
	public static boolean isMobileNumber(String phone) {
		// Exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then nine more; a leading + or
		// country code fails.
		return matchRegex(phone, "[1][35847]\\d{9}");
	}
	
	public static boolean isPostalCode(String code){
		// Exactly six ASCII digits, nothing else.
		return matchRegex(code, "^\\d{6}$");
	}
	
	public static boolean matchRegex(String target, String regex) {
		boolean isMatched = false;
		// Null or empty input returns false without compiling the pattern.
		if(!TextUtils.isEmpty(target)){
			try {
				// The pattern is compiled on every call; a malformed regex throws
				// PatternSyntaxException, which the catch turns into false.
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(target);
				isMatched = matcher.matches();
			} catch (Exception e) {
			}
		}
		return isMatched;
	}
	
	/**
	 * @Title: isIdCard
	 * @Description: 验证身份证
	 * @param @param idCard
	 * @return boolean
	 * @throws
	 */
	public static boolean isIdCard(String idCard){
		if (idCard.length() == 18) {//18位没有考虑校验码, 不足18位
			// A six-digit area part not starting with 0, a four-digit year whose first digit is 1
			// to 9, a month group of 00 to 12, a two-digit day group, three sequence digits, then
			// a digit or an uppercase X only.
			String regex = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X)$";
			return matchRegex(idCard, regex);
		}
		return false;
	}
	
	public static boolean isAdult(String idCard){
		boolean isAdult = false;
		try {
			// Characters 6 to 9 hold the birth year; only ParseException is caught below, so a
			// non-numeric year or a string shorter than 14 characters throws to the caller.
			int birthYear = Integer.parseInt(idCard.substring(6, 10));
			Logger.error("AppUtil", "出身年" + birthYear);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
			// The 18th-birthday date is built as text, birth year plus 18 followed by characters
			// 10 to 13 as month and day, then parsed as yyyyMMdd in the default time zone.
			Date birdate = dateFormat.parse(String.valueOf(birthYear + 18) + idCard.substring(10, 14));
			Logger.error("AppUtil", "该用户成年的日期：" + birdate.toString());
			Date now = new Date();
			// The comparison is against midnight at the start of that day, so the user counts as
			// adult for the whole 18th birthday; on a ParseException the result stays false.
			isAdult = now.after(birdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return isAdult;
	}

	//判断是否有可用网络
	public static final boolean isNetworkAvailable(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// The first entry of any network type in CONNECTED state gives true; a missing
			// service, a null array or no connected entry gives false.
			NetworkInfo[] nwInfos = cm.getAllNetworkInfo();
			if (nwInfos != null) {
				for (int i = 0; i < nwInfos.length; i++) {
					if(nwInfos[i].getState()==NetworkInfo.State.CONNECTED){
						Logger.info("AppUtil", "有可用网络");
						return true;
					}
				}
			}
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(String text, Context mContext) {
		// API 11 and later use the content ClipboardManager with a plain-text clip labelled
		// "label", swallowing any failure; older releases fall back to the deprecated text
		// ClipboardManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			try {
				clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
			} catch (Exception e) {
			}
		} else {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		}
	}
	
	public static SpannableStringBuilder buildColorText(String sourceText, int color, int start, int end){
		SpannableStringBuilder builder = new SpannableStringBuilder(sourceText);
		// The span covers characters start to end-1, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later
		// inserted at either boundary uncolored; indexes outside the text make setSpan throw.
		builder.setSpan(new ForegroundColorSpan(color), start , end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}
	
	public static SpannableStringBuilder buildSizeText(String sourceText, int size, int start, int end){
		SpannableStringBuilder builder = new SpannableStringBuilder(sourceText);
		// AbsoluteSizeSpan(int) takes the size in pixels, not dp or sp; the same half-open range
		// rules as buildColorText apply.
		builder.setSpan(new AbsoluteSizeSpan(size), start , end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return builder;
	}

	// 安装apk文件
	public static final boolean installApk(Context context, File appFile) {
		// Only an existing regular file is handed to the installer; otherwise the not-found toast
		// is shown and false returned.
		if (appFile.exists() && appFile.isFile()) {
			Intent mIntent = new Intent();
			// NEW_TASK lets a non-Activity context, such as the application, start the installer.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.setAction(Intent.ACTION_VIEW);
			// from Android 7 a file:// URI may not leave the app; older installers read only those
			Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", appFile) : Uri.fromFile(appFile);
			// The package-archive MIME type routes the intent to the package installer; the
			// FileProvider authority, package name plus ".fileprovider", must match a provider
			// declared in the manifest, or getUriForFile throws.
			mIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Lets the installer open the content URI; it has no read access to the file without
			// this grant.
			mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(mIntent);
			// True means only that the install screen was started, not that the install succeeded.
			return true;
		} 
			Toast.makeText(context,ZenvoNoPaySDK.getString("af_app_not_find"), Toast.LENGTH_SHORT).show();
			return false;
		
	}
	
	/**
	 * Opens url with whichever app handles ACTION_VIEW for it; any exception, such as no matching
	 * activity or a null url, shows the browser-not-found toast instead of propagating.
	 */
	public static final void openBrowser(Context context, String url){
		try {
			Intent browIntent = new Intent(Intent.ACTION_VIEW);
			browIntent.addCategory(Intent.CATEGORY_DEFAULT);
			browIntent.setData(Uri.parse(url));
			browIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(browIntent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context,ZenvoNoPaySDK.getString("af_app_not_find_browser"), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * @Title: readApkComment
	 * @Description: 获取APK中的Comment注释
	 * @param @param activity
	 * @return String
	 * @throws
	 */
	public static String readApkComment(Activity activity) {
		String comment = "";
		try {
			// The installed APK is a ZIP file whose end-of-central-directory record ends with a
			// two-byte little-endian comment length followed by the comment, so only the last 1024
			// bytes are read.
			RandomAccessFile raf = new RandomAccessFile(activity.getPackageCodePath(), "r");
			int fileSize = (int)raf.length();
			// Files under 1 KiB return the empty string.
			if(fileSize<1024){
				return comment;
			}
			
			raf.seek(fileSize - 1024);
			byte[] buffer = new byte[1024];
			raf.read(buffer, 0, 1024);
			raf.close();
			
			int commentLength = 0;
			// Scans back for an offset where the two bytes before the last i-1 bytes encode i-1.
			// Example: a 3-byte comment ends the file, bytes 1019 and 1020 hold 03 00, and at i =
			// 4 the length 3 equals i-1, so bytes 1021 to 1023 become the comment. Since i stops
			// at 1022, comments up to 1021 bytes are found; no match leaves the empty string.
			for(int i=1; i<1023; i++) {
				commentLength = (0x00ff&buffer[1024-i-1]) + (0x00ff & buffer[1024-i])*256;
				if(i == commentLength+1){
					// Decoded with the platform default charset.
					comment = new String(buffer, 1024-i+1, commentLength);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return comment;
	}

	//判断是否有存储装置
	public static boolean isSdCardMounted(){
		// Only MEDIA_MOUNTED counts; storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY and
		// gives false.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			return true;
		}
		return false;
	}
	
	/**
	 * @Title: maskPhone
	 * @Description: 电话号码中间四位替换为****
	 * @param @param phone
	 * @param @return
	 * @return String
	 * @throws
	 */
	public static String maskPhone(String phone){
		// Keeps the first three characters and everything from index 7, replacing indexes 3 to 6,
		// so an 11-digit number keeps its length; input shorter than 7 characters throws
		// StringIndexOutOfBoundsException.
		String start = phone.substring(0, 3);
		String end = phone.substring(7);
		String result = start + "****" + end;
		return result;
	}
	
	public static String buildPayMessage(String message){
		// The message is placed between the af_msg_pay and af_msg_work_time strings with no
		// separator added.
		String content = ZenvoNoPaySDK.getString("af_msg_pay") +message+ZenvoNoPaySDK.getString("af_msg_work_time");
		return content;
	}
	
	/**
	 * @Title: isSimReady
	 * @Description: 判断SIM卡是否可用
	 * @param @param mContext
	 * @param @return
	 * @return boolean
	 * @throws
	 */
	public static boolean isSimReady(Context mContext){
		boolean isSimReady = false;
		if(mContext != null){
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Only SIM_STATE_READY counts; absent, locked or unknown states give false, as does a
			// null context.
			int state = tm.getSimState();
			Logger.error("apputil", "state:"+tm.getSimState());
			if(state == TelephonyManager.SIM_STATE_READY){
				isSimReady = true;
			}
		}
		return isSimReady;
	}
	
	public static void setDialogWidth(Context mContext, Dialog dialog){
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// 287 dp converted to pixels by DensityUtils.dip2px; the height in the window attributes
		// is left unchanged.
		params.width = DensityUtils.dip2px(mContext, 287.0F);
		window.setAttributes(params);
	}

	/** Sets the dialog's width to widthDp. */
	public static void resizeDialog(Context mContext, Dialog dialog, int widthDp){
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Same steps as setDialogWidth, with the dp width supplied by the caller.
		params.width = DensityUtils.dip2px(mContext, widthDp);
		window.setAttributes(params);
	}

	/** An activity that can still show a dialog. */
	public static boolean isContextValid(Context mContext){
		// An Activity is valid while neither finishing nor destroyed, and Activity.isDestroyed
		// needs API 17; any other non-null context counts as valid, and null returns false.
		if (mContext instanceof Activity) {
			Activity activity = (Activity) mContext;
			return !activity.isFinishing() && !activity.isDestroyed();
		}
		return mContext != null;
	}
	
	public static boolean shouldShowNotice(Context mContext, String noticeId){
		// The cached value has the same "id,limitTime,remaining" form as noticeId and lives under
		// key notice_id in the private "notice" preferences.
		String cacheId = mContext.getSharedPreferences("notice", Context.MODE_PRIVATE).getString("notice_id", "");
		Logger.error("AppUtil", "get:notice_id:"+cacheId);
		String currentId = "", limitTime = "", showCount = "0";
		// noticeId must have exactly three comma-separated parts; any other count leaves an empty
		// id and time and a count of "0".
		String[] limitInfo = noticeId.split(",");
		if(limitInfo.length == 3){
			currentId = limitInfo[0];
			limitTime = limitInfo[1];
			showCount = limitInfo[2];
		}
		boolean shouldShow = false;
		// Trace with noticeId "7,60,3": with no cache, "7,60,2" is stored and the notice shows;
		// later calls with the same id and time store "7,60,1", then "7,60,0", each showing; the
		// next call sees "0", saves nothing and returns false, so the notice shows three times.
		if(TextUtils.isEmpty(cacheId)){
			String nowLabel = currentId+","+limitTime+","+(Integer.valueOf(showCount)-1);
			Logger.error("AppUtil", "put:notice_id:"+nowLabel);
			saveNoticeId(mContext, nowLabel);
			shouldShow = true;
		}else{
			String cacheCurrentId = "", cacheLimitTime = "", cacheShowCount = "0";
			String[] cacheLimitInfo = cacheId.split(",");
			if(cacheLimitInfo.length == 3){
				cacheCurrentId = cacheLimitInfo[0];
				cacheLimitTime = cacheLimitInfo[1];
				cacheShowCount = cacheLimitInfo[2];
			}
			// limitTime is compared as text only and never read as a time; a new id or time falls
			// to the else branch and restarts the count from noticeId, and a non-numeric count
			// makes Integer.valueOf throw.
			if(cacheCurrentId.equals(currentId) && limitTime.equals(cacheLimitTime)){
				if(cacheCurrentId.equals(currentId) && limitTime.equals(cacheLimitTime)){
					if(!"0".equals(cacheShowCount)){
						String nowLabel = currentId+","+limitTime+","+(Integer.valueOf(cacheShowCount)-1);
						Logger.error("AppUtil", "put2:notice_id:"+nowLabel);
						saveNoticeId(mContext, nowLabel);
						shouldShow = true;
					}
				}
			}else{
				String nowLabel = currentId+","+limitTime+","+(Integer.valueOf(showCount)-1);
				Logger.error("AppUtil", "put1:notice_id:"+nowLabel);
				saveNoticeId(mContext, nowLabel);
				shouldShow = true;
			}
		}
		return shouldShow;
	}
	
	public static void saveNoticeId(Context mContext, String noticeId){
		// commit() writes synchronously on the calling thread; its success flag is ignored.
		mContext.getSharedPreferences("notice", Context.MODE_PRIVATE).edit().putString("notice_id", noticeId).commit();
	}
	
	public static String getInputCodeHint(){
		return ZenvoNoPaySDK.getString("af_msg_input_code");
	}
	
	public static boolean isEmptyJson(String source){
		// Only null, "", "{}" and "[]" exactly count as empty; whitespace inside the brackets or a
		// JSON null does not.
		if(TextUtils.isEmpty(source) || source.equals("{}") || source.equals("[]")){
			return true;
		}
		return false;
	}
	
	public static String currentDateString(){
		Date date = new Date();
		// Short date style of the default locale, so the format depends on the device language.
		String dateStr =  DateFormat.getDateInstance(DateFormat.SHORT).format(date);
		Logger.error("AppUtil", "当前的日期："+dateStr);
		return dateStr;
	}
	
	/**
	 * @Title: isActivityAlive
	 * @Description: 判断这个activity是否还活着
	 * @param @param context
	 * @param @return
	 * @return boolean
	 * @throws
	 */
	public static boolean isActivityAlive(Context context){
		// Unlike isContextValid, this does not check isDestroyed, and any non-Activity context,
		// including the application, returns false.
		return context instanceof Activity && !((Activity)context).isFinishing();
	}
	
	public static String getStringByName(Context mContext, String stringName){
		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		return mContext.getString(ResourceUtil.getStringId(mContext, stringName));
	}
	
	public static String maskName(String name){
		// Null or empty names give the empty string.
		if(TextUtils.isEmpty(name)){
			return "";
		}
		char[] chars = name.toCharArray();
		// The first character is kept and each later character matched by the pattern becomes *,
		// so a three-character Chinese name keeps its first character followed by **.
		String remain = name.substring(1).replaceAll("[^x00-xff]|\\w", "*");
		return chars[0]+remain;
	}
	
	public static String maskMiddle(String value){
		String result = null;
		if(!TextUtils.isEmpty(value)){
            // Replaces each word character that has at least three word characters before it and
            // four after it, so "1234567890" becomes "123***7890" and strings of seven or fewer
            // word characters stay unchanged; null or empty input returns null.
            String regex = "(?<=\\w{3})\\w(?=\\w{4})";
			result = replaceWithStars(value, regex);
		}
		return result;
    }
	
	public static boolean isIpAddress(String ip) {
		if(TextUtils.isEmpty(ip)){
			return false;
		}else{
			// Four dot-separated parts, the first 1 to 255 and the others 0 to 255; a first part
			// of 0 or any part with a leading zero fails.
			String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
			return matchRegex(ip, regex);
		}
    }
	
	private static String replaceWithStars(String raw, String regex){
		return raw.replaceAll(regex, "*");
	}
	
	public static String maskIp(String address){
        // 隐藏ip地址的后两段，地址无效时显示提示文字
        String starIps = "";
        // An invalid address gets the ipAddress_hint text, looked up through the application
        // context held by ZenvoNoPaySDK.
        if (!isIpAddress(address))
            starIps = getStringByName(ZenvoNoPaySDK.getApplication(), "ipAddress_hint");
        else {
            String[] ips = address.split("\\.");
            // Keeps the first two parts, so a.b.c.d becomes a.b.*.*.
            starIps = ips[0] + "." + ips[1] + ".*.*";
            if(ips.length != 4){
                starIps = "";
            }
        }
        return starIps;
    }
	
	public static boolean isHttpUrl(String url){
		// URLUtil checks only the scheme prefix, so the rest of the string is not validated.
		return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
	}

	public static boolean isPhoneNumber(String phone) {
		return isMobileNumber(phone);
	}

	public static boolean isIdCardNumber(String idCard) {
		return isIdCard(idCard);
	}

	public static boolean isAllDigits(String str) {
		return isNumeric(str);
	}

	/** A code of 4 to 6 digits. */
	public static boolean isVerifyCode(String code) {
		// The whole string must be 4 to 6 ASCII digits; null returns false, and spaces or
		// separators fail.
		return code != null && code.matches("\\d{4,6}");
	}

	public static String getSmsSentTip() {
		return ZenvoNoPaySDK.getString("af_send_msg_succ");
	}

	public static String getCodeSentTip() {
		return getSmsSentTip();
	}

	/** 8 random letters and digits. */
	public static String randomPassword() {
		// 32 symbols, the letters without l and o plus the digits 2 to 9, so 8 draws give 32^8 =
		// 2^40 possible results, each index picked uniformly by SecureRandom.
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		java.security.SecureRandom random = new java.security.SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** The first and last digits stay: 110101********1234. */
	public static String maskIdNumber(String idNumber) {
		// The mask is always eight stars, so any input of 8 or more characters becomes 18
		// characters, and for inputs shorter than 10 the kept head and tail overlap; null or
		// shorter input comes back unchanged.
		if (idNumber == null || idNumber.length() < 8) return idNumber;
		return idNumber.substring(0, 6) + "********" + idNumber.substring(idNumber.length() - 4);
	}

	/** The order's alipay method is paid on a web page (pay_type 2). */
	public static boolean isAlipayWebPay(java.util.List<com.zenvono.pay.entity.PayMethod> methods) {
		return isWebPay(methods, "alipay");
	}

	public static boolean isWechatWebPay(java.util.List<com.zenvono.pay.entity.PayMethod> methods) {
		return isWebPay(methods, "wechat");
	}

	/**
	 * True when any method's type equals type exactly, case included, and its pay type is "2"; a
	 * null list gives false.
	 */
	private static boolean isWebPay(java.util.List<com.zenvono.pay.entity.PayMethod> methods, String type) {
		if (methods == null) return false;
		for (com.zenvono.pay.entity.PayMethod method : methods) {
			if (type.equals(method.getType()) && "2".equals(method.getPayType())) return true;
		}
		return false;
	}
}
