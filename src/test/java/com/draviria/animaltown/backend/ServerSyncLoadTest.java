package com.draviria.animaltown.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.backend.ServerSyncManager;

/** The sync service's load test, run once (not kept going) from its own entry point in a loaded town. */
@RunWith(RobolectricTestRunner.class)
public class ServerSyncLoadTest extends TownTest {

	@Test
	public void aQuestTaskUpdateReachesTheServerBesideTheEvents() throws Exception {
		ServerSyncServiceTest.performTest = false;
		new ServerSyncServiceTest(new QuestTask(), new ServerSyncManager(ServerConfig.SERVER_BASE_URL, 0, 0)).genActions(0);
		// the new player's own quest sends its tasks' updates too; the test's task is the one of id 0
		JSONObject update = records("quest_task_update", null).stream().filter(r -> r.optString("quest_task_id").equals("0")).findFirst().get();
		assertEquals("0", update.getString("quantity"));
		assertFalse(records("events", null).isEmpty());
	}
}
