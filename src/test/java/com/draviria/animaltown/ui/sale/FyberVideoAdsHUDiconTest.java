/*
 * Registers a video app for the offer wall provider, starts a SaleTown and runs frames until the
 * HUD icon shows. A played video's OK result comes back through the activity and grants the reward
 * item. It also stores today's date and count under the daily limit key and hides the icon.
 * Reporting no videos instead makes the icon open the not-available popup.
 */
package com.draviria.animaltown.ui.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;

import com.draviria.animaltown.FyberAdsManager;
import com.draviria.animaltown.fyber.AndroidFyberVideoAdsClient;
import com.draviria.animaltown.sale.SaleTown;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.videoad.ActivityVideoAdClient;
import com.draviria.animaltown.videoad.VideoAdManagerTest;

/**
 * The offer wall's rewarded video for a level 2 player, whose app answers at the launch: its HUD icon shows from 5 s
 * after the launch (fyber_video_ad_control_params).
 */
@RunWith(RobolectricTestRunner.class)
public class FyberVideoAdsHUDiconTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SaleTown town;

	@Before
	public void start() throws Exception {
		// The video app is registered before the town starts, so the provider is available at the
		// launch.
		VideoAdManagerTest.install("fyber");
		FyberAdsManager.disposeOnFinish();
		town = new SaleTown(folder.getRoot(), 20);
		town.closePopups();
		// The icon shows only from 5 s after the launch, so 100 frames are run before checking it.
		town.device.frames(100);
		assertTrue(town.shows("[fyber_video_ads_hud]"));
	}

	@After
	public void stop() {
		town.stop();
	}

	@Test
	public void itsVideoPlaysCountsForTheDayAndRewards() throws Exception {
		town.device.tap("fyber_video_ads_hud");
		ShadowActivity screen = shadowOf(town.device.activity);
		// The tap starts the video activity for a result; that intent is then answered as if the
		// video finished.
		Intent video = screen.getNextStartedActivityForResult().intent;
		// RESULT_OK with reward item golden_acorn and amount 1 gives exactly one acorn.
		screen.receiveResult(video, Activity.RESULT_OK,
				new Intent().putExtra(ActivityVideoAdClient.REWARD_ITEM, "golden_acorn").putExtra(ActivityVideoAdClient.REWARD_AMOUNT, 1));
		town.device.frames(3);
		assertEquals(1, User.getCollectableCount("golden_acorn"));
		// The limit is stored as the server's day in month-day-year form, a bar and the count:
		// today's date then |1 after the first video.
		String today = new SimpleDateFormat("MM-dd-yyyy").format(new Date(Utility.getCurrentEpochTimeMillisOnServer()));
		assertEquals(today + "|1", User.getPreference(FyberAdsManager.DAILY_EVENT_LIMIT_KEY));
		assertFalse(town.shows("[fyber_video_ads_hud]"));
	}

	@Test
	public void whenItsVideoIsGoneTheNotAvailablePopupShows() {
		// Reports no videos through the client singleton, so the tap opens the not-available popup
		// instead of a video.
		AndroidFyberVideoAdsClient.getInstance().OnNoVideosAvailable();
		town.device.tap("fyber_video_ads_hud");
		assertTrue(town.shows("\"More videos coming soon!\""));
		town.device.tap("Okay!");
		// Ten frames let the popup finish closing before it is checked to be gone.
		town.device.frames(10);
		assertFalse(town.shows("FyberVideoAdsNotAvailablePopup"));
	}
}
