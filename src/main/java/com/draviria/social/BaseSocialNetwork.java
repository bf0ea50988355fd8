package com.draviria.social;

import com.draviria.Log.Log;

/**
 * A social network the game talks to, known by its name. It also tells whether a social request of the game waits for
 * its answer, which the social screens wait for.
 */
public abstract class BaseSocialNetwork implements ISocialNetwork {

	private static boolean requestInProgress;

	/** A request to a network (or for the game server's social news) has been sent. */
	public static void onRequestStart() {
		requestInProgress = true;
	}

	/** A request to a network has been answered. */
	public static void onRequestFinish() {
		requestInProgress = false;
		Log.i("BaseSocialNetwork", "social request finished");
	}

	public static boolean isRequestInProgress() {
		return requestInProgress;
	}
}
