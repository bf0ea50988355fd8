package com.draviria.animaltown.ui.quest;

import com.draviria.animaltown.LabelStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.WidgetId;
import com.draviria.core.assets.AssetConfig;

/**
 * A quest's popup, from its badge in the quest queue: the quest's name and a tile for each task with its progress.
 */
public class QuestPopup extends PopUp {

	public QuestPopup(Quest quest) {
		super(UiAsset.BACKGROUND_MEDIUM, WidgetId.QUEST_POPUP);
		initTitleAndCloseButton(quest.name, (int) (getHeight() - AssetConfig.scale(62)), (int) getWidth(), UiAsset.CLOSE_BUTTON_SMALL,
				LabelStyleName.POPUP_TITLE, false);
		float y = getHeight() - AssetConfig.scale(170);
		for (QuestTask task : quest.getQuestTasks()) {
			QuestTaskTile tile = new QuestTaskTile(this, task);
			tile.setPosition(AssetConfig.scale(24), y);
			addActor(tile);
			y -= AssetConfig.scale(95);
		}
	}

	@Override
	protected void pushRequiredTextureAssets() {
	}
}
