/*
 * Answers whether an item can be bought through a given channel by combining IMSIUtil SIM checks
 * with the presence of the matching pay code parsed by PayData. The code should be a key of
 * payData.data, since the looked-up item is dereferenced.
 */
package com.valnetec.entertainment.fatalrace;

import android.content.Context;

public class PurchaseHelper {
	public static boolean capableOfSwitchPurchase(Context context, PayData payData, String code) {
		PayData.ItemData item = payData.data.get(code);
		// && short-circuits, so when a SIM check fails the item is never read and false is
		// returned even for an unknown code.
		return IMSIUtil.hasSimCard(context) && IMSIUtil.isMobileSimCard(context) && item.cmPayCode != null && item.mmPayCode != null;
	}

	public static boolean capableOfCMGPurchase(Context context, PayData payData, String code) {
		PayData.ItemData item = payData.data.get(code);
		return IMSIUtil.hasSimCard(context) && IMSIUtil.isMobileSimCard(context) && item.cmPayCode != null;
	}
	
	public static boolean capableOfMMPurchase(Context context, PayData payData, String code) {
		PayData.ItemData item = payData.data.get(code);
		return IMSIUtil.hasSimCard(context) && IMSIUtil.isMobileSimCard(context) && item.mmPayCode != null;
	}
	
	/**
	 * Same pattern as the mobile checks, but it requires a Unicom SIM and the cuindex_carrier
	 * code.
	 */
	public static boolean capableOfUnicomPurchase(Context context, PayData payData, String code) {
		PayData.ItemData item = payData.data.get(code);
		return IMSIUtil.hasSimCard(context) && IMSIUtil.isUnicomSimCard(context) && item.unicomPayCode != null;
	}
	
	public static boolean capableOfTelecomChannelPurchase(Context context, PayData payData, String code) {
		PayData.ItemData item = payData.data.get(code);
		return IMSIUtil.hasSimCard(context) && IMSIUtil.isTelecomSimCard(context) && item.telecomChanenlPayCode != null;
	}
	
	public static boolean capableOfTelecomCarrierPurchase(Context context, PayData payData, String code) {
		PayData.ItemData item = payData.data.get(code);
		return IMSIUtil.hasSimCard(context) && IMSIUtil.isTelecomSimCard(context) && item.telecomCarrierPayCode != null;
	}
	
	/**
	 * No SIM check here; alipayMoney and qhMoney are set only when the iap element had a non-empty
	 * rmb attribute.
	 */
	public static boolean capableOfAlipayPurchase(Context context, PayData payData, String code) {
		PayData.ItemData item = payData.data.get(code);
		return item.alipayMoney != null;
	}
    
	public static boolean capableOfQihu360Purchase(Context context, PayData payData, String code) {
		PayData.ItemData item = payData.data.get(code);
		return item.qhMoney != null;
	}
	
}
