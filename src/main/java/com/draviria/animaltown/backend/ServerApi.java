package com.draviria.animaltown.backend;

import android.net.Uri;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.BorderActor;
import com.draviria.animaltown.actors.HelperActor;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.captainpass.CaptainPassModel;
import com.draviria.animaltown.db.Plan;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.FeaturesAndSale;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.user.UserDailyBonus;
import com.draviria.animaltown.user.UserExpansion;
import com.draviria.animaltown.user.UserFeatureMetaData;
import com.draviria.backend.GameServerNotifier;
import com.draviria.backend.ServerAction;
import com.draviria.backend.ServerRequestParam;
import com.draviria.backend.ServerSyncManager;
import com.draviria.backend.ServerTask;
import com.draviria.core.assets.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's calls to the game server (ServerConfig.SERVER_BASE_URL), sent in order through one
 * {@link ServerSyncManager}. A request's path is its action's name in lower case, and its form holds the player's
 * user_id and what the server keeps of the player's state: a user asset's id and state as UserAsset names them (id,
 * asId, x, y, fs, sst, ast, ...), resource differences ("res_silver"), collectable changes, expansion points
 * ("x_y:x_y"). The last flag of a call asks for the player's resource counts too ("abs_silver"), which are not sent
 * while sending them is disabled (an expansion in progress).
 */
public class ServerApi {

	private static final int RETRIES = 3;
	private static final long RETRY_DELAY_MILLIS = 2000;

	private static ServerSyncManager syncManager;
	private static boolean sendingAbsResources = true;

	public static void takeAction(ServerAction action, PlaceableActor actor, Map<Resource, Integer> resources, boolean withAbsResources,
			Map<String, String> params) {
		send(request(action, assetFields(actor.userAsset, fields(params, resources, withAbsResources)), actor));
	}

	public static void takeAction(ServerAction action, UserAsset userAsset, Map<Resource, Integer> resources, boolean withAbsResources,
			Map<String, String> params) {
		send(request(action, assetFields(userAsset, fields(params, resources, withAbsResources)), null));
	}

	public static void takeAction(ServerAction action, HelperActor actor, Map<String, String> params, Map<Resource, Integer> resources,
			boolean withAbsResources) {
		Map<String, String> fields = fields(params, resources, withAbsResources);
		fields.put("helper", actor.getHelperId());
		if (actor.getUserAnimalHelper() != null) {
			fields.put("helper_id", Long.toString(actor.getUserAnimalHelper().id));
			fields.put("helper_asset_id", Long.toString(actor.getUserAnimalHelper().userAssetId));
		}
		send(request(action, fields, null));
	}

	/** An expansion that clears a border asset, with the border assets it adds and deletes around it. */
	public static void takeAction(ServerAction action, BorderActor actor, List<BorderActor> added, List<BorderActor> deleted,
			Map<Resource, Integer> resources, boolean withAbsResources) {
		List<ServerRequestParam> requests = new ArrayList<ServerRequestParam>();
		requests.add(request(action, assetFields(actor.userAsset, fields(null, resources, withAbsResources)), null));
		for (BorderActor border : added)
			requests.add(request(ServerAction.ADD, assetFields(border.userAsset, fields(null, null, false)), null));
		for (BorderActor border : deleted)
			requests.add(request(ServerAction.DELETE, assetFields(border.userAsset, fields(null, null, false)), null));
		send(requests.toArray(new ServerRequestParam[requests.size()]));
	}

	/** An expansion of the user expansion points: the points before it, those it adds and deletes, and the border cleared (if any). */
	public static void takeAction(ServerAction action, String pointsBefore, List<UserExpansion> added, List<UserExpansion> deleted,
			Map<Resource, Integer> resources, boolean withAbsResources, BorderActor parentBorderActor) {
		Map<String, String> fields = fields(null, resources, withAbsResources);
		fields.put("expansion_before", pointsBefore);
		fields.put("expansion_added", points(added));
		fields.put("expansion_deleted", points(deleted));
		if (parentBorderActor != null)
			fields.put("border_asset_id", Long.toString(parentBorderActor.userAsset.id));
		send(request(action, fields, null));
	}

	/** Resources (and the collectables in params) spent or collected outside an asset's activity. */
	public static void takeAction(ServerAction action, Map<Resource, Integer> resources, String activityType, Map<String, String> params,
			boolean withAbsResources) {
		Map<String, String> fields = fields(params, resources, withAbsResources);
		fields.put("activity_type", activityType);
		send(request(action, fields, null));
	}

	/** A logged event of a feature (as "SpinWheelDailyBonus"), its values in params (field_1, field_2, ...). */
	public static void takeAction(ServerAction action, String eventName, Map<Resource, Integer> resources, Map<String, String> params,
			boolean withAbsResources) {
		Map<String, String> fields = fields(params, resources, withAbsResources);
		fields.put("event", eventName);
		send(request(action, fields, null));
	}

	/** A reward of the daily bonus, with the resources it gave and the day of the bonus's run of days. */
	public static void takeAction(ServerAction action, UserDailyBonus dailyBonus, Map<Resource, Integer> resources, Map<String, String> params,
			boolean withAbsResources) {
		Map<String, String> fields = fields(params, resources, withAbsResources);
		fields.put("day", Integer.toString(dailyBonus.getDay()));
		send(request(action, fields, null));
	}

	/** A plan bought (or not): its product, the order and the source, the receipt and the resources it gave. */
	public static void takeAction(ServerAction action, Plan plan, String orderId, String source, String receipt,
			String signature, String purchaseState, Map<Resource, Integer> resources, boolean withAbsResources) {
		Map<String, String> fields = fields(null, resources, withAbsResources);
		fields.put("plan_id", plan.id);
		fields.put("product_id", plan.productIdentificationNumber);
		fields.put("order_id", orderId);
		fields.put("source", source);
		if (receipt != null)
			fields.put("receipt", receipt);
		if (signature != null)
			fields.put("signature", signature);
		if (purchaseState != null)
			fields.put("purchase_state", purchaseState);
		send(request(action, fields, null));
	}

	/** A plan's purchase that failed (the plan is null when the product is not known): the order, why, and the billing API. */
	public static void takeAction(ServerAction action, Plan plan, String orderId, String failureReason, Map<Resource, Integer> resources,
			String billingApiVersion, boolean withAbsResources) {
		Map<String, String> fields = fields(null, resources, withAbsResources);
		if (plan != null) {
			fields.put("plan_id", plan.id);
			fields.put("product_id", plan.productIdentificationNumber);
		}
		fields.put("order_id", orderId);
		fields.put("reason", failureReason);
		fields.put("billing_api", billingApiVersion);
		send(request(action, fields, null));
	}

	/** The answer to a cross-promoted game's popup: the player's email and device, the promoted game, its action and rewards. */
	public static void takeAction(ServerAction action, String email, String deviceId, String xpromoGameId, String xpromoAction, String rewards) {
		Map<String, String> fields = fields(null, null, false);
		fields.put("email", email);
		fields.put("device_id", deviceId);
		fields.put("xpromo_game_id", xpromoGameId);
		fields.put("xpromo_action", xpromoAction);
		fields.put("rewards", rewards);
		send(request(action, fields, null));
	}

	/** The URL that sends the user's progress on a quest task: the task, its quest and the count done. */
	public static String questTaskUpdateURL(ServerAction action, String userId, QuestTask task, Map<String, String> params) {
		Map<String, String> fields = fields(params, null, false);
		fields.put("quest_task_id", Integer.toString(task.getId()));
		fields.put("quest_id", task.getQuestId());
		fields.put("quantity", Integer.toString(task.getQuantity()));
		return url(StringUtils.toLowerCase(action.name()), userId, fields);
	}

	/** Sends the user's progress on a quest task. */
	public static void updateQuestTask(QuestTask task) {
		send(new ServerRequestParam(ServerAction.QUEST_TASK_UPDATE, questTaskUpdateURL(ServerAction.QUEST_TASK_UPDATE, User.getClientSideUserId(), task, null), null));
	}

	public static void takeResetExpansionAction(ServerAction action, boolean withAbsResources, String location) {
		Map<String, String> fields = fields(null, null, withAbsResources);
		fields.put("location", location == null ? StringUtils.toLowerCase(Config.CURRENT_LOCATION.name()) : location);
		send(request(action, fields, null));
	}

	public static void sendUpgradedUiToServer(UserAsset userAsset, Map<Resource, Integer> resources) {
		send(request(null, "upgrade_ui", assetFields(userAsset, fields(null, resources, true)), null));
	}

	/** Sends the asset with its properties, the names and the values in the same order. */
	public static void saveUserAssetProperties(UserAsset userAsset) {
		String url = url("save_user_asset_properties", assetFields(userAsset, fields(null, null, false)));
		send(new ServerRequestParam(null, url + "&" + userAsset.getPropertyNamesForUrl() + userAsset.getPropertyValuesForUrl(), null));
	}

	public static void addUserPreferencesOnServer(String key, String value, boolean withAbsResources) {
		Map<String, String> fields = fields(null, null, withAbsResources);
		fields.put("key", key);
		fields.put("value", value);
		send(request(null, "user_preference", fields, null));
	}

	public static void disableSendingAbsResources() {
		sendingAbsResources = false;
	}

	public static void enableSendingAbsResources() {
		sendingAbsResources = true;
	}

	public static void addCaptainPass(UserFeatureMetaData featureData, ServerAction action, GameServerNotifier notifier, Map<String, String> params,
			boolean withAbsResources) {
		Map<String, String> fields = fields(params, null, withAbsResources);
		fields.put("feature_type", featureData.getFeatureType());
		fields.put("feature_sub_type", featureData.getFeatureSubType());
		fields.put("feature_value", featureData.getValue());
		send(request(action, fields, notifier));
	}

	/** The server's answer, {"orderId":..,"verificationStatus":..}, goes to the notifier. */
	public static void verifyCaptainPass(String orderId, ServerAction action, GameServerNotifier notifier, Map<String, String> params,
			boolean withAbsResources) {
		Map<String, String> fields = fields(params, null, withAbsResources);
		fields.put("order_id", orderId);
		send(request(action, fields, notifier));
	}

	public static void expireCaptainPass(ServerAction action, GameServerNotifier notifier, Map<String, String> params, boolean withAbsResources) {
		Map<String, String> fields = fields(params, null, withAbsResources);
		fields.put("feature_type", CaptainPassModel.CAPTAIN_PASS_FEATURE_NAME);
		send(request(action, fields, notifier));
	}

	/** Asks for a new player's id, which comes back as the answer. */
	public static void createUser(GameServerNotifier notifier) {
		send(new ServerRequestParam(null, "new_user", notifier));
	}

	/**
	 * Asks for the state of the user (the player, or a neighbour visited: with the gifts the player left there), which
	 * comes back as JSON (see {@link User#loadUserData}).
	 */
	public static void readUserData(String userId, GameServerNotifier notifier) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("player_id", User.getClientSideUserId());
		send(new ServerRequestParam(null, url("user_data", userId, fields), notifier));
	}

	/**
	 * What the visitor gets or pays for the task in a neighbour's village (the task's reward, a thicket's cost), which
	 * goes to the visitor's own records.
	 */
	public static void takeVisitorAction(String action, Map<Resource, Integer> resources) {
		send(new ServerRequestParam(null, url(action, User.getClientSideUserId(), fields(null, resources, false)), null));
	}

	/** The player's neighbours and social records, which come back as JSON (see ATKiwirStaffingNotifications). */
	public static void readSocialData(GameServerNotifier notifier) {
		send(request(null, "social_data", new LinkedHashMap<String, String>(), notifier));
	}

	/** A social action (a gift or a helper sent, one accepted, a sign-in to a network), with the resources it gave. */
	public static void takeSocialAction(String action, Map<String, String> params, Map<Resource, Integer> resources) {
		send(request(null, action, fields(params, resources, true), null));
	}

	/** The server's record of the timed sales started for the player, and of the times the player reached levels. */
	public static class SalesAndFeatureServerApi {

		public static void setLevelTimeStamp(int level, long timeStamp, GameServerNotifier notifier, Map<String, String> params) {
			Map<String, String> fields = fields(params, null, false);
			fields.put("level", Integer.toString(level));
			fields.put("time_stamp", Long.toString(timeStamp));
			send(request(null, "set_level_time_stamp", fields, notifier));
		}

		/** The time the player reached the level (0 when not kept) comes back as the answer. */
		public static void getLevelTimeStamp(int level, GameServerNotifier notifier, Map<String, String> params) {
			Map<String, String> fields = fields(params, null, false);
			fields.put("level", Integer.toString(level));
			send(request(null, "get_level_time_stamp", fields, notifier));
		}

		/** The sale starts the given seconds after the server hears of it. */
		public static void setSalestartTime(FeaturesAndSale featuresAndSale, long delay, GameServerNotifier notifier, Map<String, String> params) {
			Map<String, String> fields = fields(params, null, false);
			fields.put("features_and_sale_id", Integer.toString(featuresAndSale.id));
			fields.put("delay", Long.toString(delay));
			send(request(null, "set_sale_start_time", fields, notifier));
		}

		public static void setSaleEndTime(FeaturesAndSale featuresAndSale, GameServerNotifier notifier, Map<String, String> params) {
			Map<String, String> fields = fields(params, null, false);
			fields.put("features_and_sale_id", Integer.toString(featuresAndSale.id));
			send(request(null, "set_sale_end_time", fields, notifier));
		}
	}

	private static Map<String, String> fields(Map<String, String> params, Map<Resource, Integer> resources, boolean withAbsResources) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (params != null)
			fields.putAll(params);
		if (resources != null)
			for (Map.Entry<Resource, Integer> difference : resources.entrySet())
				fields.put("res_" + StringUtils.toLowerCase(difference.getKey().name()), difference.getValue().toString());
		if (withAbsResources && sendingAbsResources)
			for (Resource resource : Resource.values())
				fields.put("abs_" + StringUtils.toLowerCase(resource.name()), Integer.toString(User.getResourceCount(resource)));
		return fields;
	}

	/** The user asset's fields; one that has left the town (no state) goes without its state. */
	private static Map<String, String> assetFields(UserAsset asset, Map<String, String> fields) {
		Object[] namesAndValues = { "id", asset.id, "asId", asset.getState() == null ? null : asset.getState().id, "x", asset.x, "y", asset.y, "fs", asset.getFlipStatus(),
				"sst", asset.getStateStartTime(), "ast", asset.getActivityStartTime(), "as", asset.isActivityStartStatus(), "ha", asset.getHappiness(),
				"lvl", asset.getLevel(), "uilvl", asset.getUiLevel(), "uist", asset.getUiStartTime(), "rc", asset.getRegenerateCount(),
				"mrc", asset.getMaxRegenerateCount(), "isIn", asset.isInventoryItem(), "inFg", asset.getSell(), "cL", asset.getContractLevel(),
				"ci", asset.getCraftitem() };
		for (int i = 0; i < namesAndValues.length; i += 2)
			if (namesAndValues[i + 1] != null)
				fields.put((String) namesAndValues[i], namesAndValues[i + 1].toString());
		return fields;
	}

	private static String points(List<UserExpansion> expansions) {
		StringBuilder points = new StringBuilder();
		for (UserExpansion expansion : expansions)
			points.append(points.length() == 0 ? "" : ":").append(expansion.x).append('_').append(expansion.y);
		return points.toString();
	}

	private static ServerRequestParam request(ServerAction action, Map<String, String> fields, GameServerNotifier notifier) {
		return request(action, StringUtils.toLowerCase(action.name()), fields, notifier);
	}

	private static ServerRequestParam request(ServerAction action, String path, Map<String, String> fields, GameServerNotifier notifier) {
		return new ServerRequestParam(action, url(path, fields), notifier);
	}

	private static String url(String path, Map<String, String> fields) {
		// what the player does in a neighbour's village goes to the neighbour's records
		return url(path, KiwiGame.isNeighborVillage ? KiwiGame.visitingNeighbor.userId : User.getClientSideUserId(), fields);
	}

	private static String url(String path, String userId, Map<String, String> fields) {
		StringBuilder url = new StringBuilder(path).append("?user_id=").append(Uri.encode(userId));
		for (Map.Entry<String, String> field : fields.entrySet())
			url.append('&').append(Uri.encode(field.getKey())).append('=').append(field.getValue() == null ? "" : Uri.encode(field.getValue()));
		return url.toString();
	}

	private static synchronized void send(ServerRequestParam... requests) {
		if (syncManager == null)
			syncManager = new ServerSyncManager(ServerConfig.SERVER_BASE_URL, RETRIES, RETRY_DELAY_MILLIS);
		syncManager.execute(new ServerTask(requests));
	}
}
