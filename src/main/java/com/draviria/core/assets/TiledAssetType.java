package com.draviria.core.assets;

/**
 * Kinds of shared tile images.
 */
public enum TiledAssetType {
	BASE
}
