/*
 * Taps the bush, which charges 2 silver and assigns the first helper, who stands within two tiles
 * of it. A tap on the rock meanwhile shows the busy popup. When the 5 s clearing ends, the bush is
 * removed, 4 silver is granted (500 − 2 + 4 = 502), and the helper is released.
 */
package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Helper;

/** A tap on the bush (a 5 s clearing for 2 silver, giving 4 silver: the clear tells the server both, 2): the bear does the work, the rock must wait. */
@RunWith(RobolectricTestRunner.class)
public class TapToRewardTest extends TownTest {

	@Test
	public void aTapChargesTheCostAFreeHelperWorksAndTheEndGrantsTheRewards() throws Exception {
		PlaceableActor bush = actor("bush");
		HelperActor bear = Helper.getAllHelpers().get(0);
		removeNewDebris(bush, actor("rock"));
		device.tap(bush);
		assertTrue(waitFor(() -> bush.isTransitioning, 10));
		assertEquals(498, count(Resource.SILVER));
		assertEquals(bear, Helper.getAssignedHelper(bush));
		// The helper is moved next to the bush, no more than two tiles away.
		assertTrue(bush.distanceFrom(bear.getBasePrimaryTile()) <= 2);

		assertTrue(device.tap("rock"));
		// The only helper is taken, so a second task cannot start.
		assertTrue(device.screen().contains("EveryonebusyPopup"));
		device.back();

		assertTrue(waitFor(() -> bush.getParent() == null && count(Resource.SILVER) == 502, 15));
		JSONObject cleared = records("auto_generated_actor_clear", null).get(0);
		assertEquals(Long.toString(bush.userAsset.id), cleared.getString("id"));
		assertEquals("2", cleared.getString("res_silver"));
		// The helper is released once the clearing ends.
		assertEquals(null, Helper.getAssignedHelper(bush));
	}
}
