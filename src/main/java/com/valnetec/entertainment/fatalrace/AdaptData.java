package com.valnetec.entertainment.fatalrace;

import android.app.Activity;

/**
 * What the adapter needs to know of the game: the current activity, the pay data and whether the
 * activity is paused. One instance lives as long as the application.
 */
public class AdaptData {
	public enum Event {
		Event_Activity_onCreate,
		Event_Activity_onStart,
		Event_Activity_onPause,
		Event_Activity_onResume,
		Event_Activity_onDestroy,
		Event_Activity_onActivityResult,
		Event_Pay
	}

	public Activity activity;
	public String logTag;
	public PayData payData;
	public boolean activityPaused;
}
