/*
 * Shows a blocking update prompt: a title, a centered wrapped description inside an inset box, a
 * scaled announcer image and one update button. No close button is created and the back and
 * backspace handlers are empty, so the update button is the only control this popup offers. The
 * constructor registers the popup as its own click listener, so a click on the button's widget id
 * passes the game's package name to the intent sender.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.draviria.animaltown.Config;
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
import com.draviria.core.ui.basic.TransformableButton;

public class GameUpdateForcedPopup extends PopUp implements IClickListener{
	
	Label promptLabel;
		
	/**
	 * Widgets are built in order: title, prompt box, label, image, then button; the label must
	 * already be in its cell before that cell's width can be set below.
	 */
	public GameUpdateForcedPopup() {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.GAME_UPDATE_POPUP_FORCED);
        initTitleContainer(UiText.GAME_UPDATE_FORCED_TITLE.getText(),LabelStyleName.GAME_UPDATE_POPUP_FORCED_TITLE);
        Container containerPrompt = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL, UiAsset.INSET_NINE_PATCH_IMAGE);
        containerPrompt.setX(AssetConfig.scale(194f));
        containerPrompt.setY(AssetConfig.scale(80));
        addActor(containerPrompt);
        Label.LabelStyle newStyle =  KiwiGame.getSkin().getStyle(LabelStyleName.GAME_UPDATE_POPUP_FORCED_DESC);
        promptLabel = new Label(UiText.GAME_UPDATE_FORCED_DESC.getText(), newStyle);
        // Alignment 1 is libGDX's center value, so the label and each of its wrapped lines are
        // centered.
        promptLabel.setAlignment(1, 1);
        containerPrompt.add(promptLabel).center().expand().padBottom(AssetConfig.scale(15));
        // the text wraps inside the prompt's box
        promptLabel.setWrap(true);
        // Wrapping needs a fixed cell width; the box width minus a scaled 20 keeps the text off
        // the box edges, e.g. a 400 wide box gives 380 when scale returns its input.
        containerPrompt.getCell(promptLabel).width(containerPrompt.getWidth() - AssetConfig.scale(20));
        Image announcerImage = new TextureAssetImage(UiAsset.ABANDON_TASK_ANNOUNCER.getAsset());
        announcerImage.setScaleX(0.8f);
        announcerImage.setScaleY(0.8f);
        announcerImage.setX(AssetConfig.scale(15f));
        announcerImage.setY(AssetConfig.scale(45));
        addActor(announcerImage);
        // addTextButton returns a layout cell; expand with bottom and right anchors the button in
        // the lower right, and the cell's widget is a TransformableButton wrapping the TextButton.
        TextButton button = (TextButton) ((TransformableButton) addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.GAME_UPDATE_POPUP_FORCED, UiText.UPDATE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.GAME_UPDATE_FORCED_POPUP_BUTTON)).expand().bottom().right().padRight(AssetConfig.scale(115)).padBottom(AssetConfig.scale(22f)).getWidget()).getButton();
		button.getCells().get(0);
		setListener(this);
	}
	
	@Override
	protected void pushRequiredTextureAssets() {	
	}

	/**
	 * Left empty, so the back key cannot dismiss this popup.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onBackSpacePressed() {
	}
	
	private void initTitleContainer(String title, LabelStyleName labelStyleName) {
        Container titleContainer = new Container();
        Label.LabelStyle titleStyle = KiwiGame.getSkin().getStyle(labelStyleName);
        titleContainer.addLabel(title, titleStyle, true).expand().center().padLeft(AssetConfig.scale(60));
        add(titleContainer).expand().fillX().top().padTop(AssetConfig.scale(10));
    }
	
	@Override
	public void click(IWidgetId widget) {
		WidgetId clickedId = (WidgetId) widget;
        switch (clickedId) {
           
            case GAME_UPDATE_POPUP_FORCED:
            	// Only the intent is sent; the popup is not stashed, so it stays on screen.
            	KiwiGame.intentSender.goToGame(Config.APP_PACKAGE_NAME);
                break;
        }
    }
}
