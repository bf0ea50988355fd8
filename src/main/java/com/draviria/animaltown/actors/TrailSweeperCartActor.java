/*
 * Overrides nothing: its constructor passes all six arguments unchanged to AnimationActor, so the
 * cart differs from that base actor only by its type.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * The cart of the trail sweeper event.
 */
public class TrailSweeperCartActor extends AnimationActor {

	public TrailSweeperCartActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
