package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.actors.ExplorationActor;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * Tells the player that an exploration building (a mine) is still locked, so it cannot be explored yet.
 */
public class LockedMineAssetPopup extends InfoPopup {

	public LockedMineAssetPopup(ExplorationActor actor) {
		super(WidgetId.COMMON, "LOCKED", null, actor.userAsset.getAsset().name + " is locked for now. Keep building your town to open it.");
		addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
	}
}
