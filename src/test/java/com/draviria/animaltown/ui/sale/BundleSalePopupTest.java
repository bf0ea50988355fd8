/*
 * Runs the spring bundle sale in a SaleTown whose start must show the sale's HUD icon and popup.
 * One test shows that BUY NOW without a queued payment grants nothing. A paid purchase then grants
 * gold and axes, records the plan and count, and leaves the feature off on the next check. The
 * other test lets a two-second countdown run out.
 */
package com.draviria.animaltown.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper.DbType;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.sale.SaleTown;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

/** The spring bundle sale (features_and_sales row 1, plan spring_bundle, product wtpn110, one purchase a run). */
@RunWith(RobolectricTestRunner.class)
public class BundleSalePopupTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SaleTown town;

	@Before
	public void start() throws Exception {
		// Each test builds its own town in the test's temporary folder, and stop() ends it
		// afterwards.
		town = new SaleTown(folder.getRoot(), 20);
		assertTrue(town.shows("[bundle_sale_hud_icon]"));
		assertTrue(town.shows("\"SPRING BUNDLE\""));
	}

	@After
	public void stop() {
		town.stop();
	}

	@Test
	public void buyNowGrantsOnlyAPaidPurchaseWhichEndsTheSaleAtItsLimit() throws Exception {
		town.device.tap("BUY NOW");
		// Gold is still 10: no payment was queued with SaleTown.pay, and the popup closes anyway.
		assertEquals(10, User.getResourceCount(Resource.GOLD));
		assertFalse(town.shows("BundleSalePopup"));
		// Queues a payment for product wtpn110 under order GPA.10, so the next BUY NOW is paid.
		SaleTown.pay("wtpn110", "GPA.10");
		town.closePopups();
		town.device.tap("bundle_sale_hud_icon");
		town.device.tap("BUY NOW");
		town.device.frames(3);
		// The paid purchase adds 100 to the 10 gold, making 110, and leaves 70 axes.
		assertEquals(110, User.getResourceCount(Resource.GOLD));
		assertEquals(70, User.getResourceCount(Resource.AXE));
		assertEquals("spring_bundle", town.records("purchase_plan", 1).get(0).getJSONObject("fields").getString("plan_id"));
		// The preference holds 1 after the single purchase the sale allows, and the icon is gone.
		assertEquals("1", User.getPreference("fas1count"));
		assertFalse(town.shows("[bundle_sale_hud_icon]"));
		// Clears the bundle timers and reruns activation for row 1, which must not turn the
		// feature back on after its purchase.
		SaleSystem.clearBundleSaleTimers();
		SaleSystem.checkAndActivateFeature(AssetHelper.getFeaturesAndSale(1));
		assertFalse(FeatureClass.bundle_sale.isFeatureOn());
	}

	@Test
	public void theEndOfItsCountdownExpiresTheSale() throws Exception {
		town.closePopups();
		Plan plan = AssetHelper.getPlanByID("spring_bundle", DbType.GAME_DB).get(0);
		// Restarts the sale with an end two seconds past the server's time; the three-second wait
		// passes it.
		BundleSalePopup.checkandActivate("spring_bundle", Utility.getCurrentEpochTimeOnServer() + 2, AssetHelper.getFeaturesAndSale(1));
		town.device.waitSeconds(3);
		assertEquals(Plan.SaleStatus.EXPIRED, plan.getSaleStatus());
		assertFalse(town.shows("[bundle_sale_hud_icon]"));
		assertFalse(town.shows("BundleSalePopup"));
		assertFalse(BundleSalePopup.getIsBundleSaleOn());
	}
}
