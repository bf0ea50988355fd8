package com.draviria.animaltown.gms;

/**
 * Hears when the player has signed in to Google Play Games, or is signed out.
 */
public interface IGoogleServiceListener {

	void onSignInChanged(boolean signedIn);
}
