package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.sale.SaleSystem.FeatureClass;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.sale.BaseSalePopUp;
import com.draviria.animaltown.ui.sale.ProgressiveSaleHUDIcon;

/**
 * The popup of the progressive sale (SaleSystem.FeatureClass.progressive_sale), a sale of the market's plans of one
 * resource, worded by the definition "progressive_sale". The resource on sale is the feature's extra info; the last
 * popup keeps it, so that it is still known once the sale has ended and its feature is cleared.
 */
public class ProgressiveSalePopUp extends BaseSalePopUp {

	public static final String PROGRESSIVE_SALE_POPUP_ID = "progressive_sale";
	/** The resource on sale when the last progressive sale popup was made, e.g. "gold". */
	public static String SaleType;

	public ProgressiveSalePopUp() {
		super(WidgetId.PROGRESSIVE_SALE_POPUP, PopupDefinition.queryByName(PROGRESSIVE_SALE_POPUP_ID));
		SaleType = getProgressiveSaleItemType();
	}

	/** The progressive sale has started (SaleSystem calls this by reflection): its HUD icon shows the resource on sale. */
	public static void checkandActivate() {
		KiwiGame.uiStage.initializeHudInUIThread(ProgressiveSaleHUDIcon.class, getProgressiveSaleItemType());
	}

	/** The resource of the running progressive sale: silver, gold, axe or cheer. */
	public static String getProgressiveSaleItemType() {
		return FeatureClass.progressive_sale.getExtraInfo();
	}
}
