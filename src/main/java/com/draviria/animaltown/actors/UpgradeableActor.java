package com.draviria.animaltown.actors;

import com.draviria.animaltown.db.AssetState;

/**
 * An actor whose activities take another time at each level of the asset.
 */
public interface UpgradeableActor {

	/** The time in seconds that the state's activity took at the level before the current one. */
	int getPreviousLevelActivityDuration(AssetState previousState);
}
