/*
 * Payment-method panel with three selectable channel tiles and a confirm button, built on the
 * shared panel layout. Each tile is an image frame with an icon over it and a label below. Fixed
 * ids tie the parts together: frames 21 to 23, labels 113 to 115, confirm 24, and the inherited
 * back button renumbered to 20. setBackClickListener sends all five clickable ids to one listener.
 * selectChannel takes one of those ids, restyles the tiles through activity lookups, and stores
 * the choice in ChannelActivity.channle as 2, 3 or 4, so these values do not overlap the 0 and 1
 * set by PhonePayPanel.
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

public class WalletPayPanel extends PaymentPanel {

	/**
	 * Static, so only the confirm button of the most recently built wallet panel is reachable
	 * through it.
	 */
	public static Button okButton;

	/**
	 * The square frame side is 122 thousandths of screen width, which is 234 px on a 1920-wide
	 * screen. The frame ImageView and the icon share one RelativeLayout, with the icon added last
	 * so it draws on top. Only an item created with focused true gets a focusable frame, takes
	 * focus and starts with its label highlighted.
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
		// The label size is 45 thousandths of height, so a 1080-high screen gives 48600 / 1000 =
		// 48 px.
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
	 * content view. It replaces the frame's state drawable with one fixed image.
	 */
	private static void setButtonImage(int id, String image) {
		View view = activity.findViewById(id);
		view.setBackgroundDrawable(BitmapLoader.loadAssetDrawable(activity, "res/" + image));
	}

	// 根据点击的控件 id 刷新渠道的选中状态
	public static void selectChannel(int keyCode) {

		// All three labels are reset to dark first, so a code outside the cases below leaves no
		// label highlighted and the frames unchanged. Code 20, the renumbered back button, clears
		// all three frames. Codes 21 to 23 map to channle 2 to 4, lighting one tile and clearing
		// the other two.
		WalletPayPanel.findTextView(113).setTextColor(0xff010101);
		WalletPayPanel.findTextView(114).setTextColor(0xff010101);
		WalletPayPanel.findTextView(115).setTextColor(0xff010101);
		switch (keyCode) {
		case 20:
			setButtonImage(21, "press.png");
			setButtonImage(22, "press.png");
			setButtonImage(23, "press.png");
			break;
		case 21:
			ChannelActivity.channle = 2;
			WalletPayPanel.findTextView(113).setTextColor(0xffff983d);
			WalletPayPanel.findTextView(114).setTextColor(0xff010101);
			WalletPayPanel.findTextView(115).setTextColor(0xff010101);
			setButtonImage(21, "press_on.png");
			setButtonImage(22, "press.png");
			setButtonImage(23, "press.png");
			break;
		case 22:
			ChannelActivity.channle = 3;
			WalletPayPanel.findTextView(113).setTextColor(0xff010101);
			WalletPayPanel.findTextView(114).setTextColor(0xffff983d);
			WalletPayPanel.findTextView(115).setTextColor(0xff010101);
			setButtonImage(21, "press.png");
			setButtonImage(22, "press_on.png");
			setButtonImage(23, "press.png");
			break;
		case 23:
			ChannelActivity.channle = 4;
			WalletPayPanel.findTextView(113).setTextColor(0xff010101);
			WalletPayPanel.findTextView(114).setTextColor(0xff010101);
			WalletPayPanel.findTextView(115).setTextColor(0xffff983d);
			setButtonImage(21, "press.png");
			setButtonImage(22, "press.png");
			setButtonImage(23, "press_on.png");
			break;
		// Confirm restores the stored choice: with channle 3, label 114 and frame 22 light up
		// again. A channle value outside 2 to 4, such as one left by the phone panel, lights
		// nothing.
		case 24:
			if (ChannelActivity.channle == 2) {
				WalletPayPanel.findTextView(113).setTextColor(0xffff983d);
				setButtonImage(21, "press_on.png");
			} else if (ChannelActivity.channle == 3) {
				WalletPayPanel.findTextView(114).setTextColor(0xffff983d);
				setButtonImage(22, "press_on.png");
			} else if (ChannelActivity.channle == 4) {
				WalletPayPanel.findTextView(115).setTextColor(0xffff983d);
				setButtonImage(23, "press_on.png");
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

	public WalletPayPanel(Activity activity) {
		super(activity);
		// The layout is built here rather than in PaymentPanel's constructor, so the overriding
		// buildLayout below is the one that runs.
		this.buildLayout(activity);
	}

	@Override
	protected void buildLayout(Activity activity) {
		// super.buildLayout must run first, because it creates itemsContainer, cornerBackground
		// and backButton and sets the scale factors used below.
		super.buildLayout(activity);
		setTitle("支付方式");
		// Renumbered from the base id 10 to 20 so that the back key matches case 20 in
		// selectChannel. Because backButton is static, this also changes the id seen through any
		// other panel that shares it.
		backButton.setId(20);
		LinearLayout channelCts = new LinearLayout(activity);
		channelCts.setBackgroundDrawable(cornerBackground);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(370));
		layoutParams.setMargins(AppUtils.dpToPx(activity, 10), scaleHeight(15), AppUtils.dpToPx(activity, 10), scaleHeight(7));
		this.itemsContainer.addView(channelCts, layoutParams);
		LinearLayout imagesLl = new LinearLayout(activity);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each side margin is a sixteenth of screen width, 120 px on a 1920-wide screen, and the
		// three tiles split the rest by equal weight.
		layoutParams.leftMargin = screenWidth * 1 / 16;
		layoutParams.rightMargin = screenWidth * 1 / 16;
		channelCts.addView(imagesLl, layoutParams);
		// Only the first tile starts focused and highlighted. Its ids, 21 and 113, are the ones
		// selectChannel pairs with channle 2.
		LinearLayout one = WalletPayPanel.createChannelItem("press.png", "press_on.png", "press_on.png", 21, "weixin.png", "微信", 113, true);
		LinearLayout two = WalletPayPanel.createChannelItem("press.png", "press_on.png", "press_on.png", 22, "alipay.png", "支付宝", 114, false);
		LinearLayout three = WalletPayPanel.createChannelItem("press.png", "press_on.png", "press_on.png", 23, "umpay.png", "银联", 115, false);
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		imagesLl.addView(one, layoutParams);
		imagesLl.addView(two, layoutParams);
		imagesLl.addView(three, layoutParams);
		// Confirm id 24 is the case that selectChannel uses to restore the stored choice.
		okButton = createButton("确 定", 24, Color.WHITE, 48, "ok.png", "ok_on.png", "ok_press.png");
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaleHeight(90));
		layoutParams.leftMargin = AppUtils.dpToPx(activity, 10);
		layoutParams.rightMargin = AppUtils.dpToPx(activity, 10);
		this.itemsContainer.addView(okButton, layoutParams);
	}

	@Override
	public void setBackClickListener(OnClickListener listener) {
		// Routes back (20), confirm (24) and the three frames (21 to 23) to one listener. The
		// frames are found through the activity, so this works only after the panel is attached
		// there.
		super.setBackClickListener(listener);
		okButton.setOnClickListener(listener);
		activity.findViewById(21).setOnClickListener(listener);
		activity.findViewById(22).setOnClickListener(listener);
		activity.findViewById(23).setOnClickListener(listener);
	}

}
