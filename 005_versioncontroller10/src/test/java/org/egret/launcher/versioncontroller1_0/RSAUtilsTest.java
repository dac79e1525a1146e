package org.egret.launcher.versioncontroller1_0;

import static org.junit.Assert.assertEquals;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;

public class RSAUtilsTest {

	@Test
	public void encryptsWithTheBase64PublicKeyAndGivesEmptyForABadKey() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String publicKey = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());

		String sealed = RSAUtils.encryptBase64DataWithPublicKey("版本 1.0", publicKey);

		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		assertEquals("版本 1.0", new String(cipher.doFinal(Base64.getDecoder().decode(sealed)), "UTF-8"));
		assertEquals("", RSAUtils.encryptBase64DataWithPublicKey("text", Base64.getEncoder().encodeToString(new byte[] {1, 2, 3})));
	}
}
