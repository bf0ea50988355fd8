package com.draviria.social.facebook;

import com.draviria.social.BaseSocialNetwork;

/**
 * Facebook's sign-in.
 */
public class FacebookLoginHandler {

	/** The player signed in with another account than the one the game knows, on the network named. */
	public static class DifferentUserException extends Exception {

		public BaseSocialNetwork networkSource;

		public DifferentUserException(BaseSocialNetwork networkSource) {
			super("another " + networkSource.getName() + " account than the town's");
			this.networkSource = networkSource;
		}
	}
}
