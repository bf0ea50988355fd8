/*
 * Builds quest tasks from the game's rows with AssetHelper.getInstance and calls activate and
 * getInitialQuantity on them directly, outside any running quest. A cloud task places its asset
 * above the land and does not add it a second time. Widget and collectable tasks take their
 * starting count from what the player has already done or holds. After a task update reaches the
 * server, reloading the user data and starting the quests again gives back the same counts.
 */
package com.draviria.animaltown.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.UserAssetRenderer;
import com.draviria.animaltown.db.quests.ActivityTaskType;
import com.draviria.animaltown.db.quests.CloudAssetTask;
import com.draviria.animaltown.db.quests.CollectableActivityTask;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.db.quests.WidgetActivity;
import com.draviria.animaltown.db.quests.WidgetActivityTask;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.animaltown.user.User;

/** Quest tasks of the game's rows, activated as a quest starting them does, and restored at a start from the server's counts. */
@RunWith(RobolectricTestRunner.class)
public class QuestTaskActivationTest extends TownTest {

	@Test
	public void aCloudTaskPlacesItsAssetAboveTheLandOnce() throws Exception {
		CloudAssetTask task = AssetHelper.getInstance(CloudAssetTask.class, 1);
		// The cloud task activates and starts at a quantity of 1.
		assertTrue(task.activate(ActivityTaskType.ASSET_STATE, 1));
		assertEquals(1, task.getInitialQuantity(ActivityTaskType.ASSET_STATE));
		assertNotNull(actor("sky_garden"));
		// The garden's isoY must be above getMaxIsoY() - 2, at the top edge of the land or beyond
		// it.
		assertTrue(actor("sky_garden").getBasePrimaryTile().isoY > UserAssetRenderer.getInstance().getMaxIsoY() - 2);
		assertTrue(waitFor(() -> gardenAdds() == 1, 5));
		// A fresh instance of the same task activates again, but after a second of waiting still
		// only one add has been sent.
		assertTrue(AssetHelper.getInstance(CloudAssetTask.class, 1).activate(ActivityTaskType.ASSET_STATE, 1));
		device.waitSeconds(1);
		assertEquals(1, gardenAdds());
	}

	@Test
	public void widgetAndCollectableTasksStartFromWhatIsDone() {
		WidgetActivityTask returnHome = AssetHelper.getInstance(WidgetActivityTask.class, 1);
		// Task 1 counts as already done: activate returns false and its start quantity is 1. Task
		// 2 activates and starts at 0.
		assertFalse(returnHome.activate(ActivityTaskType.POPUP_DESC, 1));
		assertEquals(1, returnHome.getInitialQuantity(ActivityTaskType.POPUP_DESC));
		WidgetActivityTask closeShop = AssetHelper.getInstance(WidgetActivityTask.class, 2);
		assertTrue(closeShop.activate(ActivityTaskType.POPUP_DESC, 1));
		assertEquals(0, closeShop.getInitialQuantity(ActivityTaskType.POPUP_DESC));

		// After four golden acorns are given, collectable task 1 starts at 4, while task 2 stays
		// at 0.
		User.addCollectableCount(AssetHelper.getCollectableById("golden_acorn"), 4, null, null);
		assertEquals(4, AssetHelper.getInstance(CollectableActivityTask.class, 1).getInitialQuantity(ActivityTaskType.GAME_EVENT));
		assertEquals(0, AssetHelper.getInstance(CollectableActivityTask.class, 2).getInitialQuantity(ActivityTaskType.GAME_EVENT));
	}

	@Test
	public void aStartRestoresTheRunningQuestFromTheServer() throws Exception {
		// Closing the shop popup advances task 1, which must reach the server as quantity 1.
		QuestTask.notifyAction(ActivityTaskType.POPUP_DESC, WidgetId.SHOP_POPUP, WidgetActivity.CLOSE);
		assertTrue(waitFor(() -> sent("1", "1"), 5));
		boolean[] loaded = { false };
		// Completion comes through the callback and is flagged in a one-element array so the
		// lambda can write to it.
		User.loadUserData(KiwiGame.deviceApp.getPreference(), () -> loaded[0] = true);
		assertTrue(waitFor(() -> loaded[0], 5));
		// Starting the quests from the loaded task counts gives the first quest's first task 1 and
		// its second task 0.
		Quest.startQuests(User.userDataWrapper.questTasks);
		assertEquals("first_steps", Quest.activeQuests.get(0).id);
		assertEquals(1, Quest.activeQuests.get(0).getQuestTasks().get(0).getQuantity());
		assertEquals(0, Quest.activeQuests.get(0).getQuestTasks().get(1).getQuantity());
	}

	/** The adds of the sky garden's cloud state (the start's crates send theirs at about the same time). */
	private long gardenAdds() {
		try {
			// Only add records with asId 41 are counted.
			return records("add", null).stream().filter(add -> add.optString("asId").equals("41")).count();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private boolean sent(String taskId, String quantity) {
		try {
			// Checked exceptions are rethrown unchecked so that the method can be used inside
			// waitFor.
			return records("quest_task_update", null).stream().anyMatch(r -> r.optString("quest_task_id").equals(taskId) && r.optString("quantity").equals(quantity));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
