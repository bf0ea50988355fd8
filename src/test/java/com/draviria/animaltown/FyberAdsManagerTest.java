/*
 * Drives the offer wall's eligibility and daily limit through a whole town under Robolectric:
 * start installs the offer wall's app, writes the given pairs into the user_preference store that
 * UserPreference reads, resets the manager and runs 100 frames. Each test stops its town before
 * starting the next.
 */
package com.draviria.animaltown;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.SharedPreferences;

import com.draviria.animaltown.sale.SaleTown;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.videoad.VideoAdManagerTest;

/**
 * The offer wall's rules (game_params): videos from level 2 and not for payers, at most 10 a day; the offer wall's app
 * answers throughout.
 */
@RunWith(RobolectricTestRunner.class)
public class FyberAdsManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A player of that experience, with the device's preferences, once the launch's video request is answered. */
	private SaleTown start(int xp, String... preferences) throws Exception {
		VideoAdManagerTest.install("fyber");
		SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
				.getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit();
		// The varargs are read as key, value pairs, e.g. "kiwi_payer_flag_007", "1".
		for (int i = 0; i < preferences.length; i += 2)
			editor.putString(preferences[i], preferences[i + 1]);
		editor.commit();
		// Dropped before the town is built, so the manager the town gets starts after these
		// preferences are written.
		FyberAdsManager.disposeOnFinish();
		SaleTown town = new SaleTown(folder.getRoot(), xp);
		town.closePopups();
		town.device.frames(100);
		return town;
	}

	@Test
	public void belowTheLevelOrAsAPayerNoVideoIsOffered() throws Exception {
		SaleTown town = start(10);
		assertFalse(FyberAdsManager.getInstance().isEligibleForFyberVideoAds());
		assertFalse(FyberAdsManager.getInstance().isAdAvailable());
		assertFalse(town.shows("[fyber_video_ads_hud]"));
		town.stop();
		// Experience 20 is enough for videos in the other test, so here only the payer flag of 1
		// keeps them off.
		town = start(20, "kiwi_payer_flag_007", "1");
		assertFalse(FyberAdsManager.getInstance().isEligibleForFyberVideoAds());
		assertFalse(town.shows("[fyber_video_ads_hud]"));
		town.stop();
	}

	@Test
	public void theDaysTenthVideoEndsTheRequestsUntilTheNextDay() throws Exception {
		long now = Utility.getCurrentEpochTimeMillisOnServer();
		SimpleDateFormat day = new SimpleDateFormat("MM-dd-yyyy");
		// The daily count is stored as day|count; today's date with 10 puts the player at the
		// day's limit from launch.
		SaleTown town = start(20, FyberAdsManager.DAILY_EVENT_LIMIT_KEY, day.format(new Date(now)) + "|10");
		assertFalse(FyberAdsManager.getInstance().isAdAvailable());
		assertFalse(town.shows("[fyber_video_ads_hud]"));
		// Moving the stored day back 86400000 ms, one day, makes the count of 10 belong to
		// yesterday, so a fresh manager may request again.
		KiwiGame.deviceApp.getPreference().put(FyberAdsManager.DAILY_EVENT_LIMIT_KEY, day.format(new Date(now - 86400000)) + "|10");
		FyberAdsManager.disposeOnFinish();
		FyberAdsManager.getInstance().requestVideoAdFromFyber("hud_icon");
		town.device.frames(1);
		assertTrue(FyberAdsManager.getInstance().isAdAvailable());
		town.stop();
	}
}
