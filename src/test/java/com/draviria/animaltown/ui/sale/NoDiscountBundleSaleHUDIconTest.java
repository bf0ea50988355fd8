/*
 * Follows the starter pack plan through its active, purchased and expired states in one SaleTown.
 * While it is active, its HUD icon opens the sale popup. A paid BUY NOW marks the plan purchased,
 * grants silver and removes the icon. Once its expiry is moved a second ahead and rechecked, the
 * plan expires and the icon opens the last-chance offer.
 */
package com.draviria.animaltown.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper.DbType;
import com.draviria.animaltown.sale.SaleTown;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;

/** The starter pack (features_and_sales row 3, plan starter_pack_1, product wtpn130), sold at its full price, shows its items. */
@RunWith(RobolectricTestRunner.class)
public class NoDiscountBundleSaleHUDIconTest {

	/**
	 * The icon as written in a screen dump, brackets included; the name to tap is the text inside
	 * them.
	 */
	private static final String ICON = "[no_discount_bundle_sale_hud_icon]";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theIconOpensTheSaleWhileActiveGoesOncePurchasedAndOffersTheLastChanceOnceExpired() throws Exception {
		SaleTown town = new SaleTown(folder.getRoot(), 20);
		Plan plan = AssetHelper.getPlanByID("starter_pack_1", DbType.GAME_DB).get(0);
		// The plan must start ACTIVE for the icon to be shown.
		assertEquals(Plan.SaleStatus.ACTIVE, plan.getSaleStatus());
		town.closePopups();
		town.device.tap(ICON.substring(1, ICON.length() - 1));
		assertTrue(town.shows("\"STARTER PACK\""));
		assertTrue(town.shows("Label \"x1000\"") && town.shows("Label \"x20\""));
		SaleTown.pay("wtpn130", "GPA.30");
		town.device.tap("BUY NOW");
		town.device.frames(3);
		assertEquals(Plan.SaleStatus.PURCHASED, plan.getSaleStatus());
		assertEquals(1500, User.getResourceCount(Resource.SILVER));
		assertFalse(town.shows(ICON));

		// Moves the plan's expiry in the database to one second past server time; refresh reloads
		// the Plan so getExpirySaleTime returns the new value.
		AssetHelper.getDao(DbType.GAME_DB, Plan.class).updateRaw("UPDATE plans SET expiry_sale_time = ? WHERE plan_id = ?",
				Long.toString(Utility.getCurrentEpochTimeOnServer() + 1), plan.id);
		plan.refresh();
		// Rechecks the sale with the new expiry; the 2.5 s wait lets that expiry pass.
		NoDiscountNewBundleSalePopUp.check(false, plan.getExpirySaleTime());
		town.device.waitSeconds(2.5);
		assertEquals(Plan.SaleStatus.EXPIRED, plan.getSaleStatus());
		town.closePopups();
		town.device.tap(ICON.substring(1, ICON.length() - 1));
		town.device.frames(2);
		assertTrue(town.shows("\"LAST CHANCE\""));
		// After the last-chance tap the icon no longer shows.
		assertFalse(town.shows(ICON));
		town.stop();
	}
}
