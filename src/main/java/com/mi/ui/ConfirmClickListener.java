/*
 * Dialog button listener that sets ChannelActivity's check-sequence flag, sends message 95 to
 * PayController's handler, then cancels the dialog.
 */
package com.mi.ui;

import android.content.DialogInterface;

import com.mi.util.AppUtils;

final class ConfirmClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ChannelActivity.bControlCheckSequence = true;
		AppUtils.sendHandlerMessage(PayController.handler,95, 0,null);
		dialog.cancel();
	}
}
