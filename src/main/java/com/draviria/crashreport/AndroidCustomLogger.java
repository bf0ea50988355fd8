package com.draviria.crashreport;

import com.draviria.Log.Log;

/**
 * The crash report's logger: the errors that the game handles and its notes go to the device's log.
 */
public class AndroidCustomLogger {

	private static final String TAG = "AndroidCustomLogger";
	private static AndroidCustomLogger logger;

	public static synchronized AndroidCustomLogger getInstance() {
		if (logger == null)
			logger = new AndroidCustomLogger();
		return logger;
	}

	public void log(String message) {
		Log.i(TAG, message);
	}

	public void handleException(Throwable error) {
		Log.e(TAG, android.util.Log.getStackTraceString(error));
	}

	public void handleException(Throwable error, LogEventType type) {
		Log.e(TAG, type + ": " + android.util.Log.getStackTraceString(error));
	}
}
