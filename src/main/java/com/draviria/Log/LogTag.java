package com.draviria.Log;

/**
 * Tags of the game's log.
 */
public enum LogTag {
	IN_APP_AMAZON_PURCHASE
}
