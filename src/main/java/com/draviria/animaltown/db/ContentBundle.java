package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.util.Utility;

/**
 * Row of the "content_bundles" table: a set of assets that is in the game only between its start
 * and end (epoch seconds).
 */
@DatabaseTable(tableName = "content_bundles")
public class ContentBundle {

	@DatabaseField(columnName = "bundle_id", id = true)
	public String id;

	@DatabaseField(columnName = "start_time")
	private long startTime;

	@DatabaseField(columnName = "end_time")
	private long endTime;

	/**
	 * Whether the bundle is there and now (server time) is within its window.
	 */
	public static boolean isLiveBundle(String bundleId) {
		ContentBundle bundle = AssetHelper.getInstance(ContentBundle.class, bundleId);
		long now = Utility.getCurrentEpochTimeOnServer();
		return bundle != null && bundle.startTime <= now && now < bundle.endTime;
	}
}
