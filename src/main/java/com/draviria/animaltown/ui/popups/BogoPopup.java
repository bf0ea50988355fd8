package com.draviria.animaltown.ui.popups;

import java.util.ArrayList;
import java.util.List;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.BogoItem.BogoItemWrapper;
import com.draviria.animaltown.ui.ShopItem;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.AssetConfig;

/**
 * The popup of the buy-one-get-one sale (SaleSystem.FeatureClass.bogo_sale): a tile (BogoItem) for each asset of the
 * sale's category (GameParameter.bogocategory). The player picks two, assetFirst then assetSecond, and buys the pair
 * in BogoPurchasePopup. While the sale is on, its HUD icon (BogoHUDIcon) opens it.
 */
public class BogoPopup extends PopUp {

	public Asset assetFirst, assetSecond;
	private final List<BogoItemWrapper> tiles = new ArrayList<BogoItemWrapper>();

	public BogoPopup() {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.BOGO_POPUP);
		initTitleAndCloseButton("BUY ONE, GET ONE FREE", (int) (getHeight() - AssetConfig.scale(62)), (int) getWidth(), UiAsset.CLOSE_BUTTON,
				LabelStyleName.POPUP_TITLE, false);
		for (Asset asset : AssetHelper.queryForEq(Asset.class, Asset.ASSET_CATEGORY_COLUMN, GameParameter.bogocategory))
			tiles.add(new BogoItemWrapper(this, asset));
		ShopItem.ShopItemWrapper.listTiles(this, tiles);
	}

	/** SaleSystem's start of the sale, once its row is live: its icon joins the HUD when the sale's category exists. */
	public static void checkandActivate() {
		if (SaleSystem.isBogoSaleOn())
			KiwiGame.uiStage.initializeHudInUIThread(BogoHUDIcon.class);
	}

	/** The tiles go back to their pool. */
	@Override
	public void stash(boolean shouldCallback) {
		for (BogoItemWrapper tile : tiles)
			tile.freeShopItem();
		super.stash(shouldCallback);
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
}
