package com.draviria.animaltown.db.support;

import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.FileDbHelper;
import com.draviria.animaltown.db.GameParameter;

import java.sql.SQLException;

/**
 * Loads the game database at start: whether the market's changes are applied at this start, and the
 * check that a new copy holds the game's data.
 */
public class DatabaseLoader {

	private static final DatabaseLoader loader = new DatabaseLoader();

	/** Set when a new copy of the database came with this start. */
	public boolean updateDiffAtStart = false;

	public static DatabaseLoader getLoader() {
		return loader;
	}

	/**
	 * A copy without assets or parameters would start an empty town; it is refused.
	 */
	public static void performDbSanity() {
		try {
			if (AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, Asset.class).countOf() == 0
					|| AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, GameParameter.class).countOf() == 0)
				throw new FileDbHelper.DbException("The game database holds no assets or parameters");
		} catch (SQLException e) {
			throw new FileDbHelper.DbException("The game database cannot be read: " + e);
		}
	}
}
