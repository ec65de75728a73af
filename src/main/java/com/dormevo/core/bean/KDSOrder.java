/*
 * Holds one kitchen display payload: an action code, sound and date/time format settings, a list
 * of Order objects, the target kitchen name, the server address, and several boolean display
 * preferences for kitchen items. Setters fill the fields and getters read them, with no checks or
 * derived values. orderList starts as an empty mutable list and its getter returns that live list,
 * so callers may add orders to it directly. toString renders every field, including posAppVersion,
 * and puts the string-valued ones in quotes.
 */
package com.dormevo.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean class of KDS order.
 */
public class KDSOrder {
    private int action;
    private boolean sound;
    private String dateFormat;
    private String timeFormat;
    private String posAppVersion;
    /**
     * Starts empty rather than null, so getOrderList can be iterated or appended to before any
     * setter runs; setOrderList replaces the list, and passing null there removes that guarantee.
     */
    private List<Order> orderList = new ArrayList<>();

    private String kitchenName;
    /**
     * The address and port are kept as plain strings, so no parsing, format check or port range
     * check happens in this class.
     */
    private String serverIp;
    private String serverPort;
    private String kdsId;

    /**
     * Like all primitive boolean fields, these preference flags read false until a setter changes
     * them.
     */
    private boolean combineKitchenItem;
    private boolean prefKitchenItemSort;
    private boolean prefKitchenItemSortLine;
    private boolean prefUseCourse;
    private boolean prefPrintHoldItem;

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

    /**
     * Returns the live list held by this object, so additions or removals made through it also
     * show up in toString output.
     */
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
     * String fields are wrapped in single quotes while numbers, booleans and the list are not; a
     * null string therefore prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "KDSOrder{"
                + "action="
                + action
                + ", sound="
                + sound
                + ", dateFormat='"
                + dateFormat
                + '\''
                + ", timeFormat='"
                + timeFormat
                + '\''
                + ", posAppVersion='"
                + posAppVersion
                + '\''
                + ", orderList="
                + orderList
                + ", kitchenName='"
                + kitchenName
                + '\''
                + ", serverIp='"
                + serverIp
                + '\''
                + ", serverPort='"
                + serverPort
                + '\''
                + ", kdsId='"
                + kdsId
                + '\''
                + ", combineKitchenItem="
                + combineKitchenItem
                + ", prefKitchenItemSort="
                + prefKitchenItemSort
                + ", prefKitchenItemSortLine="
                + prefKitchenItemSortLine
                + ", prefUseCourse="
                + prefUseCourse
                + ", prefPrintHoldItem="
                + prefPrintHoldItem
                + '}';
    }
}
