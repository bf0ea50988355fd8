/*
 * Drives a request for neighbour help with the barn. Two neighbours join, the player buys a barn,
 * taps it, then selects and asks all neighbours. The test then checks the sent popup, the server's
 * neighbor_helper records and the return to the social widget.
 */
package com.draviria.animaltown.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;

import com.draviria.animaltown.ui.social.SocialRequestSentPopup;
import com.draviria.core.ui.popup.PopupGroup;

public class NeighborHelpTest extends SocialGame {

	@Test
	public void askingNeighboursForHelpSendsTheRequestsAndShowsThemSent() throws Exception {
		neighborsJoin(2);
		buyBarn(device);
		tap(device, barn());
		waitForTheServer(device);
		device.tap("SEND REQUESTS");
		device.tap("SELECT ALL");
		device.tap("ASK SELECTED");
		assertTrue(PopupGroup.getInstance().getChildren().first() instanceof SocialRequestSentPopup);
		// records polls every 100 ms, for up to ten seconds, until the server keeps two records
		// (one per neighbour), so the length check fails only if fewer arrive in time.
		JSONArray requests = records("neighbor_helper", 2);
		assertEquals(2, requests.length());
		assertEquals("barn", requests.getJSONObject(0).getJSONObject("fields").getString("asset_id"));
		device.tap("OKAY");
		assertTrue(device.screen().contains("SocialWidget [social_widget]"));
	}
}
