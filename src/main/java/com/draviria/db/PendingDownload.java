package com.draviria.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of the downloads not done yet: a file's URL and where it goes on the device.
 */
@DatabaseTable(tableName = "pending_downloads")
public class PendingDownload {

	@DatabaseField(columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "url")
	private String url;

	@DatabaseField(columnName = "path")
	private String path;
}
