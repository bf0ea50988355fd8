package com.draviria.animaltown.social;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Predicate;

import org.json.JSONArray;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.GameParameter;
import com.draviria.animaltown.ui.StartedGame;
import com.draviria.social.BaseSocialNetwork;

import stubs.device.Device;

/**
 * A player's game beside the game server's stand-in, to which the other players' games (the player's neighbours) post
 * too; the player's barn, bought at the shop.
 */
abstract class SocialGame extends StartedGame {

	/** The neighbours (users 2 and on) join the game server and post their records; the player's game starts again. */
	protected void restartWithNeighbors(int count, String[]... actionsAndForms) throws Exception {
		neighborsJoin(count, actionsAndForms);
		device = start();
		waitForTheServer(device);
	}

	/**
	 * The neighbours join the game server and post their records, while the game runs; the game reads its social data
	 * again at each social popup from then on (no refresh window).
	 */
	protected void neighborsJoin(int count, String[]... actionsAndForms) throws Exception {
		records("helper_add", 1);
		for (int i = 0; i < count; i++)
			post("new_user");
		for (String[] actionAndForm : actionsAndForms)
			post(actionAndForm[0], Arrays.copyOfRange(actionAndForm, 1, actionAndForm.length));
		GameParameter.refreshSocialDataWindow = 0;
	}

	/** Posts the form (names and values) to the path; returns the answer. */
	static String post(String path, String... namesAndValues) throws IOException {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < namesAndValues.length; i += 2)
			form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:18480/" + path).openConnection();
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The player's records of the action that the server keeps, once it keeps that many (or after ten seconds). */
	static JSONArray records(String action, int count) throws Exception {
		JSONArray records = new JSONArray();
		for (int i = 0; i < 100 && records.length() < count; i++) {
			Thread.sleep(100);
			records = new JSONArray(post("read", "user_id", "1", "action", action));
		}
		return records;
	}

	/** Waits until the game has read its social news (or sent what it was to), then a moment for the server to keep it. */
	static void waitForTheServer(Device device) {
		for (int i = 0; i < 100 && BaseSocialNetwork.isRequestInProgress(); i++)
			device.waitSeconds(0.05);
		device.waitSeconds(0.5);
	}

	static void buyBarn(Device device) throws Exception {
		device.tap("SHOP");
		device.tap("BARN");
		device.frames(5);
		device.tap("okay_button");
		records("purchase", 1);
	}

	static PlaceableActor barn() {
		return find(KiwiGame.gameStage.getRoot(), PlaceableActor.class, actor -> actor.userAsset != null && actor.userAsset.getAsset().id.equals("barn"));
	}

	/** A neighbour's helper for the player's barn. */
	static String[] helper(String neighbor) {
		return new String[] { "neighbor_helper", "user_id", neighbor, "to", "1", "helper", "1", "asset_id", "barn", "status", "2" };
	}

	/** A tap on the asset (the helper standing in front of it would take one on the screen). */
	static void tap(Device device, PlaceableActor actor) {
		actor.tap(0, 0, 1);
		device.frames(2);
	}

	/** A look at the barn, which reads the social data again, and away. */
	static void lookAtTheBarn(Device device) {
		tap(device, barn());
		waitForTheServer(device);
		device.tap("close_button");
	}

	/** The first actor of the type under the root that passes the test, or null. */
	static <T> T find(Actor root, Class<T> type, Predicate<T> test) {
		if (type.isInstance(root) && test.test(type.cast(root)))
			return type.cast(root);
		for (int i = 0; root instanceof Group && i < ((Group) root).getChildren().size; i++) {
			T found = find(((Group) root).getChildren().get(i), type, test);
			if (found != null)
				return found;
		}
		return null;
	}
}
