package com.draviria.core.groups;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.IntMap;
import com.draviria.core.actors.CorePlaceableActor;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.actors.ITileType;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.config.CoreConfig;

/**
 * The tiles of the iso map, made on demand by the {@link #tileCreator}, with the free tiles of each terrain type and
 * the "dirty" tiles that lie behind an actor's image. The latest group made is the map's ({@link #current}). A hit
 * finds the tile under a point of the map.
 */
public class TileGroup extends Group {

	/** Makes the game's tiles. */
	public interface TileCreator {
		CoreTileActor create(int isoX, int isoY, ITileType tileType);
	}

	public static TileGroup current;

	public TileCreator tileCreator;
	private ITileType defaultTileType;
	private final IntMap<CoreTileActor> tiles = new IntMap<CoreTileActor>();
	private final Map<ITileType, IntMap<CoreTileActor>> freeTileMaps = new HashMap<ITileType, IntMap<CoreTileActor>>();
	private final Map<CoreTileActor, List<CorePlaceableActor>> dirtyTileMap = new HashMap<CoreTileActor, List<CorePlaceableActor>>();
	private final Map<CorePlaceableActor, List<CoreTileActor>> dirtyTilePlaceableActorMap = new HashMap<CorePlaceableActor, List<CoreTileActor>>();

	public TileGroup() {
		current = this;
	}

	public CoreTileActor getTileAt(int isoX, int isoY) {
		return tiles.get(CoreConfig.getUniqueCoordinate(isoX, isoY));
	}

	public CoreTileActor getTileAt(int isoX, int isoY, boolean createNewTileIfNotExist) {
		return getTileAt(isoX, isoY, createNewTileIfNotExist, defaultTileType);
	}

	/** The tile, made with the type (or the default type) when it does not exist and may be made. */
	public CoreTileActor getTileAt(int isoX, int isoY, boolean createNewTileIfNotExist, ITileType tileType) {
		CoreTileActor tile = getTileAt(isoX, isoY);
		if (tile == null && createNewTileIfNotExist) {
			tile = tileCreator.create(isoX, isoY, tileType != null ? tileType : defaultTileType);
			tiles.put(CoreConfig.getUniqueCoordinate(isoX, isoY), tile);
			setTileFree(tile, true);
		}
		return tile;
	}

	public void removeTileAt(int isoX, int isoY) {
		CoreTileActor tile = tiles.remove(CoreConfig.getUniqueCoordinate(isoX, isoY));
		if (tile != null)
			setTileFree(tile, false);
	}

	public void setDefaultTileType(ITileType tileType) {
		defaultTileType = tileType;
	}

	public void setFreeTileMap(ITileType tileType, IntMap<CoreTileActor> freeTiles) {
		freeTileMaps.put(tileType, freeTiles);
	}

	/** Records whether a tile is free of placed actors. */
	public void setTileFree(CoreTileActor tile, boolean free) {
		IntMap<CoreTileActor> freeTiles = freeTileMaps.get(tile.getTileType());
		if (freeTiles == null)
			return;
		int key = CoreConfig.getUniqueCoordinate(tile.isoX, tile.isoY);
		if (free)
			freeTiles.put(key, tile);
		else
			freeTiles.remove(key);
	}

	public List<CoreTileActor> getFreeTileAsArrayList(ITileType tileType) {
		List<CoreTileActor> list = new ArrayList<CoreTileActor>();
		IntMap<CoreTileActor> freeTiles = freeTileMaps.get(tileType);
		if (freeTiles != null)
			for (CoreTileActor tile : freeTiles.values())
				list.add(tile);
		return list;
	}

	public int getFreeTileSize(ITileType tileType) {
		IntMap<CoreTileActor> freeTiles = freeTileMaps.get(tileType);
		return freeTiles == null ? 0 : freeTiles.size;
	}

	/** For each dirty tile, the actors whose images cover it. */
	public Map<CoreTileActor, List<CorePlaceableActor>> getDirtyTileMap() {
		return dirtyTileMap;
	}

	/** For each actor, the tiles its image covers. */
	public Map<CorePlaceableActor, List<CoreTileActor>> getDirtyTilePlaceableActorMap() {
		return dirtyTilePlaceableActorMap;
	}

	/** The tile whose diamond holds the point, in the group's coordinates. */
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		float halfWidth = TiledAsset.getTileWidth() / 2f;
		float u = (x - halfWidth) / halfWidth;
		float v = (y - halfWidth / 2) / (halfWidth / 2);
		return getTileAt(Math.round((v + u) / 2), Math.round((v - u) / 2));
	}
}
