/*
 * Adds no field or override to AnimationActor, so its placement and drawing all come from there.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A raid building of the town.
 */
public class RaidActor extends AnimationActor {

	public RaidActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		// Forwards the arguments to the superclass in their order.
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
