/*
 * Adapts the shared Google services helper to the game activity. Dialogs, alerts, error dialogs
 * and progress displays appear only while the game window has focus, and the status messages come
 * from the game's text table. onClick turns sign-in, sign-out and achievement clicks into sign-in
 * flows, achievement screens or popups, based on the sign-in and error state. onNotify lets the
 * base class handle an event first, then passes it to the achievements or leaderboard manager.
 */
package com.draviria.gms;

import android.app.Dialog;

import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.gms.IGoogleServiceListener;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.social.GoogleSignInSignOutPopup;
import com.draviria.westbound.AndroidGame;

public class AndroidGoogleServiceHelper extends GoogleServiceHelper {
	public AndroidGoogleServiceHelper(AndroidGame activity) {
		super(activity);
	}

	@Override
	public void showDialog(Dialog dialog) {
		if (AndroidGame.isWindowFocused)
			super.showDialog(dialog);
	}

	@Override
	public void setup(IGoogleServiceListener listener) {
		// Base setup runs first, then its messages are replaced with UiText strings.
		super.setup(listener);
		setSigningInMessage(UiText.SIGNING_IN.getText());
		setSigningOutMessage(UiText.SIGNING_OUT.getText());
		setUnknownErrorMessage(UiText.GOOGLE_SERVICE_ERROR_TEXT.getText());
	}

	@Override
	public void showAlert(String title, String message) {
		if (AndroidGame.isWindowFocused)
			super.showAlert(title, message);
	}

	@Override
	public void showErrorDialog(int resultCode) {
		if (AndroidGame.isWindowFocused)
			super.showErrorDialog(resultCode);
	}

	@Override
	void showProgressDialog(boolean show) {
		// Dropped calls are not queued; a hide request always goes through.
		if (!show || AndroidGame.isWindowFocused)
			super.showProgressDialog(show);
	}

	@Override
	public void onClick(final WidgetId w) {
		switch (w) {
			case GOOGLE_SIGN_IN:
				beginUserInitiatedSignIn();
				break;
			case GOOGLE_SIGN_OUT:
				signOut();
				break;
			// Opens achievements only when the user is signed in and otherwise does nothing,
			// unlike GOOGLE_ACHIEVEMENTS below.
			case GOOGLE_ACHIEVEMENTS_POPUP:
				if (isSignedIn()) {
					getAchievementsManager().showAchievements();
				}
				break;
			case GOOGLE_ACHIEVEMENTS:
				if (isSignedIn()) {
					getAchievementsManager().showAchievements();
				} else if (!hasSignInError()) {
					showSignInPopUp();
				} else {
					showSignInErrorPopUp();
				}
				break;
			// A signed-in user gets the sign-out popup; otherwise an earlier sign-in error decides
			// between the sign-in popup and the error popup.
			case GOOGLE_SIGN_ICON:
				if (isSignedIn()) {
					showSignOutPopUp();
				} else if (!hasSignInError()) {
					showSignInPopUp();
				} else {
					showSignInErrorPopUp();
				}
				break;
			default:
				break;
		}
	}

	public void showSignInPopUp() {
		GoogleSignInSignOutPopup.showGoogleSignInPopUp();
	}

	public void showSignOutPopUp() {
		GoogleSignInSignOutPopup.showGoogleSignOutPopUp();
	}

	public void showSignInErrorPopUp() {
		Log.d(mDebugTag, "Error signing in");
		((AndroidGame) mActivity).createDialog(
				UiText.GOOGLE_SIGN_IN_ERROR_TITLE.getText(),
				UiText.GOOGLE_SIGN_IN_ERROR_MESSAGE.getText());
	}

	@Override
	public void onNotify(Object e, Object eventId, String widgetId,
						 int toEventId) {

		super.onNotify(e, eventId, widgetId, toEventId);
		// e must be a Config.GoogleServiceTarget or the cast throws ClassCastException; targets
		// other than the two below are ignored.
		switch ((Config.GoogleServiceTarget) e) {

			case ACHIEVEMENTS:
				getAchievementsManager().onNotify(eventId, widgetId, toEventId);
				break;
			case LEADERBOARD:
				getLeaderBoardManager().onNotify(eventId, widgetId, toEventId);
				break;
			default:
				break;
		}
	}

	@Override
	void giveUp() {
		super.giveUp();
		showSignInErrorPopUp();
	}
}
