package com.draviria.gms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.IntentSender;

import com.draviria.Log.Log;
import com.draviria.animaltown.gms.IGoogleServiceListener;
import com.draviria.animaltown.ui.common.WidgetId;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.games.GamesClient;

/**
 * The player's Google Play Games account, through the games client of Google Play services: the sign-in the player
 * starts (a progress dialog meanwhile; a sign-in that needs the player's choice, such as an account, opens its screen,
 * whose answer the activity passes to {@link #onActivityResult}), the sign-out, and the achievements. The listener
 * hears when the player is signed in or out. A platform's helper carries out the settings' Google buttons (onClick).
 */
public abstract class GoogleServiceHelper implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, GamesClient.OnSignOutCompleteListener {

	/** The request code of the screen that resolves a failed sign-in. */
	public static final int RC_RESOLVE = 9001;
	private static final int RC_UNUSED = 9002;

	protected final Activity mActivity;
	protected String mDebugTag = "GoogleServiceHelper";
	private GamesClient mGamesClient;
	private IGoogleServiceListener mListener;
	private boolean mSignInError;
	private String mSigningInMessage = "", mSigningOutMessage = "", mUnknownErrorMessage = "";
	private String mProgressMessage;
	private ProgressDialog mProgressDialog;
	private final AchievementsManager mAchievementsManager = new AchievementsManager();
	private final LeaderBoardManager mLeaderBoardManager = new LeaderBoardManager();

	public GoogleServiceHelper(Activity activity) {
		mActivity = activity;
	}

	public void setup(IGoogleServiceListener listener) {
		mListener = listener;
		mGamesClient = new GamesClient.Builder(mActivity, this, this).create();
	}

	public abstract void onClick(WidgetId widgetId);

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	/** Whether the player's last sign-in failed. */
	public boolean hasSignInError() {
		return mSignInError;
	}

	public void beginUserInitiatedSignIn() {
		mSignInError = false;
		mProgressMessage = mSigningInMessage;
		showProgressDialog(true);
		mGamesClient.connect();
	}

	public void signOut() {
		mProgressMessage = mSigningOutMessage;
		showProgressDialog(true);
		mGamesClient.signOut(this);
	}

	@Override
	public void onSignOutComplete() {
		showProgressDialog(false);
		mListener.onSignInChanged(false);
	}

	@Override
	public void onConnected(android.os.Bundle connectionHint) {
		showProgressDialog(false);
		mListener.onSignInChanged(true);
	}

	@Override
	public void onDisconnected() {
		mListener.onSignInChanged(false);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		if (!result.hasResolution()) {
			mSignInError = true;
			showProgressDialog(false);
			showErrorDialog(result.getErrorCode());
			return;
		}
		showProgressDialog(false);
		try {
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} catch (IntentSender.SendIntentException e) {
			mGamesClient.connect();
		}
	}

	/** The answer of the screen that resolves a failed sign-in: signed in once it is resolved, else the player gave up. */
	public void onActivityResult(int requestCode, int resultCode) {
		if (requestCode != RC_RESOLVE)
			return;
		if (resultCode == Activity.RESULT_OK)
			mGamesClient.connect();
		else
			giveUp();
	}

	/** The sign-in failed for good. */
	void giveUp() {
		mSignInError = true;
		showProgressDialog(false);
	}

	/** Tells of an event of the game to the games service it is meant for (e is a Config.GoogleServiceTarget). */
	public void onNotify(Object e, Object eventId, String widgetId, int toEventId) {
		Log.d(mDebugTag, "event " + eventId + " from " + widgetId + " for " + e);
	}

	public AchievementsManager getAchievementsManager() {
		return mAchievementsManager;
	}

	public LeaderBoardManager getLeaderBoardManager() {
		return mLeaderBoardManager;
	}

	public void setSigningInMessage(String message) {
		mSigningInMessage = message;
	}

	public void setSigningOutMessage(String message) {
		mSigningOutMessage = message;
	}

	public void setUnknownErrorMessage(String message) {
		mUnknownErrorMessage = message;
	}

	public void showDialog(final Dialog dialog) {
		mActivity.runOnUiThread(dialog::show);
	}

	public void showAlert(String title, String message) {
		showDialog(new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, null).create());
	}

	public void showErrorDialog(int resultCode) {
		showAlert(null, mUnknownErrorMessage + " (" + resultCode + ")");
	}

	/** Shows the progress of the sign-in or sign-out under way, or hides it. */
	void showProgressDialog(final boolean show) {
		mActivity.runOnUiThread(() -> {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			mProgressDialog = show ? ProgressDialog.show(mActivity, null, mProgressMessage) : null;
		});
	}

	/** The player's achievements in the games service. */
	public class AchievementsManager {

		public void showAchievements() {
			mActivity.startActivityForResult(mGamesClient.getAchievementsIntent(), RC_UNUSED);
		}

		/** Adds toEventId steps to the achievement that eventId names, while the player is signed in. */
		public void onNotify(Object eventId, String widgetId, int toEventId) {
			if (isSignedIn())
				mGamesClient.incrementAchievement(String.valueOf(eventId), toEventId);
		}
	}

	/** The games service's leaderboards. */
	public class LeaderBoardManager {

		/** Posts toEventId as the player's score on the leaderboard that eventId names, while the player is signed in. */
		public void onNotify(Object eventId, String widgetId, int toEventId) {
			if (isSignedIn())
				mGamesClient.submitScore(String.valueOf(eventId), toEventId);
		}
	}
}
