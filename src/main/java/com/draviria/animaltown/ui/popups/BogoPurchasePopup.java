package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.ui.ShopItem;
import com.draviria.animaltown.ui.common.InfoPopup;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * The pair picked in the buy-one-get-one sale, opened over its popup: the two assets for the dearer one's price. BUY
 * NOW buys the dearer one as the shop does (the player places it in the town) and puts the other in the inventory
 * for free; lacking the price, the jam popup shows. Closing it brings the sale back.
 */
public class BogoPurchasePopup extends InfoPopup {

	private final Asset paid, free;
	private final BogoPopup bogoPopup;

	public BogoPurchasePopup(Asset assetFirst, Asset assetSecond, BogoPopup bogoPopup) {
		super(WidgetId.BOGO_PURCHASE_POPUP, "BUY ONE, GET ONE FREE", null, assetFirst.name + " and " + assetSecond.name + " for "
				+ dearer(assetFirst, assetSecond).getAssetCost() + " "
				+ ShopItem.getAssetCostWithoutDiscount(dearer(assetFirst, assetSecond)).getResource().getCamelNamePlural());
		paid = dearer(assetFirst, assetSecond);
		free = paid == assetFirst ? assetSecond : assetFirst;
		this.bogoPopup = bogoPopup;
		bogoPopup.deactivate();
		addOption(WidgetId.BUY_NOW, "BUY NOW");
	}

	private static Asset dearer(Asset assetFirst, Asset assetSecond) {
		return assetFirst.getAssetCost() >= assetSecond.getAssetCost() ? assetFirst : assetSecond;
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId != WidgetId.BUY_NOW) {
			super.click(widgetId);
			return;
		}
		Resource lackingResource = paid.getLackingResource();
		if (lackingResource != null) {
			JamPopup.show(paid, lackingResource, paid.getResourceQuantity(lackingResource), JamPopup.JamPopupSource.MARKET, "", "");
			return;
		}
		stash(false);
		bogoPopup.stash(false);
		paid.startPurchase();
		free.addToInventory();
	}
}
