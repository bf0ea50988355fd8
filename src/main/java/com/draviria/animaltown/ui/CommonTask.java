package com.draviria.animaltown.ui;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.user.UserAsset;

/**
 * Steps the game takes for the player on the way to a task.
 */
public class CommonTask {

	private static final float PAN_DURATION = 0.5f;

	/**
	 * Pans the town to the first asset of the player's that is the item (an asset, by id, as a quest task's) or whose
	 * present state rewards it (a resource, by name), so the player sees where to get it; the town stays put when none does. The popup asked from is named for the log.
	 */
	public static void searchAndPanToCollectableSourceAsset(String popupName, String itemId) {
		for (UserAsset userAsset : UserAssetRenderer.userAssetIdMap.values()) {
			if (userAsset.associatedActor != null && (userAsset.getAsset().id.equals(itemId) || rewards(userAsset.getState(), userAsset.getLevel(), itemId))) {
				KiwiGame.gameStage.panToActor(userAsset.associatedActor, PAN_DURATION);
				return;
			}
		}
		KiwiGame.deviceApp.leaveBreadCrumbs(popupName + ": no asset gives " + itemId);
	}

	private static boolean rewards(AssetState state, int level, String itemId) {
		for (AssetStateReward reward : state.getAllRewards(level)) {
			if (reward.getDbResource().getName().equals(itemId))
				return true;
		}
		return false;
	}
}
