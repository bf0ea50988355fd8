package com.draviria.animaltown.feature.saleballoon;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.sale.BundleSalePopup;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The HUD icon of the sale balloon: it counts down to the end of the balloon's sale and opens the bundle sale of its
 * plan, reported as coming from the sale balloon.
 */
public class SaleBalloonHudIcon extends SaleHUDIcon {

	public static final String SALE_BALLOON_SOURCE = "sale_balloon";

	private final Plan plan;
	private final FeaturesAndSale feature;

	public SaleBalloonHudIcon(Plan plan, FeaturesAndSale feature) {
		super(WidgetId.SALE_BALLOON_HUD_ICON, WidgetId.BUNDLE_SALE_POPUP, UiAsset.SALE_TREASURE_CHEST_MIXED,
				feature.getSpecialTime(FeaturesAndSale.END_DATE));
		this.plan = plan;
		this.feature = feature;
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId == WidgetId.SALE_BALLOON_HUD_ICON)
			PopupGroup.getInstance().addPopUp(new BundleSalePopup(plan, Utility.getCurrentEpochTimeOnServer(),
					feature.getSpecialTime(FeaturesAndSale.END_DATE), feature, SALE_BALLOON_SOURCE));
	}
}
