/*
 * Builds the next document number for today as a prefix, the current date string from DateUtil and
 * a four digit counter, by reading the largest existing number from the database and adding one.
 * Both methods share the same rule: with no earlier number, or when the largest number lacks
 * today's prefix, the counter restarts at 0001.
 */
package app.numbering;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.core.DateUtil;
import app.util.NumberParser;

/**
 * Builds the next sequential number: a prefix, the current date string and a four digit counter.
 */
public class NumberSequence
{
    /**
     * Looks for numbers containing the prefix plus date anywhere, because the LIKE pattern wraps
     * it in % on both sides. MAX is taken over the stored strings, so the counter comparison is a
     * text comparison.
     */
    public static String nextOperationNumber(String prefix, SQLiteDatabase db) {
        prefix = prefix + DateUtil.getDateString();
        String sql = "select  max(operationNum) from inventory_si_operation"
                + " where operationNum like ?";
        String curNum = null;
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + prefix + "%"});
        if (cursor.moveToFirst()) {
            curNum = cursor.getString(0);
        }
        cursor.close();
        if (curNum == null) {
            curNum = prefix + "0001";
        } else {
            if (curNum.contains(prefix)) {
                // The last four characters are the counter: a stored value ending in 0041 gives 41
                // + 1 = 42, padded to 0042. After 9999 the value is 10000, which no switch case
                // pads, so the number gets five digits.
                curNum = curNum.substring(curNum.length() - 4);
                curNum = String.valueOf(NumberParser.parseInt(curNum) + 1);
                switch (curNum.length()) {
                    case 1:
                        curNum = "000".concat(curNum);
                        break;
                    case 2:
                        curNum = "00".concat(curNum);
                        break;
                    case 3:
                        curNum = "0".concat(curNum);
                        break;
                }
                curNum = prefix + curNum;
            } else {
                curNum = prefix + "0001";
            }
        }
        return curNum;
    }

    /**
     * Unlike nextOperationNumber, the query has no filter and takes MAX over the whole number
     * column of the given table. A largest value from an earlier day lacks today's prefix, so the
     * counter restarts at 0001.
     */
    public static String nextNumber(String prefix, String table, SQLiteDatabase db) {
        String sql = "select  max(number) from " + table;
        String curNum = null;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            curNum = cursor.getString(0);
        }
        cursor.close();

        // The date prefix is built after the query and is used only to test and build the result.
        prefix = prefix + DateUtil.getDateString();
        if (curNum == null) {
            curNum = prefix + "0001";
        } else {
            if (curNum.contains(prefix)) {
                curNum = curNum.substring(curNum.length() - 4);
                curNum = String.valueOf(NumberParser.parseInt(curNum) + 1);
                switch (curNum.length()) {
                    case 1:
                        curNum = "000".concat(curNum);
                        break;
                    case 2:
                        curNum = "00".concat(curNum);
                        break;
                    case 3:
                        curNum = "0".concat(curNum);
                        break;
                }
                curNum = prefix + curNum;
            } else {
                curNum = prefix + "0001";
            }
        }
        return curNum;
    }
}
