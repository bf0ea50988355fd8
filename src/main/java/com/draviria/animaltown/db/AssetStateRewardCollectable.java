package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.core.assets.utils.StringUtils;

/**
 * Row of the "asset_state_reward_collectables" table: an item the end of a state's activity may
 * give, at a level; one of a state's rows is drawn by probability.
 */
@DatabaseTable(tableName = "asset_state_reward_collectables")
public class AssetStateRewardCollectable {

	public enum RewardType {
		COLLECTIBLE
	}

	@DatabaseField(columnName = "asset_state_reward_collectable_id", id = true)
	private int id;

	@DatabaseField(columnName = "asset_state_id")
	private short assetStateId;

	@DatabaseField
	private int level;

	@DatabaseField(columnName = "reward_type")
	private String rewardType;

	@DatabaseField(columnName = "reward_id")
	private String rewardId;

	@DatabaseField
	public int quantity;

	@DatabaseField
	private float probability;

	public Float getProbability() {
		return probability;
	}

	public RewardType getRewardType() {
		return RewardType.valueOf(StringUtils.toUpperCase(rewardType));
	}

	public IGameItem getReward() {
		return AssetHelper.getCollectableById(rewardId);
	}
}
