/*
 * Checks that generic popups report their answers and close by their buttons. asker appends each
 * answer to answers. Two confirmations, one answered YES with default labels and one answered
 * NEVER with custom labels, must therefore leave "confirm cancel ". A message popup closes with
 * OKAY, and a small popup with an empty initializeContent closes with its own GOT IT button.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.IGenericConfirmationPopup;
import com.draviria.animaltown.ui.common.MessagePopup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericConfirmationPopup;
import com.draviria.animaltown.ui.popups.GenericSmallPopUp;
import com.draviria.core.ui.popup.PopupGroup;

public class GenericPopupsTest extends StartedGame {

	/**
	 * JUnit builds a new instance for each test method, so this starts empty in every test.
	 */
	private String answers = "";
	private final IGenericConfirmationPopup asker = new IGenericConfirmationPopup() {
		public void onConfirm() {
			answers += "confirm ";
		}

		public void onCancel() {
			answers += "cancel ";
		}
	};

	@Test
	public void aConfirmationAnswersYesAndNoAndCloses() {
		PopupGroup.getInstance().addPopUp(new GenericConfirmationPopup(asker, UiAsset.ABANDON_TASK_ANNOUNCER, "SURE?", "Really?"));
		device.frame();
		device.tap("YES");
		// The last two strings relabel the buttons, and NEVER acts as the cancel button, as the
		// recorded "cancel " shows.
		PopupGroup.getInstance().addPopUp(new GenericConfirmationPopup(asker, UiAsset.ABANDON_TASK_ANNOUNCER, "SURE?", "Really?", "OK", "NEVER"));
		device.frame();
		device.tap("NEVER");
		assertEquals("confirm cancel ", answers);
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.CONFIRMATION_POPUP));
	}

	@Test
	public void aMessageAndASmallPopupCloseByTheirButtons() {
		PopupGroup.getInstance().addPopUp(new MessagePopup("NEWS", "Something happened."));
		device.frame();
		device.tap("OKAY");
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.COMMON));
		// The anonymous subclass gives initializeContent an empty body, leaving only the title,
		// the announcer and the GOT IT button to act on.
		PopupGroup.getInstance().addPopUp(new GenericSmallPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT, "Gift sent", UiAsset.RATE_APP_ANNOUNCER, "GOT IT") {
			@Override
			public void initializeContent() {
			}
		});
		device.frame();
		device.tap("GOT IT");
		assertNull(PopupGroup.getInstance().findPopUp(WidgetId.SOCIAL_GIFT_ALREADY_SENT));
	}
}
