package com.draviria.animaltown;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.user.User;

import stubs.device.Device;
import stubs.server.GameServer;

/** A new player's town, loaded on the device stand-in, with the game server's stand-in on the game's port. */
public abstract class TownTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected Device device;
	private GameServer server;
	private File store;

	@Before
	public void startTown() throws Exception {
		store = new File(folder.getRoot(), "store.json");
		server = new GameServer(18480, store);
		server.start();
		KiwiGame.gState = KiwiGame.GState.STAGES_INIT;
		device = new Device();
		waitFor(() -> KiwiGame.gameStage.gameAssetLoadingComplete, 10);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Frames until the condition holds, for at most that many seconds; returns whether it holds. */
	protected boolean waitFor(BooleanSupplier condition, double seconds) {
		for (double waited = 0; waited < seconds && !condition.getAsBoolean(); waited += 0.1)
			device.waitSeconds(0.1);
		return condition.getAsBoolean();
	}

	protected static int count(Resource resource) {
		return User.getResourceCount(resource);
	}

	/** The town's actor of the asset. */
	protected static PlaceableActor actor(String assetId) {
		for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList)
			if (actor.userAsset != null && actor.userAsset.getAsset().id.equals(assetId))
				return actor;
		return null;
	}

	/** The fields of the player's records of the action (or of the event, for "events"), once the server has some. */
	protected List<JSONObject> records(String action, String event) throws Exception {
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int wait = 0; wait < 100 && found.isEmpty(); wait++) {
			Thread.sleep(50);
			JSONArray all = store.exists() ? new JSONObject(Files.readString(store.toPath())).optJSONArray("1") : null;
			for (int i = 0; all != null && i < all.length(); i++) {
				JSONObject record = all.getJSONObject(i);
				if (record.getString("action").equals(action) && (event == null || event.equals(record.getJSONObject("fields").optString("event"))))
					found.add(record.getJSONObject("fields"));
			}
		}
		return found;
	}
}
