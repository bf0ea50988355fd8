package com.draviria.animaltown;

import com.draviria.animaltown.user.User;
import com.draviria.animaltown.user.UserFeatureMetaData;

/**
 * The player's own limits on what debris may drop within a time window, given by the server as the user feature
 * "debris_machine" with the value "NAME:max,NAME:max"; without one, the game's limits apply.
 */
public class UserDebrisMachine {

	private static final String FEATURE_TYPE = "debris_machine";

	/** The player's limit for the resource (by its name), or null. */
	public static Integer getMaxReward(String resourceName) {
		for (UserFeatureMetaData data : User.userFeatureMetaDatas)
			if (data.getFeatureType().equals(FEATURE_TYPE))
				for (String limit : data.getValue().split(",")) {
					String[] nameAndMax = limit.split(":");
					if (nameAndMax[0].equals(resourceName))
						return Integer.valueOf(nameAndMax[1]);
				}
		return null;
	}
}
