package stubs.server;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game server, which is not part of this project: a small HTTP server on this machine's loopback,
 * on the port it is given (0: any free one). It keeps, per user, every request that the client POSTs and answers
 * the client's reads from what it keeps. No answer is canned. The store is written to the file it is given after
 * every change (whole, replacing the file at once) and read back at start, so a second start sees what the first did.
 * Forms are application/x-www-form-urlencoded; a field named with "[]" at its end may repeat and is kept as an array.
 * <pre>
 * POST /read      user_id [action]  that user's records, oldest first, as a JSON array; only those of the action when
 *                                   one is given. A record is {"id":3,"action":"add","time":epoch seconds,"fields":{the
 *                                   form's fields}}.
 * POST /new_user                    a user id that the store has no records for (one past the largest number), which it
 *                                   keeps with a "new_user" record
 * POST /user_data user_id player_id the user's state folded from the records, as JSON (see {@link #userData}); the
 *                                   reading player's gifts left there when it is another's (see {@link #neighborGifts})
 * POST /get_level_time_stamp user_id level   the time_stamp of the latest set_level_time_stamp of that level, or 0
 * POST /verify_captain_pass user_id order_id   {"orderId":..,"verificationStatus":1} when the user's latest captain pass
 *                                   record is a buy_captain_pass of that order (the fourth "#" field of its feature_value)
 *                                   and not an expire_captain_pass, else the same with -1
 * POST /social_data user_id       the user's social state (see {@link #socialData})
 * POST /xpromo_game user_id level the cross-promotion's campaign for the level: the last of the campaigns in xpromo.json
 *                                   beside the store (a JSON array) whose "level" is reached, or {} when none is
 * POST /NAME      user_id ...       keeps the form as a record of action NAME (the path without its first "/", e.g.
 *                                   "add", "events") and answers the record's id, its number in the user's list
 * </pre>
 * A request that is not a POST is answered 405, one without user_id 400.
 */
public class GameServer {

	/** The actions that put a user asset (a record with the asset's "id") in the town, and those that take it out. */
	private static final List<String> ADDING = Arrays.asList("add", "purchase");
	private static final List<String> REMOVING = Arrays.asList("delete", "harvest_and_remove", "auto_generated_actor_clear", "expansion");
	/** The records one user sends another: gifts, and helpers or requests for them. */
	private static final List<String> SOCIAL = Arrays.asList("send_gift", "neighbor_helper");
	/** The asset of a gift that a player leaves in a neighbour's village: the data's gift basket (neighbor_gifts). */
	private static final String GIFT_ASSET = "gift_basket";
	/** The fields of a user asset's state, named as the client's UserAsset names them. */
	private static final List<String> ASSET_FIELDS = Arrays.asList("id", "asId", "x", "y", "fs", "sst", "ast", "as", "ha", "lvl", "uilvl",
			"uist", "rc", "mrc", "isIn", "inFg", "cL", "ci");

	private final HttpServer server;
	private final File storeFile;
	private final JSONObject store;

	public GameServer(int port, File storeFile) throws IOException, JSONException {
		this.storeFile = storeFile;
		store = storeFile.exists() ? new JSONObject(Files.readString(storeFile.toPath())) : new JSONObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String action = exchange.getRequestURI().getPath().substring(1);
		int status = 200;
		String answer;
		try {
			JSONObject form = readForm(exchange.getRequestBody());
			String user = form.optString("user_id", null);
			if (!exchange.getRequestMethod().equals("POST")) {
				status = 405;
				answer = "POST only";
			} else if (action.equals("new_user")) {
				answer = newUser(form);
			} else if (user == null) {
				status = 400;
				answer = "no user_id";
			} else if (action.equals("read")) {
				answer = read(user, form.optString("action", null));
			} else if (action.equals("user_data")) {
				answer = userData(user, form.optString("player_id", user));
			} else if (action.equals("get_level_time_stamp")) {
				answer = levelTimeStamp(user, form.getString("level"));
			} else if (action.equals("social_data")) {
				answer = socialData(user);
			} else if (action.equals("verify_captain_pass")) {
				answer = verifyCaptainPass(user, form.getString("order_id"));
			} else if (action.equals("xpromo_game")) {
				answer = xpromoGame(form.getInt("level"));
			} else {
				answer = keep(user, action, form);
			}
		} catch (JSONException e) {
			status = 500;
			answer = e.toString();
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private String read(String user, String action) throws JSONException {
		JSONArray records = store.optJSONArray(user);
		JSONArray answer = new JSONArray();
		for (int i = 0; records != null && i < records.length(); i++)
			if (action == null || action.equals(records.getJSONObject(i).getString("action")))
				answer.put(records.getJSONObject(i));
		return answer.toString();
	}

	private String newUser(JSONObject form) throws JSONException, IOException {
		long user = 0;
		for (Iterator<String> users = store.keys(); users.hasNext();) {
			String name = users.next();
			if (name.matches("\\d+"))
				user = Math.max(user, Long.parseLong(name));
		}
		keep(Long.toString(user + 1), "new_user", form);
		return Long.toString(user + 1);
	}

	/**
	 * The user's state: the user assets put in by add/purchase records, each merged with the asset fields of the later
	 * records with its id (properties from asset_property_name[]/asset_property_value[]; times as {@link #stampTimes}
	 * has them) and dropped by the removing ones; the sums of the res_NAME and collectable_diff fields; the expansion points added less those deleted
	 * (reset_user_expansion goes back to the first expansion's points); the sales started (set_sale_start_time: the
	 * record's time plus its delay) and not ended; the feature data bought (buy_captain_pass) and not expired; the
	 * kinds of the helpers added or bought; the count of each quest task, its latest quest_task_update; and, its version check, the newest app version any client has sent.
	 * <pre>
	 * {"userAssets":[{"id":"7","asId":"12","x":"3",...}], "userExpansions":"x_y:x_y", "userAssetVersion":records,
	 *  "userAssetVersionCS":assets, "resources":{"silver":500}, "collectables":{"id":2},
	 *  "userFeaturesAndSales":[{"featuresAndSaleId":3,"startTime":..}], "userFeatureMetaDatas":[{"featureType":..,
	 *  "featureSubType":..,"value":..}], "helpers":["bear"], "questTasks":{"1":0}, "serverTime":epoch seconds, "latestAppVersion":"2.0.8",
	 *  "userNeighborGifts":[{"id":-3,"assetId":"gift_basket","x":0,"y":0}]}
	 * </pre>
	 */
	private String userData(String user, String player) throws JSONException {
		JSONArray records = store.has(user) ? store.getJSONArray(user) : new JSONArray();
		Map<String, JSONObject> assets = new LinkedHashMap<String, JSONObject>();
		Map<String, Integer> resources = new LinkedHashMap<String, Integer>();
		Map<String, Integer> collectables = new LinkedHashMap<String, Integer>();
		Set<String> expansions = new LinkedHashSet<String>();
		Set<String> firstExpansions = null;
		Map<String, JSONObject> sales = new LinkedHashMap<String, JSONObject>();
		Map<String, JSONObject> features = new LinkedHashMap<String, JSONObject>();
		JSONArray helpers = new JSONArray();
		JSONObject questTasks = new JSONObject();
		for (int i = 0; i < records.length(); i++) {
			String action = records.getJSONObject(i).getString("action");
			JSONObject fields = records.getJSONObject(i).getJSONObject("fields");
			String id = fields.optString("id", null);
			if (REMOVING.contains(action))
				assets.remove(id);
			else if (id != null && (ADDING.contains(action) || assets.containsKey(id)))
				assets.put(id, stampTimes(mergeAsset(assets.containsKey(id) ? assets.get(id) : new JSONObject(), fields), action,
						records.getJSONObject(i).getLong("time")));
			for (Iterator<String> names = fields.keys(); names.hasNext();) {
				String name = names.next();
				if (name.startsWith("res_"))
					add(resources, name.substring(4), fields.getInt(name));
			}
			if (fields.has("collectable"))
				add(collectables, fields.getString("collectable"), fields.getInt("collectable_diff"));
			if (action.equals("reset_user_expansion")) {
				expansions.clear();
				if (firstExpansions != null)
					expansions.addAll(firstExpansions);
			}
			expansions.removeAll(points(fields.optString("expansion_deleted")));
			expansions.addAll(points(fields.optString("expansion_added")));
			if (action.equals("expansion") && firstExpansions == null)
				firstExpansions = new LinkedHashSet<String>(expansions);
			if (action.equals("set_sale_start_time"))
				sales.put(fields.getString("features_and_sale_id"), new JSONObject().put("featuresAndSaleId", fields.getInt("features_and_sale_id"))
						.put("startTime", records.getJSONObject(i).optLong("time") + fields.getLong("delay")));
			if (action.equals("set_sale_end_time"))
				sales.remove(fields.getString("features_and_sale_id"));
			if (action.equals("buy_captain_pass"))
				features.put(fields.getString("feature_type"), new JSONObject().put("featureType", fields.getString("feature_type"))
						.put("featureSubType", fields.optString("feature_sub_type")).put("value", fields.getString("feature_value")));
			if (action.equals("expire_captain_pass"))
				features.remove(fields.getString("feature_type"));
			if (action.equals("helper_add") || action.equals("helper_purchase"))
				helpers.put(fields.getString("helper"));
			if (action.equals("quest_task_update"))
				questTasks.put(fields.getString("quest_task_id"), fields.getInt("quantity"));
		}
		return new JSONObject().put("userAssets", new JSONArray(assets.values())).put("userExpansions", String.join(":", expansions))
				.put("userAssetVersion", records.length()).put("userAssetVersionCS", assets.size()).put("resources", new JSONObject(resources))
				.put("collectables", new JSONObject(collectables)).put("userFeaturesAndSales", new JSONArray(sales.values()))
				.put("userFeatureMetaDatas", new JSONArray(features.values())).put("helpers", helpers).put("questTasks", questTasks).put("serverTime", System.currentTimeMillis() / 1000)
				.put("latestAppVersion", latestAppVersion()).put("userNeighborGifts", neighborGifts(user, player, assets.values(), firstExpansions)).toString();
	}

	/**
	 * The gifts the player sent the user (the player's send_gift records to the user) that the player finds in the
	 * user's village: each a user asset of the gift basket (the client puts it in its asset's last state, the gift
	 * ready), its id the record's, negated to be none of the town's. The client places such an asset only on its own
	 * tile: each stands on the first tile of the user's first land (inside its expansion points, which its thickets
	 * take), row by row, that no town asset's 3x3 from its x, y (the largest asset's size) nor an earlier gift takes.
	 * None for the user's own read.
	 * <pre>
	 * [{"id":-3,"assetId":"gift_basket","x":0,"y":0}]
	 * </pre>
	 */
	private JSONArray neighborGifts(String user, String player, Collection<JSONObject> assets, Set<String> land) throws JSONException {
		JSONArray gifts = new JSONArray();
		JSONArray records = store.optJSONArray(player);
		if (player.equals(user) || records == null || land == null)
			return gifts;
		Set<String> taken = new HashSet<String>();
		for (JSONObject asset : assets)
			for (int x = 0; x < 3; x++)
				for (int y = 0; y < 3; y++)
					taken.add((asset.optInt("x") + x) + "_" + (asset.optInt("y") + y));
		int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
		for (String point : land) {
			String[] xy = point.split("_");
			minX = Math.min(minX, Integer.parseInt(xy[0]));
			maxX = Math.max(maxX, Integer.parseInt(xy[0]));
			minY = Math.min(minY, Integer.parseInt(xy[1]));
			maxY = Math.max(maxY, Integer.parseInt(xy[1]));
		}
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			if (!record.getString("action").equals("send_gift") || !user.equals(record.getJSONObject("fields").optString("to")))
				continue;
			place:
			for (int y = minY + 1; y < maxY; y++)
				for (int x = minX + 1; x < maxX; x++)
					if (taken.add(x + "_" + y)) {
						gifts.put(new JSONObject().put("id", -record.getInt("id")).put("assetId", GIFT_ASSET).put("x", x).put("y", y));
						break place;
					}
		}
		return gifts;
	}

	/** The newest app version that any client has sent (the app_version field of its events), or "". */
	private String latestAppVersion() throws JSONException {
		String latest = "";
		for (Iterator<String> users = store.keys(); users.hasNext();) {
			JSONArray records = store.getJSONArray(users.next());
			for (int i = 0; i < records.length(); i++) {
				String version = records.getJSONObject(i).getJSONObject("fields").optString("app_version");
				if (isNewer(version, latest))
					latest = version;
			}
		}
		return latest;
	}

	/** Dotted versions compared part by part as numbers; any version is newer than "". */
	private static boolean isNewer(String version, String than) {
		String[] a = version.split("\\."), b = than.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			long difference = (i < a.length && a[i].matches("\\d+") ? Long.parseLong(a[i]) : -1)
					- (i < b.length && b[i].matches("\\d+") ? Long.parseLong(b[i]) : -1);
			if (difference != 0)
				return difference > 0;
		}
		return false;
	}

	private static JSONObject mergeAsset(JSONObject asset, JSONObject fields) throws JSONException {
		for (String name : ASSET_FIELDS)
			if (fields.has(name))
				asset.put(name, fields.get(name));
		JSONArray names = fields.optJSONArray("asset_property_name[]");
		JSONArray values = fields.optJSONArray("asset_property_value[]");
		if (names != null) {
			JSONArray properties = new JSONArray();
			for (int i = 0; i < names.length(); i++)
				properties.put(new JSONObject().put("propertyName", names.getString(i)).put("propertyValue", values.getString(i)));
			asset.put("userAssetProperties", properties);
		}
		return asset;
	}

	/**
	 * The server's clock rules an asset's times, since the client sets them only after telling the server: an activity
	 * starts (ast, and the start status as) when activity_start comes, a state (sst) when purchase or change_asset_state
	 * comes, and a cancelled activity's start goes before its state's, as the client's UserAsset.cancelActivity puts it.
	 */
	private static JSONObject stampTimes(JSONObject asset, String action, long time) throws JSONException {
		if (action.equals("activity_start"))
			asset.put("ast", Long.toString(time)).put("as", "true");
		if (action.equals("change_asset_state") || action.equals("purchase"))
			asset.put("sst", Long.toString(time)).put("as", Boolean.toString(asset.optLong("ast") >= time));
		if (action.equals("activity_cancel"))
			asset.put("ast", Long.toString(asset.optLong("sst") - 1));
		return asset;
	}

	private static void add(Map<String, Integer> sums, String name, int value) {
		sums.put(name, (sums.containsKey(name) ? sums.get(name) : 0) + value);
	}

	private static List<String> points(String points) {
		return points.isEmpty() ? Arrays.<String>asList() : Arrays.asList(points.split(":"));
	}

	private String levelTimeStamp(String user, String level) throws JSONException {
		String timeStamp = "0";
		JSONArray records = store.optJSONArray(user);
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			if (record.getString("action").equals("set_level_time_stamp") && level.equals(record.getJSONObject("fields").optString("level")))
				timeStamp = record.getJSONObject("fields").getString("time_stamp");
		}
		return timeStamp;
	}

	/**
	 * The user's social state. Every other user of the store is a neighbour, named by the latest of its social_login
	 * records (name, network_user_id, network), or else by its id. "own": the user's own social_login, send_gift and
	 * neighbor_helper records. "received": the other users' send_gift and neighbor_helper records whose field "to" is
	 * the user, each with "from" (its user) and "accepted": whether the user has a social_accept record of it (from,
	 * record: its id).
	 * <pre>
	 * {"neighbors":[{"userId":2,"name":"Ann","networkUserId":"100","network":"facebook"}], "own":[records],
	 *  "received":[{"id":3,"action":"send_gift","time":..,"fields":{"to":"1","gift":"2"},"from":2,"accepted":false}]}
	 * </pre>
	 */
	private String socialData(String user) throws JSONException {
		Set<String> accepted = new HashSet<String>();
		JSONArray records = store.optJSONArray(user);
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject fields = records.getJSONObject(i).getJSONObject("fields");
			if (records.getJSONObject(i).getString("action").equals("social_accept"))
				accepted.add(fields.getString("from") + ":" + fields.getString("record"));
		}
		JSONArray neighbors = new JSONArray(), own = new JSONArray(), received = new JSONArray();
		for (Iterator<String> users = store.keys(); users.hasNext();) {
			String other = users.next();
			if (!other.matches("\\d+"))
				continue;
			records = store.getJSONArray(other);
			JSONObject neighbor = new JSONObject().put("userId", Long.parseLong(other)).put("name", other);
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i), fields = record.getJSONObject("fields");
				String action = record.getString("action");
				if (other.equals(user) && (SOCIAL.contains(action) || action.equals("social_login")))
					own.put(record);
				else if (action.equals("social_login"))
					neighbor.put("name", fields.getString("name")).put("networkUserId", fields.getString("network_user_id")).put("network", fields.getString("network"));
				else if (SOCIAL.contains(action) && user.equals(fields.optString("to")))
					received.put(new JSONObject(record.toString()).put("from", Long.parseLong(other)).put("accepted", accepted.contains(other + ":" + record.getInt("id"))));
			}
			if (!other.equals(user))
				neighbors.put(neighbor);
		}
		return new JSONObject().put("neighbors", neighbors).put("own", own).put("received", received).toString();
	}

	private String verifyCaptainPass(String user, String orderId) throws JSONException {
		int status = -1;
		JSONArray records = store.optJSONArray(user);
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject record = records.getJSONObject(i);
			if (record.getString("action").equals("buy_captain_pass"))
				status = record.getJSONObject("fields").getString("feature_value").split("#")[3].equals(orderId) ? 1 : -1;
			else if (record.getString("action").equals("expire_captain_pass"))
				status = -1;
		}
		return new JSONObject().put("orderId", orderId).put("verificationStatus", status).toString();
	}

	private String xpromoGame(int level) throws IOException, JSONException {
		File file = new File(storeFile.getAbsoluteFile().getParentFile(), "xpromo.json");
		JSONArray campaigns = new JSONArray(file.exists() ? Files.readString(file.toPath()) : "[]");
		JSONObject campaign = new JSONObject();
		for (int i = 0; i < campaigns.length(); i++)
			if (campaigns.getJSONObject(i).getInt("level") <= level)
				campaign = campaigns.getJSONObject(i);
		return campaign.toString();
	}

	private String keep(String user, String action, JSONObject fields) throws JSONException, IOException {
		if (!store.has(user))
			store.put(user, new JSONArray());
		JSONArray records = store.getJSONArray(user);
		int id = records.length() + 1;
		records.put(new JSONObject().put("id", id).put("action", action).put("time", System.currentTimeMillis() / 1000).put("fields", fields));
		Path written = storeFile.toPath().resolveSibling(storeFile.getName() + ".new");
		Files.writeString(written, store.toString());
		Files.move(written, storeFile.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		return Integer.toString(id);
	}

	private static JSONObject readForm(InputStream in) throws IOException, JSONException {
		JSONObject form = new JSONObject();
		for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			if (pair.isEmpty())
				continue;
			String[] nameValue = pair.split("=", 2);
			String name = URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8);
			String value = nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "";
			if (name.endsWith("[]"))
				form.append(name, value);
			else
				form.put(name, value);
		}
		return form;
	}
}
