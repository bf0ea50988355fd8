package com.draviria.animaltown.user;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.draviria.animaltown.db.social.SocialGift;
import com.draviria.animaltown.db.support.AssetHelper;

/**
 * How much of a gift (a social_gifts row, by name and type) the player may send a day (available, -1 for no limit)
 * and has sent today (currentCount).
 */
public class UserSocialGift {

	private static final Map<String, UserSocialGift> gifts = new HashMap<String, UserSocialGift>();

	public int available = -1;
	public int currentCount;

	public static UserSocialGift getuserSocialGift(String name, String type) {
		UserSocialGift userSocialGift = gifts.get(type + ":" + name);
		if (userSocialGift == null) {
			userSocialGift = new UserSocialGift();
			List<SocialGift> rows = AssetHelper.queryForEq(SocialGift.class, "name", name, "type", type);
			if (!rows.isEmpty())
				userSocialGift.available = rows.get(0).available;
			gifts.put(type + ":" + name, userSocialGift);
		}
		return userSocialGift;
	}

	/** What is left to send today; -1 for no limit. */
	public static int getRemainingCount(String name, String type) {
		UserSocialGift userSocialGift = getuserSocialGift(name, type);
		return userSocialGift.available == -1 ? -1 : userSocialGift.available - userSocialGift.currentCount;
	}

	/** Forgets the counts sent, before they are counted again from the game server's records. */
	public static void clearCounts() {
		gifts.clear();
	}
}
