/*
 * Has the same shape as Version (a table name with a long tableVersion) but is a separate type, so
 * the two can't be used in place of each other; toString uses the label VersoinDao.
 */
package com.dormevo.pos.bean;

public class Versoin {
    private String tableName;

    private long tableVersion;

    public String getTableName() {
        return tableName;
    }

    public long getTableVersion() {
        return tableVersion;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTableVersion(long tableVersion) {
        this.tableVersion = tableVersion;
    }

    @Override
    public String toString() {
        return "VersoinDao [tableName=" + tableName + ", version=" + tableVersion + "]";
    }
}
