package com.draviria.events;

import android.net.Uri;

import com.draviria.backend.ServerRequestParam;
import com.draviria.backend.ServerSyncManager;
import com.draviria.backend.ServerTask;
import com.draviria.util.UserPreference;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends the game's BI events. An event is a form of fields (its name as "event", the user's id, the app's version,
 * then the event's own) POSTed to an events URL through a {@link ServerSyncManager} of its own, which retries and
 * then drops an event that cannot be sent. The events that name no URL go to the one given to {@link #initialize}.
 */
public class EventManager {

	private static final String USER_ID_KEY = "kiwi_user_id_007";
	private static final ServerSyncManager sender = new ServerSyncManager("", 2, 5000);

	private static String eventsUrl;
	private static UserPreference userPreference;

	public static void initialize(String url, UserPreference preference) {
		eventsUrl = url;
		userPreference = preference;
	}

	public static void logEvent(String url, UserPreference preference, String eventName, Map<String, String> params) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("event", eventName);
		fields.put("user_id", preference.getString(USER_ID_KEY));
		fields.put("app_version", preference.getAppVersion());
		fields.putAll(params);
		StringBuilder query = new StringBuilder(url);
		for (Map.Entry<String, String> field : fields.entrySet())
			query.append(query.length() == url.length() ? '?' : '&').append(Uri.encode(field.getKey())).append('=')
					.append(field.getValue() == null ? "" : Uri.encode(field.getValue()));
		sender.execute(new ServerTask(new ServerRequestParam(null, query.toString(), null)));
	}

	public static void logBIEvent(String eventName, int level, Map<String, String> params) {
		log(userPreference, eventName, params, "level", level);
	}

	public static void logMiniGameEvent(int level, String action, String widgetName, String miniGameId, String source, Long sessionId) {
		log(userPreference, "mini_game", null, "level", level, "action", action, "widget", widgetName, "mini_game_id", miniGameId,
				"source", source, "session_id", sessionId);
	}

	public static void logGenericPopupEvent(String eventName, int level, String widgetName, String payload, Map<String, String> extraParams) {
		log(userPreference, eventName, extraParams, "level", level, "widget", widgetName, "payload", payload);
	}

	public static void logBeginTransactionEvent(int level, int gold, int silver, int axe, int cheer, int xp, int happiness,
			String transactionId, String transactionType, String itemType, String itemName, String source, Map<String, String> balances) {
		log(userPreference, "begin_transaction", balances, "level", level, "gold", gold, "silver", silver, "axe", axe, "cheer", cheer,
				"xp", xp, "happiness", happiness, "transaction_id", transactionId, "transaction_type", transactionType,
				"item_type", itemType, "item_name", itemName, "source", source);
	}

	public static void logSessionPrimitiveLengthEvent(UserPreference preference, int seconds, int level, String closeMode, Map<String, String> extraParams) {
		log(preference, "session_length", extraParams, "seconds", seconds, "level", level, "close_mode", closeMode);
	}

	/** Sends the event with the name-value pairs, then the extra fields, to the events URL. */
	private static void log(UserPreference preference, String eventName, Map<String, String> extra, Object... pairs) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			params.put((String) pairs[i], pairs[i + 1] == null ? null : pairs[i + 1].toString());
		if (extra != null)
			params.putAll(extra);
		logEvent(eventsUrl, preference, eventName, params);
	}
}
