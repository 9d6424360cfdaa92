/*
 * Dialog button listener that cancels its own dialog; checkNetworkAvailable uses it.
 */
package com.mi.util;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
