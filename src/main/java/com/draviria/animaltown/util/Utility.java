package com.draviria.animaltown.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Locale;

import com.draviria.animaltown.ui.common.UiText;

/**
 * The game's helpers: the clock, the game server's clock, case changes that do not depend on the device's language,
 * time texts and file copies. The game server sends no clock of its own, so the server's time is taken as the
 * device's.
 */
public class Utility {

	private static final int FIXED_STRING_LENGTH = 12;

	public static long getCurrentEpochTimeMillis() {
		return System.currentTimeMillis();
	}

	public static long getCurrentEpochTime() {
		return getCurrentEpochTimeMillis() / 1000;
	}

	public static long getCurrentEpochTimeMillisOnServer() {
		return getCurrentEpochTimeMillis();
	}

	public static long getCurrentEpochTimeOnServer() {
		return getCurrentEpochTimeMillisOnServer() / 1000;
	}

	public static String toLowerCase(String text) {
		return text.toLowerCase(Locale.ENGLISH);
	}

	public static String toUpperCase(String text) {
		return text.toUpperCase(Locale.ENGLISH);
	}

	/** The text cut or padded with spaces to one width, for the columns of a test report. */
	public static String getFixedString(String text) {
		return String.format("%-" + FIXED_STRING_LENGTH + "." + FIXED_STRING_LENGTH + "s", text);
	}

	/** The share of a title's width, in forties, kept free at its sides: a tenth of the width. */
	public static float getIntlLabelSizeFactor(int width) {
		return width / 400f;
	}

	/**
	 * A duration as text, e.g. 3725000 ms gives "1 hour 2 mins", or "01:02:05" as a clock; seconds show only under a
	 * minute.
	 */
	public static String getTimeTextFromDuration(long millis, boolean asClock) {
		long seconds = Math.max(0, millis / 1000);
		long hours = seconds / 3600, minutes = seconds % 3600 / 60;
		if (asClock)
			return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds % 60);
		if (hours > 0)
			return hours + " " + unit(hours, UiText.HOUR, UiText.HOURS) + " " + minutes + " " + unit(minutes, UiText.MIN, UiText.MINS);
		if (minutes > 0)
			return minutes + " " + unit(minutes, UiText.MIN, UiText.MINS);
		return seconds + " " + unit(seconds, UiText.SEC, UiText.SECS);
	}

	private static String unit(long count, UiText one, UiText many) {
		return (count == 1 ? one : many).getText();
	}

	/** Copies a database file over another, both given by absolute path. */
	public static void copyDataBaseAbsoluteToAbsolute(String fromPath, String toPath) {
		try {
			Files.copy(new File(fromPath).toPath(), new File(toPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IllegalStateException("cannot copy " + fromPath + " to " + toPath, e);
		}
	}
}
