/*
 * Holds the whole state of one sales order and moves it across Android Parcels. That state covers
 * its identifiers, times, status codes and flags, the tax, discount, service, fee and gratuity
 * figures, and its item, payment and gift-card-log lists, plus a customer and a recipe map.
 * writeToParcel and the Parcel constructor form a matched pair: a Parcel stores no field names, so
 * they must visit the same fields in the same order and with the same types. CREATOR hands that
 * constructor to the framework, and clone makes a detached copy by running the same round trip
 * through a scratch Parcel. equals and hashCode use only id, and the other members are plain
 * accessors that return the stored references.
 */
package com.dormevo.pos.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements Parcelable by hand, so any new field that must survive a parcel needs a write in
 * writeToParcel and a read in the Parcel constructor at the same position. Fields with no such
 * pair silently reset on every clone or unparcel.
 */
@SuppressWarnings("unchecked")
public class Order implements Parcelable {
    /**
     * Sole input to equals and hashCode. Changing it on an order already held in a HashSet or used
     * as a HashMap key leaves the entry under the old hash, so later lookups miss it.
     */
    private long id;
    private String orderNum;
    private String invoiceNum;
    private long billId;
    private String orderTime;
    private String endTime;
    private long tableId;
    private int status;
    private int openOrderStatus;
    private int deliveryStatus;
    private String deliveryTime;
    private String deliveredTime;
    private String deliveryMan;
    /**
     * Kept as a primitive short but parcelled through writeValue and readValue, which box it to
     * Short and add a type tag. The read side casts back to Short and unboxes, so the write must
     * stay writeValue or the tag and value bytes will not line up.
     */
    private short splitType;
    /**
     * This flag and the ones below it are parcelled as one byte each, 1 for true and 0 for false.
     * They are read back as true for any non-zero byte.
     */
    private boolean hasUnpaidBill;
    private boolean hasAllItemServed;
    private boolean hasAllItemCooked;
    private boolean hasHoldItem;
    private boolean hasCookedItem;
    private boolean hasFiredItem;
    private boolean hasVoidItem;
    private boolean printReceipt;
    private int personNum;
    private String tableName;
    private String cancelReason;
    private String cancelPerson;
    private String waiterName;
    private double discountAmt;
    private String discountReason;
    private String serviceFeeName;
    private String receiptNote;
    /**
     * Three parallel tax slots, each with an amount, a total amount and a name. They are parcelled
     * as the three amounts, then the three totals, then the three names, and the reader mirrors
     * that grouping rather than going slot by slot.
     */
    private double tax1Amt;
    private double tax2Amt;
    private double tax3Amt;
    private double tax1TotalAmt;
    private double tax2TotalAmt;
    private double tax3TotalAmt;
    private String tax1Name;
    private String tax2Name;
    private String tax3Name;
    private int taxStatus;
    private double serviceAmt;
    private double servicePercentage;
    private double processFee;
    private double cashDiscount;
    private double discountPercentage;
    private double minimumCharge;
    private double subTotal;
    private double amount;
    private int orderCount;
    private double rounding;
    private int receiptPrinterId;
    private String cashierName;
    private long customerId;
    private String customerName;
    private String kitchenRemark;
    /**
     * Parcelled with writeValue, so a null customer comes back as null. This differs from the
     * lists and the recipe map, which come back empty instead of null.
     */
    private Customer customer;
    private String deliveryArriveDate;
    private String deliveryArriveTime;
    private String customerPhone;
    private int orderType;
    private int orderMemberType;
    /**
     * Left null by the no-argument constructor, but always non-null after being read from a
     * Parcel, since the reader allocates an empty HashMap first. Code using it must allow for both
     * states.
     */
    private Map<String, InventoryDishRecipe> inventoryDishRecipeMap;
    private String refundReason;
    private boolean isPayLater;
    private boolean openDrawer;
    private double deliveryFee;
    private int minimumChargeType;
    private double minimumChargeSet;
    private int customerOrderStatus;
    private String refundTime;
    private String serverIp;
    private String kitchenBarcode;
    private boolean hasRefund;
    private boolean isPartialPayment;
    private int goActivityNumber;
    private String updateTimeStamp;
    private String pickupNum;
    private int pickupStatus;
    private String scanValue;
    private long cashCloseOutId;
    private String invoiceNumIncrease;
    private String kdsOrderTime;
    private String remark;
    private String invoiceCustomerId;
    private String invoiceCustomerToolId;
    private String transactionTime;
    /**
     * gratuityAmount and gratuityPercentage are declared here but written near the end of the
     * parcel, after gratuityNote. The Parcel layout follows writeToParcel, not declaration order.
     */
    private double gratuityAmount;
    private double gratuityPercentage;
    private String transactionReason;

    private String paymentNameFirst;
    /**
     * companyId and logEvent are never written to the Parcel. A parcelled or cloned Order
     * therefore has companyId 0 and logEvent null until they are set again.
     */
    private long companyId;
    private String gratuityName;
    private String logEvent;
    private String gratuityNote;

    /**
     * Created empty by the no-argument constructor. A null list is parcelled as a 0 marker byte
     * and comes back as an empty list, so null does not survive a round trip.
     */
    private List<OrderPayment> orderPayments;
    private List<GiftCardLog> giftCardLogs;
    private List<OrderItem> orderItems;
    /**
     * A second OrderItem list, kept apart from orderItems and parcelled right after it with its
     * own marker byte. Both are read with OrderItem's class loader.
     */
    private List<OrderItem> orderingItems;
    /**
     * invoiceData and invoicePath are not parcelled, and the constructor does not create
     * invoiceData. Both are null after construction and after any clone or unparcel.
     */
    private List<String[]> invoiceData;
    private String invoicePath;

    /**
     * Starts the four lists empty so callers can add to them at once. inventoryDishRecipeMap,
     * customer and invoiceData stay null until set.
     */
    public Order() {
        this.orderPayments = new ArrayList<>();
        this.orderItems = new ArrayList<>();
        this.orderingItems = new ArrayList<>();
        this.giftCardLogs = new ArrayList<>();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static <T extends Parcelable> void writeMapAsBundle(Map<String, T> map, Parcel out) {
        Set<String> keys = map.keySet();
        Bundle bundle = new Bundle();
        for (String key : keys) {
            bundle.putParcelable(key, map.get(key));
        }
        out.writeStringArray(keys.toArray(new String[] {}));
        out.writeBundle(bundle);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the wire format. Each must line up in position and type
        // with the matching read in Order(Parcel); one missing or swapped write shifts every later
        // field onto the wrong bytes, typically failing at the first type-tagged read.
        dest.writeLong(id);
        dest.writeString(orderNum);
        dest.writeString(invoiceNum);
        dest.writeLong(billId);
        dest.writeString(orderTime);
        dest.writeString(endTime);
        dest.writeLong(tableId);
        dest.writeInt(status);
        dest.writeInt(openOrderStatus);
        dest.writeInt(deliveryStatus);
        dest.writeString(deliveryTime);
        dest.writeString(deliveredTime);
        dest.writeString(deliveryMan);
        // writeValue writes a type tag before the short. The reader must use readValue here, not
        // readInt, to consume both.
        dest.writeValue(splitType);
        // One byte per flag: 1 for true, 0 for false.
        dest.writeByte((byte) (hasUnpaidBill ? 1 : 0));
        dest.writeByte((byte) (hasAllItemServed ? 1 : 0));
        dest.writeByte((byte) (hasAllItemCooked ? 1 : 0));
        dest.writeByte((byte) (hasHoldItem ? 1 : 0));
        dest.writeByte((byte) (hasCookedItem ? 1 : 0));
        dest.writeByte((byte) (hasFiredItem ? 1 : 0));
        dest.writeByte((byte) (hasVoidItem ? 1 : 0));
        dest.writeByte((byte) (printReceipt ? 1 : 0));
        dest.writeInt(personNum);
        dest.writeString(tableName);
        dest.writeString(cancelReason);
        dest.writeString(cancelPerson);
        dest.writeString(waiterName);
        dest.writeDouble(discountAmt);
        dest.writeString(discountReason);
        dest.writeString(serviceFeeName);
        dest.writeString(receiptNote);
        dest.writeDouble(tax1Amt);
        dest.writeDouble(tax2Amt);
        dest.writeDouble(tax3Amt);
        dest.writeDouble(tax1TotalAmt);
        dest.writeDouble(tax2TotalAmt);
        dest.writeDouble(tax3TotalAmt);
        dest.writeString(tax1Name);
        dest.writeString(tax2Name);
        dest.writeString(tax3Name);
        dest.writeInt(taxStatus);
        dest.writeDouble(serviceAmt);
        dest.writeDouble(servicePercentage);
        dest.writeDouble(processFee);
        dest.writeDouble(cashDiscount);
        dest.writeDouble(discountPercentage);
        dest.writeDouble(minimumCharge);
        dest.writeDouble(subTotal);
        dest.writeDouble(amount);
        dest.writeInt(orderCount);
        dest.writeDouble(rounding);
        dest.writeInt(receiptPrinterId);
        // Each list is preceded by a marker byte, 0 when the list is null and 1 when writeList
        // follows. writeList writes the size and then each element through writeValue, so every
        // element must be a type a Parcel can write.
        if (orderItems == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(orderItems);
        }
        if (orderingItems == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(orderingItems);
        }
        if (orderPayments == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(orderPayments);
        }
        if (giftCardLogs == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(giftCardLogs);
        }
        dest.writeString(cashierName);
        dest.writeLong(customerId);
        dest.writeString(customerName);
        dest.writeString(kitchenRemark);
        // writeValue tags the value's type, so null and non-null customers both write safely and
        // the reader gets the same kind back.
        dest.writeValue(customer);
        dest.writeString(deliveryArriveDate);
        dest.writeString(deliveryArriveTime);
        dest.writeString(customerPhone);
        dest.writeInt(orderType);
        dest.writeInt(orderMemberType);
        // Same marker scheme as the lists: 0 for null, or 1 followed by writeMap, which writes
        // each key and value through writeValue.
        if (inventoryDishRecipeMap == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeMap(inventoryDishRecipeMap);
        }
        dest.writeString(refundReason);
        // isPayLater and openDrawer are written back to back as single bytes and read in the same
        // order.
        dest.writeByte((byte) (isPayLater ? 1 : 0));
        dest.writeByte((byte) (openDrawer ? 1 : 0));
        dest.writeDouble(deliveryFee);
        dest.writeInt(minimumChargeType);
        dest.writeDouble(minimumChargeSet);
        dest.writeInt(customerOrderStatus);
        dest.writeString(refundTime);
        dest.writeString(serverIp);
        dest.writeString(kitchenBarcode);
        // hasRefund and isPartialPayment are parcelled here, well after the other flags, so their
        // read position is also late in the constructor.
        dest.writeByte((byte) (hasRefund ? 1 : 0));
        dest.writeByte((byte) (isPartialPayment ? 1 : 0));
        dest.writeInt(goActivityNumber);
        dest.writeString(updateTimeStamp);
        dest.writeString(pickupNum);
        dest.writeInt(pickupStatus);
        dest.writeString(scanValue);
        // cashCloseOutId is one of the few long fields, written with writeLong and read with
        // readLong.
        dest.writeLong(cashCloseOutId);
        dest.writeString(invoiceNumIncrease);
        dest.writeString(kdsOrderTime);
        dest.writeString(remark);
        dest.writeString(invoiceCustomerId);
        dest.writeString(invoiceCustomerToolId);
        dest.writeString(transactionTime);
        // paymentNameFirst, gratuityName and gratuityNote are written before the two gratuity
        // doubles, although the doubles are declared earlier; the reader follows this write order.
        dest.writeString(paymentNameFirst);
        dest.writeString(gratuityName);
        dest.writeString(gratuityNote);
        dest.writeDouble(gratuityAmount);
        dest.writeDouble(gratuityPercentage);
        // transactionReason is the last value written. A new field added after it must also be
        // read after the last read in the constructor.
        dest.writeString(transactionReason);

    }

    /**
     * Copies by a full Parcel round trip, so the copy gets new lists and a new map, with elements
     * and customer rebuilt from the written bytes and not shared with this order. Fields that
     * writeToParcel skips come back as 0 or null, a null list or map comes back empty, and no
     * CloneNotSupportedException can arise because Object.clone is not called.
     */
    @Override
    public Order clone() {
        // real deep copying
        Parcel parcel = Parcel.obtain();
        // writeValue records a Parcelable type tag and the class name before calling
        // writeToParcel. That lets readValue locate CREATOR through the class loader passed below.
        parcel.writeValue(this);
        // Rewinds to the start of the written data. Without this, readValue would begin at the end
        // of the parcel and find nothing to read.
        parcel.setDataPosition(0);
        Order order = (Order) parcel.readValue(Order.class.getClassLoader());
        // Returns the Parcel to the pool once the copy exists; the parcel must not be used after
        // this call.
        parcel.recycle();
        return order;
    }

    /**
     * Framework entry point for unparcelling. readValue and readParcelable find this static field
     * by name and call createFromParcel, which delegates to the Parcel constructor.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            // Used when an Order array is unparcelled: it returns a typed array of the given size
            // with every slot null.
            return new Order[size];
        }
    };

    /**
     * Two orders are equal when their ids match, whatever their other fields hold. Because
     * getClass is compared, a subclass instance never equals a plain Order, and two orders still
     * at the default id 0 count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Order order = (Order) o;

        // Only id is compared, so hashCode must keep using only id to stay consistent with this.
        return id == order.id;

    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high half into its low half, as
        // Long.hashCode does. For id 5 the result is 5. For id 4294967297 (high half 1, low half
        // 1) the XOR clears the low bit and the int cast keeps only the low half, giving 0.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. It is protected so that CREATOR,
     * or a subclass, can call it.
     */
    protected Order(Parcel in) {
        id = in.readLong();
        orderNum = in.readString();
        invoiceNum = in.readString();
        billId = in.readLong();
        orderTime = in.readString();
        endTime = in.readString();
        tableId = in.readLong();
        status = in.readInt();
        openOrderStatus = in.readInt();
        deliveryStatus = in.readInt();
        deliveryTime = in.readString();
        deliveredTime = in.readString();
        deliveryMan = in.readString();
        // The cast to Short is followed by auto-unboxing into the short field. The write side
        // always boxes a primitive, so the value read here is a Short, not null.
        splitType = (Short) in.readValue(Short.class.getClassLoader());
        // Any non-zero byte reads as true. This matches the 1 or 0 that writeToParcel produces.
        hasUnpaidBill = in.readByte() != 0;
        hasAllItemServed = in.readByte() != 0;
        hasAllItemCooked = in.readByte() != 0;
        hasHoldItem = in.readByte() != 0;
        hasCookedItem = in.readByte() != 0;
        hasFiredItem = in.readByte() != 0;
        hasVoidItem = in.readByte() != 0;
        printReceipt = in.readByte() != 0;
        personNum = in.readInt();
        tableName = in.readString();
        cancelReason = in.readString();
        cancelPerson = in.readString();
        waiterName = in.readString();
        discountAmt = in.readDouble();
        discountReason = in.readString();
        serviceFeeName = in.readString();
        receiptNote = in.readString();
        tax1Amt = in.readDouble();
        tax2Amt = in.readDouble();
        tax3Amt = in.readDouble();
        tax1TotalAmt = in.readDouble();
        tax2TotalAmt = in.readDouble();
        tax3TotalAmt = in.readDouble();
        tax1Name = in.readString();
        tax2Name = in.readString();
        tax3Name = in.readString();
        taxStatus = in.readInt();
        serviceAmt = in.readDouble();
        servicePercentage = in.readDouble();
        processFee = in.readDouble();
        cashDiscount = in.readDouble();
        discountPercentage = in.readDouble();
        minimumCharge = in.readDouble();
        subTotal = in.readDouble();
        amount = in.readDouble();
        orderCount = in.readInt();
        rounding = in.readDouble();
        receiptPrinterId = in.readInt();

        // The list is allocated before its marker is read, so when the marker is 0 the field is an
        // empty list, not null. readList appends into it, resolving element classes with
        // OrderItem's class loader.
        orderItems = new ArrayList<>();
        byte orderItemsIsNull = in.readByte();
        // The marker is 1 when the writer found a list; any other value skips the read and leaves
        // the list empty.
        if (orderItemsIsNull == 1) {
            in.readList(orderItems, OrderItem.class.getClassLoader());
        }

        orderingItems = new ArrayList<>();
        byte orderingItemsIsNull = in.readByte();
        if (orderingItemsIsNull == 1) {
            in.readList(orderingItems, OrderItem.class.getClassLoader());
        }

        orderPayments = new ArrayList<>();
        byte orderPaymentsIsNull = in.readByte();
        if (orderPaymentsIsNull == 1) {
            in.readList(orderPayments, OrderPayment.class.getClassLoader());
        }

        // Gift card logs follow the payments with the same marker scheme, resolved with
        // GiftCardLog's class loader.
        giftCardLogs = new ArrayList<>();
        byte giftCardLogsIsNull = in.readByte();
        if (giftCardLogsIsNull == 1) {
            in.readList(giftCardLogs, GiftCardLog.class.getClassLoader());
        }
        cashierName = in.readString();
        customerId = in.readLong();
        customerName = in.readString();
        kitchenRemark = in.readString();
        // readValue returns null when a null customer was written; otherwise the value is rebuilt
        // using Customer's class loader.
        customer = (Customer) in.readValue(Customer.class.getClassLoader());
        deliveryArriveDate = in.readString();
        deliveryArriveTime = in.readString();
        customerPhone = in.readString();
        orderType = in.readInt();
        orderMemberType = in.readInt();
        // Allocated before the marker, like the lists, so an absent map becomes an empty HashMap.
        // readMap fills it key by key using InventoryDishRecipe's class loader.
        inventoryDishRecipeMap = new HashMap<>();
        byte inventoryDishRecipeMapIsNull = in.readByte();
        if (inventoryDishRecipeMapIsNull == 1) {
            in.readMap(inventoryDishRecipeMap, InventoryDishRecipe.class.getClassLoader());
        }
        refundReason = in.readString();
        isPayLater = in.readByte() != 0;
        openDrawer = in.readByte() != 0;
        deliveryFee = in.readDouble();
        minimumChargeType = in.readInt();
        minimumChargeSet = in.readDouble();
        customerOrderStatus = in.readInt();
        refundTime = in.readString();
        serverIp = in.readString();
        kitchenBarcode = in.readString();
        hasRefund = in.readByte() != 0;
        isPartialPayment = in.readByte() != 0;
        goActivityNumber = in.readInt();
        updateTimeStamp = in.readString();
        pickupNum = in.readString();
        pickupStatus = in.readInt();
        scanValue = in.readString();
        cashCloseOutId = in.readLong();
        invoiceNumIncrease = in.readString();
        kdsOrderTime = in.readString();
        remark = in.readString();
        invoiceCustomerId = in.readString();
        invoiceCustomerToolId = in.readString();
        transactionTime = in.readString();
        // These three strings are read before the gratuity doubles to match the write order, not
        // the declaration order.
        paymentNameFirst = in.readString();
        gratuityName = in.readString();
        gratuityNote = in.readString();
        gratuityAmount = in.readDouble();
        gratuityPercentage = in.readDouble();
        // Last read. It must stay paired with the last write in writeToParcel, since nothing in
        // the Parcel marks where the data ends.
        transactionReason = in.readString();
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public String getCancelPerson() {
        return cancelPerson;
    }

    public void setCancelPerson(String cancelPerson) {
        this.cancelPerson = cancelPerson;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public double getCashDiscount() {
        return cashDiscount;
    }

    public void setCashDiscount(double cashDiscount) {
        this.cashDiscount = cashDiscount;
    }

    public String getCashierName() {
        return cashierName;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    /**
     * companyId is not parcelled, so this returns 0 on a clone or unparcelled copy unless it is
     * set again.
     */
    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    /**
     * Returns the stored Customer reference. It may be null, since neither the constructor nor the
     * parcel reader creates one.
     */
    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getCustomerOrderStatus() {
        return customerOrderStatus;
    }

    public void setCustomerOrderStatus(int customerOrderStatus) {
        this.customerOrderStatus = customerOrderStatus;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getDeliveredTime() {
        return deliveredTime;
    }

    public void setDeliveredTime(String deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    public String getDeliveryArriveDate() {
        return deliveryArriveDate;
    }

    public void setDeliveryArriveDate(String deliveryArriveDate) {
        this.deliveryArriveDate = deliveryArriveDate;
    }

    public String getDeliveryArriveTime() {
        return deliveryArriveTime;
    }

    public void setDeliveryArriveTime(String deliveryArriveTime) {
        this.deliveryArriveTime = deliveryArriveTime;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getDeliveryMan() {
        return deliveryMan;
    }

    public void setDeliveryMan(String deliveryMan) {
        this.deliveryMan = deliveryMan;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public String getDiscountReason() {
        return discountReason;
    }

    public void setDiscountReason(String discountReason) {
        this.discountReason = discountReason;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the live list, so callers that add logs change this order directly.
     */
    public List<GiftCardLog> getGiftCardLogs() {
        return giftCardLogs;
    }

    public void setGiftCardLogs(List<GiftCardLog> giftCardLogs) {
        this.giftCardLogs = giftCardLogs;
    }

    public int getGoActivityNumber() {
        return goActivityNumber;
    }

    public void setGoActivityNumber(int goActivityNumber) {
        this.goActivityNumber = goActivityNumber;
    }

    public long getId() {
        return id;
    }

    /**
     * Changes the identity that equals and hashCode use. Do not call this while the order sits in
     * a hash-based collection.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Returns null on an order built with the no-argument constructor until a map is set, and a
     * non-null map, possibly empty, after unparcelling.
     */
    public Map<String, InventoryDishRecipe> getInventoryDishRecipeMap() {
        return inventoryDishRecipeMap;
    }

    public void setInventoryDishRecipeMap(Map<String, InventoryDishRecipe> inventoryDishRecipeMap) {
        this.inventoryDishRecipeMap = inventoryDishRecipeMap;
    }

    public String getInvoiceCustomerId() {
        return invoiceCustomerId;
    }

    public void setInvoiceCustomerId(String invoiceCustomerId) {
        this.invoiceCustomerId = invoiceCustomerId;
    }

    public String getInvoiceCustomerToolId() {
        return invoiceCustomerToolId;
    }

    public void setInvoiceCustomerToolId(String invoiceCustomerToolId) {
        this.invoiceCustomerToolId = invoiceCustomerToolId;
    }

    /**
     * Returns null unless set. This list is not parcelled, so clone drops it.
     */
    public List<String[]> getInvoiceData() {
        return invoiceData;
    }

    public void setInvoiceData(List<String[]> invoiceData) {
        this.invoiceData = invoiceData;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public String getInvoiceNumIncrease() {
        return invoiceNumIncrease;
    }

    public void setInvoiceNumIncrease(String invoiceNumIncrease) {
        this.invoiceNumIncrease = invoiceNumIncrease;
    }

    /**
     * Not parcelled, so a clone returns null here.
     */
    public String getInvoicePath() {
        return invoicePath;
    }

    public void setInvoicePath(String invoicePath) {
        this.invoicePath = invoicePath;
    }

    public String getKdsOrderTime() {
        return kdsOrderTime;
    }

    public void setKdsOrderTime(String kdsOrderTime) {
        this.kdsOrderTime = kdsOrderTime;
    }

    public String getKitchenBarcode() {
        return kitchenBarcode;
    }

    public void setKitchenBarcode(String kitchenBarcode) {
        this.kitchenBarcode = kitchenBarcode;
    }

    public String getKitchenRemark() {
        return kitchenRemark;
    }

    public void setKitchenRemark(String kitchenRemark) {
        this.kitchenRemark = kitchenRemark;
    }

    /**
     * Not parcelled, so a clone returns null here.
     */
    public String getLogEvent() {
        return logEvent;
    }

    public void setLogEvent(String logEvent) {
        this.logEvent = logEvent;
    }

    public double getMinimumCharge() {
        return minimumCharge;
    }

    public void setMinimumCharge(double minimumCharge) {
        this.minimumCharge = minimumCharge;
    }

    public double getMinimumChargeSet() {
        return minimumChargeSet;
    }

    public void setMinimumChargeSet(double minimumChargeSet) {
        this.minimumChargeSet = minimumChargeSet;
    }

    public int getMinimumChargeType() {
        return minimumChargeType;
    }

    public void setMinimumChargeType(int minimumChargeType) {
        this.minimumChargeType = minimumChargeType;
    }

    public int getOpenOrderStatus() {
        return openOrderStatus;
    }

    public void setOpenOrderStatus(int openOrderStatus) {
        this.openOrderStatus = openOrderStatus;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Returns the stored list itself, so caller changes appear in this order and in its next
     * parcel or clone.
     */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    /**
     * Stores the reference as given. A null here is parcelled as a 0 marker and read back as an
     * empty list.
     */
    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public int getOrderMemberType() {
        return orderMemberType;
    }

    public void setOrderMemberType(int orderMemberType) {
        this.orderMemberType = orderMemberType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    /**
     * Returns the live payment list; it is non-null after construction or unparcelling unless a
     * caller set null.
     */
    public List<OrderPayment> getOrderPayments() {
        return orderPayments;
    }

    public void setOrderPayments(List<OrderPayment> orderPayments) {
        this.orderPayments = orderPayments;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns the live list, which is kept separate from getOrderItems and parcelled on its own.
     */
    public List<OrderItem> getOrderingItems() {
        return orderingItems;
    }

    public void setOrderingItems(List<OrderItem> orderingItems) {
        this.orderingItems = orderingItems;
    }

    public String getPaymentNameFirst() {
        return paymentNameFirst;
    }

    public void setPaymentNameFirst(String paymentNameFirst) {
        this.paymentNameFirst = paymentNameFirst;
    }

    public int getPersonNum() {
        return personNum;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public String getPickupNum() {
        return pickupNum;
    }

    public void setPickupNum(String pickupNum) {
        this.pickupNum = pickupNum;
    }

    public int getPickupStatus() {
        return pickupStatus;
    }

    public void setPickupStatus(int pickupStatus) {
        this.pickupStatus = pickupStatus;
    }

    public double getProcessFee() {
        return processFee;
    }

    public void setProcessFee(double processFee) {
        this.processFee = processFee;
    }

    public String getReceiptNote() {
        return receiptNote;
    }

    public void setReceiptNote(String receiptNote) {
        this.receiptNote = receiptNote;
    }

    public int getReceiptPrinterId() {
        return receiptPrinterId;
    }

    public void setReceiptPrinterId(int receiptPrinterId) {
        this.receiptPrinterId = receiptPrinterId;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public double getRounding() {
        return rounding;
    }

    public void setRounding(double rounding) {
        this.rounding = rounding;
    }

    public String getScanValue() {
        return scanValue;
    }

    public void setScanValue(String scanValue) {
        this.scanValue = scanValue;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public double getServiceAmt() {
        return serviceAmt;
    }

    public void setServiceAmt(double serviceAmt) {
        this.serviceAmt = serviceAmt;
    }

    public String getServiceFeeName() {
        return serviceFeeName;
    }

    public void setServiceFeeName(String serviceFeeName) {
        this.serviceFeeName = serviceFeeName;
    }

    public double getServicePercentage() {
        return servicePercentage;
    }

    public void setServicePercentage(double servicePercentage) {
        this.servicePercentage = servicePercentage;
    }

    /**
     * Returns the primitive short that the parcel code boxes and unboxes.
     */
    public short getSplitType() {
        return splitType;
    }

    public void setSplitType(short splitType) {
        this.splitType = splitType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public double getTax1Amt() {
        return tax1Amt;
    }

    public void setTax1Amt(double tax1Amt) {
        this.tax1Amt = tax1Amt;
    }

    public String getTax1Name() {
        return tax1Name;
    }

    public void setTax1Name(String tax1Name) {
        this.tax1Name = tax1Name;
    }

    public double getTax1TotalAmt() {
        return tax1TotalAmt;
    }

    public void setTax1TotalAmt(double tax1TotalAmt) {
        this.tax1TotalAmt = tax1TotalAmt;
    }

    public double getTax2Amt() {
        return tax2Amt;
    }

    public void setTax2Amt(double tax2Amt) {
        this.tax2Amt = tax2Amt;
    }

    public String getTax2Name() {
        return tax2Name;
    }

    public void setTax2Name(String tax2Name) {
        this.tax2Name = tax2Name;
    }

    public double getTax2TotalAmt() {
        return tax2TotalAmt;
    }

    public void setTax2TotalAmt(double tax2TotalAmt) {
        this.tax2TotalAmt = tax2TotalAmt;
    }

    public double getTax3Amt() {
        return tax3Amt;
    }

    public void setTax3Amt(double tax3Amt) {
        this.tax3Amt = tax3Amt;
    }

    public String getTax3Name() {
        return tax3Name;
    }

    public void setTax3Name(String tax3Name) {
        this.tax3Name = tax3Name;
    }

    public double getTax3TotalAmt() {
        return tax3TotalAmt;
    }

    public void setTax3TotalAmt(double tax3TotalAmt) {
        this.tax3TotalAmt = tax3TotalAmt;
    }

    public int getTaxStatus() {
        return taxStatus;
    }

    public void setTaxStatus(int taxStatus) {
        this.taxStatus = taxStatus;
    }

    public String getTransactionReason() {
        return transactionReason;
    }

    public void setTransactionReason(String transactionReason) {
        this.transactionReason = transactionReason;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }

    public String getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public void setUpdateTimeStamp(String updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    public boolean isHasAllItemCooked() {
        return hasAllItemCooked;
    }

    public void setHasAllItemCooked(boolean hasAllItemCooked) {
        this.hasAllItemCooked = hasAllItemCooked;
    }

    public boolean isHasAllItemServed() {
        return hasAllItemServed;
    }

    public void setHasAllItemServed(boolean hasAllItemServed) {
        this.hasAllItemServed = hasAllItemServed;
    }

    public boolean isHasCookedItem() {
        return hasCookedItem;
    }

    public void setHasCookedItem(boolean hasCookedItem) {
        this.hasCookedItem = hasCookedItem;
    }

    public boolean isHasFiredItem() {
        return hasFiredItem;
    }

    public void setHasFiredItem(boolean hasFiredItem) {
        this.hasFiredItem = hasFiredItem;
    }

    public boolean isHasHoldItem() {
        return hasHoldItem;
    }

    public void setHasHoldItem(boolean hasHoldItem) {
        this.hasHoldItem = hasHoldItem;
    }

    public boolean isHasRefund() {
        return hasRefund;
    }

    public void setHasRefund(boolean hasRefund) {
        this.hasRefund = hasRefund;
    }

    public boolean isHasUnpaidBill() {
        return hasUnpaidBill;
    }

    public void setHasUnpaidBill(boolean hasUnpaidBill) {
        this.hasUnpaidBill = hasUnpaidBill;
    }

    public boolean isHasVoidItem() {
        return hasVoidItem;
    }

    public void setHasVoidItem(boolean hasVoidItem) {
        this.hasVoidItem = hasVoidItem;
    }

    public boolean isOpenDrawer() {
        return openDrawer;
    }

    public void setOpenDrawer(boolean openDrawer) {
        this.openDrawer = openDrawer;
    }

    public boolean isPartialPayment() {
        return isPartialPayment;
    }

    /**
     * Sets the isPartialPayment field, which is parcelled as a single byte after hasRefund.
     */
    public void setPartialPayment(boolean partialPayment) {
        isPartialPayment = partialPayment;
    }

    public boolean isPayLater() {
        return isPayLater;
    }

    /**
     * Sets the isPayLater field, which is parcelled as a single byte just before openDrawer.
     */
    public void setPayLater(boolean payLater) {
        isPayLater = payLater;
    }

    public boolean isPrintReceipt() {
        return printReceipt;
    }

    public void setPrintReceipt(boolean printReceipt) {
        this.printReceipt = printReceipt;
    }

    /**
     * Parcelled as a long, so it survives a clone.
     */
    public long getCashCloseOutId() {
        return cashCloseOutId;
    }

    public void setCashCloseOutId(long cashCloseOutId) {
        this.cashCloseOutId = cashCloseOutId;
    }

    /**
     * Builds a debug string of most fields, with lists, the map and the customer rendered by their
     * own toString, and null fields shown as null. It includes companyId, invoiceData and
     * invoicePath, which are not parcelled, and leaves out logEvent and transactionReason.
     * openDrawer, isPartialPayment and the two gratuity numbers appear inside quotes although they
     * are not strings.
     */
    @Override
    public String toString() {
        return "Order{" +
                "id=" + id +
                ", orderNum='" + orderNum + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", subTotal=" + subTotal +
                ", amount=" + amount +
                ", orderCount=" + orderCount +
                ", endTime='" + endTime + '\'' +
                ", tableId=" + tableId +
                ", customerId=" + customerId +
                ", customerName='" + customerName + '\'' +
                ", status=" + status +
                ", openOrderStatus=" + openOrderStatus +
                ", customerOrderStatus=" + customerOrderStatus +
                ", deliveryStatus=" + deliveryStatus +
                ", deliveryTime='" + deliveryTime + '\'' +
                ", deliveredTime='" + deliveredTime + '\'' +
                ", deliveryMan='" + deliveryMan + '\'' +
                ", deliveryArriveTime='" + deliveryArriveTime + '\'' +
                ", deliveryArriveDate='" + deliveryArriveDate + '\'' +
                ", splitType=" + splitType +
                ", hasUnpaidBill=" + hasUnpaidBill +
                ", printReceipt=" + printReceipt +
                ", hasVoidItem=" + hasVoidItem +
                ", hasAllItemServed=" + hasAllItemServed +
                ", hasAllItemCooked=" + hasAllItemCooked +
                ", hasCookedItem=" + hasCookedItem +
                ", hasHoldItem=" + hasHoldItem +
                ", hasFiredItem=" + hasFiredItem +
                ", personNum=" + personNum +
                ", tableName='" + tableName + '\'' +
                ", cancelReason='" + cancelReason + '\'' +
                ", cancelPerson='" + cancelPerson + '\'' +
                ", waiterName='" + waiterName + '\'' +
                ", cashierName='" + cashierName + '\'' +
                ", kitchenRemark='" + kitchenRemark + '\'' +
                ", discountAmt=" + discountAmt +
                ", discountReason='" + discountReason + '\'' +
                ", discountPercentage=" + discountPercentage +
                ", serviceFeeName='" + serviceFeeName + '\'' +
                ", serviceAmt=" + serviceAmt +
                ", servicePercentage=" + servicePercentage +
                ", receiptNote='" + receiptNote + '\'' +
                ", processFee=" + processFee +
                ", cashDiscount=" + cashDiscount +
                ", hasRefund=" + hasRefund +
                ", tax1Amt=" + tax1Amt +
                ", tax2Amt=" + tax2Amt +
                ", tax3Amt=" + tax3Amt +
                ", tax1TotalAmt=" + tax1TotalAmt +
                ", tax2TotalAmt=" + tax2TotalAmt +
                ", tax3TotalAmt=" + tax3TotalAmt +
                ", tax1Name='" + tax1Name + '\'' +
                ", tax2Name='" + tax2Name + '\'' +
                ", tax3Name='" + tax3Name + '\'' +
                ", taxStatus=" + taxStatus +
                ", rounding=" + rounding +
                ", receiptPrinterId=" + receiptPrinterId +
                ", cashCloseOutId=" + cashCloseOutId +
                ", customerPhone='" + customerPhone + '\'' +
                ", orderType=" + orderType +
                ", orderMemberType=" + orderMemberType +
                ", orderItems=" + orderItems +
                ", orderingItems=" + orderingItems +
                ", orderPayments=" + orderPayments +
                ", giftCardLogs=" + giftCardLogs +
                ", customer=" + customer +
                ", inventoryDishRecipeMap=" + inventoryDishRecipeMap +
                ", refundReason='" + refundReason + '\'' +
                ", refundTime='" + refundTime + '\'' +
                ", isPayLater=" + isPayLater +
                ", deliveryFee=" + deliveryFee +
                ", minimumCharge=" + minimumCharge +
                ", minimumChargeType=" + minimumChargeType +
                ", minimumChargeSet=" + minimumChargeSet +
                ", companyId=" + companyId +
                ", updateTimeStamp='" + updateTimeStamp + '\'' +
                ", serverIp='" + serverIp + '\'' +
                ", kitchenBarcode='" + kitchenBarcode + '\'' +
                ", goActivityNumber=" + goActivityNumber +
                ", pickupNum='" + pickupNum + '\'' +
                ", pickupStatus=" + pickupStatus +
                ", scanValue='" + scanValue + '\'' +
                ", kdsOrderTime='" + kdsOrderTime + '\'' +
                ", openDrawer='" + openDrawer + '\'' +
                ", invoiceCustomerId='" + invoiceCustomerId + '\'' +
                ", invoiceCustomerToolId='" + invoiceCustomerToolId + '\'' +
                ", invoiceData='" + invoiceData + '\'' +
                ", invoicePath='" + invoicePath + '\'' +
                ", invoiceNum='" + invoiceNum + '\'' +
                ", invoiceNumIncrease='" + invoiceNumIncrease + '\'' +
                ", billId=" + billId +
                ", remark='" + remark + '\'' +
                ", transactionTime='" + transactionTime + '\'' +
                ", paymentNameFirst='" + paymentNameFirst + '\'' +
                ", isPartialPayment='" + isPartialPayment + '\'' +
                ", gratuityName='" + gratuityName + '\'' +
                ", gratuityNote='" + gratuityNote + '\'' +
                ", gratuityAmount='" + gratuityAmount + '\'' +
                ", gratuityPercentage='" + gratuityPercentage + '\'' +
                '}';
    }

    /**
     * Parcelled as a double just before gratuityPercentage, so both survive a clone.
     */
    public double getGratuityAmount() {
        return gratuityAmount;
    }

    public void setGratuityAmount(double gratuityAmount) {
        this.gratuityAmount = gratuityAmount;
    }

    public double getGratuityPercentage() {
        return gratuityPercentage;
    }

    public void setGratuityPercentage(double gratuityPercentage) {
        this.gratuityPercentage = gratuityPercentage;
    }

    /**
     * Parcelled as a string just before gratuityNote, ahead of the two gratuity doubles.
     */
    public String getGratuityName() {
        return gratuityName;
    }

    public void setGratuityName(String gratuityName) {
        this.gratuityName = gratuityName;
    }

    /**
     * Parcelled after gratuityName and before gratuityAmount, matching the read order in the
     * Parcel constructor.
     */
    public String getGratuityNote() {
        return gratuityNote;
    }

    public void setGratuityNote(String gratuityNote) {
        this.gratuityNote = gratuityNote;
    }
}
