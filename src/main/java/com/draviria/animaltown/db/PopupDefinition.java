package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * Row of the "popup_definitions" table: the title and text of a popup, by its name.
 */
@DatabaseTable(tableName = "popup_definitions")
public class PopupDefinition {

	@DatabaseField(columnName = "name", id = true)
	private String name;

	@DatabaseField
	public String title;

	@DatabaseField
	public String description;

	public static PopupDefinition queryByName(String name) {
		return AssetHelper.getInstance(PopupDefinition.class, name);
	}
}
