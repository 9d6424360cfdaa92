package com.valnetec.entertainment.fatalrace;

import android.util.Log;

/**
 * The game engine's side of the bridge. Its native methods live in the engine.
 */
public class ClientJNI {

	public static native void onPayResult(String id, int resultCode, int payMethod);

	/**
	 * Hands a payment's outcome for item id to the game.
	 */
	public static class PayListener implements PayResultListener {
		private final String id;
		private final int payMethod;

		public PayListener(String id, int payMethod) {
			this.id = id;
			this.payMethod = payMethod;
		}

		@Override
		public void onPayResult(int resultCode) {
			Log.d("devtrace", "onPayResult id=" + id + " result=" + resultCode + " payMethod=" + payMethod);
			ClientJNI.onPayResult(id, resultCode, payMethod);
		}
	}
}
