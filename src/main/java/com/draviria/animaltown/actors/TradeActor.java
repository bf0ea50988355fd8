package com.draviria.animaltown.actors;

import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;

/**
 * A trade building: its ship sails the journeys of its contracts. The ship and its journeys come with the trade
 * feature, which makes the trade buildings.
 */
public abstract class TradeActor extends CitizenProducerActor {

	public TradeActor(String name, TiledAsset asset, TiledAsset loadingAsset, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
		super(name, asset, loadingAsset, userAsset, tileActor, isFlipped);
	}

	/** Puts the ship where the contract under way has it (home, at sea or at its destination), making it if need be. */
	public abstract void checkAndProduceShip();
}
