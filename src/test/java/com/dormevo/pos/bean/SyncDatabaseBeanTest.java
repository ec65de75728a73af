/*
 * Builds an in-memory SQLite database with the two sync queue tables and one rest_item row. It
 * queues one change in pos_sync and checks that loadPendingSync returns it as an Item bean filled
 * from the row's columns. The columns are lowercase while the bean's getters are camel case, for
 * example departmentid against getDepartmentId.
 */
package com.dormevo.pos.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.dao.SyncDatabase;

/** SyncDatabase sends changed rows as beans it fills by column name. */
@RunWith(RobolectricTestRunner.class)
public class SyncDatabaseBeanTest {

    @Test
    public void pendingRowFillsTheBeanByColumnName() {
        // A null path gives an in-memory database that disappears when it is closed at the end.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE pos_sync (ID integer primary key autoincrement, tableId integer, "
                + "localRowId integer, serverRowId text, revise integer)");
        db.execSQL("CREATE TABLE pos_sync_delete (ID integer primary key autoincrement, tableId integer, "
                + "localRowId integer, unique(tableId, localRowId))");
        db.execSQL("CREATE TABLE rest_item (id integer primary key, departmentid integer, categoryid integer, "
                + "name text, price real, barCode text, printerId text, isWarn integer, isCustomerApp integer, "
                + "image blob)");
        // The row's id 4 matches the localRowId queued below. isWarn 1 reads back as getStopSale
        // true and isCustomerApp 0 as false. barCode keeps its leading zero because the column is
        // text. printerId keeps the comma list as one string.
        db.execSQL("INSERT INTO rest_item VALUES (4, 2, 9, 'Latte', 3.5, '0123', '1,3', 1, 0, x'00')");
        // serverRowId is left null; only the table id, the row id and revise are set.
        db.execSQL("INSERT INTO pos_sync (tableId, localRowId, revise) VALUES (35, 4, 2)");

        List<SyncBean> pending = new SyncDatabase(db).loadPendingSync(7L);

        assertEquals(1, pending.size());
        // The bean's data is cast to Item, so the test fails with a ClassCastException if the row
        // is mapped to any other type.
        Item item = (Item) pending.get(0).getData();
        assertEquals(4, item.getId());
        assertEquals(2, item.getDepartmentId());
        assertEquals(9, item.getCategoryId());
        assertEquals("Latte", item.getName());
        assertEquals(3.5, item.getPrice(), 0);
        assertEquals("0123", item.getBarCode1());
        assertEquals("1,3", item.getPrinterIds());
        assertTrue(item.getStopSale());
        assertEquals(false, item.isCustomerApp());
        db.close();
    }
}
