/*
 * Pairs a table name with a long version number, with plain accessors and a toString for logging.
 */
package com.dormevo.core.bean;

/**
 * Entity bean for Version data object.
 *
 */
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
        // The label printed here is VersionDao, and the number appears under the key version
        // rather than tableVersion.
        return "VersionDao" +
                " [tableName=" + tableName +
                ", version=" + tableVersion +
                "]";
    }
}
