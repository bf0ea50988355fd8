package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.core.assets.utils.StringUtils;

import java.util.ArrayList;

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

	private int quantity;
	private IActivityTask<?, ?> activityTask;

	/**
	 * Counts the action on the target for the running quests' tasks of this kind that wait on it.
	 */
	public static void notifyAction(ActivityTaskType type, Object target, Object action) {
		for (Quest quest : new ArrayList<Quest>(Quest.activeQuests))
			for (QuestTask task : quest.getQuestTasks())
				task.onAction(type, target, action);
	}

	/**
	 * An asset reached a state.
	 */
	public static void notifyAssetStateAction(Asset asset, AssetState state) {
		notifyAction(ActivityTaskType.ASSET_STATE, asset, state);
	}

	private void onAction(ActivityTaskType type, Object target, Object action) {
		if (getActivityTaskType() != type || isCompleted())
			return;
		IActivityTask<?, ?> task = getActivityTask();
		if (task == null || !target.equals(task.getTarget()) || !action.equals(task.getAction()))
			return;
		quantity++;
		if (isCompleted())
			task.onComplete(type);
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
