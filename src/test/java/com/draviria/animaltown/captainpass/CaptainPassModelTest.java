/*
 * Runs a SaleTown in a temporary folder and checks the captain pass through CaptainPassModel's
 * static state. The held pass is the entry in captainPassFeatureDataMap, and
 * CaptainPassModel.check() updates the pass and the HUD icon from it. One test buys and claims a
 * pass, one inserts a pass that is not verified and sees it taken back, and one starts from an
 * expired pass record. The @After hook stops the town.
 */
package com.draviria.animaltown.captainpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.SystemClock;

import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.sale.SaleTown;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserFeatureMetaData;

/**
 * The captain pass (features_and_sales row 2, plan captain_pass_30, product wtpn140): 50 swords upfront, then 10 a
 * day for 30 days (day mode).
 */
@RunWith(RobolectricTestRunner.class)
public class CaptainPassModelTest {

	private static final String ICON = "captain_pass_hud_icon";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SaleTown town;

	@After
	public void stop() {
		town.stop();
	}

	@Test
	public void onlyAPaidPassGivesItsRewardsTheServerRecordsAndVerifiesItAndItsDailyRewardComesOnceADay() throws Exception {
		town = new SaleTown(folder.getRoot(), 20);
		assertTrue(town.shows(ICON));
		town.closePopups();
		town.device.tap(ICON);
		town.device.tap("Go for it!");
		// Tapping Go for it! before any payment leaves the AXE count at its starting 20.
		assertEquals(20, User.getResourceCount(Resource.AXE));
		assertTrue(town.shows("CaptainPassIntroPopup"));
		// The payment for product wtpn140 is sent with order GPA.40, and the half-second sleep
		// gives it time to arrive before the second tap.
		SaleTown.pay("wtpn140", "GPA.40");
		SystemClock.sleep(500);
		town.device.tap("Go for it!");
		town.device.frames(2);
		// The upfront reward brings the count to 20 + 50 = 70, and the intro popup gives way to
		// the upfront reward popup.
		assertEquals(70, User.getResourceCount(Resource.AXE));
		assertFalse(town.shows("CaptainPassIntroPopup"));
		assertTrue(town.shows("CaptainPassUpfrontRewardPopup"));
		town.device.tap("okay_button");
		// The server's buy_captain_pass record carries the order id between # marks in
		// feature_value.
		assertTrue(town.records("buy_captain_pass", 1).get(0).getJSONObject("fields").getString("feature_value").contains("#GPA.40#"));
		// Waits up to 40 × 0.05 s for the stored pass value to start with 0#.
		for (int i = 0; i < 40 && !pass().getValue().startsWith("0#"); i++)
			town.device.waitSeconds(0.05);
		assertTrue(pass().getValue().startsWith("0#"));

		town.device.tap(ICON);
		town.device.tap("CLAIM");
		town.device.frames(2);
		// Claiming the day's reward adds 10, taking the count from 70 to 80.
		assertEquals(80, User.getResourceCount(Resource.AXE));
		// With today's reward already claimed, check hides the icon.
		CaptainPassModel.check();
		town.device.frames(2);
		assertFalse(town.shows(ICON));
		// The rewarded-date preference is moved back to yesterday (now minus 86,400,000 ms),
		// written in the model's own time zone and date format. check then shows the icon again.
		String yesterday = CaptainPassModel.getStringFromDate(CaptainPassModel.getTimeZone(), new Date(System.currentTimeMillis() - 86400000));
		User.setPreference(CaptainPassModel.CAPTAIN_PASS_REWARDED_DATE, "1#" + yesterday);
		CaptainPassModel.check();
		town.device.frames(2);
		assertTrue(town.shows(ICON));
	}

	@Test
	public void aPassTheServerDoesNotVerifyIsTakenBackWithItsUpfrontReward() throws Exception {
		town = new SaleTown(folder.getRoot(), 20);
		CaptainPassModel.PURCHASED_TICKET_META_DATA = 1;
		UserFeatureMetaData pass = new UserFeatureMetaData();
		pass.setFeatureType(CaptainPassModel.CAPTAIN_PASS_FEATURE_NAME);
		// The pass is put straight into the model's map with status NOT_VERIFIED_REWARDED,
		// bypassing the purchase flow.
		pass.setValue(CaptainPassModel.getValueString("GPA.41", CaptainPassModel.CaptainPassStatus.NOT_VERIFIED_REWARDED));
		CaptainPassModel.captainPassFeatureDataMap.put(CaptainPassModel.CAPTAIN_PASS_FEATURE_NAME, pass);
		CaptainPassModel.check();
		// Waits up to 2 seconds for check to remove the pass from the map.
		for (int i = 0; i < 40 && pass() != null; i++)
			town.device.waitSeconds(0.05);
		assertNull(pass());
		// Taking back the 50 upfront from 20 leaves -30, so the count is allowed to go below zero.
		assertEquals(20 - 50, User.getResourceCount(Resource.AXE));
	}

	@Test
	public void anExpiredPassEndsAtTheStartAndIsOfferedAgain() throws Exception {
		// The server is seeded with a buy_captain_pass record whose date lies in the past, and the
		// start then records one expire_captain_pass.
		town = new SaleTown(folder.getRoot(), 20, "buy_captain_pass", new JSONObject().put("feature_type", "captainpass")
				.put("feature_value", "0#01-01-2021 23:59:59#UTC#GPA.42#1"));
		assertNull(pass());
		assertEquals(1, town.records("expire_captain_pass", 1).size());
		// Up to five back presses clear any popups shown above the intro popup.
		for (int i = 0; i < 5 && !town.shows("CaptainPassIntroPopup"); i++)
			town.device.back();
		assertTrue(town.shows("CaptainPassIntroPopup"));
	}

	/**
	 * Returns null when no pass is held.
	 */
	private static UserFeatureMetaData pass() {
		return CaptainPassModel.captainPassFeatureDataMap.get(CaptainPassModel.CAPTAIN_PASS_FEATURE_NAME);
	}
}
