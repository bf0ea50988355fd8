package com.draviria.animaltown.db;

import android.content.Context;

import com.draviria.animaltown.db.support.GenericDbHelper;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the file of one of the game's databases: checks, creates and deletes it, and opens it with
 * a GameDbHelper that stays open while any holder (a class that asked for it) keeps it.
 */
public class DbManager {

	private static final Map<GenericDbHelper.DbType, DbManager> managers = new EnumMap<GenericDbHelper.DbType, DbManager>(GenericDbHelper.DbType.class);

	public final GenericDbHelper.DbType type;
	/** The file an install from before versioned file names kept its database in. */
	public final String OLD_GAME_DATABASE_NAME;
	/** Set when opening a file ran its upgrade. */
	public boolean dbUpgraded = false;

	private Context context;
	private int version = GameDbHelper.NEW_DATABASE_VERSION;
	private GameDbHelper helper;
	private final Set<Class<?>> holders = new HashSet<Class<?>>();

	private DbManager(GenericDbHelper.DbType type) {
		this.type = type;
		OLD_GAME_DATABASE_NAME = type.fileName + ".db";
	}

	public static synchronized DbManager get(GenericDbHelper.DbType type) {
		DbManager manager = managers.get(type);
		if (manager == null) {
			manager = new DbManager(type);
			managers.put(type, manager);
		}
		return manager;
	}

	public static boolean checkDataBase(Context context, String fileName) {
		return context.getDatabasePath(fileName).exists();
	}

	/** For example "KiwiGame_24.db". */
	public String getDbVersionFileName(int version) {
		return type.fileName + "_" + version + ".db";
	}

	public void resetUpgradeFlags() {
		dbUpgraded = false;
	}

	/**
	 * Returns whether the file of this version is there. A file left by an older install is opened
	 * at this version first, so its upgrade keeps the user's data from it, and then deleted.
	 */
	public boolean checkAndSetCopyOrUpgrade(Context context, String oldDbName, int version) {
		this.context = context.getApplicationContext();
		this.version = version;
		if (checkDataBase(context, oldDbName)) {
			open(oldDbName);
			close();
			this.context.deleteDatabase(oldDbName);
		}
		return checkDataBase(context, getDbVersionFileName(version));
	}

	/**
	 * Replaces the file of this version with an empty database, closed, ready to be copied over.
	 */
	public void createNewDB(Context context, Class<?> holder) {
		deleteCurrentVersionDB(context);
		getHelper(context, holder);
		releaseHelper(holder);
	}

	public void deleteCurrentVersionDB(Context context) {
		close();
		holders.clear();
		context.deleteDatabase(getDbVersionFileName(version));
	}

	/**
	 * Opens the file and checks that it holds the game's data; it stays open for the game.
	 */
	public void checkSanity(Context context, Class<?> holder) {
		getHelper(context, holder).performDbSanity();
	}

	public FileDbHelper getHelper(Context context, Class<?> holder) {
		this.context = context.getApplicationContext();
		return getHelper(holder);
	}

	/**
	 * The open helper of this version's file, opened on first use with the context of the start.
	 */
	public synchronized FileDbHelper getHelper(Class<?> holder) {
		holders.add(holder);
		if (helper == null)
			open(getDbVersionFileName(version));
		return helper;
	}

	public synchronized void releaseHelper(Class<?> holder) {
		holders.remove(holder);
		if (holders.isEmpty())
			close();
	}

	private void open(String fileName) {
		helper = new GameDbHelper(context, fileName, version);
		helper.type = type;
		helper.getWritableDatabase();
	}

	private void close() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}
}
