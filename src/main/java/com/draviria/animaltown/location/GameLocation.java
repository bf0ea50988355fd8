package com.draviria.animaltown.location;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.core.assets.utils.StringUtils;

/**
 * The places the player can play: the home town and the other locations. The ids of a location's assets, and the
 * names of its art, begin with the location's prefix; the home town's have none.
 */
public enum GameLocation {
	DEFAULT(""), WINTER("winter_"), SNOW("snow_"), DORADO("dorado_"), STATIC("static_");

	private final String prefix;

	GameLocation(String prefix) {
		this.prefix = prefix;
	}

	public String getName() {
		return StringUtils.toLowerCase(name());
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * True when the asset belongs to this location: its id has this location's prefix, or none for the home town, where
	 * the entry points of the static locations ("static_location_...") stand too. The static border (the mountains at the
	 * fixed edge) stands in every location.
	 */
	public boolean isSupported(Asset asset) {
		if (asset.id.startsWith(Config.STATIC_FIRST_BORDER_NAME))
			return true;
		if (asset.isStaticLocationActor())
			return this == DEFAULT;
		for (GameLocation location : values())
			if (location != DEFAULT && asset.id.startsWith(location.prefix))
				return location == this;
		return this == DEFAULT;
	}

	public String removeLocationPrefix(String id) {
		return id.startsWith(prefix) ? id.substring(prefix.length()) : id;
	}

	/** The pack of the location's resource images (shop and HUD), e.g. "winter_resources". */
	public String getPackFileName() {
		return prefix + "resources";
	}

	/** The animation shown while the game switches to this location. */
	public String getLoadingScreenPackFileName() {
		return "packs/" + prefix + "loading_screen.txt";
	}

	/**
	 * The resource that stands for the given one in this location. Every location trades in the town's own
	 * resources, so each stands for itself.
	 */
	public DbResource.Resource getLocationResource(DbResource.Resource resource) {
		return resource;
	}

	/** The town's resource that a resource of this location stands for; see {@link #getLocationResource}. */
	public DbResource.Resource getBaseResource(DbResource.Resource resource) {
		return resource;
	}
}
