/*
 * Records one order log entry as a plain mutable bean with no constructor logic or checks. An
 * entry holds an event, details, a device number and an order number, with its time kept both as
 * text and as a numeric timestamp.
 */
package com.dormevo.pos.bean;

public class LogOrder {

    private int id;
    /**
     * Held alongside createTimestamp; nothing in this class keeps the two in step.
     */
    private String createTime;
    private long createTimestamp;
    private String event;
    private String details;
    private String deviceNum;
    private String orderNum;

    public String getCreateTime() {
        return createTime;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public String getDetails() {
        return details;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public String getEvent() {
        return event;
    }

    public int getId() {
        return id;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Leaves out createTimestamp and orderNum, so entries that differ only in those fields print
     * the same.
     */
    @Override
    public String toString() {
        return "LogOrder{" +
                "id=" + id +
                ", createTime='" + createTime + '\'' +
                ", event='" + event + '\'' +
                ", details='" + details + '\'' +
                ", deviceNum='" + deviceNum + '\'' +
                '}';
    }
}
