package com.draviria.animaltown.db.quests;

/**
 * What a quest task asks for, read from its own table: an action (A) done on a target (T). A
 * quest task counts the notifications of that action on that target.
 */
public interface IActivityTask<T, A> {

	T getTarget();

	A getAction();

	String getTargetId();

	/** What the task counts as done already when it starts. */
	int getInitialQuantity(ActivityTaskType type);

	QuestTask.TaskMap<T, A> getNewTaskMap();

	/** Returns false when the task needs no activation. */
	boolean activate(ActivityTaskType type, int priority);

	boolean activate(ActivityTaskType type, int priority, QuestTask task);

	boolean activateOnRestore(ActivityTaskType type, int priority, QuestTask task);

	void onComplete(ActivityTaskType type);

	void onFinish(int priority);

	void onReturningHome();

	void onVisitingNeighbor();
}
