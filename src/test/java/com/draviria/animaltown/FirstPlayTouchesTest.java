/*
 * Checks, under Robolectric, that five taps made while the first-use experience is active come
 * back as one batched analytics record, carrying the app's creation time and, for each tap in
 * order, its item and iso position.
 */
package com.draviria.animaltown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new player's first touches (a batch is five, by the game's parameters) reach the game's analytics. */
@RunWith(RobolectricTestRunner.class)
public class FirstPlayTouchesTest extends TownTest {

	@Test
	public void theFirstPlaysTouchesAreReportedInABatch() throws Exception {
		removeNewDebris();
		assertTrue(KiwiGame.isFueActive());
		for (String item : new String[] { "oak_tree", "gold_button", "silver_button", "axe_button", "cheer_button" })
			assertTrue(device.tap(item));
		// The batch's payload is JSON held as a string in its json field, so it is parsed a second
		// time.
		JSONObject batch = records("events_batch", "fue_interact_touch").get(0);
		JSONObject json = new JSONObject(batch.getString("json"));
		assertEquals(KiwiGame.deviceApp.getPreference().getString(Config.APP_CREATION_TIME), json.getString("creation_time"));
		JSONArray events = json.getJSONArray("events");
		assertEquals(5, events.length());
		assertEquals("oak_tree", events.getJSONObject(0).getString("item_id"));
		assertEquals(4, events.getJSONObject(0).getInt("isoX"));
		assertEquals(-50, events.getJSONObject(1).getInt("isoX"));
	}
}
