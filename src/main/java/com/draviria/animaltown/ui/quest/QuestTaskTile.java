package com.draviria.animaltown.ui.quest;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.TextButtonStyleName;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.animaltown.db.quests.QuestTask;
import com.draviria.animaltown.ui.common.ButtonSize;
import com.draviria.animaltown.ui.common.PopUp;
import com.draviria.animaltown.ui.common.RequiredItemTile;
import com.draviria.animaltown.ui.common.WidgetId;

/**
 * A quest task's tile in the quest's popup: what to do and the count done of the count asked; a task whose asset stands
 * on the map has a GO button that pans the town to it.
 */
public class QuestTaskTile extends RequiredItemTile {

	public QuestTaskTile(PopUp parentPopup, QuestTask task) {
		super(parentPopup, null, null, task.getGoToAssetId());
		textureAsset = UiAsset.QUEST_ICON_BG.getAsset();
		requiredQuantity = task.requiredQuantity;
		currentQuantity = task.getQuantity();
		frontDescription = task.description;
		backDescription = task.description;
		initializeViews();
		if (task.getGoToAssetId() != null && !isCountSufficient())
			front.addTextButton(ButtonSize.SMALL, UiAsset.BUTTON_BASE, WidgetId.QUEST_ICON_GO_TO_ASSET, "GO",
					KiwiGame.getSkin().getStyle(TextButtonStyleName.BOLD_24_WHITE));
	}
}
