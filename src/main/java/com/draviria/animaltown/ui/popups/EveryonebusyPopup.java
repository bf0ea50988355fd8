package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;

/**
 * Tells the player that the asset tapped needs a helper and every helper is at work.
 */
public class EveryonebusyPopup extends InfoPopup {

	public EveryonebusyPopup() {
		super(WidgetId.COMMON, "EVERYONE IS BUSY", new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER),
				"All your helpers are at work. Try again when one of them is free.");
		addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
	}
}
