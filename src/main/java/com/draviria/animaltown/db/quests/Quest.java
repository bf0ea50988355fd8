package com.draviria.animaltown.db.quests;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.ui.ASSeries;

import java.util.ArrayList;
import java.util.List;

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
