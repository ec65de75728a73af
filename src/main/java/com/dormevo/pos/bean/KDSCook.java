/*
 * Carries an action code with two lists of long ids, one for orders and one for order items. The
 * constructor starts both lists empty, so the addAll methods can be called at once. The setters
 * replace a list outright, and a later addAll then adds into the caller's own list. After a setter
 * is given null, the next addAll on that list throws NullPointerException, as does passing null to
 * addAll.
 */
package com.dormevo.pos.bean;

import java.util.ArrayList;
import java.util.List;

public class KDSCook {

    private int action;
    private List<Long> orderIdList;
    private List<Long> orderItemIdList;

    public KDSCook() {
        orderIdList = new ArrayList<>();
        orderItemIdList = new ArrayList<>();
    }

    public void addAllOrderIds(List<Long> tempList) {
        orderIdList.addAll(tempList);
    }

    public void addAllOrderItemIds(List<Long> tempList) {
        orderItemIdList.addAll(tempList);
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
        return "KDSCook{" +
                "action=" + action +
                ", orderIdList=" + orderIdList +
                ", orderItemIdList=" + orderItemIdList +
                '}';
    }
}
