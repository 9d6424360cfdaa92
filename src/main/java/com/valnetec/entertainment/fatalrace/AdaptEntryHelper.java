package com.valnetec.entertainment.fatalrace;

import android.util.Log;

/**
 * The game's single entry into the pay adapter: every event goes to Purchase.onEvent.
 */
public class AdaptEntryHelper {
	public static void invokeAdaptEntryMethod(AdaptData.Event event, AdaptData adaptData, Object... args) {
		Log.d(adaptData.logTag, "adapter event " + event);
		Purchase.onEvent(event, adaptData, args);
	}
}
