package com.draviria.animaltown;

import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;

/**
 * The placing of a static location's assets, which come all at once: a thing that cannot stand on its stored tile
 * goes to a free tile at once, and its new place goes to the server once the town is built.
 */
public class UserAssetStaticRenderer {

	public static void checkAndToMisPlacedAssets(PlaceableActor actor) {
		if (actor.placeOnFreeTile())
			KiwiGame.gameStage.repositionedActors.add(actor);
		else
			AndroidCustomLogger.getInstance().handleException(new Exception("Static location asset misplaced: " + actor.userAsset.getAsset().id),
					LogEventType.INCONSISTENT_DATA_ERROR);
	}
}
