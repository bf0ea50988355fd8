/*
 * A quest task over a collectable, whose action type is kept as a string column that defaults to
 * EARN. getType parses that string once into ResourceActivityTaskType and caches it.
 * getInitialQuantity uses the type to seed progress: the user's current count for POSSESS, and 0
 * otherwise. Activation has no side effects and always succeeds, while restore returns false.
 */
package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.Collectable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.user.User;
import com.draviria.core.assets.utils.StringUtils;

@DatabaseTable(tableName = "collectable_activity_tasks")
public class CollectableActivityTask extends BaseDaoEnabled<CollectableActivityTask, Integer> implements IActivityTask<Collectable, ResourceActivityTaskType> {
	@DatabaseField(columnName = "collectable_activity_task_id", id = true)
	private int id;
	@DatabaseField(columnName = "collectable_id", foreign = true)
	private Collectable collectable;
	@DatabaseField(columnName = "type")
	private String type = ResourceActivityTaskType.EARN.name();

	/**
	 * Parsed cache of the type column, not persisted; filled on the first getType call.
	 */
	private ResourceActivityTaskType collectableActivityTaskType = null;

	public CollectableActivityTask() {
	}

	public CollectableActivityTask(int id, Collectable collectable, String type) {
		this.id = id;
		this.collectable = collectable;
		// A null type keeps the EARN default.
		if (type != null) {
			this.type = type;
		}
	}

	public ResourceActivityTaskType getType() {
		if (collectableActivityTaskType == null) {
			// Upper-casing lets "possess" match POSSESS; a name with no matching constant makes
			// valueOf throw IllegalArgumentException.
			collectableActivityTaskType = ResourceActivityTaskType.valueOf(StringUtils.toUpperCase(type));
		}
		return collectableActivityTaskType;
	}

	private Collectable getCollectable() {
		// Looked up by the id of the foreign reference on every call.
		return AssetHelper.getCollectableById(collectable.id);
	}

	@Override
	public Collectable getTarget() {
		return getCollectable();
	}

	@Override
	public ResourceActivityTaskType getAction() {
		return getType();
	}

	@Override
	public int getInitialQuantity(ActivityTaskType activityTaskType) {
		// With POSSESS and 3 already held, progress starts at 3; EARN and any other type start at
		// 0, so only new gains count.
		switch (getType()) {
			case POSSESS:
				return User.getCollectableCount(getCollectable().id);
		}
		return 0;
	}

	@Override
	public QuestTask.TaskMap<Collectable, ResourceActivityTaskType> getNewTaskMap() {
		return new QuestTask.TaskMap<Collectable, ResourceActivityTaskType>();
	}

	@Override
	public boolean activate(ActivityTaskType type, int priority) {
		return true;
	}

	@Override
	public boolean activate(ActivityTaskType type, int priority, QuestTask task) {
		return activate(type, priority);
	}

	@Override
	public String getTargetId() {
		return getTarget().id;
	}

	@Override
	public boolean activateOnRestore(ActivityTaskType type, int priority, QuestTask task) {
		return false;
	}

	@Override
	public void onReturningHome() {

	}

	@Override
	public void onVisitingNeighbor() {

	}

	@Override
	public void onFinish(int priority) {

	}

    @Override
    public void onComplete(ActivityTaskType type) {

    }
}
