package com.draviria.animaltown;

import com.draviria.Log.Log;

/**
 * The game's log, one channel per area of the game: each writes to the device log under its own name.
 */
public enum EventLogger {
	DATABASE, DOWNLOADS, FEATURE_AND_SALE, FYBER_SDK, GAMING_BOAT, GENERAL, INIT_DATABASE, IN_APP_BILLING, LOADING,
	PLAYER_SEGMENTATION, USER_ASSET_RENDER;

	public void debug(String message) {
		Log.d(name(), message);
	}

	public void info(String message) {
		Log.i(name(), message);
	}

	public void error(String message, Throwable error) {
		Log.e(name(), message + "\n" + android.util.Log.getStackTraceString(error));
	}
}
