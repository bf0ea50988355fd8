/*
 * Shows a full-screen sale popup for one bundle plan. It has an info window with the plan's items,
 * the original price crossed out beside the discounted price, a countdown to the sale's end and a
 * buy button. The static checkandActivate decides whether a bundle sale may start, then schedules
 * the popup and installs a HUD icon, and onPurchaseComplete later settles rewards and purchase
 * limits. Every constructor and both static paths share the static feature field, so building a
 * popup or activating a sale replaces the feature that later completions read. Constructors must
 * set feature before initializeLayout runs, because the title text comes from it.
 */
package com.draviria.animaltown.ui.sale;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.esotericsoftware.tablelayout.Cell;
import com.draviria.adnetwork.AdPlacement;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.intl.IntlTranslation;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.InsetSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.user.User;
import com.draviria.core.actors.TextureAssetImage;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.core.ui.popup.ScheduledPopup;
import com.draviria.core.ui.view.label.IntlLabel;
import com.draviria.core.ui.view.label.TimerLabel;
import com.draviria.core.ui.view.label.TimerListener;
import com.draviria.core.utility.Utility;
import com.draviria.events.EventManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BundleSalePopup extends PopUp implements TimerListener {

    public static String                BUNDLE_SALE_POPUP_ID                = "bundle_sale";
    public static String                LAST_CHANCE_BUNDLE_SALE_POPUP_ID    = "last_chance_bundle_sale";
    private static String               LAST_CHANCE_BUNDLE_SALE_SEEN        = "last_chance_bundle_sale_seen";
    /**
     * Prefix for the per-plan preference key that stores when the bundle was first shown;
     * getPreferenceString appends an underscore and the plan id.
     */
    private static String               LAST_NON_PAYER_BUNDLE_EXPIRY        = "last_non_payer_bundle_expiry";
    /**
     * checkandActivate only ever sets this to true; resetting it is left to callers of
     * setIsBundleSaleOn.
     */
    private static boolean              isBundleSaleOn                      = false;
    public static boolean               nonPayerBundleSaleShown             = false;
    private   static boolean            checkForParticularLevel             = false;
    /**
     * Shared by all instances and the static helpers: each constructor and each checkandActivate
     * call overwrites it, and isForPayer and onPurchaseComplete read whichever value was written
     * last, with volatile making a write from one thread visible to readers on others.
     */
    public static volatile  FeaturesAndSale feature                            = null;
    protected Container                 infoWindow;
    protected Container                 bundleItemContainer;
    protected Label                     titleLabel;
    private   VerticalContainer         contentContainer;
    private Plan planBundle;
    /**
     * endEpochTime is the server epoch time the countdown label runs to.
     */
    private long currentEpochTime, endEpochTime;
    /**
     * When set, saleBalloonSource replaces the default transaction source in click and the
     * sub_type in getExtraParams.
     */
    private String saleBalloonSource = null;
    private String popupSource = null;

    /**
     * Builds the layout and content at once, so feature must be non-null here because its
     * extraInfo2 becomes the upper-cased title.
     */
    public BundleSalePopup(WidgetId widgetId, Plan planBundle, long currentEpochTime,
            long endEpochTime, FeaturesAndSale feature) {
        super(UiAsset.BACKGROUND_FULLSCREEN, widgetId);
        this.planBundle = planBundle;
        this.currentEpochTime = currentEpochTime;
        this.endEpochTime = endEpochTime;
        this.feature = feature;
        initializeLayout();
        initializeContent();
    }

    public BundleSalePopup(WidgetId widgetId, Plan planBundle, long currentEpochTime,
                           long endEpochTime, FeaturesAndSale feature, String saleBalloonSource) {
        super(UiAsset.BACKGROUND_FULLSCREEN, widgetId);
        this.saleBalloonSource = saleBalloonSource;
        this.feature = feature;
        this.planBundle = planBundle;
        this.currentEpochTime = currentEpochTime;
        this.endEpochTime = endEpochTime;
        initializeLayout();
        initializeContent();
    }

    /**
     * Convenience constructor with the fixed bundle widget id; after the layout is built it
     * records the plan's first-seen server time in user preferences, and the Long times are
     * unboxed, so a null time throws.
     */
    public BundleSalePopup(Plan planBundle, Long currentEpochTime, Long endEpochTime, String source, FeaturesAndSale feature) {
        this(WidgetId.BUNDLE_SALE_POPUP, planBundle, currentEpochTime,
                endEpochTime, feature);
        this.popupSource = source;
        String strPrefender = getPreferenceString(this.planBundle);
        // A missing key reads as "0", so only the first popup for a plan stores a time and later
        // popups keep that first value; a stored value that is not a number makes Long.parseLong
        // throw.
        String lastExpiryNonPayerTime = User.getUserPreferences().getString(strPrefender, "0");
        if (Long.parseLong(lastExpiryNonPayerTime) == 0) {
            lastExpiryNonPayerTime = "" +  Utility.getMainGame().getCurrentEpochTimeOnServer();
            User.getUserPreferences().put(strPrefender, lastExpiryNonPayerTime);
        }
    }

    /**
     * Variant that keeps a sale balloon source instead of a popup source and records the
     * first-seen time the same way.
     */
    public BundleSalePopup(Plan planBundle, long currentEpochTime,
                           long endEpochTime, FeaturesAndSale feature, String saleBalloonSource) {
        this(WidgetId.BUNDLE_SALE_POPUP, planBundle, currentEpochTime,
                endEpochTime, feature, saleBalloonSource);
        String strPrefender = getPreferenceString(this.planBundle);

        String lastExpiryNonPayerTime = User.getUserPreferences().getString(strPrefender, "0");
        if (Long.parseLong(lastExpiryNonPayerTime) == 0) {
            lastExpiryNonPayerTime = "" + Utility.getMainGame().getCurrentEpochTimeOnServer();
            User.getUserPreferences().put(strPrefender, lastExpiryNonPayerTime);
        }
    }

    /**
     * Same as the Long-boxed constructor but with primitive times, so no unboxing step can fail on
     * null.
     */
    public BundleSalePopup(Plan planBundle, long currentEpochTime,
                           long endEpochTime, String source, FeaturesAndSale feature) {
        this(WidgetId.BUNDLE_SALE_POPUP, planBundle, currentEpochTime,
                endEpochTime, feature);
        this.popupSource = source;
        String strPrefender = getPreferenceString(this.planBundle);
        String lastExpiryNonPayerTime = User.getUserPreferences().getString(strPrefender, "0");
        if (Long.parseLong(lastExpiryNonPayerTime) == 0) {
            lastExpiryNonPayerTime = "" +  Utility.getMainGame().getCurrentEpochTimeOnServer();
            User.getUserPreferences().put(strPrefender, lastExpiryNonPayerTime);
        }
    }

    /**
     * Joins the prefix, an underscore and the plan id, e.g. plan id 7 gives
     * last_non_payer_bundle_expiry_7, so each plan keeps its own stored time.
     */
    public static String getPreferenceString(final Plan plan)
    {
        return LAST_NON_PAYER_BUNDLE_EXPIRY + "_" + plan.id;
    }

    public static String getLastChancePreferenceString(final Plan plan)
    {
        return LAST_CHANCE_BUNDLE_SALE_SEEN + "_" + plan.id;
    }

    protected void initializeLayout()
    {
        // The holiday theme uses a taller window (365 vs 340 scaled) with its own nine-patch and
        // sits 4 scaled units lower; both are centred by halving the size difference, e.g. popup
        // width 800 and window 700 at scale 1 give x = 50.
        if(GameParameter.itsChrismasTime)
        {
            infoWindow = new Container(InsetSize.SHOP_SCROLL_HOLIDAY_WINDOW,
                                       UiAsset.INSET_NINE_PATCH_HOLIDAY_IMAGE);
            infoWindow.setWidth(AssetConfig.scale(700));
            infoWindow.setHeight(AssetConfig.scale( 365));
            infoWindow.setX((getWidth() - infoWindow.getWidth()) / 2);
            infoWindow.setY((getHeight() - infoWindow.getHeight()) / 2 - AssetConfig.scale(4));
        }
        else
        {
            infoWindow = new Container(InsetSize.SHOP_SCROLL_WINDOW,
                                       UiAsset.INSET_NINE_PATCH_IMAGE);
            infoWindow.setWidth(AssetConfig.scale(700));
            infoWindow.setHeight(AssetConfig.scale( 340));
            infoWindow.setX((getWidth() - infoWindow.getWidth()) / 2);
            infoWindow.setY((getHeight() - infoWindow.getHeight()) / 2);
        }
        // Added with addActor rather than add, so the window keeps the position set above instead
        // of taking a layout cell.
        addActor(infoWindow);

        // Title and Close Button
        Group titleAndCloseButton = super.initTitleAndCloseButton(feature.extraInfo2.toUpperCase(),
                                                                  (int) AssetConfig.scale(400),
                                                                  (int) getWidth(),
                                                                  UiAsset.CLOSE_BUTTON_SQUARE,
                                                                  LabelStyleName.BOLD_48_CUSTOM_WHITE,
                                                                  false, true);
        // Holds the label built by initTitleAndCloseButton, found by its POPUP_TITLE actor name;
        // the cast assumes that actor is a Label.
        titleLabel = (Label) titleAndCloseButton.findActor(POPUP_TITLE);

        // This container stays empty and only takes the left cell of the info window;
        // initializeContent adds contentContainer to its right.
        VerticalContainer verticalContainer = new VerticalContainer();

        Container saleTimeContainer = new Container();
        saleTimeContainer.setBackground(UiAsset.SALE_TIMER_LARGE);
        // Counts down to endEpochTime and reports to this popup as its TimerListener; when time
        // runs out, endTimer stashes the popup and marks the plan expired.
        TimerLabel timerLabel = new TimerLabel(endEpochTime,
                                               "",
                                               false,
                                               KiwiGame.getSkin()
                                                       .getStyle(LabelStyleName.BOLD_20_WHITE),
                                               this);
        timerLabel.setTruncateSpace(false);
        timerLabel.setShowMinutes(true);
        saleTimeContainer.add(timerLabel).expand().center()
                         .padLeft(AssetConfig.scale(45));
        IntlLabel remainingLabel = new IntlLabel(UiText.REMAINING.getText(),
                                                 KiwiGame.getSkin()
                                                         .getStyle(LabelStyleName.BOLD_20_WHITE, false));
        // The negative top padding lifts the timer badge 275 scaled units above the table's
        // centre, over the top of the window.
        add(saleTimeContainer).expand().center()
                              .padTop(-AssetConfig.scale( 275));

        infoWindow.add(verticalContainer).expand().left();

        // The holiday theme leaves 8 scaled units under the buy button, otherwise 12; the button's
        // first inner cell then gets 15 scaled units of left padding, and the cast assumes
        // addTextButton put a TransformableButton in the cell.
        Cell buyNowCell = GameParameter.itsChrismasTime ? this.addTextButton(ButtonSize.MEDIUM,UiAsset.BUTTON_BASE,WidgetId.BUY_NOW,UiText.BUY_NOW.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP))
                                                                                            .bottom().expandY().padBottom(AssetConfig.scale(8)) :
                                                                    this.addTextButton(ButtonSize.MEDIUM,UiAsset.BUTTON_BASE,WidgetId.BUY_NOW,UiText.BUY_NOW.getText(), KiwiGame.getSkin().getStyle(TextButtonStyleName.SALE_TO_SHOP))
                                                                                            .bottom().expandY().padBottom(AssetConfig.scale(12));
        ((Cell) ((TransformableButton) buyNowCell.getWidget()).getCells().get(0)).padBottom(AssetConfig.scale(0)).padLeft(AssetConfig.scale(15));

        // show a mystery gift when the feature carries a reward
        if (feature != null && feature.reward != null && !feature.reward.isEmpty()) {
            // Placed at fixed scaled coordinates (600, 90) on the popup itself, outside the table
            // layout.
            TextureAssetImage giftBox = new TextureAssetImage(UiAsset.MYSTERY_GIFT2);
            giftBox.setX(AssetConfig.scale(600));
            giftBox.setY(AssetConfig.scale(90));
            addActor(giftBox);
        }
    }

    /**
     * A missing feature counts as a payer sale; otherwise only a positive isPayer does, so 0 or -1
     * gives false.
     */
    public static boolean isForPayer() {
        if (feature == null) {
            return true;
        }

        return feature.isPayer > 0;
    }

    /**
     * Must run after initializeLayout, which creates infoWindow; the content column is given that
     * window's height.
     */
    protected void initializeContent()
    {
        // The width is the full-screen background width less 50 scaled units, e.g. 800 at scale 1
        // gives 750.
        contentContainer = new VerticalContainer(
            (int) (UiAsset.BACKGROUND_FULLSCREEN.getWidth() - AssetConfig.scale(50)),
            (int) (infoWindow.getHeight()));
        infoWindow.add(contentContainer).right();

        Container itemsContainer = new Container();
        for (PlanItem planItem : planBundle.getPlanItems()) {
            // Items with an original quantity of zero or less get no tile; every kept item shows
            // its original quantity, spaced 25 apart.
            if (planItem.getOriginalQuantity() <= 0) {
                continue;
            }

            BundleItem bundleItem = null;
            Object item = planItem.getItem();
            // The item's runtime type picks the BundleItem constructor, and each tile is built
            // through init before it is added.
            if (item instanceof Asset) {
                bundleItem = new BundleItem((Asset) item, planItem.getOriginalQuantity());
                bundleItem.init();
            }
            else if (item instanceof DbResource) {
                bundleItem = new BundleItem((DbResource) item, planItem.getOriginalQuantity());
                bundleItem.init();
            }
            itemsContainer.add(bundleItem).space(25);
        }

        contentContainer.add(itemsContainer).expandX().padTop(AssetConfig.scale(60));
        // The holiday branch draws the cost banner on the popup itself; the other branch puts the
        // cost rows into contentContainer.
        if(GameParameter.itsChrismasTime)
        {
            initializeHolidayThemeCostDescription();
        }
        else
        {
            intializeCostDescription();
        }
    }

    /**
     * Lays out two rows next to a treasure chest: "Worth" with the original cost crossed out, then
     * "On sale for" with the discounted cost and an exclamation mark.
     */
    protected void intializeCostDescription()
    {
        Container costAndButtonBase = new Container();
        contentContainer.add(costAndButtonBase).expand().bottom().padTop(0);

        Container costAndButtonBaseDownContainer = new Container();

        TextureAssetImage treasureChest = new TextureAssetImage(UiAsset.SALE_TREASURE_CHEST_LARGE);
        costAndButtonBase.add(treasureChest).padTop(AssetConfig.scale(5));

        costAndButtonBase.add(costAndButtonBaseDownContainer).bottom().padTop(0).padBottom(AssetConfig.scale(15));

        IntlLabel worthLabel = new IntlLabel(IntlTranslation.getTranslation(UiText.WORTH.getText()) + "  ",
                                     KiwiGame.getSkin().getStyle(
                                         LabelStyleName.BOLD_28_LIGHT_YELLOW, false));
        costAndButtonBaseDownContainer.add(worthLabel);

        // The group is sized to the cross mark, so the table reserves that much room; the label
        // and then the cross both sit at the group's origin, so the cross, added second, draws
        // over the price, and the negative left pad pulls the group 90 scaled units toward the
        // "Worth" label.
        Group group = new Group();
        group.setWidth(UiAsset.SALE_CROSS_MARK2.getWidth());
        group.setHeight(UiAsset.SALE_CROSS_MARK2.getHeight());
        costAndButtonBaseDownContainer.add(group).padLeft(-AssetConfig.scale(90)).padTop( AssetConfig.scale(20));

        Label originalCostLabel = new Label(" " + planBundle.getFormattedOriginalCost(),
                                            KiwiGame.getSkin().getStyle(
                                                LabelStyleName.BOLD_28_LIGHT_YELLOW, true));

        TextureAssetImage redCrossImage = new TextureAssetImage(UiAsset.SALE_CROSS_MARK2);
        group.addActor(originalCostLabel);
        group.addActor(redCrossImage);
        // Starts the second row, which holds the sale price.
        costAndButtonBaseDownContainer.row();

        IntlLabel onSaleForLabel = new IntlLabel(UiText.ON_SALE_FOR.getText(),
                               KiwiGame.getSkin().getStyle(
                                   LabelStyleName.BOLD_28_LIGHT_YELLOW, false), true);

        costAndButtonBaseDownContainer.add(onSaleForLabel).padLeft(AssetConfig.scale(5)).padTop(-AssetConfig.scale(10));
        Label discountCostLabel = new Label(planBundle.getFormattedDiscountCost() + "!",
                                            KiwiGame.getSkin().getStyle(
                                                LabelStyleName.BOLD_28_LIGHT_YELLOW, true));
        costAndButtonBaseDownContainer.add(discountCostLabel).padLeft(AssetConfig.scale(5)).padTop(-AssetConfig.scale(10));
    }

    protected void initializeHolidayThemeCostDescription()
    {
        // cost banner placed directly on the popup
        contentContainer.padTop(AssetConfig.scale(-50));
        // The banner texture is the container's background, and the whole banner is placed by hand
        // at the end of this method rather than through a layout cell.
        Container costAndButtonBase = new Container(UiAsset.SALE_WORTH_BANNER);
        IntlLabel worthLabel = new IntlLabel(IntlTranslation.getTranslation(UiText.WORTH.getText()) + "  ",
                                           KiwiGame.getSkin().getStyle(
                                              LabelStyleName.NORMAL_24_CUSTOM_BROWN, false));
        costAndButtonBase.add(worthLabel).padLeft(AssetConfig.scale(10)).padTop(
            -AssetConfig.scale(10));
        Group group = new Group();
        group.setWidth(UiAsset.SALE_CROSS_MARK2.getWidth());
        group.setHeight(UiAsset.SALE_CROSS_MARK2.getHeight());
        costAndButtonBase.add(group).padLeft(AssetConfig.scale(-15)).padTop(AssetConfig.scale(5));
        Label originalCostLabel = new Label(" " + planBundle.getFormattedOriginalCost(),
                                            KiwiGame.getSkin().getStyle(
                                                LabelStyleName.NORMAL_24_CUSTOM_BROWN, true));
        TextureAssetImage redCrossImage = new TextureAssetImage(UiAsset.SALE_CROSS_MARK2);
        // The cross is set to 90 by 20 scaled units instead of its texture size, while the group
        // still reserves the texture size.
        redCrossImage.setWidth(AssetConfig.scale(90));
        redCrossImage.setHeight(AssetConfig.scale(20));
        group.addActor(originalCostLabel);
        group.addActor(redCrossImage);

        IntlLabel onSaleForLabel = new IntlLabel(UiText.ON_SALE_FOR.getText(),
                                                 KiwiGame.getSkin().getStyle(
                                                     LabelStyleName.NORMAL_24_CUSTOM_BROWN, false), true);
        costAndButtonBase.add(onSaleForLabel)
                         .padLeft(AssetConfig.scale(-20)).padTop(-AssetConfig.scale(10));
        Label discountCostLabel = new Label(planBundle.getFormattedDiscountCost() + "!",
                                            KiwiGame.getSkin().getStyle(
                                                LabelStyleName.NORMAL_24_CUSTOM_BROWN, true));
        costAndButtonBase.add(discountCostLabel).padLeft(AssetConfig.scale(5)).padTop(-AssetConfig.scale(10));
        this.addActor(costAndButtonBase);
        // Centres the banner: x is half the popup width less half the banner width, e.g. 800 and
        // 500 give 150; y is fixed at 80 scaled units.
        costAndButtonBase.setPosition(getWidth() / 2 - UiAsset.SALE_WORTH_BANNER.getWidth() / 2, AssetConfig.scale(80));
    }

    @Override
    protected void pushRequiredTextureAssets()
    {

    }

    /**
     * Names the popup after the plan, e.g. plan name spring_bundle gives spring_bundle_popup; with
     * no plan, the widget id's name is used.
     */
    @Override
    public String popupWidgetName() {
        if (planBundle != null) {
            return planBundle.name + "_popup";
        }
        return widgetId.getName();
    }

    @Override
    public void click(IWidgetId widgetId)
    {
        // The cast to WidgetId throws ClassCastException for any other IWidgetId type; ids other
        // than close and buy now fall through and do nothing.
        switch ((WidgetId) widgetId)
        {
            case CLOSE_BUTTON:
                // Close stashes with true and then requests an ad for the sale-not-converted
                // placement.
                stash(true);
                KiwiGame.deviceApp.fetchAd(AdPlacement.SALE_NONCONVERT);
                break;
            case BUY_NOW:

                setEventPayloadOnClose("market");
                // The balloon source wins when present; otherwise the transaction is logged with
                // source "sale".
                String source = saleBalloonSource == null ? "sale" : saleBalloonSource;
                Map<String, String> map = new HashMap<String, String>();
                map.put(DbResource.Resource.ENERGY.getName(), User.getResourceCount(DbResource.Resource.ENERGY) + "");
                // Records level, gold, silver, axe, cheer, XP and happiness counts, the bundle as
                // name_id, and the energy count in the extra map; it is logged before
                // purchasePlanBundle runs, so it is sent whatever the purchase outcome.
                EventManager.logBeginTransactionEvent(User.getLevel(DbResource.Resource.XP), User.getResourceCount(DbResource.Resource.GOLD), User
                        .getResourceCount(DbResource.Resource.SILVER),
                        User.getResourceCount(DbResource.Resource.AXE), User.getResourceCount(DbResource.Resource.CHEER),
                        User.getResourceCount(DbResource.Resource.XP), User.getResourceCount(DbResource.Resource.HAPPINESS), "", "inapp",
                        "bundle", planBundle.name + "_" + planBundle.id, source, map);
                purchasePlanBundle();

                stash(false);

                break;
        }
    }

    /**
     * With a billing manager and market purchases enabled, this only sends a store request for the
     * plan's product id; with market purchases disabled, it grants the plan at once.
     */
    public void purchasePlanBundle()
    {
        List<PlanItem> planItems = planBundle.getPlanItems();
        Map<DbResource.Resource, Integer> resources = User.getNewResourceDifferenceMap();
        boolean isNonRemovable = false;
        // Any Asset item marks the purchase as non-removable, a flag passed on to
        // onPlanPurchaseSuccess.
        for (PlanItem planItem : planItems) {
            Object item = planItem.getItem();
            if (item instanceof DbResource) {
                resources.put(planItem.getDBResource().getResource(), planItem.getQuantity());
            }
            else if (item instanceof Asset) {
                isNonRemovable = true;
            }
        }
        // When market purchases are enabled but no billing manager exists, neither branch runs and
        // nothing is requested or granted.
        if (KiwiGame.appBillingManager != null && Config.MARKET_PURCHASE_ENABLED)
        {
            // The source string is the bundle-sale source name followed by three commas.
            KiwiGame.appBillingManager.requestPurchase(planBundle.productIdentificationNumber, JamPopup.JamPopupSource.BUNDLESALE.getName() + ",,,");
        }

        if(!Config.MARKET_PURCHASE_ENABLED)
        {
            // Direct grant path: if the plan's bound helper matches the LE helper sale id,
            // compared ignoring case, the helper sale HUD icon is also removed.
            planBundle.onPlanPurchaseSuccess(isNonRemovable, null, null, null, null, null);
            String boundHelperName = bundleSaleBoundHelperName(planBundle);
            if (boundHelperName != null)
            {
                if (boundHelperName.compareToIgnoreCase(GameParameter.GameParam.LE_HELPER_SALE_HELPER_ID.getValue()) == 0)
                {
                    KiwiGame.uiStage.removeFromHudIcons(WidgetId.HELPER_SALE_HUD_ICON);
                }
            }
        }
    }

    @Override
    public void notifyTimerUpdate()
    {

    }

    @Override
    public void endTimer()
    {
        // Fired by the countdown label built in initializeLayout.
        markPlanAsExpired();
    }

    private void markPlanAsExpired()
    {
        // Stashes the popup before changing the status, so expiry both closes it and records the
        // plan as EXPIRED.
        stash(false);
        planBundle.setSaleStatus(Plan.SaleStatus.EXPIRED);
    }

    public static void setIsBundleSaleOn(boolean isBundleSaleOn) {
        BundleSalePopup.isBundleSaleOn = isBundleSaleOn;
    }

    public static boolean getIsBundleSaleOn() {
        return isBundleSaleOn;
    }

    /**
     *
     * @param bundle
     * @param endTime
     * @return true if bundle is on and scheduled false otherwise
     */
    public static boolean checkandActivate(String bundle, long endTime, FeaturesAndSale feature) {
        // The shared feature is replaced first, so even the calls that return false below leave it
        // set to this argument.
        BundleSalePopup.feature = feature;
        final long currentTime = Utility.getMainGame().getCurrentEpochTimeOnServer();

        // Only the first plan found for the id is used; no plan means no sale.
        List<Plan> plans = AssetHelper.getPlanByID(bundle, GenericDbHelper.DbType.GAME_DB);
        if (plans == null || plans.size() == 0) {
            return false;
        }

        final Plan plan = plans.get(0);

        // The sale must end in the future; endTime 1000 with server time 1000 returns false.
        if (endTime > currentTime)  {
            // A plan bound to a helper the user already owns is not offered: its helper sale HUD
            // icon is removed and false is returned.
            String boundHelperName = bundleSaleBoundHelperName(plan);
            if (boundHelperName != null)
            {
                List<HelperActor> helpers = Helper.getAllHelpers();
                for (HelperActor helper : helpers) {
                    if (helper.getHelperId().equals(boundHelperName))
                    {
                        KiwiGame.uiStage.removeFromHudIcons(WidgetId.HELPER_SALE_HUD_ICON);
                        return  false;
                    }
                }
            }

            // The feature is captured when the popup is scheduled, so a later checkandActivate
            // call does not change what this popup gets.
            final FeaturesAndSale scheduledFeature = feature;
            // The popup is only queued, with source "auto", while the HUD icon is set up at once
            // with the plan, the end time and the feature just stored.
            PopupGroup.getInstance().schedulePopup(new ScheduledPopup() {
                @Override
                public void showPopup() {
                    PopupGroup.getInstance().addPopUp(new BundleSalePopup(plan, currentTime, endTime,
                                                                          scheduledFeature,
                                                                          "auto"));
                }
            });

            KiwiGame.uiStage.initializeHudInUIThread(BundleSaleHUDIcon.class,
                    new Class[]{Plan.class, long.class, FeaturesAndSale.class},
                    new Object[] {plan, endTime, BundleSalePopup.feature});
        } else {
            return false;
        }

        // Reached only after the popup has been scheduled.
        setIsBundleSaleOn(true);
        return true;
    }

    public Plan getPlan() {
        return planBundle;
    }

    /**
     * Returns the id of the first Asset item flagged as a bound helper; a null item list or no
     * such item gives null.
     */
    public static String bundleSaleBoundHelperName(Plan plan)
    {
        List<PlanItem> planItems = plan.getPlanItems();
        if (planItems == null)
        {
            return null;
        }

        for (PlanItem planItem : planItems)
        {
            Object item = planItem.getItem();
            if (item instanceof Asset) {
                final Asset asset = (Asset) item;
                if (asset.isBoundHelper())
                {
                    return asset.id;
                }
            }
        }

        return null;
    }

    @Override
    public Map<String, String> getExtraParams(boolean giver) {
        HashMap<String, String> extraParams = new HashMap<String, String>();
        // sub_type is the balloon source when set; otherwise it is "hud" if the popup was opened
        // from the HUD, else "auto".
        if (saleBalloonSource != null) {
            extraParams.put("sub_type", saleBalloonSource);
        } else {
            extraParams.put("sub_type", getIsHudClicked() ? "hud" : "auto");
        }
        return extraParams;
    }

    /**
     * Counts the purchase for the multi-bundle popup first. When a feature is active, the reward
     * is given only if the plan name equals feature.extraInfo, and the feature's count is always
     * bumped; once its limit is reached, the feature is written to the database with -100L and its
     * HUD icon is removed.
     */
    public static void onPurchaseComplete(Plan plan) {
        MultiBundleSalePopup.updatePurchaseCount(plan);
        if (BundleSalePopup.feature != null) {
            if (plan.name.equals(BundleSalePopup.feature.extraInfo)) {
                MultiBundleSalePopup.reward(BundleSalePopup.feature.reward, BundleSalePopup.feature, plan);
            }
            BundleSalePopup.feature.updateCount();
            if (BundleSalePopup.feature.limitReached()) {
                FeaturesAndSale.updateFeatureAndSaleDb(BundleSalePopup.feature, -100L);
                KiwiGame.uiStage.removeFromHudIcons(BundleSalePopup.feature);
            }
        }
    }
}
