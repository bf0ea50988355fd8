/*
 * Places a cloud asset just outside one edge of the rendered town when the quest task is
 * activated, unless the user already owns an asset with the target id. The stored position string
 * "side:offset" picks the edge and the distance past it. placeCloudAssets reads the renderer's iso
 * bounds, placeAsset snaps to even coordinates and walks outward past occupied tiles, then places
 * the asset, reports an ADD to the server and saves a user preference. The assetPlace flag links
 * activate to getInitialQuantity, so activate must run first for the count to show the placement.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.backend.ServerAction;

import java.util.List;

@DatabaseTable(tableName = "cloud_asset_tasks")
public class CloudAssetTask extends BaseDaoEnabled<CloudAssetTask, Integer> implements IActivityTask<Asset, AssetState> {
    @DatabaseField(columnName = "cloud_asset_task_id", id = true)
    private int id;
    @DatabaseField(columnName = "asset_state_id", foreign = true)
    private AssetState assetState;
    @DatabaseField(columnName = "asset_id", foreign = true)
    private Asset asset;
    @DatabaseField(columnName = "position")
    private String position;
    /**
     * Not a DatabaseField, so it is not stored with the row and starts false on every load until
     * activate sets it.
     */
    boolean assetPlace = false;

    public CloudAssetTask() {
    }

    /**
     * The foreign reference loaded by ORMLite may hold only the id, so the full state is fetched
     * by id and cached back into the field.
     */
    private AssetState getAssetState() {
        return assetState = AssetHelper.getAssetState(assetState.id);
    }

    public CloudAssetTask(int id, Asset asset, String position) {
        this.id = id;
        this.asset = asset;
        this.position = position;
    }

    @Override
    public Asset getTarget() {
        // Fetched by id on each call and, unlike the state, not written back to the field.
        return AssetHelper.getAsset(asset.id);
    }

    @Override
    public AssetState getAction() {
        return getAssetState();
    }

    @Override
    public int getInitialQuantity(ActivityTaskType activityTaskType) {
        // Reports 1 once activate found an owned asset or placed one, else 0.
        return assetPlace ? 1 : 0;
    }

    @Override
    public QuestTask.TaskMap<Asset, AssetState> getNewTaskMap() {
        return new QuestTask.TaskMap<Asset, AssetState>();
    }

    @Override
    public boolean activate(ActivityTaskType type, int priority) {
        // A null or empty list means the user owns none yet, so one is placed; otherwise the task
        // counts as done without placing. The result is true even if placement failed.
        List<UserAsset> userAssetList = UserAsset.getUserAssetsbyAssetId(getTargetId());
        if (userAssetList == null || userAssetList.size() == 0)
        {
            placeCloudAssets();

        } else {
            assetPlace = true;
        }
        return true;
    }

    public void placeCloudAssets() {
        Position position;
        // For "left:4" the offset is 4 and the side is LEFT; a string without ':' throws
        // ArrayIndexOutOfBoundsException and a non-numeric offset throws NumberFormatException.
        int offset = Integer.parseInt(this.position.split(":")[1]);
        position = Position.getPositionEnum(this.position.split(":")[0]);
        int y;

        switch (position) {
            case TOP:
                y = UserAssetRenderer.getInstance().getMaxIsoY();
                // x is the midpoint of the iso X bounds and y lies offset beyond the top: with
                // minX 10, maxX 30, maxY 40 and offset 4 the target is (20, 44).
                placeAsset((UserAssetRenderer.getInstance().getMaxIsoX() + UserAssetRenderer.getInstance().getMinIsoX()) / 2, y + offset, position);
                break;
            case BOTTOM:
                y = UserAssetRenderer.getInstance().getMinIsoY();
                placeAsset((UserAssetRenderer.getInstance().getMaxIsoX() + UserAssetRenderer.getInstance().getMinIsoX()) / 2, y - offset, position);
                break;
            case RIGHT:
                int x;
                x = UserAssetRenderer.getInstance().getMaxIsoX();
                placeAsset(x + offset, (UserAssetRenderer.getInstance().getMaxIsoY() + UserAssetRenderer.getInstance().getMinIsoY()) / 2, position);
                break;
            case LEFT:
                x = UserAssetRenderer.getInstance().getMinIsoX();
                placeAsset(x - offset, (UserAssetRenderer.getInstance().getMaxIsoY() + UserAssetRenderer.getInstance().getMinIsoY()) / 2, position);
                break;
        }
    }

    private void placeAsset(int x, int y, Position position) {

        // Snap to even tile coordinates
        x = (x % 2) + x;
        // As with x, an odd value moves one step away from zero: 5 becomes 6, and -5 becomes -6
        // because Java's remainder keeps the sign; even values stay.
        y = (y % 2) + y;

        TileActor.Coordinate coordinate = new TileActor.Coordinate(x, y);
        // Moves the target further out while its tile is taken; a null result means no spot was
        // chosen, and nothing is placed.
        coordinate = checkAroundBasePrimaryTile(coordinate, position);
        if (coordinate == null)
            return;
        // The 2x2 tile group is created first so that a tile actor exists at the coordinate for
        // the lookup on the next line.
        TileActor.create2x2TileActorGroup(coordinate.x, coordinate.y);
        PlaceableActor placeableActor = (PlaceableActor) asset.place(TileActor.getTileActorAt(coordinate.x, coordinate.y, true), Asset.ActorClass.CLOUDASSETACTOR);

        // The flag, the server ADD and the preference happen only when place returned an actor.
        // The preference key ends in the new user asset id, and its value is the current expansion
        // index as text.
        if(placeableActor != null) {
        	assetPlace = true;
        ServerApi.takeAction(ServerAction.ADD, placeableActor, null, true, null);
        User.setPreference(Config.CLOUD_ASSET_PREF_PREFIX + placeableActor.userAsset.id, ExpansionHandler.getCurrentExpansionIndex(ExpansionHandler.EXPANSION_KEY) + "");
        }
    }

    /**
     * Recursive: an empty spot is returned as is; an occupied one steps two tiles further toward
     * the chosen side and tries again. Example: TOP with (20,44) taken and (20,46) free returns
     * (20,46); steps of 2 keep the coordinates even.
     */
    private TileActor.Coordinate checkAroundBasePrimaryTile(TileActor.Coordinate coordinate, Position position) {
        TileActor primaryTile = TileActor.getTileActorAt(coordinate.x, coordinate.y);
        if (primaryTile == null)
            return coordinate;
        else {
            switch (position) {
                case TOP:
                    coordinate = new TileActor.Coordinate(coordinate.x, coordinate.y + 2);
                    break;
                case BOTTOM:
                    coordinate = new TileActor.Coordinate(coordinate.x, coordinate.y - 2);
                    break;
                case RIGHT:
                    coordinate = new TileActor.Coordinate(coordinate.x + 2, coordinate.y);
                    break;
                case LEFT:
                    coordinate = new TileActor.Coordinate(coordinate.x - 2, coordinate.y);
                    break;
                default:
                    return null;
            }
            return checkAroundBasePrimaryTile(coordinate, position);
        }
    }

    @Override
    public boolean activate(ActivityTaskType type, int priority, QuestTask task) {
        return activate(type, priority);
    }

    @Override
    public String getTargetId() {
        return getTarget().id;
    }

    @Override
    public boolean activateOnRestore(ActivityTaskType type, int priority, QuestTask task) {
        // A restored task never places a cloud asset again.
        return false;
    }

    @Override
    public void onReturningHome() {

    }

    @Override
    public void onVisitingNeighbor() {

    }

    @Override
    public void onFinish(int priority) {
    }

    @Override
    public void onComplete(ActivityTaskType type) {

    }

    public enum Position {
        TOP, BOTTOM, RIGHT, LEFT
                ;


        /**
         * Matching ignores case, and any unknown name falls back to TOP.
         */
        public static Position getPositionEnum(String position) {
            if (position.equalsIgnoreCase("top"))
                return TOP;
            else if (position.equalsIgnoreCase("bottom"))
                return BOTTOM;
            else if (position.equalsIgnoreCase("right"))
                return RIGHT;
            else if (position.equalsIgnoreCase("left"))
                return LEFT;
            else
                return TOP;

        }
    }
}
