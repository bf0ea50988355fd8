package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.draviria.Log.Log;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Stand-in for the IronSource mediation SDK's interstitials, which are not served here: an ad network with no ad to
 * show. A load fails with no fill and a show fails, unless a test's own call ({@link #setInterstitialForTest}) gives
 * the network an interstitial: a load then makes one ready, and a show plays it (opened, shown, closed). The device has
 * no advertising id. Answers come at once, on the caller's thread.
 */
public class IronSource {

	public enum AD_UNIT {
		INTERSTITIAL
	}

	private static final int NO_FILL = 509;
	private static boolean interstitialForTest;
	private static boolean ready;
	private static InterstitialListener listener;

	/** For tests only: whether the network has an interstitial to give a load. */
	public static void setInterstitialForTest(boolean available) {
		interstitialForTest = available;
	}

	public static String getAdvertiserId(Context context) {
		return null;
	}

	public static void setInterstitialListener(InterstitialListener interstitialListener) {
		listener = interstitialListener;
	}

	public static void setUserId(String userId) {
	}

	public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
		Log.i("IronSource", "init " + appKey);
	}

	public static void loadInterstitial() {
		ready = interstitialForTest;
		if (ready)
			listener.onInterstitialAdReady();
		else
			listener.onInterstitialAdLoadFailed(new IronSourceError(NO_FILL, "No ads to show"));
	}

	public static boolean isInterstitialReady() {
		return ready;
	}

	public static void showInterstitial(String placementName) {
		if (!ready) {
			listener.onInterstitialAdShowFailed(new IronSourceError(NO_FILL, "No ads to show"));
			return;
		}
		ready = false;
		Log.i("IronSource", "interstitial shown at " + placementName);
		listener.onInterstitialAdOpened();
		listener.onInterstitialAdShowSucceeded();
		listener.onInterstitialAdClosed();
	}
}
