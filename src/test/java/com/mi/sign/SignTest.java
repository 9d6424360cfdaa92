/*
 * Checks the two signing helpers: the WeChat pay url's fields and SHA-1 sign, the exception and
 * empty fallback without an app key, and buildSignString's key sorting, lower-casing, optional URL
 * encoding and refusal of an empty map.
 */
package com.mi.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class SignTest {

	@Test
	public void weixinPayUrlCarriesTheSha1SignOfTheSortedFieldsAndAppKey() throws Exception {
		WeixinPayUrlBuilder builder = new WeixinPayUrlBuilder();
		builder.setAppId("wx42");
		builder.setAppKey("secret");
		String url = builder.buildPayUrl("item 2");
		String prefix = "weixin://wxpay/bizpayurl?";
		assertTrue(url, url.startsWith(prefix));
		// Fields come in key order; the nonce is 16 alphanumerics, the sign 40 lowercase hex
		// digits, and the space in the product id is form-encoded as +.
		assertTrue(url, url.substring(prefix.length()).matches(
				"appid=wx42&noncestr=[A-Za-z0-9]{16}&productid=item\\+2&sign=[0-9a-f]{40}&timestamp=\\d+"));
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : url.substring(prefix.length()).split("&"))
			fields.put(pair.split("=")[0], pair.split("=")[1]);
		// The signed string puts appkey among the sorted fields although the url leaves it out, so
		// the sign can be recomputed only with the key.
		String signed = "appid=wx42&appkey=secret&noncestr=" + fields.get("noncestr")
				+ "&productid=item+2&timestamp=" + fields.get("timestamp");
		assertEquals(Sha1Hasher.sha1Hex(signed), fields.get("sign"));
	}

	@Test
	public void withoutAnAppKeyThereIsNoUrl() {
		WeixinPayUrlBuilder builder = new WeixinPayUrlBuilder();
		builder.setAppId("wx42");
		try {
			builder.buildPayUrl("1");
			fail();
		} catch (SignException expected) {
		}
		// getPayUrlSafe turns the same SignException into an empty string.
		assertEquals("", builder.getPayUrlSafe("1"));
	}

	@Test
	public void signStringSortsLowerCasesAndEncodesOnlyWhenAsked() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("b", "x y");
		params.put("A", "1");
		params.put("c", "&");
		assertEquals("a=1&b=x+y&c=%26", QueryStringBuilder.buildSignString(params, true));
		assertEquals("a=1&b=x y&c=&", QueryStringBuilder.buildSignString(params, false));
		try {
			QueryStringBuilder.buildSignString(new HashMap<String, String>(), false);
			fail();
		} catch (SignException expected) {
		}
	}
}
