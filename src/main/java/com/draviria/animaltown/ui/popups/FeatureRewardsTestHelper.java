package com.draviria.animaltown.ui.popups;

import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.util.DistributedProbabilityModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The test console's check of a popup's reward draw: {@link ProbabilityTestConsole#getTestCount()} draws of the popup,
 * each reward's share set by the odds against its share drawn, and what the plays cost and won.
 */
public class FeatureRewardsTestHelper {

	/** A popup that draws feature rewards, of a sub type or of its own. */
	public interface IReward {
		FeatureReward getFeatureReward();

		FeatureReward getFeatureReward(String subType);

		List<FeatureReward> getRewards();

		List<FeatureReward> getRewards(String subType);
	}

	/**
	 * rewards: those of the odds' model, in its order (null: the popup's of the sub type); extraParams: the cost of a
	 * play, quantity_required of resourceType.
	 */
	public static String testFeatureRewardPopUps(IReward popup, DistributedProbabilityModel model, List<FeatureReward> rewards, String subType,
			Map<String, String> extraParams) {
		if (rewards == null)
			rewards = popup.getRewards(subType);
		int plays = ProbabilityTestConsole.getTestCount();
		Map<FeatureReward, Integer> drawn = new HashMap<FeatureReward, Integer>();
		for (int i = 0; i < plays; i++)
			drawn.merge(popup.getFeatureReward(subType), 1, Integer::sum);
		float total = 0;
		for (Float weight : model.getProbabilityDist())
			total += weight;
		StringBuilder report = new StringBuilder("Test Run Count:- " + plays + "\nCost of the plays: "
				+ plays * Integer.parseInt(extraParams.get("quantity_required")) + " " + extraParams.get("resourceType") + "\n");
		for (int i = 0; i < rewards.size(); i++) {
			FeatureReward reward = rewards.get(i);
			int count = drawn.getOrDefault(reward, 0);
			report.append(reward.reward + " x" + reward.quantity + ": set " + model.getProbabilityDist().get(i) * 100 / total + "%, drawn "
					+ count * 100f / plays + "%, won " + count * reward.quantity + "\n");
		}
		return report.toString();
	}
}
