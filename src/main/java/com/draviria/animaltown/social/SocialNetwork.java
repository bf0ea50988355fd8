package com.draviria.animaltown.social;

import com.draviria.Log.Log;
import com.draviria.social.SocialNetworkEmptyResponseListener;

/**
 * The game's way to the social networks: signing the player out of one.
 */
public class SocialNetwork {

	/** No social network's SDK ships in this build, so the player is signed in to none; the request is only noted. */
	public static void logout(SocialNetworkName network, SocialNetworkEmptyResponseListener listener) {
		Log.i("SocialNetwork", "log out of " + network.getName() + ": no social network in this build");
	}
}
