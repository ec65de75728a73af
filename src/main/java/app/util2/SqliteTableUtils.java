/*
 * Inspects and rebuilds SQLite tables through sqlite_master and table_info. migrateTable renames
 * an existing table to tableName + "_old" and runs the new CREATE statement. It copies the columns
 * both versions share, then drops the old table. If the table is absent, it only runs the CREATE.
 */
package app.util2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SqliteTableUtils {

    public static boolean hasMasterEntry(SQLiteDatabase db, String tableName, String containsStr) {
        // LIKE with the value wrapped in % matches containsStr anywhere in the stored CREATE SQL,
        // and is case-insensitive for ASCII.
        String query = "select * from sqlite_master where name = ? and sql like ? ";
        StringBuilder queryLog = new StringBuilder();
        queryLog.append("query:");
        queryLog.append(query);
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(tableName), "%" + containsStr + "%"});
        // moveToFirst is true only when at least one row matched. The cursor is closed before
        // returning.
        boolean hasEntry = cursor.moveToFirst();
        cursor.close();
        return hasEntry;
    }

    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[]{String.valueOf(tableName)});
        boolean hasResult = cursor.moveToFirst();
        cursor.close();
        return hasResult;
    }

    private static List<String> getColumnNames(SQLiteDatabase db, String tableName) {
        ArrayList<String> columnNames = new ArrayList<>();
        Cursor cursor = db.rawQuery("pragma table_info(" + tableName + ");", null);
        while (cursor.moveToNext()) {
            // Names are lowercased with a fixed English locale so that the old and new lists
            // compare reliably regardless of the device locale.
            columnNames.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase(Locale.ENGLISH));
        }
        cursor.close();
        return columnNames;
    }

    public static void recreateTable(SQLiteDatabase db, String createTableCmd, String tableName) {
        // Passing false means row ids are not copied, so copied rows receive new rowids.
        migrateTable(db, createTableCmd, tableName, false);
    }

    // Recreates the table and copies over the columns shared by the old and new definitions.
    public static void migrateTable(SQLiteDatabase db, String createTableCmd, String tableName, boolean keepRowId) {
        StringBuilder tableLog = new StringBuilder();
        tableLog.append("tableName:");
        tableLog.append(tableName);
        StringBuilder createLog = new StringBuilder();
        createLog.append("createTableCmd:");
        createLog.append(createTableCmd);
        if (tableExists(db, tableName)) {
            List<String> columnNames = getColumnNames(db, tableName);
            StringBuilder oldColumnsLog = new StringBuilder();
            oldColumnsLog.append("oldTableColumns:");
            oldColumnsLog.append(columnNames);
            // The rename must come before the CREATE, or the CREATE would collide with the
            // existing name.
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;");
            db.execSQL(createTableCmd);
            List<String> newColumnNames = getColumnNames(db, tableName);
            StringBuilder newColumnsLog = new StringBuilder();
            newColumnsLog.append("newTableColumns:");
            newColumnsLog.append(newColumnNames);
            // Keeps only old columns that still exist. With old a,b,c and new b,c,d, the copy
            // covers b,c, and d gets its default.
            columnNames.retainAll(newColumnNames);
            StringBuilder sameColumnsLog = new StringBuilder();
            sameColumnsLog.append("sameColumns:");
            sameColumnsLog.append(columnNames);
            if (keepRowId) {
                // Prepending rowId copies the original row ids alongside the data.
                columnNames.add(0, "rowId");
            }
            String columnList = TextUtils.join(",", columnNames);
            String insertTableCmd = "INSERT INTO " + tableName + "(" + columnList + ") SELECT " + columnList + " FROM " + tableName + "_old;";
            StringBuilder insertLog = new StringBuilder();
            insertLog.append("insertTableCmd:");
            insertLog.append(insertTableCmd);
            db.execSQL(insertTableCmd);
            // Dropping the old table last means its data is gone only after the copy has
            // succeeded.
            db.execSQL("DROP TABLE " + tableName + "_old;");
            return;
        }
        db.execSQL(createTableCmd);
    }
}
