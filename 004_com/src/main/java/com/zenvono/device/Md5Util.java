package com.zenvono.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

  private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6',
      '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  /**
   * Returns 32 uppercase hex characters for the 16-byte digest, or null if MD5 is unavailable. The
   * input is encoded with the platform default charset.
   */
  public static String md5(String s) {
    String result = null;
    byte[] bytes = s.getBytes();
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      messageDigest.update(bytes);
      byte[] byteResult = messageDigest.digest();
      int j = byteResult.length;
      char str[] = new char[j * 2];
      int k = 0;
      for (int i = 0; i < byteResult.length; i++) {
        byte byte0 = byteResult[i];
        // The sign-extended byte is shifted unsigned and masked, so byte 0xAB gives 'A' then 'B'.
        str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
        str[k++] = HEX_DIGITS[byte0 & 0xf];
      }
      result = new String(str);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    return result;
  }

}
