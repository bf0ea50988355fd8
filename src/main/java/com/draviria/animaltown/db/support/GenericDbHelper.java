package com.draviria.animaltown.db.support;

/**
 * The game's SQLite databases, each one file named after its type.
 */
public class GenericDbHelper {

	public enum DbType {
		/** The game's static data: assets, their states, costs and rewards, parameters, plans. */
		GAME_DB("KiwiGame"),
		/** A newer copy of the game database fetched by the service, swapped in at a start. */
		STATIC_DB("KiwiService");

		public final String fileName;

		DbType(String fileName) {
			this.fileName = fileName;
		}
	}
}
