package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * Tells the player they own as many assets of a kind as allowed (e.g. crops), so no more can be bought.
 */
public class MaxLimitPopup extends InfoPopup {

	public MaxLimitPopup(String title, String message) {
		super(WidgetId.MAX_LIMIT_POPUP, title, null, message);
		addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
	}
}
