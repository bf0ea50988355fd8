/*
 * Exercises games sign-in from the settings popup of a started game, advanced frame by frame. With
 * an account on the device, signing in switches the button to SIGN OUT and lets achievements open;
 * without one, the account chooser opens and cancelling it ends in a sign-in failure dialog. The
 * last test checks the progress dialog closes even after the window loses focus.
 */
package com.draviria.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.ui.StartedGame;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.westbound.AndroidGame;

public class GoogleServicesTest extends StartedGame {

	@Test
	public void aPlayerWithAnAccountSignsInOpensTheAchievementsAndSignsOut() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
		device.tap("SETTINGS");
		device.tap("SIGN IN");
		// A few frames let the sign-in result reach the game before checking.
		device.frames(3);
		assertTrue(KiwiGame.googleServiceListener.isSignedIn());
		assertEquals("SIGN OUT", signInButtonText());
		device.tap("settings_google_achievement");
		// The achievements button hands off by starting an activity with this action.
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(device.activity).getNextStartedActivity().getAction());
		device.tap("SIGN OUT");
		device.frames(3);
		assertFalse(KiwiGame.googleServiceListener.isSignedIn());
		assertEquals("SIGN IN", signInButtonText());
	}

	@Test
	public void withoutAnAccountTheAccountChooserOpensAndGivingUpTellsTheSignInFailed() {
		device.tap("SETTINGS");
		device.tap("SIGN IN");
		device.frames(3);
		ShadowActivity.IntentForResult chooser = shadowOf(device.activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.common.account.CHOOSE_ACCOUNT", chooser.intent.getAction());
		// A cancelled result is how the activity sees the player giving up on the chooser.
		shadowOf(device.activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		device.frames(2);
		assertFalse(KiwiGame.googleServiceListener.isSignedIn());
		String screen = device.screen();
		// screen() puts device dialogs under that header, so both parts show the failure came as
		// an Android dialog.
		assertTrue(screen, screen.contains("== Dialog of the device") && screen.contains("SIGN-IN FAILED"));
	}

	@Test
	public void theSigningInDialogGoesAwayThoughItTookTheWindowsFocus() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
		((GoogleServiceHelper) KiwiGame.googleServiceListener).beginUserInitiatedSignIn();
		// Sign-in started straight from the helper shows its dialog at once.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// on a device the dialog takes the window's focus
		AndroidGame.isWindowFocused = false;
		device.frames(3);
		assertTrue(KiwiGame.googleServiceListener.isSignedIn());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static String signInButtonText() {
		Group row = (Group) KiwiGame.uiStage.getRoot().findActor("settings_google_sign_in");
		// The sign-in row is a group holding a button of the same name, whose TextButton carries
		// the label.
		return ((TextButton) ((TransformableButton) row.findActor("settings_google_sign_in")).getButton()).getText().toString();
	}
}
