package com.draviria.animaltown.actors;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Puts the gaming boat in the town while its event is on, and takes it away when the event ends.
 */
public class GamingBoatCitizenProducerActor {

	private static GamingBoatCitizenActor boatActor;

	/** Puts the boat in the town, unless it is there already. */
	public static void place() {
		Asset asset = AssetHelper.getAsset(Config.GAMING_BOAT_ASSET_ID);
		if (asset != null && (boatActor == null || boatActor.getParent() == null))
			boatActor = AnimationActor.placeAsset(asset, Asset.ActorClass.GAMINGBOATCITIZENACTOR);
	}

	public static void removeBoatActor() {
		if (boatActor != null)
			KiwiGame.gameStage.removeActor(boatActor);
		boatActor = null;
	}
}
