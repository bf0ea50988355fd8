package com.draviria.animaltown.actors;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.minigame.MiniGameManager;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A treasure chest found in the town.
 */
public class TreasureChestActor extends AnimationActor {

	public TreasureChestActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	/** A tap opens the chest as an explored one opens (ExplorationActor): a mini game, then its rewards, and it goes. */
	@Override
	public void tap(float x, float y, int count) {
		if (getParent() == null || userAsset == null || KiwiGame.gameStage.editMode || KiwiGame.isNeighborVillage) {
			super.tap(x, y, count);
			return;
		}
		MiniGameManager.showRandomMiniGame(userAsset.getAsset().id);
		afterStateTransition(userAsset.getState(), null, null, getLevel());
	}
}
