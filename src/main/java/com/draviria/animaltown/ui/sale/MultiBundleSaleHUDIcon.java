package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The HUD icon of a multi-bundle sale: it counts down to the sale's end and opens the sale's popup. When the sale ends
 * the multi-bundle sales are cleared, so that another can start.
 */
public class MultiBundleSaleHUDIcon extends SaleHUDIcon {

	private final long endTime;
	private final FeaturesAndSale feature;

	public MultiBundleSaleHUDIcon(long endTime, FeaturesAndSale feature) {
		super(WidgetId.MULTI_BUNDLE_SALE_HUD_ICON, WidgetId.MULTI_BUNDLE_SALE_POPUP, UiAsset.SALE_TREASURE_CHEST_MIXED, endTime);
		this.endTime = endTime;
		this.feature = feature;
	}

	/** The feature and sale row of the multi-bundle sale. */
	public FeaturesAndSale getFeature() {
		return feature;
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId == WidgetId.MULTI_BUNDLE_SALE_HUD_ICON)
			PopupGroup.getInstance().addPopUp(new MultiBundleSalePopup(endTime));
	}

	@Override
	public void endTimer() {
		super.endTimer();
		SaleSystem.clearMulitBundleSaleTimers();
	}
}
