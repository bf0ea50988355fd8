package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.ExplorationTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;

import stubs.device.Device;

/** The river boat explores (20 s, not while everyone is busy) and finds what its exploration task puts first, an old anchor, whose harvest, also after a restart, gives its three golden acorns; the deep mine is locked. */
@RunWith(RobolectricTestRunner.class)
public class ExplorationTest extends TownTest {

	@Test
	public void theBoatFindsAnAssetWhoseRewardsItsHarvestGives() throws Exception {
		AssetHelper.getInstance(ExplorationTask.class, 1).activate(ActivityTaskType.EXPLORATION_TASK, 1);
		ExplorationActor boat = (ExplorationActor) actor("river_boat");
		PlaceableActor bush = actor("bush");
		removeNewDebris(bush);
		device.tap(bush);
		device.tap(boat);
		assertTrue(device.screen().contains("BoatExplorationPopup"));
		device.tap("GO");
		assertTrue(device.screen().contains("EveryonebusyPopup"));
		assertEquals(null, boat.getExploredUserAsset());
		device.back();
		assertTrue(waitFor(() -> bush.getParent() == null, 15));
		assertTrue(records("add", null).stream().noneMatch(add -> add.optString("source").equals("river_boat")));

		device.tap(boat);
		device.tap("GO");
		assertEquals("old_anchor", boat.getExploredUserAsset().getAsset().id);
		assertTrue(records("add", null).stream().anyMatch(add -> add.optString("source").equals("river_boat")));
		assertTrue(waitFor(() -> boat.userAsset.getState().name.equals("found"), 60));
		device.tap(actor("deep_mine"));
		assertTrue(device.screen().contains("LockedMineAssetPopup"));
		device.back();

		// the find is harvested after a restart, which keeps only the explored asset's id
		device.close();
		device.frame();
		KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
		device = new Device();
		assertTrue(waitFor(() -> KiwiGame.gameStage.gameAssetLoadingComplete, 10));

		ExplorationActor restartedBoat = (ExplorationActor) actor("river_boat");
		device.tap(restartedBoat);
		assertTrue(waitFor(() -> restartedBoat.userAsset.getState().name.equals("last"), 30));

		assertTrue(waitFor(() -> User.getCollectableCount("golden_acorn") == 3, 10));
		assertEquals(null, restartedBoat.getExploredUserAsset());
		assertEquals(1, records("delete", null).size());
	}
}
