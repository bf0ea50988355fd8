package com.draviria.animaltown.ui;

import com.draviria.animaltown.db.FeatureReward;

/**
 * The popup that holds a {@link SpinTheWheelWidget}: it gives the player the reward of a collected slot (a resource or a
 * collectable), tells the game server and logs the spin.
 */
public interface ISpinTheWheel {

	void logBiEventsAndUpdateUserResources(FeatureReward featureReward);

	void logBiEventsAndUpdateUserCollectables(FeatureReward featureReward);
}
