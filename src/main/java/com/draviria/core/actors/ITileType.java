package com.draviria.core.actors;

/**
 * A terrain type of the map's tiles.
 */
public interface ITileType {

	/** Whether a tile of this type can take something that asks for the other type. */
	boolean areSimilar(ITileType other);
}
