package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

import java.util.List;

/**
 * Row of the "asset_properties" table: a named value of an asset at a level, such as the gold
 * and time of its look's upgrade.
 */
@DatabaseTable(tableName = "asset_properties")
public class AssetProperty {

	public static final String UI_UPGRADE_COST = "ui_upgrade_cost";
	public static final String UI_UPGRADE_TIME = "ui_upgrade_time";
	/** The asset's weight when debris or epic debris is drawn at random. */
	public static final String GENERATION_PROBABILITY = "generation_probability";

	@DatabaseField(columnName = "asset_property_id", id = true)
	private int id;

	@DatabaseField(columnName = "asset_id")
	private String assetId;

	@DatabaseField
	public int level;

	@DatabaseField
	private String property;

	@DatabaseField
	public String value;

	public static List<AssetProperty> getValue(String assetId, int level, String property) {
		return AssetHelper.queryForEq(AssetProperty.class, "asset_id", assetId, "level", level, "property", property);
	}

	public static List<AssetProperty> getValues(String assetId) {
		return AssetHelper.queryForEq(AssetProperty.class, "asset_id", assetId);
	}
}
