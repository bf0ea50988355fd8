package com.draviria.backend;

import java.util.Arrays;
import java.util.List;

/**
 * Requests to the game server that are sent together, in their order.
 */
public class ServerTask {

	final List<ServerRequestParam> params;

	public ServerTask(ServerRequestParam... params) {
		this.params = Arrays.asList(params);
	}
}
