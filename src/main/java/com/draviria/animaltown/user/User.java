package com.draviria.animaltown.user;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.draviria.Log.Log;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.quests.ResourceActivityTaskType;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.location.GameLocation;
import com.draviria.animaltown.sale.SaleSystem;
import com.draviria.animaltown.social.SocialNetworkName;
import com.draviria.animaltown.util.Utility;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.backend.ServerAction;
import com.draviria.core.assets.utils.StringUtils;
import com.draviria.core.config.CoreConfig;
import com.draviria.events.EventManager;
import com.draviria.social.data.SocialUser;
import com.draviria.util.UserPreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The player: resource and collectable counts, levels, the town the game server keeps (the data wrapper with the
 * user's assets and expansions), timed sales and feature data, and the preferences on the device.
 * {@link #loadUserData} reads them from the game server. Resource counts change here only; the server learns of a
 * change from the action that caused it.
 */
public class User {

	private static final String TAG = "User";
	private static final String USER_ID_KEY = "kiwi_user_id_007";
	private static final String PAYER_FLAG_KEY = "kiwi_payer_flag_007";
	private static final int SECOND_BORDER_VARIANTS = 3;

	public static UserDataWrapper userDataWrapper = new UserDataWrapper();
	public static UserData userData = new UserData();
	public static UserFeaturesAndSale[] userFeaturesAndSales = new UserFeaturesAndSale[0];
	public static UserFeatureMetaData[] userFeatureMetaDatas = new UserFeatureMetaData[0];
	public static UserDailyBonus userDailyBonus = new UserDailyBonus();
	public static Map<Resource, Level> currentLevelMap = new EnumMap<Resource, Level>(Resource.class);
	public static int houseCount;
	/** The newest version of the app that the game server knows of (its version check), or "". */
	public static String latestAppVersion = "";
	public static TilePositionModel baseTilesPositionModel = new TilePositionModel(Config.BASETILE_INDEX_LIST.length);
	public static TilePositionModel secondBorderActorPositionModel = new TilePositionModel(SECOND_BORDER_VARIANTS);
	public static TilePositionModel doradoRiverBankmodel = new TilePositionModel(2);
	/** The accounts the town signed in with on the social networks, and its own on the game's network (KIWI). */
	public static Map<SocialNetworkName, SocialUser> socialProfiles = new EnumMap<SocialNetworkName, SocialUser>(SocialNetworkName.class);
	public static UserSocialData userSocialData = new UserSocialData();

	private static final Map<Resource, Integer> resourceCounts = new EnumMap<Resource, Integer>(Resource.class);
	private static final Map<String, Integer> collectableCounts = new HashMap<String, Integer>();
	private static UserPreference userPreferences;
	private static String playerId;
	/** The id of the user this object stands for, such as a visited neighbour. */
	public String userId;
	private static long lastUserAssetOrHelperId;

	/**
	 * Reads the player's state from the game server (a player new on this device first gets an id from it) and then,
	 * on the game thread, fills User with it and runs onLoaded. A player the server has nothing for starts the town
	 * of the game's data: the game_params new_user_resources ("silver:500,gold:10"), new_user_expansions (corner
	 * points "x_y:x_y:...") and new_user_assets ("asset_id:x:y,..."), which are sent to the server.
	 */
	public static void loadUserData(UserPreference preferences, final Runnable onLoaded) {
		userPreferences = preferences;
		if (getClientSideUserId() != null) {
			readUserData(getClientSideUserId(), onLoaded);
			return;
		}
		ServerApi.createUser(new LoadNotifier() {
			@Override
			public void onGameServerResponse(GameResponse response) {
				userPreferences.put(USER_ID_KEY, response.itemId);
				userPreferences.put(Config.APP_CREATION_TIME, Long.toString(Utility.getCurrentEpochTimeOnServer()));
				readUserData(getClientSideUserId(), onLoaded);
			}
		});
	}

	/** Reads the state of the user (the player, or a neighbour visited: then only the town) and runs onLoaded. */
	public static void readUserData(String userId, final Runnable onLoaded) {
		ServerApi.readUserData(userId, new LoadNotifier() {
			@Override
			public void onGameServerResponse(final GameResponse response) {
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						setUserData(new JsonReader().parse(response.itemId));
						onLoaded.run();
					}
				});
			}
		});
	}

	private static void setUserData(JsonValue answer) {
		Json json = new Json();
		playerId = getClientSideUserId();
		userDataWrapper.userAssets = json.readValue(UserAsset[].class, answer.get("userAssets"));
		userDataWrapper.userExpansions = toUserExpansions(answer.getString("userExpansions"));
		userDataWrapper.userAssetVersion = answer.getLong("userAssetVersion");
		userDataWrapper.userAssetVersionCS = answer.getLong("userAssetVersionCS");
		userDataWrapper.userNeighborGifts = json.readValue(UserNeighborGift[].class, answer.get("userNeighborGifts"));
		if (KiwiGame.isVisitingNeighbor)
			return;
		userFeaturesAndSales = json.readValue(UserFeaturesAndSale[].class, answer.get("userFeaturesAndSales"));
		userFeatureMetaDatas = json.readValue(UserFeatureMetaData[].class, answer.get("userFeatureMetaDatas"));
		UserDailyBonus.lastAppPlayedTimeOnServer = answer.getLong("serverTime");
		latestAppVersion = answer.getString("latestAppVersion", "");
		userDataWrapper.helpers = new ArrayList<String>();
		for (JsonValue helper = answer.get("helpers").child(); helper != null; helper = helper.next())
			userDataWrapper.helpers.add(helper.asString());
		userDataWrapper.questTasks = new HashMap<Integer, Integer>();
		for (JsonValue task = answer.get("questTasks").child(); task != null; task = task.next())
			userDataWrapper.questTasks.put(Integer.parseInt(task.name()), task.asInt());
		for (Resource resource : Resource.values()) {
			resourceCounts.put(resource, answer.get("resources").getInt(StringUtils.toLowerCase(resource.name()), 0));
			currentLevelMap.put(resource, new Level(getLevelForCount(resource)));
		}
		for (JsonValue collectable = answer.get("collectables").child(); collectable != null; collectable = collectable.next())
			collectableCounts.put(collectable.name(), collectable.asInt());
		// past the blocks of ids the border assets and the debris take
		lastUserAssetOrHelperId = (Long.parseLong(playerId) + 2) * 1000000;
		for (UserAsset asset : userDataWrapper.userAssets)
			lastUserAssetOrHelperId = Math.max(lastUserAssetOrHelperId, asset.id);
		if (userDataWrapper.userExpansions.length == 0 && userDataWrapper.userAssets.length == 0)
			startNewTown();
		else if (Config.CURRENT_LOCATION != GameLocation.DEFAULT)
			startLocation();
	}

	/**
	 * A location the player comes to for the first time (none of the player's assets is its own) starts with the assets
	 * of its game_param, the location's prefix before new_user_assets (e.g. "dorado_new_user_assets").
	 */
	private static void startLocation() {
		for (UserAsset asset : userDataWrapper.userAssets)
			if (Config.CURRENT_LOCATION.isSupported(asset.getAsset()))
				return;
		List<UserAsset> assets = new ArrayList<UserAsset>(Arrays.asList(userDataWrapper.userAssets));
		assets.addAll(newAssets(Config.CURRENT_LOCATION.getPrefix() + "new_user_assets"));
		// the server's count of the player's assets (the renderer's check) takes the new ones in
		userDataWrapper.userAssetVersionCS += assets.size() - userDataWrapper.userAssets.length;
		userDataWrapper.userAssets = assets.toArray(new UserAsset[assets.size()]);
	}

	private static void startNewTown() {
		Map<Resource, Integer> resources = getNewResourceDifferenceMap();
		for (String entry : AssetHelper.getGameParameter("new_user_resources").value.split(",")) {
			String[] nameAndCount = entry.split(":");
			resources.put(DbResource.findByResourceId(nameAndCount[0]), Integer.parseInt(nameAndCount[1]));
		}
		updateResourceCount(resources);
		ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resources, "collect", null, true);
		userDataWrapper.userExpansions = toUserExpansions(AssetHelper.getGameParameter("new_user_expansions").value);
		ServerApi.takeAction(ServerAction.EXPANSION, "", Arrays.asList(userDataWrapper.userExpansions), new ArrayList<UserExpansion>(), null, true, null);
		List<UserAsset> assets = newAssets("new_user_assets");
		userDataWrapper.userAssets = assets.toArray(new UserAsset[assets.size()]);
		userDataWrapper.newHelpers.addAll(Arrays.asList(AssetHelper.getGameParameter("new_user_helpers").value.split(",")));
	}

	/** The assets of the game_param ("asset_id:x:y,..."), each in its last state, sent to the server. */
	private static List<UserAsset> newAssets(String parameter) {
		List<UserAsset> assets = new ArrayList<UserAsset>();
		for (String entry : AssetHelper.getGameParameter(parameter).value.split(",")) {
			String[] idAndPosition = entry.split(":");
			UserAsset asset = new UserAsset(getNextUserAssetOrHelperId(), AssetHelper.getAsset(idAndPosition[0]).getLastState(),
					Integer.parseInt(idAndPosition[1]), Integer.parseInt(idAndPosition[2]), false);
			asset.setStateStartTime(Utility.getCurrentEpochTimeOnServer());
			asset.setMaxRegenerateCount(asset.getAsset().maxRegenerateCount);
			ServerApi.takeAction(ServerAction.ADD, asset, null, true, null);
			assets.add(asset);
		}
		return assets;
	}

	private static UserExpansion[] toUserExpansions(String points) {
		if (points.isEmpty())
			return new UserExpansion[0];
		String[] pointList = points.split(":");
		UserExpansion[] expansions = new UserExpansion[pointList.length];
		for (int i = 0; i < pointList.length; i++) {
			String[] xy = pointList[i].split("_");
			expansions[i] = new UserExpansion(Short.parseShort(xy[0]), Short.parseShort(xy[1]), Config.CURRENT_LOCATION);
		}
		return expansions;
	}

	public static String getUserId() {
		return playerId;
	}

	/** This device's player, whose town the game server keeps. */
	public static String getClientSideUserId() {
		return userPreferences.getString(USER_ID_KEY);
	}

	public static synchronized long getNextUserAssetOrHelperId() {
		return ++lastUserAssetOrHelperId;
	}

	public static int getGamePlayNotificationId(long userAssetId) {
		return (int) (userAssetId % Integer.MAX_VALUE);
	}

	public static boolean isInAppPayer() {
		return Integer.parseInt(getPreference(PAYER_FLAG_KEY, "0")) > 0;
	}

	/** Before the player's data is in (analytics at the start), the first level, as getLevelForCount starts from. */
	public static int getLevel(Resource resource) {
		return currentLevelMap.containsKey(resource) ? currentLevelMap.get(resource).level : 1;
	}

	public static int getResourceCount(Resource resource) {
		return resourceCounts.get(resource);
	}

	public static Map<Resource, Integer> getNewResourceDifferenceMap() {
		return new HashMap<Resource, Integer>();
	}

	public static void updateResourceCount(Map<Resource, Integer> differences) {
		for (Map.Entry<Resource, Integer> difference : differences.entrySet())
			updateResourceCount(difference.getKey(), difference.getValue());
	}

	/**
	 * A count that reaches a higher level (levels table) raises the player to it; a new XP level is reported to the
	 * sales, whose pre-programmed ones start at a level.
	 */
	public static void updateResourceCount(Resource resource, int difference) {
		resourceCounts.put(resource, getResourceCount(resource) + difference);
		int level = getLevelForCount(resource);
		if (level <= getLevel(resource))
			return;
		currentLevelMap.put(resource, new Level(level));
		if (resource == Resource.XP)
			SaleSystem.SaleSystemNetwork.setTriggerTimeStamp(level);
	}

	/** The highest level of the resource (levels table) that its count reaches, or the first. */
	private static int getLevelForCount(Resource resource) {
		int reached = 1;
		for (com.draviria.animaltown.db.Level level : AssetHelper.queryForEq(com.draviria.animaltown.db.Level.class, "resource_id",
				StringUtils.toLowerCase(resource.name())))
			if (level.minQuantity <= getResourceCount(resource))
				reached = Math.max(reached, level.level);
		return reached;
	}

	/** Adds the second map's differences into the first (a null first gives the second) and returns it. */
	public static Map<Resource, Integer> combineResourceDifferenceMaps(Map<Resource, Integer> into, Map<Resource, Integer> from) {
		if (into == null)
			return from;
		if (from != null)
			for (Map.Entry<Resource, Integer> difference : from.entrySet())
				into.put(difference.getKey(), (into.containsKey(difference.getKey()) ? into.get(difference.getKey()) : 0) + difference.getValue());
		return into;
	}

	/** Sends a resource change already made with {@link #updateResourceCount} (a reward or its reversal). */
	public static void addResourceCountFromTransaction(Map<Resource, Integer> differences, Map<String, String> params) {
		ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, differences, "transaction", params, true);
	}

	public static int getCollectableCount(String collectableId) {
		Integer count = collectableCounts.get(collectableId);
		return count == null ? 0 : count;
	}

	/** Adds to the count and sends it with the resource differences of the same deal (already counted by the caller). */
	public static void addCollectableCount(Collectable collectable, int quantity, Map<Resource, Integer> resources, Map<String, String> params) {
		addCollectableCount(ServerAction.RESOURCE_EXCHANGE, collectable, quantity, resources, params);
	}

	/** As {@link #addCollectableCount(Collectable, int, Map, Map)}, reported to the server as the action. */
	public static void addCollectableCount(ServerAction action, Collectable collectable, int quantity, Map<Resource, Integer> resources,
			Map<String, String> params) {
		collectableCounts.put(collectable.id, getCollectableCount(collectable.id) + quantity);
		sendCollectableChange(action, collectable, quantity, resources, params);
		QuestTask.notifyAction(ActivityTaskType.COLLECTABLE, collectable, ResourceActivityTaskType.EARN, quantity);
		QuestTask.notifyAction(ActivityTaskType.COLLECTABLE, collectable, ResourceActivityTaskType.POSSESS, quantity);
	}

	public static void addCollectableCountFromMinigame(Collectable collectable, int quantity, Map<Resource, Integer> resources, Map<String, String> params) {
		addCollectableCount(collectable, quantity, resources, params);
	}

	/** Spins of the daily bonus wheel bought, or a slot's collectable collected. */
	public static void addCollectableCountDailyBonus(Collectable collectable, int quantity, Map<Resource, Integer> resources, Map<String, String> params) {
		addCollectableCount(collectable, quantity, resources, params);
	}

	/** Takes from the count, and sends the change when sendToServer is set. */
	public static void reduceCollectableCount(Collectable collectable, int quantity, Map<Resource, Integer> resources, boolean sendToServer,
			Map<String, String> params) throws NegativeCountException {
		int count = getCollectableCount(collectable.id) - quantity;
		if (count < 0)
			throw new NegativeCountException(collectable.id + " would be " + count);
		collectableCounts.put(collectable.id, count);
		if (sendToServer)
			sendCollectableChange(ServerAction.RESOURCE_EXCHANGE, collectable, -quantity, resources, params);
	}

	public static void reduceCollectableCountFromMinigame(Collectable collectable, int quantity, Map<Resource, Integer> resources, boolean sendToServer,
			Map<String, String> params) throws NegativeCountException {
		reduceCollectableCount(collectable, quantity, resources, sendToServer, params);
	}

	/** Spends from the count the caller read (oldCount) and sends it. */
	public static void reduceCollectableCountAtServer(Collectable collectable, int quantity, int oldCount, Map<String, String> params) {
		collectableCounts.put(collectable.id, oldCount - quantity);
		sendCollectableChange(ServerAction.RESOURCE_EXCHANGE, collectable, -quantity, null, params);
	}

	private static void sendCollectableChange(ServerAction action, Collectable collectable, int difference, Map<Resource, Integer> resources,
			Map<String, String> params) {
		Map<String, String> fields = params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
		fields.put("collectable", collectable.id);
		fields.put("collectable_diff", Integer.toString(difference));
		ServerApi.takeAction(action, resources, difference > 0 ? "collect" : "spend", fields, true);
	}

	/** A BI event whose fields go as field_1, field_2, ... */
	public static void logGenericEvent(String eventName, Object... fields) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < fields.length; i++)
			params.put("field_" + (i + 1), fields[i] == null ? null : fields[i].toString());
		EventManager.logBIEvent(eventName, getLevel(Resource.XP), params);
	}

	public static UserPreference getUserPreferences() {
		return userPreferences;
	}

	/** The value kept on the device, or null. */
	public static String getPreference(String key) {
		return userPreferences.getString(key);
	}

	public static String getPreference(String key, String defaultValue) {
		return userPreferences.getString(key, defaultValue);
	}

	/** 0 when none is kept. */
	public static int getIntPreference(String key) {
		return Integer.parseInt(getPreference(key, "0"));
	}

	/** 0 when none is kept. */
	public static long getLongPreference(String key) {
		return Long.parseLong(getPreference(key, "0"));
	}

	/** false when none is kept. */
	public static boolean getBooleanPreference(String key) {
		return getBooleanPreference(key, false);
	}

	public static boolean getBooleanPreference(String key, boolean defaultValue) {
		return Boolean.parseBoolean(getPreference(key, Boolean.toString(defaultValue)));
	}

	public static void setPreference(String key, String value) {
		userPreferences.put(key, value);
	}

	public static void setPreference(String key, int value) {
		setPreference(key, Integer.toString(value));
	}

	public static void setPreference(String key, boolean value) {
		setPreference(key, Boolean.toString(value));
	}

	/** What the game server keeps of the player's town. */
	public static class UserDataWrapper {
		public UserAsset[] userAssets = new UserAsset[0];
		public UserExpansion[] userExpansions = new UserExpansion[0];
		/** A visited neighbour's gifts; the player's own town has none. */
		public UserNeighborGift[] userNeighborGifts;
		/** The server's version of the town (its count of the player's records). */
		public long userAssetVersion;
		/** The number of assets the server sends, to check the town against. */
		public long userAssetVersionCS;
		/** The kinds of the player's helpers, and those of a new town, which the server is yet to be told of. */
		public List<String> helpers = new ArrayList<String>();
		public List<String> newHelpers = new ArrayList<String>();
		/** The count done of each quest task the player has started, by task id. */
		public Map<Integer, Integer> questTasks = new HashMap<Integer, Integer>();
	}

	/** The player's data kept on the device while playing. */
	public static class UserData {
		public final List<UserAsset> otherLocationUserAssets = new ArrayList<UserAsset>();

		/** Gives the idle sink actors of the town their next activity, now that a sinker is owned. */
		public void activateSinkActorWithQuestData() {
			List<PlaceableActor> sinks = new ArrayList<PlaceableActor>();
			for (List<UserAsset> assets : UserAsset.getCategoryAssetMap().values())
				for (UserAsset asset : assets)
					if (asset.getAsset().isSinkerAsset() && asset.associatedActor != null && !asset.associatedActor.isTransitioning)
						sinks.add(asset.associatedActor);
			for (PlaceableActor sink : sinks)
				sink.startStateTransitionIfAny();
		}
	}

	/** A level the player has reached in a resource. */
	public static class Level {
		public final int level;

		Level(int level) {
			this.level = level;
		}
	}

	/** Picks which of a tile's texture variants shows; a position always gets the same one. */
	public static class TilePositionModel {
		private static final Random random = new Random();
		private final int variants;

		TilePositionModel(int variants) {
			this.variants = variants;
		}

		public int getIndexForPosition(int x, int y) {
			return positionRandom(x, y).nextInt(variants);
		}

		/** The position's percentile, the variants taking equal shares of the hundred. */
		public int getIndexForPositionWithPercentage(int x, int y) {
			return positionRandom(x, y).nextInt(100) * variants / 100;
		}

		public int getNextIndex() {
			return random.nextInt(variants);
		}

		private static Random positionRandom(int x, int y) {
			return new Random(CoreConfig.getUniqueCoordinate(x, y));
		}
	}

	/** Thrown when a count would go below zero. */
	public static class NegativeCountException extends Exception {
		NegativeCountException(String message) {
			super(message);
		}
	}

	private abstract static class LoadNotifier implements GameServerNotifier {
		@Override
		public String updateUserAssetIdInUrl(String url) {
			return url;
		}

		@Override
		public void onGameServerRequestFailure() {
			Log.e(TAG, "the game server could not be reached; the player is not loaded");
		}
	}
}
