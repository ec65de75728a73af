/*
 * Carries a set of order-related objects, boolean flags and format strings between Android
 * components by implementing Parcelable. The no-argument constructor fills every nested object and
 * both lists with empty instances. The Parcel constructor rebuilds an instance from bytes that
 * writeToParcel produced, reading the same fields in the same order. CREATOR is the hook through
 * which Android calls that Parcel constructor. Apart from parceling, the class is a passive
 * holder: getters hand out the live objects and lists, so a caller's changes are seen by every
 * holder of the same instance.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CFDOrder implements Parcelable {

    /**
     * This class never interprets message or data; it only stores and parcels them as given.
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
    private boolean usVersion;
    private boolean cashDiscountAdd;
    private String cashDiscountName;
    private boolean isRetail;

    /**
     * company has no default and stays null until set, unlike the nested objects that the
     * constructor creates.
     */
    private Company company;
    private Customer customer;
    private Order order;
    private Order cardOrder;
    private OrderItem orderItem;
    private OrderModifier orderModifier;
    private OrderPayment orderPayment;
    private List<OrderItem> orderItems;
    private List<Long> orderItemIds;
    /**
     * orderId is a boxed Long and starts as null.
     */
    private Long orderId;
    private String posAppVersion;
    private String serverIpPort;


    /**
     * Makes every nested object and list non-null, so a caller can fill fields directly without
     * null checks; company, orderId and all strings still begin as null, and the booleans begin as
     * false.
     */
    public CFDOrder() {
        customer = new Customer();
        order = new Order();
        cardOrder = new Order();
        orderItem = new OrderItem();
        orderModifier = new OrderModifier();
        orderPayment = new OrderPayment();
        orderItems = new ArrayList<>();
        orderItemIds = new ArrayList<>();

    }

    public Order getCardOrder() {
        return cardOrder;
    }

    public String getCashDiscountName() {
        return cashDiscountName;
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

    /**
     * Returns the list itself, not a copy, so adding to it changes this instance.
     */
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

    public String getPosAppVersion() {
        return posAppVersion;
    }

    public String getServerIpPort() {
        return serverIpPort;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public boolean isCashDiscountAdd() {
        return cashDiscountAdd;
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

    public boolean isUsVersion() {
        return usVersion;
    }

    public void setCardOrder(Order cardOrder) {
        this.cardOrder = cardOrder;
    }

    public void setCashDiscountAdd(boolean cashDiscountAdd) {
        this.cashDiscountAdd = cashDiscountAdd;
    }

    public void setCashDiscountName(String cashDiscountName) {
        this.cashDiscountName = cashDiscountName;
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

    public void setPosAppVersion(String posAppVersion) {
        this.posAppVersion = posAppVersion;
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

    public void setUsVersion(boolean usVersion) {
        this.usVersion = usVersion;
    }

    /**
     * The labels creditOrder and uSVersion print the cardOrder and usVersion fields, so search
     * logs by those labels; nested objects print through their own toString.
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
                ", uSVersion=" + usVersion +
                ", cashDiscountAdd=" + cashDiscountAdd +
                ", cashDiscountName=" + cashDiscountName +
                ", isRetail=" + isRetail +
                ", company=" + company +
                ", customer=" + customer +
                ", order=" + order +
                ", creditOrder=" + cardOrder +
                ", orderItem=" + orderItem +
                ", orderModifier=" + orderModifier +
                ", orderPayment=" + orderPayment +
                ", orderItems=" + orderItems +
                ", orderItemIds=" + orderItemIds +
                ", orderId=" + orderId +
                ", posAppVersion=" + posAppVersion +
                ", serverIpPort='" + serverIpPort + '\'' +
                '}';
    }

    /**
     * Must read exactly the sequence that writeToParcel writes, type by type, because one read out
     * of place shifts every later read and yields garbage or an exception. isRetail comes before
     * usVersion, and serverIpPort before posAppVersion, which matches the write side rather than
     * the field declarations.
     */
    protected CFDOrder(Parcel in) {
        message = in.readInt();
        data = in.readLong();
        dateFormat = in.readString();
        timeFormat = in.readString();
        // Each flag takes one byte, and any nonzero byte counts as true, although the writer only
        // emits 0x01 or 0x00.
        showVoidOrderItem = in.readByte() != 0;
        showSinglePrice = in.readByte() != 0;
        showItemZeroPrice = in.readByte() != 0;
        showSequence = in.readByte() != 0;
        showItemDiscount = in.readByte() != 0;
        showItemQty = in.readByte() != 0;
        showTotalQty = in.readByte() != 0;
        isRetail = in.readByte() != 0;
        usVersion = in.readByte() != 0;
        cashDiscountAdd = in.readByte() != 0;
        cashDiscountName = in.readString();
        // readValue returns null when null was written, so after a round trip these nested objects
        // can be null even though the no-argument constructor creates them. The class loader lets
        // the platform find each concrete type.
        company = (Company) in.readValue(Company.class.getClassLoader());
        customer = (Customer) in.readValue(Customer.class.getClassLoader());
        order = (Order) in.readValue(Order.class.getClassLoader());
        cardOrder = (Order) in.readValue(Order.class.getClassLoader());
        orderItem = (OrderItem) in.readValue(OrderItem.class.getClassLoader());
        orderModifier = (OrderModifier) in.readValue(OrderModifier.class.getClassLoader());
        orderPayment = (OrderPayment) in.readValue(OrderPayment.class.getClassLoader());
        // A leading marker byte tells a null list (0x00) apart from a present one (0x01), so a
        // null list comes back null and an empty list comes back empty. For example, an order with
        // no items yields the marker 0x01 followed by a zero-length list.
        if (in.readByte() == 0x01) {
            orderItems = new ArrayList<OrderItem>();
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
        serverIpPort = in.readString();
        posAppVersion = in.readString();
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors. A new field must go at
     * the same position in both methods, or every read after it will be misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(message);
        dest.writeLong(data);
        dest.writeString(dateFormat);
        dest.writeString(timeFormat);
        // Each boolean is packed as a single byte, 0x01 for true and 0x00 for false.
        dest.writeByte((byte) (showVoidOrderItem ? 0x01 : 0x00));
        dest.writeByte((byte) (showSinglePrice ? 0x01 : 0x00));
        dest.writeByte((byte) (showItemZeroPrice ? 0x01 : 0x00));
        dest.writeByte((byte) (showSequence ? 0x01 : 0x00));
        dest.writeByte((byte) (showItemDiscount ? 0x01 : 0x00));
        dest.writeByte((byte) (showItemQty ? 0x01 : 0x00));
        dest.writeByte((byte) (showTotalQty ? 0x01 : 0x00));
        dest.writeByte((byte) (isRetail ? 0x01 : 0x00));
        dest.writeByte((byte) (usVersion ? 0x01 : 0x00));
        dest.writeByte((byte) (cashDiscountAdd ? 0x01 : 0x00));
        dest.writeString(cashDiscountName);
        // writeValue tags each value with its type and accepts null. The nested types must be ones
        // that Parcel can marshal, or this call throws at runtime.
        dest.writeValue(company);
        dest.writeValue(customer);
        dest.writeValue(order);
        dest.writeValue(cardOrder);
        dest.writeValue(orderItem);
        dest.writeValue(orderModifier);
        dest.writeValue(orderPayment);
        // The marker byte is written even for a null list, so the reader always consumes exactly
        // one byte before deciding whether a list follows.
        if (orderItems == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(orderItems);
        }
        if (orderItemIds == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(orderItemIds);
        }
        dest.writeString(serverIpPort);
        dest.writeString(posAppVersion);
    }

    /**
     * Zero means the parcel carries no file descriptors that need special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name when unparceling, so it must keep the name
     * CREATOR. createFromParcel delegates to the Parcel constructor, and newArray only allocates
     * an array of nulls of the given size.
     */
    public static final Creator<CFDOrder> CREATOR = new Creator<CFDOrder>() {
        @Override
        public CFDOrder createFromParcel(Parcel in) {
            return new CFDOrder(in);
        }

        @Override
        public CFDOrder[] newArray(int size) {
            return new CFDOrder[size];
        }
    };
}
