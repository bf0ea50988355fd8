package com.draviria.animaltown.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.SocialCompleteAssetPopUp;
import com.draviria.animaltown.ui.social.SocialRequestSentPopup;
import com.draviria.animaltown.user.User;
import com.draviria.core.ui.popup.PopupGroup;

public class NeighborHelpTest extends SocialGame {

	@Test
	public void askingNeighboursForHelpSendsTheRequestsAndShowsThemSent() throws Exception {
		restartWithNeighbors(2);
		tap(device, buyBarn(device));
		device.tap("SEND REQUESTS");
		device.tap("SELECT ALL");
		device.tap("ASK SELECTED");
		assertTrue(PopupGroup.getInstance().getChildren().first() instanceof SocialRequestSentPopup);
		JSONArray requests = records("neighbor_helper", 2);
		assertEquals(2, requests.length());
		assertEquals("barn", requests.getJSONObject(0).getJSONObject("fields").getString("asset_id"));
		device.tap("OKAY");
		assertTrue(device.screen().contains("SocialWidget [social_widget]"));
	}

	@Test
	public void aHelperOnItsWayLowersTheGoldToFinishWhichTheJamAsksForWhenShort() throws Exception {
		restartWithNeighbors(1, helper("2"));
		PlaceableActor barn = buyBarn(device);
		tap(device, barn);
		assertTrue(device.screen().contains("TextButton [sub_button] \"2\""));
		User.updateResourceCount(Resource.GOLD, -9);
		device.tap("COMPLETE");
		assertNotNull(PopupGroup.getInstance().findPopUp(WidgetId.JAM_POPUP));
		device.back();
		User.updateResourceCount(Resource.GOLD, 9);
		device.tap("COMPLETE");
		assertEquals(8, User.getResourceCount(Resource.GOLD));
		assertEquals(3, User.getCollectableCount("nbr_helper"));
		device.tap("COMPLETE");
		assertNotNull(PopupGroup.getInstance().findPopUp(WidgetId.COMPLETE_BUILDING_POPUP));
	}

	@Test
	public void theNeighboursHelpersTakenFromTheInboxFinishTheBarn() throws Exception {
		restartWithNeighbors(3, helper("2"), helper("3"), helper("4"));
		device.tap("NEIGHBORS");
		device.tap("INBOX");
		for (int i = 0; i < 3; i++)
			device.tap("ACCEPT");
		assertEquals(3, User.getCollectableCount("nbr_helper"));
		device.tap("close_button");
		PlaceableActor barn = buyBarn(device);
		tap(device, barn);
		assertTrue(PopupGroup.getInstance().getChildren().first() instanceof SocialCompleteAssetPopUp);
		device.tap("COMPLETE");
		device.tap("COMPLETE");
		assertTrue(barn.isTransitioning);
		assertEquals(0, User.getCollectableCount("nbr_helper"));
	}

	/** A neighbour's helper for the player's barn. */
	private static String[] helper(String neighbor) {
		return new String[] { "neighbor_helper", "user_id", neighbor, "to", "1", "helper", "1", "asset_id", "barn", "status", "2" };
	}
}
