package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.actors.ExplorationActor;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * Offers to send an idle river boat exploring: exploring picks what it will find (ExplorationActor.produceAsset)
 * and starts the building's activity.
 */
public class BoatExplorationPopup extends InfoPopup {

	private final ExplorationActor actor;

	public BoatExplorationPopup(ExplorationActor actor) {
		this(actor, "EXPLORE THE RIVER");
	}

	protected BoatExplorationPopup(ExplorationActor actor, String title) {
		super(WidgetId.COMMON, title, null, "Send " + actor.userAsset.getAsset().name + " out to find something new?");
		this.actor = actor;
		addOption(WidgetId.YES_BUTTON, UiText.GO.getText());
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId != WidgetId.YES_BUTTON) {
			super.click(widgetId);
			return;
		}
		stash(false);
		// What the boat finds comes when it sets out, so not while everyone is busy.
		if (actor.helperRequired() && Helper.getFreeHelper() == null)
			PopupGroup.getInstance().addPopUp(new EveryonebusyPopup());
		else if (actor.produceAsset())
			actor.checkPreConditionsAndStartStateTransition(true);
	}
}
