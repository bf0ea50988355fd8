/*
 * Confirmation shown when leaving the spin-the-wheel minigame. The constructor reads the parent's
 * spinCount and rewardCollectionEnabled to choose the message, and it sets the parent's close
 * payload right away, before the player answers. Cancel closes only this popup; OK closes the
 * parent and then this popup. Each button then fetches an ad for a different placement.
 * getSpinTheWheelConfirmationPopUp reuses an instance that PopupGroup already holds.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.adnetwork.AdPlacement;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.minigame.SpinTheWheelPopup;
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
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.popup.PopupGroup;

public class SpinTheWheelConfirmationPopUp extends PopUp implements IClickListener{

	/**
	 * Minigame popup whose close payload this popup sets and which OK closes.
	 */
	SpinTheWheelPopup parentPopup;
	/**
	 * Records whether spinCount was 0 or 1, the two cases where the constructor already wrote a
	 * payload on the parent.
	 */
	private boolean spinStatePayloadSet;

	public SpinTheWheelConfirmationPopUp(SpinTheWheelPopup parentPopup){
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.SPIN_WHEEL_MINIGAME_CONFIRMATION_POPUP);
		this.parentPopup = parentPopup;
		// The title sits 62 scaled units below the top edge.
		int titleStartY = (int)this.getHeight() - (int)AssetConfig.scale(62.0f);
		initTitle(UiText.EXIT_SPIN_THE_WHEEL.getText(), titleStartY, (int)this.getWidth(), LabelStyleName.BOLD_28_WHITE, false);
		Container insetsContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM, UiAsset.INSET_NINE_PATCH_IMAGE);
		insetsContainer.setX(AssetConfig.scale(50.0f));
		insetsContainer.setY(AssetConfig.scale(81.0f));
		addActor(insetsContainer);
		String exitPopupText = "" ;
		// With spinCount 0, the payload depends on whether reward collection is enabled, but the
		// text is the same; spinCount 1 uses the daily bonus text; any other count leaves the text
		// empty and sets no payload.
		if(parentPopup.spinCount == 0 && parentPopup.rewardCollectionEnabled){
			exitPopupText = UiText.EXIT_SCRATCH_THE_TICKET_TEXT2.getText();
			parentPopup.setEventPayloadOnClose("confirm_close_SPINCOMPLETE_REWARDNOTCOLLECTED");
		}else if (parentPopup.spinCount == 0 && !parentPopup.rewardCollectionEnabled){
			exitPopupText = UiText.EXIT_SCRATCH_THE_TICKET_TEXT2.getText();
			parentPopup.setEventPayloadOnClose("confirm_close_SPUN");	
		}
		else if(parentPopup.spinCount == 1 ){
			exitPopupText = UiText.EXIT_DAILY_BONUS_TEXT.getText();
			parentPopup.setEventPayloadOnClose("confirm_close_NOT_SPUN");	
		}
		spinStatePayloadSet = parentPopup.spinCount == 0 || parentPopup.spinCount == 1;
		Label label = new Label( exitPopupText, KiwiGame.getSkin().getStyle(LabelStyleName.EVERYONE_BUSY_POPUP_DESC));
		label.setAlignment(1, 1);
		label.setWrap(true);
		// The label is pushed right and wraps within 250 scaled units, leaving the left side for
		// the announcer image.
		insetsContainer.add(label).expand().right().padRight(AssetConfig.scale(30.0f)).width(AssetConfig.scale(250.0f));
		Image image = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
		image.setScaleX(1.2f);
		image.setScaleY(1.2f);
		image.setX(AssetConfig.scale(19.0f));
		image.setY(AssetConfig.scale(83.0f));
		addActor(image);
		Container buttonsContainer = new Container();
		buttonsContainer.setListener(this);
		((TransformableButton) buttonsContainer.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE, UiAsset.BUTTON_BASE, WidgetId.BONUS_POPUP_OK_BUTTON, UiText.DAILY_BONUS_CONFIRM.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON))
				.expand().bottom().padBottom(AssetConfig.scale(22.0f)).padRight(AssetConfig.scale(230.0f)).getWidget()).getButton().getCells().get(0).padBottom(AssetConfig.scale(0.0f));
		((TransformableButton) buttonsContainer.addTextButton(ButtonSize.MEDIUM_MEDIUMLARGE, UiAsset.BUTTON_BASE, WidgetId.BONUS_POPUP_CANCEL_BUTTON, UiText.DAILY_BONUS_CANCLE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BONUS_CONFIRM_POPUP_BUTTON))
				.expand().bottom().padBottom(AssetConfig.scale(22.0f)).padLeft(AssetConfig.scale(230.0f)).getWidget()).getButton().getCells().get(0).padBottom(AssetConfig.scale(0.0f));
		// Both buttons share one container; the 230-unit side pads push OK to the left and cancel
		// to the right.
		buttonsContainer.setX(AssetConfig.scale(270.0f));
		buttonsContainer.setY(AssetConfig.scale(0.0f));
		addActor(buttonsContainer);
	}

	@Override
	protected void pushRequiredTextureAssets(){}
	
	@Override
	public void click(IWidgetId widgetId) {
		 switch((WidgetId) widgetId)
		 {
		 // Closes only this popup with stash(true), leaving the minigame open and its payload as
		 // the constructor set it.
		 case BONUS_POPUP_CANCEL_BUTTON:
			 stash(true);
			 KiwiGame.deviceApp.fetchAd(AdPlacement.PLAYER_LEVELUP);
			 break;
		 // Confirming sets "confirm_close" only when the constructor set no payload. It then
		 // closes the minigame popup before this one.
		 case BONUS_POPUP_OK_BUTTON:
			 if (!spinStatePayloadSet)
			 parentPopup.setEventPayloadOnClose("confirm_close");				
			 parentPopup.stash(true);	  
			 stash(false);
			 KiwiGame.deviceApp.fetchAd(AdPlacement.MINIGAME_COMPLETE);
			 break;
		 default:
			 break;
		 }
	}
	
	/**
	 * Reuses a confirmation popup already held by PopupGroup, keeping the parent and text it was
	 * built with. A new one casts parentPopup to SpinTheWheelPopup, so another subtype
	 * throws ClassCastException.
	 */
	public static SpinTheWheelConfirmationPopUp getSpinTheWheelConfirmationPopUp(GenericMiniGamePopup parentPopup){
		// When a popup is found, the constructor is skipped, so the parent's payload is not
		// written again.
		SpinTheWheelConfirmationPopUp spinTheWheelConfirmationpopUp  = (SpinTheWheelConfirmationPopUp) PopupGroup.getInstance().findPopUp(WidgetId.SPIN_WHEEL_MINIGAME_CONFIRMATION_POPUP);
		if(spinTheWheelConfirmationpopUp == null)
			spinTheWheelConfirmationpopUp = new SpinTheWheelConfirmationPopUp((SpinTheWheelPopup)parentPopup);
		return spinTheWheelConfirmationpopUp;
	}

}
