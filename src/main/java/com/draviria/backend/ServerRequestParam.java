package com.draviria.backend;

/**
 * One request to the game server: an action, its URL (relative to the server's base URL, or absolute) whose query
 * holds the request's fields, and who hears the answer (may be null).
 */
public class ServerRequestParam {

	final ServerAction action;
	final String url;
	final GameServerNotifier notifier;

	public ServerRequestParam(ServerAction action, String url, GameServerNotifier notifier) {
		this.action = action;
		this.url = url;
		this.notifier = notifier;
	}
}
