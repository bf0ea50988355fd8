package com.draviria.animaltown.db;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.TiledAsset;
import com.draviria.core.assets.TiledAssetType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row of the "asset_states" table: one state of an asset, the activity done in it and how long it
 * takes, and the state it leads to (none: the asset is removed when the activity ends). Its costs,
 * rewards and boosts are rows of their own tables, per level.
 */
@DatabaseTable(tableName = "asset_states")
public class AssetState extends BaseDaoEnabled<AssetState, Short> {

	public static final String FIRST_STATE_NAME = "first";
	public static final String LAST_STATE_NAME = "last";
	/** The state property that replaces the activity's time at a level above 1. */
	public static final String ACTIVITY_TIME_KEY = "activity_time";

	@DatabaseField(columnName = "asset_state_id", id = true)
	public short id;

	@DatabaseField(columnName = "asset_id", foreign = true)
	private Asset asset;

	@DatabaseField
	public String name;

	/** The state's kind, such as "repair" or "regen". */
	@DatabaseField
	public String state;

	@DatabaseField(columnName = "activity_id", foreign = true)
	private Activity activity;

	/** In seconds. */
	@DatabaseField(columnName = "activity_duration")
	private int activityDuration;

	/** 0 when the asset leaves the town at the end of this state's activity. */
	@DatabaseField(columnName = "next_asset_state_id")
	private short nextAssetStateId;

	private Map<String, TiledAsset> tiledAssets;

	public Asset getAsset() {
		if (asset.name == null)
			asset = AssetHelper.getAsset(asset.id);
		return asset;
	}

	/**
	 * The activity done in this state, or null for a state where nothing happens.
	 */
	public Activity getActivity() {
		if (activity != null && activity.name == null)
			activity = AssetHelper.getActivity(activity.id);
		return activity;
	}

	public int getActivityDuration() {
		return activityDuration;
	}

	public AssetState getNextAssetState() {
		return nextAssetStateId == 0 ? null : AssetHelper.getAssetState(nextAssetStateId);
	}

	public boolean isLastState() {
		return LAST_STATE_NAME.equals(name);
	}

	/** A state the asset stays in to be worked again, such as a harvest that regrows. */
	public boolean isRegenerationState() {
		return state != null && state.contains("regen");
	}

	/**
	 * Whether this state comes after the given one on the way from it through the next states (or
	 * is it, when orSame).
	 */
	public boolean isAfter(AssetState other, boolean orSame) {
		if (other == null)
			return false;
		if (equals(other))
			return orSame;
		List<AssetState> seen = new ArrayList<AssetState>();
		for (AssetState next = other.getNextAssetState(); next != null && !seen.contains(next); next = next.getNextAssetState()) {
			if (equals(next))
				return true;
			seen.add(next);
		}
		return false;
	}

	public boolean isAfter(AssetState other) {
		return isAfter(other, false);
	}

	/**
	 * The image of the asset in this state, e.g. "assets/cottage/last_1_0.png" for level 1 and
	 * look 0; loaded at once when asked for.
	 */
	public TiledAsset getTiledAsset(int level, boolean load, int uiLevel) {
		if (tiledAssets == null)
			tiledAssets = new HashMap<String, TiledAsset>();
		String fileName = "assets/" + getAsset().id + "/" + name + "_" + level + "_" + uiLevel + ".png";
		TiledAsset tiledAsset = tiledAssets.get(fileName);
		if (tiledAsset == null) {
			tiledAsset = new TiledAsset(fileName, getAsset().numTilesX, getAsset().numTilesY);
			tiledAssets.put(fileName, tiledAsset);
		}
		if (load)
			tiledAsset.load();
		return tiledAsset;
	}

	public TiledAsset getTiledAsset(int level, int uiLevel) {
		return getTiledAsset(level, false, uiLevel);
	}

	/**
	 * The plain ground image of the asset's size, shown while its own image loads.
	 */
	public TiledAsset getFallbackAsset() {
		return TiledAsset.getCached(TiledAssetType.BASE, getAsset().numTilesX, getAsset().numTilesY);
	}

	/**
	 * The squash and stretch an actor in this state plays when tapped.
	 */
	public Action getTapActions() {
		return Actions.sequence(Actions.scaleTo(1.05f, 0.95f, 0.08f), Actions.scaleTo(0.97f, 1.03f, 0.08f), Actions.scaleTo(1f, 1f, 0.08f));
	}

	/**
	 * Puts a new asset in this state on the tile, as an actor of this class (or its own).
	 */
	public <T> T place(TileActor tileActor, Asset.ActorClass actorClass) {
		return Asset.place(new UserAsset(this, tileActor.isoX, tileActor.isoY), tileActor, actorClass);
	}

	public <T> T place(TileActor tileActor) {
		return place(tileActor, null);
	}

	/**
	 * Puts a new asset in this state into the user's inventory.
	 */
	public void addToInventory() {
		UserAsset userAsset = new UserAsset(this, 0, 0);
		userAsset.setInventoryItem(true);
		userAsset.addUserAssetToInventory();
	}

	public List<AssetStateCost> getAllCosts(int level) {
		return AssetHelper.queryForEq(AssetStateCost.class, "asset_state_id", id, "level", level);
	}

	public List<AssetStateCollectable> getAllCollectables(int level) {
		return AssetHelper.queryForEq(AssetStateCollectable.class, "asset_state_id", id, "level", level);
	}

	public List<AssetStateReward> getAllRewards(int level) {
		return AssetHelper.queryForEq(AssetStateReward.class, "asset_state_id", id, "level", level);
	}

	/**
	 * The reward of this resource at this level, or null.
	 */
	public AssetStateReward getReward(DbResource.Resource resource, int level) {
		List<AssetStateReward> rewards = AssetHelper.queryForEq(AssetStateReward.class, "asset_state_id", id, "level", level, "resource_id", resource.getAbsoluteName());
		return rewards.isEmpty() ? null : rewards.get(0);
	}

	public List<AssetStateRewardCollectable> getRewardCollectables(int level) {
		return AssetHelper.queryForEq(AssetStateRewardCollectable.class, "asset_state_id", id, "level", level);
	}

	public List<BoostResouceReward> getCloudAssetBoostResRewardsList(int level) {
		return AssetHelper.queryForEq(BoostResouceReward.class, "asset_state_id", id, "level", level, "kind", BoostResouceReward.KIND);
	}

	public List<BoostActivityTime> getCloudAssetBoostActivityList(int level) {
		return AssetHelper.queryForEq(BoostActivityTime.class, "asset_state_id", id, "level", level, "kind", BoostActivityTime.KIND);
	}

	/**
	 * All the boosts the village gets while a cloud asset is in this state.
	 */
	public List<Boost> getCloudAssetBoostList(int level) {
		List<Boost> boosts = new ArrayList<Boost>();
		boosts.addAll(getCloudAssetBoostResRewardsList(level));
		boosts.addAll(getCloudAssetBoostActivityList(level));
		return boosts;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof AssetState && id == ((AssetState) other).id;
	}

	/**
	 * A percentage more of a resource on every reward.
	 */
	@DatabaseTable(tableName = "asset_state_boosts")
	public static class BoostResouceReward extends Boost {

		static final String KIND = "reward";

		@Override
		public Object getBoostType() {
			return DbResource.findByResourceId(boostedId);
		}
	}

	/**
	 * A percentage off an activity's time.
	 */
	@DatabaseTable(tableName = "asset_state_boosts")
	public static class BoostActivityTime extends Boost {

		static final String KIND = "time";

		@Override
		public Object getBoostType() {
			return AssetHelper.getActivity(boostedId);
		}
	}
}
