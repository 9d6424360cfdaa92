package com.mi.util;

import java.util.Arrays;
import java.util.List;

/**
 * Mainland mobile numbers: 11 digits starting with 1, the carrier told by the first three.
 */
public class PhoneUtil {
	private static final List<String> MOBILE = Arrays.asList("134", "135", "136", "137", "138", "139",
			"147", "150", "151", "152", "157", "158", "159", "172", "178", "182", "183", "184", "187",
			"188", "195", "197", "198");
	private static final List<String> UNICOM = Arrays.asList("130", "131", "132", "145", "155", "156",
			"166", "171", "175", "176", "185", "186", "196");
	private static final List<String> TELECOM = Arrays.asList("133", "149", "153", "173", "177", "180",
			"181", "189", "190", "191", "193", "199");

	/**
	 * 0 for an 11-digit mobile number, -1 for anything else.
	 */
	public static int checkPhone(String number) {
		return number != null && number.matches("1\\d{10}") ? 0 : -1;
	}

	/**
	 * 1 China Mobile, 2 China Unicom, 3 China Telecom, -1 otherwise.
	 */
	public static int getPhoneType(String number) {
		if (checkPhone(number) == -1)
			return -1;
		String prefix = number.substring(0, 3);
		if (MOBILE.contains(prefix))
			return 1;
		if (UNICOM.contains(prefix))
			return 2;
		if (TELECOM.contains(prefix))
			return 3;
		return -1;
	}
}
