/*
 * Ties one placed map object to its saved UserAsset and drives it through the asset's timed
 * states: placing it on isometric tiles, checking costs, starting and finishing activities,
 * granting rewards, and reporting each change to the server. A tap, callout click or game-start
 * restore leads to checkPreConditionsAndStartStateTransition, then helperReached, then
 * startStateTransition, which records a server-clock start time and duration. Each act or
 * virtualAct call polls checkStateTransition, and completeStateTransition then advances the asset
 * and hands off to afterStateTransition for rewards, server sync and any automatic next activity.
 * The fields isTransitioning, canTransition, stateTransitionStartEpochTime and
 * currentStateTransitionDuration carry that cycle between frames. The class also draws the status,
 * UI-upgrade and neighbor-boost widgets, and computes draw order from a shared dirty-tile map that
 * non-square footprints register in.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.UserAssetStaticRenderer;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCollectable;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateProperty;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.AssetStateRewardCollectable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.feature.GeneratorBoost.GeneratorBoostModel;
import com.draviria.animaltown.feature.GeneratorBoost.UserGeneratorBoost;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.notifications.NotificationEventType;
import com.draviria.animaltown.notifications.NotificationTask;
import com.draviria.animaltown.sound.SoundList;
import com.draviria.animaltown.ui.ActivityStatus;
import com.draviria.animaltown.ui.common.Doober;
import com.draviria.animaltown.ui.common.UiText;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.ui.popups.AbandonTaskPopup;
import com.draviria.animaltown.ui.popups.CompleteAssetPopup;
import com.draviria.animaltown.ui.popups.EveryonebusyPopup;
import com.draviria.animaltown.ui.popups.InspectableAssetPopup;
import com.draviria.animaltown.ui.popups.JamPopup;
import com.draviria.animaltown.ui.popups.ReFillPopup;
import com.draviria.animaltown.ui.popups.SpeedUpPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.util.DistributedProbabilityModel;
import com.draviria.animaltown.util.Utility;
import com.draviria.animaltown.visit.BoostContainer;
import com.draviria.animaltown.visit.RandomNeighbor;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.CorePlaceableActor;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.assets.TextureAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.drawables.BaseAssetDrawable;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.el.SharedConfig;
import com.draviria.workers.CustomRunnable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlaceableActor extends CorePlaceableActor implements GameServerNotifier, IClickListener {
    public static String USER_ASSET_ID = "user_asset_id=";
    public static String USER_ASSET_ID_ZERO = "user_asset_id=0";
    /**
     * Whether the running activity started by itself; set in checkAndStartAutoStateTransition and
     * cleared on cancel, it makes tap and helperReached show the status briefly instead of opening
     * the speed-up popup.
     */
    private boolean currentActivityIsAuto = false;
    /**
     * Global switch read by the status and upgrade-button drawing; while false neither widget is
     * drawn for any actor.
     */
    public static boolean drawActivityStatus;
    BitmapFont font;
    /**
     * While true, tapping this border does not start another expansion, and a forwarded tap from a
     * second border or fog actor is dropped.
     */
    public boolean isBeingRemovedInExpansion = false;
    /**
     * Set when the saved tile was unusable during the initial render; afterPlace reads it once to
     * hand the actor to a renderer's misplaced-asset handling, then clears it.
     */
    public boolean isMisplacedInInitialRender = false;
    /**
     * It is set on every tap, and toShowActivityStatus and drawActivityStatus check it whenever
     * the first-use flow is active.
     */
    public boolean showCallOutFue = false; // during fue, if we want call out shown on tapping that we set it to true


    /**
     * Linked both ways by setUserAsset; most methods dereference it without a null check, so it
     * must be set before taps, transitions or level lookups.
     */
    public UserAsset userAsset;
    /**
     * Pooled widget from ActivityStatus.obtain, released by deactivateActivityStatus; null
     * whenever no status is shown, and drawing code may obtain it lazily.
     */
    public ActivityStatus activityStatus = null;
    /**
     * Created lazily by drawUpgradeButton while a UI upgrade is available, and cleared by
     * upgradeUi so it is recreated only once another upgrade becomes possible.
     */
    public UpgradeContainer upgradeContainer = null;
    /**
     * Created lazily by drawBoostButton when a neighbor boost can be offered.
     */
    public BoostContainer boostContainer = null;

    /**
     * The flip state is set before placement because getTilesX and getTilesY swap with it, and
     * canPlaceOn tests that footprint; the dirty-tile registration at the end uses the corners set
     * during placement.
     */
    public PlaceableActor(String name, TiledAsset assetOne, TiledAsset assetTwo, TileActor tileActor, boolean isFlipped, byte layer) {
        super(name, assetOne, assetTwo, false);
        this.layer = layer;
        setFlippedStatus(isFlipped);
        initializeBasePrimaryTile(tileActor);
        setShadowTileDirty(true);
    }

    /**
     * Same as the full constructor with isNotAlwaysSquare set to true.
     */
    public PlaceableActor(String name, TiledAsset assetOne, TiledAsset assetTwo, UserAsset userAsset, TileActor tileActor, boolean isFlipped) {
        this(name, assetOne, assetTwo, userAsset, tileActor, isFlipped, true);
    }

    /**
     * The user asset is bound before placement because getTileType reads it; without it the actor
     * counts as a LAND object and may be refused by water or other tile types.
     */
    public PlaceableActor(String name, TiledAsset assetOne, TiledAsset assetTwo, UserAsset userAsset, TileActor tileActor, boolean isFlipped, boolean isNotAlwaysSquare) {
        super(name, assetOne, assetTwo, isFlipped, isNotAlwaysSquare);
        if (userAsset != null) {
            setUserAsset(userAsset);
        }
        initializeBasePrimaryTile(tileActor);
    }

    /**
     * No user asset is bound here, so placement checks treat the actor as LAND.
     */
    public PlaceableActor(String name, TiledAsset assetOne, TiledAsset assetTwo, TileActor tileActor, boolean isFlipped) {
        super(name, assetOne, assetTwo, isFlipped);
        initializeBasePrimaryTile(tileActor);
    }

    /**
     * Delegates with a null user asset, so the same LAND fallback applies.
     */
    public PlaceableActor(String name, TiledAsset assetOne, TiledAsset assetTwo, TileActor tileActor, boolean isFlipped, boolean isNotAlwaysSquare) {
        this(name, assetOne, assetTwo, null, tileActor, isFlipped, isNotAlwaysSquare);
    }

    /**
     * Binds the asset, and if placement failed during the initial render, passes the actor to the
     * static-location renderer or, when not viewing a neighbor, to the home renderer. The flag is
     * then cleared so the hand-off happens once, and a UI upgrade already in progress gets its
     * timer shown.
     */
    public void afterPlace(UserAsset userAsset){
        setUserAsset(userAsset);
        if(isMisplacedInInitialRender) {
            if (Config.CURRENT_LOCATION.equals(GameLocation.STATIC)) {
                UserAssetStaticRenderer.checkAndToMisPlacedAssets(this);
            } else if (!KiwiGame.isNeighborVillage && !KiwiGame.isVisitingNeighbor) {
                UserAssetRenderer.checkAndToMisPlacedAssets(this);
            }
            isMisplacedInInitialRender = false;
        }
        activateActivityStatusForUiUpgrade();
    }

    public boolean initializeBasePrimaryTile(TileActor tileActor) {
        return initializeBasePrimaryTile(tileActor, false);
    }

    /**
     * Uses the given tile when canPlaceOn allows it. During the initial render a refused tile is
     * not replaced: the actor is flagged misplaced, a diagnostic is reported and false is
     * returned. Otherwise, unless disablePlaceOnFreeTile is set, a random free tile is tried; if
     * that also fails, the actor is still moved visually onto the requested tile
     * (NeighborGiftActor excepted) but stays unplaced.
     */
    public boolean initializeBasePrimaryTile(TileActor tileActor, boolean disablePlaceOnFreeTile) {
        boolean placed = false;
        if (tileActor != null) {
            if (canPlaceOn(tileActor)) {
                placed = tileActor.place(this);
            }
            else {
                if(UserAssetRenderer.initialRender) {
                    isMisplacedInInitialRender = true;

                    // The availability code and the text built below make up the report. Each
                    // footprint cell adds "i_j" with "null," for a missing tile, "empty," for a
                    // free one, or the occupant's asset id (-1 if it has none); a free cell at
                    // offset (0,1) reads "0_1empty,".
                    int initDeb = tileActor.isAvailableDebug(this, getTilesX(), getTilesY());
                    String initDetail = "";
                    try {

                        if(userAsset != null){
                            initDetail = userAsset.id + ";";
                        }
                        for(int i = 0; i < getTilesX(); i++){
                            for(int j = 0; j < getTilesY(); j++){
                                TileActor tile = TileActor.getTileActorAt(tileActor.isoX + i, tileActor.isoY + j);
                                if(tile == null)
                                    initDetail += i+"_"+j+"null,";
                                else{
                                    if(tile.placedActor == null)
                                        initDetail += i+"_"+j+"empty,";
                                    else{
                                        initDetail += i+"_"+j+
                                                (((PlaceableActor) tile.placedActor).userAsset != null ?
                                                ((PlaceableActor) tile.placedActor).userAsset.id : -1L);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        if(Config.DEBUG){
                            e.printStackTrace();
                        }
                    }
                    AndroidCustomLogger.getInstance().handleException(new Exception("Unreachable Code: Actor is misplaced. Reason :" + initDeb + " " + initDetail), LogEventType.INCONSISTENT_DATA_ERROR);
                    return false;
                }
                if (!disablePlaceOnFreeTile) {
                    placed = placeOnFreeTile(true);
                    // basePrimaryTile stays null when no free tile was found, so this puts the
                    // actor at the requested spot visually even though it is not registered on the
                    // tiles.
                    if (basePrimaryTile == null && !(this instanceof NeighborGiftActor)) {
                        tileActor.move(this);
                    }
                }
            }
        }
        return placed;
    }

    @Override
    public boolean isWalkable() {
        return userAsset != null
                && (userAsset.getAsset().getAssetCategory().isWalkable() || super.isWalkable());
    }

    /**
     * Needs the tile to be free for this actor's footprint and its tile type to match the actor's;
     * a null tile gives false.
     */
    public boolean canPlaceOn(TileActor tileActor) {
        return tileActor != null && tileActor.isAvailable(this) && tileActor.getTileType().areSimilar(getTileType());
    }

    public boolean placeOnFreeTile() {
        return placeOnFreeTile(false);
    }

    /**
     * Sends the asset's current property values to the server.
     */
    public void updatePropertiesonServer(){
        ServerApi.saveUserAssetProperties(userAsset);
    }
    /**
     * Takes the first candidate tile that reports room for this footprint, from a shuffled list
     * when random is set or the plain free list otherwise. Placement then goes through
     * initializeBasePrimaryTile, which checks the tile type again; false when no candidate fits.
     */
    public boolean placeOnFreeTile(boolean random) {
        List<CoreTileActor> tileActors;
        if (random) {
            tileActors = TileActor.getRandomFreeTileList(getTileType());
        }
        else {
            tileActors = TileActor.getFreeTileList(getTileType());
        }
        TileActor tileActor = null;
        for (CoreTileActor ctActor : tileActors) {
            if (ctActor.isAvailable(this)) {
                tileActor = (TileActor)ctActor;
                break;
            }
        }
        if (tileActor != null) {
            return initializeBasePrimaryTile(tileActor);
        }
        else
            return false;
    }

    @Override
    public int getTilesX() {
        if (isFlipped) {
            return getAsset() != null ? ((TiledAsset)getAsset()).tilesY : 1;
        }
        return getAsset() != null ? ((TiledAsset)getAsset()).tilesX : 1;
    }

    @Override
    public int getTilesY() {
        if (isFlipped) {
            return getAsset() != null ? ((TiledAsset)getAsset()).tilesX : 1;
        }
        return getAsset() != null ? ((TiledAsset)getAsset()).tilesY : 1;
    }

    /**
     * Sets the back-reference too, so UserAsset.getAssociatedActor finds this actor; the argument
     * must not be null.
     */
    protected void setUserAsset(UserAsset userAsset) {
        this.userAsset = userAsset;
        userAsset.associatedActor = this;
    }

    /**
     * Chooses the state's art for the asset's level and UI level; a null state leaves the current
     * art as it is.
     */
    protected void setStateAsset(AssetState state) {
        if (state != null) {
            setAsset(state.getTiledAsset(getLevel(), getUiLevel()));
        }
    }

    @Override
    protected void afterLoadAsset() {
        super.afterLoadAsset();
        if (basePrimaryTile != null) {
            basePrimaryTile.move(this);
        }
        placeActivityStatus();
        KiwiGame.gameStage.placeContextMenu();
    }


    @Override
    public void act(float delta) {
        if(!isUpgradingUiComplete() && isUpgradingUi()){
            updateSpeedTaskPopupForUiUpgrade();
        }else if(isUpgradingUiComplete()){
            onUiUpgradeComplete();
        }
        if(isTransitioning || isViewportVisible) {
            if (canTransition) {
                if (checkStateTransition()) {
                    completeStateTransition();
                }
                checkAndHideAutoActivityStatus();
            }
            super.act(delta);
        }
    }

    /**
     * Same transition polling as act, but with no visibility gate and no parent actions run.
     */
    public void virtualAct(){
        if (canTransition) {
            if (checkStateTransition()) {
                completeStateTransition();
            }
            checkAndHideAutoActivityStatus();
        }
    }

    /**
     * Cached copy of userAsset.canTransition(), refreshed after every state change; tap, drawing
     * and the start/complete paths all check it.
     */
    protected boolean canTransition = false;

    /**
     * Passing true only enables transitions when the asset allows them; it never forces them on.
     */
    public void setCanTransition(boolean canTransition) {
        if(canTransition && userAsset != null){
            this.canTransition = userAsset.canTransition();
        }
        else{
            this.canTransition = false;
        }
    }

    public boolean canTransition() {
        return canTransition;
    }

    /**
     * Server-clock millisecond time at which the running activity began; it is restored from the
     * saved start time when resuming.
     */
    private long stateTransitionStartEpochTime = 0L;
    /**
     * Millisecond time at which an auto activity's status was last shown; 0 means it is not being
     * timed, so checkAndHideAutoActivityStatus hides a visible status at once.
     */
    private long autoActivitiyStatusShowEpochTime = 0L;
    /**
     * Length of the running activity in milliseconds, from getActivityDuration times 1000.
     */
    private long currentStateTransitionDuration = 0L;
    /**
     * True from startStateTransition until completeStateTransition or cancelStateTransition;
     * starting is refused while it is set.
     */
    public boolean isTransitioning = false;


    /**
     * Grants the finished state's rewards and, when the new state has no activity, that state's
     * rewards too, then merges the caller's resource deltas and syncs with the server.
     * Limited-harvest uses are then counted, the new art and status are applied, and an automatic
     * next activity may start at once. A null next state removes the actor from the stage.
     */
    protected void afterStateTransition(AssetState lastState, AssetState nextState,
                                        Map<Resource, Integer> resourceDifferenceMap, int level) {
        Map<Resource, Integer> counts = doDoobersWork(lastState, level);
        if (!this.userAsset.canTransition() && nextState!= null) { // next state has no activity, so its rewards are collected right away
            counts = User.combineResourceDifferenceMaps(counts, doDoobersWork(nextState, level));
        }
        User.combineResourceDifferenceMaps(counts, resourceDifferenceMap);
        syncStateChange(nextState, counts);
        // Counts one use of a limited-harvest generator, stopping at the maximum: with a maximum
        // of 3 the count goes 2 to 3 and then stays 3, after which allPreConditionsCompleted shows
        // the refill popup instead of starting.
        if (userAsset.getMaxRegenerateCount() > 0 && lastState.getActivity().isLimitedHarvest()) {
            if (userAsset.getRegenerateCount() < userAsset.getMaxRegenerateCount()) {
                userAsset.setRegenerateCount(userAsset.getRegenerateCount() + 1);
            }
        }
        if (nextState != null) {
            setAsset(nextState.getTiledAsset(userAsset.getLevel(),userAsset.getUiLevel()));
            canTransition = userAsset.canTransition();
            if (canTransition) {
                activateActivityStatus();
            }
            if (!canTransition) {
                deactivateActivityStatus();
            }
            checkAndStartAutoStateTransition();
        }
        else {
            KiwiGame.gameStage.removeActor(this);
        }
        afterStateTransition();
    }

    /**
     * Empty hook run after every completed transition; an overriding class can add its own
     * follow-up here.
     */
    protected void afterStateTransition(){

    }
    /**
     * Does nothing without a user asset. A state with an activity may start at once if that
     * activity is automatic; a state without one has its rewards granted and synced here.
     * Exceptions are printed and swallowed, so one faulty asset does not stop the others from
     * starting.
     */
    public void initializeStateTransitions() {
        if(userAsset == null )
            return;
        canTransition = userAsset.canTransition();
        if (canTransition) {
            checkAndStartAutoStateTransition();
        }
        else {
            try {
                if (!KiwiGame.gameStage.inventoryMode || userAsset.getAsset().getAssetCategory().id.equals(Config.DECORATIONS_CATEGORY_ID)) { // initialize doobers if inventory mode is off, otherwise initialize doobers only for decoration category assets
                    Map<Resource, Integer> counts = doDoobersWork(userAsset.getState(), getLevel());
                    syncStateChange(userAsset.getState(), counts);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-attaches the status and upgrade widgets to this actor's current position; called after
     * asset loads, resume and status changes.
     */
    public void placeActivityStatus(){
        if (activityStatus != null) {
            activityStatus.activate();
            activityStatus.attach(this);
        }
        if (upgradeContainer != null) {
            upgradeContainer.attach(this);
        }
    }

    /**
     * Checks in order and stops at the first failure, so at most one popup appears: any
     * collectable cost above zero opens the complete-asset popup, an unpaid resource cost opens a
     * JamPopup from canPayCosts, and an exhausted limited harvest opens the refill popup. It is
     * false outright when no transition is possible or one is already running.
     */
    protected boolean allPreConditionsCompleted() {
        if (canTransition && !isTransitioning) {
            List<AssetStateCollectable> cost = getCollectableCost(userAsset.getState());
            if (cost != null) {
                for (AssetStateCollectable assetStateCollectable : cost) {
                    if(assetStateCollectable.quantity > 0){
                        showCompleteAssetPopup();
                        return false;
                    }
                }
            }
            if (!canPayCosts(userAsset.getState())) {
                return false;
            }
            if (userAsset.getMaxRegenerateCount() > 0 && userAsset.getState().getActivity().isLimitedHarvest()) {
                if (userAsset.getRegenerateCount() >= userAsset.getMaxRegenerateCount()) {
                    ReFillPopup.show(DbResource.Resource.GOLD, JamPopup.JamPopupSource.AXE_GENERATOR, userAsset, UiText.RECHARGE_AXE_GENERATOR_POPUP_TITLE, "axe_refill");
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /** A resource cost of the state that the player cannot cover shows its JamPopup, and nothing starts. */
    protected boolean canPayCosts(AssetState state) {
        for (AssetStateCost stateCost : state.getAllCosts(getLevel())) {
            Resource resource = stateCost.getDbResourceType().getResource();
            // The first shortfall ends the check: a 50-gold cost with 30 gold owned shows the
            // JamPopup for 50 gold and stops.
            if (User.getResourceCount(resource) < stateCost.quantity) {
                JamPopup.show(userAsset.getAsset(), resource, stateCost.quantity, JamPopup.JamPopupSource.COMPLETE_ASSET, "", userAsset.getAssetStateActivityName());
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the popup that lets the player supply this state's collectables.
     */
    public void showCompleteAssetPopup() {
        PopupGroup.getInstance().addPopUp(new CompleteAssetPopup(PlaceableActor.this, KiwiGame.getSkin(), (byte) 0));

    }

    /**
     * Collectable requirements of the state at the given level; a null state is logged with the
     * asset id for diagnosis, and the state is then dereferenced.
     */
    public List<AssetStateCollectable> getCollectableCost(AssetState currentState, int level) {
        if(userAsset != null && currentState == null){
            Log.i("ASSETSTATECHECK", "assetState null for assetId: " + userAsset.assetId);
        }
        return currentState.getAllCollectables(level);
    }

    public List<AssetStateCollectable> getCollectableCost(AssetState currentState) {
        return getCollectableCost(currentState, getLevel());
    }

    /**
     * getAllStateRewards reads rewards through this method and getCollectableRewards, so
     * overriding either one changes what a finished activity pays out.
     */
    public Collection<AssetStateReward> getRewards(AssetState currentState, int level) {
        return currentState.getAllRewards(level);
    }
    
    public List<AssetStateRewardCollectable> getCollectableRewards(AssetState currentState, int level) {
        return currentState.getRewardCollectables(level);
    }

    /**
     * Reports the activity start with the resource changes it caused; startStateTransition calls
     * it before applying the same changes locally.
     */
    public void sendActvityStartEventToServer(Map<Resource, Integer> resourceDifferenceMap){
        ServerApi.takeAction(ServerAction.ACTIVITY_START, this, resourceDifferenceMap, true, null);
    }

    /**
     * Duration is in seconds and kept in milliseconds: 30 becomes 30000. An asset already marked
     * in transition, as on game start, resumes from its saved start time in seconds, so no cost is
     * charged again. A new start with a non-zero duration pays the state's costs, reports the
     * start, assigns the helper and saves the start time in seconds. Both notification types are
     * scheduled for the full duration.
     */
    public void startStateTransition(Map<Resource, Integer> resourceDifferenceMap) {
        if (canTransition && !isTransitioning) {
            currentStateTransitionDuration = getActivityDuration() * 1000;
            if (userAsset.isInTransition()) {
                stateTransitionStartEpochTime = userAsset.getActivityStartTime() * 1000l;
            }
            else {
                stateTransitionStartEpochTime = Utility.getCurrentEpochTimeMillisOnServer();
            }
            isTransitioning = true;
            activateActivityStatus();
            if (!userAsset.isInTransition() && currentStateTransitionDuration != 0) {
                Map<IGameItem, Integer> costAssetMap = getStateCost(userAsset.getState(), getLevel());
                for (IGameItem costItem : costAssetMap.keySet()) {
                    int quantity = costAssetMap.get(costItem);
                    if (costItem.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {
                        Collectable collectable = (Collectable)costItem;
                        int oldCount = User.getCollectableCount(collectable.id);
                        Map<String, String> payloadParams = new HashMap<String, String>();
                        payloadParams.put("asset_id", userAsset.getAsset().id);
                        User.reduceCollectableCountAtServer(collectable, quantity, oldCount, payloadParams);
                    }
                    if (costItem.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {
                        // Resource costs are collected into the caller's delta map: a 20-gold cost
                        // turns {} into {GOLD: -20}, or an existing -5 into -25.
                        if (resourceDifferenceMap == null) {
                            resourceDifferenceMap = User.getNewResourceDifferenceMap();
                        }
                        DbResource resource = (DbResource) costItem;
                        if (resourceDifferenceMap.get((resource.getResource())) == null) {
                            resourceDifferenceMap.put(resource.getResource(), -quantity);
                        }
                        else {
                            resourceDifferenceMap.put(resource.getResource(), resourceDifferenceMap.get(resource.getResource()) - quantity);
                        }
                    }
                }
                sendActvityStartEventToServer(resourceDifferenceMap);
                if (resourceDifferenceMap != null) {
                    User.updateResourceCount(resourceDifferenceMap);
                }

                HelperActor helperActor = Helper.getAssignedHelper(this);
                if(helperActor != null) {
                    helperActor.getUserAnimalHelper().assign(userAsset);
                    sendHelperActorEventToServer(helperActor);
                }
                userAsset.setActivityStartTime(Utility.getCurrentEpochTimeOnServer());
            }
            if (userAsset.getState() != null) {
                NotificationTask.notifyAction(NotificationEventType.ASSET_ACTIVITY, userAsset.getState(), currentStateTransitionDuration, User.getGamePlayNotificationId(userAsset.id));
                NotificationTask.notifyAction(NotificationEventType.ASSET_STATE, userAsset.getState(), currentStateTransitionDuration, User.getGamePlayNotificationId(userAsset.id));
            }
        }
    }

    /**
     * Empty hook for reporting an assigned helper; overriding classes supply the server call.
     */
    protected void sendHelperActorEventToServer(HelperActor actor){

    }
    public void startStateTransitionAtGameStart() {
        startStateTransition(null);
    }

    /**
     * Automatic activities begin without a tap; the callout is hidden first, so only a tap brings
     * the status back.
     */
    protected void checkAndStartAutoStateTransition() {
        if (canTransition) {
            currentActivityIsAuto = userAsset.getNextActivity().isAuto();
            if (currentActivityIsAuto) {
                if (activityStatus != null) {
                    activityStatus.deactivate();
                }
                startStateTransition(null);
            }
        }
    }

    /**
     * Updates the status timer and popups on each poll, and reports completion only once elapsed
     * time is strictly greater than the duration: with 30000 ms, 30000 elapsed is still running
     * and 30001 completes.
     */
    protected boolean checkStateTransition() {
        if (isTransitioning) {
            long timeElapsed = Utility.getCurrentEpochTimeMillisOnServer() - stateTransitionStartEpochTime;
            if (activityStatus != null) {
                activityStatus.updateTimer((int)timeElapsed);
            }
            checkPopups(timeElapsed);
            if (timeElapsed > currentStateTransitionDuration) {
                return true;
            }
        }
        return false;
    }

    /**
     * The asset gives the remaining UI-upgrade time in seconds from the elapsed seconds; it is
     * turned back into milliseconds for the popup.
     */
    private void updateSpeedTaskPopupForUiUpgrade(){
        if (SpeedUpPopup.getInstance().placeableParent == this && SpeedUpPopup.getInstance().isVisible()) {
            SpeedUpPopup.getInstance().updateTimerValue(userAsset.getUiUpgradeRemainingDuration(getUiUpgradedElapsedTime()/1000) * 1000);
        }
    }

    protected void checkPopups(long timeElapsed) {
        if (SpeedUpPopup.getInstance().placeableParent == this  && SpeedUpPopup.getInstance().isVisible()) {
            // The popup counts down one extra second: duration 30000 with 12000 elapsed shows
            // 19000 ms.
            SpeedUpPopup.getInstance().updateTimerValue(currentStateTransitionDuration + 1000 - timeElapsed);
        }
        // Once the activity has run out, a speed-up popup (shown or waiting) or an open abandon
        // popup for this actor is stashed.
        if (timeElapsed > currentStateTransitionDuration) {
            if (SpeedUpPopup.getInstance().placeableParent == this) {
                SpeedUpPopup.getInstance().stash(false);
            }
            AbandonTaskPopup abandonTaskPopup = (AbandonTaskPopup) PopupGroup.getInstance().findPopUp(WidgetId.ABANDON_TASK_POPUP);
            if (abandonTaskPopup != null && abandonTaskPopup.getActiveActor() == this) {
                abandonTaskPopup.stash();
            }
        }
    }

    /**
     * Elapsed activity time in whole seconds, used for the speed-up price; it is 0 when nothing is
     * running.
     */
    public long getElapsedTime(){
        if(isTransitioning){
            return Utility.getCurrentEpochTimeOnServer() - stateTransitionStartEpochTime/1000l;
        }
        return 0l;
    }


    public void completeStateTransitionAtGameStart() {
        completeStateTransition();
    }

    /**
     * The flag is cleared first because afterStateTransition may start the next automatic
     * activity, and startStateTransition refuses while isTransitioning is set. The previous state
     * is recorded only if none is stored yet. Quest notifications use the finished state's asset
     * and activity, and a state-reached quest fires only when a next state exists.
     */
    public void completeStateTransition() {
        if (isTransitioning) {
            isTransitioning = false;
            AssetState lastState = userAsset.getState();
            if(userAsset.getPreviousState() == null){
                userAsset.setPrevAssetState(lastState);
            }
            userAsset.moveToNextState();
            AssetState nextState = userAsset.getState();
            Helper.freeAssignedHelper(this);
            cancelNotification(nextState);
            afterStateTransition(lastState, nextState, User.getNewResourceDifferenceMap(), getLevel());
            transistiontoNewState(lastState,nextState);

            /**
             * to notify the QUEST COMPLETION Action of the activity
             */
            QuestTask.notifyAction(ActivityTaskType.ASSET_ACTIVITY, lastState.getAsset(), lastState.getActivity());
            QuestTask.notifyAction(ActivityTaskType.SPEED_UP, lastState.getAsset(), lastState.getActivity());
            QuestTask.notifyAction(ActivityTaskType.CATEGORY_ACTIVITY, lastState.getAsset().getAssetCategory(), lastState.getActivity());
            QuestTask.notifyAssetStateAction(lastState.getAsset(), nextState);
            if(nextState != null){
                QuestTask.notifyAction(ActivityTaskType.CATEGORY_STATE, lastState.getAsset().getAssetCategory(), nextState.name);
            }
        }
    }

/**
 * Empty hook called after rewards and sync, with the states before and after the change.
 */
public void transistiontoNewState(AssetState lastState, AssetState nextState){

}



    /**
     * Cancels both notification types for this asset's notification id and the given state.
     */
    public void cancelNotification(AssetState assetState) {
        NotificationTask.cancel(NotificationEventType.ASSET_ACTIVITY, assetState, User.getGamePlayNotificationId(userAsset.id));
        NotificationTask.cancel(NotificationEventType.ASSET_STATE, assetState, User.getGamePlayNotificationId(userAsset.id));
    }

    /**
     * A non-null next state reports a state change; a null one reports harvest-and-remove. The
     * state start time is then saved in server seconds, which game-start restore compares with the
     * activity start time.
     */
    protected void syncStateChange(AssetState nextState, Map<Resource, Integer> counts) {

        if (nextState != null) {
            ServerApi.takeAction(ServerAction.CHANGE_ASSET_STATE, PlaceableActor.this, counts, true, null);
        } else {
            ServerApi.takeAction(ServerAction.HARVEST_AND_REMOVE, PlaceableActor.this, counts, true, null);
        }
        if(userAsset != null){
            userAsset.setStateStartTime(Utility.getCurrentEpochTimeOnServer());
        }


    }

    /**
     * Refunds every cost of the current state: collectables go back tagged with this asset's id,
     * and resources are added into the delta map, which is applied locally and sent with the
     * cancel action. The asset then leaves its activity, the flags are cleared, the helper is
     * freed and the status returns to the callout. It does not check isTransitioning itself.
     */
    public void cancelStateTransition(Map<Resource, Integer> resourceDifferenceMap) {

        Map<IGameItem, Integer> costAssetMap = getStateCost(userAsset.getState(), getLevel());
        Set<IGameItem> costItems = costAssetMap.keySet();
        if(resourceDifferenceMap == null) {
            resourceDifferenceMap = User.getNewResourceDifferenceMap();
        }
        for(IGameItem costItem: costItems ) {
            int quantity = costAssetMap.get(costItem);
            if(costItem.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)){
                costItem.addToUserGameItem(quantity, null, null, this.userAsset.getAsset().id);
            }
            else{
                costItem.addToUserGameItem(quantity, resourceDifferenceMap, null, null);
            }

        }
        User.updateResourceCount(resourceDifferenceMap);
        sendCancelActivityEventToServer(resourceDifferenceMap);


        userAsset.cancelActivity();
        isTransitioning = false;
        currentActivityIsAuto = false;
        Helper.freeAssignedHelper(this);
        activateActivityStatus();
    }

    protected void sendCancelActivityEventToServer(Map<Resource, Integer> resourceDifferenceMap){
        ServerApi.takeAction(ServerAction.ACTIVITY_CANCEL, this, resourceDifferenceMap, true, null);
    }

    /**
     * For assets with a regeneration limit, a limited-harvest state shows the uses left (maximum 5
     * with 2 used shows 3); any other state hides the count.
     */
    protected void showNextActivityCallout() {
        if(activityStatus != null) {
            activityStatus.showCallout(userAsset.getNextActivity(), "");
            if (userAsset.getAsset().maxRegenerateCount > 0) {
                if(userAsset.getState().getActivity().isLimitedHarvest()) {
                    activityStatus.setRegenerateCount(userAsset.getMaxRegenerateCount() - userAsset.getRegenerateCount());
                    activityStatus.setCountVisibility(true);
                }
                else {
                    activityStatus.setCountVisibility(false);
                }
            }
            activityStatus.activate();
            activityStatus.attach(this);
        }
    }

    /**
     * An auto activity's status stays up for AUTO_ACTIVITY_STATUS_SHOW_TIME ms after it was shown,
     * then is hidden and the timestamp reset to 0. Returns true only on the call that hides it.
     */
    protected boolean checkAndHideAutoActivityStatus() {
        if (isTransitioning && currentActivityIsAuto) {
            if (activityStatus != null && activityStatus.isVisible()) {
                if (Utility.getCurrentEpochTimeMillisOnServer() - autoActivitiyStatusShowEpochTime < Config.AUTO_ACTIVITY_STATUS_SHOW_TIME) {
                    return false;
                }
                else {
                    if (activityStatus != null) {
                        activityStatus.deactivate();
                    }
                    autoActivitiyStatusShowEpochTime = 0l;
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public void pause() {
        super.pause();
        if (activityStatus != null) {
            activityStatus.deactivate();
        }
    }

    @Override
    public void resume() {
        super.resume();
        placeActivityStatus();
    }


    /**
     * Callout taps run the full precondition check, so missing costs open their popups.
     */
    protected void onActivityStatusCalloutClick() {
        checkPreConditionsAndStartStateTransition(true);
    }

    /**
     * Passing false skips the cost, collectable and refill checks and tests only whether a
     * transition is possible.
     */
    public boolean checkPreConditionsOnly(boolean checkPreConditions){
        if (!canTransition()) {
            return false;
        }
        if(checkPreConditions && !allPreConditionsCompleted()){
            return false;
        }
        return true;
    }
    /**
     * Auto or zero-length activities start at once. At home a free helper is sent on a deferred
     * runnable and true is returned, or the busy popup is shown. In a neighbor village no helper
     * walks: the actor fades and ignores touch, and helperReached starts the activity directly and
     * restores it.
     */
    public boolean checkPreConditionsAndStartStateTransition(boolean checkPreConditions) {
        if(!checkPreConditionsOnly(checkPreConditions))
            return false;
        if (userAsset.getNextActivity().isAuto() || getActivityDuration() == 0 ) {// all preconditions are completed and this is a guaranteed transition activity
            startStateTransition(null);
            return true;
        }
        if(helperRequired()) {
            if (Helper.getFreeHelper() != null) {
                CustomRunnable.setRunnable(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Helper.actWithNearestFreeHelper(PlaceableActor.this);
                        } catch (Exception e) {
                            // Inside the runnable, this is the anonymous Runnable, so the message
                            // names it rather than the actor.
                            Gdx.app.debug(this.getClass().getName(), "Helper Unavailable for " + this, e);
                        }
                    }
                });
                return true;
            } else {
                PopupGroup.getInstance().addPopUp(new EveryonebusyPopup());

            }
        }
        else{
            if(KiwiGame.isNeighborVillage){
                fade();
                setTouchable(Touchable.disabled);
            }
            helperReached(null, null);
        }
        return false;
    }

    protected void onActivityStatusProgressBarClick() {
        // Speed-up is offered only at home, and only while an activity or a UI upgrade is running.
        if(KiwiGame.isNeighborVillage)
            return;
        if (isTransitioning || isUpgradingUi()) {
            showSpeedUpPopup();
        }
    }

    @Override
    public void tap(float x, float y, int count) {
        if (getParent() == null) {
            return;
        }
        if (KiwiGame.isNeighborVillage && (RandomNeighbor.isTaskOver())) {
            return;
        }
        showCallOutFue = true;
        if(this instanceof BorderActor || this instanceof SecondBorderActor){
            if(!isBeingRemovedInExpansion) {
                RandomNeighbor.afterExpansionStart();
            }
        }else {
            BorderActor.disableLastSelectedExpansion();
        }

        if (getName().equals(Config.SECOND_BORDER_NAME) || getName().equals(Config.FINAL_BORDER_FOG_NAME)) {
            BorderActor shooted = BorderActor.findNearestBorderActor(this);
            if(shooted != null && !shooted.isBeingRemovedInExpansion){
                shooted.tap(x, y, count);
            }
            return;
        }
        if (userAsset == null)
            return;
        addTapAction();
        if (KiwiGame.gameStage.editMode) {
            if (!KiwiGame.gameStage.purchaseMode && this instanceof DraggableActor)
                KiwiGame.gameStage.selectActor((DraggableActor) this);
            return;
        }
        if (count == 1) {
            InspectableAssetPopup.show(userAsset.getState());

            if (canTransition) {
                if (isTransitioning) {
                    // For an auto activity a visible status means a second tap, which opens
                    // speed-up; either way the show time is stamped so the status stays up for the
                    // configured period.
                    if (currentActivityIsAuto) {
                        if (activityStatus == null) {
                            activateActivityStatus();
                        }
                        else {
                            if (activityStatus.isVisible()) {
                                showSpeedUpPopup();

                            }
                            activityStatus.activate();
                        }

                        autoActivitiyStatusShowEpochTime = Utility.getCurrentEpochTimeMillisOnServer();
                    }
                    else {
                        showSpeedUpPopup();
                    }
                }
                else {
                    checkPreConditionsAndStartStateTransition(true);
                }
            }
        }
    }

    /**
     * Returns resource amounts keyed by resource, or null for a null state or null reward map.
     * Zero or negative rewards are skipped. In inventory mode only happiness is paid, using the
     * asset's stored happiness count, while other resources and all collectables are skipped.
     * Elsewhere happiness is added to the asset's count and collectables are scattered around the
     * base tile without entering the returned map.
     */
    protected Map<Resource, Integer> doDoobersWork(AssetState assetState, int level) {
        Map<Resource, Integer> counts =  User.getNewResourceDifferenceMap();
        if (assetState == null) {
            return null;
        }
        Set<Doober> doobers = new HashSet<Doober>();
        Map<IGameItem, Integer> rewardMap = getAllStateRewards(assetState, level);
        if (rewardMap == null) {
            return null;
        }
        Set<IGameItem> rewards = rewardMap.keySet();
        for (IGameItem reward : rewards) {
            int qty = rewardMap.get(reward);
            if (qty <= 0) {
                continue;
            }
            if (reward.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {
                Resource resource = ((DbResource)reward).getResource();
                if (KiwiGame.gameStage.inventoryMode) {
                    if (resource.name().equals(Resource.HAPPINESS.name())) {
                        qty = userAsset.getHappinessCount();
                    }
                    else {
                        continue;
                    }
                }
                Doober doober = Doober.getDoober(reward, qty);
                if (doober != null) {
                    doobers.add(doober);
                }
                if (resource.equals(Resource.HAPPINESS)) {
                    if (!KiwiGame.gameStage.inventoryMode) {
                        userAsset.addHappinessCount(qty);
                    }
                }
                counts.put(resource, qty);
            }
            if (reward.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {
                if (!KiwiGame.gameStage.inventoryMode) {
                    Doober doober = ((Collectable)reward).throwAround(getBasePrimaryTile(), qty);
                    if(doober != null) {
                        doobers.add(doober);
                    }
                }
            }
        }
        popOutDoobers(doobers);
        return counts;
    }

    /**
     * Spacing is width divided by the number of doobers, raised to the scaled minimum and then
     * multiplied by the camera zoom. A width of 300 with 3 doobers gives 100, a minimum of 120
     * raises it to 120, and a zoom of 1.5 gives 180. Each doober starts at the middle, a quarter
     * of the way up, arcs through a point at three quarters height and lands at its own x, below
     * the actor. Positions are converted to screen and then to UI-stage coordinates.
     */
    protected void popOutDoobers(Set<Doober> doobers) {
        if (doobers.isEmpty()) {
            return;
        }
        int maxX = (int) getWidth();
        int maxY = (int) getHeight();
        int xDiff = maxX / doobers.size();
        if (xDiff < AssetConfig.scale(Config.DOOBER_DROP_MIN_SPACING)) {
            xDiff = (int)AssetConfig.scale(Config.DOOBER_DROP_MIN_SPACING);
        }
        xDiff *= KiwiGame.gameStage.getCameraZoom(); // increase spacing between doobers for bigger possible spread
        Vector2 start = new Vector2();
        Vector2 center = new Vector2();
        Vector2 finalPos = new Vector2();
        int currentX = 0;
        for (Doober doober : doobers) {
            if (doober.currentState != null) { // doober has already been dropped
                continue;
            }
            start.set(maxX / 2, maxY / 4);
            center.set((maxX / 2 + currentX) / 2, maxY * 3 / 4);
            finalPos.set(currentX, -doober.getHeight() / 4);
            stageToScreenCoordinates(start);
            stageToScreenCoordinates(center);
            stageToScreenCoordinates(finalPos);
            KiwiGame.uiStage.getFixedStageCoordinatesFromScreenPos(start);
            KiwiGame.uiStage.getFixedStageCoordinatesFromScreenPos(center);
            KiwiGame.uiStage.getFixedStageCoordinatesFromScreenPos(finalPos);
            // The x offset grows only for doobers actually dropped, so skipped ones leave no gap.
            currentX += xDiff;
            doober.setX(start.x);
            doober.setY(start.y);
            doober.currentState = Doober.DooberState.POPPING_UP;
            doober.addActionOnPopOut(center, finalPos);
            if(!KiwiGame.gameStage.editMode) {
                SoundList.EventSoundList.DOOBER_DROP.play();
            }
        }
    }

    /**
     * Lets callers turn off activity speed-up for this actor; UI-upgrade speed-up ignores it.
     */
    protected boolean canSpeedUpTransitions = true;

    public void toggleSpeedUpTransitions(boolean canSpeedUpTransitions){
        this.canSpeedUpTransitions = canSpeedUpTransitions;
    }

    /**
     * True when the asset id is in the server-configured list of assets that cannot be sped up.
     */
    public boolean speedUpDisabledAsset()
    {
        return userAsset != null && userAsset.getAsset() != null
        && GameParameter.speedUpDisabledAssets.contains(userAsset.getAsset().id);
    }
    /**
     * Never shown in a neighbor village. Activity speed-up needs the asset not to be blocked, this
     * actor's flag on, a positive duration and a positive price at the current elapsed seconds. A
     * running UI upgrade shows the same popup on its own test.
     */
    public void showSpeedUpPopup() {
        if(KiwiGame.isNeighborVillage)
            return;
        if(!speedUpDisabledAsset()) {

            if ((canSpeedUpTransitions && getActivityDuration() > 0 && userAsset.getSpeedCost(getElapsedTime()) > 0)) {

                    SpeedUpPopup.getInstance().refreshUI(this);
                    PopupGroup.getInstance().addPopUp(SpeedUpPopup.getInstance());

            }
        }
        if(isUpgradingUi()){
            SpeedUpPopup.getInstance().refreshUI(this);
            PopupGroup.getInstance().addPopUp(SpeedUpPopup.getInstance());
        }
    }

    @Override
    public void click(IWidgetId widgetId) {
        WidgetId id = (WidgetId)widgetId;
        if (userAsset == null) {
            return;
        }
        switch (id) {
            case ACTIVITY_STATUS_CALLOUT_BUTTON:
                onActivityStatusCalloutClick();
                break;
            case ACTIVITY_STATUS_PROGRESS_BAR:
                onActivityStatusProgressBarClick();
                break;
            case UPGRADE_BUTTON:
            case UPGRADE_BG:
                if(canUpgradeUi()){
                    upgradeUi();
                }
                break;
            case BOOST:
                if(canBoost()){
                    boost();
                }
                break;
        }
    }

    /**
     * Straight-line distance in tile units between base tiles, so offsets of 3 and 4 give 5. A
     * null tile on either side ends in a NullPointerException that returns -1.
     */
    public float distanceFrom(TileActor tileActor) {
        try {
            float xDiff = tileActor.isoX - basePrimaryTile.isoX;
            float yDiff = tileActor.isoY - basePrimaryTile.isoY;
            return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
        }
        catch (NullPointerException e) {
            return -1f;
        }
    }

    /**
     * Distance of the base tile from iso (0,0), or -1 when there is no base tile.
     */
    public float distanceFromOrigin() {
        try {
            float isoX = basePrimaryTile.isoX;
            float isoY = basePrimaryTile.isoY;
            return (float) Math.sqrt(isoX * isoX + isoY * isoY);
        }
        catch (NullPointerException e) {
            return -1f;
        }
    }

    public void doHelperAction(HelperActor actor) {
        doHelperAction(actor, false);
    }

    /**
     * A repeater helper is moved straight onto the asset and starts working. A normal helper walks
     * there while the actor is faded and its status and body ignore touches; helperReached
     * restores both.
     */
    public void doHelperAction(HelperActor actor, boolean repeaterHelper) {
        if (repeaterHelper) {
            actor.teleportTo(this);
            actor.startActivity(userAsset.getNextActivity());
        }
        else {
            fade();
            setTouchable(Touchable.disabled);
            if(activityStatus != null) {
                activityStatus.setTouchable(Touchable.disabled);
            }
            actor.moveTo(this);
        }
    }

    /**
     * Helpers walk to assets only at home; in a neighbor village the activity starts without one.
     */
    public boolean helperRequired() {
        return !KiwiGame.isNeighborVillage;
    }

    /**
     * Restores visibility and touch, then tries to start with the given resource deltas. Only if
     * that started does it show the auto status for its timed period, or play the activity sound
     * and start the helper's activity animation.
     */
    public void helperReached(HelperActor helperActor, Map<Resource, Integer> resourceDifferenceMap) {
        fadeIn();
        startStateTransition(resourceDifferenceMap);
        setTouchable(Touchable.enabled);
        if(activityStatus != null) {
            activityStatus.setTouchable(Touchable.enabled);
        }
        if (isTransitioning) {
            if (currentActivityIsAuto) {
                if (activityStatus == null) {
                    activateActivityStatus();
                }
                else {
                    activityStatus.activate();
                }
                autoActivitiyStatusShowEpochTime = Utility.getCurrentEpochTimeMillisOnServer();
            }
            else {

                SharedConfig.soundManager.resolveAndPlaySound(userAsset.getAsset().getAssetCategory().id, userAsset.getNextActivity().id);

                if (helperActor != null) {
                    helperActor.startActivity(userAsset.getNextActivity());
                }
            }
        }
    }

    @Override
    public boolean remove() {
        if (getParent() == null) {
            return false;
        }
        Helper.freeAssignedHelper(this);
        if (activityStatus != null && activityStatus.getParent() != null) {
            deactivateActivityStatus();
            activityStatus = null;
        }
        clearBaseTiles();
        if (userAsset != null) {
            userAsset.remove();
        }
        return super.remove();
    }

    /**
     * Short debug text with the base tile and user asset.
     */
    public String display() {
        return "Actor: [pos: (" + getBasePrimaryTile() + "), userAsset: " + userAsset + " ]";
    }

    /**
     * Set only by the constructor that takes it.
     */
    byte layer;


    private void setFlippedStatus(boolean isFlipped) {
        this.isFlipped = isFlipped;
    }

    @Override
    public boolean isFlipped() {
        return isFlipped;
    }

    @Override
    public TileActor getBasePrimaryTile() {
        return (TileActor)basePrimaryTile;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        drawActivityStatus(batch, parentAlpha);
        drawUpgradeButton(batch, parentAlpha);
        drawBoostButton(batch, parentAlpha);
        if (Config.DEBUG_ISOMETRIC_RENDERING) {
            if (font == null) {
                font = new BitmapFont();
            }
            font.draw(batch, getZIndex() + "/" + getTileBasedZIndex() + " x,y" + (int)getBasePrimaryTile().isoX + "," + (int)getBasePrimaryTile().isoY, getBasePrimaryTile().getX() + 50, getBasePrimaryTile().getY() + 40);
        }
    }

    public static void setDrawActivityStatus(boolean enable){
        drawActivityStatus = enable;
    }

    /**
     * Also skipped in edit mode, when the actor can neither start nor is running an activity, and
     * during the first-use flow until this actor has been tapped. The widget is obtained on demand
     * before drawing.
     */
    protected void drawActivityStatus(SpriteBatch batch, float parentAlpha){
        if(!drawActivityStatus || KiwiGame.gameStage.editMode || !canTransition && !isTransitioning || KiwiGame.isFueActive() && !showCallOutFue){
            return;
        }
        if(toShowActivityStatus()){
            checkAndDrawActivityStatus();
            if (activityStatus != null && activityStatus.isVisible()) {
                activityStatus.draw(batch, parentAlpha);
            }
        }
    }

    protected void checkAndDrawActivityStatus(){
        if(activityStatus == null && userAsset != null) {
            activateActivityStatus();
        }
    }

    /**
     * Creates the upgrade widget the first time an upgrade is possible. During a UI upgrade the
     * status widget shows elapsed upgrade milliseconds.
     */
    protected void drawUpgradeButton(SpriteBatch batch, float parentAlpha){
        if(!drawActivityStatus || KiwiGame.gameStage.editMode || KiwiGame.isFueActive()){
            return;
        }
        if(canUpgradeUi() && upgradeContainer == null && userAsset != null){
            upgradeContainer = new UpgradeContainer();
            upgradeContainer.attach(this);
        }
        if (isUpgradingUi()) {
            if (activityStatus != null && activityStatus.isVisible()) {
                activityStatus.updateTimer(getUiUpgradedElapsedTime());
                activityStatus.draw(batch, parentAlpha);
            }
        }
        if(upgradeContainer != null && upgradeContainer.isVisible()){
            upgradeContainer.draw(batch, parentAlpha);
        }
    }

    /**
     * Drawn only in a neighbor village before the task ends, when canBoost holds and the zoom is
     * either the default or at most half the minimum zoom. The widget is created only once art
     * whose file name lacks "default" is in place.
     */
    protected void drawBoostButton(SpriteBatch batch, float parentAlpha){
        if(RandomNeighbor.isTaskOver() || !canBoost() || !KiwiGame.isNeighborVillage || (
                !(KiwiGame.gameStage.getCameraZoom() == Config.DEFAULT_ZOOM) &&
                        (KiwiGame.gameStage.getCameraZoom() > Config.MIN_ZOOM / 2.0F))
        ){

            return;
        }
        if(getBackedAsset() != null && getBackedAsset().getFileName() != null && !getBackedAsset().getFileName().contains("default")
                && canBoost() && boostContainer == null && userAsset != null){
            boostContainer = new BoostContainer();
            boostContainer.attach(this);
        }

        if(boostContainer != null && boostContainer.isVisible()){
            boostContainer.draw(batch, parentAlpha);
        }
    }

    /**
     * Only generators, trees, town buildings and houses can be boosted, and only when they have no
     * boost or only an expired one.
     */
    public boolean canBoost(){
        if(userAsset == null){
            return false;
        }
        if(!(userAsset.getAsset().assetCategory.equals(Config.AssetCategoryName.GENERATORS, false)
                || userAsset.getAsset().assetCategory.equals(Config.AssetCategoryName.TREES, false)
                || userAsset.getAsset().assetCategory.equals(Config.AssetCategoryName.TOWNBLDGS, false)
                || userAsset.getAsset().assetCategory.equals(Config.AssetCategoryName.HOUSES, false))){
            return false;
        }
        UserGeneratorBoost generatorBoost = GeneratorBoostModel.getUserBoostForAsset(userAsset.id +"");
        if(generatorBoost == null || generatorBoost.isExpired()){
            return true;
        }
        return false;
    }

    public boolean isCurrentActivityAuto(){
        return currentActivityIsAuto;
    }

    /**
     * Reapplies the current state's art, recomputes canTransition, shows the status, and starts an
     * automatic activity if the state has one.
     */
    public void startStateTransitionIfAny() {
        setAsset(userAsset.getState().getTiledAsset(getLevel(), getUiLevel()));
        canTransition = userAsset.canTransition();
        if (canTransition) {
            activateActivityStatus();
        }
        checkAndStartAutoStateTransition();
    }

    public int getActivityDuration(){
        return getActivityDuration(userAsset.getState());
    }

    public int getActivityDuration(AssetState assetState){
        return getActivityDuration(assetState, getLevel());
    }

    /**
     * Seconds for the state's activity: level 1 uses the state's value, and higher levels use the
     * per-level ACTIVITY_TIME_KEY property when present. The cloud-asset boost and an unexpired
     * timed boost are summed as a percentage capped at 100, then a generator multiplier divides
     * the result. 120 s with 20% + 30% gives 60, and a multiplier of 2 gives 30; integer math
     * makes 7 s at 50% become 4.
     */
    public int getActivityDuration(AssetState assetState, int level){
        int activityTime = 0;
        if(level == 1){
            activityTime = assetState.getActivityDuration();
        }else{
            List<AssetStateProperty> assetStateProperties = AssetStateProperty.getValue(assetState.id, level, AssetState.ACTIVITY_TIME_KEY);
            if(assetStateProperties!= null && assetStateProperties.size() > 0){
                activityTime = Integer.parseInt(assetStateProperties.get(0).value);
            }else{
                activityTime = assetState.getActivityDuration();
            }
        }
        UserAsset.BoostData boostData = UserAsset.getCloudAssetBoost(assetState.getActivity());
        int amount = 0;
        if (boostData != null) {
            amount = boostData.amount;
        }
        boostData = UserAsset.getBoost(assetState.getActivity());
        if(boostData != null && (boostData.endTime > Utility.getCurrentEpochTimeOnServer()) ) {
            amount += boostData.amount;
        }
        amount = amount > 100 ? 100 : amount;
        activityTime = activityTime - amount * activityTime / 100;
        UserGeneratorBoost generatorBoost = GeneratorBoostModel.getUserBoostForAsset(userAsset.id + "");
        if(generatorBoost != null && generatorBoost.getMultiplier() > 0){
            activityTime = (int)(activityTime/generatorBoost.getMultiplier());
        }
        return activityTime;
    }

    /**
     * Same polling as virtualAct, for callers outside the frame loop.
     */
    public void checkAndDoTransition(){
        if (canTransition) {
            if (checkStateTransition()) {
                completeStateTransition();
            }
            checkAndHideAutoActivityStatus();
        }
    }


    /**
     * Cancels any running activity, which refunds its costs, then moves to the requested state. A
     * state with no activity is just synced and shown. Otherwise the activity starts without the
     * cost checks, and newStateCost is charged: collectables locally, with a negative-count
     * exception only printed, and resources as negative deltas. If it does not start,
     * canTransition and the asset's previous state are restored.
     */
    public boolean checkAndStartSpecifiedStateTransition(AssetState assetState, Map<IGameItem, Integer> newStateCost) {
        if(this.isTransitioning){
            cancelStateTransition(null);
        }
        boolean expectedCanTransition = canTransition;
        userAsset.moveToSpecifiedState(assetState);
        canTransition = userAsset.canTransition();
        if(!canTransition){
            syncStateChange(assetState, null);
            startStateTransitionIfAny();
            return true;
        }
        if (checkPreConditionsAndStartStateTransition(false)) {
            Map<Resource, Integer> updateResourceCount = new HashMap<Resource, Integer>();
            for (IGameItem item: newStateCost.keySet()) {
                if (item.getGameItemType().equals(IGameItem.GameItemType.COLLECTABLE)) {
                    try {
                        Map<String, String> payloadParams = new HashMap<String, String>();
                        payloadParams.put("asset_id", userAsset.getAsset().id);
                        User.reduceCollectableCount((Collectable)item, newStateCost.get(item), null, false, payloadParams);
                    } catch (User.NegativeCountException e) {
                        e.printStackTrace();
                    }
                }
                else if (item.getGameItemType().equals(IGameItem.GameItemType.RESOURCE)) {
                    updateResourceCount.put(((DbResource)item).getResource(), - newStateCost.get(item));
                }
            }
            User.updateResourceCount(updateResourceCount);
            return true;
        }
        else {
            canTransition = expectedCanTransition;
            userAsset.moveToSpecifiedState(userAsset.getPreviousState());
            startStateTransitionIfAny();
            return false;
        }
    }

    /**
     * Collectable and resource costs in one map keyed by item; an item listed twice keeps the last
     * quantity.
     */
    public Map<IGameItem, Integer> getStateCost(AssetState assetState, int level) {
        Map<IGameItem, Integer> costMap = new HashMap<IGameItem, Integer>();
        List<AssetStateCollectable> assetStateCollectables = assetState.getAllCollectables(level);
        for (AssetStateCollectable assetCollectable: assetStateCollectables) {
            costMap.put(assetCollectable.getCollectable(), assetCollectable.quantity);
        }
        List<AssetStateCost> assetStateCosts = assetState.getAllCosts(level);
        for (AssetStateCost assetStateCost: assetStateCosts) {
            costMap.put(assetStateCost.resource, assetStateCost.quantity);
        }
        return costMap;
    }

    @Override
    public TileActor.TileType getTileType() {
        if (userAsset == null) {
            return TileActor.TileType.LAND;
        }
        return userAsset.getAsset().getTileType();
    }

    /**
     * Both level getters need a user asset.
     */
    public int getLevel() {
        return userAsset.getLevel();

    }
    public int getUiLevel() {
        return userAsset.getUiLevel();
    }

    /**
     * Each resource reward is raised by the summed cloud and timed boost percentages: 40 gold with
     * 25% gives 40 + 10 = 50, with no cap. Then at most one collectable reward is drawn by its
     * probability. A generator boost marked for the last activity multiplies that quantity once
     * and is cleared: 3 with multiplier 2 gives 6, and with 1.5 it gives 4.
     */
    public Map<IGameItem, Integer> getAllStateRewards(AssetState assetState, int level) {
        Map<IGameItem, Integer> rewardMap = new HashMap<IGameItem, Integer>();
        Collection<AssetStateReward> assetStateRewards = getRewards(assetState, level);
        for (AssetStateReward rewardItem : assetStateRewards) {
            Resource resource = rewardItem.getDbResource().getResource();
            int qty = rewardItem.quantity;
            UserAsset.BoostData boostData = UserAsset.getCloudAssetBoost(resource);
            int amount = 0;
            if (boostData != null) {
                amount = boostData.amount;
            }
            boostData = UserAsset.getBoost(resource);
            if(boostData != null && (boostData.endTime > Utility.getCurrentEpochTimeOnServer()) ) {
                amount += boostData.amount;
            }
            int reward = qty + amount * rewardItem.quantity / 100;
            rewardMap.put(rewardItem.getDbResource(), reward);
        }

        List<Float> rewardProbabilityList = new ArrayList<Float>();
        List<AssetStateRewardCollectable> rewardCollectables = getCollectableRewards(assetState, level);
        for (AssetStateRewardCollectable rewardCollectable: rewardCollectables) {
            rewardProbabilityList.add(rewardCollectable.getProbability());
        }
        int rewardIndex = (new DistributedProbabilityModel(rewardProbabilityList, false)).getNextIndex();
        if (rewardIndex == -1) { // for no reward
            return rewardMap;
        }
        AssetStateRewardCollectable rewardCollectable = rewardCollectables.get(rewardIndex);
        AssetStateRewardCollectable.RewardType rewardType = rewardCollectable.getRewardType();

        if(rewardType == null){
            return rewardMap;
        }
        switch (rewardType){
            case COLLECTIBLE:
                Collectable collectable = (Collectable) rewardCollectable.getReward();
                if(collectable != null) {
                    int quantity = rewardCollectable.quantity;
                    UserGeneratorBoost generatorBoost = GeneratorBoostModel.getUserBoostForAsset(userAsset.id + "");
                    if (generatorBoost != null && generatorBoost.getLastActivityBoosted() && generatorBoost.getMultiplier() > 0) {
                        quantity = (int)(rewardCollectable.quantity * generatorBoost.getMultiplier());
                        GeneratorBoostModel.updateUserBoostForLastActivity(userAsset, false);
                    }
                    rewardMap.put(collectable, quantity);
                }
                break;
        }
        return rewardMap;
    }


    /**
     * Shows the busy popup when no helper is free.
     */
    public boolean checkForAvailableHelper() {
        if (Helper.getFreeHelper() != null) {
            return true;
        }
        PopupGroup.getInstance().addPopUp(new EveryonebusyPopup());
        return false;
    }

    /**
     * Remaining activity time in milliseconds, never below 0.
     */
    public long getRemainingActivityDuration() {
        long timeElapsed = Utility.getCurrentEpochTimeMillisOnServer() - stateTransitionStartEpochTime;
        if (timeElapsed > currentStateTransitionDuration) {
            return 0l;
        }
        else {
            return currentStateTransitionDuration - timeElapsed;
        }
    }

    /**
     * Needs an activity available or running; during the first-use flow it also needs a tap on
     * this actor.
     */
    protected boolean toShowActivityStatus(){
        if(!canTransition && !isTransitioning){
            return false;
        }
        return !KiwiGame.isFueActive() || showCallOutFue;
    }

    /**
     * A pooled widget is obtained only while the actor is on screen; off screen an existing widget
     * is still updated but none is created. A running activity gets its timer, and an idle one
     * gets the next-activity callout.
     */
    protected void activateActivityStatus(){
        if(!canTransition){
            return;
        }
        if(isViewportVisible()){
            if(activityStatus == null){
                activityStatus = ActivityStatus.obtain(this);
            }
        }else{
            if(activityStatus == null){
                return;
            }
        }
        if(isTransitioning){
            activityStatus.initializeTimer(currentStateTransitionDuration);
            activityStatus.updateTimer((int)(Utility.getCurrentEpochTimeMillisOnServer() - stateTransitionStartEpochTime));
        }
        else if(canTransition){
            showNextActivityCallout();
        }
        placeActivityStatus();
    }

    protected void deactivateActivityStatus(){
        // The widget goes back to the pool and the field is cleared, so later draws obtain a fresh
        // one.
        if(activityStatus != null){
            activityStatus.free();
            activityStatus = null;
        }
    }




    /**
     * Server replies and the focus and double-click callbacks need no action here.
     */
    @Override
    public void onGameServerResponse(GameResponse gameResponse) {

    }

    @Override
    public void onGameServerRequestFailure() {

    }

    @Override
    public void focus() {

    }

    @Override
    public void unfocus() {

    }

    @Override
    public void doubleClick(IWidgetId id) {

    }

    @Override
    public boolean handleTouchDrag() {
        return KiwiGame.gameStage != null && KiwiGame.gameStage.editMode && this == KiwiGame.gameStage.contextSelectedActor;
    }

    @Override
    public void onTouchDragged(InputEvent event, float x, float y, int pointer) {
        super.onTouchDragged(event, x, y, pointer);
    }

    @Override
    public String toString() {
        if (getBasePrimaryTile() == null) {
            return super.toString();
        }
        return getName() + " ... " + "(" + (int)getBasePrimaryTile().isoX + "," + (int)getBasePrimaryTile().isoY + ")" + " ... " + getZIndex() + " ... " + getTileBasedZIndex();
    }

    @Override
    public TileActor setBasePrimaryTile(CoreTileActor tileActor) {
        basePrimaryTile = tileActor;
        updateDependentBaseTiles();
        super.setBasePrimaryTile(tileActor);
        return (TileActor)basePrimaryTile;
    }

    /**
     * Recomputes the footprint corners and registers the new shadow tiles. In edit mode the old
     * registrations are removed first, so a dragged actor does not stay listed on tiles it left.
     */
    protected void updateDependentBaseTiles() {
        if(basePrimaryTile != null) {
            setNewCornerIsoCoordinates();
            if(KiwiGame.gameStage.editMode) {
                setShadowTileDirty(false);
            }
            setShadowTileDirty(true);
        }
    }

    @Override
    public int getTileBasedZIndex() {
        return getComputedZOrder();
    }

    /**
     * Paths and fixed-track pieces other than ids containing "fixed_track0" get the lowest
     * possible value, so everything else sorts against them one way. Actors on a dirty tile are
     * ordered relative to the actors shading it; all others use corner depth.
     */
    public int getComputedZOrder() {
        if (isPath()) {
            return Integer.MIN_VALUE;
        }
        if (userAsset != null && userAsset.getAsset().id.contains("fixed_track") && !userAsset.getAsset().id.contains("fixed_track0")) {
            return Integer.MIN_VALUE;
        }
        if (hasDirtyTile()) {
            return getRelativeZOrder();
        }
        return getAbsoluteZIndex();
    }

    /**
     * Uses the farther corner's iso sum times 100, negated: corners (2,3) and (4,3) give max(5,7)
     * = 7 and return -700, or -699 for an ActionActor.
     */
    protected int getAbsoluteZIndex() {

        int zOrder = Math.max(leftCornerIsoX + leftCornerIsoY, rightCornerIsoX + rightCornerIsoY) * 100;
        if (this instanceof ActionActor) {
            --zOrder;
        }
        return -zOrder;
    }

    /**
     * Takes the lowest z of the actors registered on this actor's dirty base tiles (or on its
     * primary tile when it lists no base tiles), limits its own corner depth to that, adds 1 for
     * an ActionActor, then subtracts 5. Own -700 with a neighbor at -650 gives -705; with a
     * neighbor at -800 it gives -805. An actor must never be registered on its own footprint.
     */
    private int getRelativeZOrder() {
        int minZOrder = Integer.MAX_VALUE;
        if (getAllBaseTiles().size != 0) {
            for (CoreTileActor baseTile: getAllBaseTiles()) {
                List<CorePlaceableActor> dirtyTileActors = KiwiGame.gameStage.baseTileGroup.getDirtyTileMap().get(baseTile);
                if (dirtyTileActors != null) {
                    for (CorePlaceableActor actor : dirtyTileActors) {
                        if (actor.equals(PlaceableActor.this)) {
                            throw new RuntimeException("Actor is placed on its dirty tile");
                        }
                        int zOrder = actor.getTileBasedZIndex();
                        if(minZOrder>=zOrder)
                            minZOrder = zOrder;
                    }
                }
            }
        }
        else {
            List<CorePlaceableActor> dirtyTileActors = KiwiGame.gameStage.baseTileGroup.getDirtyTileMap().get(getBasePrimaryTile());
            if (dirtyTileActors != null) {
                for (CorePlaceableActor actor : dirtyTileActors) {
                    if (actor.equals(PlaceableActor.this)) {
                        throw new RuntimeException("Actor is placed on its dirty tile");
                    }
                    int zOrder = actor.getTileBasedZIndex();
                    if(minZOrder>=zOrder)
                        minZOrder = zOrder;
                }
            }
        }



        int actorAbsoluteZOrder=getAbsoluteZIndex();
        actorAbsoluteZOrder = Math.min(actorAbsoluteZOrder,minZOrder);
        if (this instanceof ActionActor) {
            actorAbsoluteZOrder += 1;
        }
        return   (actorAbsoluteZOrder - 5);
    }

    private boolean isSymmetric(){
        return getTilesX() == getTilesY();
    }

    /**
     * Square footprints are skipped entirely. Clearing takes this actor out of every tile list it
     * registered in and unmarks tiles left with no actors. Marking records each covered tile in
     * both maps and then resets the base tile of actors standing on those tiles, so their own
     * shadow registrations and depth are rebuilt.
     */
    private void setShadowTileDirty(boolean isDirty) {
        if(isSymmetric()){
            return;
        }

        if (isDirty == false) {
            List<CoreTileActor> actorsUnderPlacedActor = KiwiGame.gameStage.baseTileGroup.getDirtyTilePlaceableActorMap().remove(PlaceableActor.this);
            if (actorsUnderPlacedActor != null) {
                for (CoreTileActor placeableBaseTileActor: actorsUnderPlacedActor) {
                    List<CorePlaceableActor> dirtyTileActors = KiwiGame.gameStage.baseTileGroup.getDirtyTileMap().get(placeableBaseTileActor);
                    if (dirtyTileActors != null) {
                        dirtyTileActors.remove(PlaceableActor.this);
                    }
                    if (dirtyTileActors == null || dirtyTileActors.size() == 0) {
                        KiwiGame.gameStage.baseTileGroup.getDirtyTileMap().remove(placeableBaseTileActor);
                        placeableBaseTileActor.setTileDirty(false);
                    }
                    else {
                        KiwiGame.gameStage.baseTileGroup.getDirtyTileMap().put(placeableBaseTileActor, dirtyTileActors);
                    }
                }
            }
        }
        else {
            int currentLeftCornerIsoX, currentLeftCornerIsoY;
            currentLeftCornerIsoX = leftCornerIsoX;
            currentLeftCornerIsoY = leftCornerIsoY;
            int min = leftCornerIsoX + leftCornerIsoY;
            int max = Math.max(rightCornerIsoX + rightCornerIsoY, min);

            List<CoreTileActor> initialDirtyTiles = new ArrayList<CoreTileActor>();
            // Each loop runs its body at least once, since the end check comes after the scan.
            // With left corner (0,0), right corner (2,1) and tilesX 2, max is 3: row y0 covers x 0
            // to 2, the corner moves to (1,1) with sum 2, row y1 covers x 1 to 3, then (2,2)
            // reaches 4 and stops.
            boolean x = true;
            boolean y = true;
            // walk the tiles along the left edge of the footprint
            while (y) {
                for (int i = 0; i <= getTilesX(); ++i) {
                    TileActor tileActor = TileActor.getTileActorAt(currentLeftCornerIsoX + i, currentLeftCornerIsoY);
                    if(tileActor == null ) continue;
                    // Tiles deeper than the footprint's far corner are not shaded.
                    if(tileActor.getZOrder() > max)
                           continue;
                    tileActor.setTileDirty(isDirty);
                    List<CorePlaceableActor> dirtyTileActors = KiwiGame.gameStage.baseTileGroup.getDirtyTileMap().get(tileActor);
                    if (dirtyTileActors == null) {
                        dirtyTileActors = new ArrayList<CorePlaceableActor>();
                    }

                    // An actor is listed once per tile, even when both edge walks reach that tile.
                    if(dirtyTileActors.contains(PlaceableActor.this) == false) {
                        dirtyTileActors.add(PlaceableActor.this);
                    }
                    initialDirtyTiles.add(tileActor);
                    KiwiGame.gameStage.baseTileGroup.getDirtyTileMap().put(tileActor, dirtyTileActors);
                    
                }
                currentLeftCornerIsoX++;
                currentLeftCornerIsoY++;

                
                if(currentLeftCornerIsoX + currentLeftCornerIsoY >= max) {
                    y = false;
                }
                
            }
            
            // walk the tiles along the right edge, starting at the right corner
            currentLeftCornerIsoX = rightCornerIsoX;
            currentLeftCornerIsoY = rightCornerIsoY;
            while (x) {
                for (int i = 0; i <= getTilesY(); ++i) {
                    TileActor tileActor = TileActor.getTileActorAt(currentLeftCornerIsoX, currentLeftCornerIsoY + i);
                    if(tileActor == null ) continue;
                    if(tileActor.getZOrder() > max)
                           continue;
                    tileActor.setTileDirty(isDirty);
                    List<CorePlaceableActor> dirtyTileActors = KiwiGame.gameStage.baseTileGroup.getDirtyTileMap().get(tileActor);
                    if (dirtyTileActors == null) {
                        dirtyTileActors = new ArrayList<CorePlaceableActor>();
                    }

                    if(dirtyTileActors.contains(PlaceableActor.this) == false) {
                        dirtyTileActors.add(PlaceableActor.this);
                    }
                    initialDirtyTiles.add(tileActor);
                    KiwiGame.gameStage.baseTileGroup.getDirtyTileMap().put(tileActor, dirtyTileActors);
                    
                }
                currentLeftCornerIsoX++;
                currentLeftCornerIsoY++;
                if(currentLeftCornerIsoX + currentLeftCornerIsoY >= max) {
                    x = false;
                }

            }

            // Reverse map from this actor to every tile it shaded, used when clearing; a tile
            // reached by both walks appears twice in it.
            KiwiGame.gameStage.baseTileGroup.getDirtyTilePlaceableActorMap().put(PlaceableActor.this, initialDirtyTiles);

            for (CoreTileActor placeableBaseTileActor: initialDirtyTiles) {
            	if(placeableBaseTileActor.placedActor != null)
                ((PlaceableActor)placeableBaseTileActor.placedActor).setBasePrimaryTile(placeableBaseTileActor.placedActor.getBasePrimaryTile());
            }

        }
    }

    @Override
    public void delete() {
        setShadowTileDirty(false);
        super.delete();
    }

    @Override
    public void textureDraw(SpriteBatch batch, float parentAlpha) {
        if (this instanceof ActionActor) {
            super.textureDraw(batch,parentAlpha);
            return;
        }
        batch.setColor(getColor());
        if (getBackedAsset() != getAsset()) {
            checkBackedAsset();
        }
        if (getBackedAsset() != null && getBackedAsset().isLoaded()) {
            BaseAssetDrawable drawable = getDrawable();
            if (isFlipped) {
                drawable.flip(isFlipped, false);
                drawable.draw(batch, getX(), getY(), getImageWidth(), getImageHeight());
                drawable.flip(isFlipped, false);
            }
            else {
                drawable.draw(batch, getX(), getY(), getImageWidth(), getImageHeight());
            }
        }
    }

    public static void startActorStateTransistionAtStart(UserAsset userAsset) {
        PlaceableActor actor = userAsset.getAssociatedActor();
        if (actor == null)
            return;
        if(userAsset.canTransition() && (!KiwiGame.isVisitingNeighbor && !KiwiGame.isNeighborVillage || (actor instanceof NeighborGiftActor))){
            actor.initializeStateTransitions();
            if ((Config.USE_USER_EXPANSION || Config.FIRST_BORDER_DATA_COMPRESSED) && actor instanceof BorderActor) {
                return;
            }
            if (Config.useNewDebrisImplementation) {
                if (actor instanceof AutoGeneratedActor) {
                    return;
                }
                if (actor instanceof AutoGeneratedSpecialActor) {
                    return;
                }
            }
            if(Config.STATE_ACTIVITY_START_DATA_COMPRESSED && !actor.userAsset.isInTransition()){
                // A pending completion starts and finishes the next activity at once, paying its
                // rewards, and the flag is cleared so it runs only once.
                if (userAsset.completeStateTransitionAfterGamStart) {
                    userAsset.associatedActor.initializeStateTransitions();
                    userAsset.associatedActor.startStateTransition(null);
                    userAsset.associatedActor.completeStateTransition();
                    userAsset.completeStateTransitionAfterGamStart = false;
                }
                return;
            }
            try {
                // For an upgrade activity whose state started after the saved activity start, the
                // activity start is moved to the state start and a repeater helper is sent; a
                // missing helper is ignored.
                if (actor.userAsset.getState().getActivity().id.equals(Activity.UPGRADE) && (userAsset.getStateStartTime() > userAsset.getActivityStartTime())) {
                    userAsset.setActivityStartTime(userAsset.getStateStartTime());
                    try {
                        Helper.actWithNearestFreeHelper(actor, true);
                    } catch (Helper.HelperUnavailableException e) {}
                }
            }catch(NullPointerException exc){
                exc.printStackTrace();
            }

            if ((userAsset.isActivityStartStatus()) && (userAsset.getStateStartTime() <= userAsset.getActivityStartTime())) { //decrementing number of helper busy only for user assets that are in activity start status
                if(!userAsset.getNextActivity().isAuto()) {
                    UserAssetRenderer.numberOfMoreHelperRequired--;
                    if(Config.DEBUG){
                        EventLogger.USER_ASSET_RENDER.debug("Reduced number of helper busy:" + UserAssetRenderer.numberOfMoreHelperRequired + " userassetid:"+userAsset.id);
                    }
                }
                // Saved times are in seconds, so this compares whole seconds with the duration in
                // seconds; isTransitioning is forced on because completeStateTransition requires
                // it.
                if (Utility.getCurrentEpochTimeOnServer() - userAsset.getActivityStartTime() >= actor.getActivityDuration()) {
                    actor.isTransitioning = true;
                    actor.completeStateTransitionAtGameStart();
                } else if (!userAsset.getNextActivity().isAuto()) {
                    actor.startStateTransitionAtGameStart();
                    try {
                        Helper.actWithNearestFreeHelper(actor, true);
                    } catch (Helper.HelperUnavailableException hue) {

                    }
                }
            }
            if (userAsset.completeStateTransitionAfterGamStart) {
                userAsset.associatedActor.initializeStateTransitions();
                userAsset.associatedActor.startStateTransition(null);
                userAsset.associatedActor.completeStateTransition();
                userAsset.completeStateTransitionAfterGamStart = false;
            }
        }else{
            if(actor instanceof TradeActor){
                ((TradeActor)actor).checkAndProduceShip();
            }
            if(actor instanceof CloudAssetActor && !KiwiGame.isVisitingNeighbor && !KiwiGame.isNeighborVillage) {
                actor.initializeStateTransitions();
            }
         }

    }

    /**
     * The state's tap animation is added only while no other action runs, so rapid taps do not
     * stack it; the origin moves to bottom center first.
     */
    public void addTapAction(){
        Action action = userAsset.getState().getTapActions();
        if(action != null && getActions().size == 0){
            setOrigin(getWidth()/2, 0);
            addAction(action);
        }
    }


    /**
     * Empty hook taking the states before and after a change.
     */
    protected void UpdateBoost(AssetState currentState, AssetState nextState){

    }
    //_____________________________________________________
    //***************UPGRADE_GENERATOR_ACTOR**************
    //_____________________________________________________

    public boolean isUpgradingUi(){
        // Reported by the asset; false without one.
        if(userAsset != null){
            return userAsset.isUpgradingUi();
        }
        return false;
    }

    /**
     * Pays gold for the next UI level. The start time is saved in server seconds, the timer is
     * shown, and the charge is sent and then applied locally. The widget is dropped so it returns
     * only when another upgrade is possible. Not enough gold opens a JamPopup for the full cost.
     */
    public void upgradeUi(){
        int cost = userAsset.getUiUpgardeCost(getUiLevel() + 1);
        if(User.getResourceCount(DbResource.Resource.GOLD) >= cost) {
            userAsset.setUiStartTime(Utility.getCurrentEpochTimeOnServer());
            activateActivityStatusForUiUpgrade();
            Map<Resource, Integer> resourceDifferenceMap = User.getNewResourceDifferenceMap();
            resourceDifferenceMap.put(Resource.GOLD, -cost);

            ServerApi.sendUpgradedUiToServer(userAsset, resourceDifferenceMap);
            User.updateResourceCount(resourceDifferenceMap);
            upgradeContainer = null;
        }else {
            JamPopup.show(null, Resource.GOLD, cost, JamPopup.JamPopupSource.UI_UPGRADE, "", "");
        }
    }

    /**
     * The multiplier is 100 divided by the configured percent in integer math: 50 gives 2 and 25
     * gives 4. The boost ends neighborBoostTime seconds after now, and the neighbor flow and
     * analytics are then informed.
     */
    public void boost(){
        Map<Resource, Integer> resourceDifferenceMap = User.getNewResourceDifferenceMap();
        long time = Utility.getCurrentEpochTimeOnServer() + GameParameter.neighborBoostTime;
        GeneratorBoostModel.addBoostForUserAsset(userAsset, 100/GameParameter.neighborBoostPercent, GameParameter.neighborBoostTime,
                time, resourceDifferenceMap, true);
        RandomNeighbor.afterBoost();
        User.logGenericEvent("neighbor_boost","" + KiwiGame.visitingNeighbor.userId, userAsset.getAsset().id, null, null, null, GameParameter.neighborBoostTime, GameParameter.neighborBoostPercent);
    }
    /**
     * Same on-screen rule as activateActivityStatus; the timer spans the next UI level's upgrade
     * time in milliseconds, with elapsed time from the saved start.
     */
    protected void activateActivityStatusForUiUpgrade(){
        if(isUpgradingUi()){
            if(isViewportVisible()){
                if(activityStatus == null){
                    activityStatus = ActivityStatus.obtain(this);
                }
            }else{
                if(activityStatus == null){
                    return;
                }
            }
            int currentLevel = userAsset.getUiLevel();
            long duration = userAsset.getUiUpgardeTime(currentLevel + 1) * 1000;
            activityStatus.initializeTimer(duration);
            activityStatus.updateTimer(getUiUpgradedElapsedTime());
            placeActivityStatus();
        }
    }

    /**
     * Milliseconds since the UI upgrade began; the start is stored in seconds.
     */
    public int getUiUpgradedElapsedTime(){
        return (int) (Utility.getCurrentEpochTimeMillisOnServer() - userAsset.getUiStartTime() * 1000l);
    }

    /**
     * Closes the speed-up popup and status, raises the UI level and resets the start time to 0,
     * which makes isUpgradingUiComplete false again. The change is sent and the new level's art
     * loaded with the state's fallback; animated actors restart their animations.
     */
    public void onUiUpgradeComplete(){
        SpeedUpPopup.getInstance().stash();
        deactivateActivityStatus();

        int level = userAsset.getUiLevel();
        userAsset.setUiLevel( level + 1);
        userAsset.setUiStartTime(0l);
        ServerApi.sendUpgradedUiToServer(userAsset, null);
        setAsset(userAsset.getState().getTiledAsset(userAsset.getLevel(), userAsset.getUiLevel()), userAsset.getState().getFallbackAsset());

        if(this instanceof AnimationActor) {
            ((AnimationActor) this).resetAnimations();
        }
    }

    /**
     * In server seconds and strictly after the end: start 1000 with upgrade time 60 completes at
     * 1061, not 1060. A start time of 0 means no upgrade is running.
     */
    public boolean isUpgradingUiComplete(){
        if(userAsset != null){
            long startTime = userAsset.getUiStartTime();
            if(startTime > 0 && startTime + userAsset.getUiUpgardeTime(userAsset.getUiLevel() + 1) < Utility.getCurrentEpochTimeOnServer()){
                return true;
            }
        }
        return false;
    }

    /**
     * Reported by the asset; false without one.
     */
    public boolean canUpgradeUi(){
        if(userAsset != null){
            return userAsset.canUpgradeUi();
        }
        return false;
    }

    /**
     * These defaults allow zoom on start, add no extra upgrade rewards, use no custom callout art
     * and count the actor as valid for the first-use flow; overriding classes can change them.
     */
    public boolean allowZoomOnStart(){
        return true;
    }

    protected void atttachUpgradeButton(){
        if(upgradeContainer != null){
            upgradeContainer.attach(this);
        }
    }

    protected void onDrag(){
        if(upgradeContainer != null){
            upgradeContainer.onDrag(this);
        }
    }

    public boolean isNextLevelAnimated(){
        if(userAsset != null){
            return userAsset.isNextLevelAnimated();
        }
        return false;
    }

    public List<String> getActorSpecificUpgradeRewards(){
        return null;
    }

    public TextureAsset getCalloutTexture(){
        return null;
    }

    public boolean isValidForFUE(){
        return true;
    }

    @Override
    public void beforePlace() {

    }

    @Override
    public String updateUserAssetIdInUrl(String url) {
        return url;
    }
}
