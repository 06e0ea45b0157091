/*
 * Decrypts server data with an RSA public key given as Base64 X.509 text.
 */
package com.galrelin.ixdefen.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

	/** 1024位密钥的密文块长度 */
	private static final int MAX_DECRYPT_BLOCK = 128;

	/**
	 * 用公钥(X.509, base64)解密后台用私钥分块加密的数据。
	 */
	public static byte[] decryptByPublicKey(byte[] encryptedData, String publicKey) throws Exception {
		Key key = KeyFactory.getInstance("RSA").generatePublic(
				new X509EncodedKeySpec(Base64Utils.decode(publicKey)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, key);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Each doFinal handles one block, so the input is cut into 128-byte pieces and the
		// plaintexts are joined in order; 256 bytes of input take two calls.
		for (int offset = 0; offset < encryptedData.length; offset += MAX_DECRYPT_BLOCK) {
			out.write(cipher.doFinal(encryptedData, offset,
					Math.min(MAX_DECRYPT_BLOCK, encryptedData.length - offset)));
		}
		return out.toByteArray();
	}
}
