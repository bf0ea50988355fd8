package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.user.UserExpansion;

/** The land's first left column of thicket (x -2) stands in groups of thicket and land: the thicket cleared left of it waits for it. (Its own class: the
 * clears change the land's corner points, which the game keeps in static fields.) */
@RunWith(RobolectricTestRunner.class)
public class ThicketLeftColumnTest extends TownTest {

	@Test
	public void theThicketRowAboveTheClearedBottomLeftWaitsForTheColumnBesideIt() throws Exception {
		// the bottom-left corner and the thicket left of it cleared: the row of thicket above them ends at the column
		removeNewDebris();
		clear(-2, 0);
		clear(-3, 1);
		// the row's group would wall in the column's thicket at (-2,2) and (-2,3): it is not taken, nor paid for
		int silver = count(Resource.SILVER);
		device.tap(thicket(-4, 2));
		device.waitSeconds(1);
		device.tap(thicket(-4, 2));
		device.waitSeconds(35);
		assertEquals(silver, count(Resource.SILVER));
		assertNotNull(thicket(-4, 2));
		// once the column's thicket beside it is cleared, it clears: the land grows, its outline closed
		clear(-2, 2);
		clear(-4, 2);
		assertEquals(silver - 200, count(Resource.SILVER));
		UserExpansion.checkValidExpansionPoints(null, new StringBuilder());
	}

	private static BorderActor thicket(int x, int y) {
		for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList)
			if (actor instanceof BorderActor && actor.getParent() != null && actor.getBasePrimaryTile().isoX == x && actor.getBasePrimaryTile().isoY == y)
				return (BorderActor) actor;
		return null;
	}

	private void clear(int x, int y) {
		BorderActor thicket = thicket(x, y);
		device.tap(thicket);
		device.waitSeconds(1);
		device.tap(thicket);
		assertTrue(waitFor(() -> thicket.getParent() == null, 60));
		device.waitSeconds(1);
	}
}
