/*
 * Checks the cottage's look upgrade for a level-2 player who has played before, with the opening
 * popups closed. The test finds the cottage among the game stage's placeable actors, taps its
 * upgrade button, and checks that gold drops to 7. After 31 s of game time the cottage's ui level
 * must be 1 and the button must be gone.
 */
package com.draviria.animaltown.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.user.User;

/** The cottage's look upgrade (its ui_upgrade rows in src/main/db/KiwiGame.sql): the UPGRADE button over it. */
@RunWith(RobolectricTestRunner.class)
public class UiUpgradeTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SaleTown town;

	@After
	public void stop() {
		town.stop();
	}

	@Test
	public void theCottagesUpgradeTakesGoldThenShowsItsNewLookAfterItsTime() throws Exception {
		start();
		PlaceableActor cottage = null;
		// The cottage is the last placeable actor whose user asset's id is "cottage". Actors
		// without a user asset are skipped.
		for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList)
			if (actor.userAsset != null && actor.userAsset.getAsset().id.equals("cottage"))
				cottage = actor;
		assertTrue(town.device.tap("upgrade_button"));
		town.device.frames(2);
		// Two frames after the tap, the upgrade's gold price has been taken and 7 gold are left.
		assertEquals(7, User.getResourceCount(Resource.GOLD));
		// 31 s of game time lets the upgrade's timer run out before its result is checked.
		town.device.waitSeconds(31);
		assertEquals(1, cottage.userAsset.getUiLevel());
		assertFalse(town.shows("upgrade_button"));
	}

	/** A player of level 2 who has played before (past the first-time play), the popups of the start closed. */
	private void start() throws Exception {
		// The played_before preference is written before the game starts, so that the start
		// already reads the player as returning.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit()
				.putString("played_before", "true").commit();
		town = new SaleTown(folder.getRoot(), 20);
		for (int i = 0; i < 3; i++) {
			town.device.waitSeconds(1);
			town.closePopups();
		}
	}
}
