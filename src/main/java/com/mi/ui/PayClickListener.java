/*
 * On each click, builds a new PayController from the stored activity and handler and passes the
 * clicked view's id to performAction.
 */
package com.mi.ui;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

public class PayClickListener implements View.OnClickListener{
	private Activity activity;
	private Handler handler;
	
	public PayClickListener(Activity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	}
		
	@Override
	public void onClick(View v) {
		PayController payController = new PayController(activity,handler);
		payController.performAction(v.getId());
	}
}
