package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.view.label.IntlLabel;

/**
 * The frame of a popup that tells the player one thing: a title with the close button, an announcer (a picture
 * beside the text, if any), the text in an inset, and a row of buttons at the bottom whose taps come to the popup's
 * click (OK closes it).
 */
public abstract class InfoPopup extends PopUp {

	private final Container buttons;

	protected InfoPopup(WidgetId widgetId, String title, Actor announcer, String message) {
		super(UiAsset.BACKGROUND_MEDIUM, widgetId);
		initTitleAndCloseButton(title, (int) (getHeight() - AssetConfig.scale(62)), (int) getWidth(), UiAsset.CLOSE_BUTTON_SMALL,
				LabelStyleName.POPUP_TITLE, false);
		Container inset = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM, UiAsset.INSET_NINE_PATCH_IMAGE);
		inset.setPosition(AssetConfig.scale(50), AssetConfig.scale(80));
		addActor(inset);
		Label messageLabel = new IntlLabel(message, KiwiGame.getSkin().getStyle(LabelStyleName.EVERYONE_BUSY_POPUP_DESC), true);
		messageLabel.setAlignment(1, 1);
		messageLabel.setWrap(true);
		if (announcer == null) {
			inset.add(messageLabel).expand().width(inset.getWidth() - AssetConfig.scale(40));
		} else {
			// The text clears the announcer on the left, as in GenericConfirmationPopup.
			inset.add(messageLabel).expand().right().padRight(AssetConfig.scale(30)).width(AssetConfig.scale(250));
			announcer.setPosition(AssetConfig.scale(45), AssetConfig.scale(82));
			addActor(announcer);
		}
		buttons = new Container(getWidth(), ButtonSize.MEDIUM.getHeight());
		buttons.setPosition(0, AssetConfig.scale(15));
		buttons.setListener(this);
		addActor(buttons);
	}

	protected void addOption(WidgetId widgetId, String text) {
		buttons.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, widgetId, text, KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE))
				.pad(0, AssetConfig.scale(20), 0, AssetConfig.scale(20));
	}

	/** OK closes the popup. */
	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId == WidgetId.OKAY_BUTTON)
			stash(false);
		else
			super.click(widgetId);
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
}
