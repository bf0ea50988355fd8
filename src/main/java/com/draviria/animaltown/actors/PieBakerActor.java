/*
 * Behaves exactly as an AnimationActor, whose state animation follows the user asset's current
 * state.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * The pie baker's building.
 */
public class PieBakerActor extends AnimationActor {

	public PieBakerActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		// Hands every argument on to AnimationActor unchanged.
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
