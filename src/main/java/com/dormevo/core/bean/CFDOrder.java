package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Bundles an order snapshot with date and time formats and eight display flags, and moves it
 * between Android components as a Parcelable. The snapshot holds company, customer, order, one
 * item, one modifier, one payment, a list of items, a list of item ids, an order id and a server
 * address string. writeToParcel and the protected Parcel constructor must handle the fields in
 * exactly the same sequence, and CREATOR is how the framework rebuilds instances. Nested objects
 * go through writeValue, so each must be a type that Parcel can write, or writing throws.
 */
public class CFDOrder implements Parcelable {
    /**
     * message and data are only stored and parcelled; their meaning is not defined here.
     */
    private int message;
    private long data;
    private String dateFormat;
    private String timeFormat;
    private boolean showVoidOrderItem;
    private boolean showSinglePrice;
    private boolean showItemZeroPrice;
    private boolean showSequence;
    private boolean showItemDiscount;
    private boolean showItemQty;
    private boolean showTotalQty;
    private boolean isRetail;
    /**
     * The default constructor does not create a Company, so this stays null until setCompany;
     * writeValue and readValue carry that null through.
     */
    private Company company;
    private Customer customer;
    private Order order;
    private OrderItem orderItem;
    private OrderModifier orderModifier;
    private OrderPayment orderPayment;
    /**
     * Either list can be set to null through its setter, and the parcel format keeps null apart
     * from empty.
     */
    private List<OrderItem> orderItems;
    private List<Long> orderItemIds;
    /**
     * Boxed Long, so "no id" can be null instead of a sentinel such as 0.
     */
    private Long orderId;
    private String serverIpPort;

    /**
     * Default constructor.
     */
    public CFDOrder() {
        // Every nested object except company, and both lists, start non-null, so a fresh instance
        // parcels with both list markers set to 1. The strings, orderId and serverIpPort start
        // null.
        super();
        this.orderPayment = new OrderPayment();
        this.customer = new Customer();
        this.order = new Order();
        this.orderItem = new OrderItem();
        this.orderModifier = new OrderModifier();
        this.orderPayment = new OrderPayment();
        this.orderItems = new ArrayList<>();
        this.orderItemIds = new ArrayList<>();
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public Company getCompany() {
        return company;
    }

    public Customer getCustomer() {
        return customer;
    }

    public long getData() {
        return data;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public int getMessage() {
        return message;
    }

    public Order getOrder() {
        return order;
    }

    public Long getOrderId() {
        return orderId;
    }

    public OrderItem getOrderItem() {
        return orderItem;
    }

    public List<Long> getOrderItemIds() {
        return orderItemIds;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public OrderModifier getOrderModifier() {
        return orderModifier;
    }

    public OrderPayment getOrderPayment() {
        return orderPayment;
    }

    public String getServerIpPort() {
        return serverIpPort;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public boolean isRetail() {
        return isRetail;
    }

    public boolean isShowItemDiscount() {
        return showItemDiscount;
    }

    public boolean isShowItemQty() {
        return showItemQty;
    }

    public boolean isShowItemZeroPrice() {
        return showItemZeroPrice;
    }

    public boolean isShowSequence() {
        return showSequence;
    }

    public boolean isShowSinglePrice() {
        return showSinglePrice;
    }

    public boolean isShowTotalQty() {
        return showTotalQty;
    }

    public boolean isShowVoidOrderItem() {
        return showVoidOrderItem;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setData(long data) {
        this.data = data;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setOrderItem(OrderItem orderItem) {
        this.orderItem = orderItem;
    }

    public void setOrderItemIds(List<Long> orderItemIds) {
        this.orderItemIds = orderItemIds;
    }

    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderModifier(OrderModifier orderModifier) {
        this.orderModifier = orderModifier;
    }

    public void setOrderPayment(OrderPayment orderPayment) {
        this.orderPayment = orderPayment;
    }

    public void setRetail(boolean retail) {
        isRetail = retail;
    }

    public void setServerIpPort(String serverIpPort) {
        this.serverIpPort = serverIpPort;
    }

    public void setShowItemDiscount(boolean showItemDiscount) {
        this.showItemDiscount = showItemDiscount;
    }

    public void setShowItemQty(boolean showItemQty) {
        this.showItemQty = showItemQty;
    }

    public void setShowItemZeroPrice(boolean showItemZeroPrice) {
        this.showItemZeroPrice = showItemZeroPrice;
    }

    public void setShowSequence(boolean showSequence) {
        this.showSequence = showSequence;
    }

    public void setShowSinglePrice(boolean showSinglePrice) {
        this.showSinglePrice = showSinglePrice;
    }

    public void setShowTotalQty(boolean showTotalQty) {
        this.showTotalQty = showTotalQty;
    }

    public void setShowVoidOrderItem(boolean showVoidOrderItem) {
        this.showVoidOrderItem = showVoidOrderItem;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * Nested objects and lists print through their own toString, so the result can be long.
     */
    @Override
    public String toString() {
        return "CFDOrder{" +
                "message=" + message +
                ", data=" + data +
                ", dateFormat='" + dateFormat + '\'' +
                ", timeFormat='" + timeFormat + '\'' +
                ", showVoidOrderItem=" + showVoidOrderItem +
                ", showSinglePrice=" + showSinglePrice +
                ", showItemZeroPrice=" + showItemZeroPrice +
                ", showSequence=" + showSequence +
                ", showItemDiscount=" + showItemDiscount +
                ", showItemQty=" + showItemQty +
                ", showTotalQty=" + showTotalQty +
                ", isRetail=" + isRetail +
                ", company=" + company +
                ", customer=" + customer +
                ", order=" + order +
                ", orderItem=" + orderItem +
                ", orderModifier=" + orderModifier +
                ", orderPayment=" + orderPayment +
                ", orderItems=" + orderItems +
                ", orderItemIds=" + orderItemIds +
                ", orderId=" + orderId +
                ", serverIpPort='" + serverIpPort + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format: message, data, the two format strings, eight flag bytes,
        // six nested values, the two lists, orderId, then serverIpPort.
        dest.writeInt(this.message);
        dest.writeLong(this.data);
        dest.writeString(this.dateFormat);
        dest.writeString(this.timeFormat);
        // Each flag becomes one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.showVoidOrderItem ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSinglePrice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showItemZeroPrice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showSequence ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showItemDiscount ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showItemQty ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showTotalQty ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRetail ? (byte) 1 : (byte) 0);
        // writeValue accepts null and records a type tag before the value, so the reader needs no
        // separate null marker.
        dest.writeValue(this.company);
        dest.writeValue(this.customer);
        dest.writeValue(this.order);
        dest.writeValue(this.orderItem);
        dest.writeValue(this.orderModifier);
        dest.writeValue(this.orderPayment);
        // A 0 marker with no payload means null, so the reader rebuilds null, not an empty list.
        if (this.orderItems == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // writeList writes each element with writeValue, so every OrderItem must be writable
            // by Parcel.
            dest.writeList(this.orderItems);
        }
        if (this.orderItemIds == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            // Elements are boxed Longs; a null element is written as a null value.
            dest.writeList(this.orderItemIds);
        }
        // orderId is written with writeValue so that a null id comes back as null.
        dest.writeValue(this.orderId);
        // writeString accepts null, which readString returns as null.
        dest.writeString(this.serverIpPort);
    }

    /**
     * Reads must mirror writeToParcel step for step; adding a field on only one side shifts every
     * later read onto the wrong bytes.
     */
    protected CFDOrder(Parcel in) {
        this.message = in.readInt();
        this.data = in.readLong();
        this.dateFormat = in.readString();
        this.timeFormat = in.readString();
        this.showVoidOrderItem = in.readByte() != 0;
        this.showSinglePrice = in.readByte() != 0;
        this.showItemZeroPrice = in.readByte() != 0;
        this.showSequence = in.readByte() != 0;
        this.showItemDiscount = in.readByte() != 0;
        this.showItemQty = in.readByte() != 0;
        this.showTotalQty = in.readByte() != 0;
        this.isRetail = in.readByte() != 0;
        // The class loader lets Parcel find the nested type's CREATOR; if the stream holds a
        // different type here, the cast throws ClassCastException.
        this.company = (Company) in.readValue(Company.class.getClassLoader());
        this.customer = (Customer) in.readValue(Customer.class.getClassLoader());
        this.order = (Order) in.readValue(Order.class.getClassLoader());
        this.orderItem = (OrderItem) in.readValue(OrderItem.class.getClassLoader());
        this.orderModifier = (OrderModifier) in.readValue(OrderModifier.class.getClassLoader());
        this.orderPayment = (OrderPayment) in.readValue(OrderPayment.class.getClassLoader());
        // Only a marker of exactly 1 means a list follows; the writer emits only 0 or 1, so 0
        // gives null.
        if (in.readByte() == 0x01) {
            orderItems = new ArrayList<OrderItem>();
            // readList appends to the list just created, so it starts empty and ends with the
            // written elements in order.
            in.readList(orderItems, OrderItem.class.getClassLoader());
        } else {
            orderItems = null;
        }
        if (in.readByte() == 0x01) {
            orderItemIds = new ArrayList<Long>();
            in.readList(orderItemIds, Long.class.getClassLoader());
        } else {
            orderItemIds = null;
        }
        // Reads back the value written by writeValue, so a null orderId comes back as null.
        this.orderId = (Long) in.readValue(Long.class.getClassLoader());
        this.serverIpPort = in.readString();
    }

    /**
     * The framework calls createFromParcel to rebuild a CFDOrder, which forwards the parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<CFDOrder> CREATOR = new Parcelable.Creator<CFDOrder>() {
        @Override
        public CFDOrder createFromParcel(Parcel source) {
            return new CFDOrder(source);
        }

        @Override
        public CFDOrder[] newArray(int size) {
            // Returns an array of nulls that the framework fills.
            return new CFDOrder[size];
        }
    };
}
