/*
 * Turns a string into a QR code bitmap through three calls the caller chains. toUtf8Bytes gives
 * the bytes, and getQrVersion picks a version from their length. encodeQrCode builds the module
 * matrix with QrEncoder, draws it in a QrView and captures that view as a bitmap. A version of 0
 * must not reach encodeQrCode.
 */
package com.mi.sign;

import android.content.Context;
import android.graphics.Bitmap;

import com.mi.ui.widget.QrView;
import com.mi.util.AppUtils;

import java.io.UnsupportedEncodingException;

public class QrCodeGenerator {


	// smallest QR version whose capacity fits the data; 0 if the data is too long
	public static int getQrVersion(byte[] urlData)
	{
		int result = 0;
		int length = urlData.length;
		// Example: 100 bytes fails the first three tests and gives version 10, while 281 bytes or
		// more leaves the result at 0.
		if (length < 65)
		{
			result = 7;
		}
		else if (length < 85)
		{
			result = 8;
		}
		else if (length < 99)
		{
			result = 9;
		}
		else if (length < 120)
		{
			result = 10;
		}
		else if (length < 138)
		{
			result = 11;
		}
		else if (length < 156)
		{
			result = 12;
		}
		else if (length < 178)
		{
			result = 13;
		}
		else if (length < 195)
		{
			result = 14;
		}
		else if (length < 221)
		{
			result = 15;
		}
		else if (length < 251)
		{
			result = 16;
		}
		else if (length < 281)
		{
			result = 17;
		}
		return result;
	}

	public static Bitmap encodeQrCode(Context context, int version, byte[] urlData)
	{

		QrEncoder encoder = new QrEncoder();
		encoder.setErrorCorrectLevel('H');
		encoder.setEncodeMode('B');
		encoder.setVersion(version);

		boolean[][] qrCode = encoder.encode(context, urlData);

		// Side length in modules starts at 21 and grows by 4 per version, so version 7 gives 45
		// modules and a bitmap 45 * 3 + 4 = 139 pixels wide.
		int size = (version - 1) * 4 + 21;
		QrView v2 = new QrView(context, 0, 0, size * 3 + 4, size * 3 + 4);
		v2.setQrCode(qrCode);
		v2.invalidate();

		return AppUtils.captureView(v2, size * 3 + 4, size * 3 + 4);
	}

	public static byte[] toUtf8Bytes(String urlString)
	{
		byte[] result = null;
		try
		{
			// On failure the result stays null, which createQrCodeBitmap checks for.
			result = urlString.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
		}
		return result;
	}

}
