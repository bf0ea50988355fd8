package com.draviria.animaltown.db;

import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;

/**
 * Writes each step in the life of the game's databases, and each failure, to the crash log.
 */
public class DbEventLogger {

	public enum DbEvent {
		CREATE, OPEN, UPGRADE, VERSION_UPDATED, CLOSE, DB_CORRUPT
	}

	private static final DbEventLogger instance = new DbEventLogger();

	public static DbEventLogger get() {
		return instance;
	}

	public void add(GenericDbHelper.DbType type, DbEvent event) {
		AndroidCustomLogger.getInstance().log(type + ": " + event);
	}

	public void add(GenericDbHelper.DbType type, Exception e) {
		AndroidCustomLogger.getInstance().log(type + ": " + e);
		AndroidCustomLogger.getInstance().handleException(e, LogEventType.DATABASE_STATE_ERROR);
	}
}
