package com.draviria.animaltown.ui.popups;

import java.util.ArrayList;
import java.util.List;

import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.BoostGeneratorItem.BoostGeneratorItemWrapper;
import com.draviria.animaltown.ui.ShopItem;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.assets.AssetConfig;

/**
 * The player's buildings that give one kind of boost, opened over the game stats from its category: a tile for each
 * (BoostGeneratorItem) with the boost it gives now, out of the most it can give. Closing it brings the stats back.
 */
public class BoostCollectionPopup extends PopUp {

	private final List<BoostGeneratorItemWrapper> tiles = new ArrayList<BoostGeneratorItemWrapper>();

	public BoostCollectionPopup(Object boostType, GameStatsPopup gameStatsPopup) {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.BOOST_COLLECTION_POPUP);
		gameStatsPopup.deactivate();
		initTitleAndCloseButton(Utility.toUpperCase(getBoostTypeName(boostType)) + " BOOST", (int) (getHeight() - AssetConfig.scale(62)),
				(int) getWidth(), UiAsset.CLOSE_BUTTON_SMALL, LabelStyleName.POPUP_TITLE, false);
		List<UserAsset> buildings = UserAsset.getBoostBuildings(boostType);
		for (int i = 0; buildings != null && i < buildings.size(); i++) {
			UserAsset building = buildings.get(i);
			tiles.add(new BoostGeneratorItemWrapper(this, building.getAsset(), boostType, building.getCloudActorBoostForState(boostType,
					building.getState()), building));
		}
		ShopItem.ShopItemWrapper.listTiles(this, tiles);
	}

	private static String getBoostTypeName(Object boostType) {
		return boostType instanceof Resource ? ((Resource) boostType).getCamelName() : ((Activity) boostType).getCamelName();
	}

	/** The tiles go back to their pool. */
	@Override
	public void stash(boolean shouldCallback) {
		for (BoostGeneratorItemWrapper tile : tiles)
			tile.freeShopItem();
		super.stash(shouldCallback);
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
}
