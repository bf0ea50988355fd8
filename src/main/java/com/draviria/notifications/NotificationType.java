package com.draviria.notifications;

/**
 * The kinds of local notification the game schedules; each kind is throttled on its own.
 */
public enum NotificationType {
	GAME_PLAY, SPECIAL_GAME_PLAY, GAME_REMINDER, GAME_PRE_PROGRAM
}
