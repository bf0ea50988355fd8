package com.draviria.animaltown.assets;

import com.draviria.core.assets.TiledAsset;

/**
 * The game's tile images that are loaded ahead of use: the border drawn round each tile of the map's grid.
 */
public class GameTiledAsset extends TiledAsset {

	public static GameTiledAsset BASE_BORDER_TILE;

	private GameTiledAsset(String fileName, int tilesX, int tilesY) {
		super(fileName, tilesX, tilesY);
	}

	public static void initialize() {
		BASE_BORDER_TILE = new GameTiledAsset("tiles/base_border_1x1.png", 1, 1);
		BASE_BORDER_TILE.setAsBlockingAsset();
		BASE_BORDER_TILE.setAsInDisposableAsset();
	}
}
