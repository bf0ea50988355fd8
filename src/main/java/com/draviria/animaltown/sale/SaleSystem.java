/*
 * Decides which timed sales, mini games and popups are switched on for the current player, using
 * FeaturesAndSale rows that carry a time window, level rules, location, quest, app version,
 * install date and payer flag. check() defers its work to KiwiGame.setRunnable and then takes one
 * of two paths: pre-program players replay their stored schedule plus rows marked valid for all
 * players, while live-ops players get every live-ops row for their XP level. Each row first goes
 * to checkAndActivateSpecialFeature, which handles the bundle sales; any other row falls through
 * to activateFeature. activateFeature copies the window and extra data onto the matching
 * FeatureClass constant and then reflectively calls the static no-argument checkandActivate of
 * that constant's class. The shared state lives in static fields and in the per-constant fields of
 * FeatureClass, and disposeOnFinish resets all of it.
 */
package com.draviria.animaltown.sale;

import com.badlogic.gdx.utils.Timer;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PieBakerActor;
import com.draviria.animaltown.actors.SilverSeedActor;
import com.draviria.animaltown.actors.SpecialDebrisActor;
import com.draviria.animaltown.actors.SpinTheWheelActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.captainpass.CaptainPassIntroPopup;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.PlanItem;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.dungeon.DungeonHud;
import com.draviria.animaltown.dungeon.DungeonPopup;
import com.draviria.animaltown.feature.bonuscenter.BonusCenterHudIcon;
import com.draviria.animaltown.feature.bonuscenter.BonusCenterPopUp;
import com.draviria.animaltown.feature.flickNwin.FlickNWinHUDIcon;
import com.draviria.animaltown.feature.flickNwin.FlickNWinPopUp;
import com.draviria.animaltown.feature.individualchallenge.IndividualChallengeHudIcon;
import com.draviria.animaltown.feature.individualchallenge.IndividualChallengePopUp;
import com.draviria.animaltown.feature.mysterybox.MysteryBoxController;
import com.draviria.animaltown.feature.mysterybox.MysteryBoxHudIcon;
import com.draviria.animaltown.feature.punch.PunchGameHUDIcon;
import com.draviria.animaltown.feature.punch.PunchPopup;
import com.draviria.animaltown.feature.raffle.RaffleHUDIcon;
import com.draviria.animaltown.feature.raffle.RafflePopup;
import com.draviria.animaltown.feature.saleballoon.SaleBalloonController;
import com.draviria.animaltown.feature.saleballoon.SaleBalloonHudIcon;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.location.StaticLocationIntroPopUp;
import com.draviria.animaltown.minigame.CrystalBall.CrystalBallHUDIcon;
import com.draviria.animaltown.minigame.CrystalBall.CrystalBallPopup;
import com.draviria.animaltown.minigame.dicegame.DiceGamePopup;
import com.draviria.animaltown.minigame.memory.MemoryGameHUDIcon;
import com.draviria.animaltown.minigame.memory.MemoryGameIntroPopUp;
import com.draviria.animaltown.minigame.threehats.GamingBoatIntroPopup;
import com.draviria.animaltown.minigame.threehats.ThreeHatsChoicePopup;
import com.draviria.animaltown.snl.SNLPopup;
import com.draviria.animaltown.ui.GenericPopup;
import com.draviria.animaltown.ui.GenericPopupBoth;
import com.draviria.animaltown.ui.GenericPopupBoth2;
import com.draviria.animaltown.ui.GenericPopupImage;
import com.draviria.animaltown.ui.GenericPopupImage2;
import com.draviria.animaltown.ui.GenericPopupText;
import com.draviria.animaltown.ui.GenericPopupText2;
import com.draviria.animaltown.ui.SurveyPopup;
import com.draviria.animaltown.ui.feature.scratchoff.ScratchOffTicketHUDIcon;
import com.draviria.animaltown.ui.feature.scratchoff.ScratchOffTicketPopup;
import com.draviria.animaltown.ui.popups.BogoHUDIcon;
import com.draviria.animaltown.ui.popups.BogoPopup;
import com.draviria.animaltown.ui.popups.GenericMiniGamePopup;
import com.draviria.animaltown.ui.popups.GoldenSeedSalePopup;
import com.draviria.animaltown.ui.popups.JackpotRewardPopup;
import com.draviria.animaltown.ui.popups.LostCargoSalePopUp;
import com.draviria.animaltown.ui.popups.OneTimeSalePopUp;
import com.draviria.animaltown.ui.popups.PopupAgg;
import com.draviria.animaltown.ui.popups.PopupAggHud;
import com.draviria.animaltown.ui.popups.ProgressiveSalePopUp;
import com.draviria.animaltown.ui.popups.SilverSeedSalePopup;
import com.draviria.animaltown.ui.sale.AssetAxeSaleHUDIcon;
import com.draviria.animaltown.ui.sale.AssetAxeSalePopup;
import com.draviria.animaltown.ui.sale.BaseSaleHUDIcon;
import com.draviria.animaltown.ui.sale.BaseSalePopUp;
import com.draviria.animaltown.ui.sale.BundleSaleHUDIcon;
import com.draviria.animaltown.ui.sale.BundleSalePopup;
import com.draviria.animaltown.ui.sale.GoldenSeedSaleHUDIcon;
import com.draviria.animaltown.ui.sale.HelperAxeSaleHUDIcon;
import com.draviria.animaltown.ui.sale.HelperAxeSalePopup;
import com.draviria.animaltown.ui.sale.LostCargoSaleHudIcon;
import com.draviria.animaltown.ui.sale.MultiBundleSaleHUDIcon;
import com.draviria.animaltown.ui.sale.MultiBundleSalePopup;
import com.draviria.animaltown.ui.sale.NoDiscountBundleSaleHUDIcon;
import com.draviria.animaltown.ui.sale.NoDiscountNewBundleSalePopUp;
import com.draviria.animaltown.ui.sale.ProgressiveSaleHUDIcon;
import com.draviria.animaltown.ui.sale.SilverSeedSaleHUDIcon;
import com.draviria.animaltown.ui.sale.VideoAdsHudIcon;
import com.draviria.animaltown.ui.sale.VideoAdsPopUp;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserFeaturesAndSale;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.GameServerNotifier;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleSystem {
    /**
     * Instance field set once when a SaleSystem object is constructed; every other member reads
     * the server time afresh through Utility.getCurrentEpochTimeOnServer.
     */
    long currentEpochTime = Utility.getCurrentEpochTimeOnServer();
    /**
     * Name of the static, parameterless method that activateFeature looks up by reflection on each
     * feature's class.
     */
    private static String FEATURE_TRIGGER_METHOD_NAME = "checkandActivate";

    /**
     * While true, the deferred body of check() returns before doing anything. It is set through
     * setCheckedAtGameStart and cleared by disposeOnFinish.
     */
    public static boolean checkedAtGameStart = false;


    /**
     * Epoch seconds read from the "pre_programmed_sale" preference, where 0 means the trigger has
     * not been reached. Both isPreProgramUser and setTriggerTimeStamp reload it on every call.
     */
    static long preProgramTriggerReachedTime;
    static long levelFiveReachedTime;

    // stores the features and sale that has been activated at any point of time
    public static List<UserFeaturesAndSale> activatedFeatureAndSales = new ArrayList<UserFeaturesAndSale>();
    /**
     * Together with Config.isTestConsoleEnabled this feeds isAllsaleEnabled, which bypasses the
     * time window and the pre-program exclusion in checkAndActivateFeature. disposeOnFinish resets
     * it to false.
     */
    public static boolean enableAllSale = false;
    /**
     * Assigned only by init, and only when the parameter key is "level"; with any other key it
     * keeps its earlier value, which is 0 by default.
     */
    public static int preProgramTriggerLevel;
    /**
     * Created lazily in activateFeature and filled by initializeGamingBoatFeaturesList while it is
     * empty. disposeOnFinish clears it, so the next activation rebuilds it from the current
     * parameter.
     */
    static Map<FeatureClass, GenericMiniGamePopup.POPUP_REACHABLE_SOURCE> gamingBoatFeatureInfoMap = null;
    /**
     * Created on the first alternateActivateFeature call and reused afterwards, so that clear()
     * can drop the task scheduled earlier.
     */
    private static Timer plusOneTimer;


    /**
     * Re-parses on every call and compares the key without regard to case. Integer.parseInt throws
     * NumberFormatException if the value is not a plain integer.
     */
    private static void init() {
        if (GameParameter.preProgramTriggerParamKey.equalsIgnoreCase("level")) {
            preProgramTriggerLevel = Integer.parseInt(GameParameter.preProgramTriggerParamValue);
        }
    }

    /**
     * Calls init on each read, so a changed GameParameter value takes effect without any other
     * reset.
     */
    public static int getPreProgramTriggerLevel() {
        init();
        return preProgramTriggerLevel;
    }

    /**
     * Thin wrappers over ServerApi.SalesAndFeatureServerApi that pass null for the trailing
     * arguments, so no reply handling happens here.
     */
    public static class SaleSystemNetwork {

        /**
         * Records the trigger time at most once, because the method returns as soon as the
         * preference is non-zero. When level equals the trigger level, the current server time is
         * kept in the static field and in the preference. For example, with trigger level 5 and a
         * stored 0, a call with level 5 saves the time, while a call with level 4 saves nothing
         * locally but still sends the timestamp and schedules the first-time activation.
         */
        public static void setTriggerTimeStamp(final int level) {
            preProgramTriggerReachedTime = User.getLongPreference("pre_programmed_sale");
            if (preProgramTriggerReachedTime != 0) {
                return;
            }
            // This local variable shadows the static field, which is why the next lines write to
            // it through the SaleSystem prefix.
            final long preProgramTriggerReachedTime = Utility.getCurrentEpochTimeOnServer();
            if (level == getPreProgramTriggerLevel()) {
                SaleSystem.preProgramTriggerReachedTime = preProgramTriggerReachedTime;
                User.setPreference("pre_programmed_sale", Long.toString(preProgramTriggerReachedTime));
            }
            // Runs for any level that gets past the early return, whether or not it matched the
            // trigger level.
            ServerApi.SalesAndFeatureServerApi.setLevelTimeStamp(level, preProgramTriggerReachedTime, null, null);
            activateUserPreProgramesFirstTime();
        }

        /**
         * Only forwards the request; the result is delivered to notifier.
         */
        public static void getTriggerTimeStamp(final int level, final GameServerNotifier notifier) {
            ServerApi.SalesAndFeatureServerApi.getLevelTimeStamp(level, notifier, null);
        }

        /**
         * activatePreProgramFeatureAndSaleFirstTime passes the number of seconds left before the
         * start here, not an absolute epoch time.
         */
        public static void setSalestartTime(final FeaturesAndSale featureAndSale, final long startTime) {
            ServerApi.SalesAndFeatureServerApi.setSalestartTime(featureAndSale, startTime, null, null);
        }

        public static void setSaleEndTime(final FeaturesAndSale featureAndSale) {
            ServerApi.SalesAndFeatureServerApi.setSaleEndTime(featureAndSale, null, null);
        }
    }

    /**
     * update preprogramsale information
     */

    public static void check() {
        // While an ad pause is active nothing is scheduled, so this call is simply dropped.
        if(KiwiGame.adPause){
            return;
        }
        // The body runs later through KiwiGame.setRunnable, so every guard inside it is evaluated
        // at run time, not at the moment check() is called.
        KiwiGame.setRunnable(new Runnable() {
            @Override
            public void run() {
                if (Config.DEBUG)
                    EventLogger.FEATURE_AND_SALE.debug(Thread.currentThread().getName() + "Sale System check");
                // Skips activation while the player is visiting a neighbor, has a forced guided
                // task or is below XP level 2. Nothing in this body sets checkedAtGameStart, so
                // only external callers decide whether it blocks.
                if (checkedAtGameStart == true || KiwiGame.isVisitingNeighbor || KiwiGame.isNeighborVillage
                        || KiwiGame.uiStage.getGuidedTaskGroup().hasForcedTask()
                        || User.currentLevelMap.get(DbResource.Resource.XP).level < 2) {
                    return;
                }
                // Player segmentation is checked before any row is activated below.
                PlayerSegmentationSaleSystem.check();

                // if user is pre program user then activate only the previously set sale
                if (isPreProgramUser()) {
                    activateUserPreProgramSale();
                    activateSalesValidForBoth();
                } else {
                    // Live-ops rows are chosen by the current XP level, and each row still passes
                    // through every gate in checkAndActivateFeature.
                    List<FeaturesAndSale> activeFeaturesAndSale = AssetHelper
                            .getValidFeaturesAndSaleForLiveOps(User.getLevel(DbResource.Resource.XP));
                    for (FeaturesAndSale featureAndSale : activeFeaturesAndSale) {
                        if (Config.DEBUG)
                            EventLogger.FEATURE_AND_SALE.debug(Thread.currentThread().getName() + "Activating feature and sale for live ops user:" + featureAndSale.featureName);
                        checkAndActivateFeature(featureAndSale);
                    }
                }
                // Runs for both kinds of player, after all activations have been attempted.
                alternateActivateFeature();
            }
        }, false);
    }

    // Mini Games which does not need to be activated from check
    public static void alternateActivateFeature() {
        // Outside the default location none of these checks run, and the plus-one timer is not
        // rescheduled.
        if (Config.CURRENT_LOCATION != GameLocation.DEFAULT)
            return;
        // The jackpot check runs for every non-pre-program player, and for pre-program players
        // only when the showJackpotToPreProgUser parameter allows it. Each isPreProgramUser call
        // re-reads the preferences.
        if (!isPreProgramUser()) {
            JackpotRewardPopup.check();
        }
        SaleBalloonController.checkAndShowHUDIcon();

        // Jackpot popup check for pre-program user through server parameter.
        if (isPreProgramUser() && GameParameter.showJackpotToPreProgUser) {
            JackpotRewardPopup.check();
        }

        GamingBoatIntroPopup.checkAndShowGamingBoat();
        refreshMarketFeaturedSection();
        RafflePopup.check();
        BonusCenterPopUp.check();
        IndividualChallengePopUp.check();
        StaticLocationIntroPopUp.check();

        // Each call replaces any pending processPlusOne with one scheduled after googlePlusDelay
        // seconds.
        if (plusOneTimer == null)
            plusOneTimer = new Timer();
        plusOneTimer.clear();
        plusOneTimer.start();
        plusOneTimer.scheduleTask(new Timer.Task() {
            @Override
            public void run() {
                KiwiGame.deviceApp.processPlusOne();
            }
        }, GameParameter.googlePlusDelay);
    }

    /**
     * Refreshes only the featured category of the market and then resets that section's style, so
     * activated sales can appear there.
     */
    public static void refreshMarketFeaturedSection() {
        List<String> featuredCategories = new ArrayList<String>();
        featuredCategories.add(Config.AssetCategoryName.FEATUREDS.getName());
        KiwiGame.uiStage.market.refreshWidget(featuredCategories);
        KiwiGame.uiStage.market.resetStyleFeaturedSection();
    }

    /**
     * The test console alone is enough to switch all-sale mode on, whatever enableAllSale holds.
     */
    public static boolean isAllsaleEnabled() {
        return enableAllSale || Config.isTestConsoleEnabled;
    }


    /**
     * Handles rows valid for every player at the current XP level. They still go through
     * checkAndActivateFeature, so the window, level, quest, version and install checks apply; rows
     * with activateForBoth 0 are dropped there for players in the PRE_PROGRAM state.
     */
    public static void activateSalesValidForBoth() {
        List<FeaturesAndSale> validFeaturesAndSale = AssetHelper.getValidFeaturesAndSaleForAll(User.getLevel(DbResource.Resource.XP));
        for (FeaturesAndSale featureAndSale : validFeaturesAndSale) {
            if (Config.DEBUG)
                EventLogger.FEATURE_AND_SALE.debug(Thread.currentThread().getName() + "Activating feature and sale for valid for all:" + featureAndSale.featureName);
            checkAndActivateFeature(featureAndSale);
        }
    }


    /**
     * Deferred like check(). It loads the rows for the trigger level rather than the current
     * level, and activatePreProgramFeatureAndSaleFirstTime then filters them by the current XP
     * level and each row's trigger levels.
     */
    public static void activateUserPreProgramesFirstTime() {
        // Trigger the sale
        KiwiGame.setRunnable(new Runnable() {
            @Override
            public void run() {
                if (Config.DEBUG)
                    EventLogger.FEATURE_AND_SALE.debug(Thread.currentThread().getName() + "Sale System level check");
                if (Config.DEBUG)
                    EventLogger.FEATURE_AND_SALE.debug(Thread.currentThread().getName() + "Trigger pre Program sale and feature first time");
                List<FeaturesAndSale> preProgList = AssetHelper.getValidFeaturesAndSaleForPreProgram(getPreProgramTriggerLevel());
                for (FeaturesAndSale featureAndSale : preProgList) {
                    if (Config.DEBUG)
                        EventLogger.FEATURE_AND_SALE.debug(Thread.currentThread().getName() + "Setting pre Program sale and feature first time:" + featureAndSale.featureName);
                    activatePreProgramFeatureAndSaleFirstTime(featureAndSale);
                }
                GamingBoatIntroPopup.checkAndShowGamingBoat();
                //activate any other sale which should ideally be there
                activateSalesValidForBoth();
            }
        }, false);
    }

    /**
     * True while the current time is before the trigger time plus preProgramDuration days. For
     * example, a trigger at 1,000,000 with a duration of 3 gives a 259,200-second window, so this
     * returns true up to 1,259,199. The is_pre_program preference is written only when its stored
     * value differs from the result.
     */
    public static boolean isPreProgramUser() {
        preProgramTriggerReachedTime = User.getLongPreference("pre_programmed_sale");
        long currentTime = Utility.getCurrentEpochTimeOnServer();
        // Converts days to seconds. The 24L literal makes the multiplication use long arithmetic.
        long preProgramDurationOnServerTime = GameParameter.preProgramDuration * 24L * 3600;
        boolean preProgramUser = (preProgramTriggerReachedTime != 0 && currentTime < preProgramTriggerReachedTime
                + preProgramDurationOnServerTime);
        if (User.getBooleanPreference("is_pre_program", false) != preProgramUser)
        {
            User.setPreference("is_pre_program", preProgramUser);
        }
        return preProgramUser;
    }

    /**
     * Only rows with no fixed start or end time qualify. For the first trigger level that equals
     * the current XP level, the start is now plus the row's offset and the end is the start plus
     * deltaTime. With an offset of 3600, a delta of 7200 and now at 1000, the start is 4600 and
     * the end 11600; the row is recorded and sent with 3600 seconds remaining but is not active
     * yet. With an offset of 0 it is both recorded and activated at once.
     */
    public static void activatePreProgramFeatureAndSaleFirstTime(FeaturesAndSale featureAndSale) {
        long currentTime = Utility.getCurrentEpochTimeOnServer();
        long startTime = featureAndSale.getSpecialTime("startTime");
        long endTime = featureAndSale.getSpecialTime("endTime");
        if (startTime != 0 || endTime != 0)
            return;
        if (!isPreProgramUser())
            return;
        if (User.getLevel(DbResource.Resource.XP) < featureAndSale.minLevel)
            return;
        String triggerInfo = featureAndSale.triggerLevel;
        // The trigger levels are a comma-separated list. Integer.parseInt does not trim, so an
        // entry such as " 5" throws NumberFormatException.
        String[] triggerInfoArray = triggerInfo.split(",");
        for (int index = 0; index <= triggerInfoArray.length - 1; index++) {
            if (User.getLevel(DbResource.Resource.XP) == Integer.parseInt(triggerInfoArray[index])) {
                long duration = featureAndSale.getDeltaTime();
                long triggerStartTime = featureAndSale.getLeveltriggerOffsetTime() + currentTime;
                long triggerEndTime = triggerStartTime + duration;
                long timeremaining = triggerStartTime - currentTime;
                if (timeremaining >= 0) {
                    // Sends the seconds remaining before the start, not the start time itself.
                    SaleSystemNetwork.setSalestartTime(featureAndSale, timeremaining);
                    UserFeaturesAndSale userFeaturesAndSale = new UserFeaturesAndSale();
                    userFeaturesAndSale.setFeaturesAndSaleId(featureAndSale.id);
                    userFeaturesAndSale.setStartTime(triggerStartTime);
                    // Only the in-memory list is updated; User.userFeaturesAndSales is not touched
                    // here.
                    activatedFeatureAndSales.add(userFeaturesAndSale);
                }
                // A negative offset skips the recording above, but the row still activates if now
                // falls inside the shifted window. For example, an offset of -100 with a delta of
                // 7200 starts 100 seconds in the past.
                if (currentTime >= triggerStartTime && currentTime < triggerEndTime) {
                    EventLogger.PLAYER_SEGMENTATION.info("sale system: activating feature/sale id " + featureAndSale.id);
                    if (!checkAndActivateSpecialFeature(featureAndSale, triggerStartTime,
                            triggerEndTime, true)) {
                        activateFeature(featureAndSale, triggerStartTime,
                                triggerEndTime, true);
                    }
                }
                // Stops after the first matching trigger level, even when nothing was activated.
                return;
            }
        }
    }

    /**
     * The gates run in this order: the window [start, end) or all-sale mode, minimum level,
     * pre-program exclusion, active quest, app version and install date. In all-sale mode the
     * window is replaced by one hour on each side of now. Outside the window only silver_seed rows
     * have any effect, and that effect is to reset the silver-seed state.
     */
    public static void checkAndActivateFeature(FeaturesAndSale featureAndSale) {

        long currentTime = Utility.getCurrentEpochTimeOnServer();
        long startTime = featureAndSale.getSpecialTime("startTime");
        long endTime = featureAndSale.getSpecialTime("endTime");
        // This method always checks the payer flag; only forceActivateFromQAConsole passes false.
        boolean checkPayer = true;

        if ((startTime <= currentTime && currentTime < endTime) || isAllsaleEnabled()) {

            if (User.getLevel(DbResource.Resource.XP) < featureAndSale.minLevel)
                return;
            // Rows with activateForBoth 0 are withheld from players in the PRE_PROGRAM
            // segmentation state unless all-sale mode is on.
            if (featureAndSale.activateForBoth == 0 && !isAllsaleEnabled() && PlayerSegmentationSaleSystem.getUserState() == PlayerSegmentationSaleSystem.UserState.PRE_PROGRAM)
                return;
            // A null or empty quest means the row has no quest requirement.
            if ((featureAndSale.quest != null) && (!featureAndSale.quest.equalsIgnoreCase("")) && (!Quest.isActiveQuest(featureAndSale.quest)))
                return;
            boolean isAppVersionOk = true;
            // The app versions are a comma-separated list, and empty entries are ignored, so an
            // empty list keeps isAppVersionOk true. Otherwise one trimmed entry must exactly equal
            // the player's version: "1.2, 1.3" accepts 1.3 through its second entry.
            String[] supportedAppVersion = featureAndSale.appVersion.split(",");
            for (String appVersion : supportedAppVersion) {
                if (!appVersion.equalsIgnoreCase("")) {
                    isAppVersionOk = User.getUserPreferences().getAppVersion().equals(appVersion.trim());
                    if (isAppVersionOk)
                        break;
                }
            }
            // Either bound is enough. With installAfterTime 500 and installBeforeTime 100, a
            // creation time of 300 fails both tests, while 600 or 50 passes. Long.parseLong throws
            // if the stored creation time is not a number.
            boolean installDateok = Long.parseLong(User.getPreference(Config.APP_CREATION_TIME)) >= featureAndSale.getSpecialTime("installAfterTime") || Long.parseLong(User.getPreference(Config.APP_CREATION_TIME)) <= featureAndSale.getSpecialTime("installBeforeTime");
            // Replaces the row's own window so that the FeatureClass constant reports the feature
            // as on right now.
            if (isAllsaleEnabled()) {
                startTime = Utility.getCurrentEpochTimeOnServer() - 60 * 60;
                endTime = Utility.getCurrentEpochTimeOnServer() + 60 * 60;
            }
            if (!isAppVersionOk)
                return;
            if (!installDateok)
                return;
            if (!checkAndActivateSpecialFeature(featureAndSale, startTime, endTime, checkPayer)) {
                activateFeature(featureAndSale, startTime, endTime, checkPayer);
            }
        } else if (featureAndSale != null && featureAndSale.featureName.contains("silver_seed")) {
            User.setPreference(SilverSeedSalePopup.SILVER_SEED_FEATURE_ACTIVE_STATUS, "false");
            User.setPreference(SilverSeedActor.CURRENT_MAX_AXE_PAYOUT_COUNT, 0);
            User.setPreference(SilverSeedActor.CURRENT_MISSED_AXE_REWARD_COUNT, 0);
            User.setPreference(SilverSeedSalePopup.SILVER_SEED_EVENT_USER_INITIAL_LEVEL, 0);
            ServerApi.addUserPreferencesOnServer(SilverSeedActor.CURRENT_MAX_AXE_PAYOUT_COUNT, "0", true);
            ServerApi.addUserPreferencesOnServer(SilverSeedActor.CURRENT_MISSED_AXE_REWARD_COUNT, "0", true);
            ServerApi.addUserPreferencesOnServer(SilverSeedSalePopup.SILVER_SEED_EVENT_USER_INITIAL_LEVEL, "0", true);
        }
    }

    /**
     * Replays the player's stored schedule. Each entry ends at its stored start plus the row's
     * deltaTime: it is activated while inside [start, end), the server is told it has ended once
     * now is past the end, and it is ignored before its start. When now equals the end exactly, as
     * with start 100, delta 50 and now 150, neither branch runs. Entries whose row AssetHelper
     * cannot find are skipped.
     */
    private static void activateUserPreProgramSale() {
        long currentTime = Utility.getCurrentEpochTimeOnServer();
        for (UserFeaturesAndSale userFeaturesAndSale : User.userFeaturesAndSales) {
            long startTime = userFeaturesAndSale.getStartTime();
            FeaturesAndSale featureAndSale = AssetHelper.getFeaturesAndSale(userFeaturesAndSale.getFeaturesAndSaleId());
            if (featureAndSale != null) {
                long endTime = startTime + featureAndSale.getDeltaTime();
                if (startTime <= currentTime && currentTime < endTime) {
                    if (Config.DEBUG)
                        EventLogger.FEATURE_AND_SALE.debug(Thread.currentThread().getName() + " Activating User feature and sale:" + featureAndSale.id);
                    if (!checkAndActivateSpecialFeature(featureAndSale, startTime,
                            endTime, true)) {
                        activateFeature(featureAndSale, startTime,
                                endTime, true);
                    }
                } else if (Utility.getCurrentEpochTimeOnServer() > endTime) {
                    if (Config.DEBUG)
                        EventLogger.FEATURE_AND_SALE.debug(Thread.currentThread().getName() + " Deactivating User feature and sale:" + featureAndSale.id);
                    SaleSystemNetwork.setSaleEndTime(featureAndSale);
                }
            }
        }

    }

    /**
     * Only spin_wheel and scratchoff_ticket_sale have an action here; any other name does nothing.
     */
    private static void deactivateFeature(FeaturesAndSale featureAndSale) {
        if (featureAndSale.featureName.equals("spin_wheel")) {
            SpinTheWheelActor.place();
        }

        if (featureAndSale.featureName.equals("scratchoff_ticket_sale")) {
            ScratchOffTicketPopup.checkandActivate();
        }
    }

    /**
     * Linear search over the player's stored schedule that returns the first entry with this id,
     * or null if there is none.
     */
    private static UserFeaturesAndSale getUserFeatureAndSale(int featuresAndSaleId) {
        for (UserFeaturesAndSale userFeaturesAndSale : User.userFeaturesAndSales) {
            if (userFeaturesAndSale.getFeaturesAndSaleId() == featuresAndSaleId) {
                return userFeaturesAndSale;
            }
        }
        return null;
    }

    /**
     * Returns true only when the feature's trigger method was invoked. Any exception is logged when debugging and
     * makes it return false, including an unknown featureName, a missing trigger method
     * or an error thrown inside it.
     */
    public static boolean activateFeature(FeaturesAndSale featureAndSale, long startTime, long endTime,
                                          boolean checkPayer) {

        // The steps run in this order: location, an already-active check, payer, gaming-boat
        // source, copying the properties, and finally the reflective call.
        try {
            if (!isLocationSupported(featureAndSale)) {
                return false;
            }

            String featureName = featureAndSale.featureName;

            // valueOf throws IllegalArgumentException for a name that matches no constant, and the
            // catch below turns that into false. A constant whose start or end time is already set
            // counts as active, so a second row with the same featureName is refused until dispose
            // resets the times to 0.
            if (FeatureClass.valueOf(featureName).getStartTime() != 0
                    || FeatureClass.valueOf(featureName).getEndTime() != 0) {
                return false;
            }
            if (checkPayer && !checkPayerFlagValidation(featureAndSale)) {
                return false;
            }

            // set details about the gaming boat sources of each feature
            if (!isPreProgramUser()) {
                if (gamingBoatFeatureInfoMap == null)
                    gamingBoatFeatureInfoMap = new HashMap<>();
                if (gamingBoatFeatureInfoMap.size() == 0)
                    initializeGamingBoatFeaturesList();
                GenericMiniGamePopup.POPUP_REACHABLE_SOURCE src = gamingBoatFeatureInfoMap.get(FeatureClass.valueOf(featureName));
                if (src != null)
                    FeatureClass.valueOf(featureName).setPopupReachableSource(src);
            }

            // The window, extra info and payer flag are stored on the constant before the trigger
            // method is called, so they are in place when it runs.
            setFeatureClassProperties(featureAndSale, startTime, endTime);

            Class featureClass = FeatureClass.valueOf(featureName).getFeatureClass();

            if (Config.DEBUG)
                EventLogger.FEATURE_AND_SALE.info("Feature Class : " + featureClass);

            // getDeclaredMethod finds only a method declared on that class itself, not an
            // inherited one. Invoking with a null target works only for a static method; for an
            // instance method it throws NullPointerException, which the catch turns into false.
            Method method = featureClass.getDeclaredMethod(FEATURE_TRIGGER_METHOD_NAME, (Class[]) null);
            method.invoke(null, (Object[]) null);

            return true;
        } catch (Exception e) {
            if (Config.DEBUG)
                EventLogger.FEATURE_AND_SALE.debug("Feature activation failed for " + featureAndSale.featureName + ": " + e);
        }
        return false;
    }

    /**
     * Parses entries of the form name:SOURCE separated by commas, such as "raffle_mini_game:hud".
     * Entries without exactly one colon are skipped, and nothing is trimmed. An unknown name makes
     * valueOf throw, so the remaining entries are not added and the exception reaches
     * activateFeature's catch.
     */
    private static void initializeGamingBoatFeaturesList() {
        String str = GameParameter.featuresAndSalesForGamingBoat;

        if (str == null)
            return;

        String[] strArr = str.split(",");

        if (strArr == null || strArr.length == 0)
            return;

        for (String substr : strArr) {
            String[] substrArr = substr.split(":");

            if (substrArr.length != 2)
                continue;

            FeatureClass featureClass = FeatureClass.valueOf(substrArr[0]);
            if (featureClass == null)
                continue;

            GenericMiniGamePopup.POPUP_REACHABLE_SOURCE source = GenericMiniGamePopup.POPUP_REACHABLE_SOURCE.valueOf(substrArr[1]);
            if (source == null)
                continue;
            gamingBoatFeatureInfoMap.put(featureClass, source);
        }

        return;
    }

    /**
     * A null supportedLocation is replaced with "" on the row itself. An empty value means the
     * default location only. A non-empty value is matched as a case-insensitive substring against
     * the current location's name, so "default" passes in the default location.
     */
    public static boolean isLocationSupported(FeaturesAndSale featureAndSale) {
        if (featureAndSale.supportedLocation == null)
            featureAndSale.supportedLocation = "";
        if (Config.CURRENT_LOCATION == GameLocation.DEFAULT && featureAndSale.supportedLocation.equals(""))
            return true;
        else if (Config.CURRENT_LOCATION != GameLocation.DEFAULT && featureAndSale.supportedLocation.equals(""))
            return false;
        else if (!featureAndSale.supportedLocation.equals(""))
            return (featureAndSale.supportedLocation.toLowerCase().contains(Config.CURRENT_LOCATION.name().toLowerCase()));
        return true;
    }

    /**
     * Builds a text report for testing. Entries whose end has already passed are left out. The
     * remaining hours are (start - now) / 3600, so a start 5400 seconds away shows "1.5Hrs", and
     * any negative value shows "SALE IS ON".
     */
    public static String testPreProgram() {
        String prerrProgramSaleStarInfo = "";
        prerrProgramSaleStarInfo += "Is Pre Program User:- " + (isPreProgramUser() ? "true" : "false") + "\n";
        if (!isPreProgramUser()) {
            return prerrProgramSaleStarInfo;
        }

        long currentTime = Utility.getCurrentEpochTimeOnServer();
        for (UserFeaturesAndSale userFeaturesAndSale : User.userFeaturesAndSales) {
            long startTime = userFeaturesAndSale.getStartTime();

            FeaturesAndSale featureAndSale = AssetHelper.getFeaturesAndSale(userFeaturesAndSale.getFeaturesAndSaleId());
            if (featureAndSale == null
                    || currentTime > startTime + featureAndSale.getDeltaTime())
                continue;

            float remainingTime = (startTime - currentTime) / 3600f; // Convert to Hrs
            String timeLeft = remainingTime + "Hrs";
            if (remainingTime < 0)
                timeLeft = "SALE IS ON";

            String info = (featureAndSale.extraInfo != null) ? featureAndSale.extraInfo : "";
            prerrProgramSaleStarInfo += "ID: " + featureAndSale.id + "    " + featureAndSale.featureName + "     Starts in : " + timeLeft + "\n";
            prerrProgramSaleStarInfo += "Info:-" + info + "\n";
        }
        return prerrProgramSaleStarInfo;
    }

    /**
     * Each id is given a window of one hour on each side of now and the payer check is off, which
     * skips every gate in checkAndActivateFeature; the location check still applies. The gaming
     * boat check runs once, after all ids.
     */
    public static void forceActivateFromQAConsole(List<Integer> featuresAndSaleAssetIdList) {
        for (Integer id : featuresAndSaleAssetIdList) {
            FeaturesAndSale featureAndSale = AssetHelper.getFeaturesAndSale(id);
            long startTime = Utility.getCurrentEpochTimeOnServer() - (60 * 60);
            long endTime = Utility.getCurrentEpochTimeOnServer() + (60 * 60);
            if (!checkAndActivateSpecialFeature(featureAndSale, startTime, endTime, false)) {
                activateFeature(featureAndSale, startTime, endTime, false);
            }
        }

        GamingBoatIntroPopup.checkAndShowGamingBoat();

    }

    /**
     * Copies the window, both extra-info strings and the payer flag onto the constant whose name
     * equals featureName; valueOf throws for any other name.
     */
    public static void setFeatureClassProperties(FeaturesAndSale featureAndSale, long startTime, long endTime) {
        FeatureClass.valueOf(featureAndSale.featureName).setStartTime(startTime);
        FeatureClass.valueOf(featureAndSale.featureName).setEndTime(endTime);
        FeatureClass.valueOf(featureAndSale.featureName).setExtraInfo(featureAndSale.extraInfo);
        FeatureClass.valueOf(featureAndSale.featureName).setExtraInfo2(featureAndSale.extraInfo2);
        FeatureClass.valueOf(featureAndSale.featureName).setIsPayer(featureAndSale.isPayer);
    }

    /**
     * Matching by substring, so multi_bundle_sale and nodiscount_bundle_sale rows count as special
     * too.
     */
    public static boolean isSpecialFeatureAndSale(FeaturesAndSale featureAndSale) {
        if (featureAndSale.featureName.contains("bundle_sale"))
            return true;
        return false;
    }

    /**
     * Returns true whenever the row belongs to this path, including when it is refused for the
     * payer flag or because a bundle sale is already on, so callers must not fall back to
     * activateFeature. It returns false only for non-bundle rows or an unsupported location; in
     * the latter case activateFeature refuses the row as well.
     */
    public static boolean checkAndActivateSpecialFeature(FeaturesAndSale featureAndSale, long startTime, long endTime,
                                                         boolean checkPayer) {
        if (!isLocationSupported(featureAndSale))
            return false;

        if (isSpecialFeatureAndSale(featureAndSale) == false)
            return false;

        if (checkPayer && !checkPayerFlagValidation(featureAndSale)) {
            return true;
        }

        if (featureAndSale.featureName.contains("multi_bundle_sale")) {
            // While a multi-bundle sale is on, further multi-bundle rows are swallowed without
            // being activated.
            if (MultiBundleSalePopup.getIsBundleSaleOn())
                return true;
            // The properties are copied to the constant only when the popup reports that it
            // activated.
            if (MultiBundleSalePopup.checkandActivate(featureAndSale.extraInfo, endTime, featureAndSale)) {
                setFeatureClassProperties(featureAndSale, startTime, endTime);
            }
            return true;
        }

        // Only the end time is passed on, and no properties are copied to the FeatureClass
        // constant on this path.
        if (featureAndSale.featureName.contains("nodiscount_bundle_sale")) {
            NoDiscountNewBundleSalePopUp.check(false, endTime);
            return true;
        }

        // While one plain bundle sale is on, every other plain bundle row is skipped.
        // Multi-bundle and nodiscount rows have already returned above, so this flag does not
        // affect them.
        if (BundleSalePopup.getIsBundleSaleOn())
            return true;

        // The properties are copied only when BundleSalePopup.checkandActivate returns true.
        if (featureAndSale.featureName.contains("bundle_sale") && !featureAndSale.featureName.contains("multi_bundle_sale")) {
            if (BundleSalePopup.checkandActivate(featureAndSale.extraInfo, endTime, featureAndSale)) {
                setFeatureClassProperties(featureAndSale, startTime, endTime);
            }
            return true;
        }

        return false;
    }

    /**
     * 0 allows only non-payers, 1 allows everyone, 2 allows only payers, and any other value
     * allows nobody. FeatureClass.isFeatureOn applies the same rule.
     */
    private static boolean checkPayerFlagValidation(FeaturesAndSale featureAndSale) {
        int payerFlag = featureAndSale.isPayer;
        switch (payerFlag) {
            case 0:
                if (!User.isInAppPayer()) {
                    return true;
                }
                break;
            case 1:
                return true;
            case 2:
                if (User.isInAppPayer()) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Searches only AssetHelper.getValidFeaturesAndSale, unlike the AssetHelper.getFeaturesAndSale
     * lookups used elsewhere, and returns null when no row has the id.
     */
    public static FeaturesAndSale getFeatureFromId(int id) {
        for (FeaturesAndSale featuresAndSale : AssetHelper.getValidFeaturesAndSale()) {
            if (featuresAndSale.id == id) {
                return featuresAndSale;
            }
        }
        return null;
    }

    /**
     * The substring match also disposes the nodiscount and multi-bundle constants, but only the
     * plain bundle flag is cleared.
     */
    public static void clearBundleSaleTimers() {
        for (FeatureClass featureClass : FeatureClass.values()) {
            if (featureClass.name().contains("bundle_sale")) {
                featureClass.dispose();
            }
        }
        BundleSalePopup.setIsBundleSaleOn(false);
    }

    /**
     * Of the constants shown, only multi_bundle_sale_1 matches this substring.
     */
    public static void clearMulitBundleSaleTimers() {
        for (FeatureClass featureClass : FeatureClass.values()) {
            if (featureClass.name().contains("multi_bundle_sale")) {
                featureClass.dispose();
            }
        }
        MultiBundleSalePopup.setIsBundleSaleOn(false);
    }

    /**
     * The window is half-open, [start, end). Inside it, the result is false only when a best
     * discounted item exists and its sale percentage is 0.
     */
    public static boolean isResourceSaleOn() {
        long currentTime = Utility.getCurrentEpochTimeOnServer();
        if ((currentTime - GameParameter.resourceSaleStartTime) < 0
                || (currentTime - GameParameter.resourceSaleEndTime) >= 0)
            return false;

        PlanItem item = PlanItem.getBestDiscountedItem();
        if (item == null || item.getSalePercentage() != 0)
            return true;

        return false;
    }

    /**
     * Half-open window: with a start of 100 and an end of 200, time 199 is on and time 200 is off.
     */
    public static boolean isHolidayOn() {
        long currentTime = Utility.getCurrentEpochTimeOnServer();

        if ((currentTime - GameParameter.holidayStartTime) < 0
                || (currentTime - GameParameter.holidayEndTime) >= 0)
            return false;

        return true;
    }

    /**
     * Returns false unconditionally; FeatureClass has no spin_wheel constant.
     */
    public static boolean isSpinTheWheelOn() {
        return false;
    }

    /**
     * This method and the next two only read the window and payer rule of a single constant
     * through isFeatureOn.
     */
    public static boolean isThreeDoorOn() {
        if (!FeatureClass.three_hats.isFeatureOn())
            return false;
        return true;
    }

    public static boolean isProgressiveSaleOn() {
        if (!FeatureClass.progressive_sale.isFeatureOn())
            return false;
        return true;
    }

    public static boolean isMiniGameOn() {
        if (!FeatureClass.memory_mini_game.isFeatureOn())
            return false;

        return true;
    }

    /**
     * Returns false unconditionally.
     */
    public static boolean isTapjoySaleOn() {
        return false;
    }

    /**
     * @return true if the bogo sale is on and its category exists, else false
     */
    public static boolean isBogoSaleOn() {
        long currentTime = Utility.getCurrentEpochTimeOnServer();
        if (!FeatureClass.bogo_sale.isFeatureOn())
            return false;
        if (GameParameter.bogocategory == null || GameParameter.bogocategory == "") {
            return false;
        }

        // The configured category must also resolve to an asset category.
        if (AssetHelper.getAssetCategory(GameParameter.bogocategory) == null) {
            return false;
        }

        return true;
    }

    /**
     * @return true if current date/time is within asset sale, else false
     */
    public static boolean isAssetSaleOn() {
        // isFeatureOn also applies the payer flag, so false can mean the player's payer status
        // does not match, not only that the time is outside the window.
        if (!FeatureClass.premium_asset_helper_sale.isFeatureOn())
            return false;
        return true;
    }

    /**
     * @return true if current date/time is within golden seed sale, else false
     */
    public static boolean isGoldenSeedSaleOn() {
        if (!FeatureClass.golden_seed.isFeatureOn())
            return false;
        return true;
    }

    /**
     * @return true if current date/time is within silver seed sale, else false
     */
    public static boolean isSilverSeedSaleOn() {
        if (!FeatureClass.silver_seed.isFeatureOn())
            return false;

        return true;
    }

    /**
     * @return true if current date/time is within lost cargo sale, else false
     */
    public static boolean isLostCargoOn() {
        if (!FeatureClass.lost_cargo.isFeatureOn())
            return false;
        return true;
    }

    /**
     * @return true if any asset is on sale
     */
    public static boolean isAnyAssetOnSale() {
        // After the asset sale check, false is returned only when the asset list is empty; a null
        // list yields true.
        if (!isAssetSaleOn())
            return false;
        List<Asset> allSaleAssets = BaseSalePopUp.getAllValidSaleAssets();
        if (allSaleAssets == null || allSaleAssets.size() != 0)
            return true;
        return false;
    }

    public static void setCheckedAtGameStart(boolean checkedAtGameStart) {
        SaleSystem.checkedAtGameStart = checkedAtGameStart;
    }

    /**
     * Disposes every constant whose HUD class equals the argument, skips constants without a HUD
     * class, and then removes the argument's entry through PopupAgg.removePopupControl.
     */
    public static void clearSaleSystemTimers(Class<?> popupClass) {
        Class<?> hudClass = null;
        for (SaleSystem.FeatureClass featureClass : SaleSystem.FeatureClass.values()) {
            hudClass = featureClass.getHudClass();
            if (hudClass == null || hudClass == null)
                continue;

            if (hudClass.equals(popupClass))
                featureClass.dispose();
        }

        PopupAgg.removePopupControl(popupClass);
    }

    /**
     * After this reset every FeatureClass constant can be activated again. The gaming boat map is
     * rebuilt on the next activation because it is left empty, and the player's stored schedule is
     * replaced with an empty array.
     */
    public static void disposeOnFinish() {
        // clear the hashmap for POPUP_REACHABLE_SOURCE
        if (gamingBoatFeatureInfoMap != null) {
            gamingBoatFeatureInfoMap.clear();
            EventLogger.GAMING_BOAT.info("Gaming Boat: cleared gamingBoatFeatureInfoMap hashmap");
        }

        FeatureClass[] fcs = FeatureClass.values();
        for (FeatureClass fc : fcs) {
            fc.dispose();
        }
        enableAllSale = false;
        BundleSalePopup.setIsBundleSaleOn(false);
        MultiBundleSalePopup.setIsBundleSaleOn(false);
        checkedAtGameStart = false;
        activatedFeatureAndSales.clear();
        User.userFeaturesAndSales = new UserFeaturesAndSale[0];
    }

    @Deprecated
    public static void disableSale() {
        // Sets the end time in memory to 0 and persists the stored start value as the end time. An
        // SQLException is only printed.
        GameParameter.saleEndTime = 0l; // Disable sale
        GameParameter startParam = AssetHelper.getGameParameter(GameParameter.GameParam.SALE_START_TIME.getKey());
        if (startParam != null) {
            GameParameter gamePram = AssetHelper.getGameParameter(GameParameter.GameParam.SALE_END_TIME.getKey());
            if (gamePram != null) {
                gamePram.value = startParam.value;
                try {
                    gamePram.update();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The name of each constant must equal a row's featureName exactly, because lookups use
     * valueOf. Each constant maps that name to the class whose static checkandActivate is invoked
     * and to an optional HUD class, and keeps mutable per-feature state that is filled by
     * setFeatureClassProperties and cleared by dispose.
     */
    @SuppressWarnings("rawtypes")
    public static enum FeatureClass {
        lost_cargo(LostCargoSalePopUp.class, LostCargoSaleHudIcon.class), golden_seed(GoldenSeedSalePopup.class,
                GoldenSeedSaleHUDIcon.class), silver_seed(SilverSeedSalePopup.class,
                SilverSeedSaleHUDIcon.class)
        , progressive_sale(ProgressiveSalePopUp.class, ProgressiveSaleHUDIcon.class), helper_axe_sale(
                HelperAxeSalePopup.class, HelperAxeSaleHUDIcon.class), asset_axe_sale(AssetAxeSalePopup.class,
                AssetAxeSaleHUDIcon.class), scratchoff_ticket_sale(ScratchOffTicketPopup.class,
                ScratchOffTicketHUDIcon.class), premium_asset_helper_sale(BaseSalePopUp.class,
                BaseSaleHUDIcon.class), memory_mini_game(MemoryGameIntroPopUp.class, MemoryGameHUDIcon.class), bogo_sale(
                BogoPopup.class, BogoHUDIcon.class), bundle_sale(BundleSalePopup.class, BundleSaleHUDIcon.class),
        /**
         * bundle_sale, bundle_sale_1 and bundle_sale_2 share the same popup and HUD classes, so
         * several rows can each hold their own window.
         */
        bundle_sale_1(BundleSalePopup.class, BundleSaleHUDIcon.class), bundle_sale_2(BundleSalePopup.class,
                BundleSaleHUDIcon.class)
        , nodiscount_bundle_sale_1(NoDiscountNewBundleSalePopUp.class, NoDiscountBundleSaleHUDIcon.class), nodiscount_bundle_sale_2(
                NoDiscountNewBundleSalePopUp.class, NoDiscountBundleSaleHUDIcon.class),
        /**
         * A null HUD class means clearSaleSystemTimers never disposes this constant.
         */
        three_hats(ThreeHatsChoicePopup.class, null),
        dice_game(DiceGamePopup.class, null),
        crystal_ball(CrystalBallPopup.class, CrystalBallHUDIcon.class),
        special_debris(SpecialDebrisActor.class, null),
        punch_mini_game(PunchPopup.class, PunchGameHUDIcon.class),
        bonus_center(BonusCenterPopUp.class, BonusCenterHudIcon.class),
        raffle_mini_game(RafflePopup.class, RaffleHUDIcon.class),
        flick_n_win_mini_game(FlickNWinPopUp.class, FlickNWinHUDIcon.class),
        mystery_box(MysteryBoxController.class, MysteryBoxHudIcon.class),
        pie_baker(PieBakerActor.class, null),
        one_time_sale(OneTimeSalePopUp.class, null),
        captain_pass(CaptainPassIntroPopup.class, null),
        individual_challenge(IndividualChallengePopUp.class, IndividualChallengeHudIcon.class),
        video_ads(VideoAdsPopUp.class, VideoAdsHudIcon.class),
        sale_balloon(SaleBalloonController.class, SaleBalloonHudIcon.class),
        generic_popup(GenericPopup.class, null), multi_bundle_sale_1(MultiBundleSalePopup.class,
                MultiBundleSaleHUDIcon.class), generic_popup_text(GenericPopupText.class, null), generic_popup_image(
                GenericPopupImage.class, null), generic_popup_both(GenericPopupBoth.class, null), generic_popup_text2(
                GenericPopupText2.class, null), generic_popup_image2(GenericPopupImage2.class, null), generic_popup_both2(
                GenericPopupBoth2.class, null), survey_popup(SurveyPopup.class, null), snl_popup(SNLPopup.class, null), dungeon_feature(
                DungeonPopup.class, DungeonHud.class),
        popup_agg(PopupAgg.class, PopupAggHud.class);

        /**
         * Server epoch seconds, where 0 means unset. While either value is non-zero,
         * activateFeature refuses this constant.
         */
        private long startTime;
        private long endTime;
        private Class clazz;
        private Class hudClazz;
        private String extraInfo;
        private String extraInfo2;
        /**
         * Uses the payer codes described at checkPayerFlagValidation: 0, 1, 2 or anything else.
         */
        private int isPayer;
        /**
         * dispose restores this default.
         */
        private GenericMiniGamePopup.POPUP_REACHABLE_SOURCE popupReachableSource = GenericMiniGamePopup.POPUP_REACHABLE_SOURCE.hud; // set its default
        /**
         * Only stored and returned here; dispose does not clear it.
         */
        private Object[] argumentListForConstructor;

        public void setArgumentListForConstructor(Object[] args) {
            this.argumentListForConstructor = args;
        }

        public Object[] getArgumentListForConstructor() {
            return argumentListForConstructor;
        }

        public void setPopupReachableSource(GenericMiniGamePopup.POPUP_REACHABLE_SOURCE popup_source) {
            this.popupReachableSource = popup_source;
        }

        public GenericMiniGamePopup.POPUP_REACHABLE_SOURCE getPopupReachableSource() {
            return this.popupReachableSource;
        }

        public int getIsPayer() {
            return isPayer;
        }

        public void setIsPayer(int isPayer) {
            this.isPayer = isPayer;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setExtraInfo2(String extraInfo) {
            this.extraInfo2 = extraInfo;
        }

        public String getExtraInfo() {
            return this.extraInfo;
        }

        public String getExtraInfo2() {
            return this.extraInfo2;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public long getStartTime() {
            return this.startTime;
        }

        public long getEndTime() {
            return this.endTime;
        }

        public Class getFeatureClass() {
            return clazz;
        }

        public Class getHudClass() {
            return hudClazz;
        }

        FeatureClass(Class clazz) {
            this.clazz = clazz;
        }

        FeatureClass(Class clazz, Class hudClazz) {
            this.clazz = clazz;
            this.hudClazz = hudClazz;
        }

        /**
         * Returns the first constant whose popup class is identical to the argument, so
         * BundleSalePopup maps to bundle_sale, not bundle_sale_1 or bundle_sale_2. It returns null
         * when no constant matches.
         */
        public static FeatureClass getFCByPC(Class clazz) {
            for (FeatureClass fc : FeatureClass.values()) {
                if (fc.clazz == clazz) {
                    return fc;
                }
            }
            return null;
        }

        /**
         * Clears the window, sets both extra-info strings to empty and restores the hud source.
         * isPayer and the constructor arguments keep their values.
         */
        public void dispose() {
            this.endTime = 0;
            this.startTime = 0;
            this.extraInfo = "";
            this.extraInfo2 = "";
            popupReachableSource = GenericMiniGamePopup.POPUP_REACHABLE_SOURCE.hud; //reset the value
        }

        /**
         * The window is closed at both ends, [start, end], unlike the half-open check in
         * checkAndActivateFeature. With a start of 100 and an end of 200, time 200 is still on. A
         * zero start or end always means off.
         */
        public boolean isFeatureOn() {
            long currentTime = Utility.getCurrentEpochTimeOnServer();
            if (this.startTime == 0 || this.endTime == 0 || !(this.startTime <= currentTime && currentTime <= this.endTime))
                return false;

            switch (isPayer) {
                case 0:
                    if (!User.isInAppPayer()) {
                        return true;
                    }
                    break;
                case 1:
                    return true;
                case 2:
                    if (User.isInAppPayer()) {
                        return true;
                    }
                    break;
                default:
                    break;

            }
            return false;
        }
    }
}
