/*
 * Shows a confirmation popup after neighbor help requests are sent, with a title, a picture and an
 * OKAY button. Closing or confirming stashes it, stashes any open gift-select popup and opens the
 * social inbox tab.
 */
package com.draviria.animaltown.ui.social;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

public class SocialRequestSentPopup extends PopUp {
	private String title = "Requests Sent!";

	/**
	 * A null title keeps the default text; the title is then always prefixed with four spaces.
	 */
	public SocialRequestSentPopup(String title) {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.COMMON);
		if (title != null) this.title = title;
		this.title = "    " + this.title;
		initializeLayout();
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	private void initializeLayout() {

		initTitleAndCloseButton(title, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE), UiAsset.CLOSE_BUTTON_SMALL, true);

		Container innerContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL, UiAsset.INSET_NINE_PATCH_IMAGE);
		TextureAssetImage image = new TextureAssetImage(UiAsset.SOCIAL_REQUEST_SENT.getAsset());
		image.setY(AssetConfig.scale(-30));
		// Centres the picture horizontally in the inset as (inset width − picture width) / 2,
		// while a negative y lets it extend below the inset's origin.
		image.setX((InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL.getWidth() - (UiAsset.SOCIAL_REQUEST_SENT.getWidth() * 1)) / 2);
		innerContainer.addActor(image);
		innerContainer.setX(AssetConfig.scale(50));
		innerContainer.setY(AssetConfig.scale(80));
		addActor(innerContainer);
		addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.YES_BUTTON, "OKAY", KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON)).padBottom(AssetConfig.scale(20));
	}

	@Override
	public void click(IWidgetId widgetId) {
		// The close and OKAY buttons share one path; every other id goes to PopUp.click.
		switch ((WidgetId) widgetId) {
		case CLOSE_BUTTON:
		case YES_BUTTON:
			stash(false);
			PopUp selectPopup = (PopUp) PopupGroup.getInstance().findPopUp(WidgetId.SOCIAL_SELECT_GIFT_POPUP);
			if (selectPopup != null) {
				selectPopup.stash();
			}
			KiwiGame.uiStage.activeModeHud.getSocialWidget().activateAndOpenTab(WidgetId.SOCIAL_INBOX);
			break;
		default:
			super.click(widgetId);
			break;
		}
	}
}
