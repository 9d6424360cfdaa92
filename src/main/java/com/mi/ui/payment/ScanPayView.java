/*
 * Builds a QR-code payment panel: a square QR image, a colored status strip with icon and prompt,
 * a warning line, a dotted divider, and the item name and price. The type number picks the prompt
 * and warning wording. The name, price and bitmap are stored in static fields before buildLayout
 * reads them. After payment, afterPay recolors the status strip, swaps its icon and text, and
 * changes the back button's id, so a listener keyed on that id can tell a back click before
 * payment from one after it.
 */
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

public class ScanPayView extends PaymentPanel {

	/**
	 * Only 2, 3 and 4 change the prompt, and only 4 changes the warning; any other value keeps the
	 * generic wording.
	 */
	private int mType = 0;
	/**
	 * Static, so afterPay updates the most recently built instance; it needs buildLayout to have run.
	 */
	private static String mName = "";
	private static String mPrice = "";
	private static Bitmap bitmap;
	private static LinearLayout payStatus;
	private static TextView payStatusText;
	private static ImageView payStatusImage;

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
		// Id 60 replaces the 50 set in buildLayout, so a back click after payment reports a
		// different id.
		backButton.setId(60);
		payStatus.setBackgroundColor(0xff00a220);
		payStatusImage.setImageDrawable(BitmapLoader.loadAssetDrawable(activity,
				"res/success2.png"));
		payStatusText.setText("支付成功");
	}

	@Override
	protected void buildLayout(Activity context) {
		super.buildLayout(context);

		// Resizes the shared panel params in place to 400 by 800, with 300 on each side and 100
		// above and below.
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

		LinearLayout qrFrame = new LinearLayout(context);
		// Using scaleWidth for both sides keeps the QR frame square.
		params = new LayoutParams(scaleWidth(193), scaleWidth(193));
		params.setMargins(0, scaleHeight(15), 0, scaleHeight(7));
		qrFrame.setBackgroundColor(Color.WHITE);
		body.addView(qrFrame, params);
		qrFrame.setGravity(Gravity.CENTER);

		// 添加二维码图片
		ImageView qr_code = new ImageView(context);
		qr_code.setImageBitmap(bitmap);
		// The QR image is exactly the frame size.
		params = new LayoutParams(scaleWidth(193),
				scaleWidth(193));
		qrFrame.addView(qr_code, params);

		payStatus = new LinearLayout(context);
		// The status strip matches the QR frame's width and starts orange; afterPay turns it
		// green.
		params = new LayoutParams(scaleWidth(193), scaleHeight(90));
		params.setMargins(0, scaleHeight(7), 0, scaleHeight(7));
		payStatus.setBackgroundColor(0xffff983d);
		body.addView(payStatus, params);

		payStatus.setOrientation(LinearLayout.HORIZONTAL);
		payStatus.setGravity(Gravity.CENTER);

		payStatusImage = new ImageView(context);
		payStatusImage.setImageDrawable(BitmapLoader.loadAssetDrawable(context,
				"res/notice.png"));
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// With both children MATCH_PARENT, the weights work inversely: the leftover width is
		// negative, so the weight-7 icon gets 30% of the strip and the weight-3 text gets 70%.
		params.weight = 7;
		payStatus.addView(payStatusImage, params);

		payStatusText = createTextView("请用手机扫描二维码付款", Color.WHITE, 38);
		if (mType == 2) {
			payStatusText.setText("请使用微信扫码付款");

		} else if (mType == 3) {
			payStatusText.setText("请使用支付宝扫码付款");
		} else if (mType == 4) {
			payStatusText.setText("请使用沃豆助手扫码付款");
		}
		payStatusText.setGravity(Gravity.CENTER);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.weight = 3;
		payStatus.addView(payStatusText, params);

		TextView warning = createTextView("请勿关闭页面，否则无法成功购买商品", 0xff818181, 33);
		// Type 4 also replaces the warning line with its own note.
		if (mType == 4) {
			warning.setText("首次支付需要下载沃豆助手客户端。");
		}
		warning.setGravity(Gravity.CENTER);
		body.addView(warning);

		LinearLayout dottedLine = createIconItem("xian1");
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(context, 10),
				0, AppUtils.dpToPx(context, 10),
				0);
		body.addView(dottedLine, params);

		LinearLayout nameRow = new LinearLayout(context);
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(context, 10),
				0, AppUtils.dpToPx(context, 10),
				0);
		body.addView(nameRow, params);
		
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(AppUtils.dpToPx(context, 10), 0, 0, 0);

		nameRow.setOrientation(LinearLayout.HORIZONTAL);
		nameRow.setGravity(Gravity.CENTER);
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
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(45));
		nameRow.addView(nameText, params);

		// The price row gets its own params, so the shared params keep their 10 dp left margin for
		// the price label and value.
		LinearLayout priceRow = new LinearLayout(context);
		LinearLayout.LayoutParams priceRowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		priceRowParams.setMargins(AppUtils.dpToPx(context, 10),
				0, AppUtils.dpToPx(context, 10),
				0);
		body.addView(priceRow, priceRowParams);

		priceRow.setOrientation(LinearLayout.HORIZONTAL);
		priceRow.setGravity(Gravity.CENTER);
		TextView priceLabel = createTextView("订单价格：", 0xff818181, 45);
		priceRow.addView(priceLabel, params);

		TextView priceText = new TextView(context);

		// Read as hundredths, split two digits from the end: "800" gives "8.00元" and "7" gives
		// "0.07元". An empty string matches no branch and leaves the price blank.
		if (mPrice.length() >= 3) {
			priceText.setText(mPrice.substring(0, mPrice.length() - 2) + "."
					+ mPrice.substring(mPrice.length() - 2) + "元");
		} else if (mPrice.length() == 2) {
			priceText.setText("0." + mPrice + "元");
		} else if (mPrice.length() == 1) {
			priceText.setText("0.0" + mPrice + "元");
		}
		priceText.setTextColor(0xffff6600);
		priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(45));
		priceRow.addView(priceText, params);
	}

	@Override
	public void setBackClickListener(View.OnClickListener listener) {

		// Adds nothing to the base wiring; the back button's id, 50 before payment or 60 after, is
		// what differs between states.
		super.setBackClickListener(listener);
	}
}
