/*
 * Renders urls with AppUtils.createQrCodeBitmap and reads them back with zxing's QRCodeReader,
 * checking the bitmap width and the round trip, and that one character past the longest accepted
 * url gives null and a toast. Native graphics mode gives the Bitmap real pixels to decode.
 */
package com.mi.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mi.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Copies the bitmap's ARGB pixels into a luminance source; HybridBinarizer thresholds them and
	 * the reader returns the text, throwing when it finds no code.
	 */
	private static String decode(Bitmap bitmap) throws Exception {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	@Test
	public void qrBitmapDecodesBackToTheUrl() throws Exception {
		String url = "http://weixin.payhost.example:2888/wxapppay/wxnp/100001";
		Bitmap bitmap = AppUtils.createQrCodeBitmap(context, url);
		// 45 modules is version 7 (17 + 4 × 7); at 3 px a module plus 2 px on each side that is
		// 139 px.
		assertEquals(45 * 3 + 4, bitmap.getWidth());
		assertEquals(url, decode(bitmap));
	}

	@Test
	public void longestUrlFillsVersion17() throws Exception {
		StringBuilder url = new StringBuilder("http://pay.example/");
		while (url.length() < 280)
			url.append('x');
		Bitmap bitmap = AppUtils.createQrCodeBitmap(context, url.toString());
		// 85 modules is version 17 (17 + 4 × 17), reached here by a 280-character url.
		assertEquals(85 * 3 + 4, bitmap.getWidth());
		assertEquals(url.toString(), decode(bitmap));
	}

	@Test
	public void tooLongAUrlIsToldAndGivesNoBitmap() {
		StringBuilder url = new StringBuilder("http://pay.example/");
		while (url.length() < 281)
			url.append('x');
		assertNull(AppUtils.createQrCodeBitmap(context, url.toString()));
		assertEquals("二维码字符串过长", ShadowToast.getTextOfLatestToast());
	}
}
