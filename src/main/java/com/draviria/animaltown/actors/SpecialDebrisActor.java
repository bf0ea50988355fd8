/*
 * Overrides nothing of PlaceableActorWithoutStatus: its constructor forwards all six arguments as
 * given, so only its type sets special debris apart from that base.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * Special debris, cleared like debris.
 */
public class SpecialDebrisActor extends PlaceableActorWithoutStatus {

	public SpecialDebrisActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
