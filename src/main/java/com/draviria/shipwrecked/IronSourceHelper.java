/*
 * Sets up IronSource interstitial ads and reacts to their callbacks by setting static game flags.
 * startIronSourceInitTask reads the advertiser id and user id on a background thread, then on the
 * main thread picks one and passes it to initIronSource. initIronSource registers this object as
 * the interstitial listener, sets the user id and starts the SDK. canPerformAdRequest stays false
 * until that has run.
 */
package com.draviria.shipwrecked;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.user.User;

public class IronSourceHelper implements InterstitialListener {
	private static final String IRONSOURCE_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";

	private Activity act;

	private IronSourceBannerLayout mIronSourceBannerLayout;

	private final String TAG = IronSourceHelper.class.getSimpleName();

	/**
	 * Only initIronSource sets this to true, and nothing resets it.
	 */
	private boolean isInitialized = false;

	// Fetches the advertiser id off the main thread, then initializes IronSource with it (or the user id as fallback)
	public void startIronSourceInitTask(final Activity act) {
		this.act = act;

		new AsyncTask<Void, Void, String>() {
			// Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards
			// on the main thread.
			public String userId;
			@Override
			protected String doInBackground(Void... params) {
				String advertisingId = IronSource.getAdvertiserId(act);
				userId = User.getUserId();
				return advertisingId;
			}
			
			@Override
			protected void onPostExecute(String advertisingId) {
				// A null or "" advertiser id falls back to the stored user id.
				String idToUse = TextUtils.isEmpty(advertisingId)?userId:advertisingId;
				initIronSource(act, IRONSOURCE_APP_KEY,idToUse);
			};

		}.execute();
	}

	// IronSource
	private void initIronSource(Activity activity, String name, String advertisingId){
		SupersonicConfig.getConfigObj().setClientSideCallbacks(true);

		// The listener and user id are set before init is called.
		IronSource.setInterstitialListener(this);
		IronSource.setUserId(advertisingId);

		IronSource.init(activity, name, IronSource.AD_UNIT.INTERSTITIAL);
		// Set as soon as init returns rather than on an SDK callback, so it is true even before
		// any ad has loaded.
		isInitialized = true;
		Log.d("ironsrc", "Init Ironsource");
	}

	@Override
	public void onInterstitialAdReady() {
		KiwiGame.adPause = true;
	}

	@Override
	public void onInterstitialAdLoadFailed(IronSourceError error) {

	}

	@Override
	public void onInterstitialAdOpened() {

	}

	@Override
	public void onInterstitialAdClosed() {

	}

	@Override
	public void onInterstitialAdShowSucceeded() {

	}

	@Override
	public void onInterstitialAdShowFailed(IronSourceError error) {
		// A failed show clears this flag and logs the SDK's error message.
		KiwiGame.fyberCall = false;
		com.draviria.Log.Log.i("ironsrc", "Something went wrong with the request: " + error.getErrorMessage());
	}

	@Override
	public void onInterstitialAdClicked() {

	}

	public boolean canPerformAdRequest(){
		return isInitialized;
	}
}
