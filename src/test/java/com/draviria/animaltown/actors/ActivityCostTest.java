/*
 * Checks that tapping an asset whose task costs more silver than the player holds only shows the
 * shortage popup. Silver stays unchanged, nothing starts transitioning and no helper is assigned.
 * For the railway no moving train appears, and for the ship its state stays docked.
 */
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
import com.draviria.animaltown.user.User;

/** Working an asset checks its cost: the railway's repair takes 200 silver, the trade ship's contract 20. */
@RunWith(RobolectricTestRunner.class)
public class ActivityCostTest extends TownTest {

	@Test
	public void aTaskThePlayerCannotPayShowsItsJamPopupAndStartsNothing() throws Exception {
		removeNewDebris();
		// Adds the difference from the current count, so silver ends at exactly 12, below both
		// costs.
		User.updateResourceCount(Resource.SILVER, 12 - count(Resource.SILVER));
		assertTrue(device.tap("railway"));
		device.waitSeconds(1);
		assertTrue(device.screen().contains("\"NOT ENOUGH SILVER\""));
		assertEquals(12, count(Resource.SILVER));
		assertFalse(actor("railway").isTransitioning);
		assertEquals(null, Helper.getAssignedHelper(actor("railway")));
		assertFalse(device.screen().contains("MovingTrainActor"));

		// Closes the shortage popup so that the next tap reaches the ship.
		device.back();
		assertTrue(device.tap("ship_trader"));
		device.waitSeconds(1);
		assertTrue(device.screen().contains("\"NOT ENOUGH SILVER\""));
		assertEquals(12, count(Resource.SILVER));
		assertEquals("docked", actor("ship_trader").userAsset.getState().state);
		assertFalse(actor("ship_trader").isTransitioning);
	}
}
