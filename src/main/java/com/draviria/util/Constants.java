package com.draviria.util;

/**
 * Constants shared by the game and its services.
 */
public class Constants {

	/** How a play session ended. */
	public enum GAME_CLOSE_MODE {
		PAUSE, EXIT, CRASH
	}
}
