/*
 * Builds the town stats screen. getBoostTypes gathers each distinct boost type given by the
 * player's boost-category buildings, and the constructor adds one category button per type to a
 * container, or a hint label when none are found. Each button is handed this popup along with its
 * type.
 */
package com.draviria.animaltown.ui.popups;

import java.util.LinkedHashSet;
import java.util.Set;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.Boost;
import com.draviria.animaltown.ui.BoostCategoryItem;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;

/**
 * The town's stats, opened from the HUD's name plate: a category button (BoostCategoryItem) for each kind of boost
 * that the player's boost buildings give, which opens those buildings (BoostCollectionPopup).
 */
public class GameStatsPopup extends PopUp {

	public GameStatsPopup() {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.GAME_STATS_POPUP);
		initTitleAndCloseButton("GAME STATS", (int) (getHeight() - AssetConfig.scale(62)), (int) getWidth(), UiAsset.CLOSE_BUTTON_SMALL,
				LabelStyleName.POPUP_TITLE, false);
		Container categories = new Container();
		// The container starts 20 scaled units up and is 90 shorter than the popup, so its top
		// sits at height minus 70, just under the title placed at height minus 62.
		categories.setBounds(0, AssetConfig.scale(20), getWidth(), getHeight() - AssetConfig.scale(90));
		for (Object boostType : getBoostTypes())
			categories.add(new BoostCategoryItem(KiwiGame.getSkin(), boostType, this)).pad(AssetConfig.scale(6));
		// No children means getBoostTypes found no type, so the hint takes the buttons' place.
		if (categories.getChildren().size == 0)
			categories.add(new Label("Build a boost building to boost your town.", KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE)));
		addActor(categories);
	}

	private static Set<Object> getBoostTypes() {
		// A LinkedHashSet drops a type that several buildings share but keeps first-seen order, so
		// each category appears once, in building order.
		Set<Object> boostTypes = new LinkedHashSet<Object>();
		for (UserAsset building : UserAsset.getUserAssetForCategory(AssetCategory.getCategory(Config.AssetCategoryName.BOOSTBUILDINGS))) {
			for (Boost boost : building.getCloudActorBoostOfPreviousOrNextNonZeroBoostState())
				boostTypes.add(boost.getBoostType());
		}
		return boostTypes;
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
}
