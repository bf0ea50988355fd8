package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.core.assets.AssetConfig;

/** The ways out of town: the repaired railway's train, the sleigh and the old mine (a static location). */
@RunWith(RobolectricTestRunner.class)
public class TravelTest extends TownTest {

	@Test
	public void theTrainTheSleighAndTheMineOpenTheirLocations() throws Exception {
		removeNewDebris();
		assertTrue(device.tap("railway"));
		assertTrue(device.screen().contains("MovingTrainActor [train]"));
		assertEquals("train", records("helper_add", null).get(1).getString("helper"));
		assertTrue(device.tap("train"));
		assertTrue(device.tap("SNOW"));
		assertTrue(waitFor(() -> device.activity.isFinishing(), 10));
		assertEquals("SNOW", location());

		assertTrue(device.tap("wt_sleigh"));
		assertEquals("WINTER", location());

		assertTrue(device.tap("static_location_mine"));
		assertTrue(device.screen().contains("AssetsDownloadingPopup"));
		device.back();
		Gdx.files.absolute(AssetConfig.assetStorage.getAbsoluteAssetPath("bgs/static_mine.txt")).writeString("", false);
		device.waitSeconds(0.5);
		assertTrue(device.tap("static_location_mine"));
		assertEquals("STATIC", location());
		assertEquals("mine", KiwiGame.deviceApp.getPreference().getString("static_location"));
	}

	private String location() {
		return KiwiGame.deviceApp.getPreference().getString("current_location");
	}
}
