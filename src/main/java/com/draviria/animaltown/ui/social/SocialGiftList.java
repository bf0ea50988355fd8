package com.draviria.animaltown.ui.social;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.social.SocialNetwork;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.IWidgetId;

/**
 * Sending a gift: the neighbours to choose (SocialGiftingNeighborList, as many as the gift has left today), SELECT
 * ALL, and SEND, which sends the gift to those chosen; SEND waits for a choice. Closed, it gives way to the social
 * widget's gifts again.
 */
public class SocialGiftList extends PopUp {

	private final SocialGift gift;
	private final SocialGiftingNeighborList neighborList;

	public SocialGiftList(SocialGift gift) {
		super(UiAsset.BACKGROUND_FULLSCREEN, WidgetId.SOCIAL_SELECT_GIFT_POPUP);
		this.gift = gift;
		initTitleAndCloseButton(UiText.SEND.getText() + " " + gift.getDescription(), KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_WHITE),
				UiAsset.CLOSE_BUTTON_SQUARE, false);
		row();
		neighborList = new SocialGiftingNeighborList(this, gift.name, gift.type);
		add(neighborList).expand().fill().pad(AssetConfig.scale(10));
		row();
		addTextButton(ButtonSize.MEDIUM, UiAsset.SOCIAL_SELECT_BUTTON, WidgetId.SOCIAL_SELECT_ALL_BUTTON, "SELECT ALL",
				KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE)).left().padBottom(AssetConfig.scale(10));
		addTextButton(ButtonSize.MEDIUM, UiAsset.SOCIAL_SELECT_BUTTON, WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON, UiText.SEND.getText(),
				KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE)).right().padBottom(AssetConfig.scale(10));
		disableButton(WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON);
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	/** The social widget's gifts come back. */
	@Override
	public void stash(boolean shouldCallback) {
		super.stash(shouldCallback);
		KiwiGame.uiStage.activeModeHud.getSocialWidget().activateAndOpenTab(WidgetId.SOCIAL_GIFTS);
	}

	@Override
	public void click(IWidgetId widgetId) {
		if (widgetId == WidgetId.SOCIAL_SELECT_ALL_BUTTON)
			neighborList.toggleSelectAll();
		else if (widgetId == WidgetId.SOCIAL_SEND_GIFT_SELECTED_BUTTON) {
			SocialNetwork.sendGift(neighborList.selectedNeighbors, gift);
			stash(false);
		} else
			super.click(widgetId);
	}
}
