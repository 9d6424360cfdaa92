package com.mi.ui.payment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mi.util.AppUtils;
import com.mi.util.BitmapLoader;

/**
 * Scan-to-pay panel: the QR code, a status strip that afterPay switches to success, and the
 * product and price.
 */
public class ScanPayView extends PaymentPanel {

	/**
	 * Type 2 asks for WeChat, 3 for Alipay, and 4 for a helper app, which also swaps the warning
	 * for a first-time download note. Any other value keeps the generic prompt.
	 */
	private int mType = 0;
	/**
	 * Static, so afterPay updates the most recently built instance; it needs buildLayout to have run.
	 */
	private static String mName = "";
	private static String mPrice = "";
	private static Bitmap bitmap;
	private static LinearLayout AlipayStatus;
	private static TextView AlipayStatusText;
	private static ImageView AlipayStatusImg;

	public ScanPayView(Activity context, int type, String name, String price,
			Bitmap bitmap) {
		super(context);

		mType = type;
		mName = name;
		mPrice = price;
		this.bitmap = bitmap;

		buildLayout(context);
	}

	public static void afterPay() {
		// Changes the back id from 50 to 60, so a back press after success can be told apart from
		// one before it.
		backButton.setId(60);
		AlipayStatus.setBackgroundColor(0xff00a220);
		AlipayStatusImg.setImageDrawable(BitmapLoader.loadAssetDrawable(activity,
				"res/success2.png"));
		AlipayStatusText.setText("支付成功");
	}

	@Override
	protected void buildLayout(Activity context) {
		super.buildLayout(context);

		panelParams.width = scaleWidth(400);
		panelParams.height = scaleHeight(800);
		panelParams.setMargins(scaleWidth(300), scaleHeight(100),
				scaleWidth(300), scaleHeight(100));

		setTitle("扫码支付");
		backButton.setId(50);

		itemsContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout body = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER);
		itemsContainer.addView(body, params);

		GradientDrawable gDrawable = new GradientDrawable(
				GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0xFFFFFFFF, 0xFFFFFFFF,
						0xFFFFFFFF });
		gDrawable.setCornerRadius(AppUtils.dpToPx(context, 3));

		LinearLayout line1 = new LinearLayout(context);
		// Both sides use scaleWidth so the white frame stays square.
		params = new LayoutParams(scaleWidth(193), scaleWidth(193));
		params.setMargins(0, scaleHeight(15), 0, scaleHeight(7));
		line1.setBackgroundColor(Color.WHITE);
		body.addView(line1, params);
		line1.setGravity(Gravity.CENTER);

		// 添加二维码图片
		ImageView qr_code = new ImageView(context);
		qr_code.setImageBitmap(bitmap);
		// 400 * 193 / 400 is 193, so the QR image is exactly the frame size.
		params = new LayoutParams(scaleWidth(400 * 193 / 400),
				scaleWidth(400 * 193 / 400));
		line1.addView(qr_code, params);

		AlipayStatus = new LinearLayout(context);
		params = new LayoutParams(scaleWidth(193), scaleHeight(90));
		params.setMargins(0, scaleHeight(7), 0, scaleHeight(7));
		AlipayStatus.setBackgroundColor(0xffff983d);
		body.addView(AlipayStatus, params);

		AlipayStatus.setOrientation(LinearLayout.HORIZONTAL);
		AlipayStatus.setGravity(Gravity.CENTER);

		AlipayStatusImg = new ImageView(context);
		AlipayStatusImg.setImageDrawable(BitmapLoader.loadAssetDrawable(context,
				"res/notice.png"));
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// With MATCH_PARENT widths, LinearLayout shares space inversely to weight. The weight-7
		// icon gets 30% of the strip and the weight-3 text 70%.
		params.weight = 7;
		AlipayStatus.addView(AlipayStatusImg, params);

		// -1 is 0xFFFFFFFF, i.e. white text.
		AlipayStatusText = createTextView("请用手机扫描二维码付款", -1, 38);
		if (mType == 2) {
			AlipayStatusText.setText("请使用微信扫码付款");

		} else if (mType == 3) {
			AlipayStatusText.setText("请使用支付宝扫码付款");
		} else if (mType == 4) {
			AlipayStatusText.setText("请使用沃豆助手扫码付款");
		}
		AlipayStatusText.setGravity(Gravity.CENTER);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.weight = 3;
		AlipayStatus.addView(AlipayStatusText, params);

		TextView warning = createTextView("请勿关闭页面，否则无法成功购买商品", 0xff818181, 33);
		if (mType == 4) {
			warning.setText("首次支付需要下载沃豆助手客户端。");
		}
		warning.setGravity(Gravity.CENTER);
		body.addView(warning);

		LinearLayout line = createIconItem("xian1");
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(context, 10),
				0, AppUtils.dpToPx(context, 10),
				0);
		body.addView(line, params);

		LinearLayout line1a = new LinearLayout(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(context, 10),
				0, AppUtils.dpToPx(context, 10),
				0);
		body.addView(line1a, params);
		
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(context, 10), 0, 0, 0);

		line1a.setOrientation(LinearLayout.HORIZONTAL);
		line1a.setGravity(Gravity.CENTER);
		TextView txt1 = createTextView("商品名称：", 0xff818181, 45);
		line1a.addView(txt1, params);

		TextView txt1a = new TextView(context);
		if (mName != null && !mName.equals("")) {
			txt1a.setText(mName);
		} else {
			txt1a.setText("游戏道具");
		}
		txt1a.setTextColor(Color.BLACK);
		txt1a.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(45));
		line1a.addView(txt1a, params);

		LinearLayout line2 = new LinearLayout(context);
		LinearLayout.LayoutParams line2Params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		line2Params.setMargins(AppUtils.dpToPx(context, 10),
				0, AppUtils.dpToPx(context, 10),
				0);
		body.addView(line2, line2Params);

		line2.setOrientation(LinearLayout.HORIZONTAL);
		line2.setGravity(Gravity.CENTER);
		TextView txt2 = createTextView("订单价格：", 0xff818181, 45);
		line2.addView(txt2, params);

		TextView txt2a = new TextView(context);

		// Price arrives as text in hundredths and must not be null: "1234" gives "12.34元", "5"
		// gives "0.05元". An empty string leaves the value blank.
		if (mPrice.length() >= 3) {
			txt2a.setText(mPrice.substring(0, mPrice.length() - 2) + "."
					+ mPrice.substring(mPrice.length() - 2) + "元");
		} else if (mPrice.length() == 2) {
			txt2a.setText("0." + mPrice + "元");
		} else if (mPrice.length() == 1) {
			txt2a.setText("0.0" + mPrice + "元");
		}
		txt2a.setTextColor(0xffff6600);
		txt2a.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(45));
		line2.addView(txt2a, params);
	}

	@Override
	public void setBackClickListener(View.OnClickListener listener) {

		super.setBackClickListener(listener);
	}
}
