/*
 * Writes a local store before the town starts, so that the start loads it instead of a new town.
 * The store holds a new user, an expansion whose corner points leave the top-left corner cleared,
 * and one added asset at (1,8). The test then checks that row 9 from x -1 to 3 is land and that
 * the mine's base tile is at (1,8).
 */
package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.draviria.animaltown.TownTest;

/** A start after the land's top-left corner was cleared (the server keeps its corner points): the land under the new corner stands as land, the Old Mine where it was. */
@RunWith(RobolectricTestRunner.class)
public class CornerClearRestartTest extends TownTest {

	@Override
	@Before
	public void startTown() throws Exception {
		// The file has to exist before super.startTown runs, because that start is what reads the
		// store.
		Files.writeString(new File(folder.getRoot(), "store.json").toPath(), "{\"1\":[{\"id\":1,\"action\":\"new_user\",\"time\":0,\"fields\":{}},"
				+ "{\"id\":2,\"action\":\"expansion\",\"time\":0,\"fields\":{\"expansion_added\":\"-2_0:-2_9:-3_9:-3_12:0_12:0_10:10_10:10_0\"}},"
				+ "{\"id\":3,\"action\":\"add\",\"time\":0,\"fields\":{\"id\":\"3000008\",\"asId\":\"26\",\"x\":\"1\",\"y\":\"8\",\"sst\":\"0\",\"ast\":\"0\",\"lvl\":\"1\"}}]}");
		// Sets the user id to "1", the key the store's records sit under, so that the start reads
		// them as this player's.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit().putString("kiwi_user_id_007", "1").commit();
		super.startTown();
	}

	@Test
	public void theRowUnderTheClearedCornerIsLand() throws Exception {
		for (int x = -1; x <= 3; x++) {
			TileActor tile = TileActor.getTileActorAt(x, 9);
			assertNotNull(tile);
			// A fog border on any of these tiles would mean the row was built as the land's edge
			// instead of as land.
			assertFalse(tile.placedActor instanceof SecondBorderActor);
		}
		PlaceableActor mine = actor("static_location_mine");
		assertEquals(1, mine.getBasePrimaryTile().isoX);
		assertEquals(8, mine.getBasePrimaryTile().isoY);
	}
}
