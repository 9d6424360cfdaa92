/*
 * Checks PhoneUtil's two number checks: getPhoneType gives a carrier code from a number's leading
 * digits and -1 when no prefix matches or the number is null, and checkPhone gives 0 for a
 * well-formed number and -1 for wrong length, a first digit other than 1, or a letter.
 */
package com.mi.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PhoneUtilTest {

	@Test
	public void carrierFollowsTheNumbersPrefix() {
		assertEquals(1, PhoneUtil.getPhoneType("13800138000"));
		assertEquals(2, PhoneUtil.getPhoneType("18612345678"));
		assertEquals(3, PhoneUtil.getPhoneType("18912345678"));
		assertEquals(-1, PhoneUtil.getPhoneType("12012345678"));
	}

	@Test
	public void onlyElevenDigitMobileNumbersPass() {
		assertEquals(0, PhoneUtil.checkPhone("13800138000"));
		assertEquals(-1, PhoneUtil.checkPhone("1380013800"));
		assertEquals(-1, PhoneUtil.checkPhone("138001380001"));
		assertEquals(-1, PhoneUtil.checkPhone("23800138000"));
		assertEquals(-1, PhoneUtil.checkPhone("1380013800a"));
		assertEquals(-1, PhoneUtil.getPhoneType(null));
	}
}
