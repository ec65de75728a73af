/*
 * Bundles a list of orders with display and connection settings into one plain bean with no parcel
 * support. The settings are date and time formats, a sound flag, a kitchen name, a server address
 * and port, an id and several sorting, course and hold-item flags. The constructor starts
 * orderList empty. setOrderList stores the caller's list and getOrderList returns the field
 * itself, so changes made through either reference are shared.
 */
package com.dormevo.pos.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * An KDSOrder bean.
 * 
 */
public class KDSOrder {

    /**
     * A raw int; this class gives its values no meaning.
     */
    private int action;
    private boolean sound;
    private String dateFormat;
    private String timeFormat;
    /**
     * No method in this class sets or reads it, so through the shown methods it stays null;
     * toString still prints it.
     */
    private String posAppVersion;
    private List<Order> orderList;
    private String kitchenName;
    private String serverIp;
    /**
     * Held as a string, not a number; nothing checks its format or range.
     */
    private String serverPort;
    private String kdsId;
    private boolean combineKitchenItem;
    private boolean prefKitchenItemSort;
    /**
     * The only preference flag that toString leaves out.
     */
    private boolean prefKitchenItemSortCategory;
    private boolean prefKitchenItemSortLine;
    private boolean prefUseCourse;
    private boolean prefPrintHoldItem;

    /**
     * Only orderList is created here; the strings stay null and the flags false until their
     * setters run.
     */
    public KDSOrder() {
        orderList = new ArrayList<>();
    }

    public int getAction() {
        return action;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getKdsId() {
        return kdsId;
    }

    public String getKitchenName() {
        return kitchenName;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    public String getServerIp() {
        return serverIp;
    }

    public String getServerPort() {
        return serverPort;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public boolean isCombineKitchenItem() {
        return combineKitchenItem;
    }

    public boolean isPrefKitchenItemSort() {
        return prefKitchenItemSort;
    }

    public boolean isPrefKitchenItemSortCategory() {
        return prefKitchenItemSortCategory;
    }

    public boolean isPrefKitchenItemSortLine() {
        return prefKitchenItemSortLine;
    }

    public boolean isPrefPrintHoldItem() {
        return prefPrintHoldItem;
    }

    public boolean isPrefUseCourse() {
        return prefUseCourse;
    }

    public boolean isSound() {
        return sound;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCombineKitchenItem(boolean combineKitchenItem) {
        this.combineKitchenItem = combineKitchenItem;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setKdsId(String kdsId) {
        this.kdsId = kdsId;
    }

    public void setKitchenName(String kitchenName) {
        this.kitchenName = kitchenName;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }

    public void setPrefKitchenItemSort(boolean prefKitchenItemSort) {
        this.prefKitchenItemSort = prefKitchenItemSort;
    }

    public void setPrefKitchenItemSortCategory(boolean prefKitchenItemSortCategory) {
        this.prefKitchenItemSortCategory = prefKitchenItemSortCategory;
    }

    public void setPrefKitchenItemSortLine(boolean prefKitchenItemSortLine) {
        this.prefKitchenItemSortLine = prefKitchenItemSortLine;
    }

    public void setPrefPrintHoldItem(boolean prefPrintHoldItem) {
        this.prefPrintHoldItem = prefPrintHoldItem;
    }

    public void setPrefUseCourse(boolean prefUseCourse) {
        this.prefUseCourse = prefUseCourse;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * Prints every field except prefKitchenItemSortCategory, and prints orderList through the
     * list's own toString.
     */
    @Override
    public String toString() {
        return "KDSOrder{" +
                "action=" + action +
                ", sound=" + sound +
                ", dateFormat='" + dateFormat + '\'' +
                ", timeFormat='" + timeFormat + '\'' +
                ", posAppVersion='" + posAppVersion + '\'' +
                ", orderList=" + orderList +
                ", kitchenName='" + kitchenName + '\'' +
                ", serverIp='" + serverIp + '\'' +
                ", serverPort='" + serverPort + '\'' +
                ", kdsId='" + kdsId + '\'' +
                ", combineKitchenItem=" + combineKitchenItem +
                ", prefKitchenItemSort=" + prefKitchenItemSort +
                ", prefKitchenItemSortLine=" + prefKitchenItemSortLine +
                ", prefUseCourse=" + prefUseCourse +
                ", prefPrintHoldItem=" + prefPrintHoldItem +
                '}';
    }
}
