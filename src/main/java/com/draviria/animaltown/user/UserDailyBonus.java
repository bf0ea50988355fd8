package com.draviria.animaltown.user;

/**
 * The player's daily bonus.
 */
public class UserDailyBonus {

	/** The game server's time (epoch seconds) when the player's data was last read, at the start of play. */
	public static long lastAppPlayedTimeOnServer;
}
