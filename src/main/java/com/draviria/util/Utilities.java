package com.draviria.util;

import java.util.Locale;

/**
 * Small text helpers.
 */
public class Utilities {

	/** Lower-cases by the English rules, whatever the device's language. */
	public static String toLowerCase(String text) {
		return text.toLowerCase(Locale.ENGLISH);
	}
}
