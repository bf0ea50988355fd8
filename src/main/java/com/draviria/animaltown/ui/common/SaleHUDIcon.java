/*
 * Builds a HUD icon for a timed sale. It stacks a centered icon, a timer badge and a countdown
 * label on the quest icon background. When the countdown ends, endTimer removes the icon from the
 * HUD, stashes its linked popup if one is open, and clears the sale timers kept for its concrete
 * class. act drives per-second and per-five-second hooks that subclasses override. A spinner can
 * be shown while sale assets are still downloading.
 */
package com.draviria.animaltown.ui.common;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.LoaderSpriteAsset;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.view.label.TimerLabel;
import com.draviria.core.ui.view.label.TimerListener;

public abstract class SaleHUDIcon extends Container implements IClickListener, TimerListener {

    /**
     * Null until initializeView runs; the first two constructors leave it unset.
     */
    TimerLabel counter;
    protected long actCyclesSkipped = 0;
    TextureAssetImage loadingAsset;
    private boolean assetsDownloaded = false;
    private WidgetId popupWidgetId;

    /**
     * Builds no view and leaves popupWidgetId null, so endTimer looks up a null popup id.
     */
    public SaleHUDIcon(UiAsset asset, WidgetId widgetId) {
        super(asset, widgetId);
    }

    /**
     * Builds no view; the subclass must call initializeView itself.
     */
    public SaleHUDIcon(WidgetId widgetId, WidgetId popupWidgetId) {
        super(UiAsset.QUEST_ICON_BG, widgetId);
        this.popupWidgetId = popupWidgetId;
    }

    public SaleHUDIcon(WidgetId widgetId, WidgetId popupWidgetId, UiAsset asset, long countdownTime) {
        super(UiAsset.QUEST_ICON_BG, widgetId);
        this.popupWidgetId = popupWidgetId;
        TextureAssetImage icon = new TextureAssetImage(asset);
        icon.setName(widgetId.getName());
        icon.markForDelayedDraw(true);
        initializeView(widgetId, icon, countdownTime);
    }

    public SaleHUDIcon(WidgetId widgetId, WidgetId popupWidgetId, UiAsset asset, long countdownTime, boolean isTimerLabelVisible) {
        super(UiAsset.QUEST_ICON_BG, widgetId);
        this.popupWidgetId = popupWidgetId;
        TextureAssetImage icon = new TextureAssetImage(asset);
        icon.setName(widgetId.getName());
        icon.markForDelayedDraw(true);
        initializeView(widgetId, icon, countdownTime, isTimerLabelVisible);
    }

    public SaleHUDIcon(WidgetId widgetId, WidgetId popupWidgetId, TextureAssetImage TAIcon, long countdownTime) {
        super(UiAsset.QUEST_ICON_BG, widgetId);
        this.popupWidgetId = popupWidgetId;
        TAIcon.markForDelayedDraw(true);
        initializeView(widgetId, TAIcon, countdownTime);
    }

    public TimerLabel getTimerLabel() {
        return counter;
    }

    /**
     * Places a half-size, faded spinner near the corner above whatever was already added.
     */
    protected TextureAssetImage enableAssetsLazyDownloadingSpinner() {
        loadingAsset = new TextureAssetImage(LoaderSpriteAsset.getLoadingSpinnerAsset());
        loadingAsset.setX(AssetConfig.scale(9));
        loadingAsset.setY(AssetConfig.scale(9));
        loadingAsset.fade(0.4f);
        loadingAsset.setScaleX(0.5f);
        loadingAsset.setScaleY(0.5f);
        addActor(loadingAsset);
        return loadingAsset;
    }

    /**
     * Passing false also shows the spinner; passing true does not hide one that already exists.
     */
    protected void setAssetsDownloadedFlag(boolean downloaded) {
        this.assetsDownloaded = downloaded;
        if (!downloaded) {
            enableAssetsLazyDownloadingSpinner();
        }
    }

    protected boolean assetsDownloaded() {
        return this.assetsDownloaded;
    }

    /**
     * Needs the spinner to exist already, because hideAssetsDownloadingSpinner reads loadingAsset
     * directly.
     */
    protected void onAssetsDownload() {
        assetsDownloaded = true;
        hideAssetsDownloadingSpinner(true);
    }

    protected void hideAssetsDownloadingSpinner(boolean immediateHide) {
        // The spinner stays a child of the icon and is only made invisible.
        loadingAsset.setVisible(false);
    }

    protected void initializeView(WidgetId widgetId, TextureAssetImage icon, long time) {
        // The timer label and badge are visible by default.
        initializeView(widgetId, icon, time, true);
    }

    /**
     * Registers this icon as its own click listener and stores the widget id that endTimer later
     * uses to remove it.
     */
    protected void initializeView(WidgetId widgetId, TextureAssetImage icon, long time, boolean isTimerLabelVisible) {
        this.setListener(this);
        this.addListener(getListener());
        this.widgetId = widgetId;
        TextureAssetImage timerIcon = new TextureAssetImage(UiAsset.SALE_TIMER);
        timerIcon.setX(-AssetConfig.scale(5));
        timerIcon.setY(-AssetConfig.scale(7));
        addActor(timerIcon);

        // Centers the icon on the background, e.g. a background of 80 and an icon of 60 give an
        // offset of 10.
        icon.setY((UiAsset.QUEST_ICON_BG.getHeight() - icon.getHeight()) / 2);
        icon.setX((UiAsset.QUEST_ICON_BG.getWidth() - icon.getWidth()) / 2);
        this.addActor(icon);
        timerIcon.setX(AssetConfig.scale(-5));
        timerIcon.setY(AssetConfig.scale(-12));
        // Adding the badge again after the icon puts it on top in draw order, and these
        // coordinates replace the earlier ones.
        addActor(timerIcon);
        this.setRequiredAsset(icon.getAsset());
        // Passing this as the timer listener routes the countdown's end to endTimer.
        counter = new TimerLabel(time, "", true, KiwiGame.getSkin().getStyle(LabelStyleName.BOLD_10_WHITE), this);
        counter.setShowMinutes(true);
        counter.setX(AssetConfig.scale(10));
        counter.setY(AssetConfig.scale(-2));
        addActor(counter);
        // Taps on the icon reach the same listener, so they count as taps on the HUD icon.
        icon.addListener(getListener());
        if (!isTimerLabelVisible) {
            counter.setVisible(false);
            timerIcon.setVisible(false);
        }
    }

    

    @Override
    public void focus() {

    }

    @Override
    public void unfocus() {

    }

    @Override
    public void endTimer() {
        // Looks up the widget id by this icon's name to remove it from the HUD list.
        KiwiGame.uiStage.removeFromHudIcons(WidgetId.getValue(widgetId.getName()));
        PopUp saleIconPopup = (PopUp) PopupGroup.getInstance().findPopUp(popupWidgetId);
        if (saleIconPopup != null) {
            saleIconPopup.stash(false);
        }
        SaleSystem.clearSaleSystemTimers(this.getClass());
    }

    @Override
    public void notifyTimerUpdate() {
        
    }

    public IWidgetId getWidgetId() {
        return widgetId;
    }

    public WidgetId getPopupWidgetId() {
        return popupWidgetId;
    }

    /**
     * Seconds accumulated toward the next five-second hook; zero means the hook runs on this
     * frame.
     */
    protected float lastActCalledTimestamp = 0f;
    protected float actPerSecondTimestamp = 0f;

    /**
     * Runs the parent's actions first, then the two timed hooks.
     */
    public void act(float delta) {
        super.act(delta);
        checkAndCallActPerSec(delta);
        checkAndCallActPerFiveSec(delta);
    }

    protected void checkAndCallActPerFiveSec(float delta) {
        // Fires only when the accumulator is exactly 0: on the first frame and on the frame after
        // each reset. At 60 fps that is about every 301 frames.
        if (lastActCalledTimestamp == 0) {
            actPerFiveSecond();
        }
        lastActCalledTimestamp += delta;
        if (lastActCalledTimestamp >= 5) {
            // Resets to exactly 0 rather than subtracting 5, so any excess time is dropped and the
            // next frame fires the hook.
            lastActCalledTimestamp = 0;
        }
    }

    protected void actPerFiveSecond() {

    }

    protected void checkAndCallActPerSec(float delta) {
        // Same scheme with a one-second threshold, e.g. about every 61 frames at 60 fps.
        if (actPerSecondTimestamp == 0) {
            actPerSecond();
        }

        actPerSecondTimestamp += delta;
        if (actPerSecondTimestamp >= 1) {
            actPerSecondTimestamp = 0;
        }
    }

    protected void actPerSecond() {

    }

}
