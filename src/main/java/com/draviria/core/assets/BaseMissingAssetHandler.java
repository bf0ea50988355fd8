package com.draviria.core.assets;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Told by the asset loader when an asset file is missing, so the game can fetch it; the latest handler made is the
 * one in use. Until the file arrives the loader shows a placeholder.
 */
public abstract class BaseMissingAssetHandler {

	private static BaseMissingAssetHandler handler;

	protected final Map<String, String> fileNameDownloadUrlMap = new HashMap<String, String>();
	protected final Set<String> pendingDownloadCache = new HashSet<String>();
	protected final ExecutorService threadexecutor = Executors.newSingleThreadExecutor();

	protected BaseMissingAssetHandler() {
		handler = this;
	}

	static void missing(String fileName) {
		if (handler != null && !handler.isBeingDownloaded(fileName))
			handler.onMissingAsset(fileName);
	}

	public abstract void onMissingAsset(String fileName);

	public abstract String getDownloadServerUrlPrefix();

	public boolean isBeingDownloaded(String fileName) {
		return pendingDownloadCache.contains(fileName);
	}

	/** Called when a requested file has arrived: it is no longer pending. */
	public void onDownloaded(String fileName) {
		beforeRemoveFile(fileName);
		pendingDownloadCache.remove(fileName);
	}

	/** Runs before a downloaded file leaves the pending list. */
	protected void beforeRemoveFile(String fileName) {
	}
}
