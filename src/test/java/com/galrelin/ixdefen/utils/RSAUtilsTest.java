package com.galrelin.ixdefen.utils;

import static org.junit.Assert.assertEquals;

import com.galrelin.ixdefen.XConstants;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {

	/** The back-end stand-in's private key (PKCS#8); XConstants.RSAKey is its public half. */
	private static final String PRIVATE_KEY = "MIICeAIBADANBgkqhkiG9w0BAQEFAASCAmIwggJeAgEAAoGBAOFIkF6CQ9Oh/0MvqXaf9Z99tCt/KJHYv2SRE5YoPtvNqRIgzHc/KcGuqrIir0f660bOkGT243kGWhXHvgMOwNbXpm1Z8mXaPnpLMbCQ0QxBygjvDlBWuKDw9rrL4/i9V7pxYKe8mAH4jAjg2kYlModhlio/CDn4RcuJM0dCOTOXAgMBAAECgYEAlAoVJKXBYH7huQrG93bh926pSLQEuuKN0s4q6s+Djvk0kv8OnYXaMLZQ4UI9oLVYim0PIenDTTJJXGqniGbXfJsUHbe1E7UVD8QAUJjM7la7mmXtBcws5qTmjTOeaVz9tnnTNf8N+1s1Vbu6bFryxyiqHTGnaiSjRnRt3jO2SdECQQDxvXRt/KcC/rLjyt3LEIM1+ixtG9VVrUzrZ6KbiwGr/K6xjewbs1EKLrqU5V0FWk5IjgP+o+Gnjd1ppkVSXBO7AkEA7pKYk5YXnO4rbeqMAQ5N/CSY9Wn5yk3sixweNBtN6BhpqT+TRsz4foLeXrFAWxFJzgStwrl4ME0mp+mg/69L1QJAISgoORHHYozGwqHHrBuWs6edwlVn/HlprHwpfIYjc5CT8XyS3vXIbsocA2I2UQ6i4CbCe4HE6LN3pA8PQQ2qEwJBAM1n9moLrmT1QvsuGEDIeih/shqKlgCyutjC6tZeM+ODMWYBUOKCk+kI8ECDSC+gYPU6Xgjr+ylLI98qbe32lckCQQDLDGIR6B9ijnZAId86CaGmZd8ZFJTtJzQkvH6NfMBZY+byA0V6SAOSioBYI8n1ZIlUFaU3UHioKvXHWa6UMn7Q";

	/** The stand-in encrypts with the private key in 117-byte blocks; the app decrypts them. */
	@Test
	public void decryptsWhatThePrivateKeyEncrypted() throws Exception {
		StringBuilder plain = new StringBuilder("张三*");
		for (int i = 0; i < 20; i++) {
			plain.append("e10adc3949ba59abbe56e057f20f883e");
		}
		byte[] data = plain.toString().getBytes("UTF-8");
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int offset = 0; offset < data.length; offset += 117) {
			out.write(cipher.doFinal(data, offset, Math.min(117, data.length - offset)));
		}
		String sent = Base64.getEncoder().encodeToString(out.toByteArray());

		byte[] decrypted = RSAUtils.decryptByPublicKey(Base64Utils.decode(sent), XConstants.RSAKey);
		assertEquals(plain.toString(), new String(decrypted, "UTF-8"));
	}
}
