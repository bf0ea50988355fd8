package com.draviria.animaltown.actors;

import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * The building where the player watches video ads for rewards; its assets' ids start with
 * {@link #VIDEO_AD_ASSET_PREFIX}, and the one placed is the game parameter's.
 */
public class VideoAdActor extends AnimationActor {

	public static final String VIDEO_AD_ASSET_PREFIX = "wt_video_ad";
	private static VideoAdActor videoAdActor;

	public VideoAdActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	/** Puts the building in the town, unless it stands there already. */
	public static void place() {
		if (videoAdActor == null || videoAdActor.getParent() == null)
			videoAdActor = placeAsset(AssetHelper.getAsset(GameParameter.videoAdActorAssetId), Asset.ActorClass.VIDEOADACTOR);
	}
}
