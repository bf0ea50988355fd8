package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A building that generates a resource; its assets' ids start with {@link #RESOURCE_GENERATOR_ASSET_PREFIX}.
 */
public class ResourceGeneratorActor extends AnimationActor {

	public static final String RESOURCE_GENERATOR_ASSET_PREFIX = "wt_resource_generator";

	public ResourceGeneratorActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
