package com.ironsource.mediationsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.draviria.Log.Log;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Stand-in for the IronSource mediation SDK's interstitials, which are not served here: an ad network with no ad to
 * show. A load fails with no fill and a show fails, unless a call of a test or of the start command's device
 * ({@link #setInterstitialForTest}) gives the network an interstitial: a load then makes one ready, and a show plays it
 * as a plain placeholder screen over the game (a dialog, one solid colour with the placement's name): opened and shown
 * at once, closed when the player closes it (back). The device has no advertising id. Answers come on the caller's
 * thread.
 */
public class IronSource {

	public enum AD_UNIT {
		INTERSTITIAL
	}

	private static final int NO_FILL = 509;
	private static boolean interstitialForTest;
	private static boolean ready;
	private static InterstitialListener listener;
	private static Activity activity;

	/** For tests and the start command's device: whether the network has an interstitial to give a load. */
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
		IronSource.activity = activity;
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
		TextView screen = new TextView(activity);
		screen.setText("Interstitial ad (stand-in) at " + placementName);
		screen.setBackgroundColor(Color.MAGENTA);
		Dialog ad = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		ad.setContentView(screen);
		ad.setOnDismissListener(dialog -> listener.onInterstitialAdClosed());
		ad.show();
		listener.onInterstitialAdOpened();
		listener.onInterstitialAdShowSucceeded();
	}
}
