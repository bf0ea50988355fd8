/*
 * Base OrmLite helper for one database file that records its lifecycle events (create, open,
 * close, upgrade, corruption) in DbEventLogger under its DbType. When the version rises, onUpgrade
 * calls the subclass hooks setUpgradeFlag and then populateUserDataFromOldDb, in that order.
 * Corruption clears the app's databases through the activity and then throws DbException.
 * Downgrade errors are reported rather than thrown.
 */
package com.draviria.animaltown.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.draviria.animaltown.Config;
import com.draviria.animaltown.EventLogger;
import com.draviria.animaltown.db.support.GenericDbHelper;
import com.draviria.crashreport.AndroidCustomLogger;
import com.draviria.westbound.AndroidGame;

public abstract class FileDbHelper extends OrmLiteSqliteOpenHelper {
	
	public GenericDbHelper.DbType type;

    /**
     * Unchecked exception; the constructor that takes an Exception keeps the original as the
     * cause.
     */
    public static class DbException extends RuntimeException {
        protected DbException(Exception e) {
            super();
            this.initCause(e);
        }

        public DbException(String message) {
            super(message);
        }
    }
	
    protected FileDbHelper(final Context context, final String databaseName, final int databaseVersion,
    		GenericDbHelper.DbType type) {
        super(context, databaseName, null, databaseVersion);
        this.type = type;
    }

    @Override
    public void onCreate(final SQLiteDatabase db, final ConnectionSource connectionSource) {
    	DbEventLogger.get().add(type, DbEventLogger.DbEvent.CREATE);
    	if (Config.DEBUG)   EventLogger.DATABASE.info("onCreate of database name = "+db.getPath()+"  & db.getVersion() = "+db.getVersion());
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
    	DbEventLogger.get().add(type, DbEventLogger.DbEvent.OPEN);
    	if (Config.DEBUG)   EventLogger.DATABASE.info("onOpen of the database = "+db.getPath()+"  & db.getVersion() = "+db.getVersion());
    }
    
    @Override
    public void close()
    {
    	if (Config.DEBUG)   EventLogger.DATABASE.info("closing the current helper.."+this);
    	// The close event is logged only after super.close() returns.
    	super.close();
    	DbEventLogger.get().add(type, DbEventLogger.DbEvent.CLOSE);
    }
    
    protected abstract void setUpgradeFlag();
    
    protected abstract void populateUserDataFromOldDb();

    protected abstract void performDbSanity();

    protected abstract void populateUserDataIntoNewDb();

    public abstract boolean onCreateCustomInit();

    @Override
    public void onUpgrade(final SQLiteDatabase db, final ConnectionSource connectionSource, final int oldVersion, final int newVersion) {
    	DbEventLogger.get().add(type, DbEventLogger.DbEvent.UPGRADE);
    	if (Config.DEBUG)   EventLogger.INIT_DATABASE.info(type.name()+" UPGRADE of the database = "+db.getPath()+"  from oldVersion="+oldVersion+"  to newVersion= "+newVersion+" -- db.getVersion() = "+db.getVersion());

    	// An equal or lower version skips both hooks, so only a real upgrade sets the flag and
    	// copies user data.
    	if(newVersion > oldVersion)
    	{
    		setUpgradeFlag();
    		populateUserDataFromOldDb();
    	}
    	
    }
    
    public void onCorruption(Context context, Exception event)
    {
    	 DbEventLogger.get().add(type, DbEventLogger.DbEvent.DB_CORRUPT);

         // The context must be an AndroidGame, otherwise the cast throws ClassCastException before
         // anything is cleared.
         AndroidGame mainActivity = (AndroidGame)context;
         mainActivity.clearApplicationDataBase();
         // Thrown after the data is cleared, carrying the corruption exception as its cause.
         throw new DbException(event);
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        try
        {
            // Any failure from the default downgrade is caught and reported with both versions
            // instead of propagating.
            super.onDowngrade(sqLiteDatabase, oldVersion, newVersion);
        }catch(Exception exception)
        {
            String v1 = " oldVersion : "+oldVersion;
            String v2 = " newVersion : "+newVersion;

            AndroidCustomLogger.getInstance().handleException(new Exception("DB Downgrade "+v1+v2));
        }
    }

}
