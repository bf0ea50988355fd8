package com.draviria.core.assets.utils;

import java.util.Locale;

/**
 * Text helpers that do not depend on the device's language.
 */
public class StringUtils {

	private static final String PUBLISHER = "Draviria";

	public static String toLowerCase(String text) {
		return text.toLowerCase(Locale.ENGLISH);
	}

	public static String toUpperCase(String text) {
		return text.toUpperCase(Locale.ENGLISH);
	}

	/** Puts this game's publisher in place of the former publisher's name "Popreach" in data texts. */
	public static String replacePopreach(String text) {
		return text.replaceAll("(?i)popreach", PUBLISHER);
	}
}
