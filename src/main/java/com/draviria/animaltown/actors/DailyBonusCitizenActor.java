package com.draviria.animaltown.actors;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.ui.popups.DailyBonusPopUp;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The daily bonus wheel standing in the town: a tap opens its popup (not while the town is edited).
 */
public class DailyBonusCitizenActor extends AnimationActor {

	public DailyBonusCitizenActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	@Override
	public void tap(float x, float y, int count) {
		if (!KiwiGame.gameStage.editMode)
			PopupGroup.getInstance().addPopUp(new DailyBonusPopUp(this));
	}
}
