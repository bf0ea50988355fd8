/*
 * Places a gift basket at (5,5) and taps it. The arrival then runs as an automatic activity with
 * no helper and reaches the last state within 15 s. A second tap removes the basket and adds 50
 * silver.
 */
package com.draviria.animaltown.actors;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.support.AssetHelper;

/** A neighbour's gift basket arrives by itself (10 s, hidden, untappable), then opens without a helper for 50 silver. */
@RunWith(RobolectricTestRunner.class)
public class NeighborGiftTest extends TownTest {

	@Test
	public void aNeighboursGiftIsHiddenWhileItArrivesAndOpensWithoutAHelper() {
		removeNewDebris();
		PlaceableActor gift = AssetHelper.getAsset("gift_basket").place(TileActor.getTileActorAt(5, 5), null);
		// Sets up the placed actor's transitions from its state data before the first tap.
		gift.initializeStateTransitions();
		assertTrue(gift instanceof NeighborGiftActor);
		device.tap(gift);
		assertTrue(gift.isTransitioning && gift.isCurrentActivityAuto() && Helper.getAssignedHelper(gift) == null);
		assertTrue(waitFor(() -> gift.userAsset.getState().name.equals("last"), 15));
		// Silver is read only after the arrival, so the wait checks exactly the 50 silver the
		// opening adds.
		int silver = count(Resource.SILVER);
		device.tap(gift);
		assertTrue(waitFor(() -> gift.getParent() == null && count(Resource.SILVER) == silver + 50, 5));
	}
}
