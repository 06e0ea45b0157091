/*
 * Builds a message longer than one RSA block and encrypts it with the private key read from a seed
 * JSON file, then Base64-encodes the result. It then checks that Base64Utils.decode followed by
 * RSAUtils.decryptByPublicKey with XConstants.RSAKey gives back the same text.
 */
package com.galrelin.ixdefen.utils;

import static org.junit.Assert.assertEquals;

import com.galrelin.ixdefen.XConstants;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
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

	/** The stand-in encrypts with the private key in 117-byte blocks; the app decrypts them. */
	@Test
	public void decryptsWhatThePrivateKeyEncrypted() throws Exception {
		StringBuilder plain = new StringBuilder("张三*");
		for (int i = 0; i < 20; i++) {
			plain.append("e10adc3949ba59abbe56e057f20f883e");
		}
		// In UTF-8, 张三 is 6 bytes and * is 1, and the 20 copies of the 32-character hash add 640,
		// so data is 647 bytes.
		byte[] data = plain.toString().getBytes("UTF-8");
		// The back-end stand-in's private key (PKCS#8); XConstants.RSAKey is its public half.
		String seed = new String(Files.readAllBytes(Paths.get("stubs/server/com/galrelin/ixdefen/backend/seed.json")), "UTF-8");
		PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getDecoder().decode(JsonParser.parseString(seed).getAsJsonObject().get("rsaPrivateKey").getAsString())));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The 647 bytes split into five 117-byte chunks and one 62-byte chunk. Each doFinal gives
		// its own ciphertext block and the blocks are concatenated, so decryptByPublicKey has to
		// split them again and decrypt each in turn.
		for (int offset = 0; offset < data.length; offset += 117) {
			out.write(cipher.doFinal(data, offset, Math.min(117, data.length - offset)));
		}
		String sent = Base64.getEncoder().encodeToString(out.toByteArray());

		byte[] decrypted = RSAUtils.decryptByPublicKey(Base64Utils.decode(sent), XConstants.RSAKey);
		assertEquals(plain.toString(), new String(decrypted, "UTF-8"));
	}
}
