package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.core.assets.utils.StringUtils;

/**
 * Row of the "activities" table: what a helper (or, for an auto activity, time alone) does to an
 * asset in a state, such as building, harvesting or chopping.
 */
@DatabaseTable(tableName = "activities")
public class Activity extends BaseDaoEnabled<Activity, String> {

	public static final String UPGRADE = "upgrade";
	public static final String UIUPGRADE = "uiupgrade";
	public static final String HARVEST = "harvest";
	public static final String LIMITED_HARVEST = "limitedharvest";
	public static final String BREAK = "break";

	@DatabaseField(columnName = "activity_id", id = true)
	public String id;

	@DatabaseField
	public String name;

	@DatabaseField
	public String description;

	/** Runs on its own once the state is reached, without a tap or a helper. */
	@DatabaseField(columnName = "is_auto")
	private boolean auto;

	/** The name with a capital first letter, e.g. "Harvest". */
	public String getCamelName() {
		return StringUtils.toUpperCase(name.substring(0, 1)) + StringUtils.toLowerCase(name.substring(1));
	}

	public boolean isAuto() {
		return auto;
	}

	public boolean isUpgrade() {
		return UPGRADE.equals(id);
	}

	public boolean isHarvest() {
		return HARVEST.equals(id) || isLimitedHarvest();
	}

	/** A harvest that stops after the asset's regenerate count until it is refilled. */
	public boolean isLimitedHarvest() {
		return LIMITED_HARVEST.equals(id);
	}

	public boolean isBreak() {
		return BREAK.equals(id);
	}

	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Activity && id != null && id.equals(((Activity) other).id);
	}
}
