/*
 * Groups what describes a refund: the affected order, a list of order items, the payments, and who
 * performed which operation and when. It is a plain holder with getters and setters and no logic.
 * Lists are stored and returned as the same references, so changes made through a getter's list
 * reach this object.
 */
package com.dormevo.pos.bean;

import java.util.List;

public class RefundOrder {
    private Order order;
    private List<OrderItem> originalOrderItemList;
    private String operationTime;
    private String operation;
    private String operator;
    private List<OrderPayment> payments;

    public String getOperation() {
        return operation;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getOperator() {
        return operator;
    }

    public Order getOrder() {
        return order;
    }

    public List<OrderItem> getOriginalOrderItemList() {
        return originalOrderItemList;
    }

    public List<OrderPayment> getPayments() {
        return payments;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setOperationTime(String operationTime) {
        this.operationTime = operationTime;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOriginalOrderItemList(List<OrderItem> originalOrderItemList) {
        this.originalOrderItemList = originalOrderItemList;
    }

    public void setPayments(List<OrderPayment> payments) {
        this.payments = payments;
    }

    @Override
    public String toString() {
        // Includes the toString of the order and of every list element, so the text grows with the
        // number of items and payments.
        return "RefundOrder{order=" + order +
                ", originalOrderItemList=" + originalOrderItemList +
                ", operationTime='" + operationTime + '\'' +
                ", operation='" + operation + '\'' +
                ", operator='" + operator + '\'' +
                ", payments=" + payments +
                '}';
    }
}
