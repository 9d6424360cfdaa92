package com.mi.sign;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeixinPayUrlBuilder {

	private HashMap params = new HashMap();
	private String appId = "";
	private String appKey = "";
	private String signType = "sha1";
	private String remark = "";
	public WeixinPayUrlBuilder()
	{

	}

	public String signParams(HashMap paramsFroSign) throws SignException
	{
		HashMap paramsMap = new HashMap();
		List sortedParams = new ArrayList(paramsFroSign.entrySet());
		Collections.sort(sortedParams, new SignParamComparator(this));
		for (int i = 0; i < sortedParams.size(); i++)
		{
			Map.Entry entry = (Map.Entry)sortedParams.get(i);
			if (entry.getKey() != "")
			{
				String key = (String)entry.getKey();
				key = key.toLowerCase();
				Object value = entry.getValue();
				paramsMap.put(key, value);
			}
		}

		if (this.appKey == "")
		{
			throw new SignException("APPKEY为空！");
		}
		// The app key is part of the signed string only; buildPayUrl's own map never gets it, so
		// it does not appear in the URL.
		paramsMap.put("appkey", this.appKey);

		// urlEncode is false because productid was already encoded in buildPayUrl, so it is signed
		// and sent in that encoded form.
		String signString = QueryStringBuilder.buildSignString(paramsMap, false);
		return Sha1Hasher.sha1Hex(signString);
	}

	public void setAppId(String appid)
	{
		this.appId = appid;
	}

	public void setAppKey(String appkey)
	{
		this.appKey = appkey;
	}

	public void setSignType(String signtype)
	{
		this.signType = signtype;
	}

	public String buildPayUrl(String productId) throws SignException
	{
		String queryString = "";
		try
		{
			HashMap params = new HashMap();
			params.put("appid", this.appId);
			params.put("productid", URLEncoder.encode(productId, "utf-8"));
			// Seconds since the epoch: Date's milliseconds divided by 1000.
			params.put("timestamp", Long.toString(new Date().getTime() / 1000));
			params.put("noncestr", QueryStringBuilder.generateNonce());

			String sign = signParams(params);
			// The sign is added only after hashing, so it is not part of its own input.
			params.put("sign", sign);
			queryString = QueryStringBuilder.buildSignString(params, false);
		}
		catch (Exception e)
		{
			throw new SignException(e.getMessage());
		}

		return "weixin://wxpay/bizpayurl?" + queryString;
	}

	public String getPayUrlSafe(String productId)
	{
		String payurl = "";
		try
		{
			payurl = buildPayUrl(productId);
		}
		catch (SignException e)
		{
			// On failure the stack trace is printed and the empty string is returned.
			e.printStackTrace();
		}
		return payurl;
	}

}
