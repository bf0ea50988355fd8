package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.AssetScaledCenterAlignedImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * Tells about an asset of the shop that has nothing to do in its state (a decoration, a finished building): its
 * picture (fitted to a box), name and description.
 */
public class InspectableAssetPopup extends InfoPopup {

	private InspectableAssetPopup(Asset asset) {
		super(WidgetId.COMMON, asset.name, picture(asset), asset.description);
		addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
	}

	/** The asset's shop picture, fitted and centred in a box of the shop's picture size. */
	private static Container picture(Asset asset) {
		Container box = new Container(AssetConfig.scale(Config.MARKET_ITEM_IMAGE_WIDTH), AssetConfig.scale(Config.MARKET_ITEM_IMAGE_HEIGHT));
		box.addActor(new AssetScaledCenterAlignedImage(asset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true, box));
		return box;
	}

	/** Shows the asset of the state tapped when the state has no activity and the asset is one of the shop's. */
	public static void show(AssetState state) {
		if (state.getActivity() == null && state.getAsset().isVisibleInMarket())
			PopupGroup.getInstance().addPopUp(new InspectableAssetPopup(state.getAsset()));
	}
}
