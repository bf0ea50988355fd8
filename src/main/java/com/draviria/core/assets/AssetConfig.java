package com.draviria.core.assets;

/**
 * Asset settings: whether the build uses the high resolution art (twice the size of the standard art), the scale of
 * layout figures that follows from it, and where downloaded assets are stored.
 */
public class AssetConfig {

	private static final String HIGH_RES_FOLDER = "hd/";

	public static boolean isHighResolution = false;
	public static AssetStorage assetStorage = new AssetStorage();

	/** A layout figure given for the standard art, in the pixels of the art in use. */
	public static float scale(float value) {
		return isHighResolution ? value * 2 : value;
	}

	public static boolean isHighResPath(String fileName) {
		return fileName.startsWith(HIGH_RES_FOLDER);
	}

	/** False once the asset server has answered that it has no high resolution version of the file. */
	public static boolean isHighresFilePresentOnCDN(String fileName) {
		return GameAssetManager.GameFileHandleResolver.getFileStatus(HIGH_RES_FOLDER + fileName) != GameAssetManager.FileStatus.NOT_ON_CDN;
	}
}
