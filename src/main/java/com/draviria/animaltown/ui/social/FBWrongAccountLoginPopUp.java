package com.draviria.animaltown.ui.social;

import com.draviria.animaltown.ui.common.MessagePopup;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * Tells the player that the social account signed in with is not the one this town belongs to.
 */
public class FBWrongAccountLoginPopUp extends MessagePopup {

	private FBWrongAccountLoginPopUp() {
		super("WRONG ACCOUNT", "This town belongs to another account. Sign in with the account you play with.");
	}

	/** Shows the popup. */
	public static FBWrongAccountLoginPopUp getPopup() {
		FBWrongAccountLoginPopUp popup = new FBWrongAccountLoginPopUp();
		PopupGroup.getInstance().addPopUp(popup);
		return popup;
	}
}
