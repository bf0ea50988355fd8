package com.draviria.intl;

/**
 * Fonts for the game's languages: the languages, and which of them need TTF fonts (a script beyond the bitmap fonts'
 * glyphs).
 */
public class IntlFontGenerator {

	public enum IntlLanguages {
		ENGLISH("en", false), JAPANESE("ja", true), KOREAN("ko", true), CHINESE("zh", true);

		private final String localeCode;
		private final boolean ttfFont;

		IntlLanguages(String localeCode, boolean ttfFont) {
			this.localeCode = localeCode;
			this.ttfFont = ttfFont;
		}

		public String getLocaleCode() {
			return localeCode;
		}

		/** Whether the locale with that language code needs TTF fonts; an unknown one does not. */
		public static boolean isTTFFont(String localeCode) {
			for (IntlLanguages language : values()) {
				if (language.localeCode.equalsIgnoreCase(localeCode))
					return language.ttfFont;
			}
			return false;
		}
	}
}
