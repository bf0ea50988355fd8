package com.draviria.core.assets;

/**
 * A UI image of the game, backed by a texture asset.
 */
public interface BaseUiAsset {

	TextureAsset getAsset();
}
