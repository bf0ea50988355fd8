package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.math.Vector2;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.user.UserExpansion;

/** Clearing a group of thicket (100 silver, 30 s), at the bottom-left corner: the land grows, a new ring of thicket stands outside the old one, an epic debris is found; the land's
 * corner points make a closed outline; a clearing still opens its speed-up after a tap on the group below it. */
@RunWith(RobolectricTestRunner.class)
public class ThicketExpansionTest extends TownTest {

	/** Closes the game, so that the class's next test loads a clean town. */
	@After
	public void closeGame() {
		device.close();
		device.frame();
	}

	@Test
	public void theSecondTapClearsTheThicketAndTheLandGrows() throws Exception {
		// the thicket at the land's bottom-left corner, over the river's cliff
		removeNewDebris();
		for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList)
			if (actor instanceof BorderActor && actor.getBasePrimaryTile().isoX == -2 && actor.getBasePrimaryTile().isoY == 0)
				device.tap(actor);
		device.waitSeconds(1);
		BorderActor thicket = BorderActor.selectedForExpansion;
		assertNotNull(thicket);
		assertEquals(500, count(Resource.SILVER));
		device.tap(thicket);
		assertEquals(400, count(Resource.SILVER));
		assertTrue(waitFor(() -> thicket.getParent() == null, 120));

		device.waitSeconds(1);
		List<JSONObject> expansions = records("expansion", null);
		JSONObject expansion = expansions.get(expansions.size() - 1);
		assertEquals(Long.toString(thicket.userAsset.id), expansion.getString("border_asset_id"));
		assertTrue(expansion.getString("expansion_before").contains("-2_10"));
		assertTrue(expansion.getString("expansion_added").length() > 0);
		boolean outside = false;
		for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList)
			outside |= actor instanceof BorderActor && actor.getParent() != null
					&& (actor.getBasePrimaryTile().isoX < -2 || actor.getBasePrimaryTile().isoY > 10 || actor.getBasePrimaryTile().isoX > 10);
		assertTrue(outside);
		assertTrue(records("add", null).stream().anyMatch(add -> add.optString("source").equals("expansion")));

		// the land's new bottom-left corner stands on the cliff, below the cleared thicket and left of it
		assertTrue(UserExpansion.userExpansionXPositionMap.get((short) -3).contains(new UserExpansion((short) -3, (short) -1)));

		// the rule of the land's corner points: they close its outline, which a stray point breaks
		UserExpansion.checkValidExpansionPoints(thicket, new StringBuilder());
		UserExpansion stray = new UserExpansion((short) 30, (short) 30);
		UserExpansion.userExpansionXPositionMap.computeIfAbsent((short) 30, x -> new ArrayList<UserExpansion>()).add(stray);
		UserExpansion.userExpansionYPositionMap.computeIfAbsent((short) 30, y -> new ArrayList<UserExpansion>()).add(stray);
		try {
			UserExpansion.checkValidExpansionPoints(null, new StringBuilder());
			fail();
		} catch (RuntimeException e) {
		}
	}

	@Test
	public void theClearingTopLeftCornerStillOpensItsSpeedUpAfterATapOnTheThicketBelowIt() throws Exception {
		// the top-left corner's thicket, (-2,10) and (-1,10), is being cleared
		removeNewDebris();
		device.tap(thicket(-1, 10));
		device.waitSeconds(1);
		BorderActor clearing = BorderActor.selectedForExpansion;
		assertEquals(10, clearing.getBasePrimaryTile().isoY);
		device.tap(thicket(-1, 10));
		assertTrue(waitFor(() -> clearing.isTransitioning, 60));
		// a tap on the thicket below it, whose group looks at the corner's thicket above it (the screen's tap takes (-2,8), drawn in front of (-2,9)), then one on the land
		device.tap(thicket(-2, 9));
		device.waitSeconds(1);
		assertEquals(thicket(-2, 8), BorderActor.selectedForExpansion);
		TileActor land = TileActor.getTileActorAt(1, 6);
		Vector2 point = KiwiGame.gameStage.stageToScreenCoordinates(new Vector2(land.getX() + land.getWidth() / 2, land.getY() + land.getHeight() / 2));
		device.touch(point.x, point.y);
		device.waitSeconds(1);
		assertEquals(null, BorderActor.selectedForExpansion);
		assertFalse(device.screen().contains("SpeedUpPopup"));
		// a tap on the corner's thicket still opens its clearing's speed-up
		device.tap(thicket(-1, 10));
		assertTrue(waitFor(() -> device.screen().contains("Clearing Thicket"), 5));
		device.back();
	}

	private static BorderActor thicket(int x, int y) {
		for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList)
			if (actor instanceof BorderActor && actor.getParent() != null && actor.getBasePrimaryTile().isoX == x && actor.getBasePrimaryTile().isoY == y)
				return (BorderActor) actor;
		return null;
	}
}
