package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A citizen producer that needs the help of neighbours, as a SocialActor does.
 */
public class SocialAnimationActor extends CitizenProducerActor {

	public SocialAnimationActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	@Override
	public void showCompleteAssetPopup() {
		if (!SocialActor.showSocialCompleteAssetPopup(this))
			super.showCompleteAssetPopup();
	}
}
