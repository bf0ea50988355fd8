package com.draviria.animaltown.ui.common;

import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.utils.StringUtils;

/**
 * The soft edge laid over the top or bottom of a scrolling list, so that its rows fade in and out of view: the picture
 * "ui/feather_<size>_<direction>.png".
 */
public class Feather extends TextureAssetImage {

	/** The list it edges. */
	public enum FeatherSize {
		SETTINGS_POPUP
	}

	/** The edge it lies on. */
	public enum FeatherDirection {
		TOP, BOTTOM
	}

	public Feather(FeatherSize size, FeatherDirection direction) {
		super(TextureAsset.get("ui/feather_" + StringUtils.toLowerCase(size.name() + "_" + direction.name()) + ".png", false));
	}
}
