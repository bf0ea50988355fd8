package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.core.assets.AssetConfig;

/**
 * A settings page of text under its title, opened over the settings: about us (with the app's version), help and
 * support (with the player's id to quote), or our other games. Closing it brings the settings back.
 */
public class SettingsMiscPopUp extends SettingsBasicPopUp {

	public SettingsMiscPopUp(String title, WidgetId widgetId) {
		super(widgetId);
		initTitleAndCloseButton(title, UiAsset.CLOSE_BUTTON_SQUARE, true);
		initializeContents();
	}

	@Override
	protected void initializeContents() {
		Label text = new Label(getText(), KiwiGame.getSkin().getStyle(LabelStyleName.SETTINGS_ITEM));
		text.setWrap(true);
		text.setAlignment(1, 1);
		windowBg.add(text).width(windowBg.getWidth() - AssetConfig.scale(60));
	}

	private String getText() {
		switch ((WidgetId) widgetId) {
		case ABOUT_KIWI_POPUP:
			return "Westbound, version " + User.getUserPreferences().getAppVersion() + ".\n" + UiText.RIGHTS_RESERVED.getText();
		case MORE_GAMES_POPUP:
			return "Look for our other games in the store.";
		default:
			return "Something not working? Write to our support and quote your player id " + User.getClientSideUserId() + ".";
		}
	}
}
