package com.draviria.animaltown;

import com.draviria.animaltown.actors.TileActor;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.actors.ITileType;
import com.draviria.core.groups.TileGroup;

/**
 * Makes the town's tiles for its {@link TileGroup}: a {@link TileActor} of the terrain asked for.
 */
public class GameTileCreator implements TileGroup.TileCreator {

	@Override
	public CoreTileActor create(int isoX, int isoY, ITileType tileType) {
		return new TileActor(isoX, isoY, tileType);
	}
}
