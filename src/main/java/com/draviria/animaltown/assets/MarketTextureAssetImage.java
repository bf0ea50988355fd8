package com.draviria.animaltown.assets;

import com.draviria.animaltown.db.Asset;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TextureAsset;

/**
 * An asset's picture as the market shows it: kept in proportion within its bounds, with the loading spinner while its
 * file is missing.
 */
public class MarketTextureAssetImage extends TextureAssetImage {

	public MarketTextureAssetImage(TextureAsset asset) {
		super(asset, Asset.getDefaultMarketAsset(), true);
	}
}
