package com.draviria.animaltown.social;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.utils.StringUtils;

/**
 * The social networks the game knows, by name (e.g. "facebook"), each with its icon.
 */
public enum SocialNetworkName {
	FACEBOOK;

	public String getName() {
		return StringUtils.toLowerCase(name());
	}

	/** The network of that name. */
	public static SocialNetworkName get(String name) {
		return valueOf(StringUtils.toUpperCase(name));
	}

	/** Its icon, "ui/social_<name>_icon.png". */
	public UiAsset getIconAsset() {
		return new UiAsset(TextureAsset.get("ui/social_" + getName() + "_icon.png", false));
	}
}
