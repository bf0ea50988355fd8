package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.draviria.animaltown.user.UserAsset;

/**
 * Row of the "asset_state_boosts" table: a boost that a cloud asset gives the whole village while
 * it is in a state, at a level: a percentage more of a resource's rewards, or off an activity's
 * time. The kind column tells them apart (see AssetState.BoostResouceReward and BoostActivityTime).
 */
public abstract class Boost {

	@DatabaseField(columnName = "asset_state_boost_id", id = true)
	private int id;

	@DatabaseField(columnName = "asset_state_id")
	private short assetStateId;

	@DatabaseField
	private int level;

	@DatabaseField
	private String kind;

	/** The resource or activity boosted. */
	@DatabaseField(columnName = "boosted_id")
	protected String boostedId;

	/** In percent. */
	@DatabaseField
	private int amount;

	/** The boosted DbResource.Resource or Activity. */
	public abstract Object getBoostType();

	public UserAsset.BoostData getBoost() {
		return new UserAsset.BoostData(amount);
	}
}
