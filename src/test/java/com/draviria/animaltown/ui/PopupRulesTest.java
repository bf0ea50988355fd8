/*
 * Checks how the popup group ranks the game's popups, by adding them to the one shared group and
 * reading their visibility. A confirmation added over a message hides it until answered, and the
 * message then comes back. A forced update stays in front of popups added later, and the breach
 * popup does replace it.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.IGenericConfirmationPopup;
import com.draviria.animaltown.ui.common.MessagePopup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.DBSecurityBreachPopup;
import com.draviria.animaltown.ui.popups.GameUpdateForcedPopup;
import com.draviria.animaltown.ui.popups.GenericConfirmationPopup;
import com.draviria.core.ui.popup.PopupGroup;

/** The game's own popup rules (PopUp, PopUpMetaData), over those of the popup group. */
public class PopupRulesTest extends StartedGame {

	private final PopupGroup group = PopupGroup.getInstance();
	private final IGenericConfirmationPopup asker = new IGenericConfirmationPopup() {
		public void onConfirm() {
		}

		public void onCancel() {
		}
	};

	@Test
	public void aConfirmationReplacesAPlainPopupWhichComesBackAfterIt() {
		MessagePopup message = new MessagePopup("TITLE", "text");
		group.addPopUp(message);
		GenericConfirmationPopup confirmation = new GenericConfirmationPopup(asker, UiAsset.ABANDON_TASK_ANNOUNCER, "SURE?", "text");
		group.addPopUp(confirmation);
		assertTrue(confirmation.isVisible());
		assertFalse(message.isVisible());
		// Clicking okay closes the confirmation; after one frame the message shows again.
		confirmation.click(WidgetId.OKAY_BUTTON);
		device.frame();
		assertTrue(message.isVisible());
	}

	@Test
	public void aBlockingPopupComesFirstAndOnlyALostConnectionReplacesIt() {
		MessagePopup message = new MessagePopup("TITLE", "text");
		group.addPopUp(message);
		GameUpdateForcedPopup update = new GameUpdateForcedPopup();
		group.addPopUp(update);
		// With the message stashed and a frame run, the update must be the popup on view.
		message.stash();
		device.frame();
		assertTrue(update.isVisible());

		GenericConfirmationPopup confirmation = new GenericConfirmationPopup(asker, UiAsset.ABANDON_TASK_ANNOUNCER, "SURE?", "text");
		group.addPopUp(confirmation);
		// A confirmation added over the forced update stays hidden.
		assertFalse(confirmation.isVisible());
		DBSecurityBreachPopup lostConnection = new DBSecurityBreachPopup();
		// Adding the breach popup shows it and hides the update.
		group.addPopUp(lostConnection);
		assertTrue(lostConnection.isVisible());
		assertFalse(update.isVisible());
	}
}
