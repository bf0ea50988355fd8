/*
 * Exercises visits to neighbour 2's village through the records the game server keeps. Each test
 * posts neighbour actions, restarts the player's game, then visits with the NEIGHBORS, SEND and
 * VISIT taps of visitNeighbor2. The tests check three things: the boost task, paid once a visit;
 * the refusal of a sixth visit in the day; and that silver bought for a neighbour's thicket is
 * booked to the visitor, not the neighbour. townOnTheStage notes which of the player's own assets
 * stand on the stage, so the town after coming home can be compared with the town before.
 */
package com.draviria.animaltown.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.NeighborGiftActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.ui.popup.PopupGroup;

public class NeighborVisitTest extends SocialGame {

	/** Neighbour 2's town: its land and a cottage. */
	private static final String[] LAND = { "expansion", "user_id", "2", "expansion_added", "-2_0:-2_10:10_10:10_0" };
	/**
	 * Each array is an action path followed by form names and values. restartWithNeighbors posts
	 * element 0 as the path and the rest as the form, so user 2 adds an asset with id 7 at 3,3,
	 * the id that the last check of the first test looks for.
	 */
	private static final String[] COTTAGE = { "add", "user_id", "2", "id", "7", "asId", "2", "x", "3", "y", "3" };
	/** The player's gift to neighbour 2, which the player finds in 2's village. */
	private static final String[] GIFT = { "send_gift", "user_id", "1", "to", "2", "gift", "1" };

	@Test
	public void theNeighboursCottageIsBoostedOnceAndThePlayerComesHome() throws Exception {
		// Posting before the restart lets the new start read neighbour 2's land, cottage and gift
		// from the server.
		restartWithNeighbors(1, LAND, COTTAGE, GIFT);
		// Taken before the visit, so the home town after it can be checked for the same assets.
		Set<Long> town = townOnTheStage();
		visitNeighbor2();
		assertTrue(KiwiGame.isNeighborVillage);
		assertNotNull("the player's gift", find(KiwiGame.gameStage.getRoot(), NeighborGiftActor.class, gift -> true));
		assertTrue(device.tap("boost"));
		assertNotNull(PopupGroup.getInstance().findPopUp(WidgetId.NEIGHBOR_TASK_REWARD_RESOURCE));
		// The second boost tap below still finds the button, yet silver must stay at 550: one task
		// a visit means no second reward.
		assertEquals(550, User.getResourceCount(Resource.SILVER));
		device.tap("OKAY");
		assertTrue("one task a visit", device.tap("boost"));
		assertEquals(550, User.getResourceCount(Resource.SILVER));
		// User 2's records show the boost saved on the neighbour's asset, and user 1's records
		// show the reward of 50 silver.
		assertTrue(post("read", "user_id", "2", "action", "save_user_asset_properties").contains("generator_boost"));
		assertTrue(post("read", "user_id", "1", "action", "neighbor_task_reward").contains("\"res_silver\":\"50\""));
		device.tap("HOME");
		device.waitSeconds(2);
		assertFalse(KiwiGame.isVisitingNeighbor);
		// After coming home the count must still be 550, the value kept by the server.
		assertEquals("the reward kept by the server", 550, User.getResourceCount(Resource.SILVER));
		assertTrue(townOnTheStage().containsAll(town));
		// No actor bound to asset 7 may remain once the player is home.
		assertNull("the neighbour's cottage", find(KiwiGame.gameStage.getRoot(), PlaceableActor.class, actor -> actor.userAsset != null && actor.userAsset.id == 7));
	}

	@Test
	public void aSixthVisitInTheDayIsRefused() throws Exception {
		// Only the land is posted, which is enough for a village to visit.
		restartWithNeighbors(1, LAND);
		// Five visits and returns, each with two seconds to get home, use up the day; the sixth
		// visit below is refused.
		for (int i = 0; i < 5; i++) {
			visitNeighbor2();
			device.tap("HOME");
			device.waitSeconds(2);
		}
		visitNeighbor2();
		assertFalse(KiwiGame.isVisitingNeighbor);
		assertTrue(device.screen().contains("NO MORE VISITS"));
	}

	@Test
	public void theSilverBoughtForANeighboursThicketGoesToTheVisitorsRecords() throws Exception {
		restartWithNeighbors(1, LAND);
		// Silver is lowered by 450 before the visit; tapping the thicket must then offer BUY FOR 1
		// GOLD, and that offer is taken.
		User.updateResourceCount(Resource.SILVER, -450);
		visitNeighbor2();
		tap(device, find(KiwiGame.gameStage.getRoot(), BorderActor.class, thicket -> true));
		assertTrue(device.tap("BUY FOR 1 GOLD"));
		// Waits for two resource_exchange records of user 1, which must show 50 silver and -1
		// gold; user 2's records must have no gold at all.
		String exchanges = records("resource_exchange", 2).toString();
		assertTrue(exchanges.contains("\"res_silver\":\"50\"") && exchanges.contains("\"res_gold\":\"-1\""));
		assertFalse(post("read", "user_id", "2", "action", "resource_exchange").contains("res_gold"));
	}

	/** The ids of the player's assets, kept by the server, that stand on the stage. */
	private static Set<Long> townOnTheStage() {
		// An asset counts only if find locates a placeable actor bound to an asset with the same
		// id; assets without an actor are left out.
		Set<Long> ids = new HashSet<Long>();
		for (UserAsset asset : User.userDataWrapper.userAssets)
			if (find(KiwiGame.gameStage.getRoot(), PlaceableActor.class, actor -> actor.userAsset != null && actor.userAsset.id == asset.id) != null)
				ids.add(asset.id);
		return ids;
	}

	/**
	 * Waiting for the server after NEIGHBORS lets the neighbour data be read before SEND and
	 * VISIT; the final two seconds let the village load.
	 */
	private void visitNeighbor2() {
		device.tap("NEIGHBORS");
		waitForTheServer(device);
		device.tap("SEND");
		device.tap("VISIT");
		device.waitSeconds(2);
	}
}
