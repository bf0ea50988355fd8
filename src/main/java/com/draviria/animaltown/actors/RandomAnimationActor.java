/*
 * Plays its asset's animations exactly as AnimationActor does, since the class adds no behaviour
 * of its own.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A ripple on the water, playing its animation.
 */
public class RandomAnimationActor extends AnimationActor {

	public RandomAnimationActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		// Passes each argument through unchanged.
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
