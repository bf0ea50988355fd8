/*
 * HUD icon for video ads: a centred ad image on the quest icon background. A click logs a
 * "hud_icon" event; if an ad is ready it plays it and removes the icon from the HUD, otherwise it
 * asks the manager for a new ad and shows the not-available popup. When the icon's timer ends, the
 * manager is marked not activated.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.draviria.animaltown.FyberAdsManager;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.ui.common.SaleHUDIcon;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.FyberVideoAdsNotAvailablePopup;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;

public class FyberVideoAdsHUDicon extends SaleHUDIcon {

    public FyberVideoAdsHUDicon() {
        super(UiAsset.QUEST_ICON_BG, WidgetId.FYBER_VIDEO_ADS_HUD);
        setTouchable(Touchable.enabled);
        setListener(this);
        addListener(getListener());
        initializeLayout();
    }

    Label label;
    String triggerLocation = "hud_icon";

    private void initializeLayout() {
        TextureAssetImage fyberVideoAdsImage = new TextureAssetImage(UiAsset.FYBER_VIDEO_ADS_HUD);
        // Centres the image on the background, then shifts it right by a scaled 8, e.g. a 100-wide
        // background and 60-wide image give 20 plus the shift.
        fyberVideoAdsImage.setX((UiAsset.QUEST_ICON_BG.getWidth() - fyberVideoAdsImage.getWidth()) / 2f + AssetConfig.scale(8));
        fyberVideoAdsImage.setY((UiAsset.QUEST_ICON_BG.getHeight() - fyberVideoAdsImage.getHeight()) / 2f);
        addActor(fyberVideoAdsImage);
    }

    private void showAdNotAvailablePopup() {
        FyberVideoAdsNotAvailablePopup notAvailablePopup = new FyberVideoAdsNotAvailablePopup();
        PopupGroup.getInstance().addPopUp(notAvailablePopup);
    }

    @Override
    public void click(IWidgetId widgetId) {
        FyberAdsManager.getInstance().logBIEventHudIconClick(triggerLocation);
        if (FyberAdsManager.getInstance().isAdAvailable()) {
            FyberAdsManager.getInstance().showVideoAd();
            // Removing the icon after starting the ad stops a second tap on the same ad;
            // checkandActivate can add it back when an ad is available.
            KiwiGame.uiStage.removeFromHudIcons(WidgetId.FYBER_VIDEO_ADS_HUD);
        } else {
            FyberAdsManager.getInstance().requestVideoAdFromFyber(triggerLocation, true);
            // The popup is shown straight after the request, before any answer comes back.
            showAdNotAvailablePopup();
        }

    }

    @Override
    public void endTimer() {
        // The superclass timer handling runs first, then activation is switched off.
        super.endTimer();
        FyberAdsManager.getInstance().setActivated(false);
    }
}
