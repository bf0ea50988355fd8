package com.draviria.animaltown.db.quests;

/**
 * The kinds of quest tasks, named by the task_type column of quest_tasks, with the table class
 * that describes the tasks of a kind (none yet for the kinds whose table is not in the game).
 */
public enum ActivityTaskType {
	ASSET_ACTIVITY,
	ASSET_STATE(CloudAssetTask.class),
	CATEGORY_ACTIVITY,
	CATEGORY_STATE,
	COLLECTABLE(CollectableActivityTask.class),
	EXPANSION(ExplorationTask.class),
	EXPLORATION_TASK(ExplorationTask.class),
	GAME_EVENT,
	MINI_GAME_ACTIVITY,
	POPUP_DESC(WidgetActivityTask.class),
	SPEED_UP;

	final Class<? extends IActivityTask<?, ?>> taskClass;

	ActivityTaskType() {
		this(null);
	}

	ActivityTaskType(Class<? extends IActivityTask<?, ?>> taskClass) {
		this.taskClass = taskClass;
	}
}
