/*
 * Checks whether the app may post notifications and, if not, shows a dialog that offers to open
 * the app's system settings page. call ignores its arguments and runs ShowDialog, which picks one
 * of two reflection-based checks by API level: isEnableV26 from API 26 on, and
 * isNotificationEnabled below it. Both checks read the package name and uid of the given context.
 * ShowDialog needs SDKData.context to hold a live activity, since the check, the dialog and the
 * settings intent all use it.
 */
package air.ane.sdkbase.functions;

import air.ane.sdkbase.R;
import air.ane.sdkbase.SDKData;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SettingNoticeFunctions implements FREFunction {
	
	/**
	 * Name of the static AppOpsManager field that holds the notification op code;
	 * isNotificationEnabled reads it by reflection.
	 */
	private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
	private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
	
	/**
	 * Reads the notification switch of this package through the hidden INotificationManager service.
	 * Returns true when the check cannot be made.
	 * @param context
	 * @return
	 */
	public static boolean isEnableV26(Context context) {  
	    ApplicationInfo appInfo = context.getApplicationInfo();  
	    String pkg = context.getApplicationContext().getPackageName();  
	    int uid = appInfo.uid;  
	  
	    boolean result = true;
	    try {  
	        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        // getService is not public API, so it is looked up as a declared method and made
	        // accessible; any reflection failure falls into the empty catch and leaves result
	        // true.
	        Method getService = notificationManager.getClass().getDeclaredMethod("getService");
	        getService.setAccessible(true);
	        Object iNotificationManager = getService.invoke(notificationManager);
	        Method areNotificationsEnabled = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class,int.class);
	        areNotificationsEnabled.setAccessible(true);
	        Object isOpen = areNotificationsEnabled.invoke(iNotificationManager, pkg, uid);
	        // The boxed result is turned back into a boolean through its string form, so only a
	        // value that prints as "true" gives true.
	        result = Boolean.parseBoolean(isOpen.toString());
	    } catch (Exception e) {  
	    }
	    return result;
	}
	
	/**
	 * Checks the OP_POST_NOTIFICATION app op of this package through reflection on AppOpsManager.
	 * MODE_ALLOWED (0) means notifications are enabled.
	 */
	@SuppressLint("NewApi")
	public static boolean isNotificationEnabled(Context context) {  
	    AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);  
	    ApplicationInfo appInfo = context.getApplicationInfo();  
	    String pkg = context.getApplicationContext().getPackageName();  
	    int uid = appInfo.uid;  
	    try {  
	    	Class<?> appOpsManagerClazz = Class.forName(AppOpsManager.class.getName());
	    	Method checkOpNoThrowMethod = appOpsManagerClazz.getMethod(CHECK_OP_NO_THROW,
	    			int.class, int.class, String.class);
	    	Field field = appOpsManagerClazz.getDeclaredField(OP_POST_NOTIFICATION);
	    	// The field is static, so the object passed to get is ignored; the op code is parsed
	    	// from the field's string form.
	    	int value = Integer.parseInt(field.get(Integer.class).toString());
	    	Object result = checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg);
	    	int check = Integer.parseInt(result.toString());
	    	// Any mode other than allowed counts as disabled. A reflection failure below also
	    	// returns false, which is the opposite default to isEnableV26.
	    	return check == AppOpsManager.MODE_ALLOWED;
	    } catch (ClassNotFoundException e) {
	        e.printStackTrace();
	    } catch (NoSuchMethodException e) {
	        e.printStackTrace();
	    } catch (NoSuchFieldException e) {
	        e.printStackTrace();
	    } catch (InvocationTargetException e) {
	        e.printStackTrace();
	    } catch (IllegalAccessException e) {
	        e.printStackTrace();
	    }
	    return false;
	}  
	
	public void ShowDialog(){

		try {
			boolean enable = false;
			// API 26 (Android O) is the split point between the two checks.
			if (Build.VERSION.SDK_INT >= 26) {
				enable = isEnableV26(SDKData.context.getActivity());
			} else {
				enable = isNotificationEnabled(SDKData.context.getActivity());
			}
			
			if (!enable) {
				AlertDialog.Builder builder = new AlertDialog.Builder(SDKData.context.getActivity());
				builder.setTitle(R.string.Go_Setting_Notice_Title);
				builder.setMessage(R.string.Go_Setting_Notice_Content);
				// The negative button carries the Yes label and opens this app's details page in
				// system settings, addressed by a package: URI.
				builder.setNegativeButton(R.string.Go_Setting_Notice_Yes, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent localIntent = new Intent();
						localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
						localIntent.setData(Uri.fromParts("package",SDKData.context.getActivity().getApplicationContext().getPackageName() , null));
						SDKData.context.getActivity().startActivity(localIntent);
					}
				});
			
				// The positive button carries the Cancel label and only closes the dialog.
				builder.setPositiveButton(R.string.Go_Setting_Notice_Cancel, new AlertDialog.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				
				builder.show();
			}
			
		} catch (Exception e) {
			// Any failure, such as a null SDKData.context, is logged and no dialog is shown.
			Log.e("ANE",Log.getStackTraceString(e));
		}
	}
	
	@Override
	public FREObject call(FREContext ctx, FREObject[] args) {
		
		// Arguments are ignored, and the result is always null.
		ShowDialog();
		return null;
	}

}
