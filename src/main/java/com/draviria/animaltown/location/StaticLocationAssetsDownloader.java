package com.draviria.animaltown.location;

import com.draviria.animaltown.Config;
import com.draviria.core.assets.TextureAsset;

/**
 * Whether a static location's assets are on the device: they have come once the location's background pack
 * ("bgs/static_NAME.txt") is there.
 */
public class StaticLocationAssetsDownloader {

	public static boolean assetsDownloaded(String locationName) {
		return TextureAsset.exists(Config.BGS_FOLDER + GameLocation.STATIC.getPrefix() + locationName + ".txt");
	}
}
