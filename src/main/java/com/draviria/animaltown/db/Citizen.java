package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Row of the "citizens" table: a kind of townsperson that a building produces (a trade building's ship is one). Its
 * sprites are the "citizen" sprite animations named after its actions and walking directions.
 */
@DatabaseTable(tableName = "citizens")
public class Citizen extends BaseDaoEnabled<Citizen, String> {

	@DatabaseField(columnName = "citizen_id", id = true)
	public String id;

	/** Its animation of an action or a walking direction (e.g. "idle", "upleft"), or null. */
	public SpriteAnimation getAnimation(String activity) {
		return AssetHelper.getSpriteAnimation(SpriteAnimation.SpriteAnimationType.CITIZEN, id, activity);
	}
}
