/*
 * Decodes Base64 text to bytes with Android's default flags; RSAUtils reads its key with it.
 */
package com.galrelin.ixdefen.utils;

import android.util.Base64;

public class Base64Utils {

	public static byte[] decode(String base64) {
		return Base64.decode(base64, Base64.DEFAULT);
	}
}
