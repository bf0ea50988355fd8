package com.draviria.animaltown.feature.GeneratorBoost;

import java.util.HashMap;
import java.util.Map;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.actors.PlaceableActor;
import com.draviria.animaltown.backend.ServerApi;
import com.draviria.animaltown.db.DbResource.Resource;
import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserAsset;

/**
 * The generator boosts of the town's assets, by user asset id. A boost is kept in the asset's property
 * {@link #BOOST_PROPERTY} on the server, and read back from the asset placed in the town when first asked for.
 */
public class GeneratorBoostModel {

	static final String BOOST_PROPERTY = "generator_boost";
	private static final Map<String, UserGeneratorBoost> boosts = new HashMap<String, UserGeneratorBoost>();

	/** The asset's boost, expired or not, or null. */
	public static UserGeneratorBoost getUserBoostForAsset(String userAssetId) {
		if (!boosts.containsKey(userAssetId)) {
			for (PlaceableActor actor : KiwiGame.gameStage.placeableActorsList)
				if (actor.userAsset != null && Long.toString(actor.userAsset.id).equals(userAssetId) && actor.userAsset.hasProperty(BOOST_PROPERTY))
					boosts.put(userAssetId, UserGeneratorBoost.parse(actor.userAsset.getProperty(BOOST_PROPERTY)));
		}
		return boosts.get(userAssetId);
	}

	/**
	 * Boosts the asset for duration seconds, until endTime; boostLastActivity: the collectables of its next activity
	 * come multiplied. The resource difference (the boost's cost, if any) is taken from the user.
	 */
	public static void addBoostForUserAsset(UserAsset userAsset, int multiplier, int duration, long endTime, Map<Resource, Integer> resourceDifferenceMap,
			boolean boostLastActivity) {
		save(userAsset, new UserGeneratorBoost(multiplier, endTime, boostLastActivity));
		User.updateResourceCount(resourceDifferenceMap);
	}

	/** Sets whether the collectables of the asset's next activity come multiplied. */
	public static void updateUserBoostForLastActivity(UserAsset userAsset, boolean boostLastActivity) {
		UserGeneratorBoost boost = getUserBoostForAsset(Long.toString(userAsset.id));
		if (boost != null) {
			boost.setLastActivityBoosted(boostLastActivity);
			save(userAsset, boost);
		}
	}

	private static void save(UserAsset userAsset, UserGeneratorBoost boost) {
		boosts.put(Long.toString(userAsset.id), boost);
		userAsset.setProperty(BOOST_PROPERTY, boost.toString());
		ServerApi.saveUserAssetProperties(userAsset);
	}
}
