package com.draviria.animaltown.crafting;

import com.draviria.animaltown.actors.AnimationActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A building that crafts items; its assets' categories start with {@link #craftActorCategoryPrefix}.
 */
public class CraftActor extends AnimationActor {

	public static final String craftActorCategoryPrefix = "craft";
	/** The id of the item being crafted, or null. */
	public String craftItem;

	public CraftActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	public void setCraftitem(String craftItem) {
		this.craftItem = craftItem;
	}
}
