/*
 * Each call asks TelephonyManager afresh for the SIM state or operator code, and matches the code
 * exactly against one fixed list per carrier; an unknown or empty operator makes all three carrier
 * checks false.
 */
package com.valnetec.entertainment.fatalrace;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

/**
 * Tells the SIM's carrier from the SIM operator code (MCC 460 and the carrier's MNC).
 */
public class IMSIUtil {
	private static final List<String> MOBILE = Arrays.asList("46000", "46002", "46004", "46007", "46008");
	private static final List<String> UNICOM = Arrays.asList("46001", "46006", "46009");
	private static final List<String> TELECOM = Arrays.asList("46003", "46005", "46011");

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static boolean hasSimCard(Context context) {
		// Only the ready state counts, so an absent, locked or unknown SIM gives false.
		return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static boolean isMobileSimCard(Context context) {
		// The operator code is compared whole, so a code of any other length never matches.
		return MOBILE.contains(telephony(context).getSimOperator());
	}

	public static boolean isUnicomSimCard(Context context) {
		return UNICOM.contains(telephony(context).getSimOperator());
	}

	public static boolean isTelecomSimCard(Context context) {
		return TELECOM.contains(telephony(context).getSimOperator());
	}
}
