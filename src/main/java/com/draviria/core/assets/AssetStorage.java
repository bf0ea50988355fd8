package com.draviria.core.assets;

import com.badlogic.gdx.Gdx;

/**
 * The folder on the device where downloaded asset files are kept.
 */
public class AssetStorage {

	private static final String FOLDER = "assets/";

	public String getAbsoluteAssetPath(String relativePath) {
		return Gdx.files.getLocalStoragePath() + FOLDER + relativePath;
	}

	/** The name of an asset file relative to the storage folder, whether it is given with that folder or not. */
	public static String getRelativeAssetPath(String fileName) {
		String root = AssetConfig.assetStorage.getAbsoluteAssetPath("");
		return fileName.startsWith(root) ? fileName.substring(root.length()) : fileName;
	}
}
