package com.draviria.animaltown.user;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.draviria.social.data.SocialNeighbor;

/**
 * The player's neighbours, as the game server last told (see ATKiwirStaffingNotifications), the neighbours (by user id)
 * sent a gift or asked for help today, and the neighbours' gifts the player has accepted.
 */
public class UserSocialData {

	public final List<SocialNeighbor> neighbors = new ArrayList<SocialNeighbor>();
	public final Set<Long> giftedToday = new HashSet<Long>();
	public final Set<Long> askedToday = new HashSet<Long>();
	public int giftsAccepted;
}
