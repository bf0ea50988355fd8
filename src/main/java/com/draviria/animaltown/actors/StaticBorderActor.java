package com.draviria.animaltown.actors;

import java.util.List;

import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * The mountains at the town's fixed edge: a border that cannot be cleared. Its assets' states are
 * {@link #staticBorderAssetStates}.
 */
public class StaticBorderActor extends BorderActor {

	public static List<AssetState> staticBorderAssetStates;

	public StaticBorderActor(String name, TiledAsset asset, TiledAsset destructAsset, UserAsset userAsset, TileActor tileActor, boolean flipped) {
		super(name, asset, destructAsset, userAsset, tileActor, flipped);
	}

	@Override
	public boolean isExpandable() {
		return false;
	}
}
