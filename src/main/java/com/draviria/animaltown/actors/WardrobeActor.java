/*
 * Overrides nothing of AnimationActor: the constructor passes all six arguments as given, so the
 * wardrobe differs from that base actor only by its type.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * The wardrobe, where the town's looks are changed.
 */
public class WardrobeActor extends AnimationActor {

	public WardrobeActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
