/*
 * A button in ChannelActivity.popup that maps remote and gamepad keys to PayController actions.
 * Down moves focus to view 81, back, B and Y start a code request, and the confirm keys start
 * binding. It returns true for every key, so none reaches the button's default handling.
 */
package com.mi.ui.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Button;

import com.mi.ui.ChannelActivity;
import com.mi.ui.PayController;

public class ChannelButton extends Button{
	private Activity activity;
	public ChannelButton(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
			ChannelActivity.popup.getContentView().findViewById(81).setFocusable(true);
			ChannelActivity.popup.getContentView().findViewById(81).requestFocus();
			break;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_BUTTON_B:
		case KeyEvent.KEYCODE_BUTTON_Y:
			PayController.startCodeRequest();
			break;
		case KeyEvent.KEYCODE_BUTTON_A:
		case KeyEvent.KEYCODE_BUTTON_X:
		case KeyEvent.KEYCODE_BUTTON_THUMBR:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			PayController.startBinding();
			break;
		}
		return true;
	}
}
