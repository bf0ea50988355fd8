package com.draviria.backend;

/**
 * Hears how a request to the game server went. The calls come on the {@link ServerSyncManager}'s thread.
 */
public interface GameServerNotifier {

	/** Gives the request's URL as it must be sent, just before sending (ids known only by then go in here). */
	String updateUserAssetIdInUrl(String url);

	void onGameServerResponse(GameResponse response);

	/** The request could not be sent, or the server answered an error, on every try. */
	void onGameServerRequestFailure();
}
