package com.draviria.animaltown.ui;

import java.util.ArrayList;
import java.util.List;

import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.quests.Quest;
import com.draviria.animaltown.db.quests.QuestSpecialReward;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * An asset-sale series: quests whose ids begin with the series' prefix (a quest's id up to its last "_"; a quest without one is in no series), each giving
 * an asset as its special reward, which the shop features once the quest is done. A series is active while one of
 * its quests is among the player's quests.
 */
public class ASSeries {

	/** A quest of a series and the asset it gives. */
	public static class QuestAssetPair {
		public final Quest quest;
		public final Asset asset;

		QuestAssetPair(Quest quest, Asset asset) {
			this.quest = quest;
			this.asset = asset;
		}
	}

	private final String prefix;

	private ASSeries(String prefix) {
		this.prefix = prefix;
	}

	public static ASSeries getInstance(Quest quest) {
		return new ASSeries(getPrefix(quest.id));
	}

	/** The prefixes of the active series. */
	public static List<String> getActiveASSeries() {
		List<String> prefixes = new ArrayList<String>();
		for (Quest quest : Quest.activeQuests) {
			String prefix = getPrefix(quest.id);
			if (!prefix.isEmpty() && !prefixes.contains(prefix) && !getQuestAssetPairList(prefix).isEmpty())
				prefixes.add(prefix);
		}
		return prefixes;
	}

	public static List<QuestAssetPair> getQuestAssetPairList(String prefix) {
		List<QuestAssetPair> pairs = new ArrayList<QuestAssetPair>();
		for (QuestSpecialReward reward : AssetHelper.getQuestSpecialRewardsWithQuestPrefix(prefix)) {
			if (reward.isAsset())
				pairs.add(new QuestAssetPair(AssetHelper.getInstance(Quest.class, reward.getQuestId()), AssetHelper.getAsset(reward.itemId)));
		}
		return pairs;
	}

	/** Every quest of the series is finished. */
	public boolean isComplete() {
		for (QuestAssetPair pair : getQuestAssetPairList(prefix)) {
			if (!pair.quest.isFinished())
				return false;
		}
		return true;
	}

	public static String getPrefix(String questId) {
		return questId.substring(0, questId.lastIndexOf('_') + 1);
	}
}
