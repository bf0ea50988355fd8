/*
 * Declares the app's Application subclass, which adds only one public URL constant and overrides
 * nothing.
 */
package com.draviria.shipwrecked;

import android.app.Application;

public class KiwiApplication extends Application {

	public static final String SERVER_LOGGER_URL = "http://game-live.example/g18/logger/log";
}
