package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row of the "feature_meta_data" table: the settings of one variant (meta id) of a feature, as
 * its feature reads them from value.
 */
@DatabaseTable(tableName = "feature_meta_data")
public class FeatureMetaData {

	@DatabaseField(columnName = "feature_meta_data_id", id = true)
	private int id;

	@DatabaseField(columnName = "feature_name")
	private String featureName;

	@DatabaseField(columnName = "meta_id")
	private int metaId;

	@DatabaseField
	public String value;
}
