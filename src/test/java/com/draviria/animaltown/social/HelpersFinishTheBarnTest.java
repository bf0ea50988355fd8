/*
 * Checks that helpers sent by three neighbours finish the barn. The barn is bought and all three
 * helpers are accepted from the inbox, which gives 3 nbr_helper. Tapping the barn then opens the
 * social complete popup. Two COMPLETE taps and 3 s later the barn is transitioning and every
 * helper is spent.
 */
package com.draviria.animaltown.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.ui.popups.SocialCompleteAssetPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.core.ui.popup.PopupGroup;

public class HelpersFinishTheBarnTest extends SocialGame {

	@Test
	public void theNeighboursHelpersTakenFromTheInboxFinishTheBarn() throws Exception {
		neighborsJoin(3, helper("2"), helper("3"), helper("4"));
		buyBarn(device);
		lookAtTheBarn(device);
		device.tap("NEIGHBORS");
		device.tap("INBOX");
		// There is one ACCEPT tap for each of the three neighbours' helpers.
		for (int i = 0; i < 3; i++)
			device.tap("ACCEPT");
		assertEquals(3, User.getCollectableCount("nbr_helper"));
		// The inbox is closed so that the next tap reaches the barn on the stage.
		device.tap("close_button");
		PlaceableActor barn = barn();
		tap(device, barn);
		// The barn's popup is the social one, because the player holds helpers.
		assertTrue(PopupGroup.getInstance().getChildren().first() instanceof SocialCompleteAssetPopUp);
		device.tap("COMPLETE");
		device.tap("COMPLETE");
		device.waitSeconds(3);
		assertTrue(barn.isTransitioning);
		// All three helpers were spent to finish the barn.
		assertEquals(0, User.getCollectableCount("nbr_helper"));
	}
}
