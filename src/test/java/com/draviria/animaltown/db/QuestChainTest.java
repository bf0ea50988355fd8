/*
 * Follows a new player's quest chain through the shared town harness. finishFirstQuest sends,
 * through QuestTask.notifyAction, the two game actions that complete the first quest. The test
 * then checks the silver reward, the task update recorded by the server and the quests that
 * follow, reading Quest.activeQuests at index 0 as the running quest.
 */
package com.draviria.animaltown.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.actors.CloudAssetActor;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.quests.WidgetActivity;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

/**
 * A new player's quests: the first runs from the start, the tasks count the game's actions, and a quest's end rewards and
 * starts the next (the second places the sky garden in the cloud and puts the old anchor first for the river boat).
 */
@RunWith(RobolectricTestRunner.class)
public class QuestChainTest extends TownTest {

	@Test
	public void eachQuestsTasksDoneGiveItsRewardAndStartTheNextQuest() throws Exception {
		assertEquals("first_steps", Quest.activeQuests.get(0).id);
		int silver = count(Resource.SILVER);
		finishFirstQuest();
		// The first quest pays 100 silver.
		assertEquals(silver + 100, count(Resource.SILVER));
		// Waits up to 5 seconds for the server to record task 2 with quantity 1.
		assertTrue(waitFor(() -> sent("2", "1"), 5));

		assertEquals("river_finds", Quest.activeQuests.get(0).id);
		assertTrue(actor("sky_garden") instanceof CloudAssetActor);
		// The garden's tile lies beyond the largest isoY of the land.
		assertTrue(actor("sky_garden").getBasePrimaryTile().isoY > UserAssetRenderer.getInstance().getMaxIsoY());
		// For the river boat, afterExploration now gives the old anchor.
		assertEquals("old_anchor", ExpansionHandler.afterExploration(AssetHelper.getAsset("river_boat")).getAsset().id);
		assertEquals(1, User.getCollectableCount("golden_acorn"));
		assertEquals("spring_fair", Quest.activeQuests.get(0).id);
		assertEquals(1, Quest.activeQuests.size());
	}

	private static void finishFirstQuest() {
		// The first action is a shop popup close, and the second a treasure chest expansion whose
		// state id is cast to short for getAssetState.
		QuestTask.notifyAction(ActivityTaskType.POPUP_DESC, WidgetId.SHOP_POPUP, WidgetActivity.CLOSE);
		QuestTask.notifyAction(ActivityTaskType.EXPANSION, AssetHelper.getAsset("treasure_chest"), AssetHelper.getAssetState((short) 31));
	}

	private boolean sent(String taskId, String quantity) {
		try {
			// Checked exceptions from records are rethrown unchecked so that the method can be
			// called inside a waitFor lambda.
			return records("quest_task_update", null).stream().anyMatch(r -> r.optString("quest_task_id").equals(taskId) && r.optString("quantity").equals(quantity));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
