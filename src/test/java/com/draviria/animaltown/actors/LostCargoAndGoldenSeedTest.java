package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;

/**
 * Lost cargo (up to two float on the river; breaking one open takes 3 swords) and a golden seed give one reward drawn by
 * weight: silver, gold, swords or golden acorns.
 */
@RunWith(RobolectricTestRunner.class)
public class LostCargoAndGoldenSeedTest extends TownTest {

	/** How many of silver, gold, swords and golden acorns changed since the counts of the start. */
	private static IntSupplier changes() {
		int silver = count(Resource.SILVER), gold = count(Resource.GOLD), axe = count(Resource.AXE), acorns = User.getCollectableCount("golden_acorn");
		return () -> (count(Resource.SILVER) != silver ? 1 : 0) + (count(Resource.GOLD) != gold ? 1 : 0) + (count(Resource.AXE) != axe ? 1 : 0)
				+ (User.getCollectableCount("golden_acorn") != acorns ? 1 : 0);
	}

	@Test
	public void lostCargoAndAGoldenSeedGiveOneRandomReward() throws Exception {
		// up to two: LostCargoActor.generate stops early when the river's tiles that it drew were mostly out of its area
		long crates = KiwiGame.gameStage.placeableActorsList.stream().filter(actor -> actor instanceof LostCargoActor).count();
		assertTrue(crates == 1 || crates == 2);
		assertEquals(crates, records("add", null).stream().filter(add -> add.optString("asId").equals("42")).count());
		PlaceableActor cargo = actor("lost_cargo");
		removeNewDebris(cargo);
		KiwiGame.gameStage.panToActor(cargo, 0);
		device.waitSeconds(0.5);
		device.tap(cargo);
		// the server keeps the opening running for the next start
		assertTrue(waitFor(() -> cargo.isTransitioning, 15));
		AtomicBoolean loaded = new AtomicBoolean();
		User.readUserData(User.getClientSideUserId(), () -> loaded.set(true));
		assertTrue(waitFor(loaded::get, 10));
		assertTrue(Arrays.stream(User.userDataWrapper.userAssets).filter(asset -> asset.id == cargo.userAsset.id).findFirst().get().isInTransition());
		assertTrue(waitFor(() -> count(Resource.AXE) == 17 && cargo.userAsset.getState().name.equals("last"), 30));
		IntSupplier changes = changes();
		device.tap(cargo);
		assertTrue(waitFor(() -> cargo.getParent() == null && changes.getAsInt() > 0, 5));
		device.waitSeconds(1);
		assertEquals(1, changes.getAsInt());
		assertTrue(device.screen().contains("LostCargoRewardPopUp"));
		device.back();

		PlaceableActor seed = AssetHelper.getAsset("wt_golden_seed_1").place(TileActor.getTileActorAt(5, 5), null);
		seed.initializeStateTransitions();
		assertTrue(seed instanceof GoldenSeedActor);
		assertTrue(waitFor(() -> seed.userAsset.getState().name.equals("last"), 35));
		IntSupplier seedChanges = changes();
		KiwiGame.gameStage.panToActor(seed, 0);
		device.waitSeconds(0.5);
		device.tap(seed);
		assertTrue(waitFor(() -> seed.getParent() == null && seedChanges.getAsInt() > 0, 5));
		device.waitSeconds(1);
		assertEquals(1, seedChanges.getAsInt());
		assertTrue(device.screen().contains("GoldenSeedRewardPopup"));
	}
}
