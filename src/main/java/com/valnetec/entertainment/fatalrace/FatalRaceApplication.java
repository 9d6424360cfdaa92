/*
 * Exposes the application through a static field set in onCreate, and holds one AdaptData for its
 * life.
 */
package com.valnetec.entertainment.fatalrace;

import android.app.Application;

public class FatalRaceApplication extends Application {
	private static FatalRaceApplication app;
	private final AdaptData adaptData = new AdaptData();

	public static FatalRaceApplication getApp() {
		return app;
	}

	public AdaptData getAdaptData() {
		return adaptData;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getApp returns null before this runs.
		app = this;
	}
}
