package com.draviria.animaltown.ui.quest;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.VerticalContainer;

/**
 * The quest queue at the top right of the screen: a badge for each active quest that is to show. It is the HUD's
 * dual vertical HUD: the row of HUD icons stands left of it while it shows.
 */
public class QuestUI extends VerticalContainer {

	private static QuestUI queue;

	public QuestUI() {
		queue = this;
		populateQuestQueueUI();
	}

	/** Shows the queue again after a quest was shown or hidden (a mini game hides its own quest while it is open). */
	public static void populateQuestQueueUIStatic() {
		if (queue != null)
			queue.populateQuestQueueUI();
	}

	private void populateQuestQueueUI() {
		clear();
		for (Quest quest : Quest.activeQuests) {
			if (quest.isVisible())
				add(new Container(UiAsset.QUEST_ICON_BG)).padBottom(AssetConfig.scale(4));
		}
		setSize(getPrefWidth(), getPrefHeight());
		setPosition(Config.HUD_BOTTOM_WIDTH - getWidth(), Config.HUD_LEFT_HEIGHT - getHeight());
	}

	public boolean isQuestActive(String questId) {
		return Quest.isActiveQuest(questId);
	}

	public boolean isHidden() {
		return !isVisible() || getChildren().size == 0;
	}

	public float getContentWidth() {
		return getWidth();
	}
}
