package com.draviria.animaltown.ui.popups;

/**
 * The popup of the silver seed sale (SaleSystem.FeatureClass.silver_seed), and the names of the preferences that
 * keep the sale's state for the player.
 */
public class SilverSeedSalePopup {

	/** "true" while the player's silver seed sale is on. */
	public static final String SILVER_SEED_FEATURE_ACTIVE_STATUS = "silver_seed_feature_active_status";
	/** The player's level when the silver seed event began. */
	public static final String SILVER_SEED_EVENT_USER_INITIAL_LEVEL = "silver_seed_event_user_initial_level";
}
