package com.draviria.core.ui.basic;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.draviria.core.assets.ISpriteCacheAsset;

/**
 * Collects the static images of the map by kind (ground tiles, tile actors), to be drawn in one sprite cache each.
 */
public class SpriteCacheManager {

	public enum SpriteCacheType {
		BASETILES, TILEACTORS
	}

	private static final Map<SpriteCacheType, List<ISpriteCacheAsset>> assets = new EnumMap<SpriteCacheType, List<ISpriteCacheAsset>>(SpriteCacheType.class);

	public static void addAssetToList(SpriteCacheType type, ISpriteCacheAsset asset) {
		List<ISpriteCacheAsset> list = assets.get(type);
		if (list == null) {
			list = new ArrayList<ISpriteCacheAsset>();
			assets.put(type, list);
		}
		list.add(asset);
	}

	/** Lets go of the images collected, as a new town is built in place of the old. */
	public static void clear() {
		assets.clear();
	}

	/** The images collected of a kind, in the order they came. */
	public static List<ISpriteCacheAsset> getAssets(SpriteCacheType type) {
		List<ISpriteCacheAsset> list = assets.get(type);
		return list == null ? new ArrayList<ISpriteCacheAsset>() : list;
	}
}
