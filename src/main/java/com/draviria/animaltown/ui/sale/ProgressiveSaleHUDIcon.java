/*
 * Shows a HUD icon for a progressive sale: its chest art depends on the sale type, and its
 * countdown ends at the progressive sale feature's end time. A click opens a ProgressiveSalePopUp
 * marked as opened from the HUD, but only when that popup's definition exists. When the timer
 * ends, the base handling runs and then the market's resource plans for the current sale type are
 * cleared.
 */
package com.draviria.animaltown.ui.sale;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.ProgressiveSalePopUp;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

public class ProgressiveSaleHUDIcon extends SaleHUDIcon {

	public ProgressiveSaleHUDIcon(String saleType){ 
		// The end time is read once, when the icon is built.
		super(WidgetId.PROGRESSIVE_SALE_HUD_ICON, WidgetId.PROGRESSIVE_SALE_POPUP, getBackgroundAsset(saleType), SaleSystem.FeatureClass.progressive_sale.getEndTime());
	}
	
	@Override
	public void click(IWidgetId widgetId) {
		
		switch( (WidgetId) widgetId)
		{
			case PROGRESSIVE_SALE_HUD_ICON:
				// Without the popup definition, a click does nothing.
				if((PopupDefinition)AssetHelper.getInstance(PopupDefinition.class, ProgressiveSalePopUp.PROGRESSIVE_SALE_POPUP_ID) != null){
					ProgressiveSalePopUp progressiveSalePopUp = new ProgressiveSalePopUp();
					progressiveSalePopUp.setIsHudClicked(true);
					PopupGroup.getInstance().addPopUp(progressiveSalePopUp);
					}
				break;
			default:
				break;
		}

	}

	public static UiAsset getBackgroundAsset(String saleType){
		// The match ignores case, and any unknown type, including null, falls back to the silver
		// chest.
		if("silver".equalsIgnoreCase(saleType))
			return UiAsset.SALE_TREASURE_CHEST_SILVER;
		else if("gold".equalsIgnoreCase(saleType))
			return UiAsset.SALE_TREASURE_CHEST_GOLD;
		else if("axe".equalsIgnoreCase(saleType))
			return UiAsset.SALE_TREASURE_CHEST_AXE;
		else if("cheer".equalsIgnoreCase(saleType))
			return UiAsset.SALE_TREASURE_CHEST_CHEER;
		else
			return UiAsset.SALE_TREASURE_CHEST_SILVER;
	}
	
	@Override
	public void endTimer() {
		super.endTimer();
		// The static sale type is used when set; when it is null or empty, the progressive sale
		// item type is used instead.
		String saleType = ProgressiveSalePopUp.SaleType;
		if(saleType == null || saleType.equalsIgnoreCase(""))
			saleType = ProgressiveSalePopUp.getProgressiveSaleItemType();
		// The type is mapped to its market resource pane id, and the plans on that pane are
		// cleared.
		WidgetId toRemove = KiwiGame.uiStage.market.getResourcePaneWidgetID(saleType);
		KiwiGame.uiStage.market.clearResourcePlans(toRemove);
	}

}
