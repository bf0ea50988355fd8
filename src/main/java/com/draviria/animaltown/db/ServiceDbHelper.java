package com.draviria.animaltown.db;

import com.draviria.animaltown.db.support.GenericDbHelper;

/**
 * The service's copy of the game database (STATIC_DB), fetched in the background; GameDbHelper
 * copies it over the game database at a later start.
 */
public class ServiceDbHelper {

	public static String NEW_GAME_DATABASE_NAME = DbManager.get(GenericDbHelper.DbType.STATIC_DB).getDbVersionFileName(GameDbHelper.NEW_DATABASE_VERSION);
}
