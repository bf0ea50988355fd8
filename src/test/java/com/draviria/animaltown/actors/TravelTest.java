/*
 * Covers leaving town by train and by the mine entry. Each trip ends with the activity finishing.
 * restart then closes the device, sets gState back to STAGES_INIT and builds a new Device, as a
 * new process would, so the destination loads. Actors are then looked up by id to tell which place
 * is on screen. The @After hook closes the game so that each test begins afresh.
 */
package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.DbResource.Resource;

import stubs.device.Device;

/** The ways out of town: the repaired railway's train to a location and home again, and the old mine (a static location). */
@RunWith(RobolectricTestRunner.class)
public class TravelTest extends TownTest {

	@Test
	public void theTrainTakesThePlayerToALocationAndHomeAgain() throws Exception {
		removeNewDebris();
		assertTrue(device.tap("railway"));
		travel("DORADO");
		// The screen dump must not report anything placed off the map after arriving.
		assertFalse(device.screen().contains("off the map"));
		assertNotNull(actor("dorado_railway"));
		assertNotNull(actor("dorado_thicket_1"));
		assertTrue(device.screen().contains("MovingTrainActor [train]"));
		travel("HOME");
		assertNotNull(actor("cottage"));
		assertNotNull(actor("railway"));
		// The bear is counted by splitting the screen dump on its label, and the -1 limit keeps a
		// trailing empty part so a match at the very end still counts. After the trip home there
		// must be exactly one bear.
		assertEquals(1, device.screen().split("HelperActor \\[bear\\]", -1).length - 1);
	}

	@Test
	public void theMinesEntryOpensTheMine() throws Exception {
		assertTrue(device.tap("static_location_mine"));
		// Entering the mine finishes the activity instead of switching the scene, so the mine is
		// only seen after the restart.
		assertTrue(waitFor(() -> device.activity.isFinishing(), 5));
		restart();
		// The choice of location is still there after the restart as the static_location
		// preference.
		assertEquals("mine", KiwiGame.deviceApp.getPreference().getString("static_location"));
		assertNotNull(actor("static_railway"));
		assertNotNull(actor("static_mine_thicket_1"));
		assertTrue(device.tap("static_railway"));
		travel("HOME");
		assertNotNull(actor("static_location_mine"));
	}

	@Test
	public void aLocationsOakTreeBoughtInItsShopTakesItsCost() throws Exception {
		assertTrue(device.tap("static_location_mine"));
		assertTrue(waitFor(() -> device.activity.isFinishing(), 5));
		restart();
		// The silver is read after the restart, so the check below is relative to whatever the
		// mine start holds.
		int silver = count(Resource.SILVER);
		assertTrue(device.tap("SHOP"));
		assertTrue(device.tap("TREES"));
		assertTrue(device.screen().contains("\"50 Silver\""));
		assertTrue(device.tap("OAK TREE"));
		assertTrue(device.tap("okay_button"));
		assertEquals(silver - 50, count(Resource.SILVER));
		// The first purchase record stores the cost as a negative silver change of -50.
		assertEquals("-50", records("purchase", null).get(0).getString("res_silver"));
	}

	/** The game closes, so that the next test's starts afresh. */
	@After
	public void closeGame() {
		device.close();
		device.frame();
	}

	/** Takes the train to the place, then starts the game again there, as the device does. */
	private void travel(String place) {
		assertTrue(device.tap("train"));
		assertTrue(device.tap(place));
		// The activity may take up to 10 seconds to finish, and the next place only loads after it
		// has.
		assertTrue(waitFor(() -> device.activity.isFinishing(), 10));
		restart();
	}

	private void restart() {
		device.close();
		device.frame();
		// gState goes back to STAGES_INIT before the new Device is built, and the wait below holds
		// until the new stage reports that its assets are loaded.
		KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
		device = new Device();
		assertTrue(waitFor(() -> KiwiGame.gameStage.gameAssetLoadingComplete, 10));
	}
}
