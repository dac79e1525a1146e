/*
 * Describes the connection and the SIM carrier as strings. getNetworkType labels the active
 * connection "wifi", "2G", "3G" or "4G", or keeps the subtype name for mobile types not listed.
 * getSsid returns the current Wi-Fi name. getCurrentCarrierType passes the SIM operator code to
 * parseOperatorCode, which returns either one of the three name constants or a numeric code: "1",
 * "2", "3", or "0" for an unknown code.
 */
package com.rendario.systeminfomodule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

public class NetWorkUtil {
    /**
     * These labels are returned by parseOperatorCode only when isCarrierName is true.
     */
    public static final String MOBILE = "中国移动";
    public static final String TELECOM = "中国电信";
    public static final String UNICOM = "中国联通";


    public static String getNetworkType(Context context) {
        return getNetworkTypeNoProvider(context);
    }

    private static String getNetworkTypeNoProvider(Context context) {
        String netType = "";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which leaves netType as "".
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (info != null && info.isConnected()) {
            // Only WIFI and MOBILE set a value; any other connected type, such as Ethernet,
            // returns "".
            if (info.getType() == ConnectivityManager.TYPE_WIFI)
                netType = "wifi";
            else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                // The subtype name is kept as the result unless the numeric subtype below matches
                // a known group.
                netType = info.getSubtypeName();
                Log.d("ContentValues", "Network getSubtypeName : " + netType);

                int networkType = info.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        netType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        netType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4G";
                        break;
                    default:
                        // 其他类型保留子类型名称
                        if (netType.equalsIgnoreCase("TD-SCDMA")||netType.equalsIgnoreCase("WCDMA")||netType.equalsIgnoreCase("CDMA2000")) {
                            netType = "3G";
                        }
                        break;
                }

                Log.d("ContentValues", "Network getSubtype : " + Integer.valueOf(networkType).toString());
            }
        }
        // Logged under the tag "ContentValues" for every outcome.
        Log.d("ContentValues", "Network Type : " + netType);
        return netType;
    }

    /**
     * 获取当前连接wifi的名称
     *
     * @param mContext
     * @return
     */
    public static String getSsid(Context mContext) {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(mContext.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The SSID is returned as the platform reports it, with no quote stripping or null check.
        String SSID = wifiInfo.getSSID();
        return SSID;
    }

    public static String getCurrentCarrierType(Context context, boolean isCarrierName) {
        String carrier = "";
        if (context == null) return carrier;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null context or a missing telephony service gives "" before any lookup.
        if (telManager == null) return carrier;
        // Despite the variable name, this holds the SIM operator code (country digits plus network
        // digits), not an IMSI. An empty value gives "" from parseOperatorCode.
        String imsi = telManager.getSimOperator();
        return parseOperatorCode(imsi, isCarrierName);
    }


    /**
     * @param operatorCode 移动网络的ISO 国家代码和本地移动网络代码信息
     * @param isCarrierName 是否需要运营商的名称描述信息
     * @return 返回"电信"、"移动"、"联通"等运营商字符串词条
     */
    public static String parseOperatorCode(String operatorCode, boolean isCarrierName) {
        String code = "";
        // Null or "" gives "" in both modes.
        if (operatorCode != null && !"".equals(operatorCode)) {
            // Codes must match exactly. For example, "46001" gives "2", or UNICOM in name mode,
            // while an unlisted code such as "310260" gives "0".
            switch (operatorCode) {
                case "46000":
                case "46002":
                case "46007":
                case "46008":
                    code = isCarrierName ? MOBILE : "1";
                    break;
                case "46001":
                case "46006":
                case "46009":
                    code = isCarrierName ? UNICOM : "2";
                    break;
                case "46003":
                case "46005":
                case "46011":
                    code = isCarrierName ? TELECOM : "3";
                    break;
                default:
                    // 未知运营商：名称模式下返回原始代码
                    code = isCarrierName ? operatorCode : "0";
                    break;
            }
        }
        return code;
    }
}
