package com.draviria.animaltown.db.support;

import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.Asset;
import com.draviria.animaltown.db.FeatureReward;
import com.draviria.animaltown.db.FileDbHelper;
import com.draviria.animaltown.db.GameParameter;
import com.j256.ormlite.dao.Dao;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

/**
 * Loads the game database at start: whether the market's changes are applied at this start, the check that a new
 * copy holds the game's data, and the tamper check of its rows: each table of rows that must not change on the
 * device (VerifiableDaoEnabled) has its MD5, over every row's getMD5HashString(), kept in the device's preferences
 * when a copy comes in, and compared at the next starts.
 */
public class DatabaseLoader {

	private static final DatabaseLoader loader = new DatabaseLoader();
	private static final String ROW_HASH_KEY = "db_row_hash_";
	private static final List<Class<? extends VerifiableDaoEnabled<?, ?>>> VERIFIED_TABLES = Arrays
			.<Class<? extends VerifiableDaoEnabled<?, ?>>> asList(Asset.class, GameParameter.class, FeatureReward.class);

	/** Set when a new copy of the database came with this start. */
	public boolean updateDiffAtStart = false;

	public static DatabaseLoader getLoader() {
		return loader;
	}

	/**
	 * A copy without assets or parameters would start an empty town; it is refused. A good copy's row hashes are kept.
	 */
	public static void performDbSanity() {
		try {
			if (AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, Asset.class).countOf() == 0
					|| AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, GameParameter.class).countOf() == 0)
				throw new FileDbHelper.DbException("The game database holds no assets or parameters");
		} catch (SQLException e) {
			throw new FileDbHelper.DbException("The game database cannot be read: " + e);
		}
		for (Class<? extends VerifiableDaoEnabled<?, ?>> table : VERIFIED_TABLES)
			KiwiGame.deviceApp.getPreference().put(ROW_HASH_KEY + table.getSimpleName(), getRowHash(table));
	}

	/** Whether every verified table's rows still hash as when the database was copied (a table never hashed passes). */
	public static boolean isUntampered() {
		for (Class<? extends VerifiableDaoEnabled<?, ?>> table : VERIFIED_TABLES) {
			String kept = KiwiGame.deviceApp.getPreference().getString(ROW_HASH_KEY + table.getSimpleName());
			if (kept != null && !kept.equals(getRowHash(table)))
				return false;
		}
		return true;
	}

	/** Read from the file itself: the rows ORMLite keeps in memory for the process are let go first. */
	private static String getRowHash(Class<? extends VerifiableDaoEnabled<?, ?>> table) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			Dao<? extends VerifiableDaoEnabled<?, ?>, ?> dao = AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, table);
			dao.clearObjectCache();
			for (VerifiableDaoEnabled<?, ?> row : dao.queryForAll())
				md5.update((row.getMD5HashString() + "\n").getBytes(StandardCharsets.UTF_8));
			return new BigInteger(1, md5.digest()).toString(16);
		} catch (SQLException | NoSuchAlgorithmException e) {
			throw new FileDbHelper.DbException("The game database cannot be read: " + e);
		}
	}
}
