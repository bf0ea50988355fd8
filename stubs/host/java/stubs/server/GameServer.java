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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game server, which is not part of this project: a small HTTP server on this machine's loopback,
 * on the port it is given (0: any free one). It keeps, per user, every request that the client POSTs and answers
 * the client's reads from what it keeps. No answer is canned. The store is written to the file it is given after
 * every change and read back at start, so a second start sees what the first did. Forms are
 * application/x-www-form-urlencoded:
 * <pre>
 * POST /read   user_id [action]  that user's records, oldest first, as a JSON array; only those of the action when
 *                                one is given. A record is {"id":3,"action":"add","fields":{the form's fields}}.
 * POST /NAME   user_id ...       keeps the form as a record of action NAME (the path without its first "/", e.g.
 *                                "add", "events") and answers the record's id, its number in the user's list
 * </pre>
 * A request that is not a POST is answered 405, one without user_id 400.
 */
public class GameServer {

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
		Map<String, String> form = readForm(exchange.getRequestBody());
		String user = form.get("user_id");
		String action = exchange.getRequestURI().getPath().substring(1);
		int status = 200;
		String answer;
		try {
			if (!exchange.getRequestMethod().equals("POST")) {
				status = 405;
				answer = "POST only";
			} else if (user == null) {
				status = 400;
				answer = "no user_id";
			} else if (action.equals("read")) {
				answer = read(user, form.get("action"));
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

	private String keep(String user, String action, Map<String, String> fields) throws JSONException, IOException {
		if (!store.has(user))
			store.put(user, new JSONArray());
		JSONArray records = store.getJSONArray(user);
		int id = records.length() + 1;
		records.put(new JSONObject().put("id", id).put("action", action).put("fields", new JSONObject(fields)));
		Files.writeString(storeFile.toPath(), store.toString());
		return Integer.toString(id);
	}

	private static Map<String, String> readForm(InputStream in) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (!pair.isEmpty())
				form.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		return form;
	}
}
