/*
 * Holds one SQLiteDatabase handle, under three field names, for the DAO subclasses.
 */
package app.dao;

import android.database.sqlite.SQLiteDatabase;

public class BaseDao {

    protected final SQLiteDatabase database;
    // The same database under the names the subclasses use.
    protected final SQLiteDatabase db;
    protected final SQLiteDatabase mDb;
    /**
     * Static, so every construction overwrites it with the simple name of the newest subclass
     * instance.
     */
    protected static String className;

    public BaseDao(SQLiteDatabase database) {
        className = getClass().getSimpleName();
        this.database = database;
        this.db = database;
        this.mDb = database;
    }
}
