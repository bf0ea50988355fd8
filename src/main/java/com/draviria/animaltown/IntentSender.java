package com.draviria.animaltown;

/**
 * Opens other apps from the game: a game's page in the store, an installed game, or a link.
 */
public interface IntentSender {

	void goToGame(String packageName);

	void launchPackage(String packageName);

	void launchUri(String uri);
}
