package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the "asset_sub_categories" table: a group of assets within a category.
 */
@DatabaseTable(tableName = "asset_sub_categories")
public class AssetSubCategory {

	@DatabaseField(columnName = "asset_sub_category_id", id = true)
	public String id;
}
