package com.draviria.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * The user's preferences on the device (Android's SharedPreferences, text values) and the device facts that go
 * with them.
 */
public class UserPreference {

	private static final String NAME = "user_preference";

	private final Context context;
	private final SharedPreferences preferences;

	public UserPreference(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** Returns the value, or null when none is kept. */
	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	/** True when the value kept is "true". */
	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}

	public void put(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public String getAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** The device's first Google account, or null when it has none. */
	public String getPrimaryEmail() {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length == 0 ? null : accounts[0].name;
	}
}
