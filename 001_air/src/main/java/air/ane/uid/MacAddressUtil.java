/*
 * Turns the MAC address from GetMacInfoUtil into an MD5 hash with a "_4" suffix, after uppercasing
 * it and removing whitespace, or returns null when no address is available.
 */
package air.ane.uid;

import air.ane.utils.MD5;

import android.content.Context;
import android.text.TextUtils;

import com.rendario.systeminfomodule.GetMacInfoUtil;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MacAddressUtil {

	/**
	 * 获取设备MAC地址的MD5值（后缀_4），取不到时返回null
	 */
	public static String getMacAddress(Context context) {
		String macAddress = GetMacInfoUtil.getMacAddress(context);
		if (macAddress == null) {
			return null;
		}
		
			// Locale.US keeps the uppercase mapping independent of the device locale, so "aa:bb"
			// and "AA:BB" hash the same.
			macAddress = macAddress.toUpperCase(Locale.US);
			macAddress = MD5.getString(removeSpaceString(macAddress))+"_4";
			return macAddress;
	}
	
	/**
	 * Removes every whitespace character and returns null when nothing is left, e.g. " " gives
	 * null.
	 */
	private static String removeSpaceString(String str){
		if(str != null){
            Pattern pattern = Pattern.compile("\\s");
            Matcher matcher = pattern.matcher(str);
            String strRep = matcher.replaceAll("");
            if(!TextUtils.isEmpty(strRep)){
            	return strRep;
            }
        }
		return null;
		
	}

}
