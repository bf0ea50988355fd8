package com.draviria.social;

import com.draviria.Log.Log;

/**
 * A social network the game talks to, known by its name.
 */
public abstract class BaseSocialNetwork {

	public abstract String getName();

	/** A request to a network has been answered. */
	public static void onRequestFinish() {
		Log.i("BaseSocialNetwork", "social request finished");
	}
}
