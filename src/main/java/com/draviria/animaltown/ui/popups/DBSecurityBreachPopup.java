/*
 * Shows a notice over a medium background with a title, a message panel, an announcer image and
 * one Exit button. Clicking that button clears the application database and starts the exit
 * thread. The content is built once, from the constructor, and back and backspace presses are
 * ignored.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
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

public class DBSecurityBreachPopup extends PopUp implements IClickListener {
    public DBSecurityBreachPopup() {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.GAME_CONNECTION_ERROR_POPUP);
        initializeContent();
    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    public void initializeContent() {
        // The title sits scale(63) below the popup's current height and spans its full width.
        initTitle(UiText.DB_SECURITY_POPUP_TITLE.getText(), (int) ((int) getHeight() - AssetConfig.scale(63)), (int) getWidth(), LabelStyleName.CONNECTION_ERROR_POPUP_TITLE, false);
        Container messageContainer = new Container(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL, UiAsset.INSET_NINE_PATCH_IMAGE);
        messageContainer.setX(AssetConfig.scale(193));
        messageContainer.setY(AssetConfig.scale(80));
        addActor(messageContainer);

        Label descriptionLabel = new Label(UiText.DB_SECURITY_POPUP_TEXT.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.ABANDON_TASK_POPUP_DESC));
        // centered both vertically and horizontally
        descriptionLabel.setAlignment(1, 1);
        descriptionLabel.setWrap(true);
        // The label wraps, so its minimum width sets the line length: the container width less
        // scale(50). Expand and center keep the text in the middle of the brown inset.
        messageContainer.add(descriptionLabel).minWidth((int) messageContainer.getWidth() - AssetConfig.scale(50)).center().expand().padBottom(AssetConfig.scale(10)).padLeft(AssetConfig.scale(5));

        Image buddyImage = new TextureAssetImage(UiAsset.ABANDON_TASK_ANNOUNCER.getAsset());
        // The announcer is drawn at 90 percent scale in the lower-left corner, left of the message
        // panel, which starts at x = scale(193).
        buddyImage.setScaleX(0.9f);
        buddyImage.setScaleY(0.9f);
        buddyImage.setX(AssetConfig.scale(15));
        buddyImage.setY(AssetConfig.scale(20));
        addActor(buddyImage);

        Container buttonContainer = new Container();
        buttonContainer.setListener(this);
        buttonContainer.addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.CONNECTION_ERROR_MAIN_BUTTON, UiText.EXIT.getText(),
                KiwiGame.getSkin().getStyle(TextButtonStyleName.LOST_CONNECTION_BUTTON)).center();
        // Left padding equal to the announcer texture width minus scale(30) pushes the Exit button
        // right, past the announcer image.
        add(buttonContainer).bottom().expand().padBottom(AssetConfig.scale(20)).padLeft(UiAsset.ABANDON_TASK_ANNOUNCER.getWidth() - AssetConfig.scale(30));

    }

    /**
     * Back and backspace do nothing here, so this class does not close the popup from those keys.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onBackSpacePressed() {
    }

    @Override
    public void click(IWidgetId widgetId) {
        // The base popup handling runs first. Local data is then wiped before the exit thread
        // starts, so the app exits with the database already cleared.
        super.click(widgetId);
        KiwiGame.deviceApp.clearApplicationDataBase();
        KiwiGame.startExitThread();
    }
}
