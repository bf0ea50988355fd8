package com.draviria.animaltown.ui.quest;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.AssetConfig;
import com.draviria.core.ui.basic.Container;
import com.draviria.core.ui.basic.IClickListener;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.popup.PopupGroup;

/**
 * The quest queue at the top right of the screen: a badge for each active quest that is to show, which opens its popup. It is the HUD's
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
		for (final Quest quest : Quest.activeQuests) {
			if (quest.isVisible())
				add(new QuestIcon(quest)).padBottom(AssetConfig.scale(4));
		}
		setSize(getPrefWidth(), getPrefHeight());
		setPosition(Config.HUD_BOTTOM_WIDTH - getWidth(), Config.HUD_LEFT_HEIGHT - getHeight());
	}

	/** A quest's badge, named by the quest's id: a tap opens the quest's popup. */
	private static class QuestIcon extends Container implements IClickListener {
		private final Quest quest;

		QuestIcon(Quest quest) {
			super(UiAsset.QUEST_ICON_BG, WidgetId.QUEST_ICON);
			this.quest = quest;
			setName(quest.id);
			setTouchable(Touchable.enabled);
			setListener(this);
			addListener(getListener());
		}

		@Override
		public void click(IWidgetId widgetId) {
			PopupGroup.getInstance().addPopUp(new QuestPopup(quest));
		}

		@Override
		public void unfocus() {
		}

		@Override
		public void focus() {
		}

		@Override
		public void doubleClick(IWidgetId widgetId) {
		}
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
