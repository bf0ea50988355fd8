package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Row of the "asset_state_collectables" table: how many of a collectable starting the activity
 * of a state takes, at a level.
 */
@DatabaseTable(tableName = "asset_state_collectables")
public class AssetStateCollectable {

	@DatabaseField(columnName = "asset_state_collectable_id", id = true)
	private int id;

	@DatabaseField(columnName = "asset_state_id")
	private short assetStateId;

	@DatabaseField
	private int level;

	@DatabaseField(columnName = "collectable_id", foreign = true)
	private Collectable collectable;

	@DatabaseField
	public int quantity;

	public String getCollectableId() {
		return collectable.id;
	}

	public Collectable getCollectable() {
		return AssetHelper.getCollectableById(collectable.id);
	}
}
