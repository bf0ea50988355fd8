/*
 * Drives one trade contract through the shared town harness. A tap on the post starts the
 * contract, and the test polls until the post stops transitioning. Along the way it checks the
 * post's state, the ship's internal state, the player's silver and gold, and the server's
 * change_asset_state record for the post.
 */
package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.DbResource.Resource;

/** The trading post's contract: 20 silver of cargo out, 10 s at sea, 1 gold home. */
@RunWith(RobolectricTestRunner.class)
public class TradeShipTest extends TownTest {

	@Test
	public void theShipSailsOutOnTheContractAndBringsItsGoodsHome() throws Exception {
		PlaceableActor post = actor("ship_trader");
		removeNewDebris();
		// The ship is a separate actor on the stage, and the first ShipActor found is used; get()
		// throws if the stage holds none.
		ShipActor ship = (ShipActor) KiwiGame.gameStage.placeableActorsList.stream().filter(actor -> actor instanceof ShipActor).findFirst().get();
		assertEquals("at_home", ship.getInternalState());
		assertTrue(device.tap("ship_trader"));
		assertTrue(waitFor(() -> post.isTransitioning, 10));
		assertEquals("sailing", post.userAsset.getState().state);
		// 480 is the silver left after the 20 of cargo is taken from the town's starting amount.
		assertEquals(480, count(Resource.SILVER));
		assertTrue(ship.getInternalState().matches("move_away|at_destination"));
		// The post's state id indexes contractDestinations, and the destination found there must
		// be one of the known trade destinations.
		assertTrue(ShipActor.getAllTradeDestinations().contains(ship.contractDestinations.get((int) post.userAsset.getState().id)));

		assertTrue(waitFor(() -> !post.isTransitioning, 15));
		assertEquals("docked", post.userAsset.getState().state);
		// Gold must reach 11, which is the contract's 1 gold on top of a new player's 10.
		assertTrue(waitFor(() -> count(Resource.GOLD) == 11, 10));
		assertTrue(waitFor(() -> ship.getInternalState().equals("at_home"), 5));
		assertTrue(ship.contractDestinations.isEmpty());
		// The loop keeps overwriting gold, so the last change_asset_state record for the post's
		// asset id decides the value.
		String gold = null;
		for (JSONObject change : records("change_asset_state", null))
			if (change.getString("id").equals(Long.toString(post.userAsset.id)))
				gold = change.optString("res_gold");
		assertEquals("1", gold);
	}
}
