package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * Tells about an asset of the shop that has nothing to do in its state (a decoration, a finished building): its
 * picture, name and description.
 */
public class InspectableAssetPopup extends InfoPopup {

	private InspectableAssetPopup(Asset asset) {
		super(WidgetId.COMMON, asset.name, new TextureAssetImage(asset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true),
				asset.description);
		addOption(WidgetId.OKAY_BUTTON, UiText.OKAY.getText());
	}

	/** Shows the asset of the state tapped when the state has no activity and the asset is one of the shop's. */
	public static void show(AssetState state) {
		if (state.getActivity() == null && state.getAsset().isVisibleInMarket())
			PopupGroup.getInstance().addPopUp(new InspectableAssetPopup(state.getAsset()));
	}
}
