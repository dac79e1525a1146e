/*
 * Hashing and device helpers for log records. MD5Encode turns a string into lowercase hex through
 * byteArrayToHexString and byteToHexString, and getMd5ByLogRecord feeds it a concatenation of
 * record fields. getDeviceId and refreshClientIP keep their results in Hawk under "deviceId" and
 * "logClientIp"; getDeviceId reads Settings only when nothing is cached.
 */
package com.rendario.galaclientsdk.utils;

import android.content.Context;
import android.provider.Settings;

import com.rendario.galaclientsdk.data.LogRecord;
import com.netease.LDNetDiagnoUtils.LDNetUtil;
import com.orhanobut.hawk.Hawk;

import java.security.MessageDigest;

public class GalaUtils {

    private static String[]     platforms = {"http://pv.sohu.com/cityjson",
            "http://pv.sohu.com/cityjson?ie=utf-8",
            "http://ip.chinaz.com/getip.aspx",
    };

    public static String MD5Encode(String s) {
        String result = null;
        try {
            // If s is null this copy throws and null is returned. If MD5 is unavailable, the
            // unhashed copy is returned.
            result = new String(s);
            MessageDigest md = MessageDigest.getInstance("MD5");
            result = byteArrayToHexString(md.digest(result.getBytes()));
        } catch (Exception e) {

        }
        return result;
    }

    public static String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++)
            resultSb.append(byteToHexString(b[i]));

        return resultSb.toString();
    }

    private static String byteToHexString(byte b) {
        // Maps a signed byte to 0..255. For example, -1 becomes 255, giving d1 = 15 and d2 = 15,
        // which is "ff"; 10 gives "0a". Each byte therefore yields two characters, and an MD5
        // digest yields 32.
        int n = b;
        if (n < 0)
        n += 256;
        int d1 = n / 16;
        int d2 = n % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    private static final String hexDigits[] = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f" };

    /*
    * 获取唯一id
    * */
    public static String getDeviceId(Context mContext){
        String id = Hawk.get("deviceId",null);
        if(id == null) {
             id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            Hawk.put("deviceId",id);
        }
        return id;
    }

    /*
    * 生成md5
    * */
    public static String getMd5ByLogRecord(LogRecord logRecord){
        // Fields are joined without separators, and only the first stack entry is included. A null
        // record gives an empty string.
        return logRecord != null ?
                MD5Encode(logRecord.getUserId() + logRecord.getSysVersion()+logRecord.getServer()+logRecord.getNetState()+logRecord.getLogStack().get(0) + logRecord.getGameVersion())
                : "";
    }

    public static void refreshClientIP(Context mContext){
        String ip = "";
        // Holds whether any network is connected, not whether it is Wi-Fi; the connection type is
        // checked next.
        Boolean isWifi = LDNetUtil.isNetworkConnected(mContext);
        if (isWifi) {
            // 获取连接类型
            String conType = LDNetUtil.getNetWorkType(mContext);
            if ("WIFI".equals(conType)){
               ip = LDNetUtil.getLocalIpByWifi(mContext);
            }else{
               ip = LDNetUtil.getLocalIpBy3G();
            }
        }else{
            // When offline, the loopback address is stored.
            ip = "127.0.0.1";
        }
        Hawk.put("logClientIp",ip);
    }
}
