package com.draviria.core.utility;

import com.draviria.core.IMainGame;

/**
 * The engine layer's way to the running game.
 */
public class Utility {

	private static IMainGame mainGame;

	/** Called by the game once at start. */
	public static void setMainGame(IMainGame game) {
		mainGame = game;
	}

	public static IMainGame getMainGame() {
		return mainGame;
	}
}
