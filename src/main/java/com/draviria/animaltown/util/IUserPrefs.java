package com.draviria.animaltown.util;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.user.User;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.util.UserPreference;

/**
 * Settings kept in the player's preferences, each under its own key, optionally behind a prefix. The "OnInit" forms
 * are for the start, before the player is loaded: they go straight to the device's preferences.
 */
public enum IUserPrefs {
	BACKGROUND_DIFF_REPEATE_INTERVAL, BACKGROUND_DIFF_ROLLOUT_PERCENT, BACKGROUND_DIFF_START_AFTER,
	DB_DOWNLOAD_ROLLOUT_PERCENT, DB_DOWNLOAD_START_AFTER_KEY, DB_DOWNLOAD_TIME_OUT_KEY, IS_STATIC_DB_COPY_SET,
	LAST_USER_MARKET_VERSION, LAST_VIDEO_AD_PLAYED_TIME;

	private String key(String prefix) {
		return prefix + StringUtils.toLowerCase(name());
	}

	public String getPrefsValue(String prefix, String defaultValue) {
		return User.getUserPreferences().getString(key(prefix), defaultValue);
	}

	public void setPrefsValue(String prefix, String value) {
		User.getUserPreferences().put(key(prefix), value);
	}

	public String getPrefsValueOnInit(String prefix, String defaultValue) {
		return devicePreference().getString(key(prefix), defaultValue);
	}

	public void setPrefsValueOnInit(String prefix, String value) {
		devicePreference().put(key(prefix), value);
	}

	private static UserPreference devicePreference() {
		return KiwiGame.deviceApp.getPreference();
	}
}
