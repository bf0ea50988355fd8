/*
 * Builds actors straight from asset data, without placing them, to check how an activity's
 * duration, rewards and cost are computed. Boosts are added through static UserAsset and
 * GeneratorBoostModel calls and stay in place for the rest of a test. Each assertion therefore
 * sees every boost added before it in the same method.
 */
package com.draviria.animaltown.actors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.draviria.animaltown.TownTest;
import com.draviria.animaltown.crafting.IGameItem;
import com.draviria.animaltown.db.AssetState;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.feature.GeneratorBoost.GeneratorBoostModel;
import com.draviria.animaltown.user.UserAsset;
import com.draviria.animaltown.user.UserAsset.BoostData;
import com.draviria.animaltown.util.Utility;

/** The rules of an activity, on an oak tree of the data (chopping: 20 s; 15 silver, 3 xp and, one in five, a golden acorn). */
@RunWith(RobolectricTestRunner.class)
public class ActivityRulesTest extends TownTest {

	/**
	 * Wraps the state in an unplaced actor whose user asset sits at 0,0, which is all the
	 * duration, reward and cost methods read here.
	 */
	private static PlaceableActor actorIn(AssetState state) {
		return new PlaceableActor("a", null, null, new UserAsset(state, 0, 0), null, false);
	}

	/**
	 * Looks up a named state, such as "first" or "last", of an asset in the game data.
	 */
	private static AssetState state(String assetId, String name) {
		return AssetHelper.getStateFromStateName(AssetHelper.getAsset(assetId), name);
	}

	/** The amount of the item (a resource or collectable id) in the map, or null. */
	private static Integer amount(Map<IGameItem, Integer> items, String id) {
		// Searches by id because the map is keyed by game items, and returns the first match.
		for (Map.Entry<IGameItem, Integer> item : items.entrySet())
			if (item.getKey().getId().equals(id))
				return item.getValue();
		return null;
	}

	@Test
	public void theDurationTakesThePercentBoostsUpToAllOfItThenTheGeneratorMultiplier() {
		AssetState grown = state("oak_tree", "last");
		PlaceableActor oak = actorIn(grown);
		// With no boost the chopping takes its full 20 s.
		assertEquals(20, oak.getActivityDuration(grown, 1));
		UserAsset.addBoost(grown.getActivity(), new BoostData(25, Utility.getCurrentEpochTimeOnServer() + 100));
		// A 25 percent timed boost: 20 × 0.75 = 15.
		assertEquals(15, oak.getActivityDuration(grown, 1));
		UserAsset.addCloudAssetBoost(grown.getActivity(), new BoostData(50));
		// With the cloud boost at 50 the two add up to 75 percent, leaving 5 of the 20 s.
		assertEquals(5, oak.getActivityDuration(grown, 1));
		UserAsset.addCloudAssetBoost(grown.getActivity(), new BoostData(90));
		// With the cloud boost at 90 the boosts add up to 115 percent, which is held at all of it,
		// so the duration is 0 rather than negative.
		assertEquals(0, oak.getActivityDuration(grown, 1));
		// Setting the cloud boost back to 0 leaves only the 25 percent timed boost, so the base is
		// 15 s again.
		UserAsset.addCloudAssetBoost(grown.getActivity(), new BoostData(0));
		GeneratorBoostModel.addBoostForUserAsset(oak.userAsset, 2, 60, Utility.getCurrentEpochTimeOnServer() + 60, new HashMap<Resource, Integer>(), false);
		// The generator multiplier 2 is applied after the percent boosts: 15 / 2 = 7.5, truncated
		// to 7.
		assertEquals(7, oak.getActivityDuration(grown, 1));
	}

	@Test
	public void theRewardsTakeTheirBoostAndOneCollectableIsDrawnByItsChance() {
		AssetState grown = state("oak_tree", "last");
		PlaceableActor oak = actorIn(grown);
		int acorns = 0;
		// With a one-in-five chance, 300 draws give about 60 acorns, and the bounds 20 to 120
		// leave wide room for chance.
		for (int draw = 0; draw < 300; draw++) {
			Map<IGameItem, Integer> rewards = oak.getAllStateRewards(grown, 1);
			assertEquals(Integer.valueOf(15), amount(rewards, "silver"));
			assertEquals(Integer.valueOf(3), amount(rewards, "xp"));
			if (amount(rewards, "golden_acorn") != null)
				acorns++;
		}
		assertTrue(acorns + " acorns", acorns > 20 && acorns < 120);
		// A 50 percent silver boost: 15 × 1.5 = 22.5, truncated to 22.
		UserAsset.addBoost(Resource.SILVER, new BoostData(50, Utility.getCurrentEpochTimeOnServer() + 100));
		assertEquals(Integer.valueOf(22), amount(oak.getAllStateRewards(grown, 1), "silver"));
		// The assertions expect the first acorn drawn under this multiplier of 3 to come as 3 and
		// the next one as 1.
		GeneratorBoostModel.addBoostForUserAsset(oak.userAsset, 3, 60, Utility.getCurrentEpochTimeOnServer() + 60, new HashMap<Resource, Integer>(), true);
		assertEquals(Integer.valueOf(3), drawAcorn(oak, grown));
		assertEquals(Integer.valueOf(1), drawAcorn(oak, grown));
	}

	/**
	 * Repeats the reward draw until it contains an acorn, then returns that amount.
	 */
	private static Integer drawAcorn(PlaceableActor oak, AssetState grown) {
		Integer acorns = null;
		while (acorns == null)
			acorns = amount(oak.getAllStateRewards(grown, 1), "golden_acorn");
		return acorns;
	}

	@Test
	public void aStatesCostIsItsResourcesAndCollectablesAndSpeedingUpCostsAtLeastTheMinimum() {
		// The railway's last state costs only its 200 silver.
		Map<IGameItem, Integer> repair = actorIn(state("railway", "last")).getStateCost(state("railway", "last"), 1);
		assertEquals(1, repair.size());
		assertEquals(Integer.valueOf(200), amount(repair, "silver"));
		// A cost can mix a collectable with a resource: the cabin's first state costs 6 golden
		// acorns and 50 silver.
		Map<IGameItem, Integer> build = actorIn(state("cabin", "first")).getStateCost(state("cabin", "first"), 1);
		assertEquals(2, build.size());
		assertEquals(Integer.valueOf(6), amount(build, "golden_acorn"));
		assertEquals(Integer.valueOf(50), amount(build, "silver"));

		// The assertions fix the cottage's speed cost at 1 for the arguments 0 and 59, and at 0
		// for 60.
		UserAsset rent = actorIn(state("cottage", "last")).userAsset;
		assertEquals(1, rent.getSpeedCost(0));
		assertEquals(1, rent.getSpeedCost(59));
		assertEquals(0, rent.getSpeedCost(60));
	}
}
