/*
 * Drives a 3x3 train along a fixed column of tiles at x=4, using a tile-to-next-tile map as its
 * route and a cursor tile that getNextTile moves forward one link per call. walkToTarget builds
 * the outbound chain (4,1)→(4,0)→(4,-1)→(4,-2) at the configured speed. walkToBaseTarget builds a
 * one-link return route (4,0)→(4,1) at a greatly multiplied speed. Each arrival asks for the next
 * tile until the map has no entry for the cursor, which ends the walk. The static trainActor field
 * holds one instance.
 */
package com.draviria.animaltown.actors;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.assets.LoaderSpriteAsset;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.GameEventTask;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.popups.PortalPopup;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAnimalHelper;
import com.draviria.backend.ServerAction;
import com.draviria.core.actors.ActionActorComponent;
import com.draviria.core.actors.CoreTileActor;
import com.draviria.core.assets.SpriteAsset;
import com.draviria.core.ui.popup.PopupGroup;

import java.util.HashMap;

public class MovingTrainActor extends HelperActor implements Cloneable {
    public PlaceableActor lastTargetActor;
    private Helper helper = null;
    public float speed = Config.HELPER_WALK_SPEED;
    /**
     * Route map in which each key tile leads to its value tile; a tile that is not a key ends the
     * route. setPath and setReturnPath both clear it before refilling it.
     */
    public HashMap<TileActor, TileActor> parent_child = new HashMap<TileActor, TileActor>();
    public static MovingTrainActor trainActor;
    /**
     * Route cursor: either the tile most recently returned by getNextTile or the start tile a walk
     * method sets just before its first getNextTile call.
     */
    private TileActor currentPathTA;
    private boolean flipWhenReached = false;

    public MovingTrainActor(Helper helper, SpriteAsset asset, SpriteAsset loadingAsset, TileActor baseActor, boolean secondary) {
        super(helper, asset, loadingAsset, baseActor, secondary);
        this.helper = helper;
        setTouchable(Touchable.enabled);
        this.actionActorComponent.setMoveInStriaghtLine(true);
        // Builds the outbound route during construction so the map is already filled before any
        // walk starts.
        setPath();
    }

    @Override
    public TileActor setBasePrimaryTile(CoreTileActor tileActor) {
        if (tileActor == null) {
            return null;
        }
        // Row -2 is the last tile of the outbound route, so setting a base tile while the cursor
        // is there switches to the location chosen in the portal popup before the superclass
        // updates the tile.
        if(currentPathTA != null && currentPathTA.isoY == -2){
            KiwiGame.deviceApp.switchLocation(PortalPopup.SELECTED_LOCATION);
        }
        super.setBasePrimaryTile(tileActor);
        return (TileActor) tileActor;
    }

    @Override
    public Vector2 updatePositionOffsets(Vector2 pos) {
        pos.x += getXOffset();
        pos.y += getYOffset();
        return pos;
    }

    protected boolean canMoveToNextTile(final TileActor nextBaseTile) {
        return true;
    }

    @Override
    public int getTilesX() {
        return 3;
    }

    @Override
    public int getTilesY() {
        return 3;
    }

    /**
     * Every state except REACHED and RESUMED puts defaultAsset back; those two states keep
     * whatever asset is showing.
     */
    protected void postStateChange(ActionActorComponent.ActionActorState actionType) {
        switch (actionType) {
            case REACHED:
            case RESUMED: {
                break;
            }
            default: {
                setAsset(defaultAsset);
                break;
            }
        }
    }

    @Override
    public boolean setState(ActionActorComponent.ActionActorState state) {
        // postStateChange runs only when the superclass reports a real change, so setting the same
        // state again does not reset the asset.
        boolean changed = super.setState(state);
        if (changed) {
            postStateChange(state);
        }
        return changed;
    }

    @Override
    public float getWalkSpeed() {
        return speed;
    }

    public void resetSpeed() {
        speed = Config.HELPER_WALK_SPEED;
    }

    public void setReturnSpeed() {
        // Multiplies the current value, so two calls without resetSpeed in between multiply it by
        // a million twice. walkToTarget calls resetSpeed, so each outbound trip starts at the
        // configured speed again.
        speed *= 1000000;
    }

    public void walkToTarget() {

        setPath();
        resetSpeed();
        // The cursor starts at (4,1). Successive getNextTile calls return (4,0), (4,-1) and
        // (4,-2), then null because (4,-2) has no entry in the map.
        currentPathTA = TileActor.getTileActorAt(4, 1);
        super.walkToTile(getNextTile());
    }

    public void walkToBaseTarget() {
        setReturnSpeed();
        setReturnPath();
        // The cursor starts at (4,0), so the single return link yields (4,1) and the next
        // getNextTile call returns null.
        currentPathTA = TileActor.getTileActorAt(4, 0);
        super.walkToTile(getNextTile());
    }

    @Override
    public void setWalkDirectionAsset(float f) {

    }

    @Override
    protected SpriteAnimation getSpriteAnimation(ActionActorComponent.ActionType actionType) {
        return SpriteAnimation.getAnimation(helper, actionType);
    }


    @Override
    public void act(float delta) {
        super.act(delta);

    }

    @Override
    public void onDestinationTileReached() {
        // Pauses first, then moves on to the next route tile; a null next tile leaves the train
        // paused at the end of its route.
        setState(ActionActorComponent.ActionActorState.PAUSED);
        TileActor next = getNextTile();
        if (next != null) {
            walkToTile(next);
        }

    }

    @Override
    public TileActor getNextTile() {
        TileActor tileActor = parent_child.get(currentPathTA);
        // The cursor moves even when the lookup yields null, so every later call also returns null
        // until a walk method resets the cursor.
        currentPathTA = tileActor;
        return currentPathTA;
    }

    @Override
    public void onNextTileUnavailable() {
        // A blocked tile is handled like an arrival: the train takes the following route tile
        // instead of waiting for the blocked one.
        onDestinationTileReached();
    }

    @Override
    public Helper getHelper() {
        return helper;
    }

    private void setReturnPath() {
        parent_child.clear();
        parent_child.put(TileActor.getTileActorAt(4, 0), (TileActor.getTileActorAt(4, 1)));
    }

    private void setPath() {
        parent_child.clear();
        parent_child.put(TileActor.getTileActorAt(4, 1), (TileActor.getTileActorAt(4, 0)));
        parent_child.put((TileActor.getTileActorAt(4, 0)), (TileActor.getTileActorAt(4, -1)));
        parent_child.put((TileActor.getTileActorAt(4, -1)), (TileActor.getTileActorAt(4, -2)));
    }

    @Override
    public String getHelperId() {
        if (helper != null)
            return helper.id;
        return null;
    }

    @Override
    public void tap(float x, float y, int count) {
        PopupGroup.getInstance().addPopUp(new PortalPopup());
        // After queueing the popup, reports the tap as a game-event quest action whose target is
        // location_map.
        QuestTask.notifyAction(ActivityTaskType.GAME_EVENT, GameEventTask.TARGET, "location_map");
    }

    @Override
    public void onNextTileReached() {
        super.onNextTileReached();

    }

    public Object copy() throws CloneNotSupportedException {

        return this.clone();
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public static MovingTrainActor createAndPlacedTrainActor(boolean addToServer) {

        TileActor ta = TileActor.getTileActorAt(4, 1);
        // An existing train (the game started again in this process, after its trip) is moved back to (4,1) and comes
        // in on its return route, which ends its trip's; addToServer is ignored in that case.
        if (trainActor != null) {
            trainActor.setInitialBasePrimaryTile(ta);
            trainActor.walkToBaseTarget();
            return trainActor;
        }
            // With no cached train, builds one from the idle sprite of the "train" helper at
            // (4,1), caches it in trainActor and adds it to the game stage.
            Helper helper = AssetHelper.getHelper("train");
        SpriteAnimation animation = SpriteAnimation.getAnimation(helper, ActionActorComponent.ActionType.valueOf(ActionActorComponent.ActionActorState.IDLE));
            trainActor = new MovingTrainActor(helper, animation.getAsset(true), LoaderSpriteAsset.getLoadingAsset(), ta, false);
        KiwiGame.gameStage.addPlaceableActor(trainActor);
            if (addToServer) {
                // Only a newly created train gets a fresh user helper id and sends a HELPER_ADD
                // server action.
                UserAnimalHelper helper2 = new UserAnimalHelper(User.getNextUserAssetOrHelperId());
                trainActor.setUserAnimalHelper(helper2);
                ServerApi.takeAction(ServerAction.HELPER_ADD, trainActor, null, null, true);

        }


        return trainActor;
    }
}
