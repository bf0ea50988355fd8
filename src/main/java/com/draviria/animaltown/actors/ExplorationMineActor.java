/*
 * Draggable exploration mine actor with no behaviour of its own, passing every constructor
 * argument to DraggableActor.
 */
package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

public class ExplorationMineActor extends DraggableActor {

	
	public ExplorationMineActor(String assetName, TiledAsset tiledAsset, TiledAsset shadow, UserAsset userAsset, TileActor baseTileActor, boolean flipped) {
		super(assetName, tiledAsset, shadow, userAsset, baseTileActor, flipped);
	}
}
