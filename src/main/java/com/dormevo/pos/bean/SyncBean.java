/*
 * Wraps one data row of any bean type T for synchronization, pairing the payload with where it
 * lives locally and on the server. tableId and tableName name the table, localRowId and
 * serverRowId identify the row on each side, and c holds a Class object. Because T is erased at
 * runtime, c is the only place in this class where the payload type can be read at runtime. The
 * four-argument constructor fills only the table fields, the class and the priority, leaving row
 * ids, data and finished to be set for each row.
 */
package com.dormevo.pos.bean;

/**
 * JavaBean class used by synchronization.
 *
 * @param <T>
 *            is for different type of JavaBean
 */
public class SyncBean<T> {

    /**
     * Zero until setCompanyId is called; neither constructor sets it.
     */
    private long companyId;

    /**
     * To identify different data table.
     */
    private int tableId;
    /**
     * To identify different data table.
     */
    private String tableName;

    /**
     * To identify one piece of data.
     */
    private long localRowId;

    /**
     * Kept as a String, unlike the numeric localRowId; null until it is set.
     */
    private String serverRowId;

    private int revise;

    private T data;

    /**
     * Data class.
     */
    private Class c;

    /**
     * Synchronize finished or not.
     */
    private boolean finished;

    /**
     * Set through the constructor or setPriority; nothing in this class sorts or compares by it.
     */
    private short priority;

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
        // Prints data through its own toString, so a null payload shows as null.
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

    /**
     * Leaves every field at its default: numbers 0, finished false, references null.
     */
    public SyncBean() {

    }

    /**
     * Sets only the table identity, the class and the priority; companyId, row ids, revise, data
     * and finished keep their defaults.
     */
    public SyncBean(int tableId, String tableName, Class c, short priority){
        this.tableId=tableId;
        this.tableName=tableName;
        this.c=c;
        this.priority=priority;
    }

}
