package com.draviria.core.assets;

import java.util.HashMap;
import java.util.Map;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One named image of a pack (a libGDX texture atlas file). When the pack or the name is missing, the fallback name is
 * tried, then the tile placeholder shows.
 */
public class PackedAsset extends TiledAsset {

	private static final String PACKS_FOLDER = "packs/";
	private static final Map<String, TextureAtlas> atlases = new HashMap<String, TextureAtlas>();
	private static final Map<String, PackedAsset> cache = new HashMap<String, PackedAsset>();

	private final String regionName;
	private final String fallBackRegionName;

	private PackedAsset(String packFile, String regionName, String fallBackRegionName, int width, int height, int tilesX,
			int tilesY) {
		super(packFile, width, height, tilesX, tilesY);
		this.regionName = regionName;
		this.fallBackRegionName = fallBackRegionName;
	}

	/** An image of a pack of the packs folder, e.g. get("fish", "fish1") from "packs/fish.txt". */
	public static PackedAsset get(String packName, String regionName) {
		return get(packName, regionName, null);
	}

	public static PackedAsset get(String packName, String regionName, String fallBackRegionName) {
		return get(PACKS_FOLDER + packName + ".txt", regionName, fallBackRegionName, 0, 0, 1, 1);
	}

	/** An image of a pack of the packs folder shown at the given size in pixels, such as an icon. */
	public static PackedAsset get(String packName, String regionName, int width, int height) {
		return get(PACKS_FOLDER + packName + ".txt", regionName, null, width, height, 1, 1);
	}

	/** An image of a pack file that stands on tilesX by tilesY map tiles. */
	public static PackedAsset getTiledAsset(String packFile, String regionName, int tilesX, int tilesY) {
		return get(packFile, regionName, null, 0, 0, tilesX, tilesY);
	}

	private static PackedAsset get(String packFile, String regionName, String fallBackRegionName, int width, int height,
			int tilesX, int tilesY) {
		String key = packFile + "|" + regionName + "|" + fallBackRegionName + "|" + width + "x" + height + "|" + tilesX
				+ "x" + tilesY;
		PackedAsset asset = cache.get(key);
		if (asset == null) {
			asset = new PackedAsset(packFile, regionName, fallBackRegionName, width, height, tilesX, tilesY);
			cache.put(key, asset);
		}
		return asset;
	}

	/** The pack, loaded once and shared, or null when its file is missing. */
	static TextureAtlas getAtlas(String packFile) {
		if (atlases.get(packFile) == null) {
			FileHandle file = resolver.resolve(packFile);
			if (file.exists())
				atlases.put(packFile, new TextureAtlas(file));
		}
		return atlases.get(packFile);
	}

	@Override
	protected TextureRegion loadRegion() {
		TextureAtlas atlas = getAtlas(fileName);
		if (atlas == null)
			return null;
		TextureRegion region = atlas.findRegion(regionName);
		return region == null && fallBackRegionName != null ? atlas.findRegion(fallBackRegionName) : region;
	}
}
