/*
 * Triple DES (DESede) encryption and decryption of byte arrays, plus string helpers that go
 * through the inherited encryptString and decryptString with UTF-8. Cipher.getInstance without a
 * mode or padding takes the provider's default transformation, so the other side must use the same
 * defaults. Any failure, such as a key of a length the provider rejects, is printed and yields
 * null.
 */
package com.zenvono.pay.utils;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DesUtil extends CipherBase{
	@Override
	@SuppressLint("TrulyRandom")
	public final byte[] encrypt(byte[] key, byte[] input) {
		byte[] encryptedData = null;
		try {
			// 恢复密钥 
			SecretKeySpec skeySpec = new SecretKeySpec(key, "DESede");
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			encryptedData = cipher.doFinal(input);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedData;
	}

	@Override
	public final byte[] decrypt(byte[] key, byte[] cryptData) {
		byte decryptedData[] = null;
		try {
			// 恢复密钥
			SecretKeySpec skeySpec = new SecretKeySpec(key, "DESede");
			Cipher cipher = Cipher.getInstance("DESede");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			decryptedData = cipher.doFinal(cryptData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedData;
	}
	
	public static final String encryptText(String text, String key){
		String encryptText = null;
		try {
			// The arguments are passed as key then text, the reverse of this method's parameter
			// order.
			encryptText = new DesUtil().encryptString(key, text,  "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptText;
	}
	
	public static final String decryptText(String text, String key){
		String decryptText = null;
		try {
			decryptText = new DesUtil().decryptString(key, text, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptText;
	}
}
