package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * Asks the player to wait: the town is still loading, so they cannot yet leave for another place or a neighbour.
 */
public class LocationOrNeighborVisitWaitPopup extends InfoPopup {

	public LocationOrNeighborVisitWaitPopup() {
		super(WidgetId.COMMON, "PLEASE WAIT", null, "Your town is still loading. Try again in a moment.");
		addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
	}
}
