package com.draviria.core.assets;

import java.util.HashMap;
import java.util.Map;

import com.draviria.core.assets.utils.StringUtils;

/**
 * The image of something that stands on the iso map and covers tilesX by tilesY tiles. Its placeholder is a diamond.
 */
public class TiledAsset extends TextureAsset {

	private static final int TILE_WIDTH = 64;
	private static final Map<String, TiledAsset> cached = new HashMap<String, TiledAsset>();

	public int tilesX;
	public int tilesY;
	/** When set, the image is drawn at the width of the tiles it covers instead of its own size. */
	public boolean autoCalculateDimensions;

	public TiledAsset(String fileName, int tilesX, int tilesY) {
		this(fileName, 0, 0, tilesX, tilesY);
	}

	/** An image shown at the given size in pixels (its placeholder takes that size). */
	protected TiledAsset(String fileName, int width, int height, int tilesX, int tilesY) {
		super(fileName, null, 0, 0, width, height);
		this.tilesX = tilesX;
		this.tilesY = tilesY;
	}

	/** Width in pixels of one map tile; a tile is half as high. */
	public static int getTileWidth() {
		return TILE_WIDTH;
	}

	/** The shared image of a kind of tile, e.g. "tiles/base_1x1.png". */
	public static TiledAsset getCached(TiledAssetType type, int tilesX, int tilesY) {
		String fileName = "tiles/" + StringUtils.toLowerCase(type.name()) + "_" + tilesX + "x" + tilesY + ".png";
		TiledAsset asset = cached.get(fileName);
		if (asset == null) {
			asset = new TiledAsset(fileName, tilesX, tilesY);
			cached.put(fileName, asset);
		}
		return asset;
	}

	@Override
	protected String getPlaceholderName() {
		return "placeholders/tile.png";
	}
}
