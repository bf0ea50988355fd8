/*
 * Loads the game's tunable settings. Each row of the game_params table is a key/value pair that
 * ORMLite maps onto this class, and the static fields hold built-in defaults that
 * initializeOnCreate overwrites from those rows. initializeOnCreate looks each key up through
 * AssetHelper.getGameParameter, using text made by the nested GameParam enum. It parses the value
 * as an integer, long, float, boolean, delimited list or date turned into epoch seconds, writes it
 * into a static field, and passes some values on to user preferences or KiwiGame.deviceApp.
 * setGameParamsDBObjectInCache collects rows into tempGameParams, which initializeOnCreate empties
 * and drops near its end. The silver seed helpers and the GameParam getters query rows on demand
 * and fall back to a default when a row is absent.
 */
package com.draviria.animaltown.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.VerifiableDaoEnabled;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.videoad.VideoAdManager;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.util.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Maps instances to the game_params table, one instance per row keyed by id. Every static field
 * below belongs to the class rather than to a row, so it is shared by the whole process and is
 * never persisted by ORMLite.
 */
@DatabaseTable(tableName = "game_params")
public class GameParameter extends VerifiableDaoEnabled<GameParameter, String> {
    /**
     * Assigned with Boolean.parseBoolean from the GOOGLE_PLUS_ENABLED row, so any text other than
     * true (in any case) turns it off; with no row the default true stays.
     */
    public static boolean GOOGLE_PLUS_ENABLED = true;
    /**
     * Holds the same text as the columnName given to the id field, so code that builds queries
     * from this constant addresses the primary key column.
     */
    public static String ID_COLUMN = "game_param_id";
    /**
     * Replaced with Integer.parseInt of the LOST_CARGO_SIZE row; text that is not an integer
     * throws and ends the rest of initializeOnCreate.
     */
    public static int LostCargoSize = 5;
    /**
     * Null until initializeOnCreate runs. Each run assigns a new list filled from the
     * comma-separated ACTIVE_AD_PLACEMENTS value, or leaves it empty when that row is absent.
     */
    public static List<String> activeAdPlacement;
    /**
     * 86400*7 = 604800, seven of the one-day units that the comments in this class attach to
     * 86400. ACTIVE_DURATION replaces it through Integer.parseInt, so the stored text must fit an
     * int.
     */
    public static long activeFbDuration = 86400*7;
    /**
     * Stays -1 unless an ADCOLONY_PRIORITY row exists; only then is the parsed priority also
     * handed to KiwiGame.deviceApp, so the default is never pushed to the device app.
     */
    public static int adColonyPriority = -1;
    /**
     * Same rule as adColonyPriority, using the ADFLURRY_PRIORITY row and its own provider name.
     */
    public static int adFlurryPriority = -1;
    /**
     * Overwritten by the integer in the AD_USER_LEVEL row.
     */
    public static int adUserLevel = 5;
    /**
     * Raw text copied from the AXE_DEBRIS_REWARD_CLASSES row; nothing here splits or checks it.
     */
    public static String adrClasses = "";
    /**
     * Raw text copied from the AXE_DEBRIS_REWARD_PARAMS row, so the comma-separated default is
     * replaced as a whole rather than merged.
     */
    public static String adrParams = "24,60";
    public static long aggPopupFrequency = 30;
    /**
     * Overwritten by the integer in the ALL_ASSET_VISIBILITY_LEVEL row.
     */
    public static int all_asset_visibility_level = 1000;
    /**
     * Replaced by the raw AS_TRIGGER_VERSION text with no check on its format.
     */
    public static String asTriggerVersion = "9.9.9";
    /**
     * Pipe-separated name:price entries kept as one string; the BEST_SELLER_COST row replaces the
     * whole string, so a row that lists fewer entries drops the others.
     */
    public static String bestSellerCost = "axe:9.99|gold:9.99|silver:4.99|cheer:4.99";
    /**
     * Same shape and replacement rule as bestSellerCost, taken from the BEST_VALUE_COST row.
     */
    public static String bestValueCost = "axe:99.99|gold:99.99|silver:49.99|cheer:49.99";
    /**
     * Set from the second comma-separated field of the build-prefixed in-app verification row; it
     * keeps false when that row is absent.
     */
    public static boolean blockHacker = false;
    /**
     * Epoch seconds parsed from the BOGO_SALE_END_TIME date text; 0 means no row was found.
     */
    public static long bogoEndTime  =  0;
    /**
     * Epoch seconds parsed from the BOGO_SALE_START_TIME date text; 0 means no row was found.
     */
    public static long bogoStartTime =  0;
    /**
     * Null until a BOGO_CATEGORY row is read, so readers must allow for null.
     */
    public static String bogocategory;
    /**
     * Stays 0 until a BOGO_RATIO row supplies an integer.
     */
    public static int bogoratio;
    /**
     * Only a CALL_TEAM_CHALLENGE_DIFF_ON_START value of true switches this on; no branch sets it
     * back to false.
     */
    public static boolean callTeamChallengeDiffAfterStart = false;
    /**
     * Only a RESET_CAN_PLACEON_THICKET value of true switches this on; other values leave it as it
     * was.
     */
    public static boolean canPlaceonResetThicket = false;
    /**
     * Overwritten by the integer in the CAPTAIN_PASS_FREQUENCY row.
     */
    public static int captainPassFrequency = 10;
    /**
     * Raw CAPTAIN_PASS_MODE text with no check against known modes.
     */
    public static String captainPassMode = "minute_mode";
    /**
     * Overwritten by the integer in the CAPTAIN_PASS_REWARD_GAP row.
     */
    public static int captainPassRewardGap = 10;
    /**
     * Raw CHALLENGE_POINTS_COLLECTABLE text replaces this default id.
     */
    public static String challengePointsCollectable = "wt_challenge_points_collectable";
    /**
     * Overwritten by the integer in the CHALLENGE_REFRESH_RATE row.
     */
    public static int challengeRefreshRate = 2500;
    /**
     * Overwritten by the integer in the CHAT_SERVER_HISTORY_SIZE row.
     */
    public static int chatServerHistorySize = 10000;
    /**
     * Overwritten by the integer in the CHAT_WINDOW_SIZE row.
     */
    public static int chatWindowSize = 50;
    /**
     * Read as days and stored as seconds, like dbDownloadStartAfter, but unlike it the result is
     * not written to user preferences.
     */
    public static long clearDataDbDownloadStartAfter = 0;
    public static int congratulationsPopupWaitTime = 60;
    /**
     * Null until a CRYSTAL_BALL_FIRST_FREEPLAY_FIXED_REWARD row is read.
     */
    public static String crystalBallFirstFreeplayFixedReward;
    /**
     * Null until a CRYSTAL_BALL_FIRST_PAIDPLAY_FIXED_REWARD row is read.
     */
    public static String crystalBallFirstPaidplayFixedReward;
    /**
     * Stays -1 unless the CRYSTAL_BALL_GAME_MODE row holds an integer.
     */
    public static int crystalBallGameMode = -1;
    public static int crystalBallXPos = 0;
    public static int crystalBallYPos = 0;
    /**
     * The row holds float text that is cut to a whole number, so 12.9 becomes 12, and the result
     * is also saved to the DB_DOWNLOAD_ROLLOUT_PERCENT preference.
     */
    public static long dbDownloadRollOutPercent = 0;
    /**
     * 864000 is 10 * 86400. The DB_DOWNlOAD_START_AFTER row gives days as a float, which
     * initializeOnCreate turns into seconds before storing.
     */
    public static long dbDownloadStartAfter = 864000;
    /**
     * Taken as a long from DB_DOWNlOAD_TIME_OUT and copied to the matching user preference as
     * decimal text.
     */
    public static long dbDownloadTimeOut = 30;
    /**
     * Only the exact text false_db_sec (any case) clears this; any other value, including false,
     * sets it to true.
     */
    public static boolean dbSecurityEnabled = true;
    /**
     * Colon-separated names kept as one raw string; DICE_GAME_CHARACTERS replaces it as a whole.
     */
    public static String dice_game_characters = "carson:gus:maid:marshall:norma:rubymae";
    public static String dice_game_resource = "axe";
    /**
     * Only the text false (any case) in DISABLE_SHARE clears this; any other value sets it to
     * true.
     */
    public static boolean disableShare = true;
    /**
     * Set to true only when the DISABLE_TAPJOY row parses to the integer 1; a non-numeric value
     * throws instead.
     */
    public static boolean disableTapJoy = false;
    /**
     * Read twice during initializeOnCreate. The final assignment comes from
     * GameParam.getLongValue(160), so a missing row leaves 160.
     */
    public static long dpiTrhesoldStaticLocation = 160;
    public static long dungeonPopupFrequency = 86400; //1 day
    public static boolean enableAcra = false;
    /**
     * Assigned from GameParam.getBoleanValue(true), so a missing or empty row keeps true and any
     * other non-empty text except true turns it off.
     */
    public static boolean enableGarbageCollection = true;
    /**
     * Only an ENABLE_SOCIAL_CHECK_FOR_SPECIAL_DEBRIS value of false clears this; no branch sets it
     * back to true.
     */
    public static boolean enableGueSocialCheckForSpecialDebris = true;
    /**
     * Only an ENABLE_OLD_TEAM_CHALLENGES_FLOW value of true sets this.
     */
    public static boolean enableOldTeamChallengesFlow = false;
    /**
     * Overwritten by the integer in the ENERGY_AUTO_GENERATION_TIME row.
     */
    public static int energyAutoGenTime = 10;
    /**
     * Raw EXPLORATION_TASK_COST text in the same name:amount shape as the default.
     */
    public static String explorationTaskCost = "axe:1";
    /**
     * Only a FAKE_ASSET_STATE_TIME_DIFF value of false clears this; other values leave it true.
     */
    public static boolean fakeStateTimeDiff = true;
    /**
     * Overwritten by the integer in the FBQUEST_ACTIVATE_COUNT row.
     */
    public static int fbQuestActivateCount = 5;
    /**
     * Comma-separated name:name pairs kept as raw text; a FEATURES_AND_SALES_FOR_GAMING_BOAT row
     * replaces it only when its value is not null.
     */
    public static String featuresAndSalesForGamingBoat = "dice_game:gaming_boat,three_hats:gaming_boat";
    /**
     * Comma-separated entries of three colon-separated parts, kept raw and replaced whole by
     * FLICK_N_WIN_REWARD_INFO.
     */
    public static String flickNWinRewardInfo = "axe:2:1,axe:3:2,axe:4:16";
    public static String flickNwinBuyPlayAxeCount = "4";
    public static int flickNwinRewardCount = 25;
    public static String fourthReward = "";
    /**
     * Only a FYBER_ENABLED value of false clears this; nothing sets it back to true within a run.
     */
    public static boolean fyberEnabled = true;
    /**
     * Raw FYBER_REWARD_INFO text; empty when the row is absent.
     */
    public static String fyberRewardInfo = "";
    /**
     * Overwritten by the integer in the NOTIFICATION_WINDOW_CLOSE_TIME row.
     */
    public static int gameNotificationWindowClose = 22;
    /**
     * Overwritten by the integer in the NOTIFICATION_WINDOW_START_TIME row.
     */
    public static int gameNotificationWindowStart = 10;
    public static int gamePreProgNotificationMinTime = 3600;
    /**
     * 4*3600 = 14400, the same figure used as the default velocity of the other notification
     * groups.
     */
    public static int gamePreProgNotificationThrottlingVelocity = 4*3600;
    public static int gamePreProgNotificationThrottlingVolume = 3;
    public static int gameReminderNotificationMaxCount = 50;
    public static int gameReminderNotificationMinTime = 3600;
    public static int gameReminderNotificationThrottlingVelocity = 14400;
    public static int gameReminderNotificationThrottlingVolume = 2;
    public static int gameplayNotificationMinTime = 3600;
    public static int gameplayNotificationThrottlingVelocity = 14400;
    public static int gameplayNotificationThrottlingVolume = 4;
    /**
     * Rebuilt on every initializeOnCreate run from NEW_GENERIC_SHOWN_EVENT_POPUPS, then
     * GENERIC_SHOWN_EVENT_POPUPS_EXT, then a fixed set of widget names. It stays null if an
     * earlier parse failure ends the first run.
     */
    public static List<String> genericPopupActivatedEvents;
    /**
     * Rebuilt like genericPopupActivatedEvents from NEW_GENERIC_CLOSE_EVENT_POPUPS, two fixed ids,
     * GENERIC_CLOSE_EVENT_POPUPS_EXT and the same widget names, so the two lists share those
     * widget names but not every entry.
     */
    public static List<String> genericPopupCloseEvents;
    public static long genericPopupFrequency = 86400; //1 day
    /**
     * Static long with no initializer, so it is 0 until GOLDEN_SEED_SALE_START_TIME is parsed into
     * epoch seconds.
     */
    public static long goldenSeedSaleEndTime;
    /**
     * 0 until GOLDEN_SEED_SALE_END_TIME is parsed into epoch seconds.
     */
    public static long goldenSeedSaleStartTime;
    public static int googlePlusDelay = 3;
    /**
     * Replaced by the raw GOOGLE_PLUS_DESCRIPTION text, so the amount mentioned in this default is
     * not tied to googlePlusReward.
     */
    public static String googlePlusDescription = "Take a second to tap the +1 button below and receive 3 gold!";
    public static int googlePlusReward = 3;
    public static int googlePlusRewardAmount = 3;
    public static int googlePlusShowLevel = 3;
    public static int googlePlusShowLevelInterval = 3;
    public static int googleSignInLevel = 4;
    /**
     * 86400*4 = 345600; HIBERNATE_DURATION replaces it through Integer.parseInt.
     */
    public static long hibernateFbDuration = 86400*4;
    /**
     * Epoch seconds from HOLIDAY_END_TIME date text; 0 when absent.
     */
    public static long holidayEndTime = 0;
    /**
     * Overwritten by the long in the HOLIDAY_PROGRESSIVE_TIMER row.
     */
    public static long holidayProgressiveTimer = 86400L;
    /**
     * Epoch seconds from HOLIDAY_START_TIME date text; 0 when absent.
     */
    public static long holidayStartTime = 0;
    /**
     * Third comma-separated field of the build-prefixed in-app verification row, parsed as an int.
     */
    public static int inappValidationPoolingInverval = 25;
    /**
     * Parsed as a long from INITIAL_POPUPS_INTERVAL, so decimal text such as 5000.0 throws.
     */
    public static long initialPopupsInterval = 5000L;
    /**
     * Any ITS_CHRISTMAS_TIME value other than true (any case) sets this to false.
     */
    public static boolean itsChrismasTime = false;
    /**
     * Unlike the other event times, this is a raw long from JACKPOT_EXPIRY_TIME, not date text.
     */
    public static long jackpotEndTime;
    /**
     * Raw long from JACKPOT_STARTING_TIME, which is read twice with the same result.
     */
    public static long jackpotStartTime;
    /**
     * Long field filled by Integer.parseInt, so the row must fit in an int.
     */
    public static long jackpot_data_interval=14400;
    /**
     * Long field filled by Integer.parseInt of the JACKPOT_ID row, limiting it to the int range.
     */
    public static long jackpot_id;
    /**
     * Raw JACKPOT_INITIAL_REWARD text in the same name:amount shape.
     */
    public static String jackpot_initial_reward = "gold:1000";
    /**
     * Raw JACKPOT_REWARD text; nothing here splits it on @ or :.
     */
    public static String jackpot_reward="100@silver:10";
    /**
     * Overwritten by the integer in the JACKPOT_USER_CONTRIBUTION row.
     */
    public static int jackpot_user_contribution=10;
    /**
     * Raw LE_EXPANSION_REWARD text; empty when absent.
     */
    public static String leExpansionReward = "";
    /**
     * Raw LE_PREMIUM_ASSET_REWARD text; empty when absent.
     */
    public static String lePermiumAssetReward = "";
    /**
     * Comma-separated levels kept as raw text from LEVELS_FOR_MAT_EVENTS.
     */
    public static String levelsForMatEvents = "3,5";
    /**
     * Null until LIMITED_EDITION_ASSETS is read; Arrays.asList makes a fixed-size list, so adding
     * to or removing from it throws UnsupportedOperationException.
     */
    public static List<String> limitedEditionAssets;
    /**
     * MAX_NOTIFICATION_DAILY is read three times during initializeOnCreate, each with the same
     * parse, so the last read stands.
     */
    public static int maxNotificationDaily = 5;
    /**
     * Overwritten by the integer in the MAX_RESOURCE_CONTRACT row.
     */
    public static int maxResourceContract = 2;
    /**
     * Long parsed from MAX_VIDEO_AD_COUNT.
     */
    public static long maxVideoAdCount = 1;
    /**
     * Overwritten by the integer in the MAX_WALKING_HELPERS row.
     */
    public static int maxWalkingHelpers = 2;
    /**
     * Overwritten by the integer in the MAX_FB_INVITES row.
     */
    public static int maxfbinvites = 20;
    public static int maxlevel = 150;
    /**
     * Overwritten by the integer in the MAX_SOCIAL_INVITES row.
     */
    public static int maxsocialinvites = 10;
    /**
     * Read from the MAX_SOCIAL_NOTIFICATION_DAILY row.
     */
    public static int maxsocialnotifications = 5;
    /**
     * Read from the MAX_TEAM_INVITES row.
     */
    public static int maxteaminvites = 10;
    /**
     * Long field filled with Integer.parseInt of MEMORY_MINI_GAME_PLAYABLE_GRIDS.
     */
    public static long memoryMiniGamePlayableGrids = 1;
    /**
     * Raw MEMORY_MINI_GAME_PLAYING_COST text in the name:amount shape.
     */
    public static String memoryMiniGamePlayingCost = "gold:3";
    /**
     * Raw MEMORY_MINI_GAME_STARTING_GRID text; the comma-separated pair is not split here.
     */
    public static String memoryMiniGameStartingGrid = "4,4";
    /**
     * Overwritten by the integer in the MIN_FPS_FOR_SNOW row.
     */
    public static int minFpsForSnow = 25;
    /**
     * Fourth comma-separated field of the build-prefixed in-app verification row.
     */
    public static int minHackerFlagValue = 10;
    /**
     * Overwritten by the long in the MOVE_TO_INVENTORY_PROGRESSIVE_TIMER row.
     */
    public static long moveToInventoryProgressiveTimer = 86400;
    /**
     * Overwritten by the integer in the MULTI_BUNDLE_COUNT row.
     */
    public static int multiBundleCount = 1;
    /**
     * Overwritten by the integer in the MULTI_BUNDLE_DELTA row.
     */
    public static int multiBundleDelta = 0;
    /**
     * Overwritten by the integer in the MYSTERY_BOX_OPENING_TIME row.
     */
    public static int mysteryBoxOpeningTime = 6;
    /**
     * Overwritten by the integer in the NEIGHBOR_BOOST_PERCENT row.
     */
    public static int neighborBoostPercent = 50;
    /**
     * An int field, although the time fields beside it are longs; NEIGHBOR_BOOST_TIME is parsed
     * with Integer.parseInt.
     */
    public static int neighborBoostTime = 86400;
    /**
     * Cleared only when the BOGO_FEATURED row parses to the integer 1; no branch sets it back to
     * true.
     */
    public static boolean notbogofeatured = true;
    /**
     * Each read of NOTIFICATION_ICON_INDEX also passes the index to
     * KiwiGame.deviceApp.setNotificationIcon, and the key is read twice per run.
     */
    public static int notificationIconIndex = 0;
    /**
     * Overwritten by the integer in the PAGE_SIZE row.
     */
    public static int pageSize = 20;
    /**
     * 4*3600 = 14400; replaced through Integer.parseInt of PAYER_PERIOD.
     */
    public static int payerPeriod = 4*3600;
    /**
     * Overwritten by the integer in the PIE_BAKER_X row.
     */
    public static int pieBakerX=0;
    /**
     * Overwritten by the integer in the PIE_BAKER_Y row.
     */
    public static int pieBakerY=0;
    /**
     * Overwritten by the integer in the PLAYHAVEN_QUEST_COMPLETE_MODULO row.
     */
    public static int playhavenQuestCompleteModulo = 5;
    /**
     * Any PLAYHAVEN_ENABLED value other than true sets this to false.
     */
    public static boolean playhaven_enabled = true;
    /**
     * Long parsed from POKE_REACTIVATE_TIME.
     */
    public static long pokeReactivateTime = 86400;
    /**
     * Long parsed from POPUP_AGG_FREQUENCY.
     */
    public static long popupAggFrequency = 86400; //1 day
    /**
     * Filled from the PRE_PROGRAM_SALE_DURATION row.
     */
    public static long preProgramDuration = 0;
    /**
     * Long parsed from PRE_PROGRAM_DURATION_TIME_UNIT.
     */
    public static long preProgramDurationTimeUnit = 86400; //1 day
    /**
     * Long parsed from PRE_PROGRAM_FEATURE_AND_SALE_DURATION_TIME_UNIT.
     */
    public static long preProgramFeatureAndSaleDurationTimeUnit = 3600;//1 Hr
    /**
     * Set together with preProgramTriggerParamValue, and only when PRE_PROGRAM_TRIGGER_PARAM
     * splits into exactly two parts on a colon.
     */
    public static String preProgramTriggerParamKey = "level";
    /**
     * Kept as text even though the default looks numeric; it changes only with
     * preProgramTriggerParamKey.
     */
    public static String preProgramTriggerParamValue = "5";
    /**
     * Overwritten by the integer in the PRS_WAIT_TIME row.
     */
    public static int prsWaitTime = 60;
    /**
     * Filled from the PLAY_TO_PUNCH_RATIO row as a long.
     */
    public static long punchToPlayRatio = 3;
    /**
     * Only a PUSH_NOTIFICATION_FLAG value of false clears this.
     */
    public static boolean pushNotificationFlag = true;
    public static int questCompleteModulo = 5;
    /**
     * Raw RAFFLE_NOTIFICATION text, read twice per run.
     */
    public static String raffleNotification = "A new raffle has started! Get your tickets now!";
    /**
     * Epoch seconds from RATE_APP_END_TIME date text; 0 when absent.
     */
    public static long rateAppEndTime = 0;
    /**
     * Epoch seconds from RATE_APP_START_TIME date text; 0 when absent.
     */
    public static long rateAppStartTime = 0;
    /**
     * Filled from the REFRESH_USER_SOCIAL_DATA row as a long.
     */
    public static long refreshSocialDataWindow = 10;
    /**
     * Any RESET_FINAL_BORDER_ISSUE value other than true sets this to false.
     */
    public static boolean resetFinalBorderActorIssue = true;
    /**
     * Only a RESET_NEW_EXPANSION_THICKET value of true sets this.
     */
    public static boolean resetNewExpansionThicket = false;
    /**
     * Only a RESET_OLD_EXPANSION_THICKET value of true sets this.
     */
    public static boolean resetOldExpansionThicket = false;
    /**
     * Epoch seconds from RESOURCE_SALE_END_TIME date text.
     */
    public static long resourceSaleEndTime = 0;
    /**
     * Epoch seconds from RESOURCE_SALE_START_TIME date text.
     */
    public static long resourceSaleStartTime = 0;
    /**
     * 86400L*3L = 259200, three one-day units, computed in long arithmetic.
     */
    public static long resourceUpsellResetTimer = 86400L*3L;
    /**
     * Epoch seconds from SALE_END_TIME date text; 0 when absent.
     */
    public static long saleEndTime = 0;
    /**
     * Long parsed from SALE_PROGRESSIVE_TIMER.
     */
    public static long saleProgressiveTimer = 86400L;
    /**
     * Epoch seconds from SALE_START_TIME date text; this is the first value initializeOnCreate
     * reads.
     */
    public static long saleStartTime = 0;
    /**
     * Epoch seconds from SCRATCHOFF_TICKET_END_TIME date text.
     */
    public static long scratchOffTicketEndTime = 0;
    /**
     * Epoch seconds from SCRATCHOFF_TICKET_START_TIME date text.
     */
    public static long scratchOffTicketStartTime = 0;
    /**
     * Overwritten by the integer in the SEASON_REFRESH_RATE row.
     */
    public static int seasonRefreshRate = 300;
    /**
     * Any SEND_INSTALLED_APPS_FLAG value other than true sets this to false.
     */
    public static boolean sendInstalledAppsFlag = true;
    /**
     * 60 * 60 * 24 * 30 = 2592000, thirty one-day units.
     */
    public static int sendInstalledAppsInterval = (60 * 60 * 24 * 30);
    /**
     * Filled from the RESUME_SESSION_THRESHOLD row.
     */
    public static int sessionResumeThreshold = 120;
    public static String shareReward = "";
    /**
     * Any SHOW_DISCOUNT_IN_SALE_POPUP value other than true sets this to false.
     */
    public static boolean showDiscountInSalePopup = true;
    /**
     * Any SHOW_HELPER_OUTFIT_ICON value other than true sets this to false.
     */
    public static boolean showHelperOutfitIcon = false;
    /**
     * Only a SHOW_JACKPOT_TO_PRE_PROG_USER value of true sets this; the key is read twice.
     */
    public static boolean showJackpotToPreProgUser = false;
    /**
     * Any SHOW_LOCATION_ICON value other than true sets this to false.
     */
    public static boolean showLocationIcon = false;
    /**
     * Set only when SHOW_ONLY_KIWI_GAMES parses to the integer 1.
     */
    public static boolean showOnlyKiwiGames = false;
    /**
     * Any SHOW_PREMIUM_ASSET value other than true sets this to false.
     */
    public static boolean showPremiumAsset = false;
    /**
     * Set with Boolean.parseBoolean from SHOW_SNOW_ON_ISO_SPACE.
     */
    public static boolean showSnowOnIsoSpace = false;
    /**
     * Stays -1 unless SHUFFLE_LIMIT supplies an integer.
     */
    public static int shuffleLimit = -1;
    /**
     * Raw SNL text; empty when absent.
     */
    public static String snl="";
    /**
     * Long parsed from SNL_POPUP_FREQUENCY.
     */
    public static long snlPopupFrequency = 86400;//1 day
    public static boolean socialHud = true;
    /**
     * 79200 is 22 * 3600; SOCIAL_INVITE_TIMEOUT replaces it as a long.
     */
    public static long social_invite_timeout = 79200;
    /**
     * 86400*20 = 1728000, small enough for the int multiplication not to overflow before the
     * widening to long.
     */
    public static long social_invite_timeout_for_fb = 86400*20;
    /**
     * Long parsed from SOCIAL_REQUEST_EXPIRY_TIME.
     */
    public static long social_request_expiry_time = 86400;
    /**
     * Raw LE_SPECIAL_BANNER text.
     */
    public static String specialBannerLE = "";
    /**
     * Raw SPECIAL_DEBRIS_MAP text.
     */
    public static String specialDebrisMap = "";
    /**
     * Raw SPECIAL_DEBRIS_TEXT replaces this default, including its # marker.
     */
    public static String specialDebrisText = "feed the #!";
    /**
     * 3600/2 = 1800, half of the 3600 minimum used by the other notification groups.
     */
    public static int specialGameplayNotificationMinTime = 3600/2;
    public static int specialGameplayNotificationThrottlingVelocity = 14400;
    public static int specialGameplayNotificationThrottlingVolume = 12;
    /**
     * Raw SPEED_UP_DISABLED_ASSETS text.
     */
    public static String speedUpDisabledAssets="";
    public static long spinTheWheelEndTime;
    public static long spinTheWheelStartTime;
    /**
     * 12*60*60 = 43200. BACKGROUND_DIFF_REPEATE_INTERVAL gives hours as a float, which are turned
     * into seconds.
     */
    public static long staticBgsDiffRepeatInterval = 12*60*60;
    /**
     * Float text from BACKGROUND_DIFF_ROLLOUT_PERCENT cut to a whole number and saved to
     * preferences.
     */
    public static long staticBgsDiffRolloutPercent=0;
    /**
     * 43200 by default. BACKGROUND_DIFF_START_AFTER gives hours that become seconds, so 0.25 gives
     * 900.
     */
    public static long staticBgsDiffStartAfter = 12*60*60;
    /**
     * Raw STATIC_LOCATIONS text.
     */
    public static String staticLocations = "";
    /**
     * Replaced on every run by the rows AssetHelper.getGameParameterWithPattern returns for the
     * text suppressed_popup_list.
     */
    public static List<GameParameter> suppressedPopupList;
    /**
     * Long parsed from SURVEY_POPUP_FREQUENCY.
     */
    public static long surveyPopupFrequency = 86400; //1 day
    /**
     * Any SWAYING_ENABLED value other than true sets this to false.
     */
    public static boolean swayingEnabled = false;
    /**
     * Any TAPJOY_HIDDEN value other than true sets this to false.
     */
    public static boolean tapjoyHidden = false;
    /**
     * Raw TARGET_CONDITIONS text.
     */
    public static String targetConditions = "";
    /**
     * Raw TARGET_SEGMENTS text.
     */
    public static String targetSegments = "";
    /**
     * Overwritten by the integer in the TEAM_CHALLENGE_DIFF_CALL_INTERVAL row.
     */
    public static int teamChallengeDiffCallInterval = 40;
    /**
     * Any TEAM_CHALLENGE_ENABLED value other than true sets this to false.
     */
    public static boolean teamChallengeEnabled = true;
    /**
     * Long parsed from TEST_CONSOLE_VERSION.
     */
    public static long testConsoleVersion = 0;
    public static long threeDoorMiniGameEndTime = 0;
    public static int threeDoorMiniGameMinLevel = 1;
    public static long threeDoorMiniGameStartTime = 0;
    /**
     * Not loaded by initializeOnCreate, so this default stands.
     */
    public static int totalAxeBlockCount = 4;
    public static int totalFlickCount = 6;
    /**
     * Changes only for a TRAIL_SWEEPER_ENABLED value of exactly true or false (any case); other
     * text leaves the previous value.
     */
    public static boolean trailSweeperEnabled = false;
    /**
     * Overwritten by the integer in the TRAIL_SWEEPER_MIN_LEVEL row.
     */
    public static int trailSweeperMinLevel = 0;
    /**
     * Null until DUNGEON_TRAP_PROBABILITY is read, then the comma-split parts of that text, still
     * as strings.
     */
    public static String[] trapProb;
    /**
     * Raw UNFINISHED_BUILDING_SELLING_COST text, read twice per run.
     */
    public static String unfinishedBuidlingSellingCost = "silver:500";
    /**
     * Any USE_CHRISTMAS_UI value other than true sets this to false.
     */
    public static boolean useChristmasUI = false;
    /**
     * Set from the first field of the build-prefixed in-app verification row. It becomes false
     * when that row is absent, overriding this default of true.
     */
    public static boolean verifyAndProcessInappTransactionEnabled = true;
    /**
     * Raw VIDEO_AD_ACTOR_ASSET_ID text.
     */
    public static String videoAdActorAssetId = "";
    /**
     * First half of a VIDEO_AD_REWARD value in id:count form.
     */
    public static String videoAdCollectable = "sw_movie_stub_collectable";
    /**
     * Long parsed from VIDEO_AD_INTERVAL.
     */
    public static long videoAdInterval = 86400;
    /**
     * Second half of a VIDEO_AD_REWARD value; changes only together with videoAdCollectable.
     */
    public static int videoAdRewardCount = 2;
    /**
     * Overwritten by the integer in the VISIT_MAX row.
     */
    public static int visitMax = 5;
    /**
     * Overwritten by the integer in the VISIT_ROLLOVER row.
     */
    public static int visitRollover = 86400;
    /**
     * Raw ZOOMED_ASSET text.
     */
    public static String zoomedAsset = "wt_video_ad";
    /**
     * Mutable list that SWAYING_CATEGORIES replaces with a new instance after clearing the old
     * one, so any caller still holding the old list sees it empty.
     */
    public static ArrayList<String> swayingCategories = new ArrayList<String>(Arrays.asList("crops", "trees"));

    /**
     * Overwritten by the integer in the RAID_FAILURE_PROBABILITY row.
     */
    public static int raidFailureProbability =10;
    /**
     * Overwritten by the integer in the RAID_DIFF_SHORT_INTERVAL row.
     */
    public static int raidDiffShortInterval = 20;
    /**
     * Overwritten by the integer in the RAID_DIFF_WAIT_INTERVAL row.
     */
    public static int raidDiffWaitInterval = 20;
    /**
     * Overwritten by the integer in the MAX_USER_FOUND_KRAKENS row.
     */
    public static int maxUserFoundKrakens = 5;
    /**
     * Overwritten by the integer in the RAID_DIFF_LONG_INTERVAL row.
     */
    public static int raidDiffLongInterval = 20;
    /**
     * Dash-separated low-high text kept raw from RAID_NET_POINTS_RANGE.
     */
    public static String raidNetPointsRange = "10-100";
    /**
     * Same raw low-high shape, taken from RAID_CAGE_POINTS_RANGE.
     */
    public static String raidCagePointsRange = "200-2000";
    /**
     * Raw KRAKEN_HAPPINESS_MILESTONES text.
     */
    public static String krakenHappinessMileStones = "";
    /**
     * Raw RAID_FISHING_COST text.
     */
    public static String fishingCostString = "";
    /**
     * Raw RAID_NET_COST text.
     */
    public static String netCostString = "";
    /**
     * Raw RAID_CAGE_COST text.
     */
    public static String cageCostString="";
    /**
     * Raw RAID_THEME text.
     */
    public static String raidTheme="kraken";
    /**
     * 15*60 = 900; replaced by the integer in RAID_KRAKEN_GENERATION_EXPIRY_MARGIN.
     */
    public static int krakenGenerationMinTimeMargin = 15*60;

    /**
     * Float parsed from SALE_BALLOON_ACTOR_WALK_SPEED, so decimal text is allowed here.
     */
    public static float saleBalloonActorWalkSpeed = 70;
    /**
     * Float parsed from SALE_BALLOON_ACTOR_TIME_ON_STAGE.
     */
    public static float saleBalloonActorTimeOnStage = 20;
    /**
     * Float parsed from SALE_BALLOON_ACTOR_DELAY_BEFORE_APPEARANCE.
     */
    public static float saleBalloonActorDelayBeforeAppearance = 5;
    /**
     * 10*60 = 600; replaced by the integer in SALE_BALLOON_NOTIFICATION_TIME_BEFORE_SALE_END.
     */
    public static int saleBalloonNotificationTimeBeforeSaleEnd = 10*60;
    /**
     * Overwritten by the integer in the SALE_BALLOON_APPEAR_LIMIT row.
     */
    public static int saleBalloonAppearLimit = 4;
    /**
     * Assigned from GameParam.getBoleanValue(false), so it is true only for a non-empty value
     * equal to true.
     */
    public static boolean segmentationInfoPopupEnabled = false;
    /**
     * The GameParam lookup falls back to this same text, so a missing row leaves it unchanged.
     */
    public static String segmentationInfoPopupQuest = "FUEFQ10b";
    /**
     * Any DSI_QUESTS_ENABLED value other than true sets this to false.
     */
    public static boolean dsiEnabled = true;

    /**
     * Entry name the silver seed helpers match case-insensitively inside semicolon-separated
     * name:number lists.
     */
    public static String MAX_AXE_PAYOUT = "max_axe_payout";
    /**
     * Entry name matched by getSilverSeedMaxCropsHarvested.
     */
    public static String MAX_CROPS_HARVESTED = "max_crops_harvested";
    /**
     * Entry name matched by getSilverSeedMaxCropLevel.
     */
    public static String MAX_LEVEL = "max_level";
    /**
     * Entry name matched by getSilverSeedMinCropLevel.
     */
    public static String MIN_LEVEL = "min_level";

    /**
     * Set from GameParam.getBoleanValue(false), which replaces this default of true with false
     * whenever the row is missing.
     */
    public static boolean enableDebrisResourceDrop = true;
    /**
     * Raw DEBRIS_RESOURCE_DROP_LIST text, or empty when missing.
     */
    public static String debrisResouceDropList = "";
    /**
     * Raw DEBRIS_RESOURCE_DROP_LIMIT text, or empty when missing.
     */
    public static String debrisResourceDropLimit = "";
    /**
     * Raw DEBRIS_RESOURCE_DROP_TIME text, or empty when missing.
     */
    public static String debrisResourceDropTime = "";
    public static int energyLevelLock = 6;
    /**
     * Filled by setGameParamsDBObjectInCache and emptied and set back to null by
     * initializeOnCreate. It may hold null entries for keys that have no row.
     */
    public static List<GameParameter> tempGameParams = null;

    /**
     * Primary key column game_param_id, holding the lookup key that GameParam.getKey produces.
     */
    @DatabaseField(id = true, columnName = "game_param_id")
    public String id;

    /**
     * Always stored as text; every typed reading is done by the callers that parse it.
     */
    @DatabaseField
    public String value;

    /**
     * Read only by getMD5HashString here.
     */
    @DatabaseField
    public String unit;
    
    /**
     * Stored with the row but left out of getMD5HashString.
     */
    @DatabaseField
    public int version;

    /**
     * ORMLite builds rows through a no-argument constructor, so it must stay.
     */
    public GameParameter() {

    }

    /**
     * Leaves unit null and version 0.
     */
    public GameParameter(String id, String value) {
        super();
        this.id = id;
        this.value = value;
    }

    /**
     * Copies every known row into the static fields in one long, fixed sequence. It must run after
     * AssetHelper can serve rows, and it can be run again: each run overwrites the fields from the
     * rows but does not reset fields whose rows are absent. All reads share one try block, so the
     * first unparsable value ends the run; later fields then keep their earlier values.
     */
    public static void initializeOnCreate() {
        try {
            // Built first but used only for the in-app verification key near the end. The build
            // type name goes through Utility.toLowerCase and gets an underscore appended.
            String buildPrefix = Utility.toLowerCase(Config.APPSTORE_BUILDTYPE.name()) + "_";
            // AssetHelper.getGameParameter returns null for a missing key, and each block here
            // checks that before touching obj.value.
            GameParameter obj = AssetHelper.getGameParameter(GameParam.SALE_START_TIME.getKey());
            if (obj != null) {
                // Removes any single quotes, then parses with the device's default time zone. The
                // kk pattern takes hours 1 to 24, and dividing the milliseconds by 1000 gives
                // epoch seconds. Text that does not match throws ParseException and ends the run.
                saleStartTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'", "")).getTime() / 1000;
            }
           
            obj = AssetHelper.getGameParameter(GameParam.VISIT_ROLLOVER.getKey());
            if (obj != null) {
                // Integer.parseInt throws NumberFormatException on blank or decimal text, which
                // the outer catch handles.
                visitRollover = Integer.parseInt(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.VISIT_MAX.getKey());
            if (obj != null) {
                visitMax = Integer.parseInt(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.NEIGHBOR_BOOST_PERCENT.getKey());
            if (obj != null) {
                neighborBoostPercent = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.NEIGHBOR_BOOST_TIME.getKey());
            if (obj != null) {
                neighborBoostTime = Integer.parseInt(obj.value);
            }
            obj = AssetHelper.getGameParameter(GameParam.TARGET_SEGMENTS.getKey());
            if (obj != null) {
                // String settings are copied as they are, with no trimming.
                targetSegments = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.TARGET_CONDITIONS.getKey());
            if (obj != null) {
                targetConditions = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.SALE_END_TIME.getKey());
            if (obj != null) {
                saleEndTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'", "")).getTime() / 1000;
            }

            obj = AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_TRIGGER_PARAM.getKey());
            if (obj != null) {
                // The colon is escaped, which is harmless in a regex. A value such as level:5
                // gives the key level and the value 5.
                String[] include = obj.value.split("\\:");
                // Any other number of parts, such as a:b:c, leaves both trigger fields unchanged.
                if (include.length == 2) {
                    preProgramTriggerParamKey = include[0];
                    preProgramTriggerParamValue = include[1];
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_SALE_DURATION.getKey());
            if (obj != null) {
                preProgramDuration = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.MULTI_BUNDLE_COUNT.getKey());
            if (obj != null) {
                multiBundleCount = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.MULTI_BUNDLE_DELTA.getKey());
            if (obj != null) {
                multiBundleDelta = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SHUFFLE_LIMIT.getKey());
            if (obj != null) {
                shuffleLimit = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.QUEST_COMPLETE_MODULO.getKey());
            if (obj != null) {
                questCompleteModulo = Integer.parseInt(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.FYBER_ENABLED.getKey());
            if (obj != null) {
                // Only an explicit false turns the flag off; true or unknown text leave it as it
                // was.
                if (obj.value.compareToIgnoreCase("false") == 0) {
                    fyberEnabled = false;
                }
            }
            
            obj = AssetHelper.getGameParameter(GameParam.PAYER_PERIOD.getKey());
            if (obj != null) {
                payerPeriod = Integer.parseInt(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.PLAY_TO_PUNCH_RATIO.getKey());
            if (obj != null) {
                punchToPlayRatio = Long.parseLong(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_DURATION_TIME_UNIT.getKey());
            if (obj != null) {
                preProgramDurationTimeUnit = Long.parseLong(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_FEATURE_AND_SALE_DURATION_TIME_UNIT.getKey());
            if (obj != null) {
                preProgramFeatureAndSaleDurationTimeUnit = Long.parseLong(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.DB_DOWNlOAD_TIME_OUT.getKey());
            if (obj != null) {
                dbDownloadTimeOut = Long.parseLong(obj.value);
                // Saves the parsed number as decimal text, so 30 is stored as "30".
                IUserPrefs.DB_DOWNLOAD_TIME_OUT_KEY.setPrefsValue("",dbDownloadTimeOut+"");
            }
            
            obj = AssetHelper.getGameParameter(GameParam.DB_DOWNlOAD_START_AFTER.getKey());
            if (obj != null) {
                // Converts days to seconds in float arithmetic and then cuts off the fraction: 1.5
                // gives 129600 and 0.1 gives 8640.
                dbDownloadStartAfter = (long) (Float.parseFloat(obj.value)*24*60*60);
                IUserPrefs.DB_DOWNLOAD_START_AFTER_KEY.setPrefsValue("",dbDownloadStartAfter+"");
            }

            obj = AssetHelper.getGameParameter(GameParam.CLEAR_DATA_DB_DOWNLOAD_START_AFTER.getKey());
            if (obj != null) {
                // Same day-to-seconds conversion as above, but only kept in memory.
                clearDataDbDownloadStartAfter = (long) (Float.parseFloat(obj.value)*24*60*60);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.DB_DOWNLOAD_ROLLOUT_PERCENT.getKey());
            if (obj != null) {
                // The cast drops the fraction, so 12.9 becomes 12.
                dbDownloadRollOutPercent = (long) Float.parseFloat(obj.value);
                IUserPrefs.DB_DOWNLOAD_ROLLOUT_PERCENT.setPrefsValue("",dbDownloadRollOutPercent+"");
            }
            
            
            obj = AssetHelper.getGameParameter(GameParam.BACKGROUND_DIFF_START_AFTER.getKey());
            if (obj != null) {
                // Converts hours to seconds, so 0.25 gives 900 and 2 gives 7200.
                staticBgsDiffStartAfter  = (long) (Float.parseFloat(obj.value)*60*60);
                IUserPrefs.BACKGROUND_DIFF_START_AFTER.setPrefsValue("",staticBgsDiffStartAfter+"");

            }
            
            obj = AssetHelper.getGameParameter(GameParam.BACKGROUND_DIFF_REPEATE_INTERVAL.getKey());
            if (obj != null) {
                // Same hour-to-seconds conversion as the start delay.
                staticBgsDiffRepeatInterval = (long) (Float.parseFloat(obj.value)*60*60);
                IUserPrefs.BACKGROUND_DIFF_REPEATE_INTERVAL.setPrefsValue("",staticBgsDiffRepeatInterval+"");
            }
            
            
            obj = AssetHelper.getGameParameter(GameParam.BACKGROUND_DIFF_ROLLOUT_PERCENT.getKey());
            if (obj != null) {
                // Cut to a whole number like the DB download rollout value.
                staticBgsDiffRolloutPercent  = (long) Float.parseFloat(obj.value);
                IUserPrefs.BACKGROUND_DIFF_ROLLOUT_PERCENT.setPrefsValue("",staticBgsDiffRolloutPercent+"");
            }
            
            obj = AssetHelper.getGameParameter(GameParam.TEST_CONSOLE_VERSION.getKey());
            if (obj != null) {
                testConsoleVersion  =  Long.parseLong(obj.value);
            }
            
            // Reads DB_DOWNlOAD_START_AFTER again with the same parse, so the field and the stored
            // preference end up the same as after the first read.
            obj = AssetHelper.getGameParameter(GameParam.DB_DOWNlOAD_START_AFTER.getKey());
            if (obj != null) {
                dbDownloadStartAfter = (long) (Float.parseFloat(obj.value)*24*60*60);
                IUserPrefs.DB_DOWNLOAD_START_AFTER_KEY.setPrefsValue("",dbDownloadStartAfter+"");
            }
            
            obj = AssetHelper.getGameParameter(GameParam.HOLIDAY_START_TIME.getKey());
            if (obj != null) {
                // Holiday start uses the same quote-stripping date parse; it is read again further
                // on with the same result.
                holidayStartTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'", "")).getTime() / 1000;
            }
            
            // The rollout percent and the three background diff values below are read a second
            // time here and come out the same, including their preference writes.
            obj = AssetHelper.getGameParameter(GameParam.DB_DOWNLOAD_ROLLOUT_PERCENT.getKey());
            if (obj != null) {
                dbDownloadRollOutPercent = (long) Float.parseFloat(obj.value);
                IUserPrefs.DB_DOWNLOAD_ROLLOUT_PERCENT.setPrefsValue("",dbDownloadRollOutPercent+"");
            }
            
            
            obj = AssetHelper.getGameParameter(GameParam.BACKGROUND_DIFF_START_AFTER.getKey());
            if (obj != null) {
                staticBgsDiffStartAfter  = (long) (Float.parseFloat(obj.value)*60*60);
                IUserPrefs.BACKGROUND_DIFF_START_AFTER.setPrefsValue("",staticBgsDiffStartAfter+"");

            }
            
            obj = AssetHelper.getGameParameter(GameParam.BACKGROUND_DIFF_REPEATE_INTERVAL.getKey());
            if (obj != null) {
                staticBgsDiffRepeatInterval = (long) (Float.parseFloat(obj.value)*60*60);
                IUserPrefs.BACKGROUND_DIFF_REPEATE_INTERVAL.setPrefsValue("",staticBgsDiffRepeatInterval+"");
            }
            
            
            obj = AssetHelper.getGameParameter(GameParam.BACKGROUND_DIFF_ROLLOUT_PERCENT.getKey());
            if (obj != null) {
                staticBgsDiffRolloutPercent  = (long) Float.parseFloat(obj.value);
                IUserPrefs.BACKGROUND_DIFF_ROLLOUT_PERCENT.setPrefsValue("",staticBgsDiffRolloutPercent+"");
            }
            obj = AssetHelper.getGameParameter(GameParam.DB_SECURITY_ENABLED.getKey());
             
            if(obj != null){
                // Only the exact text false_db_sec (any case) disables it; plain false counts as
                // enabled.
                if(obj.value.compareToIgnoreCase("false_db_sec") == 0)
                {
                    dbSecurityEnabled  = false;
                }
                else
                {
                    dbSecurityEnabled  = true;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.FLICK_N_WIN_REWARD_INFO.getKey());
            if (obj != null) {
                flickNWinRewardInfo = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.DUNGEON_TRAP_PROBABILITY.getKey());
            if (obj != null) {
                // Text without a comma gives a single-element array.
                trapProb = obj.value.split(",");
            }

            obj = AssetHelper.getGameParameter(GameParam.DICE_GAME_CHARACTERS.getKey());
            if (obj != null) {
                // The dice game values are read again later with the same result.
                dice_game_characters = obj.value;
            }
            obj = AssetHelper.getGameParameter(GameParam.DICE_GAME_RESOURCE.getKey());
            if (obj != null) {
                dice_game_resource = obj.value;
            }
            
            obj = AssetHelper.getGameParameter(GameParam.HOLIDAY_START_TIME.getKey());
            if (obj != null) {
                holidayStartTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'", "")).getTime() / 1000;
            }

            obj = AssetHelper.getGameParameter(GameParam.HOLIDAY_END_TIME.getKey());
            if (obj != null) {
                // Parsed exactly like the holiday start time.
                holidayEndTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'", "")).getTime() / 1000;
            }

            obj = AssetHelper.getGameParameter(GameParam.AXE_DEBRIS_REWARD_CLASSES.getKey());
            if (obj != null) {
                adrClasses = obj.value;
            }
            
            obj = AssetHelper.getGameParameter(GameParam.SNL.getKey());
            if (obj != null) {
                snl = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.AXE_DEBRIS_REWARD_PARAMS.getKey());
            if (obj != null) {
                adrParams = obj.value;
            }


            // The three memory mini game values read here are read again after the resource sale
            // times, with the same outcome.
            obj = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_PLAYING_COST.getKey());
            if (obj != null) {
                memoryMiniGamePlayingCost = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_STARTING_GRID.getKey());
            if (obj != null) {
                memoryMiniGameStartingGrid = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_PLAYABLE_GRIDS.getKey());
            if (obj != null) {
                // Integer.parseInt widens into the long field.
                memoryMiniGamePlayableGrids = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.RESOURCE_SALE_START_TIME.getKey());
            if(obj != null)
            {
                // Same quote-stripping date parse as the sale times.
                resourceSaleStartTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
            }

            obj = AssetHelper.getGameParameter(GameParam.RESOURCE_SALE_END_TIME.getKey());
            if(obj != null)
            {
                resourceSaleEndTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
            }

            obj = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_PLAYING_COST.getKey());
            if (obj != null) {
                memoryMiniGamePlayingCost = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_STARTING_GRID.getKey());
            if (obj != null) {
                memoryMiniGameStartingGrid = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_PLAYABLE_GRIDS.getKey());
            if (obj != null) {
                memoryMiniGamePlayableGrids = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SALE_PROGRESSIVE_TIMER.getKey());
            if (obj != null) {
                // Each frequency and timer below must be plain integer text for Long.parseLong.
                saleProgressiveTimer= Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.GENERIC_POPUP_FREQUENCY.getKey());
            if (obj != null) {
                genericPopupFrequency = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.POPUP_AGG_FREQUENCY.getKey());
            if (obj != null) {
                popupAggFrequency = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SURVEY_POPUP_FREQUENCY.getKey());
            if (obj != null) {
                surveyPopupFrequency = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.DUNGEON_POPUP_FREQUENCY.getKey());
            if (obj != null) {
                dungeonPopupFrequency = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SNL_POPUP_FREQUENCY.getKey());
            if (obj != null) {
                snlPopupFrequency = Long.parseLong(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.HOLIDAY_PROGRESSIVE_TIMER.getKey());
            if (obj != null) {
                holidayProgressiveTimer = Long.parseLong(obj.value);
            }
    
            obj = AssetHelper.getGameParameter(GameParam.RESOURCE_UPSELL_RESET_TIMER.getKey());
            if (obj != null) {
                resourceUpsellResetTimer = Long.parseLong(obj.value);
            }

            //new generic event popups
            obj = AssetHelper.getGameParameter(GameParam.NEW_GENERIC_CLOSE_EVENT_POPUPS.getKey());
            // A new list is created on each run, so any earlier list reference held elsewhere is
            // not updated.
            genericPopupCloseEvents = new ArrayList<String>();
            if (obj != null) {
                // Splitting on commas keeps empty parts in the middle, so a,,b adds three entries,
                // one of them empty; an empty value adds one empty string.
                genericPopupCloseEvents.addAll(Arrays.asList(obj.value.split(",")));
            }
            // Rebuilt on each run in the same way as the close events list.
            activeAdPlacement = new ArrayList<String>();
            obj = AssetHelper.getGameParameter(GameParam.ACTIVE_AD_PLACEMENTS.getKey());
            if (obj != null) {
                activeAdPlacement.addAll(Arrays.asList(obj.value.split(",")));
            }


            //inject exit event of flick n win
            genericPopupCloseEvents.add("ADAFDA");
            // These two fixed ids go in after the NEW_GENERIC_CLOSE_EVENT_POPUPS entries and
            // before the extension entries, so list order follows this sequence.
            genericPopupCloseEvents.add("mg_flick_n_win_exit_popup");

            obj = AssetHelper.getGameParameter(GameParam.GENERIC_CLOSE_EVENT_POPUPS_EXT.getKey());
            if(obj != null)
            {
                // Extension entries are appended, never deduplicated, so an id present in both
                // rows appears twice.
                genericPopupCloseEvents.addAll(Arrays.asList(obj.value.split(",")));
            }
        
                    
            // Activated events are gathered after the close list is partly built, but from their
            // own two rows.
            genericPopupActivatedEvents = new ArrayList<String>();
            obj = AssetHelper.getGameParameter(GameParam.NEW_GENERIC_SHOWN_EVENT_POPUPS.getKey());
            if (obj != null) {
                genericPopupActivatedEvents.addAll(Arrays.asList(obj.value.split(",")));
            }
            obj = AssetHelper.getGameParameter(GameParam.GENERIC_SHOWN_EVENT_POPUPS_EXT.getKey());
            if(obj != null)
            {
                genericPopupActivatedEvents.addAll(Arrays.asList(obj.value.split(",")));
            }

            // From here each widget name is added to both lists, so code checking either list
            // treats these popups the same way.
            genericPopupCloseEvents.add(WidgetId.MULTI_BUNDLE_SALE_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.MULTI_BUNDLE_SALE_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.MULTI_BUNLDE_ASSET_REWARD.getName());
            genericPopupActivatedEvents.add(WidgetId.MULTI_BUNLDE_ASSET_REWARD.getName());

            genericPopupCloseEvents.add(WidgetId.AS_INTRO_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.AS_INTRO_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.AS_PLAY_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.AS_PLAY_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.AS_TASK_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.AS_TASK_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.AS_SKIP_CONFIRM_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.AS_SKIP_CONFIRM_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.COLLECT_BUILDING_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.COLLECT_BUILDING_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.CLAIM_BUILDING_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.CLAIM_BUILDING_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.PUZZLE_COMPLETE_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.PUZZLE_COMPLETE_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.PUZZLE_INCOMPLETE_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.PUZZLE_INCOMPLETE_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.GENERIC_POPUP_BOTH.getName());
            genericPopupActivatedEvents.add(WidgetId.GENERIC_POPUP_BOTH.getName());

            genericPopupCloseEvents.add(WidgetId.GENERIC_POPUP_BOTH2.getName());
            genericPopupActivatedEvents.add(WidgetId.GENERIC_POPUP_BOTH2.getName());

            genericPopupCloseEvents.add(WidgetId.GENERIC_POPUP_IMAGE.getName());
            genericPopupActivatedEvents.add(WidgetId.GENERIC_POPUP_IMAGE.getName());

            genericPopupCloseEvents.add(WidgetId.GENERIC_POPUP_IMAGE2.getName());
            genericPopupActivatedEvents.add(WidgetId.GENERIC_POPUP_IMAGE2.getName());

            genericPopupCloseEvents.add(WidgetId.GENERIC_POPUP_TEXT.getName());
            genericPopupActivatedEvents.add(WidgetId.GENERIC_POPUP_TEXT.getName());

            genericPopupCloseEvents.add(WidgetId.GENERIC_POPUP_TEXT2.getName());
            genericPopupActivatedEvents.add(WidgetId.GENERIC_POPUP_TEXT2.getName());

            genericPopupCloseEvents.add(WidgetId.DUNGON_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.DUNGON_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.NEIGHBOR_TASK_REWARD_RESOURCE.getName());
            genericPopupActivatedEvents.add(WidgetId.NEIGHBOR_TASK_REWARD_RESOURCE.getName());

            genericPopupCloseEvents.add(WidgetId.SNL_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.SNL_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.SNL_REWARD_ASSET.getName());
            genericPopupActivatedEvents.add(WidgetId.SNL_REWARD_ASSET.getName());

            genericPopupCloseEvents.add(WidgetId.SNL_BUY_POPUP.getName());
            genericPopupActivatedEvents.add(WidgetId.SNL_BUY_POPUP.getName());

            genericPopupCloseEvents.add(WidgetId.POPUP_AGG.getName());
            genericPopupActivatedEvents.add(WidgetId.POPUP_AGG.getName());



            //end of new generic event popups

            obj = AssetHelper.getGameParameter(GameParam.UNFINISHED_BUILDING_SELLING_COST.getKey());
            if (obj != null) {
                // The value read here is read again in the video ad section with the same result.
                unfinishedBuidlingSellingCost = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.LE_SPECIAL_BANNER.getKey());
            if (obj != null) {
                specialBannerLE = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.LE_PREMIUM_ASSET_REWARD.getKey());
            if (obj != null) {
                lePermiumAssetReward = obj.value;
            }
    
            obj = AssetHelper.getGameParameter(GameParam.LE_EXPANSION_REWARD.getKey());
            if (obj != null) {
                leExpansionReward = obj.value;
            }
            
            obj = AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_ENABLED.getKey());
            if (obj != null) {
                // Boolean.parseBoolean gives false for any text but true, so a mistyped value
                // turns the feature off.
                GOOGLE_PLUS_ENABLED  = Boolean.parseBoolean(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.LIMITED_EDITION_ASSETS.getKey());
            if (obj != null) {
                // The list is backed by the split array and cannot change size.
                limitedEditionAssets = Arrays.asList(obj.value.split(","));
            }
            obj = AssetHelper.getGameParameter(GameParam.MARKET_ITEM_VISIBLITY_LEVEL.getKey());
            if (obj != null) {

                // Fully qualified because the imported Config is com.draviria.util.Config; this writes
                // the visibility level into the other Config class.
                com.draviria.animaltown.Config.MARKET_ASSET_VISIBILITY_LEVEL = Integer.parseInt(obj.value);
            }
            // Reads the MARKET_ITEM_VISIBLITY_LEVEL row; a non-integer value ends the run before
            // the remaining settings.
            obj = AssetHelper.getGameParameter(GameParam.INITIAL_POPUPS_INTERVAL.getKey());
            if (obj != null) {
                initialPopupsInterval = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.RESET_NEW_EXPANSION_THICKET.getKey());
            if (obj != null) {
                // Only true sets the flag; other text leaves it as it was, including a true set by
                // an earlier run.
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    resetNewExpansionThicket = true;
                }
            }


            obj = AssetHelper.getGameParameter(GameParam.SHOW_DISCOUNT_IN_SALE_POPUP.getKey());
            if(obj != null)
            {
                // Unlike the single-branch flags, these blocks with an else branch set false for
                // any text but true, so the row fully decides the value.
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    showDiscountInSalePopup = true;
                }
                else
                {
                    showDiscountInSalePopup = false;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.SHOW_PREMIUM_ASSET.getKey());
            if(obj != null)
            {
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    showPremiumAsset = true;
                }
                else
                {
                    showPremiumAsset = false;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.ITS_CHRISTMAS_TIME.getKey());
            if(obj != null)
            {
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    itsChrismasTime = true;
                }
                else
                {
                    itsChrismasTime = false;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.RESET_OLD_EXPANSION_THICKET.getKey());
            if (obj != null) {
                // Only true sets it, as with the new expansion flag.
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    resetOldExpansionThicket = true;
                }
            }
            
            obj = AssetHelper.getGameParameter(GameParam.RESET_CAN_PLACEON_THICKET.getKey());
            if (obj != null) {
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    canPlaceonResetThicket = true;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.SHOW_JACKPOT_TO_PRE_PROG_USER.getKey());
            if(obj != null){
                // The same check is repeated in the jackpot section.
                if(obj.value.compareToIgnoreCase("true") == 0){
                    showJackpotToPreProgUser = true;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.RESET_FINAL_BORDER_ISSUE.getKey());
            if (obj != null) {
                // Follows the full true/false rule, so any text but true clears the default of
                // true.
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    resetFinalBorderActorIssue = true;
                }
                else
                {
                    resetFinalBorderActorIssue = false;
                }
            }

             obj = AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_START_TIME.getKey());
             if(obj != null)
             {
                 // The golden seed times are parsed twice in a row with identical results.
                 goldenSeedSaleStartTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
             }
            
             obj = AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_END_TIME.getKey());
             if(obj != null)
             {
                 goldenSeedSaleEndTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
             }
             
             obj = AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_START_TIME.getKey());
             if(obj != null)
             {
                 goldenSeedSaleStartTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
             }
            
             obj = AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_END_TIME.getKey());
             if(obj != null)
             {
                 goldenSeedSaleEndTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
             }
 
             obj = AssetHelper.getGameParameter(GameParam.LOST_CARGO_SIZE.getKey());
             if(obj != null){
                 // Parsed as an int; its key is also added twice in setGameParamsDBObjectInCache.
                 LostCargoSize = Integer.parseInt(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.PIE_BAKER_X.getKey());
             if(obj != null)
             {
                 pieBakerX = Integer.parseInt(obj.value);
             }
             obj = AssetHelper.getGameParameter(GameParam.PIE_BAKER_Y.getKey());
             if(obj != null)
             {
                 pieBakerY = Integer.parseInt(obj.value);
             }
             obj = AssetHelper.getGameParameter(GameParam.ENERGY_AUTO_GENERATION_TIME.getKey());
             if(obj != null)
             {
                 energyAutoGenTime = Integer.parseInt(obj.value);
             }
             obj = AssetHelper.getGameParameter(GameParam.POKE_REACTIVATE_TIME.getKey());
             if(obj != null)
             {
                 pokeReactivateTime = Long.parseLong(obj.value);
             }
             obj = AssetHelper.getGameParameter(GameParam.SCRATCHOFF_TICKET_START_TIME.getKey());
             if(obj != null)
             {
                 // Same date parse as the other event windows.
                 scratchOffTicketStartTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
             }

             obj = AssetHelper.getGameParameter(GameParam.SCRATCHOFF_TICKET_END_TIME.getKey());
             if(obj != null)
             {
                 scratchOffTicketEndTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
             }

             obj = AssetHelper.getGameParameter(GameParam.RATE_APP_START_TIME.getKey());
             if(obj != null)
             {
                 rateAppStartTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
             }

             obj = AssetHelper.getGameParameter(GameParam.RATE_APP_END_TIME.getKey());
             if(obj != null)
             {
                 rateAppEndTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
             }

             obj = AssetHelper.getGameParameter(GameParam.PAGE_SIZE.getKey());
             if(obj != null)
             {
                 // Paging and refresh values below are plain integers.
                 pageSize = Integer.parseInt(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.SEASON_REFRESH_RATE.getKey());
             if(obj != null)
             {
                 seasonRefreshRate = Integer.parseInt(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.CONGRATULATION_POPUP_WAIT_TIME.getKey());
             if(obj != null)
             {
                 congratulationsPopupWaitTime = Integer.parseInt(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.PRS_WAIT_TIME.getKey());
             if(obj != null)
             {
                 prsWaitTime = Integer.parseInt(obj.value);
             }
             
             obj = AssetHelper.getGameParameter(GameParam.TEAM_CHALLENGE_DIFF_CALL_INTERVAL.getKey());
             if(obj != null)
             {
                 teamChallengeDiffCallInterval = Integer.parseInt(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.CALL_TEAM_CHALLENGE_DIFF_ON_START.getKey());
             if(obj != null)
             {
                 // Only true sets it; no branch clears it.
                 if(obj.value.compareToIgnoreCase("true") == 0)
                 {
                  callTeamChallengeDiffAfterStart = true;   
                 }
             }
             
             obj = AssetHelper.getGameParameter(GameParam.LEVELS_FOR_MAT_EVENTS.getKey());
             if(obj != null)
             {
                 levelsForMatEvents = obj.value;
             }
             
             obj =AssetHelper.getGameParameter(GameParam.SPECIAL_DEBRIS_MAP.getKey());
             if(obj != null)
             {
                 specialDebrisMap = obj.value;
             }             

             obj =AssetHelper.getGameParameter(GameParam.SPEED_UP_DISABLED_ASSETS.getKey());
             if(obj != null)
             {
                 speedUpDisabledAssets = obj.value;
             }

             obj = AssetHelper.getGameParameter(GameParam.ENABLE_SOCIAL_CHECK_FOR_SPECIAL_DEBRIS.getKey());
             if(obj != null)
             {
                 // Only false clears it; true or other text keep the current value.
                 if(obj.value.compareToIgnoreCase("false") == 0)
                 {
                     enableGueSocialCheckForSpecialDebris = false;
                 }
             }
             
             obj = AssetHelper.getGameParameter(GameParam.CHALLENGE_POINTS_COLLECTABLE.getKey());
             if(obj != null)
             {
                 challengePointsCollectable = obj.value;
             }
             
             obj = AssetHelper.getGameParameter(GameParam.SPECIAL_DEBRIS_TEXT.getKey());
             if(obj != null)
             {
                 specialDebrisText = obj.value;
             }

             obj = AssetHelper.getGameParameter(GameParam.SHOW_SNOW_ON_ISO_SPACE.getKey());
             if(obj != null)
             {
                 // Boolean.parseBoolean: only true (any case) gives true.
                 showSnowOnIsoSpace = Boolean.parseBoolean(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.MIN_FPS_FOR_SNOW.getKey());
             if(obj != null)
             {
                 minFpsForSnow = Integer.parseInt(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.FOURTH_REWARD.getKey());
             if(obj != null)
             {
                 fourthReward = obj.value;
             }

             obj = AssetHelper.getGameParameter(GameParam.ENABLE_OLD_TEAM_CHALLENGES_FLOW.getKey());
             if(obj != null)
             {
                 if(obj.value.compareToIgnoreCase("true") == 0)
                 {
                     enableOldTeamChallengesFlow = true;
                 }
             }
             obj = AssetHelper.getGameParameter(GameParam.GOOGLE_SIGN_IN_LEVEL.getKey());
             if(obj != null)
             {
               // GOOGLE_SIGN_IN_LEVEL is read again after the raffle notification; both reads
               // assign the same integer.
               googleSignInLevel  = Integer.parseInt(obj.value);
             }
             
             obj = AssetHelper.getGameParameter(GameParam.JACKPOT_STARTING_TIME.getKey());
            
             if(obj != null)
             {
                 // A raw number rather than date text; quotes or a formatted date here throw and
                 // end the run.
                 jackpotStartTime = Long.parseLong(obj.value);
             }
             
             obj = AssetHelper.getGameParameter(GameParam.JACKPOT_EXPIRY_TIME.getKey());
             
             if(obj != null)
             {
                 jackpotEndTime = Long.parseLong(obj.value);
             }
             
             obj = AssetHelper.getGameParameter(GameParam.JACKPOT_ID.getKey());
        
             if(obj != null)
             {
                 // Integer.parseInt limits the id to the int range although the field is a long.
                 jackpot_id = Integer.parseInt(obj.value);
             }
             
             obj = AssetHelper.getGameParameter(GameParam.JACKPOT_INITIAL_REWARD.getKey());
             
             if(obj != null)
             {
                 jackpot_initial_reward = obj.value;
             }
             
             
             obj = AssetHelper.getGameParameter(GameParam.JACKPOT_REWARD.getKey());
             
             if(obj != null)
             {
                 jackpot_reward = obj.value;
             }
             
             obj = AssetHelper.getGameParameter(GameParam.JACKPOT_USER_CONTRIBUTION.getKey());
             
             if(obj != null)
             {
                 jackpot_user_contribution = Integer.parseInt(obj.value);
             }
             
             
             obj = AssetHelper.getGameParameter(GameParam.JACkPOT_DATA_INTERVAL.getKey());
             if(obj != null)
             {
                 // Also parsed as an int into a long field.
                 jackpot_data_interval = Integer.parseInt(obj.value);
             }

             // Repeats the earlier pre-progression jackpot check; the result is the same.
             obj = AssetHelper.getGameParameter(GameParam.SHOW_JACKPOT_TO_PRE_PROG_USER.getKey());
             if(obj != null){
                 if(obj.value.compareToIgnoreCase("true") == 0){
                     showJackpotToPreProgUser = true;
                 }
             }
             // Reads the start time again as a raw long.
             obj = AssetHelper.getGameParameter(GameParam.JACKPOT_STARTING_TIME.getKey());
             if(obj != null)
             {
                 jackpotStartTime = Long.parseLong(obj.value);
             }
             obj = AssetHelper.getGameParameter(GameParam.BEST_VALUE_COST.getKey());
             if (obj != null)
             {
                 bestValueCost = obj.value;
             }

             obj = AssetHelper.getGameParameter(GameParam.BEST_SELLER_COST.getKey());
             if (obj != null)
             {
                 bestSellerCost = obj.value;
             }

             // Second read of the dice game values; the last one stands.
             obj = AssetHelper.getGameParameter(GameParam.DICE_GAME_CHARACTERS.getKey());
             if (obj != null) {
                 dice_game_characters = obj.value;
             }

             obj = AssetHelper.getGameParameter(GameParam.DICE_GAME_RESOURCE.getKey());
             if (obj != null) {
                 dice_game_resource = obj.value;
             }

             obj = AssetHelper.getGameParameter(GameParam.RESUME_SESSION_THRESHOLD.getKey());
             if (obj != null) {
                 // The notification timing values below are all ints in the units that the
                 // defaults use.
                 sessionResumeThreshold = Integer.parseInt(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.NOTIFICATION_WINDOW_START_TIME.getKey());
             if (obj != null) {
                 gameNotificationWindowStart = Integer.parseInt(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.MAX_WALKING_HELPERS.getKey());
             if (obj != null) {
                 maxWalkingHelpers = Integer.parseInt(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.MAX_RESOURCE_CONTRACT.getKey());
             if (obj != null) {
                 maxResourceContract = Integer.parseInt(obj.value);
             }

             obj = AssetHelper.getGameParameter(GameParam.NOTIFICATION_WINDOW_CLOSE_TIME.getKey());
             if (obj != null) {
                 gameNotificationWindowClose = Integer.parseInt(obj.value);
             }

            obj = AssetHelper.getGameParameter(GameParam.GAME_PLAY_NOTIFICATION_MIN_TIME.getKey());
            if (obj != null) {
                 // Each notification group has its own min time, velocity and volume, read as
                 // three separate keys.
                 gameplayNotificationMinTime = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.GAME_PLAY_NOTIFICATION_THROTTLING_VELOCITY.getKey());
            if (obj != null) {
                gameplayNotificationThrottlingVelocity = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.GAME_PLAY_NOTIFICATION_THROTTLING_VOLUME.getKey());
            if (obj != null) {
                gameplayNotificationThrottlingVolume = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SPECIAL_GAME_PLAY_NOTIFICATION_MIN_TIME.getKey());
            if (obj != null) {
                specialGameplayNotificationMinTime = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SPECIAL_GAME_PLAY_NOTIFICATION_THROTTLING_VELOCITY.getKey());
            if (obj != null) {
                specialGameplayNotificationThrottlingVelocity = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SPECIAL_GAME_PLAY_NOTIFICATION_THROTTLING_VOLUME.getKey());
            if (obj != null) {
                specialGameplayNotificationThrottlingVolume = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_MIN_TIME.getKey());
            if (obj != null) {
                 gameReminderNotificationMinTime = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_THROTTLING_VELOCITY.getKey());
            if (obj != null) {
                gameReminderNotificationThrottlingVelocity = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_THROTTLING_VOLUME.getKey());
            if (obj != null) {
                gameReminderNotificationThrottlingVolume = Integer.parseInt(obj.value);
            }

             obj = AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_MAX_COUNT.getKey());
             if (obj != null) {
                 // Read as an int.
                 gameReminderNotificationMaxCount = Integer.parseInt(obj.value);
             }

            obj = AssetHelper.getGameParameter(GameParam.PLAYHAVEN_QUEST_COMPLETE_MODULO.getKey());
            if (obj != null) {
                 playhavenQuestCompleteModulo = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.MAX_NOTIFICATION_DAILY.getKey());
            if (obj != null) {
                 maxNotificationDaily = Integer.parseInt(obj.value);
            }

            // Same key and parse as the read just before it.
            obj = AssetHelper.getGameParameter(GameParam.MAX_NOTIFICATION_DAILY.getKey());
            if (obj != null) {
                 maxNotificationDaily = Integer.parseInt(obj.value);
            }

           obj = AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_NOTIFICATION_MIN_TIME.getKey());
           if (obj != null) {
                gamePreProgNotificationMinTime = Integer.parseInt(obj.value);
           }

           obj = AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_NOTIFICATION_THROTTLING_VOLUME.getKey());
           if (obj != null) {
               gamePreProgNotificationThrottlingVolume = Integer.parseInt(obj.value);
           }

           obj = AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_NOTIFICATION_THROTTLING_VELOCITY.getKey());
           if (obj != null) {
               gamePreProgNotificationThrottlingVelocity = Integer.parseInt(obj.value);
           }

            obj = AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_DELAY.getKey());
            if (obj != null) {
                 googlePlusDelay = Integer.parseInt(obj.value);
            }

           obj = AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_REWARD.getKey());
           if (obj != null) {
               googlePlusReward = Integer.parseInt(obj.value);
           }

           obj = AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_REWARD_AMOUNT.getKey());
           if (obj != null) {
               googlePlusRewardAmount = Integer.parseInt(obj.value);
           }

           obj = AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_SHOW_LEVEL.getKey());
           if (obj != null) {
               googlePlusShowLevel = Integer.parseInt(obj.value);
           }
            
           obj = AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_SHOW_LEVEL_INTERVAL.getKey());
           if (obj != null) {
               googlePlusShowLevelInterval = Integer.parseInt(obj.value);
           }
   
           obj = AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_DESCRIPTION.getKey());
           if (obj != null) {
               googlePlusDescription = obj.value;
           }

           obj = AssetHelper.getGameParameter(GameParam.ADCOLONY_PRIORITY.getKey());
           if (obj != null) {
               adColonyPriority = Integer.parseInt(obj.value);
               // The provider is named through VideoAdManager.VideoAdProviders, and the priority
               // is pushed only when the row exists.
               KiwiGame.deviceApp.setVideoAdProviderPrioriy(VideoAdManager.VideoAdProviders.ADCOLONY.getName(), adColonyPriority);
           }
           
           obj = AssetHelper.getGameParameter(GameParam.ADFLURRY_PRIORITY.getKey());
           if (obj != null) {
               adFlurryPriority = Integer.parseInt(obj.value);
               // Same push for the second provider.
               KiwiGame.deviceApp.setVideoAdProviderPrioriy(VideoAdManager.VideoAdProviders.ADFLURRY.getName(), adFlurryPriority);
           }
           
           obj = AssetHelper.getGameParameter(GameParam.VIDEO_TEST_ENABLED.getKey());
           if (obj != null) {
               // Passed on as raw text with no parsing, so the preference holds whatever the row
               // contains.
               KiwiGame.deviceApp.setPreferences("video_test_enabled", obj.value);
           }
           
           // Third read of MAX_NOTIFICATION_DAILY; all three assign the same number.
           obj = AssetHelper.getGameParameter(GameParam.MAX_NOTIFICATION_DAILY.getKey());
           if (obj != null) {
                maxNotificationDaily = Integer.parseInt(obj.value);
           }

           obj = AssetHelper.getGameParameter(GameParam.PUSH_NOTIFICATION_FLAG.getKey());
           if (obj != null) {
               // Only false clears it.
               if(obj.value.compareToIgnoreCase("false") == 0)
               {
                   pushNotificationFlag = false;
               }
           }

           obj = AssetHelper.getGameParameter(GameParam.AD_USER_LEVEL.getKey());
           if (obj != null) {
           adUserLevel = Integer.parseInt(obj.value);
              
           }

            // Second read of the unfinished building cost; same raw text.
            obj = AssetHelper.getGameParameter(GameParam.UNFINISHED_BUILDING_SELLING_COST.getKey());
            if (obj != null) {
                unfinishedBuidlingSellingCost = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.VIDEO_AD_INTERVAL.getKey());
            if (obj != null) {
                videoAdInterval = Long.parseLong(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.MAX_VIDEO_AD_COUNT.getKey());
            if (obj != null) {
                maxVideoAdCount = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.VIDEO_AD_ACTOR_ASSET_ID.getKey());
            if (obj != null) {
                videoAdActorAssetId = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.ZOOMED_ASSET.getKey());
            if (obj != null) {
                zoomedAsset = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.VIDEO_AD_REWARD.getKey());
            if (obj != null) {
                // Split on a colon, so sw_reward:3 gives the collectable sw_reward and the count
                // 3.
                String[] reward = obj.value.split(":");
                // Any other shape leaves both fields as they were; a count that is not an integer
                // still throws.
                if(reward.length == 2)
                {
                    videoAdCollectable = reward[0];
                    videoAdRewardCount = Integer.parseInt(reward[1]);
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.MOVE_TO_INVENTORY_PROGRESSIVE_TIMER.getKey());
            if (obj != null) {
                moveToInventoryProgressiveTimer = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.FAKE_ASSET_STATE_TIME_DIFF.getKey());
            if(obj != null)
            {
                // Only false clears it.
                if(obj.value.compareToIgnoreCase("false") == 0)
                {
                    fakeStateTimeDiff = false;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.REFRESH_USER_SOCIAL_DATA.getKey());
            if(obj != null)
            {
                refreshSocialDataWindow = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.ALL_ASSET_VISIBILITY_LEVEL.getKey());
            if(obj != null)
            {
                all_asset_visibility_level = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.MAX_SOCIAL_NOTIFICATION_DAILY.getKey());
            if(obj != null)
            {
                maxsocialnotifications = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SOCIAL_REQUEST_EXPIRY_TIME.getKey());
            if(obj != null)
            {
                social_request_expiry_time = Long.parseLong(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.SOCIAL_INVITE_TIMEOUT.getKey());
            if(obj != null)
            {
                social_invite_timeout = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SOCIAL_INVITE_TIMEOUT_FOR_FB.getKey());
            if(obj != null)
            {
                social_invite_timeout_for_fb = Long.parseLong(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SEND_INSTALLED_APPS_FLAG.getKey());
            if (obj != null) {
                // Any text but true sets it to false.
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    sendInstalledAppsFlag = true;
                }
                else
                {
                    sendInstalledAppsFlag = false;
                }
            }


            obj = AssetHelper.getGameParameter(GameParam.SHOW_LOCATION_ICON.getKey());
            if(obj != null)
            {
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    showLocationIcon = true;
                }
                else
                {
                    showLocationIcon = false;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.SHOW_HELPER_OUTFIT_ICON.getKey());
            if(obj != null)
            {
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    showHelperOutfitIcon = true;
                }
                else
                {
                    showHelperOutfitIcon = false;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.SEND_INSTALLED_APPS_INTERVAL.getKey());
            if(obj != null)
            {
                sendInstalledAppsInterval = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.MAX_SOCIAL_INVITES.getKey());
            if(obj != null)
            {
                maxsocialinvites = Integer.parseInt(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.TEAM_CHALLENGE_ENABLED.getKey());
            if(obj != null)
            {
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                 teamChallengeEnabled = true;   
                }
                else
                {
                    teamChallengeEnabled  = false;
                }
            }
            
            obj = AssetHelper.getGameParameter(GameParam.PLAYHAVEN_ENABLED.getKey());
            if(obj != null)
            {
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    playhaven_enabled = true;   
                }
                else
                {
                    playhaven_enabled  = false;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.CHALLENGE_REFRESH_RATE.getKey());
            if(obj != null)
            {
                challengeRefreshRate = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.MAX_TEAM_INVITES.getKey());
            if(obj != null)
            {
                maxteaminvites = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.BOGO_CATEGORY.getKey());
            if (obj != null) {
                // toString on a String returns the same text.
                bogocategory = obj.value.toString();
            }

            obj = AssetHelper.getGameParameter(GameParam.EXPLORATION_TASK_COST.getKey());
            if (obj != null) {
                explorationTaskCost = obj.value.toString();
            }

            obj = AssetHelper.getGameParameter(GameParam.BOGO_RATIO.getKey());
            if (obj != null) {
                bogoratio = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.BOGO_SALE_END_TIME.getKey());
            if(obj != null)
            {
                bogoEndTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
            }

            obj = AssetHelper.getGameParameter(GameParam.BOGO_SALE_START_TIME.getKey());
            if(obj != null)
            {
                bogoStartTime = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(obj.value.replaceAll("'","")).getTime()/1000;
            }

            obj = AssetHelper.getGameParameter(GameParam.BOGO_FEATURED.getKey());
            if(obj != null)
            {
                // Only the integer 1 marks the featured state. Text such as true is not an integer
                // and throws, ending the run.
                if(Integer.parseInt(obj.value) == 1)
                {
                    notbogofeatured = false;
                }
            }


            obj = AssetHelper.getGameParameter(GameParam.SHOW_ONLY_KIWI_GAMES.getKey());
            if(obj != null)
            {
                // Same integer-1 rule as BOGO_FEATURED.
                if(Integer.parseInt(obj.value) == 1)
                {
                    showOnlyKiwiGames = true;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.DISABLE_TAPJOY.getKey());
            if(obj != null)
            {
                // Same integer-1 rule; zero or another number leaves the field as it was.
                if(Integer.parseInt(obj.value) == 1)
                {
                    disableTapJoy = true;
                }
            }
            
            obj = AssetHelper.getGameParameter(GameParam.DISABLE_SHARE.getKey());
            if(obj != null)
            {
                // Sharing stays disabled unless the value is exactly false.
                if(obj.value.compareToIgnoreCase("false") == 0)
                {
                    disableShare  = false;
                }
                else
                {
                    disableShare  = true;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.CRYSTAL_BALL_FIRST_FREEPLAY_FIXED_REWARD.getKey());
            if(obj != null)
            {
                crystalBallFirstFreeplayFixedReward = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.CRYSTAL_BALL_FIRST_PAIDPLAY_FIXED_REWARD.getKey());
            if(obj != null)
            {
                crystalBallFirstPaidplayFixedReward = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.CRYSTAL_BALL_XPOS.getKey());
            if(obj != null)
            {
                crystalBallXPos = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.CRYSTAL_BALL_YPOS.getKey());
            if(obj != null)
            {
                crystalBallYPos = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.CRYSTAL_BALL_GAME_MODE.getKey());
            if(obj != null)
            {
                crystalBallGameMode = Integer.parseInt(obj.value);
            }

            // Crash reporting is switched off on every run before ENABLE_ACRA is examined, so it
            // stays off when that row is absent.
            KiwiGame.deviceApp.setAcraEnabled(false);
            //minigame game parameter

            obj = AssetHelper.getGameParameter(GameParam.CRYSTAL_BALL_FIRST_FREEPLAY_FIXED_REWARD.getKey());
            // The crystal ball settings are read a second time here with the same results.
            if(obj != null){
                crystalBallFirstFreeplayFixedReward = obj.value;
            }
            
            obj = AssetHelper.getGameParameter(GameParam.CRYSTAL_BALL_FIRST_PAIDPLAY_FIXED_REWARD.getKey());
            if(obj != null){
                crystalBallFirstPaidplayFixedReward = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.CRYSTAL_BALL_XPOS.getKey());
            if(obj != null){
                crystalBallXPos = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.CRYSTAL_BALL_YPOS.getKey());
            if(obj != null){
                crystalBallYPos = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.CRYSTAL_BALL_GAME_MODE.getKey());
            if(obj != null){
                crystalBallGameMode = Integer.parseInt(obj.value);
            }
            obj = AssetHelper.getGameParameter(GameParam.ENABLE_ACRA.getKey());
            if(obj != null){
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    // Even a true value enables reporting only when ServerConfig reports a
                    // production or QA server.
                    if(ServerConfig.isProduction()||ServerConfig.isQA())
                    {
                        KiwiGame.deviceApp.setAcraEnabled(true);
                    }
                }
                else
                {
                    // Any text but true disables it again, which matches the state set above.
                    KiwiGame.deviceApp.setAcraEnabled(false);
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.ACTIVE_DURATION.getKey());
            if(obj != null){
                // ACTIVE_DURATION must fit an int even though activeFbDuration is a long.
                activeFbDuration = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.HIBERNATE_DURATION.getKey());
            if(obj != null){
                hibernateFbDuration = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.FBQUEST_ACTIVATE_COUNT.getKey());
            if(obj != null){
                fbQuestActivateCount = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.CHAT_WINDOW_SIZE.getKey());
            if(obj != null){
                chatWindowSize = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.CHAT_SERVER_HISTORY_SIZE.getKey());
            if(obj != null){
                chatServerHistorySize = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.MAX_FB_INVITES.getKey());
            if(obj != null){
                maxfbinvites = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SALE_BALLOON_ACTOR_WALK_SPEED.getKey());
            if(obj != null){
                // Float.parseFloat accepts decimals, so 70.5 is valid here.
                saleBalloonActorWalkSpeed = Float.parseFloat(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SALE_BALLOON_ACTOR_TIME_ON_STAGE.getKey());
            if(obj != null){
                saleBalloonActorTimeOnStage = Float.parseFloat(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.SALE_BALLOON_ACTOR_DELAY_BEFORE_APPEARANCE.getKey());
            if(obj != null){
                saleBalloonActorDelayBeforeAppearance = Float.parseFloat(obj.value);

            }

            obj = AssetHelper.getGameParameter(GameParam.SALE_BALLOON_NOTIFICATION_TIME_BEFORE_SALE_END.getKey());
            if(obj != null){
                saleBalloonNotificationTimeBeforeSaleEnd = Integer.parseInt(obj.value);

            }

            obj = AssetHelper.getGameParameter(GameParam.SALE_BALLOON_APPEAR_LIMIT.getKey());
            if(obj != null){
                saleBalloonAppearLimit = Integer.parseInt(obj.value);

            }


            obj = AssetHelper.getGameParameter(GameParam.TRAIL_SWEEPER_ENABLED.getKey());
            if(obj != null){

                String val = obj.value;
                // Other text falls through both branches and leaves the flag unchanged.
                if(val.compareToIgnoreCase("true") == 0)
                {
                    trailSweeperEnabled = true;
                }
                else if(val.compareToIgnoreCase("false") == 0)
                {
                    trailSweeperEnabled = false;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.TRAIL_SWEEPER_MIN_LEVEL.getKey());
            if(obj != null){

                trailSweeperMinLevel = Integer.parseInt(obj.value);
            }

            obj  = AssetHelper.getGameParameter(GameParam.NOTIFICATION_ICON_INDEX.getKey());
            if(obj != null){
                notificationIconIndex  = Integer.parseInt(obj.value);
                // Passing the index straight on means an out-of-range value reaches the device app
                // as it is.
                KiwiGame.deviceApp.setNotificationIcon(notificationIconIndex);
            }

            obj = AssetHelper.getGameParameter(GameParam.RAFFLE_NOTIFICATION.getKey());
            if(obj != null){
                raffleNotification  = obj.value;
            }
            
            obj = AssetHelper.getGameParameter(GameParam.GOOGLE_SIGN_IN_LEVEL.getKey());
            if(obj != null)
            {
              googleSignInLevel  = Integer.parseInt(obj.value);
            }
            
            obj = AssetHelper.getGameParameter(GameParam.MYSTERY_BOX_OPENING_TIME.getKey());
            if(obj != null)
            {
                mysteryBoxOpeningTime =   Integer.parseInt(obj.value) ;   
            }
            // Called without a null check, so whatever AssetHelper.getGameParameterWithPattern
            // returns becomes the list.
            suppressedPopupList = AssetHelper.getGameParameterWithPattern("suppressed_popup_list");

            // RAFFLE_NOTIFICATION is read again with the same result.
            obj = AssetHelper.getGameParameter(GameParam.RAFFLE_NOTIFICATION.getKey());
            if(obj != null){
                raffleNotification  = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.SWAYING_ENABLED.getKey());
            if(obj != null){
                String val = obj.value;
                // Any text but true disables swaying.
                if(val.compareToIgnoreCase("true") == 0)
                {
                    swayingEnabled = true;
                }
                else
                {
                    swayingEnabled = false;
                }
            }
            
            obj = AssetHelper.getGameParameter(GameParam.SWAYING_CATEGORIES.getKey());
            if(obj != null){
                
                String value = obj.value;
                // Emptying the old list first affects any other holder of that reference, which
                // sees an empty list rather than the old categories.
                swayingCategories.clear();
                swayingCategories = null;
                // The regex removes spaces around each comma, so crops , trees gives crops and
                // trees; leading and trailing spaces of the whole value stay.
                swayingCategories = new ArrayList<String>(Arrays.asList(value.split("\\s*,\\s*")));
            }
            
            // Releases the rows collected by setGameParamsDBObjectInCache; after this the field is
            // null until that method runs again.
            if(tempGameParams != null){
                tempGameParams.clear();
                tempGameParams = null;
            }
            
            // Second read of the icon index, so setNotificationIcon is called again with the same
            // value.
            obj  = AssetHelper.getGameParameter(GameParam.NOTIFICATION_ICON_INDEX.getKey());
            if(obj != null){
                notificationIconIndex  = Integer.parseInt(obj.value);
                KiwiGame.deviceApp.setNotificationIcon(notificationIconIndex);
            }

            obj = AssetHelper.getGameParameter(GameParam.STATIC_LOCATIONS.getKey());
            if(obj != null){
                staticLocations  = obj.value;
            }
            obj = AssetHelper.getGameParameter(GameParam.AS_TRIGGER_VERSION.getKey());
            if(obj != null){
                asTriggerVersion  = obj.value;
            }
            obj = AssetHelper.getGameParameter(GameParam.DPI_THRESOLD_STATIC_LOCATION.getKey());
            if(obj != null){
                // Overwritten again further on by getLongValue(160); that later call gives the
                // final value.
                dpiTrhesoldStaticLocation  = Long.parseLong(obj.value);
            }
            
            obj =  AssetHelper.getGameParameter(GameParam.FEATURES_AND_SALES_FOR_GAMING_BOAT.getKey());
            if (obj != null) {
                String value = obj.value;
                // Guards the field against a row whose value column is null.
                if (value != null) {
                    featuresAndSalesForGamingBoat = value;
                }
            }
            
            obj = AssetHelper.getGameParameter(GameParam.USE_CHRISTMAS_UI.getKey());
            if (obj != null) {
                if (obj.value.compareToIgnoreCase("true") == 0) {
                    useChristmasUI = true;
                } else {
                    useChristmasUI = false;
                }
            }

            // The key is the build prefix joined to the GameParam key, so each build type reads
            // its own row and the plain key is never tried.
            obj = AssetHelper.getGameParameter(buildPrefix + GameParam.VERIFY_AND_PROCESS_INAPP_TRANSACTION_VALUE.getKey());
            if (obj != null) {
             // Expects four comma-separated fields: enabled flag, block flag, interval and minimum
             // flag value. For example, true,false,25,10 gives true, false, 25 and 10.
             String[] separated =  obj.value.split(",");
             verifyAndProcessInappTransactionEnabled =  Boolean.parseBoolean(separated[0]);
                // Fewer than four fields throw ArrayIndexOutOfBoundsException, which the outer
                // catch handles. The fields before it in the list are then already assigned.
                blockHacker =  Boolean.parseBoolean(separated[1]);
                inappValidationPoolingInverval =  Integer.parseInt(separated[2]);
                minHackerFlagValue =  Integer.parseInt(separated[3]);
            }else{
                // Only the enabled flag is reset when the row is absent; the other three keep
                // their current values.
                verifyAndProcessInappTransactionEnabled = false;
            }



            // The GameParam helpers below catch their own parse errors and fall back to the given
            // default instead of ending the run.
            enableGarbageCollection =  GameParam.ENABLE_GARBAGE_COLLECTION.getBoleanValue(true);
            // A missing row gives 160 here even though the earlier direct read left the field
            // alone.
            dpiTrhesoldStaticLocation  = GameParam.DPI_THRESOLD_STATIC_LOCATION.getLongValue(160);
           

            obj = AssetHelper.getGameParameter(GameParam.TAPJOY_HIDDEN.getKey());
            if(obj != null){
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    tapjoyHidden = true;   
                }
                else
                {
                    tapjoyHidden  = false;
                }
            }

            obj = AssetHelper.getGameParameter(GameParam.CAPTAIN_PASS_FREQUENCY.getKey());
            if(obj != null) {
                captainPassFrequency = Integer.parseInt(obj.value);
             }

            obj = AssetHelper.getGameParameter(GameParam.CAPTAIN_PASS_REWARD_GAP.getKey());
            if(obj != null) {
                captainPassRewardGap = Integer.parseInt(obj.value);
             }

            obj = AssetHelper.getGameParameter(GameParam.CAPTAIN_PASS_MODE.getKey());
            if(obj != null) {
                captainPassMode = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.FYBER_REWARD_INFO.getKey());
            if(obj != null) {
                fyberRewardInfo = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_FAILURE_PROBABILITY.getKey());
            if(obj != null) {
                // The raid settings below are plain integers or raw text copied as they are.
                raidFailureProbability = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_CAGE_POINTS_RANGE.getKey());
            if(obj != null) {
                raidCagePointsRange = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_NET_POINTS_RANGE.getKey());
            if(obj != null) {
                raidNetPointsRange = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.KRAKEN_HAPPINESS_MILESTONES.getKey());
            if(obj != null) {
                krakenHappinessMileStones = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_NET_COST.getKey());
            if(obj != null) {
                netCostString = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_CAGE_COST.getKey());
            if(obj != null) {
                cageCostString = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_FISHING_COST.getKey());
            if(obj != null) {
                fishingCostString = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_THEME.getKey());
            if(obj != null) {
                raidTheme = obj.value;
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_DIFF_SHORT_INTERVAL.getKey());
            if(obj != null) {
                raidDiffShortInterval = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_DIFF_WAIT_INTERVAL.getKey());
            if(obj != null) {
                raidDiffWaitInterval = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.MAX_USER_FOUND_KRAKENS.getKey());
            if(obj != null) {
                maxUserFoundKrakens = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_DIFF_LONG_INTERVAL.getKey());
            if(obj != null) {
                raidDiffLongInterval = Integer.parseInt(obj.value);
            }

            obj = AssetHelper.getGameParameter(GameParam.RAID_KRAKEN_GENERATION_EXPIRY_MARGIN.getKey());
            if(obj != null) {
                krakenGenerationMinTimeMargin = Integer.parseInt(obj.value);
            }

            // These helper calls assign on every run, so an absent row resets the field to the
            // given default rather than keeping an earlier value.
            segmentationInfoPopupEnabled = GameParam.SEGMENTATION_INFO_POPUP_ENABLED.getBoleanValue(false);
            segmentationInfoPopupQuest = GameParam.SEGMENTATION_INFO_POPUP_QUEST.getValue("FUEFQ10b");
            // The default passed here is false, so without a row the field becomes false although
            // it was declared true.
            enableDebrisResourceDrop = GameParam.ENABLE_DEBRIS_RESOURCE_DROP.getBoleanValue(false);
            debrisResouceDropList = GameParam.DEBRIS_RESOURCE_DROP_LIST.getValue("");
            debrisResourceDropLimit = GameParam.DEBRIS_RESOURCE_DROP_LIMIT.getValue("");
            debrisResourceDropTime = GameParam.DEBRIS_RESOURCE_DROP_TIME.getValue("");

            obj = AssetHelper.getGameParameter(GameParam.DSI_QUESTS_ENABLED.getKey());
            if(obj != null) {
                // Any text but true sets it to false.
                if(obj.value.compareToIgnoreCase("true") == 0)
                {
                    dsiEnabled  = true;
                }
                else
                {
                    dsiEnabled = false;
                }
            }

        } catch (Exception e) {
            // Outside production the failure is rethrown, so a bad row stops startup where it is
            // easy to see.
            if (!ServerConfig.isProduction()) {
                throw new RuntimeException(e);
            } else {
                // In production the trace is printed and the method returns, leaving every field
                // after the failing one unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Concatenates id, value and unit in that order, leaving out version. A null field contributes
     * the text null, so id a, value 1 and unit null give a1null.
     */
    @Override
    public String getMD5HashString() {
        return id + value + unit;
    }

    /**
     * Replaces tempGameParams with a new list filled in this fixed order. Keys without a row add
     * null entries, and repeated keys add the same row more than once. initializeOnCreate later
     * empties and drops the list, so this must run before it for the list to be seen.
     */
    public static void setGameParamsDBObjectInCache() {
        tempGameParams = new ArrayList<GameParameter>();
        // No null checks, so the list size equals the number of add calls whatever rows exist.
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SALE_START_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SALE_END_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_TRIGGER_PARAM.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_SALE_DURATION.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.TEST_CONSOLE_VERSION.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PLAY_TO_PUNCH_RATIO.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.HOLIDAY_START_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.HOLIDAY_END_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_START_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_END_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_PLAYING_COST.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_STARTING_GRID.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_PLAYABLE_GRIDS.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.RESOURCE_SALE_START_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.RESOURCE_SALE_END_TIME.getKey()));
        // The five memory mini game keys are added a second time here.
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_START_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_END_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_PLAYING_COST.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_STARTING_GRID.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MEMORY_MINI_GAME_PLAYABLE_GRIDS.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SALE_PROGRESSIVE_TIMER.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GENERIC_POPUP_FREQUENCY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.HOLIDAY_PROGRESSIVE_TIMER.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.RESOURCE_UPSELL_RESET_TIMER.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GENERIC_CLOSE_EVENT_POPUPS_EXT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.UNFINISHED_BUILDING_SELLING_COST.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.LE_SPECIAL_BANNER.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.LE_PREMIUM_ASSET_REWARD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.LE_EXPANSION_REWARD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GENERIC_SHOWN_EVENT_POPUPS_EXT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.LIMITED_EDITION_ASSETS.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MARKET_ITEM_VISIBLITY_LEVEL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.INITIAL_POPUPS_INTERVAL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.RESET_NEW_EXPANSION_THICKET.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SHOW_DISCOUNT_IN_SALE_POPUP.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SHOW_PREMIUM_ASSET.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.RESET_OLD_EXPANSION_THICKET.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.RESET_CAN_PLACEON_THICKET.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SHOW_JACKPOT_TO_PRE_PROG_USER.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.RESET_FINAL_BORDER_ISSUE.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_START_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_END_TIME.getKey()));
        // Both golden seed keys appear twice in a row.
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_START_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GOLDEN_SEED_SALE_END_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.LOST_CARGO_SIZE.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.POKE_REACTIVATE_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACKPOT_ID.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACKPOT_INITIAL_REWARD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACKPOT_REWARD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACKPOT_USER_CONTRIBUTION.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACkPOT_DATA_INTERVAL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACKPOT_STARTING_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACKPOT_EXPIRY_TIME.getKey()));
        // The jackpot reward keys are added again here.
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACKPOT_INITIAL_REWARD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACKPOT_REWARD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACKPOT_USER_CONTRIBUTION.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.JACkPOT_DATA_INTERVAL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.RESUME_SESSION_THRESHOLD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.LOST_CARGO_SIZE.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.NOTIFICATION_WINDOW_START_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MAX_WALKING_HELPERS.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MAX_RESOURCE_CONTRACT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.INITIAL_POPUPS_INTERVAL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.NOTIFICATION_WINDOW_CLOSE_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GAME_PLAY_NOTIFICATION_MIN_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GAME_PLAY_NOTIFICATION_THROTTLING_VELOCITY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GAME_PLAY_NOTIFICATION_THROTTLING_VOLUME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_MIN_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_THROTTLING_VELOCITY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_THROTTLING_VOLUME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GAME_REMINDER_NOTIFICATION_MAX_COUNT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PLAYHAVEN_QUEST_COMPLETE_MODULO.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MAX_NOTIFICATION_DAILY.getKey()));
        // MAX_NOTIFICATION_DAILY is added three times in this list.
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MAX_NOTIFICATION_DAILY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_NOTIFICATION_MIN_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_NOTIFICATION_THROTTLING_VOLUME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PRE_PROGRAM_NOTIFICATION_THROTTLING_VELOCITY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.ADCOLONY_PRIORITY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.ADFLURRY_PRIORITY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.VIDEO_TEST_ENABLED.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MAX_NOTIFICATION_DAILY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PUSH_NOTIFICATION_FLAG.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.UNFINISHED_BUILDING_SELLING_COST.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.VIDEO_AD_INTERVAL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MAX_VIDEO_AD_COUNT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.VIDEO_AD_ACTOR_ASSET_ID.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.ZOOMED_ASSET.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.VIDEO_AD_REWARD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MOVE_TO_INVENTORY_PROGRESSIVE_TIMER.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.FAKE_ASSET_STATE_TIME_DIFF.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.REFRESH_USER_SOCIAL_DATA.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.ALL_ASSET_VISIBILITY_LEVEL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MAX_SOCIAL_NOTIFICATION_DAILY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SOCIAL_REQUEST_EXPIRY_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SOCIAL_INVITE_TIMEOUT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SOCIAL_INVITE_TIMEOUT_FOR_FB.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SEND_INSTALLED_APPS_FLAG.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SHOW_LOCATION_ICON.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SHOW_HELPER_OUTFIT_ICON.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SEND_INSTALLED_APPS_INTERVAL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MAX_SOCIAL_INVITES.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.TEAM_CHALLENGE_ENABLED.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PLAYHAVEN_ENABLED.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.CHALLENGE_REFRESH_RATE.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MAX_TEAM_INVITES.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.BOGO_CATEGORY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.BOGO_RATIO.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.BOGO_SALE_END_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.BOGO_SALE_START_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.BOGO_FEATURED.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SHOW_ONLY_KIWI_GAMES.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.DISABLE_TAPJOY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.DISABLE_SHARE.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.ENABLE_ACRA.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.ACTIVE_DURATION.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.HIBERNATE_DURATION.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.FBQUEST_ACTIVATE_COUNT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.CHAT_WINDOW_SIZE.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.CHAT_SERVER_HISTORY_SIZE.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MAX_FB_INVITES.getKey()));
        // These three keys are collected here but are not loaded into any field by
        // initializeOnCreate.
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.INITIAL_FREE_INVENTORY_SLOT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.DEFAULT_NEIGHBOR_USERID.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.INITIAL_FREE_INVITE_SLOT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.DB_DOWNlOAD_TIME_OUT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.DB_DOWNlOAD_START_AFTER.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.DB_DOWNLOAD_ROLLOUT_PERCENT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.BACKGROUND_DIFF_START_AFTER.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.BACKGROUND_DIFF_REPEATE_INTERVAL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.BACKGROUND_DIFF_ROLLOUT_PERCENT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PLAY_TO_PUNCH_RATIO.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PAGE_SIZE.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SEASON_REFRESH_RATE.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.CONGRATULATION_POPUP_WAIT_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PRS_WAIT_TIME.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.TEAM_CHALLENGE_DIFF_CALL_INTERVAL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.CALL_TEAM_CHALLENGE_DIFF_ON_START.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.FOURTH_REWARD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.ENABLE_OLD_TEAM_CHALLENGES_FLOW.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_DELAY.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_REWARD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.AS_TRIGGER_VERSION.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_REWARD_AMOUNT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.GOOGLE_PLUS_SHOW_LEVEL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.FYBER_ENABLED.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.PAYER_PERIOD.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.AD_USER_LEVEL.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.ACTIVE_AD_PLACEMENTS.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.AXE_DEBRIS_REWARD_CLASSES.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.AXE_DEBRIS_REWARD_PARAMS.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MULTI_BUNDLE_COUNT.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.MULTI_BUNDLE_DELTA.getKey()));
        tempGameParams.add(AssetHelper.getGameParameter(GameParam.SHUFFLE_LIMIT.getKey()));
    }

    /**
     * Finds the max_axe_payout entry in a semicolon-separated name:number list stored under
     * paramKey. For max_axe_payout:40;max_crops_harvested:12 it returns 40. It returns 0 when the
     * row, the entry or a valid number is missing.
     */
    public static int getSilverSeedMaxAxePayout(String paramKey) {
        int result = 0;
        try {
            GameParameter param = AssetHelper.getGameParameter(paramKey);
            if (param != null) {
                // A value without a semicolon gives one entry; split never returns null.
                String[] entries = param.value.split(";");
                if (entries != null) {
                    for (String entry : entries) {
                        // An entry such as max_level: gives a single part because split drops
                        // trailing empty strings, so it fails the length check and is skipped.
                        String[] pair = entry.split(":");
                        // Only the first matching entry counts; for a:b:c the part b is used and c
                        // is ignored.
                        if (pair != null && pair.length > 1 && pair[0].equalsIgnoreCase(MAX_AXE_PAYOUT)) {
                            // A non-numeric number throws into the catch, which prints it and
                            // returns 0 rather than searching later entries.
                            return Integer.parseInt(pair[1]);
                        }
                    }
                    // No matching entry gives 0.
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same search as getSilverSeedMaxAxePayout but for max_crops_harvested; with the example list
     * above it returns 12.
     */
    public static int getSilverSeedMaxCropsHarvested(String paramKey) {
        int result = 0;
        try {
            GameParameter param = AssetHelper.getGameParameter(paramKey);
            if (param != null) {
                String[] entries = param.value.split(";");
                if (entries != null) {
                    for (String entry : entries) {
                        String[] pair = entry.split(":");
                        if (pair != null && pair.length > 1 && pair[0].equalsIgnoreCase(MAX_CROPS_HARVESTED)) {
                            return Integer.parseInt(pair[1]);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same search for min_level; a list without that entry returns 0.
     */
    public static int getSilverSeedMinCropLevel(String paramKey) {
        int result = 0;
        try {
            GameParameter param = AssetHelper.getGameParameter(paramKey);
            if (param != null) {
                String[] entries = param.value.split(";");
                if (entries != null) {
                    for (String entry : entries) {
                        String[] pair = entry.split(":");
                        if (pair != null && pair.length > 1 && pair[0].equalsIgnoreCase(MIN_LEVEL)) {
                            return Integer.parseInt(pair[1]);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same search for max_level; max_level:30;min_level:5 returns 30.
     */
    public static int getSilverSeedMaxCropLevel(String paramKey) {
        int result = 0;
        try {
            GameParameter param = AssetHelper.getGameParameter(paramKey);
            if (param != null) {
                String[] entries = param.value.split(";");
                if (entries != null) {
                    for (String entry : entries) {
                        String[] pair = entry.split(":");
                        if (pair != null && pair.length > 1 && pair[0].equalsIgnoreCase(MAX_LEVEL)) {
                            return Integer.parseInt(pair[1]);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each constant names one row. Its key comes from name() through StringUtils.toLowerCase, so
     * renaming a constant changes the row it reads, while reordering constants does not. Constants
     * are enum singletons, so their fields are shared by every caller.
     */
    public static enum GameParam {
        AS_TRIGGER_VERSION,
        ENABLE_GARBAGE_COLLECTION,
        DPI_THRESOLD_STATIC_LOCATION,
        STATIC_LOCATIONS,

        PLAY_TO_PUNCH_RATIO,
        TEST_CONSOLE_VERSION,
        DB_DOWNlOAD_TIME_OUT,
        DB_DOWNlOAD_START_AFTER,
        CLEAR_DATA_DB_DOWNLOAD_START_AFTER,
        DB_DOWNLOAD_ROLLOUT_PERCENT,
        BACKGROUND_DIFF_START_AFTER,
        BACKGROUND_DIFF_REPEATE_INTERVAL,
        BACKGROUND_DIFF_ROLLOUT_PERCENT,
        
        PRE_PROGRAM_SALE_DURATION,
        PRE_PROGRAM_TRIGGER_PARAM,
        PRE_PROGRAM_DURATION_TIME_UNIT,
        PRE_PROGRAM_FEATURE_AND_SALE_DURATION_TIME_UNIT,
        
        QUEST_COMPLETE_MODULO,

        FYBER_ENABLED,

        PAYER_PERIOD,
        //Events
        SALE_START_TIME,
        SALE_END_TIME,

        MEMORY_MINI_GAME_START_TIME,
        MEMORY_MINI_GAME_END_TIME,
        MEMORY_MINI_GAME_PLAYING_COST,
        MEMORY_MINI_GAME_PLAYABLE_GRIDS,
        MEMORY_MINI_GAME_STARTING_GRID,

        THREE_DOOR_GAME_START_TIME,
        THREE_DOOR_GAME_END_TIME,
        THREE_DOOR_GAME_MIN_LEVEL,

        HOLIDAY_START_TIME,
        HOLIDAY_END_TIME,

        RESOURCE_SALE_START_TIME,
        RESOURCE_SALE_END_TIME,

        PROGRESSIVE_SALE_START_TIME,
        PROGRESSIVE_SALE_END_TIME,
        SALE_PROGRESSIVE_TIMER,
        GENERIC_POPUP_FREQUENCY,
        POPUP_AGG_FREQUENCY,
        HOLIDAY_PROGRESSIVE_TIMER,

        MARKET_ITEM_VISIBLITY_LEVEL,
        PROMO_INITIAL_LEVEL,
        PROMO_INCREMENTAL_TIME,
        GLOBAL_LE_QUESTS_DELTA_END_TIME,
        SPEED_UP_PER_HOUR_COST,
        SPEED_UP_PER_MIN_COST,
        SPEED_UP_MINIMUM_COST,

        SOCIAL_REQUEST_EXPIRY_TIME,
        SOCIAL_INVITE_TIMEOUT,
        SOCIAL_INVITE_TIMEOUT_FOR_FB,

        TAPJOY_SALE_START_TIME,
        TAPJOY_SALE_END_TIME,
        TAPJOY_SALE_RESOURCE,
        TAPJOY_SALE_PERCENTAGE,

        INVENTORY_COLLECTABLE_ID,
        INITIAL_FREE_INVENTORY_SLOT,
        INITIAL_FREE_INVITE_SLOT,

        NEW_GENERIC_CLOSE_EVENT_POPUPS,
        NEW_GENERIC_SHOWN_EVENT_POPUPS,
        ACTIVE_AD_PLACEMENTS,
        GENERIC_CLOSE_EVENT_POPUPS,
        GENERIC_SHOWN_EVENT_POPUPS,
        GENERIC_CLOSE_EVENT_POPUPS_EXT,
        GENERIC_SHOWN_EVENT_POPUPS_EXT,

        LE_HELPER_SALE_HELPER_ID,
        INITIAL_DEBRIS_BATCH_COUNT,
        DEFAULT_TRADE_EXCHANGE_COUNT,

        THEMED_CONTENT_POPUP_MAX_COUNT,
        REQUEST_COUNT_TO_SEND_CDN_METRIC,
        ASSET_SERVER_URL,
        DEFAULT_NEIGHBOR_USERID,

        RESET_NEW_EXPANSION_THICKET,
        RESET_OLD_EXPANSION_THICKET,
        RESET_FINAL_BORDER_ISSUE,
        BEST_VALUE_COST,
        BEST_SELLER_COST,
        GOLDEN_SEED_SALE_START_TIME,
        GOLDEN_SEED_SALE_END_TIME,

        LOST_CARGO_START_TIME,
        LOST_CARGO_END_TIME,

        LOST_CARGO_START_TIME_INSTALL_DEPENDENT,
        LOST_CARGO_END_TIME_INSTALL_DEPENDENT,
        LOST_CARGO_MINIMUM_GAME_INSTALL_DATE,

        RATE_APP_START_TIME,
        RATE_APP_END_TIME,

        SCRATCHOFF_TICKET_START_TIME,
        SCRATCHOFF_TICKET_END_TIME,

        SPIN_THE_WHEEL_START_TIME,
        SPIN_THE_WHEEL_END_TIME,

        SPECIAL_DEBRIS_START_TIME,
        SPECIAL_DEBRIS_END_TIME,

        PIE_BAKER_X,
        PIE_BAKER_Y,
        ENERGY_AUTO_GENERATION_TIME,
        NOTIFICATION_MIN_TIME,
        NOTIFICATION_THROTTLING_VELOCITY,
        NOTIFICATION_THROTTLING_VOLUME,
        FEATURE_INTRO_POPUPS,
        MAX_LIMIT_ON_CROPS,
        MAX_LIMIT_ON_DECORATIONS,

        SHOW_DISCOUNT_IN_SALE_POPUP,
        SHOW_PREMIUM_ASSET,
        ITS_CHRISTMAS_TIME,
        RESOURCE_UPSELL_RESET_TIMER,
        RESOURCE_UPSELL_PROBABILITY,
        LIMITED_EDITION_ASSETS,
        MAX_WALKING_HELPERS,

        LE_PREMIUM_ASSET_REWARD,
        LE_EXPANSION_REWARD,
        MOVIE_STUB_COLLECTABLE,
        MAX_RESOURCE_CONTRACT,
        RESET_CAN_PLACEON_THICKET,
        SHOW_JACKPOT_TO_PRE_PROG_USER,
        RESUME_SESSION_THRESHOLD,
        LOST_CARGO_SIZE,

        UNFINISHED_BUILDING_SELLING_COST,
        MOVE_TO_INVENTORY_PROGRESSIVE_TIMER,
        GAME_REMINDER_NOTIFICATION_MAX_COUNT,
        PLAYHAVEN_QUEST_COMPLETE_MODULO,
        MAX_NOTIFICATION_DAILY,

        PRE_PROGRAM_NOTIFICATION_MIN_TIME,
        PRE_PROGRAM_NOTIFICATION_THROTTLING_VOLUME,
        PRE_PROGRAM_NOTIFICATION_THROTTLING_VELOCITY,

        GOOGLE_PLUS_SHOW_LEVEL,
        GOOGLE_PLUS_SHOW_LEVEL_INTERVAL,
        GOOGLE_PLUS_REWARD,
        GOOGLE_PLUS_DELAY,
        GOOGLE_PLUS_REWARD_AMOUNT,
        GOOGLE_PLUS_DESCRIPTION,

        GAME_PLAY_NOTIFICATION_MIN_TIME,
        GAME_PLAY_NOTIFICATION_THROTTLING_VOLUME,
        GAME_PLAY_NOTIFICATION_THROTTLING_VELOCITY,

        SPECIAL_GAME_PLAY_NOTIFICATION_MIN_TIME,
        SPECIAL_GAME_PLAY_NOTIFICATION_THROTTLING_VOLUME,
        SPECIAL_GAME_PLAY_NOTIFICATION_THROTTLING_VELOCITY,

        GAME_REMINDER_NOTIFICATION_MIN_TIME,
        GAME_REMINDER_NOTIFICATION_THROTTLING_VOLUME,
        GAME_REMINDER_NOTIFICATION_THROTTLING_VELOCITY,

        NOTIFICATION_WINDOW_START_TIME,
        NOTIFICATION_WINDOW_CLOSE_TIME,
        PUSH_NOTIFICATION_FLAG,
        AD_USER_LEVEL,

        FAKE_ASSET_STATE_TIME_DIFF,
        REFRESH_USER_SOCIAL_DATA,
        MAX_SOCIAL_NOTIFICATION_DAILY,
        SEND_INSTALLED_APPS_FLAG,
        SEND_INSTALLED_APPS_INTERVAL,
        MAX_SOCIAL_INVITES,
        GOOGLE_PLUS_ENABLED,
        MAX_TEAM_INVITES,
        SHOW_HELPER_OUTFIT_ICON,
        SHOW_LOCATION_ICON,
        MANDATORY_FORCE_UPDATE_REQUIRED_VERSIONS,
        LE_SPECIAL_BANNER,
        INITIAL_POPUPS_INTERVAL,

        BOGO_SALE_END_TIME,
        BOGO_SALE_START_TIME,
        BOGO_FEATURED,
        BOGO_RATIO,
        BOGO_CATEGORY,
        EXPLORATION_TASK_COST,
        ADCOLONY_PRIORITY,
        ADFLURRY_PRIORITY,
        VIDEO_TEST_ENABLED,
        VIDEO_AD_INTERVAL,
        MAX_VIDEO_AD_COUNT,
        VIDEO_AD_ACTOR_ASSET_ID,
        VIDEO_AD_REWARD,
        ZOOMED_ASSET,
        JACKPOT_STARTING_TIME,
        JACKPOT_EXPIRY_TIME,
        JACKPOT_INITIAL_REWARD,
        JACKPOT_ID,
        JACKPOT_REWARD,
        JACkPOT_DATA_INTERVAL,
        JACKPOT_USER_CONTRIBUTION,
        POKE_REACTIVATE_TIME,
        ACTIVE_DURATION,
        HIBERNATE_DURATION,
        FBQUEST_ACTIVATE_COUNT,
        STATIC_DIFF_SERVICE_DISABLED,
        ALL_ASSET_VISIBILITY_LEVEL,
        ENABLE_ACRA,
        CHAT_WINDOW_SIZE,
        CHAT_SERVER_HISTORY_SIZE,
        TEAM_CHALLENGE_ENABLED,
        PLAYHAVEN_ENABLED,
        CHALLENGE_REFRESH_RATE,
        MAX_FB_INVITES,
        SHOW_ONLY_KIWI_GAMES,
        DISABLE_TAPJOY,
        DISABLE_SHARE,
        LE_START_INDEX,
        PAGE_SIZE,
        SEASON_REFRESH_RATE,
        CONGRATULATION_POPUP_WAIT_TIME,
        PRS_WAIT_TIME,
        TEAM_CHALLENGE_DIFF_CALL_INTERVAL,
        CALL_TEAM_CHALLENGE_DIFF_ON_START,
        LEVELS_FOR_MAT_EVENTS,
        SPECIAL_DEBRIS_MAP,
        SPEED_UP_DISABLED_ASSETS,
        ENABLE_SOCIAL_CHECK_FOR_SPECIAL_DEBRIS,
        CHALLENGE_POINTS_COLLECTABLE,
        SPECIAL_DEBRIS_TEXT,
        SHOW_SNOW_ON_ISO_SPACE,
        MIN_FPS_FOR_SNOW,
        FOURTH_REWARD,
        ENABLE_OLD_TEAM_CHALLENGES_FLOW,
        CRYSTAL_BALL_XPOS,
        CRYSTAL_BALL_YPOS,
        CRYSTAL_BALL_FIRST_FREEPLAY_FIXED_REWARD,
        CRYSTAL_BALL_FIRST_PAIDPLAY_FIXED_REWARD,
        CRYSTAL_BALL_GAME_MODE,
        //FUE

        FUE_BI_EVENT_BATCH_SIZE,

        TRAIL_SWEEPER_ENABLED,
        TRAIL_SWEEPER_MIN_LEVEL,
        FLICK_N_WIN_REWARD_INFO,
        NOTIFICATION_ICON_INDEX,
        MYSTERY_BOX_OPENING_TIME,
        GOOGLE_SIGN_IN_LEVEL,
        LE_HELPER_SALE_END_TIME,
        LE_HELPER_SALE_START_TIME,
        STREAK_TIMER,
        PLUS_6_COST,
        AXE_DEBRIS_REWARD_CLASSES,
        AXE_DEBRIS_REWARD_PARAMS,

		//Tapjoy
		START_HEARTBEAT_SERVICE,
		TAPJOY_DIRECT_PLAY_ENABLE,
		TAPJOY_DIRECT_PLAY_ENABLE_AT_LEVEL,
		TAPJOY_DIRECT_PLAY_ENABLE_FOR_INAPPPAYER,
		TAPJOY_DIRECT_PLAY_EVENTS_LIST,
		TAPJOY_DIRECT_PLAY_PARAMS,
        INITIAL_NUMBER_OF_USER_ASSETS_NEW,
        FEATURES_AND_SALES_FOR_GAMING_BOAT,
        USE_CHRISTMAS_UI,
        TAPJOY_HIDDEN,
        CAPTAIN_PASS_FREQUENCY,
        CAPTAIN_PASS_REWARD_GAP,
        CAPTAIN_PASS_MODE,
        RAID_FAILURE_PROBABILITY,
        RAID_NET_POINTS_RANGE,
        RAID_CAGE_POINTS_RANGE,
        KRAKEN_HAPPINESS_MILESTONES,
        RAID_NET_COST,
        RAID_CAGE_COST,
        RAID_FISHING_COST,
        RAID_THEME,
        RAID_KRAKEN_GENERATION_EXPIRY_MARGIN,
        RAID_DIFF_SHORT_INTERVAL,
        RAID_DIFF_WAIT_INTERVAL,
        MAX_USER_FOUND_KRAKENS,
        RAID_DIFF_LONG_INTERVAL,

        RAFFLE_NOTIFICATION,
        VERIFY_AND_PROCESS_INAPP_TRANSACTION_VALUE,
        DB_SECURITY_ENABLED,
        SWAYING_ENABLED,
        SWAYING_CATEGORIES,
        DICE_GAME_RESOURCE,
        DICE_GAME_CHARACTERS,
        SALE_BALLOON_ACTOR_WALK_SPEED,
        SALE_BALLOON_ACTOR_TIME_ON_STAGE,
        SALE_BALLOON_ACTOR_DELAY_BEFORE_APPEARANCE,
        SALE_BALLOON_NOTIFICATION_TIME_BEFORE_SALE_END,
        SALE_BALLOON_APPEAR_LIMIT,

        ENABLE_DEBRIS_RESOURCE_DROP,
        DEBRIS_RESOURCE_DROP_LIST,
        DEBRIS_RESOURCE_DROP_LIMIT,
        DEBRIS_RESOURCE_DROP_TIME,
        FYBER_VIDEO_ADS_ENABLED,
        FYBER_REWARD_INFO,
        FYBER_VIDEO_AD_CONTROL_PARAMS,
        FYBER_VIDEO_ADS_EVENTS_LIST,
        FYBER_VIDEO_ADS_ENABLE_AT_LEVEL,
        FYBER_VIDEO_ADS_ENABLE_FOR_INAPP_PAYER,
        PIE_BAKER_TYPE,
        SHOW_TRAIL_SWEEPER_INTRO,
        SEGMENTATION_INFO_POPUP_ENABLED,
        SEGMENTATION_INFO_POPUP_QUEST,
        DSI_QUESTS_ENABLED,



        SHUFFLE_LIMIT,
        MULTI_BUNDLE_COUNT,
        MULTI_BUNDLE_DELTA,
        SURVEY_POPUP_FREQUENCY,
        DUNGEON_TRAP_PROBABILITY,
        DUNGEON_POPUP_FREQUENCY,
        CLEANUP_FREQUENCY,
        VISIT_ROLLOVER,
        VISIT_MAX,
        NEIGHBOR_BOOST_PERCENT,
        NEIGHBOR_BOOST_TIME,
        SNL_POPUP_FREQUENCY,
        SNL,
        TARGET_SEGMENTS,
        TARGET_CONDITIONS;

        /**
         * Not set or read anywhere in the enum.
         */
        private String prefix = null;
        /**
         * Holds the last row looked up through this constant and is overwritten by each getValue
         * call.
         */
        private GameParameter param = null;

        /**
         * Uses name(), not the ordinal, so the key depends only on the constant's spelling.
         */
        public String getKey() {
            return  StringUtils.toLowerCase(name());
        }

        /**
         * Returns null both when the row is missing and when its value column is null.
         */
        public String getValue() {
           param = AssetHelper.getGameParameter(getKey());
           return  param != null?param.value:null;
       }

       /**
        * The default is used only when the row is missing; a row with a null value still returns
        * null.
        */
       public String  getValue(String defaultValue)
       {
            param = AssetHelper.getGameParameter(getKey());
            return param != null?param.value:defaultValue;
       }
       /**
        * Tries the prefixed key first, then the plain key, then the default. With prefix qa the
        * row qa_ followed by the key wins if present.
        */
       public String getValue(String prefixValue, String defaultValue){

           // The prefix is lowercased the same way as the key and joined with an underscore.
           param = AssetHelper.getGameParameter(StringUtils.toLowerCase(prefixValue)+"_"+getKey());
           if(param == null)
           {
               param = AssetHelper.getGameParameter(getKey());
               return param != null?param.value:defaultValue;
           }
           // A prefixed row is returned even if its value is null, without falling back.
           return param.value;
       }
       /**
        * An absent or empty value returns the default. Text that is not an integer prints a stack
        * trace and also returns the default, so 12 gives 12 and 12.5 gives the default.
        */
       public int getIntValue(int defaultValue){
           int value = defaultValue;
           try{
               String param = getValue();
               if(param != null && param.length() > 0)
               {
                   value = Integer.parseInt(param);
               }
           }catch (Exception e){
               e.printStackTrace();
           }
           return value;
       }
        /**
         * Same rules as getIntValue with Long.parseLong, so values beyond the int range work here.
         */
        public long getLongValue(long defaultValue){
            long value = defaultValue;
            try{
                String param = getValue();
                if(param != null && param.length() > 0)
                {
                    value = Long.parseLong(param);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return value;
        }

        /**
         * Same rules with Float.parseFloat, so 1.5 gives 1.5.
         */
        public float getFloatValue(float defaultValue){
            float value = defaultValue;
            try{
                String param = getValue();
                if(param != null && param.length() > 0)
                {
                    value = Float.parseFloat(param);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            return value;
        }

       /**
        * Returns epoch seconds parsed the same way as the date fields in initializeOnCreate, or
        * the default when the value is absent, empty or does not match the pattern.
        */
       public long getEpochSecondsFromDate(long defaultValue){
           long value = defaultValue;
           try{
               String param = getValue();
               if(param != null && param.length() > 0)
               {
                   // Calls getValue a second time, so the text parsed comes from a fresh lookup
                   // rather than the local variable.
                   value = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss").parse(getValue().replaceAll("'","")).getTime()/1000;
               }
           }catch (Exception e){
               e.printStackTrace();
           }
           return value;
       }

       /**
        * An absent or empty value keeps the default. Any other non-empty text is false unless it
        * equals true in some case, so yes or 1 give false.
        */
       public boolean getBoleanValue(boolean defaultValue){
           boolean value = defaultValue;
           try{
               String param = getValue();
               if(param != null && param.length() > 0)
               {
                   if(param.compareToIgnoreCase("true") == 0)
                   {
                       value = true;
                   }
                   else
                   {
                       value = false;
                   }
               }
           }catch (Exception e){
               e.printStackTrace();
           }
           return value;
       }
    }
}
