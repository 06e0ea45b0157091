/*
 * Builds a random four-character code for on-screen verification.
 */
package com.galrelin.ixdefen.utils;

import java.util.Random;

/**
 * 生成4位图形验证码(字母和数字，比较时不分大小写)。
 */
public class ProductRandomHelper {

	private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	private Random random = new Random();

	public String productCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			// Each character is drawn uniformly from the 62 in CHARS, giving codes such as "a7Q0".
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
