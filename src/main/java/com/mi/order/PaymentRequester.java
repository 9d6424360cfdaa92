package com.mi.order;

import android.app.Activity;
import android.os.Handler;

import com.mi.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends requests to the pay servers.
 */
public class PaymentRequester {

	/**
	 * Posts param to url off the UI thread. The reply reaches handler as arg1 100 + type with the
	 * reply in obj, or null in obj when the request failed.
	 */
	public static void request(Activity activity, final String param, final String url, final int type, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				AppUtils.sendHandlerMessage(handler, 100 + type, 0, post(url, param));
			}
		}.start();
	}

	/**
	 * Posts param to url and waits for the reply; null when the request fails.
	 */
	public static String post(String url, String param) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(param.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1;)
				reply.write(buffer, 0, n);
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
