package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the "quest_special_rewards" table: an item (an asset, a collectable) that finishing a
 * quest gives.
 */
@DatabaseTable(tableName = "quest_special_rewards")
public class QuestSpecialReward {

	@DatabaseField(columnName = "quest_special_reward_id", id = true)
	private int id;

	@DatabaseField(columnName = "quest_id")
	private String questId;

	/** "asset" or "collectable". */
	@DatabaseField(columnName = "item_type")
	private String itemType;

	@DatabaseField(columnName = "item_id")
	public String itemId;

	public String getQuestId() {
		return questId;
	}

	public boolean isAsset() {
		return "asset".equals(itemType);
	}
}
