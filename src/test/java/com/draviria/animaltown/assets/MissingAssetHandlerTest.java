/*
 * Asks for a texture that is not on the device and checks three things in turn. The asset is
 * flagged missing but still yields a texture region. A cdn_assets event reports the file as
 * requested. The resolver's status for the file ends at NOT_ON_CDN.
 */
package com.draviria.animaltown.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.core.assets.GameAssetManager;
import com.draviria.core.assets.TextureAsset;

/** An image of the game that is not on the device: its placeholder shows, the CDN is asked for it and told of. */
@RunWith(RobolectricTestRunner.class)
public class MissingAssetHandlerTest extends TownTest {

	@Test
	public void aMissingFileShowsItsPlaceholderAndIsAskedOfTheCdn() throws Exception {
		TextureAsset asset = TextureAsset.get("trees/lost_tree.png", false);
		assertTrue(asset.isMissing());
		// The region is the placeholder shown while the file is absent.
		assertNotNull(asset.getTextureRegion());
		boolean reported = false;
		// The event records are read up to 50 times, and the loop stops as soon as a matching
		// requested event is found.
		for (int wait = 0; wait < 50 && !reported; wait++)
			for (JSONObject event : records("events", "cdn_assets"))
				reported |= event.getString("filename").equals("trees/lost_tree.png") && event.getString("action").equals("requested");
		assertTrue(reported);
		// The status is polled every 50 ms, up to 100 times (about 5 seconds), before the final
		// check.
		for (int wait = 0; wait < 100 && GameAssetManager.GameFileHandleResolver.getFileStatus("trees/lost_tree.png") != GameAssetManager.FileStatus.NOT_ON_CDN; wait++)
			Thread.sleep(50);
		assertEquals(GameAssetManager.FileStatus.NOT_ON_CDN, GameAssetManager.GameFileHandleResolver.getFileStatus("trees/lost_tree.png"));
	}
}
