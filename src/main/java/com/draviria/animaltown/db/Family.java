package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A family of citizens ({@link FamilyCitizen}), named after the building that produces them.
 */
@DatabaseTable(tableName = "families")
public class Family {

	@DatabaseField(columnName = "family_id", id = true)
	private String id;

	public String getId() {
		return id;
	}
}
