package org.egret.launcher.versioncontroller1_0;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

// Base64 and RSA for RSAUtils: the key is an X.509 public key, the data one PKCS#1 block.
final class Base64RsaCipher {

	private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

	private Base64RsaCipher() {
	}

	static byte[] decodeBase64(String text) {
		return Base64.getMimeDecoder().decode(text);
	}

	static String encodeBase64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	static byte[] encryptWithPublicKey(byte[] data, byte[] key) throws Exception {
		PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);
		return cipher.doFinal(data);
	}
}
