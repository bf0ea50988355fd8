/*
 * Builds the isometric town on the game stage from the user's stored assets: an id map is filled
 * from server data, its size is checked against a server count, the map is cached to a local
 * serialized file, and every footprint is indexed by tile. From that index it lays land tiles,
 * border pieces, a static background strip, outer border layers and cloud edges. Ordinary assets
 * are grouped by diagonal x + y and placed in batches; after the last batch the index is cleared
 * and overlapping, misplaced and least-priority assets are handled. One instance from getInstance
 * holds per-load lists and bounds; static fields shared elsewhere are reset by the dispose
 * methods.
 */
package com.draviria.animaltown;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntMap;
import com.draviria.Log.Log;
import com.draviria.animaltown.actors.AnimationActor;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.CloudAssetActor;
import com.draviria.animaltown.actors.DraggableActor;
import com.draviria.animaltown.actors.FinalBorderActor;
import com.draviria.animaltown.actors.FishGroup;
import com.draviria.animaltown.actors.LostCargoActor;
import com.draviria.animaltown.actors.NeighborGiftActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.RelativeActor;
import com.draviria.animaltown.actors.SecondBorderActor;
import com.draviria.animaltown.actors.StaticBorderActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.backend.ServerConfig;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.ui.ActiveModeHud;
import com.draviria.animaltown.ui.trailsweeper.TrailSweeper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.animaltown.user.UserFeatureMetaData;
import com.draviria.animaltown.user.UserNeighborGift;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.assets.PackedAsset;
import com.draviria.core.config.CoreConfig;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.el.SharedConfig;
import com.draviria.events.EventManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class UserAssetRenderer {
    public static final int BOTTOM_EXPANSION_SIZE = 8;
    /**
     * RIGHT_EXPANSION_LIMIT and TOP_EXPANSION_LIMIT are Integer.MAX_VALUE, so the comparisons
     * against them in checkAddToBaseTiles and checkAddToLocationBaseTiles can never be true for
     * short tile coordinates; only the left and bottom limits choose a non-land tile type.
     */
    public static final int RIGHT_EXPANSION_LIMIT = Integer.MAX_VALUE;
    public static final int TOP_EXPANSION_LIMIT = Integer.MAX_VALUE;
    /**
     * Left edge of the starting land: the default expansion corners built in initialize sit at -2,
     * and the Dorado river bands in checkAddToLocationBaseTiles are measured from it.
     */
    public static final int LEFT_EXPANSION_LIMIT = -2;
    public static final int NON_EXPANSION_SIZE = 2;
    /**
     * Assets of the loaded town keyed by asset id, or by a counter from 1 when visiting a
     * neighbour; insertion order is kept, so serialize and the placement passes see the server
     * order. disposeAfterInitialize and the -404 version path set it to null, and initialize
     * builds a new map when it finds null.
     */
    public static LinkedHashMap<Long, UserAsset> userAssetIdMap = new LinkedHashMap<Long, UserAsset>();
    public static String userAssetVersionString = "user_asset_version";
    public static boolean initialRender = false;
    /**
     * Raised by the list-taking checkInconsistentData when it removes an isolated border piece;
     * addSecondBorderAssets_IncludingCorner clears it before that check and again once a moved
     * actor gets a primary tile.
     */
    public static boolean foundInConsistency = false;
    /**
     * Filled by placeUserAsset with the user assets whose actors are neighbour gifts or lost
     * cargo; only disposeOnFinish empties them, so they persist across getInstance calls.
     */
    public static List<UserAsset> neighborGiftUserAssetList = new ArrayList<UserAsset>();
    public static List<UserAsset> lostCargoAssetList = new ArrayList<UserAsset>();
    public static Random random = new Random();
    /**
     * Top row of the static strip below the land; addStaticBaseTilesBottom lays rows from here
     * downward and the cloud columns are placed relative to it. It is a mutable static, so other
     * code can move the strip.
     */
    public static int BOTTOM_EXPANSION_LIMIT = -2;
    /**
     * Number of row steps the static strip goes down from BOTTOM_EXPANSION_LIMIT; set to 2 in
     * Dorado and 4 elsewhere by updateBottomDepthBasedOnLocation each time initialize runs.
     */
    public static int BOTTOM_EXPANSION_DEPTH = 4;
    private static UserAssetRenderer userAssetRenderer;
    /**
     * Columns already filled by addStaticBaseTilesBottom, so overlapping ranges lay each column
     * once; cleared only by disposeOnFinish.
     */
    private static List<Integer> staticBaseTilesXPos = new ArrayList<Integer>();
    /**
     * Leftmost and rightmost columns of the static strip; placeStaticBackGroundOnExpansion
     * compares an expanded tile against them and removes the cloud columns registered at fixed
     * offsets from them.
     */
    public static int staticBackgroundStartIsoX = 0;
    public static int staticBackgroundEndIsoX = 0;
    /**
     * Holds the group made by the latest showFishAnimation call;
     * placeStaticBackGroundBaseTilesAndFinalBorderActor moves its start point when the strip
     * grows.
     */
    public static FishGroup fishGroup;
    /**
     * Count of placed assets whose next non-automatic activity has started, counted while the
     * position map is built and reset by resetParameters.
     */
    public static int numberOfMoreHelperRequired = 0;
    public static boolean allAssetPlaced = false;
    /**
     * Most assets one placeFirstPriorityAssets call places; initialize raises it to
     * initialNumberOfAssets before the first call.
     */
    public static int numberOfAssetPlaceInEachAct = 10;
    private List<BorderActor> borderActorList = new ArrayList<BorderActor>();
    private List<RelativeActor> relativeActorList = new ArrayList<RelativeActor>();
    /**
     * Bounds of all marked tiles, grown by updateMinMaxPosition. Starting at 0, the range always
     * includes the origin: assets only at x 4..9 still give minIsoX 0.
     */
    private short minIsoX = 0;
    private short minIsoY = 0;
    private short maxIsoX = 0;
    private short maxIsoY = 0;
    /**
     * Maps CoreConfig.getUniqueCoordinate of every covered tile to the asset covering it; the
     * overlap check and border walk read it, and placeFirstPriorityAssets clears it once all
     * batches are done, after which the checkIfAssetCanBePlaced methods find every tile free.
     */
    public IntMap<UserAsset> userAssetPositionMap = new IntMap<UserAsset>();
    /**
     * Every actor made by placeUserAsset; the inconsistency passes re-anchor its multi-tile
     * actors, and disposeAfterInitialize clears it.
     */
    private List<PlaceableActor> tempPlaceableActors = new ArrayList<PlaceableActor>();//use for in consistent data correction
    /**
     * Assets whose id matches an entry here are deleted on the server and removed instead of
     * placed by placeFirstPriorityAssets.
     */
    public List<Asset> removeAssets = new ArrayList<Asset>();
    /**
     * Non-border assets grouped by diagonal key x + y; placeFirstPriorityAssets walks the keys
     * upward so lower diagonals are placed first.
     */
    private IntMap<List<UserAsset>> placeableUserAssets = new IntMap<List<UserAsset>>();
    /**
     * Assets whose footprint overlapped an earlier one; they keep their state-map entries and are
     * moved to a free tile in afterAssetPlacement.
     */
    public List<UserAsset> sameLocationAssets = new ArrayList<UserAsset>();
    public List<UserAsset> misPlacedAssets = new ArrayList<UserAsset>();
    private List<UserAsset> leastPriorityAssets = new ArrayList<UserAsset>();
    /**
     * Cloud assets without the inside property; placeAssetsInCloud puts them over existing tiles
     * at the end of initialize.
     */
    private List<UserAsset> assetinClouds = new ArrayList<UserAsset>();
    /**
     * Per-row toggles used by createTileActorsAndPlaceBorderAssets for the left and right cursors;
     * both are reset to false at the end of each row.
     */
    private boolean createTileActorsPositiveX = false;
    private boolean createTileActorsNegativeX = false;
    private boolean initTileActorsPositiveX = false;
    boolean removeAsset = false;
    /**
     * Batch cursor state for placeFirstPriorityAssets: line is the diagonal being worked on,
     * numberOfAssetPlaceInALine the index within that diagonal's list to resume at, and maxLine
     * the last diagonal, set by populateUserAssetPositionMap.
     */
    int numberOfassetsPlaced = 0;
    int line = -10;
    int maxLine = 0;
    int numberOfAssetPlaceInALine = 0;
    int initialNumberOfAssets = 200;

    private UserAssetRenderer() {

    }

    /**
     * Lazily builds the single instance; after disposeOnFinish sets it to null, the next call
     * builds a fresh one with empty lists and zero bounds.
     */
    public static UserAssetRenderer getInstance() {
        if (userAssetRenderer == null) {
            userAssetRenderer = new UserAssetRenderer();
        }
        return userAssetRenderer;
    }

    /**
     * Order matters here: counters are reset, the id map is filled and checked, and the cache is
     * written. Then the tile index is built before tiles and border pieces are laid from its
     * bounds. Outer border layers, cloud edges and cloud assets come last because they need the
     * border actors and tiles made before them.
     */
    public void initialize() {
        resetParameters();
        if (KiwiGame.gameStage.baseTileGroup.tileCreator == null) {
            KiwiGame.gameStage.baseTileGroup.tileCreator = new GameTileCreator();
        }
        // The LAND free-tile map is sized from the tile count stored by the previous
        // populateUserAssetPositionMap (mapEndX * mapEndY); 225 is used when nothing is stored, as
        // on a first load.
        int defaultCapacity = User.getIntPreference("tile_actors_count");
        for (TileActor.TileType tileType : TileActor.TileType.values()) {
            if (tileType.equals(TileActor.TileType.LAND)) {
                if (defaultCapacity == 0) {
                    defaultCapacity = 225;
                }
                KiwiGame.gameStage.baseTileGroup.setFreeTileMap(tileType, new IntMap<CoreTileActor>(defaultCapacity));
            } else {
                KiwiGame.gameStage.baseTileGroup.setFreeTileMap(tileType, new IntMap<CoreTileActor>());
            }
        }
        int counter = 1;
        // A version of -404 drops the in-memory map and deletes every cached asset file and
        // version before the map is refilled from server data.
        if (User.userDataWrapper.userAssetVersion == -404L) {
            userAssetIdMap = null;
            deleteUserAssetsFile();
        }
        if (userAssetIdMap == null) {
            userAssetIdMap = new LinkedHashMap<Long, UserAsset>();
        }
        // Neighbour assets are keyed by a counter 1, 2, 3... rather than their ids, so each one is
        // kept. In the user's own town soft-deleted assets are removed and all others are keyed by
        // id, so a later duplicate id replaces the earlier entry.
        if (KiwiGame.isVisitingNeighbor) {
            if (User.userDataWrapper.userAssets != null) {
                for (UserAsset asset : User.userDataWrapper.userAssets) {
                    userAssetIdMap.put((long) counter++, asset);
                }
            }
        } else {
            if (User.userDataWrapper.userAssets != null) {
                for (UserAsset asset : User.userDataWrapper.userAssets) {
                    if (!asset.isSoftDeleted()) {
                        userAssetIdMap.put(asset.id, asset);
                    } else {
                        UserAssetRenderer.userAssetIdMap.remove(asset.id);
                        KiwiGame.deviceApp.leaveBreadCrumbs("Deleted asset from client side:" + asset.id + " for uassetversion:" + getUserAssetVersionPreference());
                    }
                }
            }
        }
        // When the count check fails the cache has already been deleted and a restart requested,
        // so nothing is drawn.
        if (!doUserAssetsSanity()) {
            return;
        }
        // Written before the neighbour gifts are merged below, so the cache never includes them.
        serialize();


        List<UserAsset> otherLocationUserAssets = new ArrayList<UserAsset>();
        initialRender = true;
        updateBottomDepthBasedOnLocation();
        // With 2x2 border pieces the expansion outline is replaced by four fixed corners, (-2,-2),
        // (-2,10), (10,10) and (10,-2), before it is read below.
        if (Config.BORDER_ASSET_ISO_SIZE == 2) {
            UserExpansion[] userExpansions = new UserExpansion[]{new UserExpansion((short) (LEFT_EXPANSION_LIMIT), (short) LEFT_EXPANSION_LIMIT, GameLocation.DEFAULT), new UserExpansion((short) (LEFT_EXPANSION_LIMIT), (short) 10, GameLocation.DEFAULT), new UserExpansion((short) 10, (short) 10, GameLocation.DEFAULT), new UserExpansion((short) 10, (short) LEFT_EXPANSION_LIMIT, GameLocation.DEFAULT)
            };
            User.userDataWrapper.userExpansions = userExpansions;
        }

        if (ServerConfig.UPDATE_MARKET) {
            if (Config.LOADING_DEBUG) {
                Gdx.app.debug("LOADING TAG", "start user asset rendering 1 " + System.currentTimeMillis());
            }

            if (User.userDataWrapper.userExpansions != null && User.userDataWrapper.userExpansions.length != 0) {
                Config.USE_USER_EXPANSION = true;
            } else {
                Config.USE_USER_EXPANSION = false;
            }

            // Gifts join the id map, keyed by gift id, only when visiting a neighbour or neighbour
            // village that is not a random visit.
            if (User.userDataWrapper.userNeighborGifts != null && User.userDataWrapper.userNeighborGifts.length > 0 && !KiwiGame.isRandomVisit && (KiwiGame.isVisitingNeighbor || KiwiGame.isNeighborVillage)) {
                for (UserNeighborGift gift : User.userDataWrapper.userNeighborGifts) {
                    userAssetIdMap.put(gift.id, gift);
                }
            }

            if (Config.USE_USER_EXPANSION) {
                UserExpansion.getFirstBorderUserAssets();
                if (Config.LOADING_DEBUG) {
                    Gdx.app.debug("LOADING TAG", "start populating user asset position map " + System.currentTimeMillis());
                }
                if (User.userDataWrapper.userExpansions != null && User.userDataWrapper.userExpansions.length != 0) {
                    populateUserAssetPositionMap();
                }
            } else {
                populateUserAssetPositionMap();
            }
            // The default tile type has to be set before the calls below create any tiles; the
            // static strip is laid first so its columns exist before land tiles are made row by
            // row.
            KiwiGame.gameStage.baseTileGroup.setDefaultTileType(TileActor.TileType.LAND);
            placeStaticBackGroundAlongBottom();
            createTileActorsAndPlaceBorderAssets();
            if (Config.LOADING_DEBUG) {
                Gdx.app.debug("LOADING TAG", "start placing first priority assets " + System.currentTimeMillis());
            }
            // The first batch places up to initialNumberOfAssets; with the disable flag read in
            // resetParameters this is Integer.MAX_VALUE, so all assets go in one call.
            numberOfAssetPlaceInEachAct = initialNumberOfAssets;
            placeFirstPriorityAssets(true);
            ActiveModeHud activeModeHud = KiwiGame.uiStage.activeModeHud;
            if (activeModeHud != null && activeModeHud.namePlate != null) {
                activeModeHud.namePlate.updateHappinessImage();
            }
        }
        // Runs even when market updates are off; it reads borderActorList, which only
        // createTileActorsAndPlaceBorderAssets above fills.
        addSecondBorderAssets_IncludingCorner();
        if (KiwiGame.gState == KiwiGame.GState.ALL_LOADED) {
            KiwiGame.gameStage.updateCache();
        }
        // Uses the bounds from the tile index to add bottom cloud pieces wherever the row above
        // the border start has no tile.
        addFinalBorderActorAlongStaticBottom(minIsoX, maxIsoX);

        // Cloud assets and the trail cart are handled only in the user's own town, and the cart
        // only in the default location.
        if (!KiwiGame.isVisitingNeighbor) {
            placeAssetsInCloud();
            if(Config.CURRENT_LOCATION == GameLocation.DEFAULT) {
                TrailSweeper.checkAndPlaceCart();
            }
        }
    }


    /**
     * Returns true when no server count is sent (0). Otherwise the id map size must equal the
     * count. On a mismatch, the server list (id and soft-delete flag) and the ids in the cached
     * file are logged, the cache is deleted, a restart is requested and false is returned. For
     * example, a server count of 120 against 118 entries fails.
     */
    private boolean doUserAssetsSanity() {
        boolean success = true;
        if (User.userDataWrapper.userAssetVersionCS == 0l) {
            return true;
        }
        if (userAssetIdMap.size() != User.userDataWrapper.userAssetVersionCS) {
            Log.d("User Assets Mismatch", "Checksum not matching for version:" + getUserAssetVersionPreference());
            String exceptiopnString = "Checksum not matching.Server:" + User.userDataWrapper.userAssetVersionCS + ",Client:" + userAssetIdMap.size() + ",UAssetVersion:" + getUserAssetVersionPreference();
            success = false;
            String serverSideUserAssets = "";
            for (UserAsset userAsset : User.userDataWrapper.userAssets) {
                serverSideUserAssets += userAsset.id + "," + userAsset.isSoftDeleted() + ":";
            }
            KiwiGame.deviceApp.leaveBreadCrumbs("ServerSide UserAssets:" + serverSideUserAssets + ",UAssetVersion:" + getUserAssetVersionPreference());
            Log.d("Checksum Error", "ServerSide UserAssets:" + serverSideUserAssets + ",UAssetVersion:" + getUserAssetVersionPreference());
            String clientSideUserAssets = "";
            LinkedHashMap<Long, UserAsset> assetMap = UserAssetRenderer.deSerialize();
            for (Long id : assetMap.keySet()) {
                clientSideUserAssets += (long) id + ":";
            }
            KiwiGame.deviceApp.leaveBreadCrumbs("ClientSide UserAssets:" + clientSideUserAssets + ",UAssetVersion:" + getUserAssetVersionPreference());
            Log.d("Checksum Error", "ClientSide UserAssets:" + clientSideUserAssets + ",UAssetVersion:" + getUserAssetVersionPreference());
            UserAssetRenderer.deleteUserAssetsFile();
            // The exception is thrown and caught at once so its stack trace is printed before the
            // restart.
            try {
                throw new Exception(exceptiopnString);
            } catch (Exception e) {
                e.printStackTrace();
                KiwiGame.deviceApp.forceRestart();
            }
        }
        return success;
    }

    /**
     * Must run before the static strip is laid, as addStaticBaseTilesBottom and
     * placeStaticBackGroundBaseTilesAndFinalBorderActor read the depth.
     */
    private void updateBottomDepthBasedOnLocation() {
        if (Config.CURRENT_LOCATION == GameLocation.DORADO) {
            BOTTOM_EXPANSION_DEPTH = 2;
        } else {
            BOTTOM_EXPANSION_DEPTH = 4;
        }
    }

    /**
     * For each cloud asset a 2x2 tile group is made at its position and any actor on those four
     * tiles is removed. The tiles that held border pieces are handed to the new cloud actor. State
     * transitions start only in the user's own town.
     */
    private void placeAssetsInCloud() {
        List<TileActor> borderTiles = new ArrayList<TileActor>();
        if (assetinClouds != null && assetinClouds.size() > 0) {
            for (UserAsset userAsset : assetinClouds) {
                userAsset.initProperties();
                TileActor.create2x2TileActorGroup(userAsset.x, userAsset.y);
                // The block is always 2x2 from the asset's x and y, whatever the asset's own size.
                for (int x = userAsset.x; x <= userAsset.x + 1; x++) {
                    for (int y = userAsset.y; y <= userAsset.y + 1; y++) {
                        TileActor t = TileActor.getTileActorAt(x, y);
                        if (t.placedActor != null && t.placedActor instanceof BorderActor) {
                            borderTiles.add(t);
                        }
                        t.removePlaceActor();
                    }
                }

                CloudAssetActor cloudActor = (CloudAssetActor) userAsset.place();
                cloudActor.addborderActorTiles(borderTiles);
                if (!KiwiGame.isVisitingNeighbor && !KiwiGame.isNeighborVillage) {
                    cloudActor.initializeStateTransitions();
                }
                userAsset.addToAssetStateMap();
                userAsset.addToCategoryAssetMap();
                // The tile list is reused for the next asset, so it is emptied here.
                borderTiles.clear();
            }
        }
    }

    /**
     * Only cloud assets without the inside property are touched. If the state is past the early
     * cloud states (not cloud, first or 00prestate1), the asset is marked inside and saved, so
     * populateUserAssetPositionMap treats it as a normal asset. Otherwise an odd position is
     * rounded down to even and a drag is sent: (5,8) becomes (4,8).
     */
    private static void autoCorrectCloudAsset(UserAsset asset) {
        if (asset.getProperty(Config.USER_ASSET_PROPERTY_INSIDE, "").equals("")) {
            if (!asset.getState().name.equals("cloud") && !asset.getState().name.equals("first") && !asset.getState().state.equals("00prestate1")) {
                asset.setProperty(Config.USER_ASSET_PROPERTY_INSIDE, "1");
                ServerApi.saveUserAssetProperties(asset);
            } else if (asset.getProperty(Config.USER_ASSET_PROPERTY_INSIDE, "").equals("")) {
                // Java's % gives -1 for a negative odd value such as -3, so only positive odd
                // coordinates are moved.
                if (asset.x % 2 == 1 || asset.y % 2 == 1) {
                    asset.x = (short) (asset.x - asset.x % 2);
                    asset.y = (short) (asset.y - asset.y % 2);
                    ServerApi.takeAction(ServerAction.DRAG, asset, null, true, null);
                }
            }
        }
    }

    /**
     * For each column from minIsoX to maxIsoX that has no tile above the border start row, the
     * empty tiles two rows lower at x - 2, x and x + 2 get a bottom cloud piece. Tiles that are
     * missing or already hold an actor are skipped.
     */
    private static void addFinalBorderActorAlongStaticBottom(int minIsoX, int maxIsoX) {
        Asset bottomAsset;
        // The default location uses the plain asset id and other locations prefix it with the
        // location's prefix; every cloud placement below names its assets the same way.
        if (Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)) {
            bottomAsset = AssetHelper.getAsset("cloud_bottom");
        } else {
            bottomAsset = AssetHelper.getAsset(Config.CURRENT_LOCATION.getPrefix() + "cloud_bottom");
        }
        for (int x = minIsoX; x <= maxIsoX; x += Config.BORDER_ASSET_ISO_SIZE) {

            if (TileActor.getTileActorAt(x, Config.BORDER_START_ISOY + Config.BORDER_ASSET_ISO_SIZE) == null) {
                TileActor t;
                short size = Config.BORDER_ASSET_ISO_SIZE;
                boolean bothBorderAsset = Config.BOTH_1x1_AND_2x2_BORDER_ASSETS;
                t = TileActor.getTileActorAt(x, Config.BORDER_START_ISOY + Config.BORDER_ASSET_ISO_SIZE - 2);
                if (t != null) {
                    if (t.placedActor == null) {
                        FinalBorderActor.createFinalBorderActor(bottomAsset, t);
                    }
                }
                t = TileActor.getTileActorAt(x - 2, Config.BORDER_START_ISOY + Config.BORDER_ASSET_ISO_SIZE - 2);
                if (t != null) {
                    if (t.placedActor == null) {
                        FinalBorderActor.createFinalBorderActor(bottomAsset, t);
                    }
                }
                t = TileActor.getTileActorAt(x + 2, Config.BORDER_START_ISOY + Config.BORDER_ASSET_ISO_SIZE - 2);
                if (t != null) {
                    if (t.placedActor == null) {
                        FinalBorderActor.createFinalBorderActor(bottomAsset, t);
                    }
                }

            }

        }
    }


    public static void addFinalBorderActorAlongBottom() {
    }


    /**
     * Extra parameters for the reshuffle BI event; a count of 7 gives str_1 = reshuffle and int_1
     * = "7".
     */
    public Map<String, String> getExtraParamsForReshuffleEvent(int count) {
        Map<String, String> extraParams = new HashMap<String, String>();
        extraParams.put("str_1", "reshuffle");
        extraParams.put("int_1", count + "");
        return extraParams;
    }

    /**
     * Runs once, when all batches are done. Too many overlapping assets trigger a thicket reset
     * and restart at most once per 43200 of server epoch time; otherwise only an event is logged.
     * Then overlapping assets are moved and misplaced actors re-seated. Least-priority assets are
     * placed last so they take only tiles still free.
     */
    private void afterAssetPlacement() {
        // A missing preference reads as 0, so the first time the limit is exceeded the reset runs.
        long lastResetTime = Long.parseLong(User.getPreference("last_reset_time", "0"));
        long currentTime = Utility.getCurrentEpochTimeOnServer();
        if (GameParameter.shuffleLimit > 0 && sameLocationAssets.size() > GameParameter.shuffleLimit) {
            if (currentTime - lastResetTime > 43200L) {
                UserExpansion.resetThicket();
                User.setPreference("last_reset_time", Long.toString(currentTime));
                ServerApi.addUserPreferencesOnServer("last_reset_time", Long.toString(currentTime), true);
                KiwiGame.deviceApp.forceRestart();
            } else {
                EventManager.logBIEvent("generic_event", User.getLevel(DbResource.Resource.XP), getExtraParamsForReshuffleEvent(sameLocationAssets.size()));
            }
        }
        // Each overlapping asset takes the first tile in its tile type's free list that fits its
        // footprint; if none fits, it stays unplaced. Its state entries were added when it was
        // found, so placement passes false.
        for (UserAsset asset : sameLocationAssets) {
            CoreTileActor closestTileActor = null;
            for (CoreTileActor ct : TileActor.getFreeTileList(asset.getAsset().getTileType())) {
                if (ct.isAvailable(asset.getNumTilesX(), asset.getNumTilesY(), asset.getAsset().getTileType())) {
                    closestTileActor = ct;
                    break;
                }
            }
            if (closestTileActor != null) {
                asset.x = closestTileActor.isoX;
                asset.y = closestTileActor.isoY;
                PlaceableActor actor = placeUserAsset(asset, false);
                if (actor != null)
                    KiwiGame.gameStage.repositionedActors.add(actor);

                if (Config.DEBUG)
                    EventLogger.USER_ASSET_RENDER.debug("Same Location userasests:" + asset.id + " position:" + asset.x + "," + asset.y);
            }
        }
        // An actor that cannot find a free tile is taken off the stage and reported; an asset
        // without an actor is only reported.
        for (UserAsset asset : misPlacedAssets) {
            boolean isPlaced = false;
            if (asset.associatedActor != null) {
                isPlaced = asset.associatedActor.placeOnFreeTile();

                if (isPlaced) {
                    KiwiGame.gameStage.repositionedActors.add(asset.associatedActor);
                    if (Config.DEBUG)
                        EventLogger.USER_ASSET_RENDER.debug("Misplaced userasests:" + asset.id + " position:" + asset.x + "," + asset.y);
                } else {
                    KiwiGame.gameStage.removeActor(asset.associatedActor);
                    String error = "User Asset misplaced : " + asset.getAsset().id;
                    AndroidCustomLogger.getInstance().handleException(new Exception(error));
                    if (Config.DEBUG)
                        EventLogger.USER_ASSET_RENDER.debug(error);
                }
            } else {
                String error = "Associated Actor is null for Asset : " + asset.getAsset().id;
                AndroidCustomLogger.getInstance().handleException(new Exception(error));
                if (Config.DEBUG)
                    EventLogger.USER_ASSET_RENDER.debug(error);
            }
        }
        // These were left out of the tile index, so each is placed only at its stored position and
        // only if that tile exists and is free; its state transitions and any continuous animation
        // start at once. Because addStateToMap is false here, they do not enter the state or
        // category maps on this path.
        for (UserAsset asset : leastPriorityAssets) {
            CoreTileActor closestTileActor = TileActor.getTileActorAt(asset.x, asset.y);
            PlaceableActor actor;
            if (closestTileActor != null && closestTileActor.isAvailable(asset.getAsset().numTilesX, asset.getAsset().numTilesY, asset.getAsset().getTileType())) {
                actor = placeUserAsset(asset, false);
                actor.initializeStateTransitions();
                if (actor instanceof AnimationActor) {
                    ((AnimationActor) actor).initializeContinuousAnimations();
                }
            } else {
                Gdx.app.log(getClass().getSimpleName(), "Unable to place asset, ignoring : " + asset.id + ", " + asset.getAsset().id);
            }
        }
        setRelativeActorsOrientation();
    }

    private void setRelativeActorsOrientation() {
    }


    /**
     * Static entry that uses the singleton, so getInstance must have run since the last
     * disposeOnFinish; an asset already listed is not added twice.
     */
    public static void checkAndToMisPlacedAssets(PlaceableActor placeableActor) {
        if (!userAssetRenderer.misPlacedAssets.contains(placeableActor.userAsset)) {
            userAssetRenderer.misPlacedAssets.add(placeableActor.userAsset);
        }
    }

    /**
     * A non-land asset returns false with no expansion, and a null asset skips that check. Each of
     * the count rounds simulates a tap on a first-border actor and expands through the selected
     * border. A round with no such actor does nothing, yet true is still returned; a count of 2
     * asks for two expansions.
     */
    public boolean expandGameArea(int count, UserAsset userAsset, List<UserAsset> userAssets) {
        if (userAsset != null) {
            if (!userAsset.getAsset().tileType.equalsIgnoreCase(TileActor.TileType.LAND.name()))
                return false;
        }
        while (count-- > 0) {
            BorderActor firstBorderActor = getRandomFirstBorderActor(userAssets);
            if (firstBorderActor != null) {
                firstBorderActor.tapFreeSimulated(firstBorderActor.getX(), firstBorderActor.getY(), 1);
                BorderActor.selectedForExpansion.expandGameArea(null);
            }
        }
        return true;
    }

    /**
     * Takes the first actor in borderActorList whose asset id contains FIRST_BORDER_NAME, or null;
     * the list argument does not change the result.
     */
    private BorderActor getRandomFirstBorderActor(List<UserAsset> userAssets) {
        for (BorderActor actor : borderActorList) {
            if (actor.userAsset.getAsset().id.contains(Config.FIRST_BORDER_NAME)) {
                return actor;
            }
        }
        return null;

    }

    private boolean isLeastPriorityAsset(UserAsset asset) {
        return asset.getAsset().isAutoGeneratedAsset() || asset.getAsset().isNeighborGift() || asset.getAsset().isAutoGeneratedSpecialAsset();
    }

    /**
     * Sorts every asset in the id map. Null assets are reported and skipped. Assets of other
     * locations are recorded and skipped unless they are inventory items. Least-priority,
     * inventory, outside-cloud and explored assets each go to their own list or store. The rest
     * are checked for overlap, then either marked and grouped by diagonal or set aside as
     * same-location assets. At the end the bounds feed the animation config and the stored tile
     * count.
     */
    private void populateUserAssetPositionMap() {
        if (Config.ENABLE_LOCAL_STORE_USER_DATA) {
            User.userData.otherLocationUserAssets.clear();
        }

        for (UserAsset userAsset : userAssetIdMap.values()) {
            boolean canBePlaced = true;
            boolean ignoreAsset = false;

            Asset asset = userAsset.getAsset();
            if (asset == null) {
                if (KiwiGame.isVisitingNeighbor) {
                    AndroidCustomLogger.getInstance().handleException(new Exception("Inconsistent Data : asset null in neighbour visit"));
                    if (Config.DEBUG)
                        EventLogger.USER_ASSET_RENDER.debug("Inconsistent Data : asset null in neighbour visit");
                }
                AndroidCustomLogger.getInstance().handleException(new Exception("Inconsitent Data: Asset Null in populateUserAssetPositionMap()"));
                if (Config.DEBUG)
                    EventLogger.USER_ASSET_RENDER.debug("Inconsitent Data: Asset Null in populateUserAssetPositionMap()");
                continue;
            } else {
                if (!Config.CURRENT_LOCATION.isSupported(asset)) {
                    if (Config.ENABLE_LOCAL_STORE_USER_DATA) {
                        User.userData.otherLocationUserAssets.add(userAsset);
                    }
                    if (!userAsset.isInventoryItem()) {
                        continue;
                    }
                }
            }
            // Inventory items of another location also reach this point, since only non-inventory
            // ones were skipped above, and they are moved to the inventory here.
            if (isLeastPriorityAsset(userAsset)) {
                leastPriorityAssets.add(userAsset);
                continue;
            } else if (userAsset.isInventoryItem()) {
                userAsset.remove();
                userAsset.addUserAssetToInventory();
                continue;
            }
            userAsset.initProperties();
            // The cloud correction can set the inside property, so it runs before the check that
            // routes the asset to the cloud list.
            if (userAsset.getAsset().isCloudAsset()) {
                if (!KiwiGame.isVisitingNeighbor) {
                    autoCorrectCloudAsset(userAsset);
                }
                if (userAsset.getProperty(Config.USER_ASSET_PROPERTY_INSIDE, "").equals("")) {
                    assetinClouds.add(userAsset);
                    continue;
                }
            }
            if (userAsset.getIntProperty(Config.USER_ASSET_PROPERTY_IS_EXPLORED_ASSET, 0) == 1) {
                if (!KiwiGame.isVisitingNeighbor) {
                    UserAsset.addExploredAsset(userAsset);
                }
                continue;
            }
            // Inclusive footprint corners: a 2x3 asset at (4,6) covers x 4..5 and y 6..8, six
            // keys.
            int x = userAsset.getNumTilesX() - 1 + userAsset.x, y = userAsset.getNumTilesY() - 1 + userAsset.y;
            // First-border pieces skip the overlap test, so they may share tiles; the later
            // piece's entry then wins in the index.
            if (!userAsset.getAsset().isFirstBorder()) {
                outer:
                for (int i = userAsset.x; i <= x; i++) {
                    for (int j = userAsset.y; j <= y; j++) {
                        int uniqueKey = CoreConfig.getUniqueCoordinate(i, j);
                        UserAsset temp = userAssetPositionMap.get(uniqueKey);
                        if (temp != null) {
                            if (KiwiGame.isVisitingNeighbor) {
                                // overlapping assets of a neighbour are skipped entirely
                                ignoreAsset = true;
                                break outer;
                            } else {
                                // In the user's own town the overlap is reported and the asset is
                                // kept for afterAssetPlacement to move.
                                if (Config.DEBUG)
                                    EventLogger.GENERAL.debug("UserId :" + User.getUserId() + "UserAsset Id " + userAsset.id + " , " + userAsset.getAsset().id + ":::: Same location asset : " + temp.id + "," + temp.getAsset().id);
                                Exception e = new Exception("Same Location Asset in not NullUserAssetId:" + userAsset.id + "," + userAsset.getAsset() + "::Asset : " + temp.id + "," + temp.getAsset().id);
                                AndroidCustomLogger.getInstance().handleException(e, LogEventType.INCONSISTENT_DATA_ERROR);
                                if (Config.DEBUG)
                                    EventLogger.USER_ASSET_RENDER.debug(e.getMessage());
                                canBePlaced = false;
                                break outer;
                            }
                        }
                    }
                }
            }
            if (ignoreAsset) {
                continue;
            }
            // Marks every tile of the footprint and widens the bounds.
            if (canBePlaced) {
                for (int i = userAsset.x; i <= x; i++) {
                    for (int j = userAsset.y; j <= y; j++) {
                        int uniqueKey = CoreConfig.getUniqueCoordinate(i, j);
                        userAssetPositionMap.put(uniqueKey, userAsset);
                        updateMinMaxPosition((short) i, (short) j);
                    }
                }
                // First-border pieces stop here; createTileActorsAndPlaceBorderAssets places them
                // and adds their state entries.
                if (!userAsset.getAsset().isFirstBorder()) {
                    // Counts an asset whose activity started at or after its current state began
                    // and whose next activity exists and is not automatic.
                    if (userAsset.isActivityStartStatus() && userAsset.getStateStartTime() <= userAsset.getActivityStartTime() && userAsset.getNextActivity() != null && !userAsset.getNextActivity().isAuto()) {
                        numberOfMoreHelperRequired++;
                        if (Config.DEBUG) {
                            EventLogger.USER_ASSET_RENDER.debug("Number of helper busy:" + numberOfMoreHelperRequired + " userassetid:" + userAsset.id);
                        }
                    }
                    // Diagonal key x + y: (3,4) and (5,2) both go to list 7 and are placed in one
                    // pass.
                    List<UserAsset> temp = placeableUserAssets.get(userAsset.x + userAsset.y);
                    if (temp == null) {
                        temp = new ArrayList<UserAsset>();
                        temp.add(userAsset);
                        placeableUserAssets.put(userAsset.x + userAsset.y, temp);
                    } else {
                        temp.add(userAsset);
                    }
                    userAsset.addToAssetStateMap();
                    userAsset.addToCategoryAssetMap();
                }
            } else {
                // A duplicate is listed once; its state entries are added now, since
                // afterAssetPlacement places it without adding them.
                if (!sameLocationAssets.contains(userAsset)) {
                    sameLocationAssets.add(userAsset);
                    userAsset.addToAssetStateMap();
                    userAsset.addToCategoryAssetMap();
                }
            }
        }
        ISOSpaceAnimationConfig.initialize(minIsoX, maxIsoX, minIsoY, maxIsoY);
        FishGroup.maxIsoX = maxIsoX;
        FishGroup.minIsoX = minIsoX;
        // Stored for the next initialize, which sizes the LAND free map from it; mapEndX 15 and
        // mapEndY 15 store 225.
        User.getUserPreferences().put("tile_actors_count", "" + (CoreConfig.mapEndX * CoreConfig.mapEndY));
        // The highest diagonal key placeFirstPriorityAssets walks to.
        maxLine = CoreConfig.mapEndX + CoreConfig.mapEndY;
    }

    /**
     * A null actor cannot be placed; otherwise its tile counts are checked from the tapped tile.
     */
    public boolean checkIfAssetCanBePlaced(DraggableActor actor, CoreTileActor tappedTileActor) {
        if (actor == null) {
            return false;
        } else {
            return checkIfAssetCanBePlaced(actor.getTilesX(), actor.getTilesY(), tappedTileActor);
        }
    }

    /**
     * Rejects the spot when any tile of the tilesX by tilesY block starting at the tapped tile is
     * in the index; a 2x2 block at (4,4) checks (4,4), (4,5), (5,4) and (5,5).
     */
    public boolean checkIfAssetCanBePlaced(int tilesX, int tilesY, CoreTileActor tappedTileActor) {
        for (int i = 0; i < tilesX; i++) {
            for (int j = 0; j < tilesY; j++) {
                int uniqueKey = CoreConfig.getUniqueCoordinate(tappedTileActor.isoX + i, tappedTileActor.isoY + j);
                if (userAssetPositionMap.containsKey(uniqueKey)) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean checkIfAssetCanBePlaced(int x, int y) {
        int uniqueKey = CoreConfig.getUniqueCoordinate(x, y);
        return !userAssetPositionMap.containsKey(uniqueKey);
    }

    /**
     * Mirrors the bounds into CoreConfig after each widening, so CoreConfig's map start and end
     * follow the bounds as they grow.
     */
    public void updateMinMaxPosition(short x, short y) {
        if (x < minIsoX) {
            minIsoX = x;
        }
        if (x > maxIsoX) {
            maxIsoX = x;
        }
        if (y < minIsoY) {
            minIsoY = y;
        }
        if (y > maxIsoY) {
            maxIsoY = y;
        }
        CoreConfig.mapStartX = minIsoX;
        CoreConfig.mapStartY = minIsoY;
        CoreConfig.mapEndX = maxIsoX;
        CoreConfig.mapEndY = maxIsoY;
    }

    public UserAsset getUserAssetAtPosition(int x, int y) {
        int uniqueKey = CoreConfig.getUniqueCoordinate(x, y);
        return userAssetPositionMap.get(uniqueKey);
    }


    /**
     * Walks rows from the top down, moving x1 rightward and x2 leftward until they cross. Each
     * first-border asset on a side of the outline going on above it toggles tile creation for that side, so land tiles are created
     * between border pairs, none under a piece. The flags and cursors reset on every row.
     */
    private void createTileActorsAndPlaceBorderAssets() {

        // The cursors start one step outside the bounds so the first increment lands on the edge
        // columns. With size 2, minIsoX -2 and maxIsoX 11, x1 starts at -4 and x2 at 12, and the
        // first step checks columns -2 and 10.
        short x1 = (short) (minIsoX - Config.BORDER_ASSET_ISO_SIZE);
        short x2 = (short) (maxIsoX + 1);
        if (Config.BORDER_ASSET_ISO_SIZE == 2)
            x2 = (short) (maxIsoX + (Config.BORDER_ASSET_ISO_SIZE - 1));
        // Rows go from the top down in border-size steps; columns run until the cursors cross, so
        // each column is visited once per row.
        for (short y = (short) (maxIsoY - (Config.BORDER_ASSET_ISO_SIZE - 1)); y >= minIsoY; y = (short) (y - Config.BORDER_ASSET_ISO_SIZE)) {
            outer:
            for (int i = minIsoX; i <= maxIsoX - (Config.BORDER_ASSET_ISO_SIZE - 1); i += Config.BORDER_ASSET_ISO_SIZE) {
                x1 += Config.BORDER_ASSET_ISO_SIZE;
                x2 -= Config.BORDER_ASSET_ISO_SIZE;
                if (x1 > x2) {
                    break outer;
                }
                // A column gets land only while the toggle is on and only if it is not itself a
                // first-border piece; the toggle set by a piece affects the columns after it.
                if (createTileActorsPositiveX && !isFirstBorderAt(x1, y)) {
                    TileActor t;
                    if (Config.BORDER_ASSET_ISO_SIZE == 2) {
                        t = TileActor.create2x2TileActorGroup(x1, y);
                    } else {
                        t = TileActor.getTileActorAt(x1, y, true);
                    }
                    checkAddToBaseTiles(t);
                }
                // When x1 and x2 meet only the left cursor acts, so the middle column is not done
                // twice.
                if (createTileActorsNegativeX && x1 != x2 && !isFirstBorderAt(x2, y)) {
                    TileActor t;
                    if (Config.BORDER_ASSET_ISO_SIZE == 2) {
                        t = TileActor.create2x2TileActorGroup(x2, y);
                    } else {
                        t = TileActor.getTileActorAt(x2, y, true);
                    }
                    checkAddToBaseTiles(t);
                }
                UserAsset temp = getUserAssetAtPosition(x1, y);
                PlaceableActor actor;
                if (temp != null && temp.getAsset().isFirstBorder()) {
                    // The ring crosses the row only where its side goes on above the piece, so a step along the row toggles once.
                    if (isSideGoingUp(x1, y))
                        createTileActorsPositiveX = !createTileActorsPositiveX;
                    actor = placeUserAsset(temp);
                }
                temp = getUserAssetAtPosition(x2, y);
                if (x1 != x2 && temp != null && temp.getAsset().isFirstBorder()) {
                    if (isSideGoingUp(x2, y))
                        createTileActorsNegativeX = !createTileActorsNegativeX; //change between tile actors and border assets
                    actor = placeUserAsset(temp);
                }
            }
            // Resetting here makes each row start outside the land.
            createTileActorsPositiveX = false;
            createTileActorsNegativeX = false;
            x1 = (short) (minIsoX - Config.BORDER_ASSET_ISO_SIZE);
            x2 = (short) (maxIsoX + 1);
            if (Config.BORDER_ASSET_ISO_SIZE == 2)
                x2 = (short) (maxIsoX + (Config.BORDER_ASSET_ISO_SIZE - 1));
        }
    }

    private boolean isFirstBorderAt(int x, int y) {
        UserAsset temp = getUserAssetAtPosition(x, y);
        return temp != null && temp.getAsset().isFirstBorder();
    }

    /**
     * Whether a side of the land's outline runs along column x from row y to the row above: the expansion points of a
     * column pair off in order, each pair a side. Pieces of two sides may stand one above the other where they do not meet.
     */
    private static boolean isSideGoingUp(int x, int y) {
        List<Short> ys = new ArrayList<Short>();
        List<UserExpansion> points = UserExpansion.userExpansionXPositionMap.get((short) x);
        // A column with no expansion points gives an empty list and returns false.
        for (int i = 0; points != null && i < points.size(); i++) {
            ys.add(points.get(i).y);
        }
        // Sorting pairs the points from the bottom. Column points at y 10 and -2 give the pair
        // (-2,10). With size 2, row 8 is covered (10 >= 10) but row 10 is not (10 < 12), so the
        // top piece does not toggle.
        Collections.sort(ys);
        for (int i = 0; i + 1 < ys.size(); i += 2) {
            if (ys.get(i) <= y && ys.get(i + 1) >= y + Config.BORDER_ASSET_ISO_SIZE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two modes. With mixed 1x1 and 2x2 border pieces, the strip spans from the leftmost to the
     * rightmost first-border piece on the row above the border start, and fish swim in the default
     * location. Otherwise columns are scanned left to right, toggling between inside and outside
     * at each border piece on an upward side. Each entry and exit lays extra columns and cloud
     * edges.
     */
    private void placeStaticBackGroundAlongBottom() {
        if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
            for (int x = minIsoX; x <= maxIsoX; x += Config.BORDER_ASSET_ISO_SIZE) {
                int key = CoreConfig.getUniqueCoordinate(x, Config.BORDER_START_ISOY + Config.BORDER_ASSET_ISO_SIZE);
                if (userAssetPositionMap == null || userAssetPositionMap.get(key) == null || userAssetPositionMap.get(key).getAsset() == null) {
                    System.out.println();
                }
                if (userAssetPositionMap.containsKey(key) && userAssetPositionMap.get(key).getAsset().isFirstBorder()) {
                    // If no piece is found, the start and end keep their earlier values, which are
                    // 0 after disposeOnFinish.
                    staticBackgroundStartIsoX = x;
                    break;
                }
            }
            for (int x = maxIsoX; x >= minIsoX; x -= Config.BORDER_ASSET_ISO_SIZE) {
                int key = CoreConfig.getUniqueCoordinate(x, Config.BORDER_START_ISOY + Config.BORDER_ASSET_ISO_SIZE);
                if (userAssetPositionMap.containsKey(key) && userAssetPositionMap.get(key).getAsset().isFirstBorder()) {
                    staticBackgroundEndIsoX = x;
                    break;
                }
            }
            placeStaticBackGroundBaseTilesAndFinalBorderActor(staticBackgroundStartIsoX, staticBackgroundEndIsoX, false);
            if (Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)) {
                initializeFishAnimation(staticBackgroundStartIsoX, staticBackgroundEndIsoX);
            }
            return;
        }
        boolean firstBorderWithLand = false;
        int lastX = 0;
        for (int x = minIsoX; x <= maxIsoX; x += Config.BORDER_ASSET_ISO_SIZE) {
            int key = CoreConfig.getUniqueCoordinate(x, Config.BORDER_START_ISOY + Config.BORDER_ASSET_ISO_SIZE);
            // every first border asset along the bottom on a side of the outline going on above it toggles between outside and inside the land
            boolean flag = firstBorderWithLand;
            if (userAssetPositionMap.containsKey(key)) {
                UserAsset temp = userAssetPositionMap.get(key);
                if (temp.getAsset().isFirstBorder() && isSideGoingUp(x, Config.BORDER_START_ISOY + Config.BORDER_ASSET_ISO_SIZE)) {
                    flag = !firstBorderWithLand;
                }
            }
            // Both false means the column was outside the land and is still outside, so nothing is
            // laid.
            if (flag == false && flag == firstBorderWithLand) {
                continue;
            }
            addStaticBaseTilesBottom(x);
            int offset = 0;
            if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS)
                offset = -1;
            if (firstBorderWithLand == false && flag == true) {
                // A piece of one-tile thicket may stand on an odd column: the columns start from the base tile under it.
                int baseTileX = x - Math.floorMod(x, Config.BASETILE_ISO_SIZE);
                addStaticBaseTilesBottom(baseTileX);
                // Three more columns go to the left of the entry; offset stays 0 on this path
                // since the mixed-size mode returned above. An entry at x 5 with base size 2 gives
                // base column 4, extra columns 2, 0 and -2, and a left cloud column at -4.
                addStaticBaseTilesBottom(baseTileX - 2 - offset);
                addStaticBaseTilesBottom(baseTileX - 4 - offset);
                addStaticBaseTilesBottom(baseTileX - 6 - offset);
                int leftExpansionLimit = BOTTOM_EXPANSION_LIMIT;
                // Left clouds run from BOTTOM_EXPANSION_LIMIT - 8 up to, but not including, limit
                // + 2; with limit -2 that is the rows from -10 below 0.
                placeStaticBackgroundFinalBorderActorAlongLeft(leftExpansionLimit - 8, leftExpansionLimit + 2, baseTileX - 8 - offset);
                lastX = x;

            } else if (firstBorderWithLand == true && flag == false) {
                // On exit the columns x + 2, x + 4 and x + 6 are filled and right clouds go at x +
                // 6. A bottom cloud row then spans from lastX - 8 to x + 6 at the strip's lowest
                // row: limit - 9 for size 1 and limit - 10 for size 2, which is -11 or -12 with
                // limit -2.
                addStaticBaseTilesBottom(x + 2);
                addStaticBaseTilesBottom(x + 4);
                if (!Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
                    addStaticBaseTilesBottom(x + 6);
                    int rightExpansionLimit = BOTTOM_EXPANSION_LIMIT;
                    placeStaticBackgroundFinalBorderActorAlongRight((rightExpansionLimit - 8), rightExpansionLimit + 2, x + 6);
                } else {
                    int rightExpansionLimit = BOTTOM_EXPANSION_LIMIT;
                    placeStaticBackgroundFinalBorderActorAlongRight((rightExpansionLimit - 8), rightExpansionLimit + 2, x + 4);
                }
                int bottomExpansionLimit = 0;
                if (Config.BORDER_ASSET_ISO_SIZE == 1) {
                    if (!Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
                        bottomExpansionLimit = BOTTOM_EXPANSION_LIMIT - 9;
                    } else {
                        bottomExpansionLimit = BOTTOM_EXPANSION_LIMIT - 10;
                    }
                } else {
                    bottomExpansionLimit = BOTTOM_EXPANSION_LIMIT - 10;
                }
                placeStaticBackgroundFinalBorderActorAlongBottom(lastX - 8 - offset, x + 6, bottomExpansionLimit);
            }
            firstBorderWithLand = flag;
        }

    }

    /**
     * When the strip starts left of column 6, two groups are made, one from rightX + 5 to column 7
     * and one from column 1 to column -4. Otherwise numberOfFish groups all run from rightX + 5 to
     * leftX. Groups whose end tiles do not exist are skipped.
     */
    private void initializeFishAnimation(int leftX, int rightX) {
        TileActor startAt;
        TileActor endAt;
        if (leftX < 6) {
            startAt = TileActor.getTileActorAt(rightX + 5, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH);
            endAt = TileActor.getTileActorAt(7, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH);
            showFishAnimation(startAt, endAt);

            startAt = TileActor.getTileActorAt(1, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH);
            endAt = TileActor.getTileActorAt(-4, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH);
            showFishAnimation(startAt, endAt);
        } else {
            for (int i = 0; i < ISOSpaceAnimationConfig.numberOfFish; i++) {
                startAt = TileActor.getTileActorAt(rightX + 5, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH);
                endAt = TileActor.getTileActorAt(leftX, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH);
                showFishAnimation(startAt, endAt);
            }
        }
    }

    /**
     * Both tiles must exist; fishGroup is overwritten on each call, so it keeps the last group
     * made.
     */
    public void showFishAnimation(TileActor startTile, TileActor endTile) {
        if (startTile != null && endTile != null) {
            fishGroup = new FishGroup("fish", startTile, endTile);
            KiwiGame.gameStage.getFishGroup().addActor(fishGroup);
        }
    }

    /**
     * Grows the strip when an expansion tile lies outside it. Leftward, columns from the new x to
     * the old start are laid and the left cloud column registered at start - 7 is removed (the key
     * used by the mixed-size left column, start - 8 - (-1)). Rightward, the column at end + 4 is
     * removed and the new right column is registered at isoX + 6, which equals the new end + 4
     * next time. A tile between start and end changes nothing.
     */
    public static void placeStaticBackGroundOnExpansion(TileActor tileActor) {
        if (tileActor.isoX < staticBackgroundStartIsoX) {
            placeStaticBackGroundBaseTilesAndFinalBorderActor(tileActor.isoX, staticBackgroundStartIsoX, true);
            List<FinalBorderActor> actors = FinalBorderActor.finalBorderActorXPosMap.get(staticBackgroundStartIsoX - 7);
            for (FinalBorderActor actor : actors) {
                actor.remove();
            }
            FinalBorderActor.finalBorderActorXPosMap.remove(staticBackgroundStartIsoX - 7);
            staticBackgroundStartIsoX = tileActor.isoX;
        } else if (tileActor.isoX >= staticBackgroundEndIsoX) {
            placeStaticBackGroundBaseTilesAndFinalBorderActor(staticBackgroundEndIsoX, tileActor.isoX, true);
            List<FinalBorderActor> actors = FinalBorderActor.finalBorderActorXPosMap.get(staticBackgroundEndIsoX + 4);
            FinalBorderActor.finalBorderActorXPosMap.remove(staticBackgroundEndIsoX + 4);
            for (FinalBorderActor actor : actors) {
                actor.remove();
            }
            addFinalBorderActorAlongStaticBottom(staticBackgroundEndIsoX, tileActor.isoX);
            staticBackgroundEndIsoX = tileActor.isoX + 2;
        }

    }

    /**
     * Lays base tile columns from xStart to xEnd, plus three to the left of the start and two
     * (three when expansion is possible) to the right of the end. With limit -2 and depth 4, the
     * bottom cloud row is at -12 for size 2 or mixed sizes and -11 for size 1 alone. The
     * non-expansion path reads the static start and end fields; its single caller passes those
     * same fields.
     */
    private static void placeStaticBackGroundBaseTilesAndFinalBorderActor(int xStart, int xEnd, boolean expansionPossible) {
        int offset = Config.BOTH_1x1_AND_2x2_BORDER_ASSETS ? -1 : 0;
        int bottomExpansionLimit = 0;
        if (Config.BORDER_ASSET_ISO_SIZE == 1) {
            if (!Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
                bottomExpansionLimit = (BOTTOM_EXPANSION_LIMIT - (BOTTOM_EXPANSION_DEPTH + 1) * 2 + 1);
            } else {
                bottomExpansionLimit = BOTTOM_EXPANSION_LIMIT - (BOTTOM_EXPANSION_DEPTH + 1) * 2;
            }
        } else {
            bottomExpansionLimit = (BOTTOM_EXPANSION_LIMIT - (BOTTOM_EXPANSION_DEPTH + 1) * 2);
        }
        for (int x = xStart; x <= xEnd; x += Config.BORDER_ASSET_ISO_SIZE) {
            addStaticBaseTilesBottom(x);
            if (x == xStart) {
                addStaticBaseTilesBottom(x - 2 - offset);
                addStaticBaseTilesBottom(x - 4 - offset);
                addStaticBaseTilesBottom(x - 6 - offset);
            }

            if (x == xEnd) {
                addStaticBaseTilesBottom(x + 2);
                addStaticBaseTilesBottom(x + 4);
                if (expansionPossible) {
                    addStaticBaseTilesBottom(x + 6);
                }
            }
        }
        if (expansionPossible) {
            if (Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)) {
                TileActor t = TileActor.getTileActorAt(xStart + 5, ISOSpaceAnimationConfig.STATIC_ISO_Y_FISH);
                fishGroup.startPoint = t;
            }
            placeStaticBackgroundFinalBorderActorAlongRight(BOTTOM_EXPANSION_LIMIT - 8, BOTTOM_EXPANSION_LIMIT + 2, xEnd + 6);
            placeStaticBackgroundFinalBorderActorAlongBottom(xStart, xEnd + 8, bottomExpansionLimit);
        } else {
            placeStaticBackgroundFinalBorderActorAlongLeft(BOTTOM_EXPANSION_LIMIT - BOTTOM_EXPANSION_DEPTH * 2, BOTTOM_EXPANSION_LIMIT + 2, staticBackgroundStartIsoX - 8 - offset);
            placeStaticBackgroundFinalBorderActorAlongRight(BOTTOM_EXPANSION_LIMIT - BOTTOM_EXPANSION_DEPTH * 2, BOTTOM_EXPANSION_LIMIT + 2, staticBackgroundEndIsoX + 4);
            placeStaticBackgroundFinalBorderActorAlongBottom(staticBackgroundStartIsoX - 8 - offset, staticBackgroundEndIsoX + 6, bottomExpansionLimit);
        }
    }

    /**
     * xEnd is exclusive; in mixed-size mode the step is 2 and 2x2 groups are made. Tiles that
     * already hold an actor are skipped, so repeated calls over one range add nothing.
     */
    private static void placeStaticBackgroundFinalBorderActorAlongBottom(int xStart, int xEnd, int y) {
        Asset bottomAsset = null;
        if (Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)) {
            bottomAsset = AssetHelper.getAsset("cloud_bottom");
        } else {
            bottomAsset = AssetHelper.getAsset(Config.CURRENT_LOCATION.getPrefix() + "cloud_bottom");
        }
        int step = Config.BORDER_ASSET_ISO_SIZE;
        if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
            step = 2;
        }
        for (int x = xStart; x < xEnd; x += step) {
            TileActor t;
            if ((Config.BORDER_ASSET_ISO_SIZE == 2 || Config.BOTH_1x1_AND_2x2_BORDER_ASSETS)) {
                t = TileActor.create2x2TileActorGroup(x, y);
            } else
                t = TileActor.getTileActorAt(x, y, true);
            if (t.placedActor == null) {
                FinalBorderActor.createFinalBorderActor(bottomAsset, t);
            }
        }
    }

    /**
     * Unlike the bottom row, every tile gets a new piece. Each piece is registered under its
     * column x in finalBorderActorXPosMap so placeStaticBackGroundOnExpansion can remove the whole
     * column. Rows -10 up to 0 in steps of 2 give five pieces.
     */
    private static void placeStaticBackgroundFinalBorderActorAlongLeft(int yStart, int yEnd, int x) {
        Asset leftAsset = null;
        if (Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)) {
            leftAsset = AssetHelper.getAsset("cloud_left");
        } else {
            leftAsset = AssetHelper.getAsset(Config.CURRENT_LOCATION.getPrefix() + "cloud_left");
        }

        int step = Config.BORDER_ASSET_ISO_SIZE;
        if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
            step = 2;
        }
        for (int y = yStart; y < yEnd; y += step) {
            TileActor t;
            if (Config.BORDER_ASSET_ISO_SIZE == 2 || Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
                t = TileActor.create2x2TileActorGroup(x, y);
            } else
                t = TileActor.getTileActorAt(x, y, true);
            FinalBorderActor actor = FinalBorderActor.createFinalBorderActor(leftAsset, t);
            if (FinalBorderActor.finalBorderActorXPosMap.get(x) == null) {
                ArrayList<FinalBorderActor> tempFinalBorderActors = new ArrayList<FinalBorderActor>();
                FinalBorderActor.finalBorderActorXPosMap.put(x, tempFinalBorderActors);
            }
            FinalBorderActor.finalBorderActorXPosMap.get(x).add(actor);

        }
    }

    /**
     * Works like the left column but with the right cloud asset; each piece is registered under
     * column x so it can be removed later.
     */
    private static void placeStaticBackgroundFinalBorderActorAlongRight(int yStart, int yEnd, int x) {
        Asset rightAsset = null;
        if (Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)) {
            rightAsset = AssetHelper.getAsset("cloud_right");
        } else {
            rightAsset = AssetHelper.getAsset(Config.CURRENT_LOCATION.getPrefix() + "cloud_right");
        }
        int step = Config.BORDER_ASSET_ISO_SIZE;
        if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
            step = 2;
        }
        for (int y = yStart; y < yEnd; y += step) {
            TileActor t;
            if (Config.BORDER_ASSET_ISO_SIZE == 2 || Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
                t = TileActor.create2x2TileActorGroup(x, y);
            } else
                t = TileActor.getTileActorAt(x, y, true);
            PlaceableActor actor = FinalBorderActor.createFinalBorderActor(rightAsset, t);
            if (FinalBorderActor.finalBorderActorXPosMap.get(x) == null) {
                ArrayList<FinalBorderActor> tempFinalBorderActors = new ArrayList<FinalBorderActor>();
                FinalBorderActor.finalBorderActorXPosMap.put(x, tempFinalBorderActors);
            }
            FinalBorderActor.finalBorderActorXPosMap.get(x).add((FinalBorderActor) actor);
        }
    }

    /**
     * Used by the border walk, which needs the state and category entries added here.
     */
    private PlaceableActor placeUserAsset(UserAsset temp) {
        return placeUserAsset(temp, true);
    }

    /**
     * Every actor is kept in tempPlaceableActors for the inconsistency passes. Border, relative,
     * gift and cargo actors are also sorted into their lists, and the first matching type wins.
     */
    private PlaceableActor placeUserAsset(UserAsset temp, boolean addStateToMap) {
        if (addStateToMap) {
            temp.addToAssetStateMap();
            temp.addToCategoryAssetMap();
        }
        PlaceableActor actor = temp.place();
        tempPlaceableActors.add(actor);
        if (actor instanceof BorderActor) {
            borderActorList.add((BorderActor) actor);
        } else if (actor instanceof RelativeActor) {
            relativeActorList.add((RelativeActor) actor);
        } else if (actor instanceof NeighborGiftActor) {
            neighborGiftUserAssetList.add(temp);
        } else if (actor instanceof LostCargoActor) {
            lostCargoAssetList.add(temp);
        }

        return actor;
    }

    /**
     * Walks diagonals from line upward, placing the assets of each list from the saved index, and
     * stops when this call has placed numberOfAssetPlaceInEachAct. With a batch of 10, if 8 are
     * done and diagonal 3 has 4 assets, two are placed; the index stays 2 and line stays 3, so the
     * next call resumes with the third. Removed assets count toward the batch.
     */
    public void placeFirstPriorityAssets(boolean onInitialySetup) {
        int assetPlaceInThisAct = 0;
        outer:
        while (line <= maxLine) {
            List<UserAsset> temp = placeableUserAssets.get(line);
            // A list whose index equals its size is already done and is passed over.
            if (temp != null && temp.size() != numberOfAssetPlaceInALine) {
                for (int k = numberOfAssetPlaceInALine; k < temp.size(); k++) {
                    UserAsset asset = temp.get(k);
                    removeAsset = false;
                    if (removeAssets != null && removeAssets.size() > 0) {
                        for (Asset tempAsset : removeAssets) {
                            if (tempAsset.id .equals(asset.getAsset().id ) ){
                                ServerApi.takeAction(ServerAction.DELETE, asset, null, true, null);
                                removeAsset = true;
                                asset.remove();
                            }
                        }
                    }
                    if (!removeAsset) {
                        placeUserAsset(asset, false);
                        // Only calls after the initial setup start each asset's state transition
                        // here.
                        if(!onInitialySetup){
                            PlaceableActor.startActorStateTransistionAtStart(asset);
                        }
                    }
                    numberOfAssetPlaceInALine++;
                    numberOfassetsPlaced++;
                    assetPlaceInThisAct++;
                    if (numberOfAssetPlaceInALine == temp.size()) {
                        numberOfAssetPlaceInALine = 0;
                    }
                    // If the batch ends exactly at the end of a list, line moves on here, since
                    // the break skips the increment below.
                    if (assetPlaceInThisAct == numberOfAssetPlaceInEachAct) {
                        if (numberOfAssetPlaceInALine == 0) {
                            line += 1;
                        }
                        break outer;
                    }
                }
            }
            line += 1;
        }
        // After the walk line is maxLine + 1. The check passes when that key has no list or its
        // list was fully placed; then allAssetPlaced is set, the tile index is cleared and
        // afterAssetPlacement runs.
        if (line > maxLine && (placeableUserAssets.get(line) == null || numberOfAssetPlaceInALine == placeableUserAssets.get(line).size())) {
            allAssetPlaced = true;
            userAssetPositionMap.clear();
            afterAssetPlacement();
        }
    }

    /**
     * Restores the batch cursors to diagonal -10 and index 0. The first batch size comes from
     * INITIAL_NUMBER_OF_USER_ASSETS_NEW, with 500 as the fallback. It becomes Integer.MAX_VALUE
     * when the feature disable_initial_user_asset_renderer has the value true, in any letter case.
     */
    public void resetParameters() {
        numberOfassetsPlaced = 0;
        line = -10;
        maxLine = 0;
        numberOfAssetPlaceInALine = 0;
        initialNumberOfAssets = GameParameter.GameParam.INITIAL_NUMBER_OF_USER_ASSETS_NEW.getIntValue(500);
        numberOfMoreHelperRequired = 0;
        allAssetPlaced = false;
        numberOfAssetPlaceInEachAct = 10;
        for (UserFeatureMetaData datas : User.userFeatureMetaDatas) {
            if (datas.getFeatureType().equals("disable_initial_user_asset_renderer") && datas.getValue().equalsIgnoreCase("true")) {
                initialNumberOfAssets = Integer.MAX_VALUE;
            }
        }
        if (Config.DEBUG)
            EventLogger.USER_ASSET_RENDER.debug("Resetting Parameters Initial Number Of Assets:" + initialNumberOfAssets);
    }

    /**
     * Fills the area inside the bounds, two tiles in from each edge. With base tiles larger than
     * 1, only tiles with odd x and odd y are added; checking for both 1 and -1 covers negative
     * coordinates such as (-3,5).
     */
    @Deprecated
    private void createTileActors() {
        for (int y = maxIsoY - 2; y >= minIsoY + 2; y--) {
            for (int x = minIsoX + 2; x <= maxIsoX - 2; x++) {

                TileActor tileActor = TileActor.getTileActorAt(x, y, true);
                if (Config.BASETILE_ISO_SIZE == 1) {
                    addToBaseTiles(TileActor.TileType.LAND, new Short[]{(short) x, (short) y});
                } else if ((tileActor.isoX % 2 == 1 || tileActor.isoX % 2 == -1) && (tileActor.isoY % 2 == 1 || tileActor.isoY % 2 == -1)) {
                    addToBaseTiles(TileActor.TileType.LAND, new Short[]{(short) x, (short) y});
                }
            }
        }

    }

    /**
     * Handles each border piece that has fewer than two border neighbours. The piece is taken off
     * the stage, and the scan restarts whenever a neighbouring piece becomes isolated. The row is
     * filled with land leftward up to the next border piece and rightward up to the next one or
     * maxIsoX. Fewer than 10 removals are sent to the server; more are only reported. Afterwards
     * multi-tile actors are re-anchored, and those that fail move to a free tile.
     */
    private void checkInconsistentData() {
        if (KiwiGame.isVisitingNeighbor) {
            return;
        }
        if (ServerConfig.CHECK_INCONSTENT_DATA) {
            PlaceableActor actor = null;
            List<BorderActor> tempRemoveList = new ArrayList<BorderActor>();
            boolean shouldRecalculateAll = false;
            for (BorderActor borderActor : borderActorList) {
                if (borderActor == null || borderActor.getBasePrimaryTile() == null) {
                    continue;
                }
                short xInit = borderActor.getBasePrimaryTile().isoX;
                short yInit = borderActor.getBasePrimaryTile().isoY;
                boolean inconisistent = checkSingleBorderActor(borderActor);
                if (inconisistent) {
                    TileActor primarybasetile = borderActor.getBasePrimaryTile();
                    tempRemoveList.add(borderActor);
                    List<TileActor> list2 = getNeighbourTiles(borderActor);
                    KiwiGame.gameStage.removeActor(borderActor);
                    for (TileActor tActor2 : list2) {
                        if (tActor2 == null) {
                            continue;
                        }
                        actor = (PlaceableActor) tActor2.getPlaceableActor();
                        if ((actor instanceof BorderActor) && checkSingleBorderActor((BorderActor) tActor2.placedActor)) {
                            checkInconsistentData();
                        }
                    }
                    TileActor ct = TileActor.getTileActorAt(xInit - 1, yInit, true);
                    while (!(ct.placedActor instanceof BorderActor)) {
                        checkAddToBaseTiles(ct);
                        ct = TileActor.getTileActorAt(ct.isoX - 1, yInit, true);
                    }
                    int xLeft = primarybasetile.isoX;
                    ct = TileActor.getTileActorAt(xLeft + 1, yInit, true);
                    while (!(ct.placedActor instanceof BorderActor) && ct.isoX <= maxIsoX) {
                        checkAddToBaseTiles(ct);
                        ct = TileActor.getTileActorAt(ct.isoX + 1, yInit, true);
                    }
                    shouldRecalculateAll = true;
                }
            }
            if (tempRemoveList.size() < 10) {
                for (BorderActor actor1 : tempRemoveList)
                    ServerApi.takeAction(ServerAction.HARVEST_AND_REMOVE, actor1, null, true, null);

            } else {
                String ex = "Border data inconsistent";
                AndroidCustomLogger.getInstance().handleException(new Exception(ex), LogEventType.INCONSISTENT_BORDER_ERROR);
                if (Config.DEBUG)
                    EventLogger.USER_ASSET_RENDER.debug(ex);
            }
            if (shouldRecalculateAll) {
                List<PlaceableActor> tempList = new ArrayList<PlaceableActor>();
                for (PlaceableActor actor1 : tempPlaceableActors) {
                    if (actor1 != null && (actor1.getTilesX() > 1 || actor1.getTilesY() > 1)) {
                        boolean success = actor1.initializeBasePrimaryTile(TileActor.getTileActorAt(actor1.userAsset.x, actor1.userAsset.y, true), true);
                        if (!success) {
                            tempList.add(actor1);
                        }
                    }
                }
                for (PlaceableActor actor1 : tempList) {
                    boolean success = actor1.placeOnFreeTile();
                }
            }
        }
    }

    /**
     * Returns true when a thicket reset is needed: there are no border pieces at all, the
     * recursive calls sharing tempRemoveList made more than two removals, or one call took 100 or
     * more left-fill steps. Each isolated piece is flagged in foundInConsistency, removed on the
     * server at once and taken off the stage. Land is filled as in the no-argument version, but
     * both fills stop at column 1 and the right fill also stops past maxIsoX.
     */
    private boolean checkInconsistentData(List<BorderActor> tempRemoveList, boolean shouldRecalculateAll) {
        if (KiwiGame.isVisitingNeighbor) {
            return false;
        }
        if (ServerConfig.CHECK_INCONSTENT_DATA) {

            if (borderActorList != null && borderActorList.size() == 0) {
                return true;
            }
            PlaceableActor actor = null;
            if (tempRemoveList == null) {
                tempRemoveList = new ArrayList<BorderActor>();
            } else {
                if (tempRemoveList.size() > 2) {
                    return true;
                }
            }
            // Counts left-fill steps over all pieces in this call; the 100th step returns true
            // before any further tile is added.
            int stackCount = 0;
            for (BorderActor borderActor : borderActorList) {
                if (borderActor == null || borderActor.getBasePrimaryTile() == null) {
                    continue;
                }
                short xInit = borderActor.getBasePrimaryTile().isoX;
                short yInit = borderActor.getBasePrimaryTile().isoY;
                boolean inconisistent = checkSingleBorderActor(borderActor);
                if (inconisistent) {
                    foundInConsistency = true;
                    TileActor primarybasetile = borderActor.getBasePrimaryTile();
                    tempRemoveList.add(borderActor);
                    ServerApi.takeAction(ServerAction.HARVEST_AND_REMOVE, borderActor, null, true, null);
                    List<TileActor> list2 = getNeighbourTiles(borderActor);
                    KiwiGame.gameStage.removeActor(borderActor);
                    for (TileActor tActor2 : list2) {
                        if (tActor2 == null) {
                            continue;
                        }
                        actor = (PlaceableActor) tActor2.getPlaceableActor();
                        if ((actor instanceof BorderActor) && checkSingleBorderActor((BorderActor) tActor2.placedActor)) {
                            checkInconsistentData(tempRemoveList, shouldRecalculateAll);
                        }
                    }
                    TileActor ct = TileActor.getTileActorAt(xInit - 1, yInit, true);
                    while (!(ct.placedActor instanceof BorderActor)) {
                        if (ct.isoX < 1) {
                            break;
                        } else {
                            stackCount++;
                            if (stackCount >= 100 || tempRemoveList.size() > 2) {
                                return true;
                            } else {
                                checkAddToBaseTiles(ct);
                                ct = TileActor.getTileActorAt(ct.isoX - 1, yInit, true);
                            }
                        }
                    }
                    int xLeft = primarybasetile.isoX;
                    ct = TileActor.getTileActorAt(xLeft + 1, yInit, true);
                    while (!(ct.placedActor instanceof BorderActor)) {
                        if (ct.isoX < 1 || ct.isoX > maxIsoX) {
                            break;
                        } else {
                            checkAddToBaseTiles(ct);
                            ct = TileActor.getTileActorAt(ct.isoX + 1, yInit, true);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when fewer than two of the four orthogonal neighbour tiles hold a BorderActor or are river cliff,
     * meaning the actor is isolated. Example: an actor with only a right-hand border neighbour
     * returns true.
     */
    private boolean checkSingleBorderActor(PlaceableActor borderActor) {
        List<TileActor> list2 = getNeighbourTiles(borderActor);
        int borderCount = 0;
        for (TileActor tActor2 : list2) {
            // Missing neighbour tiles come back as null and do not count as borders.
            if (tActor2 == null) {
                continue;
            }
            // The river's cliff closes the thicket as a border does, as it does for the land's corner points.
            if (tActor2.getPlaceableActor() instanceof BorderActor || TileActor.TileType.RIVERCLIFF.equals(tActor2.getTileType())) {
                borderCount++;
                if (borderCount >= 2) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the four side neighbours of the piece's primary tile in the order right, top, left,
     * bottom; entries may be null, and callers skip them.
     */
    private List<TileActor> getNeighbourTiles(PlaceableActor borderActor) {
        short xInit = borderActor.getBasePrimaryTile().isoX;
        short yInit = borderActor.getBasePrimaryTile().isoY;
        List<TileActor> list = new ArrayList<TileActor>();
        list.add(TileActor.getTileActorAt(xInit + 1, yInit, false));
        list.add(TileActor.getTileActorAt(xInit, yInit + 1, false));
        list.add(TileActor.getTileActorAt(xInit - 1, yInit, false));
        list.add(TileActor.getTileActorAt(xInit, yInit - 1, false));
        return list;

    }

    /**
     * First validates the expansion outline. When both checks are enabled, it then looks for
     * isolated border pieces: a reset case is reported, and with resetOldExpansionThicket the
     * server expansion is reset and the game exits. Otherwise any problems found lead to
     * re-anchoring multi-tile actors, and a clean pass runs the no-argument check. Last, each
     * border piece facing outside gets second and third layers, and the third layer gets cloud
     * edges.
     */
    private void addSecondBorderAssets_IncludingCorner() {
        UserExpansion.validateBoundaries();
        if (ServerConfig.CHECK_INCONSTENT_DATA && Config.RESET_USER_THICKET) {
            foundInConsistency = false;
            boolean resetTrails = checkInconsistentData(null, false);
            if (resetTrails) {
                if (borderActorList != null && borderActorList.size() == 0) {
                    AndroidCustomLogger.getInstance().handleException(new InConsistentDataException("All thickets deleted"), LogEventType.INCONSISTENT_BORDER_ERROR);
                } else {
                    AndroidCustomLogger.getInstance().handleException(new InConsistentDataException("Inconsistent thicket"), LogEventType.INCONSISTENT_BORDER_ERROR);
                }
            }
            if (GameParameter.resetOldExpansionThicket && resetTrails) {
                ServerApi.takeResetExpansionAction(ServerAction.RESET_USER_EXPANSION, true, null);
                AndroidCustomLogger.getInstance().handleException(new Exception("Reset User Exapnsion : user_id=" + User.getUserId()), LogEventType.INCONSISTENT_BORDER_ERROR);
                KiwiGame.startExitThread();
            } else if (foundInConsistency) {
                List<PlaceableActor> tempList = new ArrayList<PlaceableActor>();
                for (PlaceableActor actor1 : tempPlaceableActors) {
                    if (actor1 != null && (actor1.getTilesX() > 1 || actor1.getTilesY() > 1)) {
                        // Re-anchored with false here, whereas the no-argument check passes true.
                        boolean success = actor1.initializeBasePrimaryTile(TileActor.getTileActorAt(actor1.userAsset.x, actor1.userAsset.y, true), false);
                        if (!success) {
                            tempList.add(actor1);
                        }
                    }
                }
                for (PlaceableActor actor1 : tempList) {
                    boolean success = actor1.placeOnFreeTile();
                    if (actor1.getBasePrimaryTile() == null) {
                        String error = "Inconsistent data for user asset: " + actor1.userAsset.id + " asset_id" + actor1.userAsset.getAsset().id;
                        AndroidCustomLogger.getInstance().handleException(new Exception(error));
                        if (Config.DEBUG)
                            EventLogger.USER_ASSET_RENDER.debug(error);
                    } else {
                        // The flag is cleared once any moved actor gets a primary tile.
                        foundInConsistency = false;
                    }
                }
            } else {
                checkInconsistentData();
            }
        }
        List<SecondBorderActor> borderActors = new ArrayList<SecondBorderActor>();
        for (BorderActor actor : borderActorList) {
            // Letters come from missing tiles or second-border neighbours; only single sides and
            // two-letter corners give a side, so inner pieces add nothing.
            String borderString = getBorderString(actor.getBasePrimaryTile());
            int borderSide = getBorderSide(borderString);
            if (borderSide != BorderActor.NONE) {
                borderActors.addAll(addSecondBorderNeighbours(actor, borderSide, true));
            }
        }
        addFinalBorderActorOnBoundries(borderActors);
    }

    /**
     * For each third-layer actor that has a tile, the tiles one step s to the left, below and
     * below-left are looked up, and each missing one is created and given a left or bottom cloud
     * piece. In Dorado, a missing tile above an actor left of column s - 2 gets top clouds, with
     * two more below it in mixed-size mode when the actor is left of -2. s is 2 in mixed-size
     * mode.
     */
    public static void addFinalBorderActorOnBoundries(List<SecondBorderActor> list) {
        short s = Config.BORDER_ASSET_ISO_SIZE;
        if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
            s = 2;
        }
        for (SecondBorderActor actor : list) {
            if (actor != null && actor.getBasePrimaryTile() != null) {
                TileActor topTile = TileActor.getTileActorAt(actor.getBasePrimaryTile().isoX, actor.getBasePrimaryTile().isoY + s);
                TileActor sameTile = TileActor.getTileActorAt(actor.getBasePrimaryTile().isoX, actor.getBasePrimaryTile().isoY);
                TileActor lowerTile = TileActor.getTileActorAt(actor.getBasePrimaryTile().isoX, actor.getBasePrimaryTile().isoY - s);
                TileActor leftTile = TileActor.getTileActorAt(actor.getBasePrimaryTile().isoX - s, actor.getBasePrimaryTile().isoY);
                TileActor bottomTile = TileActor.getTileActorAt(actor.getBasePrimaryTile().isoX, actor.getBasePrimaryTile().isoY - s);
                TileActor bottomLeftTile = TileActor.getTileActorAt(actor.getBasePrimaryTile().isoX - s, actor.getBasePrimaryTile().isoY - s);
                if (Config.CURRENT_LOCATION == GameLocation.DORADO && topTile == null && actor.getBasePrimaryTile().isoX < s - 2) {
                    if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
                        topTile = TileActor.createTileActors(actor.getBasePrimaryTile().isoX, actor.getBasePrimaryTile().isoY, 2, 2, false);
                        sameTile = TileActor.create2x2TileActorGroup(actor.getBasePrimaryTile().isoX, actor.getBasePrimaryTile().isoY - s);
                        lowerTile = TileActor.create2x2TileActorGroup(actor.getBasePrimaryTile().isoX, actor.getBasePrimaryTile().isoY - s * 2);
                    } else
                        topTile = TileActor.getTileActorAt(actor.getBasePrimaryTile().isoX, actor.getBasePrimaryTile().isoY + s, true);
                    Asset topAsset = AssetHelper.getAsset(Config.CURRENT_LOCATION.getPrefix() + "cloud_top");
                    if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS && actor.getBasePrimaryTile().isoX < -2) {
                        FinalBorderActor.createFinalBorderActor(topAsset, lowerTile);
                        FinalBorderActor.createFinalBorderActor(topAsset, sameTile);
                    }
                    FinalBorderActor.createFinalBorderActor(topAsset, topTile);
                }
                if (leftTile == null) {
                    TileActor t = Config.BOTH_1x1_AND_2x2_BORDER_ASSETS
                            ? TileActor.create2x2TileActorGroup(actor.getBasePrimaryTile().isoX - s, actor.getBasePrimaryTile().isoY)
                            : TileActor.getTileActorAt(actor.getBasePrimaryTile().isoX - s, actor.getBasePrimaryTile().isoY, true);
                    GameLocation location = Config.CURRENT_LOCATION;
                    FinalBorderActor.createFinalBorderActor(location.equals(GameLocation.DEFAULT)
                            ? AssetHelper.getAsset("cloud_left")
                            : AssetHelper.getAsset(location.getPrefix() + "cloud_left"), t);
                }
                if (bottomTile == null) {
                    TileActor t = Config.BOTH_1x1_AND_2x2_BORDER_ASSETS
                            ? TileActor.create2x2TileActorGroup(actor.getBasePrimaryTile().isoX, actor.getBasePrimaryTile().isoY - s)
                            : TileActor.getTileActorAt(actor.getBasePrimaryTile().isoX, actor.getBasePrimaryTile().isoY - s, true);
                    GameLocation location = Config.CURRENT_LOCATION;
                    FinalBorderActor.createFinalBorderActor(location.equals(GameLocation.DEFAULT)
                            ? AssetHelper.getAsset("cloud_bottom")
                            : AssetHelper.getAsset(location.getPrefix() + "cloud_bottom"), t);
                }
                if (bottomLeftTile == null) {
                    TileActor t = Config.BOTH_1x1_AND_2x2_BORDER_ASSETS
                            ? TileActor.create2x2TileActorGroup(actor.getBasePrimaryTile().isoX - s, actor.getBasePrimaryTile().isoY - s)
                            : TileActor.getTileActorAt(actor.getBasePrimaryTile().isoX - s, actor.getBasePrimaryTile().isoY - s, true);
                    GameLocation location = Config.CURRENT_LOCATION;
                    FinalBorderActor.createFinalBorderActor(location.equals(GameLocation.DEFAULT)
                            ? AssetHelper.getAsset("cloud_bottom")
                            : AssetHelper.getAsset(location.getPrefix() + "cloud_bottom"), t);
                }
            }
        }
    }

    /**
     * First removes any cloud piece left on the start row of this column, even if the column was
     * laid before, then lays the column once. Rows run from BOTTOM_EXPANSION_LIMIT down to limit -
     * depth * step in steps of 2: limit -2, depth 4 and step 2 give -2, -4, -6, -8 and -10; with
     * step 1 only -2, -4 and -6.
     */
    public static void addStaticBaseTilesBottom(int x) {
        short step = Config.BORDER_ASSET_ISO_SIZE;
        if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
            step = 2;
        }
        TileActor t = TileActor.getTileActorAt(x, Config.NO_BORDER_START_ISOY);
        if (t != null && t.placedActor instanceof FinalBorderActor) {
            ((PlaceableActor) t.placedActor).remove();
        }
        if (staticBaseTilesXPos.contains(x)) {
            return;
        }
        staticBaseTilesXPos.add(x);
        // base tiles are always laid out as 2x2 groups
        short borderAssetIsoSize = Config.BORDER_ASSET_ISO_SIZE;
        // The global size is swapped to 2 for the group calls and the loop step, then restored;
        // any code that runs in between sees 2.
        Config.BORDER_ASSET_ISO_SIZE = 2;
        for (int y = BOTTOM_EXPANSION_LIMIT; y >= BOTTOM_EXPANSION_LIMIT - BOTTOM_EXPANSION_DEPTH * step; y -= Config.BORDER_ASSET_ISO_SIZE) {
            checkAddToBaseTiles(TileActor.create2x2TileActorGroup(x, y));
        }
        Config.BORDER_ASSET_ISO_SIZE = borderAssetIsoSize;
    }

    /**
     * With base size 1 every tile is land. Otherwise only tiles with even x and y, the corner of a
     * 2x2 base tile, are added and others such as (3,4) or (-3,4) are ignored. In the default
     * location, tiles left of LEFT_EXPANSION_LIMIT or at or below BOTTOM_EXPANSION_LIMIT + base
     * size take their type from y. With limit -2 and size 2 that means row 0 and below, so (4,0)
     * is not land but (4,2) is.
     */
    public static void checkAddToBaseTiles(TileActor tileActor) {
        if (Config.BASETILE_ISO_SIZE == 1) {
            addToBaseTiles(TileActor.TileType.LAND, new Short[]{tileActor.isoX, tileActor.isoY});
        } else if ((tileActor.isoX % 2 == 0) && (tileActor.isoY % 2 == 0)) {
            if (Config.CURRENT_LOCATION != GameLocation.DEFAULT) {
                checkAddToLocationBaseTiles(tileActor);
            } else if (tileActor.isoX < LEFT_EXPANSION_LIMIT || tileActor.isoX > TOP_EXPANSION_LIMIT || tileActor.isoY <= BOTTOM_EXPANSION_LIMIT + Config.BASETILE_ISO_SIZE || tileActor.isoY > RIGHT_EXPANSION_LIMIT) {
                addToBaseTiles(TileActor.getTileTypeFromY(tileActor.isoY), new Short[]{tileActor.isoX, tileActor.isoY});
            } else {
                addToBaseTiles(TileActor.TileType.LAND, new Short[]{tileActor.isoX, tileActor.isoY});
            }
        }
    }

    /**
     * Dorado lays river bands left of the land. With limits -2 and base size 2, column -6 and
     * beyond is river, column -4 is river bank, (-2,-2) is the corner bank and column -2 above it
     * is the left bank. Other locations, and the rest of Dorado, fall back to the default rules.
     */
    public static void checkAddToLocationBaseTiles(TileActor tileActor) {
        if (Config.CURRENT_LOCATION == GameLocation.DEFAULT) {
            return;
        }

        if (tileActor.isoX < LEFT_EXPANSION_LIMIT - Config.BASETILE_ISO_SIZE && Config.CURRENT_LOCATION == GameLocation.DORADO) {
            addToBaseTiles(TileActor.TileType.RIVER, new Short[]{tileActor.isoX, tileActor.isoY});
        } else if (tileActor.isoX == LEFT_EXPANSION_LIMIT - Config.BASETILE_ISO_SIZE && Config.CURRENT_LOCATION == GameLocation.DORADO) {
            addToBaseTiles(TileActor.TileType.RIVERBANK, new Short[]{tileActor.isoX, tileActor.isoY});
        } else if (tileActor.isoX == LEFT_EXPANSION_LIMIT && Config.CURRENT_LOCATION == GameLocation.DORADO && tileActor.isoY == BOTTOM_EXPANSION_LIMIT) {
            addToBaseTiles(TileActor.TileType.CORNERBANKTILE, new Short[]{tileActor.isoX, tileActor.isoY});
        } else if (tileActor.isoX == LEFT_EXPANSION_LIMIT && Config.CURRENT_LOCATION == GameLocation.DORADO && tileActor.isoY > BOTTOM_EXPANSION_LIMIT) {
            addToBaseTiles(TileActor.TileType.LEFTBANKTILE, new Short[]{tileActor.isoX, tileActor.isoY});
        } else if (tileActor.isoX < LEFT_EXPANSION_LIMIT || tileActor.isoX > TOP_EXPANSION_LIMIT || tileActor.isoY <= BOTTOM_EXPANSION_LIMIT + Config.BASETILE_ISO_SIZE || tileActor.isoY > RIGHT_EXPANSION_LIMIT) {
            addToBaseTiles(TileActor.getTileTypeFromY(tileActor.isoY), new Short[]{tileActor.isoX, tileActor.isoY});
        } else {
            addToBaseTiles(TileActor.TileType.LAND, new Short[]{tileActor.isoX, tileActor.isoY});
        }

    }

    /**
     * Picks a tile index by type: LAND from the position model, RIVER3 8, RIVER2 and CRACKEDTILE
     * keep 7, RIVER 5 or 6, RIVERBANK 3 or 4, RIVERCLIFF 1 or 2, and anything else 0; Dorado may
     * override it. Non-land indices are then shifted past BASETILE_INDEX_LIST, so land and other
     * types share one index range with land first; a list of 6 turns RIVER 5 into 11.
     */
    public static void addToBaseTiles(TileActor.TileType tileActorType, Short[] coordinate) {
        int c = 7;
        int c1 = 0;

        switch (tileActorType) {
            case LAND:
                c = User.baseTilesPositionModel.getIndexForPositionWithPercentage(coordinate[0], coordinate[1]);
                break;
            case RIVER3:
                c = 8;
                break;
            case RIVER2:
            case CRACKEDTILE:
                break;
            case RIVER:
                c = random.nextInt(2) + 5;
                break;
            case RIVERBANK:
                c = random.nextInt(2) + 3;
                break;
            case RIVERCLIFF:
                c = random.nextInt(2) + 1;
                break;
            default:
                c = 0;
                break;
        }

        c1 = getLocationBasedIndex(tileActorType, coordinate, c);
        // Converts the iso coordinates to a map position using the base tile size; the position is
        // then scaled by Config.SCALE for the BaseTile.
        Vector2 position = TileActor.getMapCoordinatesFromIsoCoordinatesIsoSize(coordinate[0], coordinate[1],
                SharedConfig.MAP_INITIAL_DEFAULT_SIZE_Y, Config.BASETILE_ISO_SIZE, new Vector2());

        if (tileActorType != TileActor.TileType.LAND) {
            c1 += Config.BASETILE_INDEX_LIST.length;
        }
        new BaseTile(c1, position.x * Config.SCALE, position.y * Config.SCALE);
    }

    /**
     * Outside Dorado the index passes through. In Dorado, grass is 0, river 8, left bank 9, corner
     * bank 10, river bank 3 plus the bank model's next index, and cliff 1 or 2; land comes from
     * the position model again, and other types keep c.
     */
    public static int getLocationBasedIndex(TileActor.TileType tileActorType, Short[] coordinate, int c) {
        if (Config.CURRENT_LOCATION != GameLocation.DORADO) {
            return c;
        }
        switch (tileActorType) {
            case GRASSTILE:
                c = 0;
                break;
            case RIVERBANK:
                c = User.doradoRiverBankmodel.getNextIndex() + 3;
                break;
            case RIVER:
                c = 8;
                break;
            case RIVERCLIFF:
                c = random.nextInt(2) + 1;
                break;
            case LAND:
                c = User.baseTilesPositionModel.getIndexForPositionWithPercentage(coordinate[0], coordinate[1]);
                break;
            case LEFTBANKTILE:
                c = 9;
                break;
            case CORNERBANKTILE:
                c = 10;
                break;
            default:
                break;
        }
        return c;
    }

    /**
     * Checks the four neighbours one border step away in the order top, right, bottom, left,
     * adding a letter where the tile is missing or holds a second-border actor. No tile above and
     * none to the left gives "TL"; a null tile gives null.
     */
    public static String getBorderString(TileActor basePrimaryTile) {
        if (basePrimaryTile == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        TileActor borderAssetTile = (TileActor) basePrimaryTile.getNextTileActorOnYAxis(Config.BORDER_ASSET_ISO_SIZE);
        if (borderAssetTile == null) {
            sb.append("T");
        } else {
            if (borderAssetTile.isPlacedActorSecondBorder()) {
                sb.append("T");
            }
        }
        borderAssetTile = (TileActor) basePrimaryTile.getNextTileActorOnXAxis(Config.BORDER_ASSET_ISO_SIZE);
        if (borderAssetTile == null) {
            sb.append("R");
        } else {
            if (borderAssetTile.isPlacedActorSecondBorder()) {
                sb.append("R");
            }
        }
        borderAssetTile = (TileActor) basePrimaryTile.getPrevTileActorOnYAxis(Config.BORDER_ASSET_ISO_SIZE);
        if (borderAssetTile == null) {
            sb.append("B");
        } else {
            if (borderAssetTile.isPlacedActorSecondBorder()) {
                sb.append("B");
            }
        }
        borderAssetTile = (TileActor) basePrimaryTile.getPrevTileActorOnXAxis(Config.BORDER_ASSET_ISO_SIZE);
        if (borderAssetTile == null) {
            sb.append("L");
        } else {
            if (borderAssetTile.isPlacedActorSecondBorder()) {
                sb.append("L");
            }
        }
        return sb.toString();
    }

    /**
     * getBorderString emits letters in T, R, B, L order, so it yields TL, TR, RB and BL; the
     * reversed spellings are accepted too. An empty string, opposite pairs such as TB, and three
     * or four letters give NONE.
     */
    public static int getBorderSide(String borderString) {
        if (borderString == null) {
            return BorderActor.NONE;
        }
        if (borderString.equals("T")) {
            return BorderActor.TOP;
        }
        if (borderString.equals("R")) {
            return BorderActor.RIGHT;
        }
        if (borderString.equals("B")) {
            return BorderActor.BOTTOM;
        }
        if (borderString.equals("L")) {
            return BorderActor.LEFT;
        }
        if (borderString.equals("LT") || borderString.equals("TL")) {
            return BorderActor.TOPLEFT;
        }
        if (borderString.equals("RT") || borderString.equals("TR")) {
            return BorderActor.TOPRIGHT;
        }
        if (borderString.equals("RB") || borderString.equals("BR")) {
            return BorderActor.BOTTOMRIGHT;
        }
        if (borderString.equals("LB") || borderString.equals("BL")) {
            return BorderActor.BOTTOMLEFT;
        }

        return BorderActor.NONE;

    }

    /**
     * Builds three outward layers from a border piece: a straight side gets one ray, and a corner
     * gets three rays plus two second-layer and four third-layer actors filling the outer corner.
     * With 2x2 pieces and no mixed sizes, TOP at (4,6) places (4,8), (4,10) and (4,12). Only
     * third-layer actors are returned, for addFinalBorderActorOnBoundries, and entries may be
     * null.
     */
    public static List<SecondBorderActor> addSecondBorderNeighbours(PlaceableActor actor, int borderSide, boolean updateBounds) {
        List<SecondBorderActor> tempList = new ArrayList<SecondBorderActor>();
        short xInit = actor.getBasePrimaryTile().isoX;
        short yInit = actor.getBasePrimaryTile().isoY;
        if (updateBounds) {
            updateMapBoundryCoordinates(actor);
        }
        int size = Config.BORDER_ASSET_ISO_SIZE;
        int step = Config.BORDER_ASSET_ISO_SIZE;
        int offset = 0;
        int offset2 = 0;

        // With mixed sizes the step is 2 and offsets pull the outer layers in: with size 1, TOP
        // gives y + 1, y + 2 and y + 4, and BOTTOM gives y - 1, y - 3 and y - 5.
        if (Config.BOTH_1x1_AND_2x2_BORDER_ASSETS) {
            step = 2;
            offset = 1;
            offset2 = 2;
        }

        switch (borderSide) {
            case BorderActor.TOP:
                tempList.addAll(addSecondBorderAssets(xInit, yInit + size, xInit, yInit + 2 * step - offset2, xInit, yInit + 3 * step - offset2, borderSide));
                break;
            case BorderActor.RIGHT:
                tempList.addAll(addSecondBorderAssets(xInit + size, yInit, xInit + 2 * step - offset2, yInit, xInit + 3 * step - offset2, yInit, borderSide));
                break;
            case BorderActor.BOTTOM:
                tempList.addAll(addSecondBorderAssets(xInit, yInit - size, xInit, yInit - 2 * step + offset, xInit, yInit - 3 * step + offset, borderSide));
                break;
            case BorderActor.LEFT:
                tempList.addAll(addSecondBorderAssets(xInit - size, yInit, xInit - 2 * step + offset, yInit, xInit - 3 * step + offset, yInit, borderSide));
                break;
            case BorderActor.TOPLEFT: {//left top
                int y1 = yInit + size;
                int y2 = yInit + 2 * step - offset2;
                int y3 = yInit + 3 * step - offset2;
                int yMid = yInit + step - offset2;
                int x1 = xInit - size;
                int x2 = xInit - 2 * step + offset;
                int x3 = xInit - 3 * step + offset;
                int xMid = xInit - step + offset;
                tempList.addAll(addSecondBorderAssets(xInit, y1, xInit, y2, xInit, y3, borderSide));
                tempList.addAll(addSecondBorderAssets(x1, yInit, x2, yInit, x3, yInit, borderSide));
                tempList.addAll(addSecondBorderAssets(x1, y1, xMid, y2, xMid, y3, borderSide));
                createSecondBorderActor(x2, yMid, borderSide, SecondBorderActor.SECOND_LAYER);
                createSecondBorderActor(x2, y2, borderSide, SecondBorderActor.SECOND_LAYER);

                tempList.add(createSecondBorderActor(x2, y3, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, yMid, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, y2, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, y3, borderSide, SecondBorderActor.THIRD_LAYER));
                break;
            }

            case BorderActor.TOPRIGHT: {//right top
                int y1 = yInit + size;
                int y2 = yInit + 2 * step - offset2;
                int y3 = yInit + 3 * step - offset2;
                int yMid = yInit + step - offset2;
                int x1 = xInit + size;
                int x2 = xInit + 2 * step - offset2;
                int x3 = xInit + 3 * step - offset2;
                int xMid = xInit + step - offset2;
                tempList.addAll(addSecondBorderAssets(xInit, y1, xInit, y2, xInit, y3, borderSide));
                tempList.addAll(addSecondBorderAssets(x1, yInit, x2, yInit, x3, yInit, borderSide));
                tempList.addAll(addSecondBorderAssets(x1, y1, xMid, y2, xMid, y3, borderSide));

                createSecondBorderActor(x2, yMid, borderSide, SecondBorderActor.SECOND_LAYER);
                createSecondBorderActor(x2, y2, borderSide, SecondBorderActor.SECOND_LAYER);

                tempList.add(createSecondBorderActor(x2, y3, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, yMid, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, y2, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, y3, borderSide, SecondBorderActor.THIRD_LAYER));
                break;
            }

            case BorderActor.BOTTOMRIGHT: {//right bottom
                int y1 = yInit - size;
                int y2 = yInit - 2 * step + offset;
                int y3 = yInit - 3 * step + offset;
                int yMid = yInit - step + offset;
                int x1 = xInit + size;
                int x2 = xInit + 2 * step - offset2;
                int x3 = xInit + 3 * step - offset2;
                tempList.addAll(addSecondBorderAssets(xInit, y1, xInit, y2, xInit, y3, borderSide));
                tempList.addAll(addSecondBorderAssets(x1, yInit, x2, yInit, x3, yInit, borderSide));
                tempList.addAll(addSecondBorderAssets(x1, y1, x1, y2, x1, y3, borderSide));

                createSecondBorderActor(x2, yMid, borderSide, SecondBorderActor.SECOND_LAYER);
                createSecondBorderActor(x2, y2, borderSide, SecondBorderActor.SECOND_LAYER);
                tempList.add(createSecondBorderActor(x2, y3, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, yMid, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, y2, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, y3, borderSide, SecondBorderActor.THIRD_LAYER));
                break;
            }

            case BorderActor.BOTTOMLEFT: {//left bottom
                int y1 = yInit - size;
                int y2 = yInit - 2 * step + offset;
                int y3 = yInit - 3 * step + offset;
                int yMid = yInit - step + offset;
                int x1 = xInit - size;
                int x2 = xInit - 2 * step + offset;
                int x3 = xInit - 3 * step + offset;
                tempList.addAll(addSecondBorderAssets(xInit, y1, xInit, y2, xInit, y3, borderSide));
                tempList.addAll(addSecondBorderAssets(x1, yInit, x2, yInit, x3, yInit, borderSide));
                tempList.addAll(addSecondBorderAssets(x1, y1, x1, y2, x1, y3, borderSide));

                createSecondBorderActor(x2, yMid, borderSide, SecondBorderActor.SECOND_LAYER);
                createSecondBorderActor(x2, y2, borderSide, SecondBorderActor.SECOND_LAYER);

                tempList.add(createSecondBorderActor(x2, y3, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, yMid, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, y2, borderSide, SecondBorderActor.THIRD_LAYER));
                tempList.add(createSecondBorderActor(x3, y3, borderSide, SecondBorderActor.THIRD_LAYER));
                break;
            }

            default:
                break;
        }
        return tempList;

    }

    /**
     * Pushes the map bounds outward when the piece is within 5 tiles of an edge: the start x moves
     * by 5 and the others by 6. With mapEndX 20, a piece at x 16 (16 + 5 > 20) makes mapEndX 26.
     */
    public static void updateMapBoundryCoordinates(PlaceableActor actor) {
        if (actor.getBasePrimaryTile().isoX - 5 < CoreConfig.mapStartX) {
            CoreConfig.mapStartX -= 5;
        }
        if (actor.getBasePrimaryTile().isoY - 5 < CoreConfig.mapStartY) {
            CoreConfig.mapStartY -= 6;
        }
        if (actor.getBasePrimaryTile().isoX + 5 > CoreConfig.mapEndX) {
            CoreConfig.mapEndX += 6;
        }
        if (actor.getBasePrimaryTile().isoY + 5 > CoreConfig.mapEndY) {
            CoreConfig.mapEndY += 6;
        }
    }

    /**
     * Creates one actor per layer at the three given points and returns a list holding only the
     * third-layer actor, which may be null.
     */
    public static List<SecondBorderActor> addSecondBorderAssets(int x1, int y1, int x2, int y2, int x3, int y3, int borderSide) {
        List<SecondBorderActor> tempList = new ArrayList<SecondBorderActor>();
        createSecondBorderActor(x1, y1, borderSide, SecondBorderActor.FIRST_LAYER);
        createSecondBorderActor(x2, y2, borderSide, SecondBorderActor.SECOND_LAYER);
        SecondBorderActor actor = createSecondBorderActor(x3, y3, borderSide, SecondBorderActor.THIRD_LAYER);
        tempList.add(actor);
        return tempList;

    }

    /**
     * Shuffles the list from getBorderAssets and places its first entry on the tile, so each call
     * picks a random border asset.
     */
    public static BorderActor createBorderAsset(TileActor ct) {
        List<Asset> borderAssets = AssetHelper.getBorderAssets();
        Collections.shuffle(borderAssets);
        return (BorderActor) borderAssets.get(0).place(ct, Asset.ActorClass.BORDERACTOR);
    }

    /**
     * Picks state 0 or 1 of the static border states and builds a user asset at the tile. Its
     * image is loaded from the snow_mountain atlas, with the location prefix outside the default
     * location. The actor is then added to the stage and linked to the asset.
     */
    public static StaticBorderActor createStaticBorderAsset(TileActor ct) {
        AssetState assetState = StaticBorderActor.staticBorderAssetStates.get(random.nextInt(2));
        UserAsset asset = new UserAsset(assetState, ct.isoX, ct.isoY);
        PackedAsset packedAsset;
        GameLocation location = Config.CURRENT_LOCATION;
        if (Config.CURRENT_LOCATION.equals(GameLocation.DEFAULT)) {
            packedAsset = PackedAsset.getTiledAsset("bgs/snow_mountain.txt", asset.getAsset().id, 1, 1);
        } else {
            packedAsset = PackedAsset.getTiledAsset("bgs/" + location.getPrefix() + "snow_mountain.txt", asset.getAsset().id, 1, 1);
        }
        StaticBorderActor actor = new StaticBorderActor("x", packedAsset, null, asset, ct, asset.getFlipStatus());
        KiwiGame.gameStage.addPlaceableActor(actor);
        asset.associatedActor = actor;
        return actor;
    }

    /**
     * Returns null below NO_BORDER_START_ISOY. In mixed-size mode, second and third layers first
     * move the column just left of STATIC_BORDER_START_ISOX one more to the left. They then keep
     * only points whose x and y parity match: (3,4) gives null while (4,4) and (3,5) pass, and a
     * negative odd value gives -1 and also passes.
     */
    public static SecondBorderActor createSecondBorderActor(int xCoordinate, int yCoordinate, int borderSide, int thicknessNumber) {
        if (yCoordinate < Config.NO_BORDER_START_ISOY) {
            return null;
        }
        if ((Config.BOTH_1x1_AND_2x2_BORDER_ASSETS && (thicknessNumber == SecondBorderActor.SECOND_LAYER || thicknessNumber == SecondBorderActor.THIRD_LAYER))) {
            if (xCoordinate == Config.STATIC_BORDER_START_ISOX - 1) {
                xCoordinate -= 1;
            }
            int skipNumberX = (xCoordinate) % 2;
            int skipNumberY = (yCoordinate) % 2;
            if ((skipNumberX == 1 && skipNumberY == 0) || (skipNumberX == 0 && skipNumberY == 1)) {
                return null;
            }
        }
        TileActor ct = (TileActor) KiwiGame.gameStage.baseTileGroup.getTileAt(xCoordinate, yCoordinate);
        // A cloud asset on the tile is advanced out of its first state, and layers one and two
        // push it one more step past its cloud state; the third layer leaves a cloud in cloud
        // state.
        if (ct != null && ct.placedActor != null && ct.placedActor instanceof CloudAssetActor) {
            CloudAssetActor cloudAsset = (CloudAssetActor) ct.placedActor;
            if (cloudAsset.isInFirstState()) {
                cloudAsset.initializeStateTransitions();
                cloudAsset.startStateTransition(null);
                cloudAsset.completeStateTransition();
            }
            if (cloudAsset.isInCloudState() && thicknessNumber <= SecondBorderActor.SECOND_LAYER) {
                cloudAsset.startStateTransition(null);
                cloudAsset.completeStateTransition();
            }
        }
        // If the tile cannot make room, the actor is still made when the tile holds a final border
        // piece; otherwise null is returned.
        if (ct != null && !ct.makePlaceForSecondBorderForest(thicknessNumber)) {
            if (!(ct.placedActor instanceof FinalBorderActor)) {
                return null;
            }
        }

        TileActor borderCt;
        if (Config.BORDER_ASSET_ISO_SIZE == 2) {
            borderCt = TileActor.create2x2TileActorGroup(xCoordinate, yCoordinate);
        } else {
            borderCt = TileActor.getTileActorAt(xCoordinate, yCoordinate, true);
        }
        // Mixed-size second and third layers always use a 2x2 group at the point.
        return SecondBorderActor.createSecondBorderActor((Config.BOTH_1x1_AND_2x2_BORDER_ASSETS && (thicknessNumber == SecondBorderActor.SECOND_LAYER || thicknessNumber == SecondBorderActor.THIRD_LAYER)) ? TileActor.create2x2TileActorGroup(xCoordinate, yCoordinate) : borderCt, borderSide, thicknessNumber);
    }

    /**
     * Frees load-time data once placement is done; loadAssetInfofromDB then returns at once, and
     * the next initialize builds a new id map. It must run after the inconsistency passes, which
     * read tempPlaceableActors.
     */
    public void disposeAfterInitialize() {
        if (userAssetIdMap != null) {
            userAssetIdMap.clear();
            userAssetIdMap = null;
        }
        tempPlaceableActors.clear();
        sameLocationAssets.clear();
    }

    /**
     * Drops the singleton, the static strip columns and bounds, the fish group and the gift and
     * cargo lists, so the next town load starts from zero bounds and empty columns.
     */
    public static void disposeOnFinish() {
        userAssetRenderer = null;
        staticBaseTilesXPos.clear();
        staticBackgroundEndIsoX = 0;
        staticBackgroundStartIsoX = 0;
        fishGroup = null;
        neighborGiftUserAssetList.clear();
        lostCargoAssetList.clear();
    }

    public static void disposeOnSocialVisiting() {
        disposeOnFinish();
    }

    public int getMaxIsoX() {
        return maxIsoX;
    }

    public int getMaxIsoY() {
        return maxIsoY;
    }

    public int getMinIsoX() {
        return minIsoX;
    }

    public int getMinIsoY() {
        return minIsoY;
    }

    public static void isAssetPresentOnServer() {
    }


    /**
     * Writes the id map to the local cache for the current location as one object per asset with
     * no count, so deSerialize reads until end of file. It is skipped when visiting a neighbour,
     * while returning home, or when the version is -404. The version preference is set only if
     * every write succeeds; a failure is reported and leaves the old version.
     */
    private static void serialize() {
        if(Config.DEBUG){
            Log.i("UserAssetRender", "Serialize Start: " + System.currentTimeMillis());
        }
        if (KiwiGame.isVisitingNeighbor) {
            return;
        }
        if (KiwiGame.gState.equals(KiwiGame.GState.RETURN_HOME_PROCESSING) || KiwiGame.gState.equals(KiwiGame.GState.RETURNING_HOME)) {
            return;
        }
        if (User.userDataWrapper.userAssetVersion == -404L) {
            return;
        }
        FileHandle fh = Gdx.files.local(getUserAssetFilePath());
        fh.parent().mkdirs();
        String filepath = fh.path();

        FileOutputStream fos = null;
        ObjectOutputStream out = null;
        OutputStream buffer = null;
        try {
            fos = new FileOutputStream(filepath);
            buffer = new BufferedOutputStream(fos, 8192);
            out = new ObjectOutputStream(buffer);
            for (UserAsset userAsset : userAssetIdMap.values()) {
                out.writeObject(userAsset);
            }
            if (Config.DEBUG)
                System.out.printf("Serialized data is saved in " + filepath);
            setUserAssetVersionPreference(User.userDataWrapper.userAssetVersion + "");
        } catch (IOException i) {
            i.printStackTrace();
            AndroidCustomLogger.getInstance().handleException(i);
        } finally {
            try {
                if (buffer != null)
                    buffer.flush();
                if (out != null)
                    out.close();
                if (fos != null)
                    fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(Config.DEBUG){
            Log.i("UserAssetRender", "Serialize End: " + System.currentTimeMillis());
        }

    }

    /**
     * Reads the cache back into a new map keyed by id, in file order. Visiting a neighbour gives
     * null, and a version preference of -1 gives an empty map without opening the file. End of
     * file ends the read normally. Any other error is reported (a missing file with its own
     * message) and sets the version to -1; assets read before the error are still returned.
     */
    public static LinkedHashMap<Long, UserAsset> deSerialize() {
        if(Config.DEBUG){
            Log.i("UserAssetRender", "Deserialize Start: " + System.currentTimeMillis());
        }
        if (KiwiGame.isVisitingNeighbor) {
            return null;
        }
        FileHandle fh = Gdx.files.local(getUserAssetFilePath());
        String filepath = fh.path();
        LinkedHashMap<Long, UserAsset> userAssetIdMap = new LinkedHashMap<Long, UserAsset>();

        if (Integer.parseInt(getUserAssetVersionPreference()) == -1) {
            return userAssetIdMap;
        }

        FileInputStream fis = null;
        ObjectInputStream in = null;
        BufferedInputStream buffer = null;
        try {
            fis = new FileInputStream(filepath);
            buffer = new BufferedInputStream(fis, 8192);
            try {
                in = new ObjectInputStream(buffer);
                while (true) {
                    UserAsset userAsset = (UserAsset) in.readObject();
                    userAssetIdMap.put(userAsset.id, userAsset);
                }
            } catch (EOFException eofe) {
                //do nothing
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if(!(ex instanceof FileNotFoundException))
                AndroidCustomLogger.getInstance().handleException(ex);
            if (ex instanceof FileNotFoundException) {
                AndroidCustomLogger.getInstance().handleException(new Exception("Ser file not found while deserializing"));
            }
            setUserAssetVersionPreference("-1");
        } finally {
            try {
                if (buffer != null)
                    buffer.close();
                if (in != null)
                    in.close();
                if (fis != null)
                    fis.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(Config.DEBUG){
            Log.i("UserAssetRender", "Deserialize End: " + System.currentTimeMillis());
        }
        return userAssetIdMap;
    }

    /**
     * Deletes the whole UserAssets directory, which holds the cache of every user and location,
     * and sets the version of every location to -1 so deSerialize will not read.
     */
    public static void deleteUserAssetsFile() {
        FileHandle fh = Gdx.files.local(getUserAssetFilePath());
        fh.parent().deleteDirectory();
        for (GameLocation location : GameLocation.values()) {
            setUserAssetVersionPreference(location, "-1");
        }
    }

    /**
     * One file per client user id and location name, ending in .ser, under UserAssets.
     */
    private static String getUserAssetFilePath() {
        return "UserAssets/" + User.getClientSideUserId() + "_userAssets_" + Config.CURRENT_LOCATION.getName() + ".ser";
    }


    private static void setUserAssetVersionPreference(String id) {
        setUserAssetVersionPreference(Config.CURRENT_LOCATION, id);
    }

    /**
     * The key is the location name plus _user_asset_version, so each location keeps its own
     * version.
     */
    private static void setUserAssetVersionPreference(GameLocation location, String id) {
        User.getUserPreferences().put(location.getName() + "_" + userAssetVersionString, id);
    }

    public static String getUserAssetVersionPreference() {
        return User.getUserPreferences().getString(Config.CURRENT_LOCATION.getName() + "_" + userAssetVersionString, "-1");
    }

    /**
     * For every cached asset, getNextActivity is called and the asset definition's actor class is
     * set; assets without a definition are skipped after the activity call. Nothing happens when
     * the map is null or empty.
     */
    public static void loadAssetInfofromDB() {
        if (userAssetIdMap == null || userAssetIdMap.size() <= 0) {
            return;
        }
        for (UserAsset userAsset : userAssetIdMap.values()) {
            Asset asset = userAsset.getAsset();
            userAsset.getNextActivity();

            if (asset == null) {
                continue;
            }
            asset.setActorClass();
        }
    }

    /**
     * Unchecked exception passed to the crash logger for thicket problems; its constructor is
     * package-private.
     */
    public static class InConsistentDataException extends RuntimeException {

        InConsistentDataException(String error) {
            super(error);
        }
    }

    /**
     * Clears the footprint keys marked by populateUserAssetPositionMap; it reads the asset's
     * current x, y and tile counts, so it must run before they change.
     */
    private void removeFromUserAssetPositionMap(UserAsset userAsset) {
        int x = userAsset.getNumTilesX() - 1 + userAsset.x, y = userAsset.getNumTilesY() - 1 + userAsset.y;

        for (int i = userAsset.x; i <= x; i++) {
            for (int j = userAsset.y; j <= y; j++) {
                int uniqueKey = CoreConfig.getUniqueCoordinate(i, j);
                userAssetPositionMap.remove(uniqueKey);
            }
        }
    }

    public enum NonExpansionSide {
        LEFT, BOTTOM, RIGHT, TOP
    }

}
