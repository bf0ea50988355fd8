/*
 * Its constructor hands all six arguments unchanged to PlaceableActorWithoutStatus, so a thicket
 * behaves exactly as that base class does and only its type differs.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A thicket standing inside the town.
 */
public class Thicket extends PlaceableActorWithoutStatus {

	public Thicket(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
