/*
 * Builds a fixed-size payment result panel: a success or failure icon with a colored outcome label
 * and a message line, then one return button, all in a vertical scroll area. The constructor
 * stores the outcome before building, because buildLayout reads it to pick the icon, text and
 * color. The inherited back button is hidden. The return button is kept in a static field, and
 * setBackClickListener attaches the back listener to whichever button was built last.
 */
package com.mi.ui.payment;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mi.util.AppUtils;
import com.mi.util.BitmapLoader;

public class PaymentResultView extends PaymentPanel {
	/**
	 * Boxed, so passing null to the constructor makes the unboxing in buildLayout throw a
	 * NullPointerException.
	 */
	private Boolean paySuccess = false;
	/**
	 * Static: each new instance replaces it, so setBackClickListener on any instance wires the
	 * latest button.
	 */
	public static Button returnButton;
	
	public PaymentResultView(Activity activity, Boolean paySuccess) {
		super(activity);
		// Set before buildLayout runs, since the layout reads it to choose image, text and color.
		this.paySuccess = paySuccess;
		buildLayout(activity);
	}
	
	@Override
	protected void buildLayout(Activity activity) {
		super.buildLayout(activity);
		
		// Fixed panel of 680 by 500 scaled units, with 160 scaled units of margin on each side and
		// 250 above and below.
		panelWidth = scaleWidth(680);
		panelHeight = scaleHeight(500);
		panelParams = new LinearLayout.LayoutParams(panelWidth, panelHeight);
		panelParams.setMargins(scaleWidth(160), scaleHeight(250),
				scaleWidth(160), scaleHeight(250));
		contentLayout.setLayoutParams(panelParams);
		
		// The inherited back button gets id 90 and is removed from the layout; the return button
		// below takes its place.
		backButton.setId(90);
		backButton.setVisibility(View.GONE);
		
		// support vertical scrolling to the middle layout
		itemsContainer.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setFadingEdgeLength(0);
		LinearLayout.LayoutParams scrollViewParams = 
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
		itemsContainer.addView(scrollView, scrollViewParams);
		
		LinearLayout scrollContainer = new LinearLayout(activity);
		LinearLayout.LayoutParams scrollContainerParams =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
		scrollContainer.setGravity(Gravity.CENTER_HORIZONTAL);
		scrollContainer.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(scrollContainer, scrollContainerParams);
		
		// setup behavior panel
		LinearLayout behaviorPanel = new LinearLayout(activity);
		// All three gradient stops are opaque white, so the panel is a solid white box with 5 dp
		// rounded corners.
		GradientDrawable behaviorPanelBackground = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				new int[]{ 0xffffffff,0xffffffff, 0xffffffff });
		behaviorPanelBackground.setCornerRadius(AppUtils.dpToPx(activity, 5));
		behaviorPanel.setBackgroundDrawable(behaviorPanelBackground);
		
		LinearLayout.LayoutParams behaviorPanelParams =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						scaleHeight(250));
		behaviorPanelParams.setMargins(AppUtils.dpToPx(activity, 10),
				scaleHeight(15), AppUtils.dpToPx(activity, 10), scaleHeight(7));
		
		RelativeLayout behaviorPanelRlayout = new RelativeLayout(activity);
				
		// A full-width image row laid over the white panel; its 200-unit top margin puts the image
		// in the lower part of the 250-unit panel.
		LinearLayout xianParent = new LinearLayout(activity);
		xianParent.setOrientation(LinearLayout.HORIZONTAL);
		
		ImageView xianIv = new ImageView(activity);
		xianIv.setBackgroundDrawable(
				BitmapLoader.loadAssetDrawable(activity, "res/xian.png"));
		LinearLayout.LayoutParams xianIvParams =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		xianIvParams.setMargins(AppUtils.dpToPx(activity, 10),
				scaleHeight(200), AppUtils.dpToPx(activity, 10), 0);
		xianIvParams.weight=1;
		
		xianParent.addView(xianIv, xianIvParams);
		
		// The RelativeLayout stacks the white panel and the image row in the same area, and the
		// image row is drawn on top because it is added second.
		behaviorPanelRlayout.addView(behaviorPanel, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		behaviorPanelRlayout.addView(xianParent,behaviorPanelParams);
		
		// The same params object is also used for the image row, so changing its size or margins
		// affects both.
		scrollContainer.addView(behaviorPanelRlayout, behaviorPanelParams);
		
		
		behaviorPanel.setOrientation(LinearLayout.VERTICAL);
        behaviorPanel.setGravity(Gravity.CENTER_HORIZONTAL);
		
		LinearLayout imageParent = new LinearLayout(activity);
		LinearLayout msgParent = new LinearLayout(activity);
		
		// The image row and the message row share the vertical panel's height by weights 2 and 9.
		LinearLayout.LayoutParams imageParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imageParentParams.weight=2;
		
		LinearLayout.LayoutParams msgParentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		msgParentParams.weight=9;
		
		behaviorPanel.addView(imageParent, imageParentParams);
		behaviorPanel.addView(msgParent, msgParentParams);
		
		
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		
		
		imageParent.setOrientation(LinearLayout.HORIZONTAL);
		imageParent.setGravity(Gravity.CENTER);
		
		String image, message;
		TextView label;
		// The outcome picks the asset, the outcome word and the label color: 0xff009933 on
		// success, 0xffff0033 on failure. The word is reused in the message line below, and the
		// two leading spaces in the label keep it apart from the icon.
		if (this.paySuccess) {
			image = "success.png";
			message = "成功";
			label = createTextView("  支付" + message, 0xff009933, 62);
		} else {
			image = "fail.png";
			message = "失败";
			label = createTextView("  支付" + message, 0xffff0033, 62);
		}
		
		ImageView imageView = new ImageView(activity);
		imageView.setImageDrawable(
				BitmapLoader.loadAssetDrawable(activity, "res/" + image));
		
		imageParent.addView(imageView, imageParams);
        imageParent.addView(label);
		
        // Bottom gravity pins the message to the lower edge of its row.
        msgParent.setGravity(Gravity.BOTTOM);
		msgParent.addView(createTextView("尊敬的用户，商品购买" + message + "。",
				0xff000000, 33));
		
		// place the return button
		LinearLayout bottomButtonParent = new LinearLayout(activity);
		LinearLayout.LayoutParams bottomButtonParentParams =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		// Uses the same 10 dp side margins and 15/7 scaled vertical margins as the white panel, so
		// the button lines up with it.
		bottomButtonParentParams.setMargins(AppUtils.dpToPx(activity, 10),
				scaleHeight(15), AppUtils.dpToPx(activity, 10), scaleHeight(7));
		scrollContainer.addView(bottomButtonParent, bottomButtonParentParams);
		
		returnButton = new Button(activity);
		returnButton.setBackgroundDrawable(AppUtils.createButtonDrawable(activity,
				"ok.png", "ok_on.png","ok_press.png"));
		returnButton.setText("返回游戏");
		// Text size is in raw pixels, scaled from 48 to match the scaled 90-unit button height.
		returnButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(48));
		returnButton.setTextColor(0xffffffff);
		returnButton.setId(40);
		bottomButtonParent.addView(returnButton, 
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						scaleHeight(90)));
	}
	
	@Override
	public void setBackClickListener(View.OnClickListener backListener) {
		super.setBackClickListener(backListener);
		// Also routes the listener to the return button, so both it and the hidden back button
		// trigger the same action.
		returnButton.setOnClickListener(backListener);
	}
}
