package com.belvenor.jqgamesdk.utils;

import com.belvenor.jqgamesdk.bean.cp.PaymentInfo;
import com.belvenor.jqgamesdk.bean.result.ParamsInfo;
import com.belvenor.jqgamesdk.config.SdkSession;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the form fields of the fusion server requests. Each request carries the app id and
 * package name from ParamsInfo, a time in seconds, and a sign: the MD5 (lower-case hex) of
 * "k1=v1&k2=v2&...&key=SIGN_KEY" over the other fields sorted by name.
 */
public class RequestBuilder {

    private static volatile RequestBuilder instance;
    private final ParamsInfo paramsInfo = new ParamsInfo();

    private RequestBuilder() {
        paramsInfo.setAppId(ResourceUtils.getString(ResourceUtils.getResourceId("fusion_app_id", "string")));
        paramsInfo.setSignKey(ResourceUtils.getString(ResourceUtils.getResourceId("fusion_sign_key", "string")));
        paramsInfo.setPkgName(ResourceUtils.getContext().getPackageName());
    }

    public static RequestBuilder getInstance() {
        if (instance == null) {
            synchronized (RequestBuilder.class) {
                if (instance == null) {
                    instance = new RequestBuilder();
                }
            }
        }
        return instance;
    }

    public Map<String, String> buildFusionLogin(String uid, String sessionKey) {
        // The channel session key is kept for the session.
        SdkSession.sessionKey = sessionKey;
        Map<String, String> fields = newFields();
        put(fields, "uid", uid);
        put(fields, "sessionKey", sessionKey);
        return sign(fields);
    }

    public Map<String, String> buildAddOrder(PaymentInfo paymentInfo) {
        Map<String, String> fields = newFields();
        put(fields, "token", SdkSession.token);
        put(fields, "uid", paymentInfo.getUid());
        put(fields, "orderAmount", paymentInfo.getOrderAmount());
        put(fields, "subject", paymentInfo.getSubject());
        put(fields, "cpBillNo", paymentInfo.getCpBillNo());
        put(fields, "serverId", paymentInfo.getServerId());
        put(fields, "serverName", paymentInfo.getServerName());
        put(fields, "roleId", paymentInfo.getRoleId());
        put(fields, "roleName", paymentInfo.getRoleName());
        put(fields, "roleLevel", paymentInfo.getRoleLevel());
        put(fields, "partyName", paymentInfo.getPartyName());
        put(fields, "extraInfo", paymentInfo.getExtraInfo());
        put(fields, "remark", paymentInfo.getRemark());
        return sign(fields);
    }

    private Map<String, String> newFields() {
        Map<String, String> fields = new TreeMap<>();
        put(fields, "appId", paramsInfo.getAppId());
        put(fields, "pkgName", paramsInfo.getPkgName());
        put(fields, "time", String.valueOf(System.currentTimeMillis() / 1000));
        return fields;
    }

    /**
     * A null value is sent as an empty one.
     */
    private static void put(Map<String, String> fields, String name, String value) {
        fields.put(name, value == null ? "" : value);
    }

    private Map<String, String> sign(Map<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append('=').append(field.getValue()).append('&');
        }
        text.append("key=").append(paramsInfo.getSignKey());
        fields.put("sign", md5(text.toString()));
        return fields;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
