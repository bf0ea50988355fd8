package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The HUD icon of a bundle sale: it counts down to the sale's end and opens the sale's popup. When the sale ends the
 * plan is EXPIRED and the bundle sales are cleared, so that another can start.
 */
public class BundleSaleHUDIcon extends SaleHUDIcon {

	private final Plan plan;
	private final long endTime;
	private final FeaturesAndSale feature;

	public BundleSaleHUDIcon(Plan plan, long endTime, FeaturesAndSale feature) {
		super(WidgetId.BUNDLE_SALE_HUD_ICON, WidgetId.BUNDLE_SALE_POPUP, UiAsset.SALE_TREASURE_CHEST_MIXED, endTime);
		this.plan = plan;
		this.endTime = endTime;
		this.feature = feature;
	}

	/** The feature and sale row of the bundle sale. */
	public FeaturesAndSale getFeature() {
		return feature;
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId == WidgetId.BUNDLE_SALE_HUD_ICON) {
			BundleSalePopup popup = new BundleSalePopup(plan, Utility.getCurrentEpochTimeOnServer(), endTime, "hud", feature);
			popup.setIsHudClicked(true);
			PopupGroup.getInstance().addPopUp(popup);
		}
	}

	@Override
	public void endTimer() {
		super.endTimer();
		plan.setSaleStatus(Plan.SaleStatus.EXPIRED);
		SaleSystem.clearBundleSaleTimers();
	}
}
