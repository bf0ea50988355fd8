package com.draviria.db;

import java.util.List;

/**
 * Something that needs files to be downloaded before it can be shown.
 */
public interface IDownloadable {

	/** The paths of the files it needs, or null when it needs none. */
	List<String> requiredAssetPaths();

	/** The downloads it needs, or null when it needs none. */
	List<PendingDownload> requiredDownloads();
}
