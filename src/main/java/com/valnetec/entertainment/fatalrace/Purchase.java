/*
 * Handles adapter events for payment. Only Event_Pay acts: it reads args[0] as the item id and
 * starts a LianTongTV purchase. The result goes to a ClientJNI.PayListener built from that id and
 * an integer resource.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Activity;
import android.util.Log;

public class Purchase {
	private final static String Key_LianTongTVContext = "Key_LianTongTVContext";


	public static void onEvent(AdaptData.Event event, AdaptData adaptData, Object... args) {
		final Activity currentActivity = adaptData.activity;
		switch (event) {
		case Event_Activity_onCreate:
			break;
		case Event_Pay: {
			String id = (String) args[0];
			Log.d("devtrace", "我要支付了。。。。。。。。payLIantongTV");
			LianTongTVPayInterface.pay(currentActivity, adaptData.payData, id,
					new ClientJNI.PayListener(id, currentActivity.getResources().getInteger(R.integer._PM_OTHERS)));
			break;
		}
		default:
			break;
		}
	}
}
