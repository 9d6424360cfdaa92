/*
 * Static helpers for the payment UI: pixel and dialog setup, state-based colors and button
 * drawables, QR bitmaps via QrCodeGenerator, string parsing, posting results to ChannelActivity's
 * handler and a network check. A one-file store keeps a saved phone number in the folder held by
 * the static dataDir. writeDataFile and readDataFile call initDataDir first, so no separate setup
 * call is needed. getValidStoredData reads through readDataFile and empties the file via
 * writeDataFile when the value fails its checks.
 */
package com.mi.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mi.order.OrderData;
import com.mi.sign.QrCodeGenerator;
import com.mi.ui.ChannelActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AppUtils {
	
	private static String dataDir = null;

	public static int dpToPx(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5 px.
		return (int)(dp * scale + 0.5F);
	}

	public static ProgressDialog createCancelableDialog(Context context, String message, DialogInterface.OnClickListener btnCancel)  {
		ProgressDialog dialog = new ProgressDialog(context);
		// Because the dialog is not cancelable, only the button closes it.
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setButton("返回", btnCancel);
		dialog.setMessage(message);
		dialog.closeOptionsMenu();
		dialog.setCancelable(false);
		return dialog;
		
	}

	public static ColorStateList createColorStateList(int colorNormal, int colorPressed, int colorFocused, int colorUnable)  {
		// Colors pair with the state sets below by index, and the first matching set wins. The
		// specific pressed and focused sets therefore come first, and the final empty set catches
		// every other state with colorNormal.
		int colors[] = new int[] {
			colorPressed, colorFocused, colorNormal, colorFocused, colorUnable, colorNormal
		};
		int states[][] = new int[][] {
			new int[] {
				android.R.attr.state_pressed, android.R.attr.state_enabled
			}, new int[] {
				android.R.attr.state_enabled, android.R.attr.state_focused
		}, new int[] {
			android.R.attr.state_enabled
		}, new int[] {
			android.R.attr.state_focused
		}, new int[] {
			android.R.attr.state_window_focused
		}, new int[] 
				{
			
		}
		};
		return new ColorStateList(states, colors);
	}

	/**
	 * Returns null for a null or empty url. It also returns null, after a toast, when the text is
	 * too long or its bytes cannot be produced.
	 */
	public static Bitmap createQrCodeBitmap(Context context, String url)  {
		Bitmap icon = null;
		if (url != null && !url.equals("")) {
			byte[] urlData = QrCodeGenerator.toUtf8Bytes(url);
			if (urlData != null) {
				int qrVersion = QrCodeGenerator.getQrVersion(urlData);
				// 0 means the data is 281 bytes or longer, beyond every version getQrVersion maps.
				if (qrVersion != 0)
					icon = QrCodeGenerator.encodeQrCode(context, qrVersion, urlData);
				else
					showToast(context, "二维码字符串过长");
			}
			else {
				showToast(context, "二维码字符串编码错误");
			}
		}
		return icon;

	}

	public static Bitmap captureView(View view, int width, int height) {
		// The view is drawn as it stands onto a fresh ARGB_8888 bitmap of the given size; it is
		// not measured or laid out here.
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		view.draw(canvas);
		return image;
	}

	/**
	 * Uses the same state order as createColorStateList, looking the images up under "res/" in the
	 * assets, with the empty set falling back to the normal image.
	 */
	public static StateListDrawable createButtonDrawable(Activity context, String imgNormal, String imgFocus, String imgPressed) {
		StateListDrawable buttonDrawable = new StateListDrawable();
		Drawable btnNormal = BitmapLoader.loadAssetDrawable(context, "res/" + imgNormal);
		Drawable btnFocus = BitmapLoader.loadAssetDrawable(context, "res/" + imgFocus);
		Drawable btnPressed = BitmapLoader.loadAssetDrawable(context, "res/" + imgPressed);
		buttonDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, btnPressed);
		buttonDrawable.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, btnFocus);
		buttonDrawable.addState(new int[] { android.R.attr.state_enabled }, btnNormal);
		buttonDrawable.addState(new int[] { android.R.attr.state_focused }, btnFocus);
		buttonDrawable.addState(new int[] { android.R.attr.state_window_focused }, btnNormal);
		buttonDrawable.addState(new int[] {}, btnNormal);
		return buttonDrawable;
	}

	/**
	 * Literal, non-regex replacement of every occurrence; a null source returns null. ("a&b&c",
	 * "&", "&amp;") appends "a&amp;", then "b&amp;", then the leftover "c".
	 */
	public static String replaceAll(String source, String oldString, String newString)  {
		if (source == null)
			return null;
		int i = 0;
		int oldIndex = 0;
		String result = "";
		i = source.indexOf(oldString);
		if (i >= 0) {
			// Each pass cuts the consumed text off source, so oldIndex stays 0 and indexOf always
			// searches the remainder.
			for (; i >= 0; i = source.indexOf(oldString)) {
				result += source.substring(oldIndex, i);
				result += newString;
				source = source.substring(i + oldString.length());
			}

			return result + source;
		} else {
			return source;
		}
	}

	/**
	 * Splits on "&" and then "=". A pair without "=" maps to "", and only the text before a second
	 * "=" is kept. Values are not decoded, and a repeated key keeps its last value. "x=1&y" gives
	 * {x=1, y=}.
	 */
	public static Map parseQueryString(String content) {
		String [] keyvalue = content.split("&");
		String [] fields = null;
		Map pairs = new HashMap();
		for (int i = 0; i < keyvalue.length; i++)
		{
			fields = keyvalue[i].split("=");
			if (fields.length == 1)
				pairs.put(fields[0], "");
			else
				pairs.put(fields[0], fields[1]);
		}
		return pairs;
	}

	public static void sleepQuietly(long millis)  {
		try {
			// An interrupt ends the sleep early and is swallowed.
			Thread.sleep(millis);
		} catch (Exception ex) {
			
		}
	}

	/**
	 * context must be an Activity, since it is cast to finish it. The message is sent first, and
	 * OrderData is cleared after finish.
	 */
	public static void sendResultAndFinish(Context context, int resultCode, String data) {
		sendHandlerMessage(ChannelActivity.getmHandler(), resultCode, 0, data);
		((Activity)context).finish();
		OrderData.clear();
	}

	public static void sendHandlerMessage(Handler handler, int arg1, int arg2, String data) {
		Message msg = null;
		// Without a handler nothing is sent and no error is raised.
		if (handler != null) {
			msg = handler.obtainMessage();
			msg.arg1 = arg1;
			msg.arg2 = arg2;
			msg.obj = data;
			msg.sendToTarget();
		}	
	}

	/**
	 * On failure dataDir keeps its previous value and false is returned; the file methods below
	 * ignore the result.
	 */
	public static boolean initDataDir(Context context) {
		boolean success = false;
		try {
			// The directory is the app's private files folder, which other apps cannot read.
			dataDir = context.getFilesDir().getAbsolutePath() + "/";
			success = true;
		} catch (Exception ex) {
			
		}
		return success;
	}

	public static boolean checkNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean networkAvailable = false;
		// The network counts as available only when there is active network info reporting it
		// available. Otherwise a dialog appears whose button cancels it through
		// CancelClickListener.
		if (cm.getActiveNetworkInfo() != null)
			networkAvailable = cm.getActiveNetworkInfo().isAvailable();
		if (!networkAvailable) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			AlertDialog alert = null;
			builder.setTitle("没有可用的网络").setMessage("请开启网络连接");
			builder.setNeutralButton("确定", new CancelClickListener()).create();
			alert = builder.create();
			alert.show();
		}
		return networkAvailable;
	}

	/**
	 * The dialog is shown at once and the user cannot cancel it, so the caller must dismiss it.
	 */
	public static ProgressDialog showProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(message);
		dialog.closeOptionsMenu();
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
		
	}

	public static String getValidStoredData(Context context) {
		String tmpPhoneNumber = readDataFile(context);
		String phoneNumber = tmpPhoneNumber;
		// A stored value is kept only if it has at least 12 characters and PhoneUtil.checkPhone
		// does not return -1 for its first 11. Otherwise the file is emptied and "" returned; an
		// empty or unreadable file gives "".
		if (tmpPhoneNumber != null && !tmpPhoneNumber.equals("")) {
			if (tmpPhoneNumber.length() < 12) {
				phoneNumber = "";
				writeDataFile(context, "");
			} else if (-1 == PhoneUtil.checkPhone(tmpPhoneNumber.substring(0, 11))) {
				phoneNumber = "";
				writeDataFile(context, "");
			}
		}
		return phoneNumber;
	}

	public static String escapeAmpersand(String letter)  {
		if (letter == null)
			return "";
		else
			return replaceAll(letter, "&", "&amp;");
	}

	/**
	 * Overwrites data.data in dataDir with the content's default-charset bytes; I/O errors are
	 * printed, not thrown.
	 */
	public static void writeDataFile(Context context, String content)  {
		initDataDir(context);
		try {
			File file = new File(dataDir);
			if (!file.exists())
				file.mkdirs();
			file = new File(dataDir + "data.data");
			file.createNewFile();
			FileOutputStream fs = new FileOutputStream(file);
			fs.write(content.getBytes());
			fs.flush();
			fs.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public static String readDataFile(Context context)  {
		String data = "";
		initDataDir(context);
		try {
			File file = new File(dataDir + "data.data");
			FileInputStream fs = new FileInputStream(file);
			byte tmpData[] = new byte[1024];
			int index = 0;
			int i;
			// Reads one byte at a time into the buffer until end of file, then copies the index
			// bytes read into an exactly sized array for decoding.
			do {
				if ((i = fs.read()) == -1)
					break;
				tmpData[index] = (byte)i;
				index++;
			} while (true);
			byte strData[] = new byte[index];
			for (i = 0; i < index; i++)
				strData[i] = tmpData[i];

			fs.close();
			data = new String(strData);
		} catch (FileNotFoundException e) {
			// A missing file yields "", which getValidStoredData treats as nothing stored.
			e.printStackTrace();
			data = "";
		} catch (IOException e) {
			e.printStackTrace();
			data = "";
		}
		return data;
	}

	public static void showToast(Context context, String str)  {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}

}
