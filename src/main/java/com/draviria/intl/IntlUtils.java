package com.draviria.intl;

/**
 * The locale the game's texts are shown in.
 */
public class IntlUtils {

	/** The language code of the locale, English unless the game sets another. */
	public static String LOCALE = IntlFontGenerator.IntlLanguages.ENGLISH.getLocaleCode();
}
