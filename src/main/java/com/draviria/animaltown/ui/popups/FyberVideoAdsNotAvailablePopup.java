/*
 * Popup titled "Check back later!", shown when no video ad is ready, with a message, a character
 * image and an Okay button that stashes it. Its static checkandActivate marks the ad manager
 * activated for eligible users and adds the HUD ad icon only when an ad is already available. The
 * layout mixes absolutely placed actors with table cells, and every size and offset goes through
 * AssetConfig.scale.
 */
package com.draviria.animaltown.ui.popups;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.FyberAdsManager;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.sale.FyberVideoAdsHUDicon;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;

public class FyberVideoAdsNotAvailablePopup extends PopUp {
    public FyberVideoAdsNotAvailablePopup() {
        super(UiAsset.BACKGROUND_MEDIUM, WidgetId.FYBER_VIDEO_ADS_HUD);
        // The whole layout is built once here, after the superclass has set the background and
        // widget id.
        initializeLayout(desc);
    }

    String desc = "";

    @Override
    protected void pushRequiredTextureAssets() {
    }

    /**
     * An eligible user with no ad ready is activated but gets no icon; an ineligible user changes
     * nothing and only produces a debug log.
     */
    public static void checkandActivate() {
        if (FyberAdsManager.getInstance().isEligibleForFyberVideoAds()) {
            FyberAdsManager.getInstance().setActivated(true);
            if (FyberAdsManager.getInstance().isAdAvailable())
                KiwiGame.uiStage.initializeHudInUIThread(FyberVideoAdsHUDicon.class);
        } else {
            if (Config.DEBUG)
                EventLogger.FYBER_SDK.debug("Fyber Video Ads Popup: User is not eligible for video ads");
        }
    }

    public void initializeLayout(String txt) {

        initTitle("Check back later!", (int) AssetConfig.scale(300), (int) AssetConfig.scale(600), LabelStyleName.EVERYONE_BUSY_POPUP_TITLE, true);
        InsetSize size = new InsetSize((int) AssetConfig.scale(420), (int) AssetConfig.scale(240));
        // The inset panel is placed at a fixed scaled offset inside the popup background rather
        // than laid out by the table.
        Container container = new Container(size, UiAsset.FLICK_N_WIN_INSET_NINE_PATCH);
        container.setX(AssetConfig.scale(55));
        container.setY(AssetConfig.scale(52));
        addActor(container);

        Label.LabelStyle style = KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_28_WHITE);
        desc = "More videos coming soon!";
        Label subText = new Label(desc, style);
        subText.setAlignment(com.badlogic.gdx.scenes.scene2d.utils.Align.center, com.badlogic.gdx.scenes.scene2d.utils.Align.center);
        subText.setWrap(true);
        // The label sits right-aligned in the panel with a scaled width of 250, leaving the left
        // side for the image; the negative top padding lifts it upward.
        container.add(subText).expand().right().padRight(AssetConfig.scale(15)).padTop(AssetConfig.scale(-100)).width(AssetConfig.scale(250));

        // Added straight to the popup at an absolute position, outside the table cells.
        Image gusImage = new TextureAssetImage(TextureAsset.get("ui/quest/quest_tasks/gus_happy.png", false));
        gusImage.setX(AssetConfig.scale(47));
        gusImage.setY(AssetConfig.scale(55));
        addActor(gusImage);

        Container buttonContainer = new Container();
        // The popup is the button container's listener, so an Okay press reaches click below.
        buttonContainer.setListener(this);
        buttonContainer.addListener(buttonContainer.getListener());
        buttonContainer.addTextButton(ButtonSize.SMALL_MEDIUM, UiAsset.JAM_POPUP_PURCHASE_OPTION_BACKGROUND, UiAsset.JAM_POPUP_PURCHASE_OPTION_BACKGROUND, WidgetId.OKAY_BUTTON, "Okay!", KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_CUSTOMWHITE), true).expand().padRight(AssetConfig.scale(50));
        add(buttonContainer).expand().bottom().padBottom(AssetConfig.scale(70)).padLeft(AssetConfig.scale(160));
    }

    @Override
    public void click(IWidgetId widgetId) {
        WidgetId clickedWidgetId = (WidgetId) widgetId;
        // Only OKAY_BUTTON is handled; any other widget id falls through and does nothing.
        switch (clickedWidgetId) {
            case OKAY_BUTTON:
                stash(true);
                break;
        }
    }
}
