package com.draviria.animaltown.sale;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.KiwiGame;
import com.draviria.core.ui.popup.PopupGroup;

import stubs.device.Device;
import stubs.server.GameServer;

/**
 * Player 1's town for the sales' tests: the game on the device stand-in, beside the game server's stand-in whose store
 * already holds the player's experience (a returning player).
 */
public class SaleTown {

	public final File store;
	public Device device;
	private GameServer server;

	/** The server keeps the player's experience, then the records of the given actions and fields. */
	public SaleTown(File folder, int xp, Object... actionsAndFields) throws Exception {
		store = new File(folder, "store.json");
		JSONArray records = new JSONArray().put(new JSONObject().put("action", "resource_exchange")
				.put("fields", new JSONObject().put("res_xp", Integer.toString(xp))));
		for (int i = 0; i < actionsAndFields.length; i += 2)
			records.put(new JSONObject().put("action", actionsAndFields[i]).put("fields", actionsAndFields[i + 1]));
		for (int i = 0; i < records.length(); i++)
			records.getJSONObject(i).put("id", i + 1).put("time", 0);
		Files.writeString(store.toPath(), new JSONObject().put("1", records).toString());
		RuntimeEnvironment.getApplication().getSharedPreferences("user_preference", Context.MODE_PRIVATE).edit()
				.putString("kiwi_user_id_007", "1").putString(Config.APP_CREATION_TIME, "1").commit();
		start();
	}

	/** Starts (again, as in a new process: the sales and popups cleared) the server and the game, and waits until the sales are checked. */
	public void start() throws Exception {
		if (server != null)
			server.stop();
		SaleSystem.disposeOnFinish();
		Field popups = PopupGroup.class.getDeclaredField("instance");
		popups.setAccessible(true);
		popups.set(null, null);
		server = new GameServer(18480, store);
		server.start();
		KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
		device = new Device();
		for (int i = 0; i < 200 && KiwiGame.gState != KiwiGame.GState.ALL_LOADED; i++)
			device.waitSeconds(0.05);
		device.waitSeconds(1);
	}

	public void stop() {
		server.stop();
	}

	/** Closes the popups that the start has shown, with the back key. */
	public void closePopups() {
		for (int i = 0; i < 10; i++) {
			device.frames(2);
			if (!device.screen().contains("PopupGroup @0,0 800x480\n  "))
				return;
			device.back();
		}
	}

	public boolean shows(String text) {
		return device.screen().contains(text);
	}

	/** The account owns the product, paid for in the store. */
	public static void pay(String productId, String orderId) throws Exception {
		BillingClient.setPurchaseForTest(new Purchase(new JSONObject().put("orderId", orderId).put("productId", productId)
				.put("purchaseToken", orderId).put("purchaseTime", 1).toString(), "signature"));
	}

	/** The player's records of the action, once the game server has at least count of them. */
	public List<JSONObject> records(String action, int count) throws Exception {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (int wait = 0; wait < 100 && records.size() < count; wait++) {
			Thread.sleep(50);
			records.clear();
			JSONArray all = new JSONObject(Files.readString(store.toPath())).getJSONArray("1");
			for (int i = 0; i < all.length(); i++)
				if (all.getJSONObject(i).getString("action").equals(action))
					records.add(all.getJSONObject(i));
		}
		return records;
	}

	/** Moves the time of the server's records of the action back, as if that long had passed since. */
	public void age(String action, long seconds) throws IOException, org.json.JSONException {
		server.stop();
		JSONObject all = new JSONObject(Files.readString(store.toPath()));
		JSONArray records = all.getJSONArray("1");
		for (int i = 0; i < records.length(); i++)
			if (records.getJSONObject(i).getString("action").equals(action))
				records.getJSONObject(i).put("time", records.getJSONObject(i).getLong("time") - seconds);
		Files.writeString(store.toPath(), all.toString());
	}
}
