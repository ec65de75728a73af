/*
 * Models a restaurant table with its open and reserved state, order list, waiter, guest count and
 * amount, and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor share one fixed field order, and the orders travel as a typed list rebuilt through
 * Order.CREATOR. Only the no-argument constructor creates an empty order list; the two name-based
 * constructors leave it null, so getListOrder returns null for those tables until setListOrder is
 * called.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is for the restaurant table Bean.
 */
public class Table implements Parcelable {

    /**
     * Set only by the three-argument constructor, setId or the Parcel constructor; 0 otherwise.
     */
    private long id;

    private String name;

    /** Served by waiter name. */
    private String waiterName;

    private int num;
    /** open table or not. */
    private boolean open;
    private int sequence;
    private String openOrderStatus;

    private boolean picked;

    private boolean hasHoldItem;

    private boolean hasCookedItem;

    private boolean isCloseTable;

    /** which table group this table belongs to. */
    private int tableGroupId;

    /**
     * Null after the name-based constructors, an empty ArrayList after the no-argument one, and
     * whatever createTypedArrayList returns after unparcelling.
     */
    private List<Order> orderList;

    private String orderTime;
    private int personNum;
    private String customerName;
    private String description;
    private double amount;
    private boolean isReserved;

    public Table() {
        // The only constructor that allocates orderList.
        this.orderList = new ArrayList<>();
    }

    public Table(String name, boolean open) {

        // id stays 0 and orderList stays null here.
        this.name = name;
        this.open = open;
    }

    public Table(long id, String name, boolean open) {
        // orderList stays null here as well.
        this.id = id;
        this.name = name;
        this.open = open;
    }

    @Override
    public int describeContents() {
        return 0;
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

    public List<Order> getListOrder() {
        // Returns the live list, not a copy, so callers can add orders to this table through it.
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

    public void setListOrder(List<Order> orderList) {
        // Stores the caller's list itself, so later changes the caller makes show up here.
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
        // Calls toString on each Order in orderList, so the output grows with the number of
        // orders.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes a full byte, 1 or 0. Any change to the order of writes here must be
        // repeated in the Parcel constructor, or every field after it reads the wrong bytes.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.waiterName);
        dest.writeInt(this.num);
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sequence);
        dest.writeString(this.openOrderStatus);
        dest.writeByte(this.picked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasHoldItem ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasCookedItem ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCloseTable ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tableGroupId);
        // writeTypedList writes the size first, or a negative marker for a null list, and then
        // each Order through that Order's own writeToParcel.
        dest.writeTypedList(this.orderList);
        dest.writeString(this.orderTime);
        dest.writeInt(this.personNum);
        dest.writeString(this.customerName);
        dest.writeString(this.description);
        dest.writeDouble(this.amount);
        dest.writeByte(this.isReserved ? (byte) 1 : (byte) 0);
    }

    protected Table(Parcel in) {
        // Reads in the same order as the writes; each boolean decodes as true for any non-zero
        // byte.
        this.id = in.readLong();
        this.name = in.readString();
        this.waiterName = in.readString();
        this.num = in.readInt();
        this.open = in.readByte() != 0;
        this.sequence = in.readInt();
        this.openOrderStatus = in.readString();
        this.picked = in.readByte() != 0;
        this.hasHoldItem = in.readByte() != 0;
        this.hasCookedItem = in.readByte() != 0;
        this.isCloseTable = in.readByte() != 0;
        this.tableGroupId = in.readInt();
        // Rebuilds each Order through Order.CREATOR into a new ArrayList, or gives null when a
        // null list was written.
        this.orderList = in.createTypedArrayList(Order.CREATOR);
        this.orderTime = in.readString();
        this.personNum = in.readInt();
        this.customerName = in.readString();
        this.description = in.readString();
        this.amount = in.readDouble();
        this.isReserved = in.readByte() != 0;
    }

    /**
     * Public static CREATOR as the Parcelable contract requires; newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator<Table> CREATOR = new Creator<Table>() {
        @Override
        public Table createFromParcel(Parcel source) {
            return new Table(source);
        }

        @Override
        public Table[] newArray(int size) {
            return new Table[size];
        }
    };
}
