/*
 * Checks the phone, email and password format tests and the MD5 helper in Utils against accepted
 * and rejected samples, partly through Utils.isValid with the XConstants patterns.
 */
package com.galrelin.ixdefen.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrelin.ixdefen.XConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	/** "请输入正确的手机号码": 1 + 10 digits, second digit 3-9 */
	@Test
	public void phoneRule() {
		assertTrue(Utils.isValid(XConstants.phoneExpress, "13812345678"));
		assertTrue(Utils.isMobileNO("18900001111"));
		// A second digit of 2 fails; the next two lines fail on 10 and 12 digits.
		assertFalse(Utils.isMobileNO("12812345678"));
		assertFalse(Utils.isMobileNO("1381234567"));
		assertFalse(Utils.isMobileNO("138123456789"));
		assertFalse(Utils.isMobileNO("1381234567a"));
		assertTrue(Utils.is11Number("13812345678"));
		assertFalse(Utils.is11Number("zhangsan"));
	}

	/** "请输入正确的邮箱" */
	@Test
	public void emailRule() {
		assertTrue(Utils.isEmail("li.si@example.com"));
		assertTrue(Utils.isValid(XConstants.emailExpress, "a_b@mail.example.cn"));
		assertFalse(Utils.isEmail("lisi@example"));
		assertFalse(Utils.isEmail("lisi.example.com"));
		assertFalse(Utils.isEmail("13812345678"));
	}

	/** "请输入6-16位字母或数字及其组合" */
	@Test
	public void passwordRule() {
		assertTrue(Utils.isPass("abc123"));
		assertTrue(Utils.isPass("123456"));
		// Sixteen characters is the upper bound and passes; 17 characters fail below, as do 5.
		assertTrue(Utils.isPass("abcdefgh12345678"));
		assertFalse(Utils.isPass("abc12"));
		assertFalse(Utils.isPass("abcdefgh123456789"));
		// A space or a symbol such as @ fails even at a valid length.
		assertFalse(Utils.isPass("abc 123"));
		assertFalse(Utils.isPass("abc@123"));
	}

	@Test
	public void md5Encode() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Utils.Md5Encode("123456"));
	}
}
