/*
 * A button in PhoneVerifyView's popup that turns key presses into focus moves and actions through
 * PayController. On each key it finds which of views 200 to 211 holds focus and hands that id to a
 * new controller. It then moves focus, submits the phone entry or activates the focused view. It
 * also builds state-based text colors and backgrounds from asset files.
 */
package com.mi.ui.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mi.ui.PayController;
import com.mi.ui.payment.PhoneVerifyView;
import com.mi.util.BitmapLoader;

public class NavigableButton extends Button {
	private Activity activity;
	private Handler handler;
	
	public NavigableButton(Activity activity, Handler handler) {
		super(activity);
		this.activity = activity;
		this.handler = handler;
	}
	
	/**
	 * Views 200 to 211 must all exist in PhoneVerifyView.mPopupWindow's content. A missing id gives
	 * null, and isFocused then throws.
	 */
	private boolean isViewFocused(int id) {
		View v = PhoneVerifyView.mPopupWindow.getContentView().findViewById(id);
		return v.isFocused();
	}

	public ColorStateList createTextColors(int normalText,
			int pressedText, int focusedText, int disableText) {
		// ColorStateList uses the first state set a view matches, paired with colors by index.
		// Pressed and enabled gives pressedText, enabled and focused gives focusedText, and
		// enabled alone gives normalText. Disabled but focused gives focusedText, disabled with
		// window focus gives disableText, and the empty set gives normalText to the rest.
		int[] colors = { 
			pressedText, focusedText, normalText, 
			focusedText, disableText, normalText
		};
		int[][] states = new int[][]{
			new int[]{ android.R.attr.state_pressed, android.R.attr.state_enabled },
			new int[]{ android.R.attr.state_enabled, android.R.attr.state_focused },
			new int[]{ android.R.attr.state_enabled },
			new int[]{ android.R.attr.state_focused },
			new int[]{ android.R.attr.state_window_focused },
			new int[]{ },
		};
		return new ColorStateList(states, colors);
	}

	/**
	 * Creates a state list drawable from the given asset file names.
	 */
	public StateListDrawable createStateDrawable(String normal, String pressed) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable normalDrawable = BitmapLoader.loadAssetDrawable(activity,
				"res/" + normal);
		Drawable pressedDrawable = BitmapLoader.loadAssetDrawable(activity,
				"res/" + pressed);

		// Order matters because the first matching set wins: pressed or focused shows the pressed
		// image, otherwise the normal one.
		drawable.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
		drawable.addState(View.ENABLED_FOCUSED_STATE_SET, pressedDrawable);
		drawable.addState(View.ENABLED_STATE_SET, normalDrawable);
		drawable.addState(View.FOCUSED_STATE_SET, pressedDrawable);
		drawable.addState(View.EMPTY_STATE_SET, normalDrawable);

		return drawable;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		
		// A fresh controller is made for each key press, and the focus id is passed in each time
		// rather than kept here.
		PayController controller = new PayController(activity, handler);
		int id = 0;
		// Stops at the first focused id from 200 to 211; if none is focused, 0 is passed on.
		for (int i=200;i<212;i++){
			if (isViewFocused(i)) {
				id = i;
				break;
			}
		}
		controller.setFocusId(id);
		
		// Keys not listed here, such as center and Enter, get no controller action, but true is
		// still returned.
		switch (keyCode) {
		// 方向键和返回键
		case KeyEvent.KEYCODE_DPAD_LEFT:
			controller.moveLeft();
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			controller.moveRight();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			controller.moveUp();
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			controller.moveDown();
			break;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_BUTTON_B:
		case KeyEvent.KEYCODE_BUTTON_Y:
			PayController.submitPhone();
			break;

			// 确定键
		case KeyEvent.KEYCODE_BUTTON_A:
		case KeyEvent.KEYCODE_BUTTON_X:
		case KeyEvent.KEYCODE_BUTTON_THUMBR:
			controller.activateFocused();
			break;
		}
		return true;
	}
}
