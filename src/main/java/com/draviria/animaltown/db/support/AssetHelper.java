package com.draviria.animaltown.db.support;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.Activity;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetCategory;
import com.draviria.animaltown.db.AssetCost;
import com.draviria.animaltown.db.AssetProperty;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.AssetStateCost;
import com.draviria.animaltown.db.AssetStateReward;
import com.draviria.animaltown.db.Citizen;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.DbManager;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.FamilyCitizen;
import com.draviria.animaltown.db.FeatureMetaData;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.db.Helper;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.SpriteAnimation;
import com.draviria.animaltown.db.quests.QuestSpecialReward;
import com.draviria.animaltown.notifications.GameReminderNotification;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.core.assets.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The game's access to its databases. getDao(type, class) gives the ORMLite DAO of a table, with
 * its object cache on, so a row read twice is the same object; the lookups below read the game
 * database (GAME_DB) and take every value as a query parameter. Tunables come from game_params.
 */
public class AssetHelper {

	private static final GenericDbHelper.DbType GAME_DB = GenericDbHelper.DbType.GAME_DB;

	public static <T, ID> Dao<T, ID> getDao(GenericDbHelper.DbType type, Class<T> entityClass) {
		try {
			Dao<T, ID> dao = DbManager.get(type).getHelper(AssetHelper.class).getDao(entityClass);
			dao.setObjectCache(true);
			return dao;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public static Dao<Asset, String> getAssetDao() {
		return getDao(GAME_DB, Asset.class);
	}

	public static Dao<FeaturesAndSale, Integer> getFeaturesAndSaleDao() {
		return getDao(GAME_DB, FeaturesAndSale.class);
	}

	/**
	 * The row with this id, or null. With reportMissing a missing row is reported as bad data.
	 */
	public static <T, ID> T getInstance(GenericDbHelper.DbType type, Class<T> entityClass, ID id, boolean reportMissing) {
		try {
			T row = AssetHelper.<T, ID>getDao(type, entityClass).queryForId(id);
			if (row == null && reportMissing)
				AndroidCustomLogger.getInstance().handleException(new Exception("No " + entityClass.getSimpleName() + " " + id + " in " + type), LogEventType.DATABASE_STATE_ERROR);
			return row;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T, ID> T getInstance(Class<T> entityClass, ID id) {
		return getInstance(GAME_DB, entityClass, id, false);
	}

	/**
	 * Rows of the game database whose columns hold the given values, given as column, value,
	 * column, value...
	 */
	public static <T> List<T> queryForEq(Class<T> entityClass, Object... columnsAndValues) {
		Map<String, Object> values = new HashMap<String, Object>();
		for (int i = 0; i < columnsAndValues.length; i += 2)
			values.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
		try {
			return getDao(GAME_DB, entityClass).queryForFieldValuesArgs(values);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private static <T> T first(List<T> rows) {
		return rows.isEmpty() ? null : rows.get(0);
	}

	private static <T> List<T> query(QueryBuilder<T, ?> builder) {
		try {
			return builder.query();
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private static <T> QueryBuilder<T, Object> queryBuilder(Class<T> entityClass) {
		return AssetHelper.<T, Object>getDao(GAME_DB, entityClass).queryBuilder();
	}

	public static Asset getAsset(String id) {
		return getInstance(Asset.class, id);
	}

	/** The gender ("m" or "f") that a profile picture (a game asset's id) ends in after its last "_", or null. */
	public static String getGenderFromProfilePic(String picture) {
		String gender = picture.substring(picture.lastIndexOf('_') + 1);
		return gender.equals("m") || gender.equals("f") ? gender : null;
	}

	public static AssetCategory getAssetCategory(String id) {
		return getInstance(AssetCategory.class, id);
	}

	public static AssetCategory getAssetCategory(GenericDbHelper.DbType type, String id) {
		return getInstance(type, AssetCategory.class, id, false);
	}

	public static Activity getActivity(String id) {
		return getInstance(Activity.class, id);
	}

	public static AssetState getAssetState(short id) {
		return getInstance(AssetState.class, id);
	}

	/**
	 * The asset's state whose activity this is.
	 */
	public static AssetState getAssetState(String assetId, String activityId) {
		return first(queryForEq(AssetState.class, "asset_id", assetId, "activity_id", activityId));
	}

	public static AssetState getAssetStateFromName(String assetId, String stateName) {
		return first(queryForEq(AssetState.class, "asset_id", assetId, "name", stateName));
	}

	public static AssetState getStateFromStateName(Asset asset, String stateName) {
		return getAssetStateFromName(asset.id, stateName);
	}

	public static AssetState getAssetStateFromState(Asset asset, String stateName) {
		return getStateFromStateName(asset, stateName);
	}

	/**
	 * The state an asset starts in, its first one, or null for an asset without states.
	 */
	public static AssetState getFirstState(Asset asset) {
		try {
			QueryBuilder<AssetState, Object> builder = queryBuilder(AssetState.class);
			builder.where().eq("asset_id", new SelectArg(asset.id));
			return first(query(builder.orderBy("asset_state_id", true)));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The states of these assets that have one of these names, by asset id.
	 */
	public static Map<String, List<AssetState>> getStateListFromStateNameAndAssets(List<String> assetIds, List<String> stateNames) {
		Map<String, List<AssetState>> statesByAsset = new HashMap<String, List<AssetState>>();
		try {
			QueryBuilder<AssetState, Object> builder = queryBuilder(AssetState.class);
			builder.where().in("asset_id", args(assetIds)).and().in("name", args(stateNames));
			for (AssetState state : query(builder)) {
				String assetId = state.getAsset().id;
				if (!statesByAsset.containsKey(assetId))
					statesByAsset.put(assetId, new ArrayList<AssetState>());
				statesByAsset.get(assetId).add(state);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		return statesByAsset;
	}

	private static List<SelectArg> args(List<String> values) {
		List<SelectArg> args = new ArrayList<SelectArg>();
		for (String value : values)
			args.add(new SelectArg(value));
		return args;
	}

	/**
	 * For each last state id, the reward of the given resource, by the asset id paired with it.
	 */
	public static Map<String, AssetStateReward> getMainRewardFromAssetStateAndResource(Map<String, Asset.Pair<String, String>> stateAssetAndResource) {
		Map<String, AssetStateReward> rewards = new HashMap<String, AssetStateReward>();
		for (Map.Entry<String, Asset.Pair<String, String>> entry : stateAssetAndResource.entrySet()) {
			AssetStateReward reward = first(queryForEq(AssetStateReward.class, "asset_state_id", Short.valueOf(entry.getKey()), "resource_id", entry.getValue().second, "level", 1));
			if (reward != null)
				rewards.put(entry.getValue().first, reward);
		}
		return rewards;
	}

	public static List<AssetCost> getAssetCostFC(Asset asset) {
		return queryForEq(AssetCost.class, "asset_id", asset.id, "alternate", false);
	}

	public static Map<IGameItem, Integer> getAlternateAssetCostFC(Asset asset) {
		Map<IGameItem, Integer> costs = new HashMap<IGameItem, Integer>();
		for (AssetCost cost : queryForEq(AssetCost.class, "asset_id", asset.id, "alternate", true))
			costs.put(cost.getDbResource(), cost.quantity);
		return costs;
	}

	public static List<AssetStateCost> getAssetStateCostFC(AssetState state, int level) {
		return queryForEq(AssetStateCost.class, "asset_state_id", state.id, "level", level);
	}

	/**
	 * The weight of each asset in a random draw among them, its "generation_probability" property
	 * or 1.
	 */
	public static List<Float> getAssetGenerationProbability(List<Asset> assets) {
		List<Float> weights = new ArrayList<Float>();
		for (Asset asset : assets) {
			List<AssetProperty> properties = AssetProperty.getValue(asset.id, 1, AssetProperty.GENERATION_PROBABILITY);
			weights.add(properties.isEmpty() ? 1f : Float.parseFloat(properties.get(0).value));
		}
		return weights;
	}

	/**
	 * The assets of the expandable thicket that rings the town (not the static border), the current location's.
	 */
	public static List<Asset> getBorderAssets() {
		List<Asset> borderAssets = new ArrayList<Asset>();
		for (Asset asset : getAssetsWithIdPart(Config.FIRST_BORDER_NAME))
			if (asset.isFirstBorder() && !asset.id.contains(Config.STATIC_FIRST_BORDER_NAME) && Config.CURRENT_LOCATION.isSupported(asset))
				borderAssets.add(asset);
		return borderAssets;
	}

	public static List<AssetState> getAssetStateForFirstBorder() {
		List<AssetState> states = new ArrayList<AssetState>();
		for (Asset asset : getBorderAssets())
			states.add(asset.getFirstState());
		return states;
	}

	public static List<AssetState> getAssetStateForStaticBorder() {
		List<AssetState> states = new ArrayList<AssetState>();
		for (Asset asset : getAssetsWithIdPart(Config.STATIC_FIRST_BORDER_NAME))
			if (asset.isFirstBorder())
				states.add(asset.getFirstState());
		return states;
	}

	private static List<Asset> getAssetsWithIdPart(String idPart) {
		try {
			QueryBuilder<Asset, Object> builder = queryBuilder(Asset.class);
			builder.where().like("asset_id", new SelectArg("%" + idPart + "%"));
			return query(builder.orderBy("asset_id", true));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public static GameParameter getGameParameter(String id) {
		return getInstance(GameParameter.class, id);
	}

	/**
	 * The parameters whose id starts with this text.
	 */
	public static List<GameParameter> getGameParameterWithPattern(String idStart) {
		try {
			QueryBuilder<GameParameter, Object> builder = queryBuilder(GameParameter.class);
			builder.where().like("game_param_id", new SelectArg(idStart + "%"));
			return query(builder.orderBy("game_param_id", true));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	private static String getParameterValue(String id, String defaultValue) {
		GameParameter parameter = getGameParameter(id);
		return parameter == null || parameter.value == null ? defaultValue : parameter.value;
	}

	private static int getIntParameter(String id, int defaultValue) {
		return Integer.parseInt(getParameterValue(id, "" + defaultValue));
	}

	public static long getAutoGenIntervalInMillis() {
		return Long.parseLong(getParameterValue("auto_generation_interval", "600000"));
	}

	/** The most debris there may be, as a share of the free land tiles. */
	public static float getAutoGenActorMaxRatio() {
		return Float.parseFloat(getParameterValue("auto_generation_max_ratio", "0.1"));
	}

	public static int getAutoGenActorMaxCount() {
		return getIntParameter("auto_generation_max_count", 10);
	}

	public static int getAutoGenBatchSize() {
		return getIntParameter("auto_generation_batch_size", 2);
	}

	/** The least and most expansions between two epic debris found on new land. */
	public static int[] getExpansionActorModelParams() {
		String[] values = getParameterValue("expansion_actor_model_params", "3,8").split(",");
		return new int[] { Integer.parseInt(values[0].trim()), Integer.parseInt(values[1].trim()) };
	}

	public static int getSleighX() {
		return getIntParameter("sleigh_x", 0);
	}

	public static int getSleighY() {
		return getIntParameter("sleigh_y", 0);
	}

	/** Where the daily bonus wheel stands (the game_params daily_bonus_wagon_x and _y). */
	public static int getDailyBonusWagonX() {
		return getIntParameter("daily_bonus_wagon_x", 0);
	}

	public static int getDailyBonusWagonY() {
		return getIntParameter("daily_bonus_wagon_y", 0);
	}

	/** The share of its price, in percent, that selling an asset gives back. */
	public static int getSellPercentage() {
		return getIntParameter("sell_percentage", 50);
	}

	public static int getGoldToSilverConversionRate() {
		return getIntParameter("gold_to_silver_conversion_rate", 100);
	}

	public static int getAxeToSilverConversionRate() {
		return getIntParameter("axe_to_silver_conversion_rate", 10);
	}

	public static float getSpeedUpPerHourCost(String resource) {
		return Float.parseFloat(GameParameter.GameParam.SPEED_UP_PER_HOUR_COST.getValue(resource, "6"));
	}

	public static float getSpeedUpPerMinCost(String resource) {
		return Float.parseFloat(GameParameter.GameParam.SPEED_UP_PER_MIN_COST.getValue(resource, "0.1"));
	}

	public static int getSpeedUpMinimumCost(String resource) {
		return Integer.parseInt(GameParameter.GameParam.SPEED_UP_MINIMUM_COST.getValue(resource, "1"));
	}

	public static DbResource getDbResource(String id) {
		return getInstance(DbResource.class, StringUtils.toLowerCase(id));
	}

	public static Collectable getCollectableById(String id) {
		return getInstance(Collectable.class, id);
	}

	public static IGameItem getIGameItem(String id) {
		return DbResource.isResource(id) ? getDbResource(id) : getCollectableById(id);
	}

	public static Helper getHelper(String id) {
		return getInstance(Helper.class, id);
	}

	public static Citizen getCitizen(String id) {
		return getInstance(Citizen.class, id);
	}

	/** The rows that put citizens in the family, in the order of their ids. */
	public static List<FamilyCitizen> getCitizensOfFamily(String familyId) {
		return queryForEq(FamilyCitizen.class, FamilyCitizen.COLUMN_FAMILY_ID, familyId);
	}

	public static SpriteAnimation getSpriteAnimation(SpriteAnimation.SpriteAnimationType type, String entityId, String activity) {
		return first(queryForEq(SpriteAnimation.class, "type", StringUtils.toLowerCase(type.name()), "entity_id", entityId, "activity", activity));
	}

	public static List<FeatureReward> getFeaturedRewards(String featureType) {
		return queryForEq(FeatureReward.class, "feature_type", featureType);
	}

	public static List<FeatureMetaData> getFeatureMetaData(String featureName, int metaId) {
		return queryForEq(FeatureMetaData.class, "feature_name", featureName, "meta_id", metaId);
	}

	/** One of the reminders, drawn at random with the key as the seed (the same key draws the same one), or null with none. */
	public static GameReminderNotification getRandomGameReminderNotification(int uniqueKey) {
		List<GameReminderNotification> reminders = query(queryBuilder(GameReminderNotification.class).orderBy("game_reminder_notification_id", true));
		return reminders.isEmpty() ? null : reminders.get(new Random(uniqueKey).nextInt(reminders.size()));
	}

	public static FeaturesAndSale getFeaturesAndSale(Integer id) {
		return getInstance(FeaturesAndSale.class, id);
	}

	/**
	 * Every feature and sale, by priority; callers check their windows.
	 */
	public static List<FeaturesAndSale> getValidFeaturesAndSale() {
		return query(queryBuilder(FeaturesAndSale.class).orderBy("priority", true));
	}

	/**
	 * Those open to this level that no level triggers (the live operations).
	 */
	public static List<FeaturesAndSale> getValidFeaturesAndSaleForLiveOps(int level) {
		try {
			QueryBuilder<FeaturesAndSale, Object> builder = queryBuilder(FeaturesAndSale.class);
			Where<FeaturesAndSale, Object> where = builder.where();
			where.and(where.le("min_level", new SelectArg(level)), where.or(where.isNull("trigger_level"), where.eq("trigger_level", new SelectArg(""))));
			return query(builder.orderBy("priority", true));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Those open to this level that run for pre-program and live-operations players alike.
	 */
	public static List<FeaturesAndSale> getValidFeaturesAndSaleForAll(int level) {
		try {
			QueryBuilder<FeaturesAndSale, Object> builder = queryBuilder(FeaturesAndSale.class);
			builder.where().le("min_level", new SelectArg(level)).and().ne("activate_for_both", new SelectArg(0));
			return query(builder.orderBy("priority", true));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Those that reaching this level triggers for a pre-program player.
	 */
	public static List<FeaturesAndSale> getValidFeaturesAndSaleForPreProgram(int triggerLevel) {
		try {
			QueryBuilder<FeaturesAndSale, Object> builder = queryBuilder(FeaturesAndSale.class);
			builder.where().eq("trigger_level", new SelectArg("" + triggerLevel));
			return query(builder.orderBy("priority", true));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/** The plan sold as this store product, or null. */
	public static Plan getPlansWithProductId(String productId) {
		return first(queryForEq(Plan.class, "product_identification_number", productId));
	}

	public static List<Plan> getPlansWithName(String name) {
		return queryForEq(Plan.class, "name", name);
	}

	public static List<Plan> getPlanByID(String id, GenericDbHelper.DbType type) {
		try {
			return AssetHelper.<Plan, String>getDao(type, Plan.class).queryForEq("plan_id", new SelectArg(id));
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	public static List<QuestSpecialReward> getQuestSpecialRewardsWithQuestPrefix(String questIdStart) {
		try {
			QueryBuilder<QuestSpecialReward, Object> builder = queryBuilder(QuestSpecialReward.class);
			builder.where().like("quest_id", new SelectArg(questIdStart + "%"));
			return query(builder);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
