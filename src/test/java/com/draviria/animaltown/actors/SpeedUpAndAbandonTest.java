package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Helper;

/** The oak tree's chopping (10 silver, 20 s) given up, then bought out with gold (SpeedUpPopup). */
@RunWith(RobolectricTestRunner.class)
public class SpeedUpAndAbandonTest extends TownTest {

	@Test
	public void aRunningTaskIsAbandonedWithItsCostRefundedOrFinishedWithGold() throws Exception {
		PlaceableActor oak = actor("oak_tree");
		removeNewDebris();
		startChopping(oak);
		assertTrue(device.tap("speed_popup_abandon_task_button"));
		assertTrue(device.tap("yes_button"));
		assertFalse(oak.isTransitioning);
		assertEquals(500, count(Resource.SILVER));
		assertEquals(null, Helper.getAssignedHelper(oak));
		assertEquals("10", records("activity_cancel", null).get(0).getString("res_silver"));

		startChopping(oak);
		assertTrue(device.tap("speed_popup_finish_button"));
		assertEquals(9, count(Resource.GOLD));
		assertEquals(null, oak.getParent());
		assertEquals("-1", records("speed_up", null).get(0).getString("res_gold"));
		assertEquals(Long.toString(oak.userAsset.id), records("harvest_and_remove", null).get(0).getString("id"));
	}

	/** Taps apart by more than a double tap's interval, as a player's are. */
	private void startChopping(PlaceableActor oak) {
		device.waitSeconds(0.5);
		assertTrue(device.tap("oak_tree"));
		assertTrue(waitFor(() -> oak.isTransitioning, 10));
		assertEquals(490, count(Resource.SILVER));
		device.waitSeconds(0.5);
		assertTrue(device.tap("oak_tree"));
		assertTrue(device.screen().contains("SpeedUpPopup"));
	}
}
