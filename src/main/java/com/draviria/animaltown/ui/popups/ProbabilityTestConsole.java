package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.AssetConfig;

/**
 * The test console's report of a reward draw (lost cargo, golden seed, three hats): the outcome of getTestCount()
 * simulated draws against the odds set, shown as scrolling text.
 */
public class ProbabilityTestConsole extends PopUp {

	private static final int TEST_COUNT = 1000;

	public ProbabilityTestConsole(String report) {
		super(UiAsset.BACKGROUND_LARGE, WidgetId.THREE_HATS_REWARD_PROBABILITY_POPUP);
		initTitleAndCloseButton("PROBABILITY TEST", (int) (getHeight() - AssetConfig.scale(62)), (int) getWidth(), UiAsset.CLOSE_BUTTON_SMALL,
				LabelStyleName.POPUP_TITLE, false);
		ScrollPane scrollPane = new ScrollPane(new Label(report, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_16_WHITE)));
		scrollPane.setBounds(AssetConfig.scale(40), AssetConfig.scale(30), getWidth() - AssetConfig.scale(80), getHeight() - AssetConfig.scale(110));
		addActor(scrollPane);
	}

	/** How many draws a test simulates. */
	public static int getTestCount() {
		return TEST_COUNT;
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
}
