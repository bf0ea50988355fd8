package com.draviria.animaltown.actors;

import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.ui.popups.SocialCompleteAssetPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * A building that needs the help of neighbours: while its state needs neighbours' helpers (a collectable that
 * neighbours bring), going on with it shows the helpers it has and lets the player ask neighbours for more, or finish
 * with gold (SocialCompleteAssetPopUp).
 */
public class SocialActor extends AnimationActor {

	public SocialActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	@Override
	public void showCompleteAssetPopup() {
		if (!showSocialCompleteAssetPopup(this))
			super.showCompleteAssetPopup();
	}

	/** Shows SocialCompleteAssetPopUp when the actor's state needs neighbours' helpers; returns whether it does. */
	static boolean showSocialCompleteAssetPopup(PlaceableActor actor) {
		for (AssetStateCollectable cost : actor.getCollectableCost(actor.userAsset.getState())) {
			if (cost.getCollectable().isSocialNbrHelperCollectable()) {
				PopupGroup.getInstance().addPopUp(new SocialCompleteAssetPopUp(actor, true, User.getCollectableCount(cost.getCollectableId()), cost.quantity));
				return true;
			}
		}
		return false;
	}
}
