package com.action.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key that signs each report: HMAC-SHA256 keyed by the SHA-256 of the app key.
 */
public class KeyFactory {
    public static SecretKey generateKey(String appKey) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(appKey.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "HmacSHA256");
    }
}
