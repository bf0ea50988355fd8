/*
 * Shows a popup with a title, a close button, a wrapped message on a brown inset, and an OK button
 * that hides it. The constructor stores the title and message before building the layout, because
 * initializeLayout reads both fields. click handles the OK button and passes every other widget id
 * to PopUp.
 */
package com.draviria.animaltown.ui.common;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.VerticalContainer;

public class MessagePopup extends PopUp {
	
	private String title;
	private String message;
	
	public MessagePopup(String title, String message) {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.COMMON);
		this.title = title;
		this.message = message;
		initializeLayout();
	}
	
	private void initializeLayout(){
		initTitleAndCloseButton(title, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_32_CUSTOM_BROWN),UiAsset.CLOSE_BUTTON_SMALL, true).padTop(10).padRight(10);
		Container bodyContainer = new Container();
		Image closeImage = new TextureAssetImage(UiAsset.RATE_APP_ANNOUNCER);
		// The image is placed at a y of half a medium button's height and added as a free actor
		// outside the table layout.
		closeImage.setY(ButtonSize.MEDIUM.getHeight()/2);
		addActor(closeImage);
		VerticalContainer cont = new VerticalContainer();
		Container containerBg = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL, UiAsset.INSET_NINE_PATCH_IMAGE);
		Label messageLabel = new Label(message, KiwiGame.getSkin().getStyle(LabelStyleName.NORMAL_24_WHITE));
		// Alignment 1, 1 is the libGDX centre value on both axes; wrapping lets long messages
		// break across lines inside the inset.
		messageLabel.setAlignment(1, 1);
		messageLabel.setWrap(true);
		containerBg.add(messageLabel).expand();
		cont.add(containerBg).padRight(AssetConfig.scale(30)).padBottom(AssetConfig.scale(10));
		
		cont.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.YES_BUTTON, UiText.OKAY.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.RATE_APP_POPUP_BUTTON)).padBottom(10).padRight(30);
		// With this popup as listener, pressing the OK button reaches click with YES_BUTTON.
		cont.setListener(this);
		bodyContainer.add(cont).expand().right();
		this.add(bodyContainer).expand().fill();
		
	}
	
	@Override
	public void click(IWidgetId widgetId) {
		switch((WidgetId)widgetId) {
		case YES_BUTTON:
			// stash(false) is the only action taken for YES_BUTTON; any other id goes to PopUp's
			// handling.
			stash(false);
			break;
		default:
			super.click(widgetId);
		}
	}

	@Override
	protected void pushRequiredTextureAssets() {
		
	}
}
