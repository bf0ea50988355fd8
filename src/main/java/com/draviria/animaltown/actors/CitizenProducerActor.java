/*
 * Keeps all of AnimationActor's behaviour as it is: it overrides no method and adds no field.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A building whose work brings the town citizens.
 */
public class CitizenProducerActor extends AnimationActor {

	public CitizenProducerActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		// Hands every argument to the superclass untouched and in the same order.
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
