/*
 * Asks the player to turn on all game notifications. It is shown only while a static flag is set
 * and only from XP level 3. checkAndShow guards and activates the popup. The constructor builds
 * the title, the close button, a description panel, an announcer image and a Yes button, and click
 * either enables notifications before closing or just closes.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserGameSettings;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.VerticalContainer;

public class EnableNotificationsPopup extends PopUp {

    public EnableNotificationsPopup(UiAsset backgroundUiAsset, WidgetId widgetId) {
        super(backgroundUiAsset, widgetId);
        initTitleAndCloseButton(UiText.WANT_NOTIFICATIONS.getText(), (int) (getHeight() - AssetConfig.scale(63)), ((int) getWidth()),
                UiAsset.CLOSE_BUTTON_SMALL, LabelStyleName.SPEEDUP_POPUP_TITLE, false);
        // The close button's cell is looked up by its widget id after the title row exists. It is
        // then moved down by scale(8) and in from the right by scale(20).
        getCell(WidgetId.CLOSE_BUTTON).padTop(AssetConfig.scale(8)).padRight(AssetConfig.scale(20));
        initializeContent();

    }

    public void initializeContent() {
        new VerticalContainer(437, 233);
        VerticalContainer descriptionContainer = new VerticalContainer(InsetSize.BACKGROUND_WINDOW_BROWN_SMALL, UiAsset.INSET_NINE_PATCH_IMAGE);
        descriptionContainer.setX(AssetConfig.scale(193));
        descriptionContainer.setY(AssetConfig.scale(80));
        addActor(descriptionContainer);

        Label descriptionLabel = new Label(UiText.NOTIFICATIONS_DESC.getText(), KiwiGame.getSkin().getStyle(LabelStyleName.RATE_APP_POPUP_DESC));
        // centered both vertically and horizontally
        descriptionLabel.setAlignment(1, 1);
        descriptionLabel.setWrap(true);
        // Wrapping with a preferred width of scale(275) sets the line length, and the negative top
        // pad lifts the text scale(20) toward the top of the panel.
        descriptionContainer.add(descriptionLabel).padTop(AssetConfig.scale(-20)).prefWidth(AssetConfig.scale(275));

        TextureAssetImage buddyImage = new TextureAssetImage(UiAsset.EVERYONE_IS_BUSY_ANNOUNCER);
        buddyImage.setX(AssetConfig.scale(30));
        buddyImage.setY(AssetConfig.scale(100));
        addActor(buddyImage);

        // The Yes button is added to the popup's own table at the bottom, padded scale(30) on the
        // left and scale(20) from the bottom.
        addTextButton(ButtonSize.MEDIUM, UiAsset.BUTTON_BASE, WidgetId.OKAY_BUTTON,
                UiText.YES1.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE)).
                bottom().padLeft(AssetConfig.scale(30)).padBottom(AssetConfig.scale(20));

    }

    @Override
    protected void pushRequiredTextureAssets() {
    }

    @Override
    public void click(IWidgetId widgetId) {
        WidgetId id = (WidgetId) widgetId;
        // Cancel and close both dismiss without changing settings. Only Okay enables
        // notifications, and it does so before stashing. Other ids are ignored.
        switch (id) {
            case CANCEL_BUTTON:
            case CLOSE_BUTTON:
                stash(true);
                break;
            case OKAY_BUTTON:
                UserGameSettings.enableAllNotifcations();
                stash(true);
                break;
        }
    }

    public static void checkAndShow() {
        // The flag is cleared before the popup is built, so repeated calls show it at most once
        // until the flag is set true again. Below XP level 3 nothing happens, and the flag stays
        // set for a later check.
        if (UserGameSettings.SHOW_NOTIFICATION_POPUP && User.getLevel(DbResource.Resource.XP) >= 3) {
            UserGameSettings.SHOW_NOTIFICATION_POPUP = false;
            EnableNotificationsPopup enableNotificationsPopup = new EnableNotificationsPopup(UiAsset.BACKGROUND_MEDIUM, WidgetId.ENABLE_NOTIFICATION_POPUP);
            enableNotificationsPopup.activate();
        }
    }
}
