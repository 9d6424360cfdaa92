/*
 * Builds a phone payment form and drives it through static state: a left column with item name,
 * price, phone field and code row, a QR image on the right, then a hint line and a confirm button.
 * Because the views and flags are static, the static helpers act on whichever instance was built
 * last and need buildLayout to have run. showKeypad toggles an on-screen keypad, whose digits
 * reach onKeyPressed and go into the field chosen by editingPhone and editingCode. hideLine2 swaps
 * the code row for a notice, showLine2 rebuilds it, and showSec relabels the get-code link with a
 * countdown.
 */
package com.mi.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mi.ui.PayClickListener;
import com.mi.ui.PayController;
import com.mi.util.AppUtils;

public class PhoneVerifyView extends PaymentPanel {
	
	private static LinearLayout mPhoneForm;
	private static String mName = "";
	private static String mPrice = "";
	public static EditText phoneInput;
	public static EditText verifyCode;
	public static Button ok;
	public static TextView GetCode;
	public static TextView changePhone;
	private static TextView txtHint;
	private static LinearLayout line1;
	private static LinearLayout line2;
	public static PopupWindow mPopupWindow;
	private static NumericKeypad keypad;
	private static Bitmap bitmap;
	private static Handler handler;
	private static ImageView qr_code;
	/**
	 * onKeyPressed edits the phone field only when this alone is true. It edits the code field
	 * only when editingCode alone is true; with both or neither set, key presses are ignored.
	 */
	public static boolean editingPhone = false;
	public static boolean editingCode = false;
	private static int index = 0;
	/**
	 * Records whether showKeypad last showed the keypad. Each call flips it, so calls alternate
	 * between showing and hiding.
	 */
	private static boolean showKey = false;

	public PhoneVerifyView(Activity context, String name, int price,
			NumericKeypad keypad, Bitmap bitmap, Handler handler) {
		super(context);

		mName = name;
		// Stored as text in hundredths, which buildLayout formats with two decimals: 150 shows as
		// "1.50元", 0 as "0.00元".
		mPrice = price + "";
		this.keypad = keypad;
		this.bitmap = bitmap;
		this.handler = handler;

		buildLayout(context);
	}

	/**
	 * Rebuilds the code row after hideLine2 replaced it. verifyCode and GetCode become new views,
	 * so listeners set earlier by setBackClickListener are not on them; they get PayClickListener
	 * instead. Requires buildLayout to have run.
	 */
	public static void showLine2(Context context) {
		// Clearing first keeps repeated calls from stacking duplicate label, field and link views
		// in the row.
		line2.removeAllViews();
		line2.setBackgroundColor(Color.WHITE);
		line2.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(activity, 10), 0, 0, 0);

		TextView payName = createTextView("验证码：    ", 0xff818181, 45);
		line2.addView(payName, params);

		verifyCode = createEditText("", 33, Color.BLACK, 35, 0, "into.png", "into_press.png", "into.png");
		verifyCode.setGravity(Gravity.BOTTOM);
		line2.addView(verifyCode, new LayoutParams(screenWidth*1/7,
				LayoutParams.WRAP_CONTENT));

		GetCode = createTextView("获取验证码", 0xff0076dd, 35);
		GetCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		GetCode.setTextColor(AppUtils.createColorStateList(
				-16746787, -16763905, -16737997, -16763905));
		// Same id as the link built in buildLayout, so a handler keyed on the id sees the rebuilt link
		// the same way.
		GetCode.setId(34);
		LinearLayout.LayoutParams GetCodeParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		GetCodeParam.leftMargin = AppUtils.dpToPx(activity, 10);
		line2.addView(GetCode, GetCodeParam);

		txtHint.setText("请查收手机短信，并输入验证码");
		verifyCode.setOnClickListener(new PayClickListener(activity, handler));
		GetCode.setOnClickListener(new PayClickListener(activity, handler));
		GetCode.requestFocus();

		PayController.paid = false;
	}

	public static void hideLine2(Context context) {
		// Transparent so the notice reads as plain text rather than a white input row; showLine2
		// sets the row back to white.
		line2.setBackgroundColor(Color.TRANSPARENT);
		line2.removeAllViews();
		TextView notice = createTextView("您已记住此手机号码，支付成功后请注意查收短信，若想选择其他手机号码，请点击“更改号码”。",
				Color.BLACK, 33);
		
		line2.addView(notice);

		// The hint is blanked while the notice stands in for the code row; showLine2 puts the text
		// back.
		txtHint.setText("");
	}

	// 10 为删除键
	public static void onKeyPressed(int key) {
		// A digit is appended as its decimal text; any key other than 10 is appended the same way.
		// The phone number stops at 11 characters (a twelfth key press is ignored), and deleting
		// from an empty field does nothing.
		if (editingPhone == true && editingCode == false) {
			EditText et = phoneInput;
			String num = et.getText() + "";
			if (key == 10 && num.length() < 12 && num.length() > 0) {
				et.setText(num.subSequence(0, num.length() - 1));
			} else if (key != 10 && num.length() < 11) {
				num = num + key;
				et.setText(num);
			}
		} else if (editingPhone == false && editingCode == true) {
			EditText et = verifyCode;
			String num = et.getText() + "";
			// The code field stops at six characters: "12345" plus key 6 gives "123456" and a
			// further key is ignored, while key 10 on "123456" gives "12345".
			if (key == 10 && num.length() < 7 && num.length() > 0) {
				et.setText(num.subSequence(0, num.length() - 1));
			} else if (key != 10 && num.length() < 6) {
				num = num + key;
				et.setText(num);
			}
		}
		
	}

	public static void showKeypad(Context context) {
		if (showKey) {
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
				mPopupWindow = null;
			}
			// Hiding: the popup is dismissed and dropped, so the next show builds a new
			// PopupWindow, and the card gets back its 160 side and 200 top and bottom margins.
			panelParams.setMargins(scaleWidth(160), scaleHeight(200),
					scaleWidth(160), scaleHeight(200));
			contentLayout.setLayoutParams(panelParams);
			showKey = !showKey;

		} else {
			// Showing: each side margin becomes one sixth of the screen width (180 pixels on a
			// 1080-pixel-wide screen), and the top margin drops from 200 to 30 scaled units,
			// moving the card up.
			panelParams.setMargins(
					screenWidth * 1 / 6,
					scaleHeight(30), screenWidth * 1 / 6,
					scaleHeight(30));
			contentLayout.setLayoutParams(panelParams);

			if (mPopupWindow == null)
				mPopupWindow = new PopupWindow(keypad, screenWidth,
						scaleHeight(333));
			// The popup is anchored at the bottom of the activity's view with id 1000, so that
			// view must exist when the keypad opens.
			mPopupWindow.showAtLocation(
					(View) activity.findViewById(1000), Gravity.BOTTOM,
					0, 0);
			// Focusability is set after the popup is shown, so the update() call below is what
			// applies it to the visible popup. key1 takes the initial focus inside the keypad.
			mPopupWindow.setFocusable(true);
			keypad.key1.requestFocus();
			mPopupWindow.update();

			showKey = !showKey;
		}
	}

	public static void showSec(int seconds) {
		// Zero restores the link label; any other value shows as seconds, for example 45 becomes
		// "45s".
		if (seconds == 0) {
			GetCode.setText("获取验证码");
		} else {
			String str = seconds + "s";
			GetCode.setText(str);
		}
	}

	@Override
	protected void buildLayout(Activity context) {
		super.buildLayout(context);

		setTitle("话费支付");
		// The back button gets id 30 here. changePhone (32) and GetCode (34) get other ids, so one
		// shared listener can tell these click sources apart.
		backButton.setId(30);

		GradientDrawable gDrawable = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFFFFFFFF, 0xFFFFFFFF,
						0xFFFFFFFF });
		gDrawable.setCornerRadius(AppUtils.dpToPx(context, 3));

		itemsContainer.setOrientation(LinearLayout.VERTICAL);
		LayoutParams listParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.HORIZONTAL);
		// This local shadows the panelParams field, so showKeypad's margin changes on the field
		// never touch this row.
		LayoutParams panelParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				scaleHeight(350));
		itemsContainer.addView(panel, panelParams);//小面板
		
		
		mPhoneForm = new LinearLayout(context);
		mPhoneForm.setOrientation(LinearLayout.VERTICAL);
		// The form width is the 664-unit row minus the square QR box: at a scale of 1 that is 430
		// + 234 − 336 = 328, leaving the box's 336 beside it.
		LinearLayout.LayoutParams phone_p = new LinearLayout.LayoutParams(
				scaleWidth(430) + (scaleWidth(234) - scaleHeight(336)), 
				scaleHeight(350));
		panel.addView(mPhoneForm, phone_p);
		

		// 创建二维码布局
		LinearLayout qr_body = new LinearLayout(context);
		qr_body.setBackgroundDrawable(gDrawable);
		qr_body.setOrientation(LinearLayout.VERTICAL);
		qr_body.setGravity(Gravity.CENTER);
		// Both sides use scaleHeight, so the QR box stays square whatever the screen's aspect
		// ratio.
		listParam = new LayoutParams(scaleHeight(336), scaleHeight(336));
		listParam.topMargin = scaleHeight(15);
		panel.addView(qr_body, listParam);
		
		// 添加二维码图片
		qr_code = new ImageView(context);
		qr_code.setImageBitmap(bitmap);
		LinearLayout.LayoutParams qr_code_p = new LinearLayout.LayoutParams(
				scaleHeight(260),scaleHeight(260));
		qr_body.addView(qr_code, qr_code_p);
		// 一键支付文本提示
		TextView pay = createTextView("扫码一键支付", Color.BLACK, 45);
		pay.setGravity(Gravity.CENTER);
		qr_body.addView(pay);
		

		// 长虚线
		LinearLayout linearLayout = new LinearLayout(context);
		listParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				scaleHeight(155));
		listParam.setMargins(AppUtils.dpToPx(context, 10), scaleHeight(15),
				AppUtils.dpToPx(context, 10), scaleHeight(7));
		
		RelativeLayout relativeLayout = new RelativeLayout(context);
		// The dotted-line item is added after the name and price rows in the same RelativeLayout,
		// so it draws on top of them. listParam (155 tall, with margins) serves both this item and
		// the RelativeLayout inside mPhoneForm.
		LinearLayout dotline = createIconItem("xian");
		
		relativeLayout.setBackgroundColor(Color.WHITE);
		relativeLayout.addView(linearLayout, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		relativeLayout.addView(dotline, listParam);
		mPhoneForm.addView(relativeLayout, listParam);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout priceRow = new LinearLayout(context);
		LinearLayout nameRow = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		priceRow.setBackgroundColor(Color.WHITE);
		// Equal weights share the spare height of the 155-unit area evenly between the name row
		// and the price row.
		params.weight = 1;
		linearLayout.addView(nameRow, params);
		linearLayout.addView(priceRow, params);
		
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(context, 10), 0, 0, 0);

		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView nameLabel = createTextView("商品名称：", 0xff818181, 45);
		nameRow.addView(nameLabel, params);

		TextView nameText = new TextView(context);
		// A null or empty name falls back to the default item label.
		if (mName != null && !mName.equals("")) {
			nameText.setText(mName);
		} else {
			nameText.setText("游戏道具");
		}
		nameText.setTextColor(Color.BLACK);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,  scaleHeight(45));
		nameRow.addView(nameText, params);

		priceRow.setOrientation(LinearLayout.HORIZONTAL);
		priceRow.setGravity(Gravity.CENTER_VERTICAL);
		TextView priceLabel = createTextView("订单价格：", 0xff818181, 45);
		priceRow.addView(priceLabel, params);

		TextView priceText = new TextView(context);

		// The price is split two digits from the end: "12345" shows as "123.45元", "25" as "0.25元"
		// and "5" as "0.05元". An empty string matches no branch and leaves the price blank.
		if (mPrice.length() >= 3) {
			priceText.setText(mPrice.substring(0, mPrice.length() - 2) + "."
					+ mPrice.substring(mPrice.length() - 2) + "元");
		} else if (mPrice.length() == 2) {
			priceText.setText("0." + mPrice + "元");
		} else if (mPrice.length() == 1) {
			priceText.setText("0.0" + mPrice + "元");
		}

		priceText.setTextColor(0xffff6600);
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				scaleHeight(45));
		priceRow.addView(priceText, params);
		
		line1 = new LinearLayout(context);
		line2 = new LinearLayout(context);

		line1.setBackgroundColor(Color.WHITE);
		line2.setBackgroundColor(Color.WHITE);
		// Both input rows share one params object: 77 units tall with 7-unit gaps above and below.
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				scaleHeight(77));
		params.setMargins(AppUtils.dpToPx(context, 10), scaleHeight(7),
				AppUtils.dpToPx(context, 10), scaleHeight(7));
		mPhoneForm.addView(line1, params);
		mPhoneForm.addView(line2, params);

		params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(context, 10), 0, 0, 0);

		line1.setGravity(Gravity.CENTER_VERTICAL);
		TextView phoneName = createTextView("手机号码：", 0xff818181, 45);
		line1.addView(phoneName, params);

		phoneInput = createEditText("", 31, Color.BLACK, 35, 0, "into.png", "into_press.png", "into.png");
		// The field is one seventh of the screen width, for example 274 pixels on a
		// 1920-pixel-wide screen (integer division).
		line1.addView(phoneInput, new LayoutParams(screenWidth*1/7,
				LayoutParams.WRAP_CONTENT));

		changePhone = createTextView("更改号码", 0xff0076dd, 35);
		changePhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		changePhone.setTextColor(AppUtils.createColorStateList(
				-16746787, -16763905, -16737997, -16763905));
		changePhone.setId(32);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params4.leftMargin = AppUtils.dpToPx(context, 10);
		line1.addView(changePhone, params4);

		line2.setGravity(Gravity.CENTER_VERTICAL);
		TextView payName = createTextView("验证码：    ", 0xff818181, 45);
		line2.addView(payName, params);

		verifyCode = createEditText("", 33, Color.BLACK, 35, 0, "into.png", "into_press.png", "into.png");
		verifyCode.setGravity(Gravity.BOTTOM);
		line2.addView(verifyCode, new LayoutParams(screenWidth*1/7,
				LayoutParams.WRAP_CONTENT));

		GetCode = createTextView("获取验证码", 0xff0076dd, 35);
		GetCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		GetCode.setTextColor(AppUtils.createColorStateList(
				-16746787, -16763905, -16737997, -16763905));
		GetCode.setId(34);
		LinearLayout.LayoutParams GetCodeParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		GetCodeParam.leftMargin = AppUtils.dpToPx(context, 10);
		line2.addView(GetCode, GetCodeParam);

		
		// The hint sits under the whole panel in itemsContainer; showLine2 and hideLine2 rewrite
		// its text later.
		txtHint = createTextView("请查收手机短信，并输入验证码", 0xff171717, 33);
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(context, 10), 0, 0, 0);
		itemsContainer.addView(txtHint, params);

		// 确认按钮
		LinearLayout buttonPanel = new LinearLayout(context);
		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params2.setMargins(AppUtils.dpToPx(context, 10),
				0, AppUtils.dpToPx(context, 10),
				0);
		itemsContainer.addView(buttonPanel, params2);
		ok = createButton("确 认 支 付", 35, Color.WHITE, 48, "ok.png",
				"ok_on.png", "ok_press.png");
		LayoutParams btnParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				scaleHeight(90));
		buttonPanel.addView(ok, btnParams);
	}

	@Override
	public void setBackClickListener(View.OnClickListener listener) {

		super.setBackClickListener(listener);

		// One listener receives clicks from both fields, both links and the confirm button,
		// alongside whatever the base panel wires up.
		phoneInput.setOnClickListener(listener);
		verifyCode.setOnClickListener(listener);
		changePhone.setOnClickListener(listener);
		GetCode.setOnClickListener(listener);
		ok.setOnClickListener(listener);
	}
}
