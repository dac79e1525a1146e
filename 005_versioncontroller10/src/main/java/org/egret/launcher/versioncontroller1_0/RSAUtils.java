package org.egret.launcher.versioncontroller1_0;

public final class RSAUtils {

	private static String ALGORITHM = "RSA";

	// Encrypts the UTF-8 bytes of the text with a Base64-encoded public key; returns Base64, or "" on failure.
	public static String encryptBase64DataWithPublicKey(final String senderBase64, final String pubKey) {
		// Key decoding sits outside the try, so its exceptions propagate instead of returning "".
		byte[] basickey = Base64RsaCipher.decodeBase64(pubKey);
		String senderData = "";
		byte[] cipherData;
		try {
			cipherData = Base64RsaCipher.encryptWithPublicKey(senderBase64.getBytes("UTF-8"), basickey);
		} catch (Exception e) {
			// Encryption or charset failures return "".
			return senderData;
		}
		senderData = Base64RsaCipher.encodeBase64(cipherData);
		return senderData;
	}
}
