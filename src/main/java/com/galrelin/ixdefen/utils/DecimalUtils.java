package com.galrelin.ixdefen.utils;

import java.math.BigDecimal;

public class DecimalUtils {

	/**
	 * 这个方法用于被除数及除数都是int型的
	 * 
	 * @param dividend
	 *            作为被除数
	 * @param divisor
	 *            作为除数
	 * @param len
	 *            小数点后保留几位
	 * @return 商的结果
	 */
	public static float devide(int dividend, int divisor, int len) {
		// Only this int overload guards a zero divisor, returning 0 instead of throwing.
		if (divisor == 0) {
			return 0;
		}
		BigDecimal b1 = new BigDecimal(dividend);
		BigDecimal b2 = new BigDecimal(divisor);
		// Rounds half up to len places, e.g. devide(2, 3, 2) gives 0.67.
		return b1.divide(b2, len,BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 这个方法用于被除数及除数都是float型的
	 * 
	 * @param dividend
	 *            作为被除数
	 * @param divisor
	 *            作为除数
	 * @param len
	 *            小数点后保留几位
	 * @return 商的结果
	 */
	public static float devide(float dividend, float divisor, int len) {
		// A zero divisor throws ArithmeticException.
		BigDecimal b1 = new BigDecimal(Float.toString(dividend));
		BigDecimal b2 = new BigDecimal(Float.toString(divisor));
		return b1.divide(b2, len, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 这个方法用于被除数及除数都是double型的
	 * 
	 * @param dividend
	 *            作为被除数
	 * @param divisor
	 *            作为除数
	 * @param len
	 *            小数点后保留几位
	 * @return 商的结果
	 */
	public static double devide(double dividend, double divisor, int len) {
		BigDecimal b1 = BigDecimal.valueOf(dividend);
		BigDecimal b2 = BigDecimal.valueOf(divisor);
		return b1.divide(b2, len, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
