package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * Asks whether to give up an asset's running activity; giving it up cancels the activity, and its costs are given
 * back (PlaceableActor.cancelStateTransition).
 */
public class AbandonTaskPopup extends InfoPopup {

	private final PlaceableActor actor;

	public AbandonTaskPopup(PlaceableActor actor) {
		super(WidgetId.ABANDON_TASK_POPUP, UiText.SPEEDUP_POPUP_BUTTON1.getText(), new TextureAssetImage(UiAsset.ABANDON_TASK_ANNOUNCER),
				"Stop " + Utility.toLowerCase(actor.userAsset.getState().getActivity().description) + " " + actor.userAsset.getAsset().name
						+ "? What it cost is given back.");
		this.actor = actor;
		addOption(WidgetId.YES_BUTTON, UiText.YES1.getText());
	}

	/** The actor whose activity this popup would cancel. */
	public PlaceableActor getActiveActor() {
		return actor;
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId == WidgetId.YES_BUTTON) {
			actor.cancelStateTransition(null);
			stash(false);
		} else {
			super.click(widgetId);
		}
	}
}
