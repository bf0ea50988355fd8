package com.draviria.animaltown.minigame.CrystalBall;

import com.draviria.animaltown.actors.AnimationActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * The crystal ball's teller standing in the town, who brings the crystal ball mini game.
 */
public class CrystalBallCitizenActor extends AnimationActor {

	public CrystalBallCitizenActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
