/*
 * Carries a kitchen display action code together with the ids of the orders and order items it
 * applies to. Both lists start empty and mutable. Callers can append ids with the addAll methods
 * or swap in whole lists with the setters. The getters hand out the live lists, not copies, so
 * changes made through them stay in this object.
 */
package com.dormevo.core.bean;

import java.util.ArrayList;
import java.util.List;

public class KDSCook {
    private int action;
    private List<Long> orderIdList = new ArrayList<>();
    private List<Long> orderItemIdList = new ArrayList<>();

    /**
     * Appends to whichever list is current, including one installed through setOrderIdList;
     * passing a null argument makes addAll throw NullPointerException.
     */
    public void addAllOrderIds(List<Long> orderIds) {
        orderIdList.addAll(orderIds);
    }

    public void addAllOrderItemIds(List<Long> orderItemIds) {
        orderItemIdList.addAll(orderItemIds);
    }

    public int getAction() {
        return action;
    }

    public List<Long> getOrderIdList() {
        return orderIdList;
    }

    public List<Long> getOrderItemIdList() {
        return orderItemIdList;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setOrderIdList(List<Long> orderIdList) {
        this.orderIdList = orderIdList;
    }

    public void setOrderItemIdList(List<Long> orderItemIdList) {
        this.orderItemIdList = orderItemIdList;
    }

    @Override
    public String toString() {
        return "KDSCook{"
                + "action="
                + action
                + ", orderIdList="
                + orderIdList
                + ", orderItemIdList="
                + orderItemIdList
                + '}';
    }
}
