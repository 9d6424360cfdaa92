/*
 * Compares two map entries by the natural String order of their keys; a null key throws
 * NullPointerException.
 */
package com.mi.sign;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders map entries by their keys.
 */
public class EntryKeyComparator implements Comparator<Map.Entry<String, ?>> {
	@Override
	public int compare(Map.Entry<String, ?> first, Map.Entry<String, ?> second) {
		return first.getKey().compareTo(second.getKey());
	}
}
