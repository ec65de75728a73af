/*
 * Groups the data for one refund: the order, the order items as they were before the refund, the
 * payment list, and who performed which operation at what time. It is a plain holder with no
 * logic. Every field starts null, and each setter stores the given reference as is.
 */
package com.dormevo.core.bean;

import java.util.List;

/**
 * Refund order class. Include backup order and order item list + refund order.
 */
public class RefundOrder {

    private Order order;

    /**
     * Stored and returned as the same list object, so changes a caller makes to it are seen
     * through this bean.
     */
    private List<OrderItem> originalOrderItemList;

    /**
     * Kept as text; this class does not parse the time or check its format.
     */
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
        return "RefundOrder{" +
                "order=" + order +
                ", originalOrderItemList=" + originalOrderItemList +
                ", operationTime='" + operationTime + '\'' +
                ", operation='" + operation + '\'' +
                ", operator='" + operator + '\'' +
                ", payments=" + payments +
                '}';
    }
}
