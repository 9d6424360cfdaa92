/*
 * Helpers for request signing. generateNonce makes a random 16-character token. buildSignString
 * turns a parameter map into a sorted "key=value&..." string, which serves as both signature input
 * and final query string.
 */
package com.mi.sign;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryStringBuilder {

	public static String generateNonce() {
		String nonce = "";
		char randomChar;
		SecureRandom rand = new SecureRandom();
		String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		int i;
		for (i = 0; i < 16; ++i) {
			randomChar = alphabet.charAt(rand.nextInt(alphabet.length() - 1));
			nonce = nonce + randomChar;
		}
		return nonce;
	}


	public static String buildSignString(HashMap paramsMap, boolean urlEncode)
			throws SignException {
		try {
			String params = "";

			List<Map.Entry<String, String>> sortedParams = new ArrayList<Map.Entry<String, String>>(
					paramsMap.entrySet());
			// Ordering comes from EntryKeyComparator, so the output does not follow HashMap
			// iteration order.
			Collections.sort(sortedParams, new EntryKeyComparator());

			for (int i = 0; i < sortedParams.size(); i++)
			{
				Map.Entry<String, String> entry = sortedParams.get(i);
				String key = entry.getKey();

				if (key != "") {
					key = key.toLowerCase();
					String val = entry.getValue();
					if (urlEncode) {
						// Only values are URL-encoded, and only when urlEncode is true; keys are
						// just lowercased. Entries "Appid"→"x" and "Sign"→"y" build
						// "appid=x&sign=y&" before the trailing "&" is cut.
						val = URLEncoder.encode(val, "utf-8");
					}
					params += key + "=" + val + "&";
				}
			}

			// An empty map leaves params as "", so substring(0, -1) throws and the catch below
			// turns it into a SignException.
			if (params != null) {
				// 去掉最后一个字符
				params = params.substring(0, params.length() - 1);
			}
			return params;

		} catch (Exception e) {
			// Any failure, such as an encoding error, surfaces as a SignException carrying the
			// original message.
			throw new SignException(e.getMessage());
		}
	}

}
