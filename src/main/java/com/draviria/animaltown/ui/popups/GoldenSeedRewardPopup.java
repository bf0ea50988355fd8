package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;

/**
 * Shows the reward drawn for a harvest (of a golden seed), with the item's picture; the reward itself comes with the
 * harvest's doobers.
 */
public class GoldenSeedRewardPopup extends InfoPopup {

	public GoldenSeedRewardPopup(IGameItem item, int quantity, WidgetId widgetId) {
		super(widgetId, "YOU FOUND A PRIZE!", new TextureAssetImage(item.getTextureAsset(), item.getDefaultInventoryTextureAsset(), true),
				"You get " + quantity + " " + item.getName() + ".");
		addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
	}
}
