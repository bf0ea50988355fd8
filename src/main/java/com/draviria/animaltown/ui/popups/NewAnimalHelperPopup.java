package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;

/**
 * Welcomes a helper the player has just got (bought in the shop), with its picture from the shop.
 */
public class NewAnimalHelperPopup extends InfoPopup {

	public NewAnimalHelperPopup(Helper helper) {
		super(WidgetId.NEW_ANIMAL_HELPER_POPUP, "NEW HELPER",
				new TextureAssetImage(AssetHelper.getAsset(helper.id).getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true),
				helper.name + " has joined your town! " + helper.description + ".");
		addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
	}
}
