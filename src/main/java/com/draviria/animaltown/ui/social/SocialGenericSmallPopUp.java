package com.draviria.animaltown.ui.social;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericSmallPopUp;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * A small social notice, such as a gift already sent to a neighbour today: a title, its text and one button.
 */
public class SocialGenericSmallPopUp extends GenericSmallPopUp {

	private final String text;

	public SocialGenericSmallPopUp(WidgetId widgetId, String title, UiText text) {
		this(widgetId, title, text.getText());
	}

	public SocialGenericSmallPopUp(WidgetId widgetId, String title, String text) {
		this(widgetId, title, text, UiText.OKAY.getText());
	}

	private SocialGenericSmallPopUp(WidgetId widgetId, String title, String text, String yesButton) {
		super(widgetId, title, UiAsset.RATE_APP_ANNOUNCER, yesButton);
		this.text = text;
		initializeContent();
	}

	/** Shows the notice, unless one of that id is already shown or waiting; yesButton is its button's text (null: OKAY). */
	public static SocialGenericSmallPopUp getPopup(WidgetId widgetId, String title, UiText text, String yesButton) {
		SocialGenericSmallPopUp popup = (SocialGenericSmallPopUp) PopupGroup.getInstance().findPopUp(widgetId);
		if (popup == null) {
			popup = new SocialGenericSmallPopUp(widgetId, title, text.getText(), yesButton == null ? UiText.OKAY.getText() : yesButton);
			PopupGroup.getInstance().addPopUp(popup);
		}
		return popup;
	}

	@Override
	public void initializeContent() {
		Label label = new Label(text, KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
		label.setWrap(true);
		announcement.add(label).expand().fill();
	}
}
