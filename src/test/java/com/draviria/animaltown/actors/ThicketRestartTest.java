package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.assets.ISpriteCacheAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.ui.basic.SpriteCacheManager;
import com.draviria.core.ui.basic.SpriteCacheManager.SpriteCacheType;

import stubs.device.Device;

/** A start after each clear of thicket builds the land as the clears left it (the server keeps the land's corner points): the bottom-left corner, the row left
 * of it (whose new left side is the mountains), the left column above and the top-left corner; a group of the left column alone. */
@RunWith(RobolectricTestRunner.class)
public class ThicketRestartTest extends TownTest {

	/** Closes the game, so that the class's next test loads a clean town. */
	@After
	public void closeGame() {
		device.close();
		device.frame();
	}

	@Test
	public void theBottomLeftCornerTheRowLeftOfItTheColumnAboveAndTheTopLeftCorner() throws Exception {
		clearAndRestart(-2, 0);
		clearAndRestart(-3, 1);
		clearAndRestart(-2, 4);
		clearAndRestart(-2, 10);
		// the starts took nothing away and moved nothing
		assertTrue(records("harvest_and_remove", null).isEmpty());
		assertTrue(records("drag", null).isEmpty());
	}

	@Test
	public void aGroupOfTheLeftColumnWhoseNewSideStepsOverTheBottomRow() {
		clearAndRestart(-2, 2);
	}

	private void clearAndRestart(int x, int y) {
		BorderActor thicket = null;
		for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList)
			if (actor instanceof BorderActor && actor.getParent() != null && actor.getBasePrimaryTile().isoX == x && actor.getBasePrimaryTile().isoY == y)
				thicket = (BorderActor) actor;
		// the taps go to the piece of the group itself: a tap on the screen takes the piece drawn in front of it
		int silver = count(Resource.SILVER);
		thicket.tap(0, 0, 1);
		device.waitSeconds(1);
		thicket.tap(0, 0, 1);
		assertEquals(silver - 100, count(Resource.SILVER));
		BorderActor cleared = thicket;
		assertTrue(waitFor(() -> cleared.getParent() == null, 60));
		device.waitSeconds(1);
		Set<String> tiles = tiles(), ground = ground();

		device.close();
		device.frame();
		device = new Device();
		assertTrue(waitFor(() -> KiwiGame.gameStage.gameAssetLoadingComplete, 10));
		assertEquals(tiles, tiles());
		assertTrue(ground().containsAll(ground));
	}

	/** The town from the river's cliff up, between the clouds at its ends: each tile's thicket (#), fog (f), cloud (c) or land or cliff (.). */
	private static Set<String> tiles() {
		Set<String> tiles = new TreeSet<String>();
		for (int y = -1; y <= 14; y++)
			for (int x = -8; x <= 10; x++) {
				TileActor tile = TileActor.getTileActorAt(x, y);
				if (tile != null)
					tiles.add(x + "," + y + (tile.placedActor instanceof BorderActor ? "#" : tile.placedActor instanceof SecondBorderActor ? "f"
							: tile.placedActor instanceof FinalBorderActor ? "c" : "."));
			}
		return tiles;
	}

	/** The tiles under the ground's base tiles, which the town draws from a sprite cache. */
	private static Set<String> ground() {
		Set<String> ground = new TreeSet<String>();
		for (ISpriteCacheAsset baseTile : SpriteCacheManager.getAssets(SpriteCacheType.BASETILES)) {
			Actor tile = KiwiGame.gameStage.baseTileGroup.hit(baseTile.getX() + baseTile.getWidth() / 2, baseTile.getY() + TiledAsset.getTileWidth() / 4f, false);
			if (tile != null)
				ground.add(((CoreTileActor) tile).isoX + "," + ((CoreTileActor) tile).isoY);
		}
		return ground;
	}
}
