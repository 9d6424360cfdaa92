/*
 * Builds a fixed-size waiting panel: a white rounded card with an endlessly spinning image above a
 * centered message, with an empty title and the back button hidden. The constructor builds the
 * layout once. setBackClickListener wires the caller's listener both through the base panel and
 * directly onto the hidden back button.
 */
package com.mi.ui.payment;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mi.util.AppUtils;
import com.mi.util.BitmapLoader;

public class PayingView extends PaymentPanel {
	public PayingView(Activity context) {
		super(context);

		buildLayout(context);
	}

	@Override
	protected void buildLayout(Activity context) {
		super.buildLayout(context);
		// Scaled sizes give a 680 by 500 card with 160 on each side and 250 above and below, so
		// the card and its side margins span 160 + 680 + 160 = 1000 scaled units.
		panelWidth = scaleWidth(680);
		panelHeight = scaleHeight(500);
		panelParams = new LayoutParams(panelWidth, panelHeight);
		panelParams.setMargins(scaleWidth(160), scaleHeight(250),
				scaleWidth(160), scaleHeight(250));
		contentLayout.setLayoutParams(panelParams);
		setTitle("");
		backButton.setId(70);
		backButton.setVisibility(View.GONE);

		itemsContainer.setOrientation(LinearLayout.VERTICAL);
		itemsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		ScrollView sv = new ScrollView(context);
		sv.setFadingEdgeLength(0);
		LayoutParams listParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		LinearLayout panel = new LinearLayout(context);

		GradientDrawable gDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xFFFFFFFF, 0xFFFFFFFF,
						0xFFFFFFFF });
		gDrawable.setCornerRadius(AppUtils.dpToPx(context, 5));
		panel.setBackgroundDrawable(gDrawable);
		// This local shadows the panelParams field, so the margins set here apply only to the
		// white card inside itemsContainer, not to contentLayout.
		LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		panelParams.setMargins(AppUtils.dpToPx(context, 10),
				scaleHeight(15),
				AppUtils.dpToPx(context, 10),
				scaleHeight(15));
		itemsContainer.addView(panel, panelParams);
		panel.setGravity(Gravity.CENTER_HORIZONTAL);
		panel.setOrientation(LinearLayout.VERTICAL);

		ImageView loading = new ImageView(context);
		loading.setImageDrawable(BitmapLoader.loadAssetDrawable(context, "res/paying.png"));

		AnimationSet animSet = new AnimationSet(true);
		// Two full turns about the image's centre every 3000 ms. A repeat count of 1000 means 1001
		// plays, about 50 minutes of spinning.
		RotateAnimation rotate = new RotateAnimation(0, 720,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotate.setDuration(3000);
		rotate.setRepeatCount(1000);
		animSet.addAnimation(rotate);
		loading.startAnimation(animSet);
		panelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Weights 2 and 1 split the card's spare height two to one between the image and the
		// message.
		panelParams.weight = 2;
		panel.addView(loading, panelParams);

		TextView message = createTextView("正在支付，请稍候", 0xff171717, 48);
		message.setGravity(Gravity.CENTER);
		panelParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		panelParams.weight = 1;
		panel.addView(message, panelParams);
	}

	@Override
	public void setBackClickListener(View.OnClickListener listener) {

		super.setBackClickListener(listener);
		// The back button is GONE in this panel, so this listener fires only if something makes it
		// visible again.
		backButton.setOnClickListener(listener);
	}
}
