package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A silver seed of the silver seed sale; its assets' ids start with {@link #SILVER_SEED_ASSET_PREFIX}. The sale keeps
 * the player's sword payouts from silver seeds in the preferences named here.
 */
public class SilverSeedActor extends AnimationActor {

	public static final String SILVER_SEED_ASSET_PREFIX = "wt_silver_seed";
	public static final String CURRENT_MAX_AXE_PAYOUT_COUNT = "silver_seed_max_axe_payout_count";
	public static final String CURRENT_MISSED_AXE_REWARD_COUNT = "silver_seed_missed_axe_reward_count";

	public SilverSeedActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}
}
