package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Row of the "asset_state_rewards" table: how much of a resource the end of a state's activity
 * gives, at a level; its probability weighs it where one reward is drawn.
 */
@DatabaseTable(tableName = "asset_state_rewards")
public class AssetStateReward {

	@DatabaseField(columnName = "asset_state_reward_id", id = true)
	private int id;

	@DatabaseField(columnName = "asset_state_id")
	private short assetStateId;

	@DatabaseField
	private int level;

	@DatabaseField(columnName = "resource_id")
	private String resourceId;

	@DatabaseField
	public int quantity;

	@DatabaseField
	public float probability;

	public String getResourceId() {
		return resourceId;
	}

	public DbResource getDbResource() {
		return AssetHelper.getDbResource(resourceId);
	}
}
