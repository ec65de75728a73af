/*
 * Holds the shared empty ID array and hands license-type lookups to ColumnIdTable.
 */
package model;

public class ColumnIdBase {
    public static final int[] EMPTY_IDS = {};

    public static int[] getColumnIds(int licenseType) {
        return ColumnIdTable.getColumnIds(licenseType);
    }
}
