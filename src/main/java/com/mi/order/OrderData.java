package com.mi.order;

import android.os.SystemClock;

import com.mi.sign.QueryStringBuilder;
import com.mi.sign.SignException;

import java.util.HashMap;

/**
 * The order being paid and what the user has entered for it. Requests to the pay servers are query
 * strings of these fields.
 */
public class OrderData {
	/** The order's request for getOrderid. */
	public static String orderIdParam = "";
	/** The order's request for the scan orders (WeChat, Alipay, UnionPay). */
	public static String payParam = "";

	private static String cpId = "";
	private static String appId = "";
	private static String payCode = "";
	private static int price = 0;
	private static long startTime = 0;
	private static String orderNo = "";
	private static String verifyCode = "";
	private static String payInfo = "";
	private static String smsCode = "";
	private static String phone = "";

	/**
	 * Starts a new order: price in fen.
	 */
	public static void begin(String cpId, String appId, String payCode, String desc, int price, String extra) {
		clear();
		OrderData.cpId = cpId;
		OrderData.appId = appId;
		OrderData.payCode = payCode;
		OrderData.price = price;
		startTime = SystemClock.elapsedRealtime();
		orderIdParam = join(orderFields());
		HashMap<String, String> fields = orderFields();
		fields.put("desc", desc);
		fields.put("extra", extra);
		payParam = join(fields);
	}

	private static HashMap<String, String> orderFields() {
		HashMap<String, String> fields = new HashMap<String, String>();
		fields.put("cpid", cpId);
		fields.put("appid", appId);
		fields.put("paycode", payCode);
		fields.put("price", Integer.toString(price));
		return fields;
	}

	private static String join(HashMap<String, String> fields) {
		try {
			return QueryStringBuilder.buildSignString(fields, true);
		} catch (SignException e) {
			return "";
		}
	}

	/**
	 * The mobilecode request: with no verify code it asks for one, with one it pays.
	 */
	public static String buildRequest() {
		return buildUserRequest("payinfo", payInfo);
	}

	/**
	 * The unipay request (tvcode, tvbind and tvpay).
	 */
	public static String buildPayRequest() {
		return buildUserRequest("smscode", smsCode);
	}

	private static String buildUserRequest(String key, String value) {
		HashMap<String, String> fields = orderFields();
		fields.put("phone", phone);
		fields.put("orderno", orderNo);
		fields.put("verifycode", verifyCode);
		fields.put(key, value);
		return join(fields);
	}

	/**
	 * Milliseconds since the order began.
	 */
	public static long getElapsedTime() {
		return SystemClock.elapsedRealtime() - startTime;
	}

	public static void clear() {
		orderIdParam = "";
		payParam = "";
		orderNo = "";
		verifyCode = "";
		payInfo = "";
		smsCode = "";
		phone = "";
	}

	public static void setOrderNo(String orderNo) {
		OrderData.orderNo = orderNo;
	}

	public static String getOrderNo() {
		return orderNo;
	}

	public static void setVerifyCode(String verifyCode) {
		OrderData.verifyCode = verifyCode;
	}

	public static void setPayInfo(String payInfo) {
		OrderData.payInfo = payInfo;
	}

	public static void setSmsCode(String smsCode) {
		OrderData.smsCode = smsCode;
	}

	public static void setPhone(String phone) {
		OrderData.phone = phone;
	}

	public static String getPhone() {
		return phone;
	}
}
