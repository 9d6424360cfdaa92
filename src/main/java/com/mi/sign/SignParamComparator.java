package com.mi.sign;

/**
 * Orders the parameters that WeixinPayUrlBuilder signs by key.
 */
public class SignParamComparator extends EntryKeyComparator {
	public SignParamComparator(WeixinPayUrlBuilder builder) {
	}
}
