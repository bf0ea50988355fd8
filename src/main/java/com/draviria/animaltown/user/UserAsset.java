/*
 * Holds one player-owned asset instance, placed or stored, together with static registries that
 * index registered instances by asset state, by category and, separately, by inventory asset and
 * by exploration state. The constructors and moveToSpecifiedState keep the state and category
 * indexes in step, remove() takes an instance back out, and the dispose methods clear or replace
 * the shared maps between sessions or visits. Each instance resolves its Asset and AssetState
 * lazily, from an asset id or a stored state id, and then creates a scene actor through place,
 * placeStaicLocationAssets or placeInventoryItem. Per-instance properties, UI upgrade timing,
 * speed-up cost and static boost totals keyed by resource or activity are also computed here.
 */
package com.draviria.animaltown.user;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.DraggableActor;
import com.draviria.animaltown.actors.MovingTrainActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.actors.StaticBorderActor;
import com.draviria.animaltown.actors.TileActor;
import com.draviria.animaltown.actors.UpgradeableActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.crafting.CraftActor;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetProperty;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.Boost;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.ui.popups.InventoryCombinedPopup;
import com.draviria.backend.ServerAction;
import com.draviria.core.assets.PackedAsset;
import com.draviria.core.assets.utils.RelativePosition;
import com.draviria.core.assets.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A user's asset of a given asset state will be referenced with this class
 * 
 */
public class UserAsset implements Serializable
{
	/**
	 * Transient fields are not written on serialization, so after deserialization asset and state
	 * come back null and are re-resolved lazily by getAsset and getState(true).
	 */
	private static final long																										serialVersionUID				= -872494817424577437L;
	/**
	 * Maps each AssetState to the instances registered in it. addToAssetStateMap fills it, and
	 * moveToSpecifiedState and remove take entries out. Writers lock on the map object itself, so
	 * setAssetStateMap and disposeOnSocialVisiting also change the object that later writers lock
	 * on.
	 */
	private static Map<AssetState, List<UserAsset>>																			assetStateMap					= new HashMap<AssetState, List<UserAsset>>();
	/**
	 * getUserAssetForCategory stores an empty list for a category it has not seen, so a plain
	 * lookup through it also grows this map.
	 */
	private static Map<AssetCategory, List<UserAsset>>																		categoryAssetMap				= new HashMap<AssetCategory, List<UserAsset>>();
	/**
	 * Cache for getAssetProperty, keyed by asset id, property name and level joined with no
	 * separator. A missing property is cached as the first default passed for that key, and that
	 * default is returned on later calls even when they pass a different default.
	 */
	private static Map<String, Integer>																						assetPropertyMap				= new HashMap<String, Integer>();
	/**
	 * Stored, unplaced instances grouped by Asset. addUserAssetToInventory matches keys by asset
	 * id, while the get-based readers rely on Asset's own equals and hashCode.
	 */
	private static Map<Asset, List<UserAsset>>																				userAssetsInventoryMap			= new HashMap<Asset, List<UserAsset>>();
	/**
	 * Public list that disposeOnFinish clears; no other method in this class reads or writes it.
	 */
	public static List<UserAsset>																							pendingUserAssets				= new ArrayList<UserAsset>();
	/**
	 * Separate per-state index for explored instances, kept by addExploredAsset and
	 * removeExploredAsset. None of the dispose methods here clears it.
	 */
	private static Map<AssetState, List<UserAsset>>																			explorationUserAssetsMap		= new HashMap<AssetState, List<UserAsset>>();
	/**
	 * Category order used to sort inventory assets. A category's position in this list is its rank
	 * in compare, and categories absent from the list rank as -1.
	 */
	private static List<Config.AssetCategoryName>																				assetCategoriesOrder			= Arrays.asList(Config.AssetCategoryName.DUMMY, Config.AssetCategoryName.HOUSES, Config.AssetCategoryName.TOWNBLDGS, Config.AssetCategoryName.TREES, Config.AssetCategoryName.CROPS, Config.AssetCategoryName.DECORATIONS);
	/**
	 * Public category order for the comparator helpers; nothing in this class reads it.
	 */
	public static List<Config.AssetCategoryName>																				collectableSourceCategoriesOrder= Arrays.asList(Config.AssetCategoryName.DUMMY, Config.AssetCategoryName.CRAFTBUILDINGS, Config.AssetCategoryName.GENERATORS, Config.AssetCategoryName.SPECIALS, Config.AssetCategoryName.EPICBUILDINGS, Config.AssetCategoryName.TOWNBLDGS, Config.AssetCategoryName.HOUSES, Config.AssetCategoryName.TREES, Config.AssetCategoryName.CROPS, Config.AssetCategoryName.DECORATIONS, Config.AssetCategoryName.SPECIAL_DEBRIS, Config.AssetCategoryName.EPICDEBRIS, Config.AssetCategoryName.DEBRIS);
	/**
	 * Running per-resource totals of cloud boosts. The private addCloudAssetBoost adds to these
	 * totals, while the public BoostData overload overwrites an entry outright.
	 */
	public static Map<DbResource.Resource, BoostData> cloudAssetBoostResRewardsMap = new HashMap<DbResource.Resource, BoostData>();
	/**
	 * Per-activity counterpart of the map above, updated by the same two addCloudAssetBoost
	 * overloads.
	 */
	public static Map<Activity, BoostData> cloudAssetBoostActivityTimeMap =  new HashMap<Activity, BoostData>();
	/**
	 * Boost list last recorded for each instance id. updateCloudActorBoostUserAssetMap uses it to
	 * subtract an instance's old contribution before adding its new one.
	 */
	public static Map<Long , List<Boost>> userAssetBoostMap = new HashMap<Long, List<Boost>>();
	/**
	 * Per-resource totals for addBoost and removeBoost. The first add stores the caller's
	 * BoostData object itself, and later adds and removes change that object's amount.
	 */
	public static Map<DbResource.Resource, BoostData> boostResRewardsMap = new HashMap<DbResource.Resource, BoostData>();
	public static Map<Activity, BoostData> boostActivityTimeMap =  new HashMap<Activity, BoostData>();
	/**
	 * Scanned by getChallengeBoost and emptied by disposeOnFinish.
	 */
	public static List<Boost> boostList = new ArrayList<Boost>() ;
	/**
	 * The three-argument constructor fills this from User.getNextUserAssetOrHelperId. Entries in
	 * userAssetBoostMap are keyed by it.
	 */
	public long																											id								= 0;
	/**
	 * When set, getAsset resolves the Asset from this id and forces the state to that asset's last
	 * state.
	 */
	public String																										assetId;
	protected transient Asset																								asset;
	/**
	 * Stored state id. getState(true) looks the state up by it when state is null. A value of 0
	 * with no state during the initial render selects a random first-border state instead.
	 */
	private short																											asId							= 0;
	/**
	 * Read by getHappiness and getHappinessCount; addHappinessCount also reports each change to
	 * the server.
	 */
	private int																												ha								= 0;
	/**
	 * Starts at 1, and the full constructor turns a level of 0 into 1. Stored as a byte, so values
	 * must stay within -128..127. The cloud boost lookups pass it as the level.
	 */
	private byte																											lvl								= 1;
	/**
	 * The next UI upgrade always looks at uilvl + 1.
	 */
	private int																												uilvl							= 0;
	/**
	 * Both counts are stored as shorts, so values are narrowed by the casts in the setters.
	 */
	private short																											rc								= 0;
	private short																											mrc								= 0;
	private boolean																											isIn							= false;
	/**
	 * Returned by getSell; isForSale is true only when the value is exactly 2.
	 */
	private int																												inFg							= 0;
	/**
	 * Stored as a byte; resetContractLevel sets it back to 0.
	 */
	private byte																											cL								= 0;
	public boolean																											completeStateTransitionAfterGamStart	= false;
	/**
	 * Tile coordinates narrowed to short. placeInventoryItem treats (0,0) as "no stored position".
	 */
	public short																											x, y;
	/**
	 * Cache for getNextActivity. moveToSpecifiedState clears it so that the new state's activity
	 * is read.
	 */
	private transient Activity																								nextActivity					= null;
	/**
	 * Set on every state move. While it is null, getPreviousActivityId returns null and
	 * getPreviousActivityTime returns 0.
	 */
	private transient AssetState																							previousAssetState				= null;
	/**
	 * Assigned by the four-argument constructor only; this class never reads it.
	 */
	private transient AssetState																							serverAssetState				= null;
	/**
	 * sst and ast are the state and activity start times. isInTransition needs sst to be non-zero,
	 * ast to be positive and sst <= ast.
	 */
	private long																											sst;
	private long																											ast;
	/**
	 * Swaps the footprint in getNumTilesX and getNumTilesY, and is passed to Asset.place on every
	 * placement.
	 */
	private boolean																											fs;
	/**
	 * Handed to a CraftActor by place and placeStaicLocationAssets.
	 */
	private String																											ci;
	/**
	 * Kept up to date by setStateStartTime and setActivityStartTime, but not by cancelActivity.
	 */
	private boolean																											as;
	/**
	 * A positive value means a UI upgrade is running (isUpgradingUi).
	 */
	private long																											uist;
	protected transient AssetState																							state;
	/**
	 * Set by the place methods and cleared by remove. getSpeedCost and getPreviousActivityTime
	 * dereference it, so the instance must be placed before those calls.
	 */
	public transient PlaceableActor																							associatedActor;
	/**
	 * Serialized property array. initProperties copies its non-blank entries into properties, and
	 * setProperty writes new values back to entries with a matching name.
	 */
	public UserAssetProperty[]																								userAssetProperties;
	/**
	 * Transient lookup map behind every get/has property method; it stays null until
	 * initProperties or setProperty creates it.
	 */
	private transient Map<String, String>																					properties;
	/**
	 * isSoftDeleted treats the value 1 as soft-deleted.
	 */
	private short																											sd;
	/**
	 * Sets defaults only and registers nothing in the static indexes; state and asset are resolved
	 * later from asId or assetId.
	 */
	public UserAsset()
	{
		id = 0;
		asId = 0;
		ha = 0;
		lvl = 1;
		uilvl = 0;
		rc = 0;
		mrc = 0;
		isIn = false;
		completeStateTransitionAfterGamStart = false;
		nextActivity = null;
		previousAssetState = null;
		serverAssetState = null;
		inFg = 0;
		cL = 0;
	}

	/**
	 * Registers the new instance in both the state and the category index. addToCategoryAssetMap
	 * resolves the asset, so the state must lead to an Asset that has a category.
	 */
	public UserAsset(long id, AssetState state, int x, int y)
	{
		this.id = id;
		this.state = state;
		this.serverAssetState = state;
		this.x = (short) x;
		this.y = (short) y;
		addToAssetStateMap();
		addToCategoryAssetMap();
	}

	/**
	 * couldAddToMap decides whether the asset is registered in the state and
	 * category maps
	 */
	public UserAsset(long id, AssetState state, int x, int y, boolean couldAddToMap)
	{
		// Unlike the four-argument constructor, this one leaves serverAssetState null.
		this.id = id;
		this.state = state;
		this.x = (short) x;
		this.y = (short) y;
		if (couldAddToMap)
		{
			addToAssetStateMap();
			addToCategoryAssetMap();
		}
	}

	public UserAsset(AssetState state, int x, int y)
	{
		// Takes a fresh id from User, then registers in both indexes like the four-argument form.
		this(User.getNextUserAssetOrHelperId(), state, x, y);
	}

	public UserAsset(long id, int state, AssetState assetState, int x, int y, Long stateStartTime, Long activityStartTime,
			boolean flipStatus, int happiness, boolean inventoryItem, int regenerateCount, int maxRegenerateCount,int level , String craftItem, int contractLevel, boolean activityStartStatus,int uiLevel, long uiStartTime, int sell)
	{
		// The instance is already in both indexes before asId and the other fields are set. The
		// Long time arguments are unboxed into long fields, so they cannot be null. The fields are
		// assigned directly, bypassing the time setters, so as comes only from
		// activityStartStatus.
		this(id, assetState, x, y);
		asId = (short) state;
		this.ha = happiness;
		this.sst = stateStartTime;
		this.ast = activityStartTime;
		this.fs = flipStatus;
		this.isIn = inventoryItem;
		this.rc = (short) regenerateCount;
		this.mrc = (short) maxRegenerateCount;
		// A stored level of 0 is read as the first level.
		if (level == 0)
		{
			this.lvl = (byte) 1;
		}
		else
		{
			this.lvl = (byte) level;
		}
		this.ci = craftItem;
		this.cL = (byte) contractLevel;
		this.as = activityStartStatus;
		this.uilvl = uiLevel;
		this.uist = uiStartTime;
		this.inFg = sell;
		
	}

	public int getHappiness()
	{
		return ha;
	}

	public void setHappiness(int happiness)
	{
		this.ha = happiness;
	}

	/**
	 * A state start later than the recorded activity start marks the activity as not started. For
	 * example, sst=500 with ast=400 sets as=false; equal times leave the flag alone.
	 */
	public void setStateStartTime(long stateStartTime)
	{
		this.sst = stateStartTime;
		// checking isstarttime valid
		if (getStateStartTime() > getActivityStartTime())
		{
			setActivityStartStatus(false);
		}
	}

	/**
	 * A new start at or after sst sets the flag. When sst is still 0 it is then set to ast-1, so
	 * ast=1000 gives sst=999 and isInTransition sees sst <= ast.
	 */
	public void setActivityStartTime(long activityStartTime)
	{
		this.ast = activityStartTime;

		if (getActivityStartTime() >= getStateStartTime())
		{
			setActivityStartStatus(true);
		}

		// ensure state start time is always before the activity start time
		if (this.sst == 0)
			this.sst = this.ast - 1;

	}

	public void setUiStartTime(long uiStartTime)
	{
		this.uist = uiStartTime;
	}

	public long getUiStartTime()
	{
		return this.uist;
	}

	public boolean getFlipStatus()
	{
		return fs;
	}

	public void setFlipStatus(boolean flipStatus)
	{
		this.fs = flipStatus;
	}

	public void setActivityStartStatus(boolean activityStartStatus)
	{
		this.as = activityStartStatus;
	}

	public boolean isActivityStartStatus()
	{
		return as;
	}

	public void setLevel(int level)
	{
		this.lvl = (byte) level;
	}

	public void setUiLevel(int uiLevel)
	{
		this.uilvl = uiLevel;
	}

	public void setSell(int sell)
	{
		this.inFg = sell;
	}

	public int getRegenerateCount()
	{
		return rc;
	}

	public void setRegenerateCount(int regenerateCount)
	{
		this.rc = (short)regenerateCount;
	}

	public int getMaxRegenerateCount()
	{
		return mrc;
	}

	public void setMaxRegenerateCount(int maxRegenerateCount)
	{
		this.mrc = (short)maxRegenerateCount;
	}
	
	

	public boolean isInventoryItem()
	{
		return isIn;
	}

	public void setInventoryItem(boolean inventoryItem)
	{
		this.isIn = inventoryItem;
	}

	
	public String getCraftitem()
	{
		return ci;
	}

	public void setCraftitem(String craftitem)
	{
		this.ci = craftitem;
	}

	/**
	 * can only transition if there is a next activity
	 * @return
	 */
	public boolean canTransition()
	{
		// Goes through getNextActivity, so while nothing non-null is cached, the activity is
		// re-derived from the current state on each call.
		return getNextActivity() != null;
	}

	public static int getAssetStateCount(AssetState state)
	{
		// A state that never had an instance registered counts as 0.
		List<UserAsset> userAssetList = assetStateMap.get(state);
		if (userAssetList != null)
			return userAssetList.size();
		else
		{
			return 0;
		}
	}

	public static Map<AssetState, List<UserAsset>> getAssetStateMap()
	{
		return assetStateMap;
	}

	public static Map<AssetCategory, List<UserAsset>> getCategoryAssetMap()
	{
		return categoryAssetMap;
	}

	public static void setAssetStateMap(Map<AssetState, List<UserAsset>> assetStateMap)
	{
		UserAsset.assetStateMap = assetStateMap;
	}

	public static void setCategoryAssetMap(Map<AssetCategory, List<UserAsset>> categoryAssetMap)
	{
		UserAsset.categoryAssetMap = categoryAssetMap;
	}

	public void addToAssetStateMap()
	{
		// Resolves state through getState, which during the initial render may pick a random
		// border state. A null state registers nothing. There is no duplicate check, so a second
		// call lists the instance twice.
		state = getState();
		if (state != null)
		{
			synchronized (assetStateMap)
			{
				if (!assetStateMap.containsKey(state))
				{
					assetStateMap.put(state, new ArrayList<UserAsset>());
				}
				assetStateMap.get(state).add(this);
			}
		}
	}

	public void addToCategoryAssetMap()
	{
		// Requires a resolved asset with a category. Like addToAssetStateMap, it appends without
		// checking for an existing entry.
		synchronized (categoryAssetMap)
		{
			if (!categoryAssetMap.containsKey(getAsset().getAssetCategory()))
			{
				categoryAssetMap.put(state.getAsset().getAssetCategory(), new ArrayList<UserAsset>());
			}
			categoryAssetMap.get(state.getAsset().getAssetCategory()).add(this);
		}
	}
	
	public static List<UserAsset> getUserAssetForCategory(AssetCategory category)
	{
		// Never returns null. The returned list is the live index list, so changes made to it by
		// callers change the category index.
		if (!categoryAssetMap.containsKey(category))
		{
			categoryAssetMap.put(category, new ArrayList<UserAsset>());
		}
		return categoryAssetMap.get(category);
	}

	public boolean isOfCategory(String cat)
	{
		// Only the category name is lower-cased, so cat must already be lower case: the name
		// "Houses" matches "houses" but not "Houses".
		return getAsset() != null && getAsset().getAssetCategory() != null && getAsset().getAssetCategory().name != null
				&& getAsset().getAssetCategory().name.toLowerCase().equals(cat);
	}

	public static List<UserAsset> getUserAssetsbyAssetAndCategory(String assetId, Asset asset, AssetCategory assetCategory)
	{
		// If either argument is missing, both are re-derived from assetId.
		if (asset == null || assetCategory == null)
		{
			assetCategory = AssetHelper.getAsset(assetId).getAssetCategory();
			asset = AssetHelper.getAsset(assetId);
		}
		List<UserAsset> userAssetPlacedInVillage = getUserAssetForCategory(assetCategory);
		List<UserAsset> userAssetInventory = userAssetsInventoryMap.get(asset);

		// If the category list is empty, the inventory list is used as is. Otherwise a copy is
		// made before appending, so neither index list is altered.
		if (userAssetPlacedInVillage == null || userAssetPlacedInVillage.size() == 0)
		{
			userAssetPlacedInVillage = userAssetInventory;
		}
		else if (userAssetInventory != null)
		{
			userAssetPlacedInVillage = new ArrayList<UserAsset>(userAssetPlacedInVillage);
			userAssetPlacedInVillage.addAll(userAssetInventory);
		}

		List<UserAsset> finalList = new ArrayList<UserAsset>();
		if (userAssetPlacedInVillage != null && userAssetPlacedInVillage.size() != 0)
		{
			for (UserAsset u : userAssetPlacedInVillage)
			{
				// Reads the asset field directly, so every listed instance must already have
				// resolved its asset.
				if (u.asset.id.equals(assetId))
					finalList.add(u);
			}
		}
		return finalList;
	}
	
	public static List<UserAsset> getUserAssetsbyAssetId(String assetId)
	{
		// Same merge as getUserAssetsbyAssetAndCategory, but an unknown id yields a new empty
		// list. Placed matches come before inventory matches in the result.
		Asset asset = AssetHelper.getAsset(assetId);
		if (asset != null)
		{
			AssetCategory assetCategory = AssetHelper.getAsset(assetId).getAssetCategory();
			List<UserAsset> userAssetsPlacedOnGrid = getUserAssetForCategory(assetCategory);
			List<UserAsset> userAssetsInventory = userAssetsInventoryMap.get(asset);

			List<UserAsset> finalList = new ArrayList<UserAsset>();
			for (UserAsset userAsset : userAssetsPlacedOnGrid)
			{
				if (userAsset.asset.id.equals(assetId))
					finalList.add(userAsset);
			}
			if (userAssetsInventory != null)
			{
				for (UserAsset userAsset : userAssetsInventory)
				{
					if (userAsset.asset.id.equals(assetId))
						finalList.add(userAsset);
				}
			}
			return finalList;
		}
		return new ArrayList<UserAsset>();
	}

	public void moveToNextState()
	{
		// Follows the current state's next-state link, so the current state must be set.
		moveToSpecifiedState(this.state.getNextAssetState());
	}
	
	public void moveToSpecifiedState(AssetState state)
	{
		// The old state is recorded, the instance is taken out of the old state's list under the
		// lock and registered under the new one, and the cached next activity is cleared. The
		// category index is not touched.
		previousAssetState = this.state;
		synchronized (assetStateMap)
		{
			if (assetStateMap.get(this.state) != null)
				assetStateMap.get(this.state).remove(this);
		}
		this.state = state;
		addToAssetStateMap();
		nextActivity = null;
	}

	public AssetState getPreviousState()
	{
		return previousAssetState;
	}

	public void setPrevAssetState(AssetState prevState)
	{
		previousAssetState = prevState;
	}

	public Activity getNextActivity()
	{
		// Once a non-null activity is cached, it is returned until setNextActivity or a state move
		// replaces it.
		if (nextActivity == null)
		{
			AssetState curState = getState();
			if (curState == null)
			{
				nextActivity = null;
			}
			else
			{
				nextActivity = curState.getActivity();
			}
		}
		return nextActivity;
	}

	public void setNextActivity(Activity nextActivity)
	{
		this.nextActivity = nextActivity;
	}

	public boolean isUpgradingUi()
	{
		return getUiStartTime() > 0;
	}

	public boolean isNextLevelAnimated()
	{
		// A next-level time of -1, the default for a missing property, means there is no next
		// level, so the asset's animations are not checked.
		int nextTime = getUiUpgardeTime(getUiLevel() + 1);
		boolean ret = false;
		if (nextTime >= 0)
		{
			ret = asset.hasAnimations(getUiLevel() + 1);
		}
		return ret;

	}

	public int getUiUpgardeTime(int level)
	{
		return getAssetProperty(level, AssetProperty.UI_UPGRADE_TIME, -1);
	}

	public int getAssetProperty(int level, String property, int defaultValue)
	{
		// Checks the cache first, then AssetProperty.getValue, and parses the first match's value
		// as an int; a non-numeric value throws NumberFormatException. For example, asset "hut",
		// property P and level 3 use the key "hut" + P + "3".
		Integer value = assetPropertyMap.get(getAsset().id + property + level);
		if (value == null)
		{
			List<AssetProperty> properties = AssetProperty.getValue(getAsset().id, level, property);
			if (properties != null && properties.size() > 0)
			{
				value = Integer.parseInt(properties.get(0).value);
				assetPropertyMap.put(getAsset().id + property + level, value);
			}
			else
			{
				value = defaultValue;
				assetPropertyMap.put(getAsset().id + property + level, value);
			}
		}
		return value;
	}

	public int getUiUpgardeCost(int level)
	{
		// A missing cost property gives 0.
		return getAssetProperty(level, AssetProperty.UI_UPGRADE_COST, 0);
	}

	public boolean canUpgradeUi()
	{
		// False while visiting a neighbor's village or during a running upgrade. Otherwise true
		// when level uilvl+1 has an upgrade time; for example, uilvl 2 checks whether level 3's
		// time differs from the -1 default.
		if (!KiwiGame.isNeighborVillage)
		{
			if (!isUpgradingUi())
			{
				return (getUiUpgardeTime(getUiLevel() + 1) >= 0);
			}
			else
			{
				return false;
			}
		}
		return false;
	}

	public int getAssetStateId()
	{
		return asId;
	}

	public AssetState getState()
	{
		return getState(false);
	}

	public AssetState getState(boolean getFromDb)
	{
		// During the initial render, a stateless instance with asId 0 gets a random first-border
		// state. The shared list is loaded once, shuffled in place, and its first element is
		// taken.
		if (state == null && asId == 0 && UserAssetRenderer.initialRender)
		{
			if (BorderActor.firstBorderAssetStates == null)
			{
				BorderActor.firstBorderAssetStates = AssetHelper.getAssetStateForFirstBorder();
			}
			Collections.shuffle(BorderActor.firstBorderAssetStates);
			state = BorderActor.firstBorderAssetStates.get(0);
		}

		// With getFromDb, a still-null state is looked up by asId, first through
		// AssetHelper.getAssetState and then by a direct GAME_DB fetch. Without it, the result may
		// be null.
		if (getFromDb)
		{
			if (state == null)
			{
				state = AssetHelper.getAssetState(asId);
			}

			if (state == null)
			{
				state = AssetHelper.getInstance(GenericDbHelper.DbType.GAME_DB, AssetState.class, asId, true);
			}
		}
		return state;
	}

	public boolean hasSameAsset(UserAsset userAsset)
	{
		AssetState stateTemp = getState();
		AssetState userAssetStateTemp = userAsset != null ? userAsset.getState() : null;
		// False whenever either side has no resolvable state.
		return (stateTemp != null && userAssetStateTemp != null && stateTemp.getAsset().equals(userAssetStateTemp.getAsset()));
	}

	public Asset getAsset()
	{
		// With assetId, the asset comes from AssetHelper and the state is forced to its last
		// state, which also rewrites asId. An asset without a last state is discarded, so the next
		// call tries again. Without assetId, the asset is taken from the DB-backed state.
		if (asset == null)
		{
			if (assetId != null)
			{
				asset = AssetHelper.getAsset(assetId);
				if (asset != null)
				{
					state = asset.getLastState();
					if (state == null)
					{
						asset = null;
					}
					else
					{
						asId = state.id;
					}
				}
			}
			else
			{
				state = getState(true);
				if (state != null)
				{
					asset = state.getAsset();
				}
			}
			// Both md5 fields of the resolved Asset object are nulled each time it is first
			// resolved here.
			if (asset != null)
			{
				asset.marketImageMd5 = null;
				asset.imageZipMd5 = null;
			}
		}
		return asset;
	}

	public String getAssetStateActivityName()
	{
		// Priority: the current state's activity id, then the UI upgrade marker while uist > 0,
		// then a fixed placeholder text.
		AssetState assetState = getState();
		if (assetState != null)
		{
			Activity activity = assetState.getActivity();
			if (activity != null)
			{
				return activity.id;
			}
		}
		if (isUpgradingUi())
		{
			return Activity.UIUPGRADE;
		}
		return "NULL - String";
	}

	public String getPreviousActivityId()
	{
		String previousState = null;
		if (previousAssetState != null)
		{
			Activity activity = previousAssetState.getActivity();
			if (activity != null)
			{
				previousState = activity.id;
			}
		}
		return previousState;
	}

	public long getPreviousActivityTime()
	{
		long activityTime = 0;
		// Requires associatedActor whenever a previous state exists. Upgradeable actors report the
		// previous level's duration for that state.
		if (previousAssetState != null)
		{
			if (associatedActor instanceof UpgradeableActor)
			{
				activityTime = ((UpgradeableActor)associatedActor).getPreviousLevelActivityDuration(previousAssetState);
			}
			else
			{
				activityTime = associatedActor.getActivityDuration(previousAssetState);
			}
		}
		return activityTime;

	}

	public PlaceableActor placeStaicLocationAssets(TileActor.TileType tileType)
	{
		// Uses the tile of the requested type at (x, y). Each call raises User.houseCount again
		// for countable houses, so placing the same instance twice counts it twice.
		TileActor tile = (TileActor) KiwiGame.gameStage.baseTileGroup.getTileAt(x, y, true, tileType);
		PlaceableActor placeableActor = (PlaceableActor) Asset.place(this, tile, null, fs);
		if (getAsset().isCountableHouse())
		{
			User.houseCount++;
		}
		associatedActor = placeableActor;
		if (placeableActor instanceof CraftActor)
		{
			((CraftActor) placeableActor).setCraftitem(ci);
		}
		return associatedActor;
	}

	public PlaceableActor place()
	{
		TileActor baseTile = (TileActor) KiwiGame.gameStage.baseTileGroup.getTileAt(x, y, true);
		PlaceableActor placeableActor;
		// Snow-mountain assets left of the static border column are drawn as a StaticBorderActor
		// from the current location's tiled pack and return early. That path skips the houseCount
		// update and the craft-item hand-off.
		if (baseTile.isoX < Config.STATIC_BORDER_START_ISOX && getAsset().id.contains("snowmountain"))
		{
			PackedAsset tiledAsset = PackedAsset.getTiledAsset("bgs/" + Config.CURRENT_LOCATION.getPrefix() + "snow_mountain.txt", getAsset().id, 1, 1);
			placeableActor = new StaticBorderActor("x", tiledAsset, null, this, baseTile, fs);
			((StaticBorderActor) placeableActor).afterPlace(this);
			KiwiGame.gameStage.addPlaceableActor(placeableActor);
			associatedActor = placeableActor;
			return placeableActor;
		}
		else
		{
			placeableActor = (PlaceableActor) Asset.place(this, baseTile, null, fs);
		}
		if (getAsset().isCountableHouse())
		{
			User.houseCount++;
		}

		associatedActor = placeableActor;

		if (placeableActor instanceof CraftActor)
		{
			((CraftActor) placeableActor).setCraftitem(ci);
		}
		return placeableActor;
	}

	public PlaceableActor getAssociatedActor()
	{
		return associatedActor;
	}

	public void setAssociatedActor(PlaceableActor associatedActor)
	{
		this.associatedActor = associatedActor;
	}

	@Override
	public String toString()
	{
		// Falls back to printing the raw asId when the asset or state cannot be resolved.
		if (getAsset() != null && getState() != null)
		{
			return "UserAsset: [asset:" + getAsset().id + ", state: " + getState().name + ", xpos: " + x + ", ypos: " + y
					+ " ]";

		}
		else
		{
			return "UserAsset: [asset: NULL, state: " + asId + ", xpos: " + x + ", ypos: " + y + " ]";
		}
	}

	public void addHappinessCount(int amount)
	{
		// The local count changes first; the server action is then sent with the associated actor.
		ha += amount;
		ServerApi.takeAction(ServerAction.ADD_HAPPINESS, associatedActor, null, true,null);
	}

	public int getHappinessCount()
	{
		return ha;
	}

	public Long getStateStartTime()
	{
		return sst;
	}

	public Long getActivityStartTime()
	{
		return ast;
	}

	public boolean isInTransition()
	{
		// For example, sst=100 and ast=150 is true, while sst=0 or ast=0 is false.
		return !(sst == 0) && ast > 0 && sst <= ast;
	}

	public void cancelActivity()
	{
		// Puts ast one below sst, so isInTransition turns false; sst=100 gives ast=99. The as flag
		// is left as it was.
		ast = sst - 1;
	}

	public PlaceableActor placeInventoryItem()
	{
		TileActor baseTile;
		// A (0,0) position means none is stored, so the free tile nearest the screen center that
		// fits the flipped footprint is used.
		if (x == 0 && y == 0)
		{
			baseTile = (TileActor) TileActor.findClosestFreeTileOnScreenCenter(getNumTilesX(),getNumTilesY(), getAsset().getTileType());
		}
		else
		{
			baseTile = TileActor.getTileActorAt(x, y, true);
		}
		DraggableActor actor = (DraggableActor) Asset.place(this, baseTile, null, fs);

		// Registers in both indexes, switches to purchase mode if needed, pans to the actor's base
		// tile and makes the actor the context actor.
		addToAssetStateMap();
		addToCategoryAssetMap();
		if (!KiwiGame.gameStage.purchaseMode)
		{
			KiwiGame.gameStage.startPurchaseMode();
		}
		if (actor.getBasePrimaryTile() != null)
		{
			actor.checkAndShowAvailability(actor.getBasePrimaryTile());
			KiwiGame.gameStage.panToTileActor(actor.getBasePrimaryTile(), 0, RelativePosition.CENTER);
		}
		KiwiGame.gameStage.setContextActor(actor);
		return actor;
	}

	public void remove()
	{
		// Removes this instance from every state list whose state belongs to the same asset, not
		// only the current state's list. The inventory and exploration maps are not touched.
		synchronized (assetStateMap)
		{
			Iterator<AssetState> iterator = assetStateMap.keySet().iterator();
			while (iterator.hasNext())
			{
				AssetState state = iterator.next();
				if (state.getAsset().equals(getAsset()))
				{
					assetStateMap.get(state).remove(this);
				}
			}
		}

		synchronized (categoryAssetMap)
		{
			Iterator<AssetCategory> iterator = categoryAssetMap.keySet().iterator();
			while (iterator.hasNext())
			{
				AssetCategory category = iterator.next();
				if (category.equals(getAsset().getAssetCategory()))
				{
					categoryAssetMap.get(category).remove(this);
				}
			}
		}
		associatedActor = null;
	}

	public static List<PlaceableActor> getActors(AssetState assetState, int count)
	{
		// Collects actors in registration order until count is reached. A count below 1 never
		// equals the list size, so all actors are returned. Null actors of unplaced instances are
		// included, unlike in the Asset overload.
		List<PlaceableActor> actors = new ArrayList<PlaceableActor>();
		synchronized (assetStateMap)
		{
			List<UserAsset> assetList = assetStateMap.get(assetState);
			if (assetList != null)
			for (UserAsset userAsset : assetList)
			{
				actors.add(userAsset.associatedActor);
				if (actors.size() == count)
				{
					return actors;
				}
			}
		}
		return actors;
	}

	/**
	 * Walks every state of the asset. Instances without an actor are skipped, and so are
	 * non-transitionable ones when onlyTransitionable is set. Because HashMap order is
	 * unspecified, which actors fill a limited count is unspecified too.
	 */
	public static List<PlaceableActor> getActors(Asset asset, int count, boolean onlyTransitionable)
	{
		List<PlaceableActor> actors = new ArrayList<PlaceableActor>();
		synchronized (assetStateMap)
		{
			Set<AssetState> keySet = assetStateMap.keySet();
			if (keySet != null)
			for (AssetState state : keySet)
			{
				if (state.getAsset().equals(asset))
				{
					List<UserAsset> list = assetStateMap.get(state);
					for (UserAsset userAsset : list)
					{
						PlaceableActor associatedActor = userAsset.associatedActor;
						if (associatedActor != null && (!onlyTransitionable || associatedActor.canTransition()))
						{
							actors.add(userAsset.associatedActor);
							if (actors.size() == count)
								return actors;
						}
					}
				}
			}
		}
		return actors;
	}

	public static Comparator<Asset> assetComparatorByCategoryOrder(final List<Config.AssetCategoryName> assetCategoriesOrder)
	{
		return new Comparator<Asset>()
		{

			@Override
			public int compare(Asset o1, Asset o2)
			{

				return (UserAsset.compare(o1, o2, assetCategoriesOrder));
			}
		};
	}

	public static Comparator<UserAsset> userAssetComparatorByCategoryOrder(final List<Config.AssetCategoryName> assetCategoriesOrder)
	{
		return new Comparator<UserAsset>()
		{

			@Override
			public int compare(UserAsset o1, UserAsset o2)
			{
				// Resolves both assets through getAsset before ranking them.
				return (UserAsset.compare(o1.getAsset(), o2.getAsset(), assetCategoriesOrder));
			}
		};
	}

	/**
	 * Ranks by position in the order list. When both are known the result is the difference, so
	 * HOUSES (1) against CROPS (4) gives -3. When only o1 is known the result is -i1, when only o2
	 * is known it is i2, and when neither is known it is 0. Precondition: either both categories
	 * are null, or both ids match enum names after upper-casing.
	 */
	public static int compare(Asset o1, Asset o2, List<Config.AssetCategoryName> assetCategoriesOrder)
	{

		int i1;
		int i2;
		if (o1.getAssetCategory() == null && o2.getAssetCategory() == null)
		{
			i1 = -1;
			i2 = -1;
		}
		else
		{
			i1 = assetCategoriesOrder.indexOf(Config.AssetCategoryName.valueOf(StringUtils
					.toUpperCase(o1.getAssetCategory().id)));
			i2 = assetCategoriesOrder.indexOf(Config.AssetCategoryName.valueOf(StringUtils
					.toUpperCase(o2.getAssetCategory().id)));
		}
		if (i1 != -1 && i2 != -1)
		{
			return (i1 - i2);
		}
		else if (i1 != -1)
		{
			return (-i1);
		}
		else if (i2 != -1)
		{
			return (i2);
		}
		else
		{
			return 0;
		}
	}

	/**
	 * Returns null, not an empty list, when the inventory holds no instances.
	 */
	public static List<UserAsset> getAllUserAssetInInventory()
	{
		List<UserAsset> userAssetList = new ArrayList<UserAsset>();
		int totalAssetsInInventory = 0;
		for (Map.Entry<Asset, List<UserAsset>> entry : userAssetsInventoryMap.entrySet())
		{
			if (entry.getValue() != null && entry.getValue().size() > 0)
			{
				userAssetList.addAll(entry.getValue());
				totalAssetsInInventory += entry.getValue().size();
			}
		}
		if (totalAssetsInInventory > 0)
			return userAssetList;
		else
			return null;
	}

	/**
	 * Sorted by the class's category order; keys with empty lists are included.
	 */
	public static List<Asset> getAllAssetInInventory()
	{
		List<Asset> assetList = new ArrayList<Asset>();
		for (Map.Entry<Asset, List<UserAsset>> entry : userAssetsInventoryMap.entrySet())
		{
			assetList.add(entry.getKey());
		}
		Collections.sort(assetList, UserAsset.assetComparatorByCategoryOrder(assetCategoriesOrder));

		return assetList;

	}

	public void addUserAssetToInventory()
	{
		// An existing key is found by asset id rather than by equals. A new key adds one occupied
		// slot, so the slot count tracks distinct assets, not instances.
		Asset asset = this.getState().getAsset();

		for (Map.Entry<Asset, List<UserAsset>> entry : userAssetsInventoryMap.entrySet())
		{
			if (entry.getKey().id.equals(asset.id))
			{
				entry.getValue().add(this);
				return;
			}
		}
		List<UserAsset> userAssetList = new ArrayList<UserAsset>();
		userAssetList.add(this);
		userAssetsInventoryMap.put(asset, userAssetList);
		InventoryCombinedPopup.occupiedSlotCount+=1;
	}

	/**
	 * With two or more copies of the asset, only this instance is removed and the slot count stays
	 * the same. Otherwise the entry keyed by this state's Asset is dropped and one slot is freed.
	 */
	public void removeAssetFromInventory()
	{
		for (Map.Entry<Asset, List<UserAsset>> entry : userAssetsInventoryMap.entrySet())
		{
			if (entry.getKey().id.equals(this.getState().getAsset().id))
			{
				if (entry.getValue().size() > 1)
				{
					entry.getValue().remove(this);
					return;
				}
			}
		}
		userAssetsInventoryMap.remove(this.getState().getAsset());
		InventoryCombinedPopup.occupiedSlotCount-=1;
	}

	public static List<UserAsset> getInventoryUserAssetList(Asset asset)
	{
		return userAssetsInventoryMap.get(asset);
	}

	public static int getInventoryAssetCount()
	{
		// Counts distinct assets, not stored instances.
		return userAssetsInventoryMap.size();
	}

	public static Map<Asset, List<UserAsset>> getInventoryMap()
	{
		return userAssetsInventoryMap;
	}

	public static boolean isAssetPresentInInventory(Asset asset)
	{
		if (userAssetsInventoryMap.get(asset) != null && userAssetsInventoryMap.get(asset).size() > 0)
			return true;
		return false;
	}

	public static List<PlaceableActor> getActors(Asset asset, boolean onlyTransitionable)
	{
		// A count of -1 removes the limit.
		return getActors(asset, -1, onlyTransitionable);
	}

	/**
	 * Clears every shared index, cache and boost total and drops the train actor. The exploration
	 * map is kept.
	 */
	public static void disposeOnFinish()
	{
		synchronized (assetStateMap)
		{
			assetStateMap.clear();
		}

		synchronized (categoryAssetMap)
		{
			categoryAssetMap.clear();
		}
		userAssetsInventoryMap.clear();
		userAssetBoostMap.clear();
		pendingUserAssets.clear();
		boostList.clear();
		boostResRewardsMap.clear();
		boostActivityTimeMap.clear();
		cloudAssetBoostResRewardsMap.clear();
		cloudAssetBoostActivityTimeMap.clear();
		UserAsset.assetPropertyMap.clear();
		MovingTrainActor.trainActor = null;
	}

	/**
	 * Still read by getCloudActorBoostForState.
	 */
	@Deprecated
	public int getLevel()
	{
		return lvl;
	}

	public int getUiLevel()
	{
		return uilvl;
	}

	public int getSell()
	{
		return inFg;
	}
	
	public boolean isForSale()
	{
		return inFg == 2;
	}
	
	public int getUiUpgradeRemainingDuration(long duration)
	{
		// The next level's upgrade time minus the elapsed time, so 600 - 250 = 350. A missing
		// property gives -1 minus the elapsed time.
		int upgradeTime = getUiUpgardeTime(getUiLevel() + 1);
		upgradeTime = (int) (upgradeTime - duration);
		return upgradeTime;
	}

	/**
	 * Remaining time is the actor's activity duration minus elapsed, or the remaining UI upgrade
	 * time while an upgrade runs. At 3600 or more the hourly rate is pro-rated: 2 per hour × 5400
	 * / 3600 = 3. From 60 to 3599 the per-minute rate is pro-rated, with the minimum cost if that
	 * truncates to 0. From 1 to 59 the minimum cost applies, and 0 or less costs nothing.
	 */
	public int getSpeedCost(long networkRequestInitTime)
	{
		String spedResourceName = getAsset().getAssetCategory().getSpedResource().getAbsoluteName();
		int remainingTime = (int)(associatedActor.getActivityDuration() - networkRequestInitTime);
		if(isUpgradingUi())
		{
			remainingTime = getUiUpgradeRemainingDuration(networkRequestInitTime);
		}
		int cost = 0;
		if (remainingTime >= 60 * 60)
		{
			cost = (int) (AssetHelper.getSpeedUpPerHourCost(spedResourceName) * remainingTime / 3600.0);

		}
		else if (remainingTime >= 60 && remainingTime < (60 * 60))
		{
			cost = (int) (AssetHelper.getSpeedUpPerMinCost(spedResourceName) * remainingTime / 60.0);
			if (cost == 0)
			{
				cost = AssetHelper.getSpeedUpMinimumCost(spedResourceName);
			}

		}
		else if (remainingTime > 0 && remainingTime < (60))
		{
			cost = AssetHelper.getSpeedUpMinimumCost(spedResourceName);
		}
		else
		{
			cost = 0;
		}
		cost = Math.round(cost);
		return cost;
	}
	
	public void resetContractLevel()
	{
		setContractLevel(0);
	}
	
	public void setContractLevel(int contractLevel)
	{
		this.cL = (byte) contractLevel;
	}
	
	public int getContractLevel()
	{
		return this.cL;
	}

	/**
	 * Flipping swaps the footprint, so a 2×3 asset occupies 3×2 when fs is set.
	 */
	public int getNumTilesX()
	{
		return fs ? getAsset().numTilesY : getAsset().numTilesX;
	}

	public int getNumTilesY()
	{
		return fs ? getAsset().numTilesX : getAsset().numTilesY;
	}

	/**
	 * Replaces the map objects instead of clearing them, so references previously taken through
	 * getAssetStateMap or getCategoryAssetMap keep the old contents.
	 */
	public static void disposeOnSocialVisiting()
	{
		synchronized (assetStateMap)
		{
			assetStateMap = null;
			assetStateMap = new HashMap<AssetState, List<UserAsset>>();
		}

		synchronized (categoryAssetMap)
		{
			categoryAssetMap = null;
			categoryAssetMap = new HashMap<AssetCategory, List<UserAsset>>();
		}
	}

	/**
	 * Clears only the two placement indexes in place; inventory, boosts and the property cache
	 * stay.
	 */
	public static void disposeOnVisitingLocation()
	{
		synchronized (assetStateMap)
		{
			assetStateMap.clear();
		}

		synchronized (categoryAssetMap)
		{
			categoryAssetMap.clear();
		}

	}
	
	public boolean isUnfinishedBuilding()
	{
		boolean retVal = false;
		// True for an expired quest building that is not in its last state and whose state name
		// does not contain "regen".
		if(getAsset().isExpiredQuestBuilding() && !getState().isLastState() && !getState().state.contains("regen"))
			retVal = true;
		return retVal;
			
	}

	public static int getAllExplorationAsset(AssetState curState)
	{
		if (explorationUserAssetsMap.containsKey(curState))
			return explorationUserAssetsMap.get(curState).size();
		else
			return 0;
	}

	/**
	 * Keyed by the state at the time of the call.
	 */
	public static void addExploredAsset(UserAsset exploredAsset)
	{
		if (explorationUserAssetsMap.get(exploredAsset.getState()) == null)
		{
			List<UserAsset> userAssetList = new ArrayList<UserAsset>();
			explorationUserAssetsMap.put(exploredAsset.getState(), userAssetList);
		}
		explorationUserAssetsMap.get(exploredAsset.getState()).add(exploredAsset);
	}

	public static void removeExploredAsset(UserAsset exploredAsset)
	{
		// Looks the list up by the current state, so the instance must still be in the state it
		// was added under. remove() then clears it from the state and category indexes too.
		explorationUserAssetsMap.get(exploredAsset.getState()).remove(exploredAsset);
		exploredAsset.remove();
	}

	public static UserAsset getExploredUserAsset(Long userAssetId)
	{
		for (Iterator<Map.Entry<AssetState, List<UserAsset>>> it = explorationUserAssetsMap.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry<AssetState, List<UserAsset>> entry = it.next();
			for (UserAsset userAsset : entry.getValue())
			{
				// userAssetId is unboxed for the comparison, so a null argument throws.
				if (userAsset.id == userAssetId)
				{
					return userAsset;
				}
			}
		}
		return null;
	}

	/**
	 * 
	 * Property functions
	 * 
	 */
	public void initProperties()
	{
		// Rebuilds the map from the array, skipping blank values; a later duplicate name overrides
		// an earlier one. The map stays null if it was null and there is nothing to copy.
		if (properties != null)
		{
			properties.clear();
		}
		if (userAssetProperties != null && userAssetProperties.length > 0)
		{
			if (properties == null)
				properties = new HashMap<String, String>();
			for (UserAssetProperty property : userAssetProperties)
			{
				if (property.propertyValue != null && !property.propertyValue.trim().equals(""))
				{
					properties.put(property.propertyName, property.propertyValue);
				}
			}
		}
	}

	public String getProperty(String propertyName)
	{
		return getProperty(propertyName, null);
	}

	public String getProperty(String propertyName, String defaultValue)
	{
		// Blank values count as absent, so the default is returned for them.
		if (!hasProperty(propertyName))
		{
			return defaultValue;
		}
		return properties.get(propertyName);
	}

	public Integer getIntProperty(String propertyName)
	{
		return getIntProperty(propertyName, null);
	}

	public Integer getIntProperty(String propertyName, Integer defaultValue)
	{
		if (!hasProperty(propertyName))
		{
			return defaultValue;
		}
		// A non-numeric stored value throws NumberFormatException; the same holds for the float
		// and long readers.
		return Integer.parseInt(getProperty(propertyName));
	}

	public Float getFloatProperty(String propertyName)
	{
		return getFloatProperty(propertyName, null);
	}

	public Float getFloatProperty(String propertyName, Float defaultValue)
	{
		if (!hasProperty(propertyName))
		{
			return defaultValue;
		}
		return Float.parseFloat(getProperty(propertyName));
	}

	public Long getLongProperty(String propertyName)
	{
		return getLongProperty(propertyName, null);
	}

	public Long getLongProperty(String propertyName, Long defaultValue)
	{
		if (!hasProperty(propertyName))
		{
			return defaultValue;
		}
		return Long.parseLong(getProperty(propertyName));
	}

	public void setProperty(String propertyName, String propertyValue)
	{
		// A null value becomes an empty string, which hasProperty treats as absent. The map is
		// written only when the value changes, and every array entry with the same name is synced.
		// A name missing from the array lives only in the transient map and is not serialized.
		if (properties == null)
		{
			properties = new HashMap<String, String>();
		}
		if (propertyValue == null)
		{
			propertyValue = "";
		}
		if (properties == null)
		{
			properties = new HashMap<String, String>();
		}

		boolean add = true;
		if (properties.containsKey(propertyName))
		{
			String currValue = properties.get(propertyName);
				if (currValue.equals(propertyValue))
				{
					add = false;
				}
		}
		if (add)
		{
			properties.put(propertyName, propertyValue);
		}

		if (userAssetProperties != null)
		{
			for (UserAssetProperty userAssetProperty : userAssetProperties)
			{
				if (userAssetProperty.propertyName.equals(propertyName))
				{
					userAssetProperty.propertyValue = propertyValue;
				}
			}
		}
	}

	public void setIntProperty(String propertyName, int propertyValue)
	{
		// Stored as decimal text and parsed back by getIntProperty.
		setProperty(propertyName, propertyValue + "");
	}

	public void setLongProperty(String propertyName, long propertyValue)
	{
		setProperty(propertyName, propertyValue + "");
	}

	public void setProperty(String propertyName, float propertyValue)
	{
		setProperty(propertyName, propertyValue + "");
	}

	public boolean hasProperty(String propertyName)
	{
		if (properties == null)
			return false;
		String value = properties.get(propertyName);
		return value != null && !value.trim().equals("");
	}

	/**
	 * Produces "asset_property_name[]=a&asset_property_name[]=b&", ending with '&'. Both URL
	 * builders iterate the same key set, so names and values line up as long as the map does not
	 * change between the two calls.
	 */
	public String getPropertyNamesForUrl()
	{
		String url = "";
		if (properties != null)
		{
			Iterator<String> iterator = properties.keySet().iterator();
			while (iterator.hasNext())
			{
				String name = iterator.next();
				url += "asset_property_name[]=" + name + "&";
			}
		}
		return url;
	}

	public String getPropertyValuesForUrl()
	{
		String url = "";
		if (properties != null)
		{
			Iterator<String> iterator = properties.keySet().iterator();
			while (iterator.hasNext())
			{
				String name = iterator.next();
				url += "asset_property_value[]=" + properties.get(name) + "&";
			}
		}
		return url;
	}

	/**
	 * Adds amount to the running total, creating a zero entry whose endTime is Integer.MAX_VALUE
	 * on first use; a negative amount subtracts. For example, 10 plus 5 gives 15.
	 */
	private static void addCloudAssetBoost(Object boostType, int amount)
	{
		if (boostType instanceof DbResource.Resource)
		{
			DbResource.Resource res = (DbResource.Resource) boostType;
			if (cloudAssetBoostResRewardsMap.get(res) == null)
			{
				cloudAssetBoostResRewardsMap.put(res, new BoostData(0));
			}
			BoostData boostData = cloudAssetBoostResRewardsMap.get(res);
			boostData.updateBoost(boostData.amount + amount);
			cloudAssetBoostResRewardsMap.put(res, boostData);
			
		}
		else if (boostType instanceof Activity)
		{
			Activity res =(Activity) boostType;
			if (cloudAssetBoostActivityTimeMap.get(res) == null)
			{
				cloudAssetBoostActivityTimeMap.put(res, new BoostData(0));
			}
			BoostData boostData = cloudAssetBoostActivityTimeMap.get(res);
			boostData.updateBoost(boostData.amount + amount);
			cloudAssetBoostActivityTimeMap.put(res, boostData);
		}
	}
	
	private static void removeCloudAssetBoost(Object boostType, int amount)
	{
		// Subtracts by adding the negated amount to the same totals.
		if (boostType instanceof DbResource.Resource)
		{
			DbResource.Resource res = (DbResource.Resource) boostType;
			addCloudAssetBoost(res, -1*amount);
		}
		else if (boostType instanceof Activity)
		{
			Activity res =(Activity) boostType;
			addCloudAssetBoost(res, -1*amount);
		}
	}
	
	public static BoostData getCloudAssetBoost(DbResource.Resource res)
	{
			// Returns null for a resource with no entry.
			if (cloudAssetBoostResRewardsMap.get(res) != null)
			{
				return cloudAssetBoostResRewardsMap.get(res);
			}
				
		return null;
	}
	
	public static BoostData getCloudAssetBoost(Activity res)
	{
			if (cloudAssetBoostActivityTimeMap.get(res) != null)
			{
				return cloudAssetBoostActivityTimeMap.get(res);
			}
				
		return null;
	}

	public List<Boost> getCloudAssetBoost()
	{
		// Returns null, not an empty list, for an id with no recorded boosts.
		if(userAssetBoostMap.get(this.id) != null)
		{
			return userAssetBoostMap.get(this.id);
		}
		return null;
	}
	
	public void updateCloudActorBoostUserAssetMap(List<Boost> boostData)
	{
		// Subtracts every boost recorded earlier for this id, stores the new list, and adds back
		// only positive amounts. For example, old +5 and new +8 for the same resource change the
		// total by -5 and then +8, a net +3.
		if(userAssetBoostMap.get(this.id) != null)
		{
			List<Boost> boostlist = userAssetBoostMap.get(this.id);
			for(Boost boost : boostlist)
			{
				removeCloudAssetBoost(boost.getBoostType(), boost.getBoost().amount);
			}
			
		}
		userAssetBoostMap.put(this.id, boostData);
		for(Boost boost : boostData)
		{
			if(boost.getBoost().amount > 0)
			{
			addCloudAssetBoost(boost.getBoostType(), boost.getBoost().amount);
			}
		}
		
	}
	

	/**
	 * Walks from the first state up to, but not including, the current one and keeps the last
	 * non-empty boost list seen. The current state must be reachable through the next-state chain
	 * from the first state.
	 */
	public List<Boost> getCloudActorBoostOfPreviousState()
	{
		List<Boost> boostList = new ArrayList<Boost>();
		AssetState tempState = getState();
		AssetState curState = this.getAsset().getFirstState();
		while(!curState.equals(tempState))
		{	
			List<Boost> cloudboost = curState.getCloudAssetBoostList(this.lvl);
			if(cloudboost.size() > 0)
			{
				boostList.clear();
				boostList.addAll(cloudboost);
			}
			curState = curState.getNextAssetState();
		}
		return boostList;
	}
	
	/**
	 * Returns the activity and then resource boosts of the first state from the current one onward
	 * that has any. If none of the earlier states has boosts, the last state's lists are returned,
	 * possibly empty.
	 */
	public List<Boost> getCloudActorBoostOfNextNonZeroBoostState()
	{
		AssetState tempState = getState();
		AssetState lastState = this.getAsset().getLastState();
		while(!tempState.equals(lastState))
		{	
			if(tempState.getCloudAssetBoostActivityList(this.lvl).size() != 0 || tempState.getCloudAssetBoostResRewardsList(this.lvl).size() != 0)
			{
				List<Boost> cloudboost = new ArrayList<Boost>();
				cloudboost.addAll(tempState.getCloudAssetBoostActivityList(this.lvl));
				cloudboost.addAll(tempState.getCloudAssetBoostResRewardsList(this.lvl));
				return cloudboost;
			}
			tempState = tempState.getNextAssetState();
		}
		List<Boost> cloudboost = new ArrayList<Boost>();
		cloudboost.addAll(tempState.getCloudAssetBoostActivityList(this.lvl));
		cloudboost.addAll(tempState.getCloudAssetBoostResRewardsList(this.lvl));
		return cloudboost;
	}
	
	public List<Boost> getCloudActorBoostOfPreviousOrNextNonZeroBoostState()
	{
		boolean boostHarvested = cloudActorBoostHarvested();
		if(boostHarvested)
		{
			return getCloudActorBoostOfPreviousState();
		}
		else
		{
			return getCloudActorBoostOfNextNonZeroBoostState();
		}
	}

	public boolean cloudActorBoostHarvested()
	{
		// True once the current state is after the asset's state named "1", passing true to
		// isAfter.
		if(getState().isAfter(AssetHelper.getStateFromStateName(this.getAsset(), "1"), true))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns the first matching boost's amount for the given level, or 0 if none matches.
	 */
	public int getCloudActorBoostForState(Object boostType, AssetState curState)
	{
		if(boostType instanceof DbResource.Resource)
		{
			List<AssetState.BoostResouceReward> resBoostrResResources = curState.getCloudAssetBoostResRewardsList(this.getLevel());
			for(AssetState.BoostResouceReward res : resBoostrResResources)
			{
				if(res.getBoostType().equals(boostType))
				{
					return res.getBoost().amount;
				}
			}
		}
		if(boostType instanceof Activity)
		{
			List<AssetState.BoostActivityTime> resBoostrActivityResources = curState.getCloudAssetBoostActivityList(this.getLevel());
			for(AssetState.BoostActivityTime res : resBoostrActivityResources)
			{
				if(res.getBoostType().equals(boostType))
				{
					return res.getBoost().amount;
				}
			}

		}
		return 0;
	}
	
	/**
	 * Checks every state from first to last inclusive. Starting from 0 means a result is never
	 * negative.
	 */
	public int getCloudActorMaxBoost(Object boostType)
	{
		AssetState curState = this.getAsset().getFirstState();
		AssetState lastState = this.getAsset().getLastState();
		int maxBoost = 0;
		while(!curState.equals(lastState))
		{
			int currBoost = getCloudActorBoostForState(boostType, curState);
			if(currBoost > maxBoost)
			{
				maxBoost = currBoost;
			}
			curState = curState.getNextAssetState();
		}
		int lastCurrBoost = getCloudActorBoostForState(boostType, curState);
		if(lastCurrBoost > maxBoost)
		{
			maxBoost = lastCurrBoost;
		}
		return maxBoost;
	}
	
	/**
	 * Returns null when no building matches. A building with two matching boosts is added twice.
	 */
	public static List<UserAsset> getBoostBuildings(Object boostType)
	{
		List<UserAsset> boostBuildings = null;
		AssetCategory boostBldgCategory = AssetCategory.getCategory(Config.AssetCategoryName.BOOSTBUILDINGS);
		List<UserAsset> villageBoostBuildings = UserAsset.getUserAssetForCategory(boostBldgCategory);
		for(UserAsset boostBldg : villageBoostBuildings)
		{
			List<Boost> cloudBoost = boostBldg.getCloudActorBoostOfPreviousOrNextNonZeroBoostState();
			for(Boost boost : cloudBoost)
			{
				if(boostType.equals(boost.getBoostType()))
				{
					if(boostBuildings == null)
					{
						boostBuildings = new ArrayList<UserAsset>();
					}
					boostBuildings.add(boostBldg);
				}
			}
		}
		return boostBuildings;
	}

	
	/**
	 * The first add for a key stores the caller's object; later adds add to the stored object's
	 * amount.
	 */
	public static void addBoost(Object boostType, BoostData boostData)
	{
		if (boostType instanceof DbResource.Resource)
		{
			DbResource.Resource res = (DbResource.Resource) boostType;
			if (boostResRewardsMap.get(res) == null)
			{
				boostResRewardsMap.put(res, boostData);
			}
			else
			{
				BoostData data = boostResRewardsMap.get(res);
				data.amount+=boostData.amount;
			}
			
		}
		else if (boostType instanceof Activity)
		{
			Activity res =(Activity) boostType;
			if (boostActivityTimeMap.get(res) == null)
			{
				boostActivityTimeMap.put(res, boostData);
			}
			else
			{
				BoostData data = boostActivityTimeMap.get(res);
				data.amount+=boostData.amount;
			}
		}
	}
	
	/**
	 * Does nothing for a key that was never added.
	 */
	public static void removeBoost(Object boostType, BoostData boostData)
	{
		if (boostType instanceof DbResource.Resource)
		{
			DbResource.Resource res = (DbResource.Resource) boostType;
			if (boostResRewardsMap.get(res) != null)
			{
				BoostData data = boostResRewardsMap.get(res);
				data.amount-=boostData.amount;
			}
			
		}
		else if (boostType instanceof Activity)
		{
			Activity res =(Activity) boostType;
			if (boostActivityTimeMap.get(res) != null)
			{
				BoostData data = boostActivityTimeMap.get(res);
				data.amount-=boostData.amount;
			}
		}
	}
	
	/**
	 * Replaces any existing entry rather than adding to it, unlike the private int overload.
	 */
	public static void addCloudAssetBoost(Object boostType, BoostData boostData)
	{
		if (boostType instanceof DbResource.Resource)
		{
			DbResource.Resource res = (DbResource.Resource) boostType;
			cloudAssetBoostResRewardsMap.put(res,boostData);
			
		}
		else if (boostType instanceof Activity)
		{
			Activity res =(Activity) boostType;
			cloudAssetBoostActivityTimeMap.put(res,boostData);
		}
	}
	
	public static BoostData getBoost(DbResource.Resource res)
	{
			if (boostResRewardsMap.get(res) != null)
			{
				return boostResRewardsMap.get(res);
			}
				
		return null;
	}
	
	public static BoostData getBoost(Activity res)
	{
			if (boostActivityTimeMap.get(res) != null)
			{
				return boostActivityTimeMap.get(res);
			}
				
		return null;
	}
	
	public static BoostData getChallengeBoost()
	{
		for(Boost boost : boostList)
		{
			// Matches only boosts whose type equals the string "challenge".
			if (boost.getBoostType().equals("challenge"))
			{
				return boost.getBoost();
			}
		}
		return null;
	}
	
	
	public static int getAssetCountInInventory(Asset asset)
	{
		List<UserAsset> userAssetList = userAssetsInventoryMap.get(asset);
		if (userAssetList != null)
		{
			return userAssetList.size();
		}
		else
		{
			return 0;
		}
	}
	
	public boolean isSoftDeleted()
	{
		return sd == 1;
	}

	/**
	 * A boost amount paired with an end time.
	 */
	public static class BoostData {
		public int amount;
		public long endTime;
		
		public BoostData(int amount, long endTime)
		{
			this.amount = amount;
			this.endTime = endTime;
		}
		
		public BoostData(int amount)
		{
			this.amount = amount;
			// Without an explicit end, the end time is Integer.MAX_VALUE widened to long.
			this.endTime = Integer.MAX_VALUE;
		}

		/**
		 * Sets the amount; callers that want to accumulate pass the sum themselves.
		 */
		public void updateBoost(int amount)
		{
			this.amount = amount;
		}
	}
}
