/*
 * Builds a SaleTown in a temporary folder with 300 as its second argument and closes its popups.
 * It then renders two frames and checks that the screen dump lists the video ad actor, and finally
 * stops the town.
 */
package com.draviria.animaltown.actors;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.sale.SaleTown;

/** The video ad building (video_ad_actor_asset_id), which VideoAdManager places in the town from level 6. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdActorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void atLevelSixTheVideoAdBuildingStandsInTheTown() throws Exception {
		SaleTown town = new SaleTown(folder.getRoot(), 300);
		town.closePopups();
		town.device.frames(2);
		assertTrue(town.device.screen().contains("VideoAdActor <wt_video_ad last>"));
		town.stop();
	}
}
