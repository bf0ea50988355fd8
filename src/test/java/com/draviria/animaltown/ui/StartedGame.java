package com.draviria.animaltown.ui;

import java.io.File;
import java.net.BindException;
import java.net.URI;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.backend.GameResponse;
import com.draviria.backend.GameServerNotifier;
import com.draviria.core.ui.popup.BasePopUp;
import com.draviria.core.ui.popup.PopupGroup;
import com.draviria.util.BuildEnvHelper;

import stubs.device.Device;
import stubs.server.GameServer;

/**
 * A new player's game started on the device stand-in, beside the game server's stand-in on the game's server port
 * (game_server_url), with an empty store; the popups left open are closed after the test, as the popup group outlives
 * a game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGame {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	protected GameServer server;
	protected Device device;

	@Before
	public void startGame() throws Exception {
		int port = URI.create(new BuildEnvHelper(RuntimeEnvironment.getApplication()).getEnvProperty("game_server_url")).getPort();
		// another run on this machine may hold the port for a while
		for (int tries = 0; server == null; tries++) {
			try {
				server = new GameServer(port, new File(folder.getRoot(), "store.json"));
			} catch (BindException e) {
				if (tries == 600)
					throw e;
				Thread.sleep(1000);
			}
		}
		server.start();
		device = start();
	}

	/**
	 * A start of the game on a new device activity, as in a new process (without the town an earlier start kept in
	 * memory), once the player and the shop's lists are loaded, or the start has stopped at a popup.
	 */
	protected static Device start() {
		UserAssetRenderer.userAssetIdMap.clear();
		Device device = new Device();
		for (int i = 0; i < 200 && (KiwiGame.uiStage.activeModeHud == null && PopupGroup.getInstance().getChildren().size == 0
				|| ShopWidgetDataUpdate.updateInprogress); i++)
			device.waitSeconds(0.05);
		device.frames(5);
		return device;
	}

	/**
	 * The server stops once the game's requests are answered: one left waiting would reach the next test's server
	 * (the game's sender outlives the game) before that player's new_user, and make that player user 2.
	 */
	@After
	public void closePopupsAndStopServer() throws InterruptedException {
		PopupGroup group = PopupGroup.getInstance();
		for (int i = 0; i < 20 && group.getChildren().size > 0; i++) {
			((BasePopUp) group.getChildren().first()).stash();
			group.act(0);
		}
		final CountDownLatch answered = new CountDownLatch(1);
		ServerApi.readSocialData(new GameServerNotifier() {
			@Override
			public String updateUserAssetIdInUrl(String url) {
				return url;
			}

			@Override
			public void onGameServerResponse(GameResponse response) {
				answered.countDown();
			}

			@Override
			public void onGameServerRequestFailure() {
				answered.countDown();
			}
		});
		answered.await(30, TimeUnit.SECONDS);
		server.stop();
	}
}
