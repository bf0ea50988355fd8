/*
 * Starts the AndroidGame activity under Robolectric with native loading turned off and checks the
 * game database setup. A first start copies the shipped database and reads parameters from it. An
 * older database file, one version below NEW_DATABASE_VERSION, is upgraded first: its market
 * version moves into a user preference, and then the file is deleted in favour of the shipped
 * database.
 */
package com.draviria.animaltown.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.database.sqlite.SQLiteDatabase;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.westbound.AndroidGame;

@RunWith(RobolectricTestRunner.class)
public class GameDbHelperTest {

	@BeforeClass
	public static void withoutNatives() {
		// The flag is set once before any test so the activity can start without loading native
		// libraries.
		GdxNativesLoader.disableNativesLoading = true;
	}

	/**
	 * The manager's dbUpgraded flag tells whether this start ran an upgrade.
	 */
	private final DbManager gameDb = DbManager.get(GenericDbHelper.DbType.GAME_DB);

	@Test
	public void theFirstStartCopiesTheShippedDatabase() {
		AndroidGame activity = Robolectric.buildActivity(AndroidGame.class).setup().get();
		assertFalse(gameDb.dbUpgraded);
		assertTrue(activity.getDatabasePath(GameDbHelper.NEW_GAME_DATABASE_NAME).exists());
		assertNotNull(AssetHelper.getGameParameter("new_user_expansions"));
	}

	@Test
	public void anOlderDatabaseIsUpgradedThenReplacedByTheShippedOne() {
		File old = RuntimeEnvironment.getApplication().getDatabasePath(gameDb.OLD_GAME_DATABASE_NAME);
		old.getParentFile().mkdirs();
		// The old file holds only a market_versions row with version 7. Its schema version is set
		// one below the new version so that the start treats it as older.
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
		db.execSQL("CREATE TABLE market_versions (market_version_id INTEGER PRIMARY KEY, version INTEGER)");
		db.execSQL("INSERT INTO market_versions VALUES (1, 7)");
		db.setVersion(GameDbHelper.NEW_DATABASE_VERSION - 1);
		db.close();
		Robolectric.buildActivity(AndroidGame.class).setup();
		assertTrue(gameDb.dbUpgraded);
		// The 7 from the old table ends up in the last-market-version preference.
		assertEquals("7", IUserPrefs.LAST_USER_MARKET_VERSION.getPrefsValueOnInit("", null));
		assertFalse(old.exists());
		// After the replacement, the market version is read from the shipped database, which gives
		// 1.
		assertEquals(1, MarketVersion.getMarketVersion());
	}
}
