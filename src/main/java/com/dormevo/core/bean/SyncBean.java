/*
 * Wraps one record of type T for syncing, tagged with its table id and name, the local row id, the
 * server row id, a revise count, a company id, a priority and a finished flag. The four-argument
 * constructor fixes the table identity, the record class and the priority. The other fields keep
 * Java defaults (0, null, false) until set. The class only stores values and does no syncing
 * itself.
 */
package com.dormevo.core.bean;

/**
 * Entity bean for Sync data object.
 */
public class SyncBean<T> {

    private long companyId;

    private int tableId;

    private String tableName;

    private long localRowId;

    /**
     * The server side id is a string while the local one is a long, so the two cannot be compared
     * directly.
     */
    private String serverRowId;

    private int revise;

    private T data;

    /**
     * A raw Class stored separately from data; nothing here checks that data is an instance of it.
     */
    private Class c;

    private boolean finished;

    /**
     * Held as a short, so callers passing an int value must cast it.
     */
    private short priority;


    /**
     * constructor
     *
     * @param tableId   tableId
     * @param tableName tableName
     * @param c         c
     * @param priority  priority
     */
    public SyncBean(int tableId, String tableName, Class c, short priority) {
        this.tableId = tableId;
        this.tableName = tableName;
        this.c = c;
        this.priority = priority;
    }

    /**
     * Leaves every field at its default, including a null class and priority 0.
     */
    public SyncBean() {

    }


    public Class getC() {
        return c;
    }

    public long getCompanyId() {
        return companyId;
    }

    public T getData() {
        return data;
    }

    public long getLocalRowId() {
        return localRowId;
    }

    public short getPriority() {
        return priority;
    }

    public int getRevise() {
        return revise;
    }

    public String getServerRowId() {
        return serverRowId;
    }

    public int getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setC(Class c) {
        this.c = c;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setLocalRowId(long localRowId) {
        this.localRowId = localRowId;
    }

    public void setPriority(short priority) {
        this.priority = priority;
    }

    public void setRevise(int revise) {
        this.revise = revise;
    }

    public void setServerRowId(String serverRowId) {
        this.serverRowId = serverRowId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String toString() {
        return "SyncBean{" +
                "companyId=" + companyId +
                ", tableId=" + tableId +
                ", tableName='" + tableName + '\'' +
                ", localRowId=" + localRowId +
                ", serverRowId='" + serverRowId + '\'' +
                ", revise=" + revise +
                ", data=" + data +
                ", c=" + c +
                ", finished=" + finished +
                ", priority=" + priority +
                '}';
    }

}
