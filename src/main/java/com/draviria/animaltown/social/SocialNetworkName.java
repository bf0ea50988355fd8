package com.draviria.animaltown.social;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.utils.StringUtils;

/**
 * The social networks the game knows, by name (e.g. "facebook"), each with its icon. KIWI is the game's own: the
 * players of the game server, who are each other's neighbours.
 */
public enum SocialNetworkName {
	FACEBOOK, KIWI;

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
