/*
 * Builds a small popup that asks the player to sign in to Google or out of it. Each static factory
 * pairs a widget id for the action with its message and its button text. The constructor keeps the
 * action and the text, then lays out the message. A click on the yes button hands that same action
 * to the Google service listener.
 */
package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericSmallPopUp;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * Asks the player to sign in to Google Play Games (or out of it); its button does so through the game's Google
 * service (KiwiGame.googleServiceListener).
 */
public class GoogleSignInSignOutPopup extends GenericSmallPopUp {

	/**
	 * GOOGLE_SIGN_IN or GOOGLE_SIGN_OUT, passed unchanged to the listener when the player
	 * confirms.
	 */
	private final WidgetId action;
	private final String text;

	private GoogleSignInSignOutPopup(WidgetId action, UiText text, UiText button) {
		super(WidgetId.COMMON, UiText.GOOGLE_SIGN_IN_TITLE.getText(), UiAsset.RATE_APP_ANNOUNCER, button.getText());
		this.action = action;
		this.text = text.getText();
		// Runs only after text is assigned, since initializeContent reads it.
		initializeContent();
	}

	public static void showGoogleSignInPopUp() {
		PopupGroup.getInstance().addPopUp(new GoogleSignInSignOutPopup(WidgetId.GOOGLE_SIGN_IN, UiText.GOOGLE_SIGN_IN_MESSAGE, UiText.SIGN_IN));
	}

	public static void showGoogleSignOutPopUp() {
		PopupGroup.getInstance().addPopUp(new GoogleSignInSignOutPopup(WidgetId.GOOGLE_SIGN_OUT, UiText.GOOGLE_SIGN_OUT_MESSAGE, UiText.SIGN_OUT));
	}

	@Override
	public void initializeContent() {
		Label label = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
		label.setWrap(true);
		announcement.add(label).expand().fill();
	}

	@Override
	public void click(IWidgetId widgetId) {
		// Base handling runs first for every button. Only YES_BUTTON also calls the listener, so
		// closing the popup never signs the player in or out.
		super.click(widgetId);
		if (widgetId == WidgetId.YES_BUTTON)
			KiwiGame.googleServiceListener.onClick(action);
	}
}
