package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

import java.util.List;

/**
 * Row of the "asset_state_properties" table: a named value of an asset state at a level, such as
 * its activity's time at that level.
 */
@DatabaseTable(tableName = "asset_state_properties")
public class AssetStateProperty {

	@DatabaseField(columnName = "asset_state_property_id", id = true)
	private int id;

	@DatabaseField(columnName = "asset_state_id")
	private short assetStateId;

	@DatabaseField
	private int level;

	@DatabaseField
	private String property;

	@DatabaseField
	public String value;

	public static List<AssetStateProperty> getValue(short assetStateId, int level, String property) {
		return AssetHelper.queryForEq(AssetStateProperty.class, "asset_state_id", assetStateId, "level", level, "property", property);
	}
}
