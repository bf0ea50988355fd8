/*
 * Places a treasure chest on the free land tile closest to the screen centre and taps it. It then
 * checks that a popup opens, the chest leaves the stage, and a harvest_and_remove record names the
 * chest's asset id.
 */
package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.support.AssetHelper;

/** A treasure chest on new land, placed as an expansion places it (ExpansionHandler.afterExpansion). */
@RunWith(RobolectricTestRunner.class)
public class TreasureChestTest extends TownTest {

	@Test
	public void aTapOpensAMiniGameAndTheChestGoes() throws Exception {
		removeNewDebris();
		PlaceableActor chest = AssetHelper.getAsset("treasure_chest").place((TileActor) TileActor.findClosestFreeTileOnScreenCenter(1, 1,
				TileActor.TileType.LAND), null);
		// Two frames let the placed chest settle before the tap, and two more after it let the
		// popup show.
		device.frames(2);
		device.tap(chest);
		device.frames(2);
		assertTrue(device.screen().contains("_popup]"));
		// A null parent means the chest was taken off the stage by the tap.
		assertNull(chest.getParent());
		assertEquals(Long.toString(chest.userAsset.id), records("harvest_and_remove", null).get(0).getString("id"));
	}
}
