/*
 * Shows a medium popup titled Probability Results whose body text comes from the parent
 * ThreeHatsChoicePopup's printRewardProbabilities, with a close button that stashes it.
 */
package com.draviria.animaltown.minigame.threehats;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;

public class ProbabilityTestResultPopUp extends PopUp implements IClickListener {
	ThreeHatsChoicePopup parentPopup;
	public ProbabilityTestResultPopUp(ThreeHatsChoicePopup parentPopup) {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.THREE_HATS_REWARD_PROBABILITY_POPUP);
		this.parentPopup = parentPopup;
		initializeLayout();
	}

	public void initializeLayout() {
		initTitleAndCloseButton("Probability Results", (int)(getHeight()-AssetConfig.scale(62f)), (int)getWidth(), UiAsset.CLOSE_BUTTON, LabelStyleName.EVERYONE_BUSY_POPUP_TITLE, false);
		// The text is read once while the layout is built, so the label does not follow later
		// changes in the parent.
		String text = parentPopup.printRewardProbabilities();
		Label l = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_18_WHITE));
		l.setWrap(true);
		// Centres the label by its own size: in a 400 by 300 popup, a 200 by 100 label goes to x
		// 100, y 100.
		l.setY((getHeight()-l.getHeight())/2);
		l.setX((getWidth()-l.getWidth())/2);
		addActor(l);
	}

	@Override
	public void click(IWidgetId widgetId) {
		WidgetId widgetIdName = (WidgetId)widgetId;
		switch (widgetIdName) {
		case CLOSE_BUTTON:
			stash(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void pushRequiredTextureAssets() {

	}

}
