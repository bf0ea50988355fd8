package com.draviria.animaltown.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.AssetScaledImage;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * A shop tile: an asset's picture and name, and its price when asked. Tapping it buys the asset: the popup it is in
 * closes and the asset is placed in the town to be put down (Asset.startPurchase). A locked asset (above the
 * player's level, or owned as many times as allowed) cannot be bought; lacking the price, the player gets a jam popup.
 */
public class ShopItem extends Container {

	protected Container parentContainer;
	protected Asset backedAsset;

	public ShopItem(Container parentContainer, Asset backedAsset, boolean showBuyAmount) {
		super(UiAsset.SHOP_ITEM_TILE, WidgetId.MARKET_CATEGORY_BUTTON_INNER);
		this.parentContainer = parentContainer;
		this.backedAsset = backedAsset;
		if (isLocked())
			setBackground(UiAsset.SHOP_ITEM_TILE_LOCKED);
		int imageWidth = (int) AssetConfig.scale(Config.MARKET_ITEM_IMAGE_WIDTH), imageHeight = (int) AssetConfig.scale(Config.MARKET_ITEM_IMAGE_HEIGHT);
		add(new AssetScaledImage(backedAsset.getMarketTextureAsset(), Asset.getDefaultMarketAsset(), true, imageWidth, imageHeight, true)).expand()
				.size(imageWidth, imageHeight);
		row();
		add(new Label(Utility.toUpperCase(backedAsset.name), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_WHITE)));
		AssetCost cost = getAssetCostWithoutDiscount(backedAsset);
		if (showBuyAmount && cost != null) {
			row();
			add(new Label(backedAsset.getAssetCost() + " " + cost.getResource().getCamelNamePlural(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_16_WHITE)))
					.padBottom(AssetConfig.scale(8));
		}
		addListener(getListener());
	}

	/** The asset's price in its category's main resource (or else its first price), before any sale. */
	public static AssetCost getAssetCostWithoutDiscount(Asset asset) {
		AssetCost cost = asset.getCost(asset.getAssetCategory().getMainResource());
		return cost != null || asset.getCosts().isEmpty() ? cost : asset.getCosts().get(0);
	}

	public boolean isLocked() {
		return User.getLevel(Resource.XP) < backedAsset.minLevel || backedAsset.maxCountReached();
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (isLocked())
			return;
		Resource lackingResource = backedAsset.getLackingResource();
		if (lackingResource != null) {
			JamPopup.show(backedAsset, lackingResource, backedAsset.getResourceQuantity(lackingResource), JamPopup.JamPopupSource.MARKET, "", "");
			return;
		}
		if (backedAsset.isMaxLimitReached())
			return;
		((PopUp) parentContainer).stash(false);
		backedAsset.startPurchase();
	}
}
