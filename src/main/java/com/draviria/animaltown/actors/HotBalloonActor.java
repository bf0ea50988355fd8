/*
 * Adds nothing to AnimationActor, so everything it shows comes from its asset's image and sprite
 * animations.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A hot air balloon of the town.
 */
public class HotBalloonActor extends AnimationActor {

	public HotBalloonActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		// Passes all six arguments straight on to AnimationActor.
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
