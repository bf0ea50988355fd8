package com.draviria.animaltown.ui.social;

import com.draviria.animaltown.ui.common.MessagePopup;

/**
 * Tells the player that the social account signed in with is not the one this town belongs to.
 */
public class FBWrongAccountLoginPopUp extends MessagePopup {

	private FBWrongAccountLoginPopUp() {
		super("WRONG ACCOUNT", "This town belongs to another account. Sign in with the account you play with.");
	}

	/** Shows the popup at once, over the popup shown (which waits to come back). */
	public static FBWrongAccountLoginPopUp getPopup() {
		FBWrongAccountLoginPopUp popup = new FBWrongAccountLoginPopUp();
		popup.activate();
		return popup;
	}
}
