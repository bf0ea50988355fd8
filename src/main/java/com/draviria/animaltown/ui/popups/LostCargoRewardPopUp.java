package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * Shows the reward found in a broken lost cargo, as GoldenSeedRewardPopup does (the cargo's tile, x and y, is not
 * needed for it).
 */
public class LostCargoRewardPopUp extends GoldenSeedRewardPopup {

	public LostCargoRewardPopUp(IGameItem item, int quantity, WidgetId widgetId, int x, int y) {
		super(item, quantity, widgetId);
	}
}
