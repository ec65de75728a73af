/*
 * Pairs a table name with a long version number as a plain holder; toString prints the pair under
 * the label VersionDao.
 */
package com.dormevo.pos.bean;

public class Version {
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
        return "VersionDao [tableName=" + tableName + ", version=" + tableVersion + "]";
    }
}
