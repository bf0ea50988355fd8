package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.core.assets.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of the "quest_tasks" table: one task of a quest, of a kind (task_type), described by the
 * row task_id of that kind's table, done after requiredQuantity notifications of its action on
 * its target.
 */
@DatabaseTable(tableName = "quest_tasks")
public class QuestTask extends BaseDaoEnabled<QuestTask, Integer> {

	/** The tasks of one kind by target and action, as IActivityTask.getNewTaskMap makes it. */
	public static class TaskMap<T, A> {
	}

	@DatabaseField(columnName = "quest_task_id", id = true)
	private int id;

	@DatabaseField(columnName = "quest_id")
	private String questId;

	@DatabaseField(columnName = "task_type")
	private String taskType;

	@DatabaseField(columnName = "task_id")
	private int taskId;

	@DatabaseField(columnName = "required_quantity")
	public int requiredQuantity;

	/** What the player is to do, as the quest's popup shows it. */
	@DatabaseField(columnName = "description")
	public String description;

	private int quantity;
	private IActivityTask<?, ?> activityTask;

	/**
	 * Counts the action on the target for the running quests' tasks of this kind that wait on it.
	 */
	public static void notifyAction(ActivityTaskType type, Object target, Object action) {
		notifyAction(type, target, action, 1);
	}

	/** As above, for the action done count times (collectables earned). */
	public static void notifyAction(ActivityTaskType type, Object target, Object action, int count) {
		for (Quest quest : new ArrayList<Quest>(Quest.activeQuests))
			for (QuestTask task : quest.getQuestTasks())
				task.onAction(quest, type, target, action, count);
	}

	/**
	 * An asset reached a state.
	 */
	public static void notifyAssetStateAction(Asset asset, AssetState state) {
		notifyAction(ActivityTaskType.ASSET_STATE, asset, state);
	}

	/** A done task's quest finishes when its other tasks are done too. The server keeps the count. */
	private void onAction(Quest quest, ActivityTaskType type, Object target, Object action, int count) {
		if (getActivityTaskType() != type || isCompleted())
			return;
		IActivityTask<?, ?> task = getActivityTask();
		if (task == null || !target.equals(task.getTarget()) || !action.equals(task.getAction()))
			return;
		quantity += count;
		ServerApi.updateQuestTask(this);
		if (isCompleted()) {
			task.onComplete(type);
			quest.finishIfDone();
		}
	}

	/**
	 * Starts the task as its quest starts: a new one through its class's activate, one of a running quest (saved: the
	 * count the server kept) through activateOnRestore; either counts what is done already.
	 */
	void activate(Integer saved) {
		quantity = saved == null ? 0 : saved;
		if (isCompleted())
			return;
		IActivityTask<?, ?> task = getActivityTask();
		if (task == null)
			return;
		if (saved == null)
			task.activate(getActivityTaskType(), requiredQuantity, this);
		else
			task.activateOnRestore(getActivityTaskType(), requiredQuantity, this);
		int initial = task.getInitialQuantity(getActivityTaskType());
		if (saved == null || initial > quantity) {
			quantity = Math.max(quantity, initial);
			ServerApi.updateQuestTask(this);
		}
		if (isCompleted())
			task.onComplete(getActivityTaskType());
	}

	public ActivityTaskType getActivityTaskType() {
		return ActivityTaskType.valueOf(StringUtils.toUpperCase(taskType));
	}

	/**
	 * The row describing the task, or null for a kind without a table in the game.
	 */
	public IActivityTask<?, ?> getActivityTask() {
		if (activityTask == null && getActivityTaskType().taskClass != null)
			activityTask = AssetHelper.getInstance(getActivityTaskType().taskClass, taskId);
		return activityTask;
	}

	/**
	 * The asset on the map that the task is done at, for the quest popup's go-to button: the exploring asset of an
	 * exploration task, else the task's target; null when the player has none.
	 */
	public String getGoToAssetId() {
		if (getActivityTask() == null)
			return null;
		String assetId = getActivityTaskType() == ActivityTaskType.EXPLORATION_TASK ? ((ExplorationTask) getActivityTask()).getExplorationAssetId()
				: getActivityTask().getTargetId();
		List<UserAsset> userAssets = UserAsset.getUserAssetsbyAssetId(assetId);
		return userAssets == null || userAssets.isEmpty() ? null : assetId;
	}

	public Quest getQuest() {
		return AssetHelper.getInstance(Quest.class, questId);
	}

	public int getId() {
		return id;
	}

	public String getQuestId() {
		return questId;
	}

	public int getQuantity() {
		return quantity;
	}

	public boolean isCompleted() {
		return quantity >= requiredQuantity;
	}
}
