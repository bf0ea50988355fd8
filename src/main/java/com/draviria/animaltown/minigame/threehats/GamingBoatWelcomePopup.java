/*
 * Builds the gaming boat welcome popup: a title with a close button, an announcer figure, a
 * welcome image and a PLAY NOW button. Closing only stashes the popup. PLAY NOW stashes it and
 * moves on to the gaming boat intro popup, reusing an open one or creating a new one from the same
 * UI resource, mini game id and source. The UI resource is kept only so it can be passed on to
 * that intro popup.
 */
package com.draviria.animaltown.minigame.threehats;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.minigame.memory.MemoryGameUIResource;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

public class GamingBoatWelcomePopup extends GenericMiniGamePopup implements IClickListener{

	Container welcomeImageContainer;
	Container welcomeTextContainer;
	MemoryGameUIResource uiResource;
	
	public GamingBoatWelcomePopup(UiAsset backgroundAsset, MemoryGameUIResource uiResource, final String mini_game_id, final String mini_game_source) {
		super(backgroundAsset, WidgetId.MG_GAMING_BOAT_WELCOME_POPUP, mini_game_id, mini_game_source);
	    this.uiResource = uiResource;
		initializeLayout();
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}

	public void initializeLayout(){
		// The title is given a width 66 scaled units wider than the popup itself.
		initTitleAndCloseButton(UiText.GAMING_BOAT_WELCOME_TITLE.getText(), (int)AssetConfig.scale(375f), (int)(getWidth() + AssetConfig.scale(66f)), UiAsset.CLOSE_BUTTON, LabelStyleName.BOLD_28_WHITE, false,false);
		addAnnouncer();
		addWelcomeBackgroundImage();
		// WidgetId.OKAY_BUTTON is the id that click matches for the PLAY NOW button.
		addTextButton(ButtonSize.LARGE_MEDIUM, UiAsset.BUTTON_BASE, UiAsset.BUTTON_MID_H, WidgetId.OKAY_BUTTON, "PLAY NOW!", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE), true)
	               .padBottom(AssetConfig.scale(20f)).padLeft(AssetConfig.scale(150f));
	}

	private void addAnnouncer() {
		Image announcer = new TextureAssetImage(UiAsset.GAMING_BOAT_ANNOUNCER);
		// Actor.scale adds to the current scale, so a default 1.0 becomes 0.9, which shrinks the
		// announcer by ten percent.
		announcer.scale(-.1f);
		announcer.setY(AssetConfig.scale(40f));
		announcer.setX(AssetConfig.scale(40f));
		addActor(announcer);
	}

	private void addWelcomeTextContainer() {
		/**Add the welcome text container*/
		welcomeTextContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_MEDIUM_2, UiAsset.INSET_NINE_PATCH_IMAGE);
		welcomeTextContainer.setX(AssetConfig.scale(200f));
		welcomeTextContainer.setY((this.getHeight() - welcomeTextContainer.getHeight())/2);
		addActor(welcomeTextContainer);
		Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE);
		String text = UiText.GAMING_BOAT_WELCOME_TEXT.getText();
		Label label = new Label(text, style);
		label.setWrap(true);
		label.setAlignment(1);
		welcomeTextContainer.add(label).width((int)welcomeTextContainer.getWidth()).expand().center().space(AssetConfig.scale(10f));
	}

	private void addWelcomeBackgroundImage() {
		/**Add the welcome image container*/
		welcomeImageContainer = new Container(InsetSize.GAME_BOAT_WELCOME_INSET, UiAsset.GAMING_BOAT_WELCOME_IMAGE);
		welcomeImageContainer.setY(AssetConfig.scale(40f));
		welcomeImageContainer.setX(AssetConfig.scale(40f));
		// The image goes in as a table cell with a 170 scaled left pad, while the announcer is
		// added as a free actor at fixed coordinates.
		add(welcomeImageContainer).padLeft(AssetConfig.scale(170f));
	}

	@Override
	public void click(IWidgetId widgetId) {
		WidgetId buttonId=(WidgetId)widgetId;
		switch (buttonId) {
		case CLOSE_BUTTON:
			// Close only hides this popup and opens nothing else.
			stash(true);
			break;
		case OKAY_BUTTON:
			stash(false);
			// An intro popup already registered in the popup group is reactivated rather than
			// duplicated. Otherwise a new one is built on the large background and added.
			GamingBoatIntroPopup introPopup = ((GamingBoatIntroPopup)PopupGroup.getInstance().findPopUp(WidgetId.MG_GAMING_BOAT_POPUP));
			if(introPopup != null) introPopup.activate();
			else PopupGroup.getInstance().addPopUp(new GamingBoatIntroPopup(UiAsset.BACKGROUND_LARGE, uiResource, mini_game_id, mini_game_source));
			break;
		default:
			break;
		}
	}
}
