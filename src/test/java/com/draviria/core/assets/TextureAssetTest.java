/*
 * Checks that TextureAsset.get loads a bundled PNG at its real size and pixels, while an unknown
 * path gives an asset flagged missing with a 64 by 64 placeholder size.
 */
package com.draviria.core.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.TextureData;

import stubs.device.Device;

@RunWith(RobolectricTestRunner.class)
public class TextureAssetTest {

	@Test
	public void aPngLoadsAtItsSizeAndAMissingFileShowsThePlaceholder() {
		// Building a Device starts the game's activity and its GL surface before any asset is
		// asked for.
		new Device();

		TextureAsset diamond = TextureAsset.get("placeholders/tile.png", false);
		assertFalse(diamond.isMissing());
		assertEquals(64, diamond.getWidth());
		assertEquals(32, diamond.getHeight());
		TextureData data = diamond.getTexture().getTextureData();
		// prepare must run before consumePixmap, which then returns the decoded pixels to read.
		data.prepare();
		Pixmap pixmap = data.consumePixmap();
		assertEquals(0x808c3cff, pixmap.getPixel(32, 16));
		// getPixel returns RGBA8888, so the low byte is alpha: the corner must be fully
		// transparent.
		assertEquals(0, pixmap.getPixel(0, 0) & 0xff);

		TextureAsset missing = TextureAsset.get("no/such/image.png", false);
		assertTrue(missing.isMissing());
		assertEquals(64, missing.getWidth());
		assertEquals(64, missing.getHeight());
	}
}
