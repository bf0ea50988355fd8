/*
 * Overrides no method of AnimationActor and, unlike DailyBonusCitizenActor, defines no tap
 * handling of its own.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A slot machine of the town.
 */
public class MinigameActor extends AnimationActor {

	public MinigameActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		// Hands on the arguments as given.
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
