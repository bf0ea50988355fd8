package com.draviria.animaltown.actors;

import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * The spin-the-wheel standing in the town; its assets' ids start with {@link #SW_ASSET_PREFIX}.
 */
public class SpinTheWheelActor extends AnimationActor {

	public static final String SW_ASSET_PREFIX = "wt_spin_wheel";
	private static SpinTheWheelActor wheel;

	public SpinTheWheelActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	/** Puts the wheel in the town, unless it stands there already. */
	public static void place() {
		Asset asset = AssetHelper.getAsset(SW_ASSET_PREFIX);
		if (asset != null && (wheel == null || wheel.getParent() == null))
			wheel = placeAsset(asset, Asset.ActorClass.SPINTHEWHEELACTOR);
	}
}
