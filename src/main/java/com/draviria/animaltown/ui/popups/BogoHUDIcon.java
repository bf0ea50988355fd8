package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The HUD icon of the buy-one-get-one sale (SaleSystem.FeatureClass.bogo_sale): it counts down to the sale's end and
 * opens the sale's popup.
 */
public class BogoHUDIcon extends SaleHUDIcon {

	public BogoHUDIcon() {
		super(WidgetId.BOGO_HUD_ICON, WidgetId.BOGO_POPUP, new UiAsset(TextureAsset.get("ui/bogo_hud_icon.png", false)),
				SaleSystem.FeatureClass.bogo_sale.getEndTime());
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId == WidgetId.BOGO_HUD_ICON)
			PopupGroup.getInstance().addPopUp(new BogoPopup());
	}
}
