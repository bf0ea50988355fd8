/*
 * Prepares the game database at startup. init() resets upgrade flags and asks DbManager whether
 * the versioned file must be copied or upgraded. It then either keeps the existing file, possibly
 * replacing it with the service database, or creates a new one, copies the databases through the
 * activity and runs a sanity check. During an upgrade, populateUserDataFromOldDb saves the old
 * market version and keeps old pending downloads and purchases in static lists. Errors in init are
 * logged and rethrown unchecked; a failed copy instead deletes the current version file and
 * returns false.
 */
package com.draviria.animaltown.db;

import android.content.Context;

import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.KiwiGame;
import com.draviria.animaltown.db.support.AssetHelper;
import com.draviria.animaltown.db.support.DatabaseLoader;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.animaltown.util.IUserPrefs;
import com.draviria.animaltown.util.Utility;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.crashreport.LogEventType;
import com.draviria.db.PendingDownload;
import com.draviria.db.PlanPurchaseTransaction;
import com.draviria.westbound.AndroidGame;

import java.util.List;

public class GameDbHelper extends FileDbHelper  {
	
	public static String APK_DATABASE_NAME = "KiwiGame.mp3";  //Database file name
	
	/**
	 * Passed to checkAndSetCopyOrUpgrade and used to build both the game and service database file
	 * names.
	 */
	public final static int NEW_DATABASE_VERSION = 24; //Version of Database

	/**
	 * Resolved during static initialization, so the GAME_DB DbManager must be obtainable when this
	 * class loads.
	 */
	public static String NEW_GAME_DATABASE_NAME = DbManager.get(GenericDbHelper.DbType.GAME_DB).getDbVersionFileName(NEW_DATABASE_VERSION);
	protected static long userMarketVersion = 0;
	
	/**
	 * Filled by populateUserDataFromOldDb during an upgrade; the download list is set to null when
	 * it holds more than 100 entries.
	 */
	public static List<PendingDownload> oldPendingDownloadList = null;
	public static List<PlanPurchaseTransaction> oldPendingPurchaseList = null;
	
	public GameDbHelper(final Context context, final String databaseName, final int databaseVersion) {
        super(context, databaseName, databaseVersion, GenericDbHelper.DbType.GAME_DB);
    }

	
	 public static boolean init(AndroidGame activity)
	 {
		 if (Config.DEBUG)   EventLogger.LOADING.debug("Game DB Manager Init:Start:" + System.currentTimeMillis());
		 
		 DbManager gameDbManager = DbManager.get(GenericDbHelper.DbType.GAME_DB);
		 
		 // Flags are reset first so dbUpgraded reflects only what this run's version check and
		 // upgrade set.
		 gameDbManager.resetUpgradeFlags();
		 DbManager staticDbManager = DbManager.get(GenericDbHelper.DbType.STATIC_DB);
		 try {
			boolean isDatabaseSame = gameDbManager.checkAndSetCopyOrUpgrade(activity, gameDbManager.OLD_GAME_DATABASE_NAME, NEW_DATABASE_VERSION);
			// The existing file is kept only when no upgrade happened and the database is reported
			// the same; every other case rebuilds it.
			if(!gameDbManager.dbUpgraded && isDatabaseSame)
			{
				checkAndReplaceGameDBWithServiceDB(activity, gameDbManager, staticDbManager);			
			}
			else
			{
				KiwiGame.isGameDBReplaced  = true;
				DbEventLogger.get().add(gameDbManager.type, DbEventLogger.DbEvent.VERSION_UPDATED);
				if (Config.DEBUG)   EventLogger.INIT_DATABASE.info(gameDbManager.type.name()+" Database version is being updated");
				gameDbManager.createNewDB(activity, GameDbHelper.class);
				if (Config.DEBUG)   EventLogger.LOADING.info("Copy DB:Start" + System.currentTimeMillis());
				// On a failed copy the new version file is deleted and false is returned before
				// any sanity check runs.
				if (!activity.copyDatabases()) {
					DbManager.get(GenericDbHelper.DbType.GAME_DB).deleteCurrentVersionDB(activity);
					return false;
				} else {
						// Set only after a successful copy.
						DatabaseLoader.getLoader().updateDiffAtStart = true;
					if (Config.DEBUG)   EventLogger.LOADING.debug("Copy DB Ends at " + System.currentTimeMillis());
				}
				
				gameDbManager.checkSanity(activity, GameDbHelper.class);
			}
		 }
		 catch(Exception e)
		 {
			 // Each exception is recorded against the GAME_DB type before being rethrown as a
			 // RuntimeException.
			 DbEventLogger.get().add(gameDbManager.type, e);
			 throw new RuntimeException(e);
		 }
		 
        if (Config.DEBUG)   EventLogger.LOADING.debug("Game DB Manager Init:End:" + System.currentTimeMillis());
		return true;
	 }

	private static void checkAndReplaceGameDBWithServiceDB(AndroidGame activity, DbManager gameDbManager,
			DbManager staticDbManager) {
		 if (Config.DEBUG)   EventLogger.DATABASE.info("CHECK and will Copy Service DB "+staticDbManager.getDbVersionFileName(NEW_DATABASE_VERSION));
			
			// The swap happens only when the service database file for the current version exists
			// and the IS_STATIC_DB_COPY_SET preference reads "true".
			if(DbManager.checkDataBase(activity, staticDbManager.getDbVersionFileName(NEW_DATABASE_VERSION))){
			 String isStaticDbCopySet = IUserPrefs.IS_STATIC_DB_COPY_SET.getPrefsValueOnInit("", "false");
			 if(isStaticDbCopySet.equals("true")){
   			 String staticFromDb = activity.getActualDatabasePath(ServiceDbHelper.NEW_GAME_DATABASE_NAME);
   			 String gameTargetDb = activity.getActualDatabasePath(GameDbHelper.NEW_GAME_DATABASE_NAME);
   			 // The service file replaces the game file by absolute path before a game helper is
   			 // opened on it.
   			 Utility.copyDataBaseAbsoluteToAbsolute(staticFromDb, gameTargetDb);
   			 if (Config.DEBUG)   EventLogger.DATABASE.info("DB Swap done from "+staticFromDb+" to "+gameTargetDb);
   		 
   			// A helper is opened only long enough to read the market version, which is then
   			// logged, and is released before the sanity check.
   			gameDbManager.getHelper(activity, GameDbHelper.class);
   			long marketVersion = MarketVersion.getMarketVersion();
   			gameDbManager.releaseHelper(GameDbHelper.class);  		
   		
	   		 if (Config.DEBUG)   EventLogger.DATABASE.info("GAME_DB Update done with version :- "+marketVersion+" and isStaticDBCopySet is "+
  				 isStaticDbCopySet);
   		 
	   		 gameDbManager.checkSanity(activity, GameDbHelper.class);
	         
	         KiwiGame.wasCopiedFromServiceDB = true;
			 }
   		 }
		 // Both flags are reset whether or not the swap happened, so one request triggers at most
		 // one copy.
		 KiwiGame.copyGameDbWithServiceDbOnNextSession = false;
		 IUserPrefs.IS_STATIC_DB_COPY_SET.setPrefsValueOnInit("", "false") ;//reset
	}


	@Override
	protected void setUpgradeFlag() {
		DbManager.get(GenericDbHelper.DbType.GAME_DB).dbUpgraded = true;
	}

	@Override
	protected void populateUserDataFromOldDb() {
		// Called from onUpgrade; the market version read here is stored as
		// LAST_USER_MARKET_VERSION.
		userMarketVersion = MarketVersion.getMarketVersion();
		IUserPrefs.LAST_USER_MARKET_VERSION.setPrefsValueOnInit("" ,userMarketVersion+"");
		if (Config.DEBUG)   EventLogger.DATABASE.info("GAME_DB : "+"User Data copied from the old database");

		try {

			// Downloads and purchases are read only when the PendingDownload table exists. Any
			// failure is reported as a database copy error instead of stopping the upgrade.
			if(AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, PendingDownload.class).isTableExists()) {

				oldPendingDownloadList = AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, PendingDownload.class).queryForAll();
				if(oldPendingDownloadList.size() > 100) oldPendingDownloadList = null;

				oldPendingPurchaseList = AssetHelper.getDao(GenericDbHelper.DbType.GAME_DB, PlanPurchaseTransaction.class).queryForAll();
				if (Config.DEBUG)
					EventLogger.DATABASE.info("GAME_DB : " + "Copying OLD SINGLE DB pending downloads and pending purchases");
			}
		}catch (Exception e){
			e.printStackTrace();
			AndroidCustomLogger.getInstance().handleException(new Exception("Inserting Old Single DB Model Data into new User DB Failed"),
					LogEventType.DATABASE_COPY_ERROR);
		}
	}
	
	@Override
	protected void populateUserDataIntoNewDb() {
		if (Config.DEBUG)   EventLogger.DATABASE.info("GAME_DB : Populated User Data into New database");
	}

	@Override
	protected void performDbSanity() {
		
		// The checks themselves are done by DatabaseLoader.performDbSanity.
		DatabaseLoader.performDbSanity();
		if (Config.DEBUG)   EventLogger.INIT_DATABASE.info("GAME_DB Sanity done");
	}
	
	
	@Override
	public boolean onCreateCustomInit()
	{
	// Always returns true; this helper does no further set-up on create.
	return true;
	}

}
