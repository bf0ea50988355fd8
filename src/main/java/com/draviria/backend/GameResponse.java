package com.draviria.backend;

/**
 * The game server's answer to one request.
 */
public class GameResponse {

	/** The answer's body: the id that the server gave what was sent, or the data that was read. */
	public final String itemId;

	public GameResponse(String itemId) {
		this.itemId = itemId;
	}
}
