package com.draviria.adnetwork;

/**
 * The moments of play at which an ad may be shown.
 */
public enum AdPlacement {
	MINIGAME_COMPLETE,
	PLAYER_LEVELUP,
	SALE_NONCONVERT
}
