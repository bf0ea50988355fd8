/*
 * Checks that the open game stats popup keeps a tap on the oak behind it from chopping the tree.
 * After the popup is closed, the same tap chops it and silver drops to 490.
 */
package com.draviria.animaltown.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.DbResource.Resource;

/** A popup that blocks the screen keeps the taps on it from the town. */
@RunWith(RobolectricTestRunner.class)
public class PopupTapTest extends TownTest {

	@Test
	public void aTapOnTheGameStatsOverTheOakDoesNotChopIt() {
		PlaceableActor oak = actor("oak_tree");
		removeNewDebris();
		assertTrue(device.tap("game_stats_popup"));
		device.waitSeconds(0.5);
		device.tap(oak);
		// Five seconds without silver falling below 500 shows that no chop started.
		assertFalse(waitFor(() -> count(Resource.SILVER) < 500, 5));
		assertTrue(device.tap("close_button"));
		device.waitSeconds(0.5);
		device.tap(oak);
		assertTrue(waitFor(() -> count(Resource.SILVER) == 490, 10));
	}
}
