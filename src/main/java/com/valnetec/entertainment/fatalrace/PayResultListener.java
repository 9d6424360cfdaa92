/*
 * Callback receiving a payment outcome as one of three result constants.
 */
package com.valnetec.entertainment.fatalrace;

public interface PayResultListener {
	public static int RESULT_SUCCEED = 0;
	public static int RESULT_CANCELED = 1;
	public static int RESULT_FAILED = 2;
	
	void onPayResult(int resultCode);
}
