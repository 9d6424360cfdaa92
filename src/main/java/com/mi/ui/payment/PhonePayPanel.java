/*
 * Payment-method panel with two selectable channel tiles and a confirm button, built on the shared
 * panel layout. Each tile is a square image frame with an icon over it and a label below. Fixed
 * ids tie the parts together: frames 11 and 12, labels 111 and 112, confirm 13, and the inherited
 * back button 10. setBackClickListener routes clicks from all four clickable ids to one listener.
 * selectChannel takes one of those ids, restyles the tiles through activity lookups, and records
 * the choice in ChannelActivity.channle as 0 or 1.
 */
package com.mi.ui.payment;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.ui.ChannelActivity;
import com.mi.util.AppUtils;
import com.mi.util.BitmapLoader;

public class PhonePayPanel extends PaymentPanel {

	/**
	 * Static, so only the confirm button of the most recently built phone panel is reachable
	 * through it.
	 */
	public static Button okButton;

	/**
	 * The square frame side is 122 thousandths of screen width, which is 234 px on a 1920-wide
	 * screen. The frame ImageView and the icon are stacked in one RelativeLayout, with the icon
	 * added last so it draws on top. Only an item created with focused true gets a focusable
	 * frame, takes focus and starts with its label highlighted.
	 */
	private static LinearLayout createChannelItem(String backImgName, String selectedImgName, String fousedImgName, int btnId, String iconName, String text, int textId, boolean focused) {
		LinearLayout item = new LinearLayout(activity);
		item.setOrientation(LinearLayout.VERTICAL);
		item.setGravity(Gravity.CENTER);
		RelativeLayout imageRl = new RelativeLayout(activity);
		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(screenWidth * 122 / 1000, screenWidth * 122 / 1000);
		ll1.weight = 1;
		item.addView(imageRl, ll1);
		LinearLayout backLl = new LinearLayout(activity);
		backLl.setGravity(Gravity.CENTER);
		ImageView back = new ImageView(activity);
		back.setBackgroundDrawable(AppUtils.createButtonDrawable(activity, backImgName, selectedImgName, fousedImgName));
		back.setId(btnId);
		backLl.addView(back, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		imageRl.addView(backLl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		LinearLayout imageLl = new LinearLayout(activity);
		imageLl.setGravity(Gravity.CENTER);
		ImageView icon = new ImageView(activity);
		icon.setBackgroundDrawable(BitmapLoader.loadAssetDrawable(activity, "res/" + iconName));
		imageLl.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		imageRl.addView(imageLl, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView textView = new TextView(activity);
		textView.setText(text);
		textView.setId(textId);
		textView.setGravity(Gravity.CENTER);
		// The label size is 45 thousandths of height: a 1080-high screen gives 48 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 45 / 1000);
		textView.setTextColor(0xff010101);
		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll2.weight = 1;
		item.addView(textView, ll2);
		if (focused) {
			back.setFocusable(true);
			back.requestFocus();
			textView.setTextColor(0xffff983d);
		}
		return item;
	}

	/**
	 * Looks the view up through the activity, so the panel must already be in the activity's
	 * content view. It replaces the frame's state drawable with a single fixed image.
	 */
	private static void setButtonImage(int id, String image) {
		View view = activity.findViewById(id);
		view.setBackgroundDrawable(BitmapLoader.loadAssetDrawable(activity, "res/" + image));
	}

	// 根据点击的控件 id 刷新渠道的选中状态
	public static void selectChannel(int keyCode) {
		// Both labels are reset to dark first, so a code outside the cases below leaves no label
		// highlighted and the frames unchanged. Code 10, the back button, clears both frames, and
		// 11 and 12 select a channel. Code 13, the confirm button, re-lights the stored choice:
		// after 12 then 13, label 112 and frame 12 are highlighted again.
		PhonePayPanel.findTextView(111).setTextColor(0xff010101);
		PhonePayPanel.findTextView(112).setTextColor(0xff010101);
		switch (keyCode) {
		case 10:
			setButtonImage(11, "press.png");
			setButtonImage(12, "press.png");
			break;
		case 11:
			ChannelActivity.channle = 0;
			PhonePayPanel.findTextView(111).setTextColor(0xffff983d);
			PhonePayPanel.findTextView(112).setTextColor(0xff010101);
			setButtonImage(11, "press_on.png");
			setButtonImage(12, "press.png");
			break;
		case 12:
			ChannelActivity.channle = 1;
			PhonePayPanel.findTextView(111).setTextColor(0xff010101);
			PhonePayPanel.findTextView(112).setTextColor(0xffff983d);
			setButtonImage(11, "press.png");
			setButtonImage(12, "press_on.png");
			break;
		case 13:
			if (ChannelActivity.channle == 0) {
				PhonePayPanel.findTextView(111).setTextColor(0xffff983d);
				setButtonImage(11, "press_on.png");
			} else if (ChannelActivity.channle == 1) {
				PhonePayPanel.findTextView(112).setTextColor(0xffff983d);
				setButtonImage(12, "press_on.png");
			}
			break;
		}
	}

	/**
	 * findViewById's generic return is inferred as TextView, so a view with this id of another
	 * type fails with ClassCastException.
	 */
	private static TextView findTextView(int id) {
		return activity.findViewById(id);
	}

	public PhonePayPanel(Activity activity) {
		super(activity);
		// The layout is built here rather than in PaymentPanel's constructor, so the overriding
		// buildLayout below is the one that runs.
		this.buildLayout(activity);
	}

	@Override
	protected void buildLayout(Activity activity) {
		// super.buildLayout must run first, because it creates itemsContainer and cornerBackground
		// and sets the scale factors used below.
		super.buildLayout(activity);
		setTitle("支付方式");
		LinearLayout channelCts = new LinearLayout(activity);
		channelCts.setBackgroundDrawable(cornerBackground);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(370));
		layoutParams.setMargins(AppUtils.dpToPx(activity, 10), scaleHeight(15), AppUtils.dpToPx(activity, 10), scaleHeight(7));
		this.itemsContainer.addView(channelCts, layoutParams);
		LinearLayout imagesLl = new LinearLayout(activity);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each side margin is a sixteenth of screen width, 120 px on a 1920-wide screen.
		layoutParams.leftMargin = screenWidth * 1 / 16;
		layoutParams.rightMargin = screenWidth * 1 / 16;
		channelCts.addView(imagesLl, layoutParams);
		// The first tile starts focused with its label highlighted. Its frame and label ids, 11
		// and 111, are the ones selectChannel pairs with channle 0.
		LinearLayout one = PhonePayPanel.createChannelItem("press.png", "press_on.png", "press_on.png", 11, "phone.png", "话费", 111, true);
		LinearLayout two = PhonePayPanel.createChannelItem("press.png", "press_on.png", "press_on.png", 12, "more.png", "更多", 112, false);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		imagesLl.addView(one, layoutParams);
		imagesLl.addView(two, layoutParams);
		// Confirm id 13 is the case that selectChannel uses to restore the stored choice.
		okButton = createButton("确 定", 13, Color.WHITE, 48, "ok.png", "ok_on.png", "ok_press.png");
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(90));
		layoutParams.leftMargin = AppUtils.dpToPx(activity, 10);
		layoutParams.rightMargin = AppUtils.dpToPx(activity, 10);
		this.itemsContainer.addView(okButton, layoutParams);
	}

	@Override
	public void setBackClickListener(OnClickListener listener) {
		// Routes back (10), confirm (13) and both frames (11, 12) to one listener. The frames are
		// found through the activity, so this works only after the panel is attached there.
		super.setBackClickListener(listener);
		okButton.setOnClickListener(listener);
		activity.findViewById(11).setOnClickListener(listener);
		activity.findViewById(12).setOnClickListener(listener);
	}

}
