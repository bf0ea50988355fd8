package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.PopupDefinition;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.util.Utility;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.popup.DefaultScheduledPopup;
import com.draviria.core.ui.popup.PopupGroup;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A sale's popup as its popup definition words it: the definition's title and text, with a close button. It also
 * finds the assets of the premium asset sale, and announces the timed features that show a popup once in each run.
 */
public class BaseSalePopUp extends PopUp {

	public BaseSalePopUp(WidgetId widgetId, PopupDefinition popupDefinition) {
		super(UiAsset.BACKGROUND_MEDIUM, widgetId);
		initTitleAndCloseButton(popupDefinition.title, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_BROWN), UiAsset.CLOSE_BUTTON_SMALL,
				true);
		row();
		Label description = new Label(popupDefinition.description, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE));
		description.setWrap(true);
		description.setAlignment(1, 1);
		Container window = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL, UiAsset.INSET_NINE_PATCH_IMAGE);
		window.add(description).expand().fill();
		add(window).expand();
	}

	/**
	 * The premium asset sale has started (SaleSystem calls this by reflection): the general sale announces the assets
	 * on sale.
	 */
	public static void checkandActivate() {
		if (SaleSystem.isAnyAssetOnSale())
			GeneralSalePopUp.addGeneralSalePopUp(true);
	}

	/** The assets on sale: those with a sale discount that the market shows. */
	public static List<Asset> getAllValidSaleAssets() {
		List<Asset> saleAssets = new ArrayList<Asset>();
		try {
			for (Asset asset : AssetHelper.getAssetDao().queryBuilder().where().gt(Asset.SALE_COLUMN, new SelectArg(0)).query())
				if (asset.isVisibleInMarket())
					saleAssets.add(asset);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return saleAssets;
	}

	/**
	 * Announces a feature once in each of its runs: while the server time is in [startTime, endTime), the popup of the
	 * definition popupId, when there is one, is scheduled unless it has been for this run.
	 */
	public static void showOncePerRun(String popupId, long startTime, long endTime) {
		long now = Utility.getCurrentEpochTimeOnServer();
		final PopupDefinition definition = PopupDefinition.queryByName(popupId);
		String shownRunKey = popupId + "_shown_run";
		if (now < startTime || now >= endTime || definition == null || Long.toString(startTime).equals(User.getPreference(shownRunKey)))
			return;
		User.setPreference(shownRunKey, Long.toString(startTime));
		PopupGroup.getInstance().schedulePopup(
				new DefaultScheduledPopup(() -> new BaseSalePopUp(WidgetId.COMMON, definition), 0, popupId));
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
}
