package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
		ShipActor ship = (ShipActor) KiwiGame.gameStage.placeableActorsList.stream().filter(actor -> actor instanceof ShipActor).findFirst().get();
		assertEquals("at_home", ship.getInternalState());
		assertTrue(device.tap("ship_trader"));
		assertTrue(waitFor(() -> post.isTransitioning, 10));
		assertEquals("sailing", post.userAsset.getState().state);
		assertEquals(480, count(Resource.SILVER));
		assertTrue(ship.getInternalState().matches("move_away|at_destination"));

		assertTrue(waitFor(() -> !post.isTransitioning && count(Resource.GOLD) == 11, 15));
		assertEquals("docked", post.userAsset.getState().state);
		assertTrue(waitFor(() -> ship.getInternalState().equals("at_home"), 5));
		assertEquals("1", records("change_asset_state", null).get(0).getString("res_gold"));
	}
}
