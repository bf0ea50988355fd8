/*
 * Runs ServerSyncManager against a local game server, with one notifier that queues each
 * response's itemId, or failed, in arrival order. One test checks that two tasks reach the server
 * in order and that the stored drag can be read back. The other checks that a failing request is
 * retried, and that its failure and the rest of its task are then reported.
 */
package com.draviria.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ServerSyncManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private GameServer server;
	/**
	 * A blocking queue lets the test thread wait for answers posted from the manager's threads.
	 */
	private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
	private final GameServerNotifier notifier = new GameServerNotifier() {
		@Override
		public String updateUserAssetIdInUrl(String url) {
			return url;
		}

		@Override
		public void onGameServerResponse(GameResponse response) {
			answers.add(response.itemId);
		}

		@Override
		public void onGameServerRequestFailure() {
			answers.add("failed");
		}
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, read back later with port().
		server = new GameServer(0, new File(folder.getRoot(), "store.json"));
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void aTaskIsSentInOrderAndTheServerKeepsIt() throws Exception {
		ServerSyncManager manager = new ServerSyncManager("http://localhost:" + server.port() + "/", 2, 100);
		manager.execute(new ServerTask(new ServerRequestParam(ServerAction.ADD, "add?user_id=u1&asset_id=7", notifier),
				new ServerRequestParam(ServerAction.DRAG, "drag?user_id=u1&asset_id=7&x=3", notifier)));
		manager.execute(new ServerTask(new ServerRequestParam(null, "read?user_id=u1&action=drag", notifier)));
		// Answers arrive in send order: the add's itemId 1, the drag's 2, then the read's JSON.
		assertEquals("1", answers.poll(10, TimeUnit.SECONDS));
		assertEquals("2", answers.poll(10, TimeUnit.SECONDS));
		// The read's itemId holds the stored drag records as a JSON array; one record with x 3
		// shows the drag was kept.
		JSONArray read = new JSONArray(answers.poll(10, TimeUnit.SECONDS));
		assertEquals(1, read.length());
		JSONObject fields = read.getJSONObject(0).getJSONObject("fields");
		assertEquals("3", fields.getString("x"));
	}

	@Test
	public void aRequestThatFailsIsRetriedThenReportedWithTheRestOfItsTask() throws Exception {
		ServerSyncManager manager = new ServerSyncManager("http://localhost:" + server.port() + "/", 2, 300);
		long start = System.currentTimeMillis();
		// Unlike the first test's add, this one has no user_id, and its request fails.
		manager.execute(new ServerTask(new ServerRequestParam(ServerAction.ADD, "add?asset_id=7", notifier),
				new ServerRequestParam(ServerAction.DRAG, "drag?user_id=u1&asset_id=7", notifier)));
		assertEquals("failed", answers.poll(10, TimeUnit.SECONDS));
		// With 2 and 300 passed in, the failure comes no sooner than 2 × 300 = 600 ms after the
		// send.
		assertTrue(System.currentTimeMillis() - start >= 600);
		// The drag that followed the failed add in its task is reported failed too.
		assertEquals("failed", answers.poll(10, TimeUnit.SECONDS));
		manager.execute(new ServerTask(new ServerRequestParam(null, "read?user_id=u1", notifier)));
		// The read finds nothing stored for u1, so the drag was not kept.
		assertEquals("[]", answers.poll(10, TimeUnit.SECONDS));
	}
}
