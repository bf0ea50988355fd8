package com.draviria.core.actors;

import java.util.Random;

import com.badlogic.gdx.math.Vector2;
import com.draviria.core.assets.ISpriteCacheAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.config.CoreConfig;
import com.draviria.core.groups.TileGroup;

/**
 * A tile of the iso map at (isoX, isoY). Iso x grows to the right and up, iso y to the left and up, so tiles with a
 * larger isoX + isoY lie further back. A tile holds at most one placed actor, which may cover several tiles from its
 * base tile on. Tiles are drawn through a sprite cache, so each keeps its own map position in {@link #x} and {@link #y}.
 */
public abstract class CoreTileActor extends BaseActor implements ISpriteCacheAsset {

	protected static Random random = new Random();

	public short isoX;
	public short isoY;
	protected float x;
	protected float y;
	public CorePlaceableActor placedActor;
	private final ITileType tileType;
	private boolean isDirty;

	public CoreTileActor(short isoX, short isoY, ITileType tileType) {
		this.isoX = isoX;
		this.isoY = isoY;
		this.tileType = tileType;
	}

	protected abstract TileGroup getParentTileGroup();

	public static CoreTileActor getTileActorAt(int isoX, int isoY) {
		return TileGroup.current.getTileAt(isoX, isoY);
	}

	/** Takes the tile off the map. */
	public static void removeTileActorAt(int isoX, int isoY) {
		TileGroup.current.removeTileAt(isoX, isoY);
	}

	/** The map position of a tile's image: its lower left corner. */
	public static Vector2 getMapCoordsFromIsoCoords(int isoX, int isoY, Vector2 vectorRef) {
		int halfWidth = TiledAsset.getTileWidth() / 2;
		return vectorRef.set((isoX - isoY) * halfWidth, (isoX + isoY) * halfWidth / 2f);
	}

	/**
	 * The tile nearest to the start tile, ring by ring from the given distance on, where an area of sizeX by sizeY
	 * of the type is free; the start tile when there is none within the map.
	 */
	public static CoreTileActor findClosestFreeTileWithDimension(CoreTileActor start, int distance, int sizeX, int sizeY, ITileType tileType) {
		int maxDistance = Math.max(CoreConfig.mapEndX - CoreConfig.mapStartX, CoreConfig.mapEndY - CoreConfig.mapStartY);
		for (int d = distance; d <= maxDistance; d++)
			for (int i = -d; i <= d; i++)
				for (int j = -d; j <= d; j++) {
					if (Math.max(Math.abs(i), Math.abs(j)) != d)
						continue;
					CoreTileActor tile = getTileActorAt(start.isoX + i, start.isoY + j);
					if (tile != null && tile.isAvailable(sizeX, sizeY, tileType))
						return tile;
				}
		return start;
	}

	@Override
	public float getX() {
		return x;
	}

	@Override
	public float getY() {
		return y;
	}

	public ITileType getTileType() {
		return tileType;
	}

	/** Draw order of the tile: the larger, the further back. */
	public int getZOrder() {
		return isoX + isoY;
	}

	public CorePlaceableActor getPlaceableActor() {
		return placedActor;
	}

	public CoreTileActor getNextTileActorOnXAxis() {
		return getNextTileActorOnXAxis(1);
	}

	public CoreTileActor getNextTileActorOnYAxis() {
		return getNextTileActorOnYAxis(1);
	}

	/** The tile that many steps further along the x axis. */
	public CoreTileActor getNextTileActorOnXAxis(int distance) {
		return getTileActorAt(isoX + distance, isoY);
	}

	public CoreTileActor getNextTileActorOnYAxis(int distance) {
		return getTileActorAt(isoX, isoY + distance);
	}

	/** The tile that many steps back along the x axis. */
	public CoreTileActor getPrevTileActorOnXAxis(int distance) {
		return getTileActorAt(isoX - distance, isoY);
	}

	public CoreTileActor getPrevTileActorOnYAxis(int distance) {
		return getTileActorAt(isoX, isoY - distance);
	}

	/** Marks the tile as lying behind an actor that covers it with its image. */
	public void setTileDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public boolean isDirty() {
		return isDirty;
	}

	public boolean isWalkable() {
		return placedActor == null || placedActor.isWalkable();
	}

	public boolean isWalkable(ITileType tileType) {
		return this.tileType.areSimilar(tileType) && isWalkable();
	}

	public boolean isWalkable(CorePlaceableActor actor) {
		return isWalkable();
	}

	/** Whether this tile and the one given hold actors of the same kind. */
	public boolean hasSameCategoryPlaced(CoreTileActor other) {
		return placedActor != null && other != null && other.placedActor != null && placedActor.getName().equals(other.placedActor.getName());
	}

	/** Whether this tile can be the base of something of the type, apart from the tiles being free. */
	public boolean checkPreConditionforAvailability(int sizeX, int sizeY, ITileType tileType) {
		return this.tileType.areSimilar(tileType);
	}

	public boolean isAvailable(int sizeX, int sizeY) {
		return isAvailable(null, sizeX, sizeY, null);
	}

	public boolean isAvailable(int sizeX, int sizeY, ITileType tileType) {
		return isAvailable(null, sizeX, sizeY, tileType);
	}

	public boolean isAvailable(CorePlaceableActor actor) {
		return isAvailable(actor, actor.getTilesX(), actor.getTilesY(), actor.getTileType());
	}

	/**
	 * Whether the sizeX by sizeY tiles from this one on all exist and are free (or hold the actor itself), and this
	 * tile suits the type when one is given.
	 */
	public boolean isAvailable(CorePlaceableActor actor, int sizeX, int sizeY, ITileType tileType) {
		if (tileType != null && !checkPreConditionforAvailability(sizeX, sizeY, tileType))
			return false;
		for (int i = 0; i < sizeX; i++)
			for (int j = 0; j < sizeY; j++) {
				CoreTileActor tile = getTileActorAt(isoX + i, isoY + j);
				if (tile == null || (tile.placedActor != null && tile.placedActor != actor))
					return false;
			}
		return true;
	}

	/** Places the actor with this tile as its base; the caller has made sure that it may stand here. */
	public boolean place(CorePlaceableActor actor) {
		actor.beforePlace();
		move(actor);
		return true;
	}

	/** Moves the actor onto this tile as its base, leaving the tiles it held before. */
	public void move(CorePlaceableActor actor) {
		actor.clearBaseTiles();
		for (int i = 0; i < actor.getTilesX(); i++)
			for (int j = 0; j < actor.getTilesY(); j++) {
				CoreTileActor tile = getTileActorAt(isoX + i, isoY + j);
				if (tile != null) {
					tile.placedActor = actor;
					tile.getParentTileGroup().setTileFree(tile, false);
					actor.getAllBaseTiles().add(tile);
				}
			}
		actor.setBasePrimaryTile(this);
	}

	/** Frees the tile of its actor. */
	void release() {
		placedActor = null;
		getParentTileGroup().setTileFree(this, true);
	}
}
