package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * The settings' answer to switching to HD pictures: this build ships one set of pictures, so there is none to switch
 * to. OK closes it.
 */
public class HDConfirmationPopup extends InfoPopup {

	public HDConfirmationPopup(UiAsset background, WidgetId widgetId) {
		super(widgetId, "HD GRAPHICS", null, "This game has one set of pictures; there is no HD set to switch to.");
		addOption(WidgetId.OKAY_BUTTON, "OK");
	}
}
