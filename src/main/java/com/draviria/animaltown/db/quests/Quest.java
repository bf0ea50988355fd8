package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.ExpansionHandler;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.ASSeries;
import com.draviria.animaltown.ui.quest.QuestUI;
import com.draviria.animaltown.user.User;
import com.draviria.backend.ServerAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row of the "quests" table: a quest, whose tasks are quest_tasks rows. The player's running
 * quests are kept in activeQuests, and those waiting on a condition in conditionalActiveQuests.
 */
@DatabaseTable(tableName = "quests")
public class Quest extends BaseDaoEnabled<Quest, String> {

	public enum QuestStatus {
		ACTIVE, COMPLETED, USER_EXPIRED, READY_FOR_ACTUAL_EXPIRY
	}

	public static List<Quest> activeQuests = new ArrayList<Quest>();
	public static List<Quest> conditionalActiveQuests = new ArrayList<Quest>();

	@DatabaseField(columnName = "quest_id", id = true)
	public String id;

	@DatabaseField(columnName = "name")
	public String name;

	@DatabaseField(columnName = "next_quest_id")
	private String nextQuestId;

	/** The resources that finishing the quest gives, as "silver:100,xp:10". */
	@DatabaseField(columnName = "reward")
	private String reward;

	private QuestStatus status = QuestStatus.ACTIVE;
	/** Whether the HUD shows the quest. */
	private boolean visible = true;
	private List<QuestTask> questTasks;

	public static boolean isActiveQuest(String questId) {
		for (Quest quest : activeQuests)
			if (quest.id.equals(questId))
				return true;
		return false;
	}

	/**
	 * The player's quests at the start, from the count the server keeps of each task (by task id): from the game's
	 * first quest the chain passes the quests whose tasks are all done, and the first one not done runs (restored,
	 * when its tasks have counts).
	 */
	public static void startQuests(Map<Integer, Integer> taskQuantities) {
		activeQuests.clear();
		Quest quest = AssetHelper.getInstance(Quest.class, AssetHelper.getGameParameter("new_user_quest").value);
		while (quest != null && quest.isDone(taskQuantities))
			quest = AssetHelper.getInstance(Quest.class, quest.nextQuestId);
		if (quest != null)
			quest.start(taskQuantities);
	}

	private boolean isDone(Map<Integer, Integer> taskQuantities) {
		for (QuestTask task : getQuestTasks())
			if (!taskQuantities.containsKey(task.getId()) || taskQuantities.get(task.getId()) < task.requiredQuantity)
				return false;
		return true;
	}

	private void start(Map<Integer, Integer> taskQuantities) {
		for (QuestTask task : getQuestTasks())
			task.activate(taskQuantities.get(task.getId()));
		activeQuests.add(this);
		ExpansionHandler.makeQuestOnTop(this);
		KiwiGame.fueEventHandler.setFUEQuestID(id);
		QuestUI.populateQuestQueueUIStatic();
		finishIfDone();
	}

	/** With all its tasks done, the quest gives its reward, leaves the queue and starts the next of the chain. */
	void finishIfDone() {
		for (QuestTask task : getQuestTasks())
			if (!task.isCompleted())
				return;
		status = QuestStatus.COMPLETED;
		activeQuests.remove(this);
		for (QuestTask task : getQuestTasks())
			if (task.getActivityTask() != null)
				task.getActivityTask().onFinish(task.requiredQuantity);
		Map<Resource, Integer> resources = User.getNewResourceDifferenceMap();
		if (reward != null && reward.length() > 0)
		for (String entry : reward.split(",")) {
			String[] nameAndCount = entry.split(":");
			resources.put(DbResource.findByResourceId(nameAndCount[0]), Integer.parseInt(nameAndCount[1]));
		}
		User.updateResourceCount(resources);
		ServerApi.takeAction(ServerAction.RESOURCE_EXCHANGE, resources, "quest", null, true);
		for (QuestSpecialReward item : AssetHelper.queryForEq(QuestSpecialReward.class, "quest_id", id))
			if (!item.isAsset())
				User.addCollectableCount(AssetHelper.getCollectableById(item.itemId), 1, null, null);
		if (nextQuestId != null)
			AssetHelper.getInstance(Quest.class, nextQuestId).start(new HashMap<Integer, Integer>());
		QuestUI.populateQuestQueueUIStatic();
	}

	public List<QuestTask> getQuestTasks() {
		if (questTasks == null)
			questTasks = AssetHelper.queryForEq(QuestTask.class, "quest_id", id);
		return questTasks;
	}

	public QuestStatus getStatus() {
		return status;
	}

	public boolean isFinished() {
		return status == QuestStatus.COMPLETED;
	}

	/** A quest the player let go without finishing it. */
	public boolean isSkippedQuest() {
		return status == QuestStatus.USER_EXPIRED;
	}

	/** Whether this is the last quest, by id, of its asset sale series. */
	public boolean isAssetSaleLastQuest() {
		String last = null;
		for (ASSeries.QuestAssetPair pair : ASSeries.getQuestAssetPairList(ASSeries.getPrefix(id)))
			if (last == null || pair.quest.id.compareTo(last) > 0)
				last = pair.quest.id;
		return id.equals(last);
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
