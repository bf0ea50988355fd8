package com.draviria.animaltown.db.minigame;

/**
 * A quest task on a mini-game: what the player does in it.
 */
public class MiniGameActivityTask {

	public enum MiniGameActivity {
		PLAY
	}
}
