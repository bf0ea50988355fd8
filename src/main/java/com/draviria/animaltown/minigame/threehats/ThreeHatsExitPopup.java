/*
 * Asks the player to confirm leaving the three hats game, in one of three modes set by two flags:
 * a plain confirmation, a first exit or a last exit. The flags pick the title, the announcer text
 * and whether a cancel button is offered. Confirming stashes both this popup and its parent, sets
 * the close payload to close_yes and fetches a minigame-complete ad. A first exit also opens the
 * gaming boat intro popup. Cancelling sets close_no and stashes only this popup.
 */
package com.draviria.animaltown.minigame.threehats;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.adnetwork.AdPlacement;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;

public class ThreeHatsExitPopup extends PopUp implements IClickListener {

	PopUp parentPopup;
	boolean usedForFirstExit;
	boolean usedForLastExit;

	public ThreeHatsExitPopup(PopUp parentPopup, boolean indicateForFirstExit, boolean indicateForLastExit) {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.MG_THREE_HATS_EXIT_POPUP);
		this.parentPopup = parentPopup;
		this.usedForFirstExit = indicateForFirstExit;
		this.usedForLastExit = indicateForLastExit;
		initializeLayout();
	}

	public void initializeLayout() {
		addTitleAndCloseButton();
		// The text sits in a framed container to the right of the announcer image, which is placed
		// near the lower-left corner.
		Container textContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_SMALL2, UiAsset.INSET_NINE_PATCH_SQUARE_IMAGE); 
		textContainer.setX(AssetConfig.scale(150f));
		textContainer.setY(AssetConfig.scale(81f));
		addActor(textContainer);
		Label l = new Label(getAnnouncerText(), KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE));
		// Alignment value 1 is the libGDX centre constant, applied to both the label and its
		// lines.
		l.setAlignment(1, 1);
		l.setWrap(true);
		textContainer.add(l).expand().right().padRight(AssetConfig.scale(40f)).width(AssetConfig.scale(250f));
		Image announcerImage = new TextureAssetImage(UiAsset.THREE_HATS_ANNOUNCER);
		announcerImage.setX(AssetConfig.scale(17f));
		announcerImage.setY(AssetConfig.scale(17f));
		addActor(announcerImage);
		Container buttonContainer = new Container();
		buttonContainer.setListener(this);
		buttonContainer.addListener(buttonContainer.getListener());
		// A last exit offers only one button, labelled with the exit OK text but still sending
		// THREE_HATS_EXIT_CONFIRM. The other modes show confirm and cancel buttons 30 scaled units
		// apart.
		if(!usedForLastExit) {
			buttonContainer.addTextButton(ButtonSize.SMALL_MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE, WidgetId.THREE_HATS_EXIT_CONFIRM, UiText.THREE_HATS_CONFIRM.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE),true);
			buttonContainer.addTextButton(ButtonSize.SMALL_MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE, WidgetId.THREE_HATS_EXIT_CANCEL, UiText.THREE_HATS_CANCEL.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE),true).padLeft(AssetConfig.scale(30f));
		} else {
			buttonContainer.addTextButton(ButtonSize.SMALL_MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_BASE, WidgetId.THREE_HATS_EXIT_CONFIRM, UiText.THREE_HATS_EXIT_OK.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE),true);
		}
		buttonContainer.setListener(this);
		buttonContainer.setX(AssetConfig.scale(330f));
		buttonContainer.setY(AssetConfig.scale(50f));
		addActor(buttonContainer);
	}

	public void addTitleAndCloseButton() {
		// When both flags are true, the title takes the last-exit branch, because usedForLastExit
		// is tested before the first-exit case.
		if(!usedForFirstExit && !usedForLastExit) {
			initTitle(UiText.THREE_HATS_CONFIRMATION_TITLE.getText().toUpperCase(), (int)(getHeight()-AssetConfig.scale(62f)), (int)getWidth(), LabelStyleName.EVERYONE_BUSY_POPUP_TITLE, false);
		} else if(usedForLastExit) {
			initTitle(UiText.THREE_HATS_EXIT_FINAL_MESSAGE.getText().toUpperCase(), (int)(getHeight()-AssetConfig.scale(62f)), (int)getWidth(), LabelStyleName.EVERYONE_BUSY_POPUP_TITLE, false);
		} else {
			initTitle(UiText.THREE_HATS_EXIT_FIRST_MESSAGE.getText().toUpperCase(), (int)(getHeight()-AssetConfig.scale(62f)), (int)getWidth(), LabelStyleName.EVERYONE_BUSY_POPUP_TITLE, false);
		}
	}

	public String getAnnouncerText() {
		// Here the first-exit test comes first, so with both flags true the text follows the
		// first-exit rules while the title uses the last-exit one.
		if(!usedForFirstExit && !usedForLastExit)
			return UiText.THREE_HATS_CONFIRMATION_TEXT.getText();
		else if(usedForFirstExit) {
			// This cast requires a first-exit popup's parent to be a ThreeHatsChoicePopup. When
			// tickets are left, it reuses the plain confirmation text.
			int ticketCount = ((ThreeHatsChoicePopup)parentPopup).ticketCount;
			if(ticketCount > 0)
				return UiText.THREE_HATS_CONFIRMATION_TEXT.getText();
			else
				return UiText.THREE_HATS_FIRST_EXIT_TEXT.getText();
		} else
			return UiText.THREE_HATS_FINAL_EXIT_TEXT.getText();
	}

	@Override
	public void click(IWidgetId widgetId) {
		switch((WidgetId)widgetId) {
		case THREE_HATS_EXIT_CANCEL:
			setEventPayloadOnClose("close_no");
			stash(true);
			break;
		case THREE_HATS_EXIT_CONFIRM:
			// Only a first exit hands over to the gaming boat intro, tagged game_popup, and clears
			// the choice popup's auto-shown flag.
			if(usedForFirstExit) {
				GamingBoatIntroPopup.showGamingBoatIntroPopUp("game_popup");
				ThreeHatsChoicePopup.isThreeHatsPopupShownAuto = false;
			}
			// The parent is stashed before this popup, so confirming closes the parent popup along
			// with this dialog.
			parentPopup.stash(false);
			setEventPayloadOnClose("close_yes");
			stash(true);
			KiwiGame.deviceApp.fetchAd(AdPlacement.MINIGAME_COMPLETE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

}
