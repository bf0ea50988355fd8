/*
 * Adds nothing of its own: the constructor passes every argument unchanged to AnimationActor, so a
 * ruin behaves exactly as that base actor does.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A ruin of the town.
 */
public class RuinAnimationActor extends AnimationActor {

	public RuinAnimationActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
