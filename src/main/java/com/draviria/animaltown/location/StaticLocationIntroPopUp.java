package com.draviria.animaltown.location;

import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.sale.BaseSalePopUp;

/**
 * The introduction of the static locations that the game parameter static_locations names (comma separated): each is
 * introduced once, by its popup definition "static_location_intro_" + name.
 */
public class StaticLocationIntroPopUp {

	public static final String INTRO_POPUP_PREFIX = "static_location_intro_";

	public static void check() {
		for (String location : GameParameter.staticLocations.split(","))
			if (!location.trim().isEmpty())
				BaseSalePopUp.showOncePerRun(INTRO_POPUP_PREFIX + location.trim(), 0, Long.MAX_VALUE);
	}
}
