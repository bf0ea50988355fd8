/*
 * Shows a dismissible update prompt with a title, close button, wrapped description in an inset
 * box, announcer image and an update button. Either button sets the game state to STAGES_INIT,
 * stashes the popup and slides up the active mode HUD; the update button also passes the package
 * name to the intent sender. Close passes true to stash and update passes false.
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
import com.draviria.intl.IntlFontGenerator;
import com.draviria.intl.IntlUtils;

public class GameUpdateOptionalPopup extends PopUp implements IClickListener{
	
	Label promptLabel;
		
	public GameUpdateOptionalPopup() {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.GAME_UPDATE_POPUP_OPTIONAL);
        // The title and close button sit a scaled 62 below the popup's top edge.
        int y = (int) (getHeight() - AssetConfig.scale(62));
        // The close button's x is the width minus a scaled 25, moved 40 further left for any
        // locale other than English; with width 800 and a scale that returns its input, that is
        // 775 for English and 735 otherwise.
        int x = (int) getWidth() - (int) AssetConfig.scale(25) - (IntlUtils.LOCALE.equalsIgnoreCase(IntlFontGenerator.IntlLanguages.ENGLISH.getLocaleCode()) ? 0 : 40);
        initTitleAndCloseButton(UiText.GAME_UPDATE_OPTONAL_TITLE.getText(), y, x, UiAsset.CLOSE_BUTTON_SMALL, LabelStyleName.GAME_UPDATE_POPUP_OPTIONAL_TITLE, false);
		Container containerPrompt = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL, UiAsset.INSET_NINE_PATCH_IMAGE);
		containerPrompt.setX(AssetConfig.scale(185));
		containerPrompt.setY(AssetConfig.scale(80));
        addActor(containerPrompt);
        Label.LabelStyle newStyle =  KiwiGame.getSkin().getStyle(LabelStyleName.GAME_UPDATE_POPUP_OPTIONAL_DESC);
        promptLabel = new Label(UiText.GAME_UPDATE_OPTIONAL_DESC.getText(), newStyle);
        promptLabel.setAlignment(1, 1);
        containerPrompt.add(promptLabel).center().expand().padBottom(AssetConfig.scale(15f));
        // the text wraps inside the prompt's box
        promptLabel.setWrap(true);
        // A fixed width lets the wrapped text break inside the box, leaving a scaled 20 of total
        // horizontal margin.
        containerPrompt.getCell(promptLabel).width(containerPrompt.getWidth() - AssetConfig.scale(20));
        Image announcerImage = new TextureAssetImage(UiAsset.ABANDON_TASK_ANNOUNCER);
        announcerImage.setScaleX(0.75f);
        announcerImage.setScaleY(0.75f);
        announcerImage.setX(AssetConfig.scale(43f));
        announcerImage.setY(AssetConfig.scale(22));
        addActor(announcerImage);
        // Same button layout as the forced popup, but padded a scaled 125 from the right.
        TextButton button = (TextButton) ((TransformableButton) addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.GAME_UPDATE_POPUP_OPTIONAL, UiText.UPDATE.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.GAME_UPDATE_OPTIONAL_POPUP_BUTTON)).expand().bottom().right().padRight(AssetConfig.scale(125)).padBottom(AssetConfig.scale(22f)).getWidget()).getButton();
		button.getCells().get(0);
		setListener(this);
    }

	@Override
	protected void pushRequiredTextureAssets() {
	}
	
	@Override
	public void click(IWidgetId widget) {
		WidgetId clickedId = (WidgetId) widget;
        switch (clickedId) {
        // Close stashes before it slides the HUD up and sets the state; the update case sets the
        // state first, so both cases end in STAGES_INIT.
        case CLOSE_BUTTON:
            stash(true);
            KiwiGame.uiStage.activeModeHud.slideUp();
            KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
            break;
        // The intent is sent last, after the popup is stashed and the HUD has slid back up.
        case GAME_UPDATE_POPUP_OPTIONAL:
        	KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
        	stash(false);
        	KiwiGame.uiStage.activeModeHud.slideUp();
        	KiwiGame.intentSender.goToGame(Config.APP_PACKAGE_NAME);
            break;
       }
    }
	
   
}
