package com.draviria.crashreport;

/**
 * Kinds of the errors that the game reports to {@link AndroidCustomLogger}.
 */
public enum LogEventType {
	DATABASE_COPY_ERROR,
	DATABASE_STATE_ERROR,
	INCONSISTENT_BORDER_ERROR,
	INCONSISTENT_DATA_ERROR,
	IN_APP_PURCHASE
}
