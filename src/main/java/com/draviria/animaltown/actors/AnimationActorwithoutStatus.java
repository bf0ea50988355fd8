package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * An animation actor whose subclass decides when its activity status shows, e.g. only once the player picks it.
 */
public class AnimationActorwithoutStatus extends AnimationActor {

	public AnimationActorwithoutStatus(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
