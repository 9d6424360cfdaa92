/*
 * Turns the panel into a full-screen dimmed overlay with a centered rounded box that shows a
 * prompt, a remember button and a skip link. The constructor builds it once. setBackClickListener
 * attaches the caller's listener to just those two choices, which carry ids 80 and 81.
 */
package com.mi.ui.payment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.ui.widget.ChannelButton;
import com.mi.ui.widget.ChannelTextView;
import com.mi.util.AppUtils;

public class RememberNumberView extends PaymentPanel {

	private Button rememberButton;
	private TextView skipButton;

	public RememberNumberView(Activity context) {
		super(context);

		buildLayout(context);
	}

	@Override
	protected void buildLayout(Activity context) {
		super.buildLayout(context);
		// The base card is removed, so only the box added below is shown over the half-transparent
		// black (alpha 0x80) background.
		removeView(contentLayout);
		
		setBackgroundColor(0x80000000);
		
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		setGravity(Gravity.CENTER);
		
		setLayoutParams(layoutParams);
		
		LinearLayout mLayout = new LinearLayout(context);
		mLayout.setBackgroundDrawable(cornerBackground);
		mLayout.setGravity(Gravity.CENTER);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		// The box is 366 by 332 scaled units, centered by the overlay's own gravity.
		LayoutParams params = new LayoutParams(scaleWidth(366),scaleHeight(332));
		addView(mLayout, params);
		
		TextView msg = createTextView("提示：我们推荐您记住此号码，方便下次轻松支付。", Color.BLACK, 45);
		msg.setGravity(Gravity.CENTER);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		mLayout.addView(msg, params);
		
		rememberButton = new ChannelButton(context);
		rememberButton.setText("记住号码");
		// Text height is 4.8% of the screen height: 51 pixels when screenHeight is 1080 (51840 /
		// 1000 by integer division).
		rememberButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenHeight * 48 / 1000);
		rememberButton.setId(80);
		rememberButton.setBackgroundDrawable(
				AppUtils.createButtonDrawable(activity, "ok.png", "ok_on.png",
						"ok_press.png"));
		rememberButton.setTextColor(Color.WHITE);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,scaleHeight(90));
		params.setMargins(AppUtils.dpToPx(context, 10),
				AppUtils.dpToPx(context, 10),
				AppUtils.dpToPx(context, 10),
				AppUtils.dpToPx(context, 10));
		
		mLayout.addView(rememberButton, params);
		
		skipButton = new ChannelTextView(context);
		skipButton.setText("跳过此步骤");
		// Smaller text at 3% of screen height: 32 pixels when screenHeight is 1080.
		skipButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				screenHeight * 30 / 1000);
		skipButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		skipButton.setTextColor(AppUtils.createColorStateList(
				-16746787, -16763905, -16737997, -16763905));
		skipButton.setId(81);
		skipButton.setGravity(Gravity.CENTER);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLayout.addView(skipButton, params);
	}

	@Override
	public void setBackClickListener(View.OnClickListener listener) {

		// The base implementation is not called, so only these two choices respond; the base card
		// was already removed from the overlay.
		rememberButton.setOnClickListener(listener);
		skipButton.setOnClickListener(listener);
	}
}
