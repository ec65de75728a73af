/*
 * Holds the state of one dining table for display: id, name, number, waiter, the open, reserved
 * and closing flags, the hold and cooked item flags, a group id, and details of its current order
 * such as time, guest count, customer, description and amount. It also carries a list of Order
 * objects. The three constructors differ in what they set: only the no-argument one creates an
 * empty order list, and the other two leave it null.
 */
package com.dormevo.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity bean for Table data object.
 *
 */
public class Table {

    /**
     * Table id
     */
    private long id;
    /**
     * Table name
     */
    private String name;
    /**
     * Table waiter
     */
    private String waiterName;
    /**
     * Table num
     */
    private int num;
    /**
     * if the table is opened
     */
    private boolean open;
    private int sequence;
    /**
     * Kept as free text; nothing here restricts its values.
     */
    private String openOrderStatus;
    private boolean picked;
    private boolean hasHoldItem;
    private boolean hasCookedItem;
    private boolean isCloseTable;
    /**
     * An int id only; no group object is held here.
     */
    private int tableGroupId;

    /**
     * Null after either constructor that takes arguments, so callers using those must call
     * setListOrder before adding orders or iterating getListOrder.
     */
    private List<Order> orderList;

    private String orderTime;
    private int personNum;
    private String customerName;
    private String description;
    /**
     * Stored as given; this class does not total it from orderList.
     */
    private double amount;

    /**
     * Table reserved
     */
    private boolean isReserved;

    /**
     * Starts with an empty ArrayList, so getListOrder never returns null for a table built this
     * way.
     */
    public Table() {
        orderList = new ArrayList<>();
    }

    /**
     * Sets id, name and open only; orderList stays null and every other field keeps its default.
     */
    public Table(long id, String name, boolean open) {
        super();
        this.id = id;
        this.name = name;
        this.open = open;
    }

    /**
     * Same as the constructor above but with id left at 0; orderList is also null.
     */
    public Table(String name, boolean open) {
        this.name = name;
        this.open = open;
    }

    public double getAmount() {
        return amount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this table. It is null
     * unless the no-argument constructor or setListOrder supplied one.
     */
    public List<Order> getListOrder() {
        return orderList;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getOpenOrderStatus() {
        return openOrderStatus;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getPersonNum() {
        return personNum;
    }

    public int getSequence() {
        return sequence;
    }

    public int getTableGroupId() {
        return tableGroupId;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public boolean isCloseTable() {
        return isCloseTable;
    }

    public boolean isHasCookedItem() {
        return hasCookedItem;
    }

    public boolean isHasHoldItem() {
        return hasHoldItem;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean isPicked() {
        return picked;
    }

    public boolean isReserved() {
        return isReserved;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCloseTable(boolean isCloseTable) {
        this.isCloseTable = isCloseTable;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasCookedItem(boolean hasCookedItem) {
        this.hasCookedItem = hasCookedItem;
    }

    public void setHasHoldItem(boolean hasHoldItem) {
        this.hasHoldItem = hasHoldItem;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores the given reference, which may be null, and replaces any list set before.
     */
    public void setListOrder(List<Order> orderList) {
        this.orderList = orderList;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setOpenOrderStatus(String openOrderStatus) {
        this.openOrderStatus = openOrderStatus;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public void setReserved(boolean isReserved) {
        this.isReserved = isReserved;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTableGroupId(int tableGroupId) {
        this.tableGroupId = tableGroupId;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    @Override
    public String toString() {
        // Prints each order in orderList through its own toString, so the text grows with the
        // number of orders.
        return "Table{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", waiterName='" + waiterName + '\'' +
                ", num=" + num +
                ", open=" + open +
                ", sequence=" + sequence +
                ", openOrderStatus=" + openOrderStatus +
                ", picked=" + picked +
                ", hasHoldItem=" + hasHoldItem +
                ", hasCookedItem=" + hasCookedItem +
                ", isCloseTable=" + isCloseTable +
                ", tableGroupId=" + tableGroupId +
                ", orderList=" + orderList +
                ", orderTime='" + orderTime + '\'' +
                ", personNum=" + personNum +
                ", customerName='" + customerName + '\'' +
                ", description='" + description + '\'' +
                ", amount=" + amount +
                ", isReserved=" + isReserved +
                '}';
    }
}
