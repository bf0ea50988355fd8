package com.draviria.animaltown.db;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;

import java.sql.SQLException;

/**
 * The version of the market data (assets, prices, plans) that the game database holds.
 */
@DatabaseTable(tableName = "market_versions")
public class MarketVersion {

	@DatabaseField(columnName = "market_version_id", id = true)
	private int id;

	@DatabaseField
	private long version;

	/**
	 * The highest version recorded, or 0 for a database without any.
	 */
	public static long getMarketVersion() {
		try {
			Dao<MarketVersion, Integer> dao = AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, MarketVersion.class);
			if (!dao.isTableExists())
				return 0;
			MarketVersion latest = dao.queryBuilder().orderBy("version", false).queryForFirst();
			return latest == null ? 0 : latest.version;
		} catch (SQLException e) {
			throw new FileDbHelper.DbException(e);
		}
	}
}
