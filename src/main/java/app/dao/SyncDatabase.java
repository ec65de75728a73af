/*
 * Tracks changes to the tables listed in SyncBeanRegistry by installing SQLite triggers that log
 * row activity into pos_sync (inserts and updates) and pos_sync_delete (deletions).
 * loadPendingSync reads those logs and turns each pending row into a SyncBean, rebuilding the
 * local row as an object through cursorToMap, mapToBean and parseValue. applySyncResults writes
 * server acknowledgements back and removes the log entries they settle. resetSyncTriggers drops
 * the triggers and clears the logs. createSyncTriggers uses plain CREATE TRIGGER, which SQLite
 * rejects when a trigger of that name already exists, so the drop must run first.
 */
package app.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.SparseArray;

import com.dormevo.pos.bean.SyncBean;

import app.core.CrashReporter;
import app.core.DateUtil;
import app.util2.SqliteTableUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SyncDatabase {
    private final SQLiteDatabase db;

    /**
     * isSimpleType lists only wrapper classes, so primitive field types are first translated here;
     * char is not mapped, so char fields never match and are skipped.
     */
    private static final Map<Class, Class> primitiveToWrapper = new HashMap<>();

    static {
        primitiveToWrapper.put(int.class, Integer.class);
        primitiveToWrapper.put(long.class, Long.class);
        primitiveToWrapper.put(float.class, Float.class);
        primitiveToWrapper.put(double.class, Double.class);
        primitiveToWrapper.put(boolean.class, Boolean.class);
        primitiveToWrapper.put(byte.class, Byte.class);
        primitiveToWrapper.put(short.class, Short.class);
    }

    /**
     * For example, int.class gives Integer.class, while String.class or any unmapped class is
     * returned unchanged.
     */
    public static Class<? extends Object> wrapperOf(Class type) {
        Class wrapper = primitiveToWrapper.get(type);
        return wrapper != null ? wrapper : type;
    }


    public SyncDatabase(SQLiteDatabase db) {
        this.db = db;
    }


    /**
     * Reads only the first row and returns null when the cursor is empty. Keys are upper-cased
     * with a fixed English locale so they match field names upper-cased the same way in mapToBean.
     * Columns whose getString throws SQLiteException are left out, and SQL NULLs are stored as
     * null values. Closing the cursor is left to the caller.
     */
    private Map<String, String> cursorToMap(Cursor c) {
        if (c.moveToFirst()) {
            Map<String, String> map = new HashMap<>();
            for (int i = 0; i < c.getColumnCount(); i++) {
                try {
                    String key = c.getColumnName(i);
                    String val = c.getString(i);
                    map.put(key.toUpperCase(Locale.ENGLISH), val);
                } catch (SQLiteException ignored) {
                }
            }
            return map;
        }
        return null;
    }

    private static boolean isSimpleType(Class type) {
        return (type.equals(Integer.class)
                || type.equals(Long.class)
                || type.equals(Float.class)
                || type.equals(Double.class)
                || type.equals(Boolean.class)
                || type.equals(Byte.class)
                || type.equals(Short.class)
                || type.equals(String.class));
    }

    /**
     * Needs a public no-argument constructor. Only fields declared on beanClass itself are filled,
     * not inherited ones, and only when a column with the same upper-cased name exists. Other
     * fields keep their constructor values.
     */
    private static Object mapToBean(Map<String, String> map, Class beanClass) throws IllegalAccessException,
            java.lang.InstantiationException, NoSuchMethodException, InvocationTargetException {
        Object bean = beanClass.getConstructor().newInstance();

        Field[] fields = beanClass.getDeclaredFields();
        for (Field field : fields) {
            Class fieldType = field.getType();
            fieldType = wrapperOf(fieldType);

            if (isSimpleType(fieldType)) {
                String fieldname = field.getName();
                if (map.containsKey(fieldname.toUpperCase(Locale.ENGLISH))) {
                    field.setAccessible(true);
                    // field.set unboxes the parsed wrapper for primitive fields, which works
                    // because parseValue returns a value of exactly the wrapper type it was given.
                    field.set(bean, parseValue(fieldType, map.get(fieldname.toUpperCase(Locale.ENGLISH))));
                }
            }
        }
        return bean;
    }

    /**
     * id records which typed branch was entered, so the catch can return a zero of that same type.
     * For example, Integer with "abc" or null makes parseInt throw with id 1, giving 0. Boolean is
     * true only for the exact string "1", so "true" yields false, and a null string makes equals
     * throw, giving false.
     */
    private static Object parseValue(Class dataType, String strValue) {
        int id = 0;
        try {
            // matching for simple types only
            if (dataType.equals(Integer.class)) {
                id = 1;
                return Integer.parseInt(strValue);
            } else if (dataType.equals(Long.class)) {
                id = 2;
                return Long.parseLong(strValue);
            } else if (dataType.equals(Float.class)) {
                id = 3;
                return Float.parseFloat(strValue);
            } else if (dataType.equals(Double.class)) {
                id = 4;
                return Double.parseDouble(strValue);
            } else if (dataType.equals(Boolean.class)) {
                id = 5;
                return strValue.equals("1");
            } else if (dataType.equals(Byte.class)) {
                id = 6;
                return Byte.parseByte(strValue);
            } else if (dataType.equals(Short.class)) {
                id = 7;
                return Short.parseShort(strValue);
            } else {
                return strValue;
            }
        } catch (Exception e) {
            // in case parsing goes wrong return default
            switch (id) {
                case 0:
                    return "";
                case 1:
                    return 0;
                case 2:
                    return 0L;
                case 3:
                    return 0f;
                case 4:
                    return 0d;
                case 5:
                    return false;
                case 6:
                    return Byte.valueOf("0");
                case 7:
                    return Short.valueOf("0");
                default:
                    return null;
            }
        }
    }

    public void resetSyncTriggers() {
        // getInstance is called before the static accessors and its return value is discarded.
        SyncBeanRegistry.getInstance();
        SparseArray<SyncBean> syncBeans = SyncBeanRegistry.getSyncBeans();
        for (int i = 0; i < syncBeans.size(); i++) {
            int key = syncBeans.keyAt(i);
            SyncBean syncBean = syncBeans.get(key);
            String delete4Insert = "DROP TRIGGER IF EXISTS tr_" + syncBean.getTableName() + "_insert";
            String delete4Update = "DROP TRIGGER IF EXISTS tr_" + syncBean.getTableName() + "_update";
            String delete4Delete = "DROP TRIGGER IF EXISTS tr_" + syncBean.getTableName() + "_delete";
            db.execSQL(delete4Insert);
            db.execSQL(delete4Update);
            db.execSQL(delete4Delete);

            // The column is added only when it is reported missing, since SQLite's ALTER TABLE ADD
            // COLUMN fails on a column that already exists.
            boolean hasSync = SqliteTableUtils.hasMasterEntry(db, syncBean.getTableName(), "serverRowId");
            if (!hasSync) {
                String ddlAddSyncColumn = "ALTER TABLE " + syncBean.getTableName() + " ADD COLUMN serverRowId text default NULL";
                db.execSQL(ddlAddSyncColumn);
            }

            // With every serverRowId back to NULL, each row again passes the "serverRowId IS NULL"
            // filter that applySyncResults uses when marking rows synced.
            String resetServerRowId = "update " + syncBean.getTableName() + " set serverRowId=NULL";
            db.execSQL(resetServerRowId);
        }

        String clearSyncLog = "delete from pos_sync";
        db.execSQL(clearSyncLog);
        String clearSyncDeleteLog = "delete from pos_sync_delete";
        db.execSQL(clearSyncDeleteLog);

        // Restarts the AUTOINCREMENT counters of both log tables. This only changes anything where
        // sqlite_sequence already holds a row for the table.
        String resetSyncLogId = "UPDATE sqlite_sequence SET seq = 0 WHERE name = 'pos_sync'";
        db.execSQL(resetSyncLogId);
        String resetSyncDeleteLogId = "UPDATE sqlite_sequence SET seq = 0 WHERE name = 'pos_sync_delete'";
        db.execSQL(resetSyncDeleteLogId);
    }

    /**
     * Only finished results are applied. Their serverRowId is replaced by a "synced at:"
     * timestamp, which is then written both to the local row and to the log. A negative revise
     * marks a deletion entry, since loadPendingSync gives those -1.
     */
    public void applySyncResults(List<SyncBean> results) {
        List<String> sqls = new ArrayList<>();
        for (SyncBean result : results) {
            if (result.isFinished()) {
                result.setServerRowId("synced at:" + DateUtil.getCurrentDateTime());

                if (result.getRevise() < 0) {
                    String sql = "DELETE FROM pos_sync_delete WHERE  tableId=" + result.getTableId()
                            + " and localRowId=" + result.getLocalRowId();
                    db.execSQL(sql);
                } else {
                    SyncBeanRegistry.getInstance();
                    SyncBean local = SyncBeanRegistry.getSyncBean(result.getTableId());

                    ContentValues values = new ContentValues();
                    values.put("serverRowId", result.getServerRowId());
                    // The row is stamped only while its serverRowId is still NULL. When it is,
                    // this update fires the table's update trigger, which raises the pos_sync
                    // revise by one and copies the old, still NULL, serverRowId into the log.
                    int updated = db.update(local.getTableName(), values, "id=? and serverRowId IS NULL", new String[]{result.getLocalRowId() + ""});
                    // The pos_sync statements run only after the whole loop, in the order added.
                    // The serverRowId update runs before the delete, so the delete's serverRowId
                    // match sees the new stamp.
                    sqls.add("update pos_sync set serverRowId='" + result.getServerRowId() + "' where tableId=" + result.getTableId() + " and localRowId=" + result.getLocalRowId());
                    // The expected revise accounts for the trigger bump. Example: a result loaded
                    // with revise 2 whose row was stamped needs revise 3. If the row was not
                    // stamped, it needs revise 2. If the row was edited again after loading, the
                    // revise is higher, nothing is deleted, and the entry stays pending.
                    sqls.add("delete from pos_sync where tableId=" + result.getTableId() + " and localRowId=" + result.getLocalRowId() +
                            " and serverRowId='" + result.getServerRowId() + "' and revise=" + (result.getRevise() + (updated > 0 ? 1 : 0)));
                }
            }
        }

        for (String sql : sqls) {
            db.execSQL(sql);
        }
    }

    public void createSyncTriggers() {
        SyncBeanRegistry.getInstance();
        SparseArray<SyncBean> syncBeans = SyncBeanRegistry.getSyncBeans();
        for (int i = 0; i < syncBeans.size(); i++) {
            int key = syncBeans.keyAt(i);
            SyncBean syncBean = syncBeans.get(key);

            // Each insert is logged as a new pending entry with revise 1.
            String insert = "CREATE TRIGGER tr_" + syncBean.getTableName() + "_insert AFTER INSERT ON " + syncBean.getTableName() +
                    " BEGIN insert into pos_sync(tableId, localRowId, revise) values(" + syncBean.getTableId() + ", " +
                    "new.id, 1); END";

            // insert or replace reuses the existing log ID for the row, or inserts a new entry
            // when the subquery finds none. It keeps the row's previous serverRowId and sets
            // revise to the old value plus one, or 1 if no entry existed.
            String update = "CREATE TRIGGER tr_" + syncBean.getTableName() + "_update AFTER UPDATE ON " + syncBean.getTableName() +
                    " BEGIN insert or replace into pos_sync(ID, tableId, localRowId, serverRowId, revise) values (" +
                    "(select ID from pos_sync where tableId=" + syncBean.getTableId() + " and localRowId=old.id)," +
                    syncBean.getTableId() + ",old.id,old.serverRowId," +
                    "(select coalesce((select (revise+1) from pos_sync where tableId=" + syncBean.getTableId() + " and localRowId=old.id), 1)));" +
                    "END";

            // Removes the row's pending pos_sync entry under the NULL-serverRowId condition and
            // queues the row in pos_sync_delete. insert or ignore drops the insert when it would
            // break a constraint on that table.
            String delete = "CREATE TRIGGER tr_" + syncBean.getTableName() + "_delete AFTER DELETE ON " + syncBean.getTableName() +
                    " BEGIN delete from pos_sync where tableId=" + syncBean.getTableId() + " and localRowId=old.id and (select serverRowId from " + syncBean.getTableName() + " where id=old.id) IS NULL;" +
                    "insert or ignore into pos_sync_delete(tableId, localRowId) values(" + syncBean.getTableId() + ", old.id);" +
                    "END";

            db.execSQL(insert);
            db.execSQL(update);
            db.execSQL(delete);

            // Seeds the log with every existing row at revise 1, so the first sync uploads the
            // whole table. This statement writes to pos_sync, not to the tracked table, so it
            // fires none of the triggers just created.
            String init = "insert into pos_sync(tableId, localRowId, revise) select " + syncBean.getTableId() + ", id, 1 from " + syncBean.getTableName();
            db.execSQL(init);
        }
    }

    /**
     * Returns at most 3000 insert/update entries ordered by tableId, followed by every
     * pos_sync_delete row. Every bean gets companyId.
     */
    public List<SyncBean> loadPendingSync(Long companyId) {
        List<SyncBean> pendingSync = new ArrayList<>();

        Cursor c = db.rawQuery("select " +
                "tableId, " +
                "localRowId, " +
                "serverRowId, " +
                "revise from pos_sync order by tableId asc limit 3000", null);
        if (c.moveToFirst()) {
            do {
                SyncBean bean = new SyncBean();
                bean.setCompanyId(companyId);
                bean.setTableId(c.getInt(0));
                bean.setLocalRowId(c.getInt(1));
                bean.setServerRowId(c.getString(2));
                bean.setRevise(c.getInt(3));

                SyncBeanRegistry.getInstance();
                SyncBean syncBean = SyncBeanRegistry.getSyncBean(bean.getTableId());
                Class klass = syncBean.getC();
                // The log entry's localRowId is matched against the table's id column to reload
                // the current row.
                Cursor localRowId = db.rawQuery("select * from " + syncBean.getTableName() + " where id=" + bean.getLocalRowId(), null);
                try {
                    Map<String, String> map = cursorToMap(localRowId);
                    localRowId.close();
                    if (map != null && map.size() != 0) {
                        Object o = mapToBean(map, klass);
                        bean.setData(o);
                        bean.setPriority(syncBean.getPriority());
                    } else {
                        // Inside a do-while, continue jumps to the moveToNext condition, so the
                        // cursor still advances. Entries whose local row no longer exists are left
                        // out of the result.
                        continue;
                    }
                } catch (Exception e) {
                    // When building the bean fails, the exception is reported and the bean is
                    // still added, just without data or priority.
                    CrashReporter.logException(e);
                }

                pendingSync.add(bean);
            } while (c.moveToNext());
        }
        c.close();

        Cursor deleteLog = db.rawQuery("select " +
                "localRowId, " +
                "tableId from pos_sync_delete", null);
        if (deleteLog.moveToFirst()) {
            do {
                SyncBean bean = new SyncBean();
                bean.setCompanyId(companyId);
                bean.setLocalRowId(deleteLog.getInt(0));
                bean.setTableId(deleteLog.getInt(1));
                // Deletion entries carry revise -1 and no data, which sends them down the revise <
                // 0 branch of applySyncResults.
                bean.setRevise(-1);

                pendingSync.add(bean);
            } while (deleteLog.moveToNext());
        }
        deleteLog.close();

        return pendingSync;
    }

}
