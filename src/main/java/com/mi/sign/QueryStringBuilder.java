package com.mi.sign;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryStringBuilder {

	/**
	 * Builds a 16-character nonce of letters and digits from SecureRandom.
	 */
	public static String generateNonce() {
		String nonce = "";
		char radStr;
		SecureRandom rand = new SecureRandom();
		String randChar = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		int i;
		for (i = 0; i < 16; ++i) {
			radStr = randChar.charAt(rand.nextInt(randChar.length() - 1));
			nonce = nonce + radStr;
		}
		return nonce;
	}


	/**
	 * Entries are sorted, keys lowercased and joined as key=value&, then the trailing "&" is cut.
	 * An empty map makes that cut throw, which surfaces as SignException.
	 */
	public static String buildSignString(HashMap paramsMap, boolean urlEncode)
			throws SignException {
		try {
			String params = "";

			List<Map.Entry<String, String>> params2sort = new ArrayList<Map.Entry<String, String>>(
					paramsMap.entrySet());
			Collections.sort(params2sort, new EntryKeyComparator());

			for (int i = 0; i < params2sort.size(); i++)
			{
				@SuppressWarnings("rawtypes")
				Map.Entry entry = (Map.Entry)params2sort.get(i);
				String key = (String) entry.getKey();

				if (key != "") {
					key = key.toLowerCase();
					String val = (String) entry.getValue();
					if (urlEncode) {
						// Values are encoded as UTF-8 only when urlEncode is set.
						val = URLEncoder.encode(val, "utf-8");
					}
					params += key + "=" + val + "&";
				}
			}

			if (params != null) {
				// 去掉最后一个字符
				params = params.substring(0, params.length() - 1);
			}
			return params;

		} catch (Exception e) {
			throw new SignException(e.getMessage());
		}
	}

}
