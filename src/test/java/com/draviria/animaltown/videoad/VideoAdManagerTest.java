/*
 * Shows the manager choosing a provider by installed apps and priority. With none installed, no
 * video starts. With only the priority 2 provider installed, that one plays. Once the priority 1
 * provider is also installed it plays instead, and its OK result grants the reward.
 */
package com.draviria.animaltown.videoad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.draviria.animaltown.ui.StartedGame;
import com.draviria.animaltown.user.User;

/** The video ad providers' clients, registered at the start by the priorities of the game's parameters (adflurry 1, adcolony 2). */
public class VideoAdManagerTest extends StartedGame {

	@Test
	public void theAvailableProviderFirstInPriorityPlaysAndAVideoWatchedRewards() {
		ShadowActivity screen = shadowOf(device.activity);
		VideoAdManager.getInstance().playVideo();
		// No app answers any provider's video intent yet, so no activity is started.
		assertNull(screen.getNextStartedActivityForResult());
		install("adcolony");
		VideoAdManager.getInstance().playVideo();
		assertEquals(ActivityVideoAdClient.ACTION_PREFIX + "adcolony", screen.getNextStartedActivityForResult().intent.getAction());
		// With both installed, priority 1 is picked over the provider that just played.
		install("adflurry");
		VideoAdManager.getInstance().playVideo();
		Intent video = screen.getNextStartedActivityForResult().intent;
		assertEquals(ActivityVideoAdClient.ACTION_PREFIX + "adflurry", video.getAction());
		// The result's amount 2 of golden_acorn becomes a count of 2 after two frames.
		screen.receiveResult(video, Activity.RESULT_OK,
				new Intent().putExtra(ActivityVideoAdClient.REWARD_ITEM, "golden_acorn").putExtra(ActivityVideoAdClient.REWARD_AMOUNT, 2));
		device.frames(2);
		assertEquals(2, User.getCollectableCount("golden_acorn"));
	}

	/** An app that plays the provider's videos is installed. */
	public static void install(String provider) {
		// Registers an activity for the provider's video intent with the package manager, so the
		// client finds an app to start.
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.example." + provider;
		app.activityInfo.name = "VideoActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(ActivityVideoAdClient.video(provider), app);
	}
}
