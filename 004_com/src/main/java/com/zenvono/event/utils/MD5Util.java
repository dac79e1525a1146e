/*
 * Computes the MD5 digest of a string's bytes in the platform default charset and returns it as 32
 * lowercase hex characters.
 */
package com.zenvono.event.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    private final static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
            'b', 'c', 'd', 'e', 'f'};

    public static String getMD5(String inStr) {
        MessageDigest digester;
        byte[] bt = inStr.getBytes();
        try {
            digester = MessageDigest.getInstance("MD5");
            digester.update(bt);

            byte[] byteDigest = digester.digest();
            char[] str = new char[byteDigest.length * 2];
            int k = 0;

            for (int i = 0; i < byteDigest.length; i++) {
                byte byte0 = byteDigest[i];
                // Each byte gives its high nibble and then its low nibble; the mask removes sign
                // extension, so byte 0xAB (-85) yields 'a' then 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xF];
                str[k++] = hexDigits[byte0 & 0xF];
            }

            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only if MD5 is unavailable, in which case the result is empty.
        return "";
    }
}
