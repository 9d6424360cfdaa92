/*
 * A text view in ChannelActivity.popup whose confirm and back keys all start a PayController code
 * request, while Up moves focus to view 80. It returns true for every key, even unlisted ones, so
 * the text view's own key handling never runs.
 */
package com.mi.ui.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.mi.ui.ChannelActivity;
import com.mi.ui.PayController;

public class ChannelTextView extends TextView{
	private Activity activity;
	public ChannelTextView(Activity activity) {
		super(activity);
		this.activity = activity;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_BUTTON_B:
		case KeyEvent.KEYCODE_BUTTON_Y:
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_BUTTON_A:
		case KeyEvent.KEYCODE_BUTTON_X:
		case KeyEvent.KEYCODE_BUTTON_THUMBR:
			PayController.startCodeRequest();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			ChannelActivity.popup.getContentView().findViewById(80).setFocusable(true);
			ChannelActivity.popup.getContentView().findViewById(80).requestFocus();
			break;
		}
		return true;
	}
	
}
