package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the "levels" table: a level of a resource (XP, courage), reached when the player holds
 * minQuantity of it.
 */
@DatabaseTable(tableName = "levels")
public class Level {

	@DatabaseField(columnName = "level_id", id = true)
	private int id;

	@DatabaseField(columnName = "resource_id")
	public String resourceId;

	@DatabaseField
	public int level;

	@DatabaseField(columnName = "min_quantity")
	public int minQuantity;
}
