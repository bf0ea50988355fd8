package com.draviria.animaltown.db.quests;

/**
 * A quest task on an event of the game (such as opening the location map); the events are
 * notified with TARGET as their target.
 */
public class GameEventTask {

	public static final String TARGET = "game_event";
}
