/*
 * Checks which FeatureClass values are on after the game starts from a stored experience. on()
 * collects the ones that report being on. At 20 experience (level 2) the load's check turns on
 * seven features, and at 19 (level 1) it turns on none. Reaching level 3 logs the level's time
 * stamp and a sale start with a 3600 s delay. A restart then shows only the captain pass until
 * that start record is aged by 3600 s and the game is restarted, after which bundle_sale_1 and its
 * HUD icon appear.
 */
package com.draviria.animaltown.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.EnumSet;
import java.util.Set;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.user.User;

/** The sale check once the game has loaded, and the level-up trigger of the pre-programmed sales (src/main/db/KiwiGame.sql). */
@RunWith(RobolectricTestRunner.class)
public class SaleSystemTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SaleTown town;

	@After
	public void stop() {
		town.stop();
	}

	@Test
	public void theCheckTurnsOnTheLiveSalesByWindowLevelPayerQuestAndVersion() throws Exception {
		town = new SaleTown(folder.getRoot(), 20);
		assertEquals(EnumSet.of(FeatureClass.bundle_sale, FeatureClass.captain_pass, FeatureClass.premium_asset_helper_sale,
				FeatureClass.progressive_sale, FeatureClass.three_hats, FeatureClass.one_time_sale, FeatureClass.multi_bundle_sale_1), on());
		// The payer preference is set to 1 before row 8 is checked, and with it set the check
		// turns on the memory mini game.
		User.setPreference("kiwi_payer_flag_007", 1);
		SaleSystem.checkAndActivateFeature(AssetHelper.getFeaturesAndSale(8));
		assertTrue(FeatureClass.memory_mini_game.isFeatureOn());
	}

	@Test
	public void belowLevelTwoNoSaleIsOn() throws Exception {
		town = new SaleTown(folder.getRoot(), 19);
		assertEquals(1, User.getLevel(Resource.XP));
		assertTrue(on().isEmpty());
	}

	@Test
	public void reachingTheTriggerLevelStoresThePreProgrammedSaleWhichStartsAfterItsDelay() throws Exception {
		town = new SaleTown(folder.getRoot(), 20);
		// 20 + 30 = 50 experience, which brings the player to level 3.
		User.updateResourceCount(Resource.XP, 30);
		assertEquals(3, User.getLevel(Resource.XP));
		assertEquals("3", town.records("set_level_time_stamp", 1).get(0).getJSONObject("fields").getString("level"));
		assertEquals("3600", town.records("set_sale_start_time", 1).get(0).getJSONObject("fields").getString("delay"));
		assertTrue(SaleSystem.isPreProgramUser());
		// The restart clears the sales and popups and reads the store again, as a new process
		// would. The stored delay has not passed yet.
		town.start();
		assertEquals(EnumSet.of(FeatureClass.captain_pass), on());
		// age stops the server and moves the start record 3600 s back, so the next start sees the
		// delay as over.
		town.age("set_sale_start_time", 3600);
		town.start();
		assertEquals(EnumSet.of(FeatureClass.bundle_sale_1, FeatureClass.captain_pass), on());
		assertTrue(town.shows("[bundle_sale_hud_icon]"));
	}

	private static Set<FeatureClass> on() {
		// Every FeatureClass value is asked, so the set holds exactly the ones on at that moment.
		Set<FeatureClass> on = EnumSet.noneOf(FeatureClass.class);
		for (FeatureClass feature : FeatureClass.values())
			if (feature.isFeatureOn())
				on.add(feature);
		return on;
	}
}
