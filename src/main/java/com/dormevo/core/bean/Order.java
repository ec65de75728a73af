/*
 * Holds the state of one order as a flat set of fields with getters and setters, and copies it
 * through Android's Parcel so it can cross process boundaries or be duplicated in memory.
 * writeToParcel and the protected Parcel constructor form a matched pair: every value is written
 * and read back in one fixed order, so both sequences must change together or each later field is
 * read from the wrong bytes. CREATOR hands incoming parcels to that constructor, and clone sends
 * the object through a fresh Parcel to make a copy. equals and hashCode look at id alone. No
 * method here computes totals, taxes or statuses; each value is stored exactly as set.
 */
package com.dormevo.core.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements Parcelable, so the public static CREATOR field must stay. Parcel.readValue and
 * readParcelable look it up to rebuild an Order, and clone depends on that lookup too.
 */
public class Order implements Parcelable {

    /**
     * The only key for equals and hashCode. It stays 0 on a new Order until setId is called, so
     * any two orders whose id was never set count as equal.
     */
    private long id;
    private String orderNum;
    private String invoiceNum;
    private String invoiceNumIncrease;
    private long billId;
    private String orderTime;
    private String endTime;
    private long tableId;
    private long customerId;
    private String customerName;
    /**
     * These status ints are stored and parceled as given; no code in this class defines or checks
     * which values are allowed.
     */
    private int status;
    private int openOrderStatus;
    private int customerOrderStatus;
    private int deliveryStatus;
    private String deliveryTime;
    private String deliveredTime;
    private String deliveryMan;
    private String deliveryArriveTime;
    private String deliveryArriveDate;
    /**
     * A primitive short, but it is parceled with writeValue, which boxes it as a Short with a type
     * tag. The reader casts back to Short and unboxes, so both sides must keep using the value
     * path.
     */
    private short splitType;
    private boolean hasUnpaidBill;
    private boolean printReceipt;
    private boolean hasVoidItem;
    private boolean hasAllItemServed;
    private boolean hasAllItemCooked;
    private boolean hasCookedItem;
    private boolean hasHoldItem;
    private boolean hasFiredItem;
    private int personNum;
    private String tableName;
    private String cancelReason;
    private String cancelPerson;
    private String waiterName;
    private String cashierName;
    private String kitchenRemark;
    /**
     * Discount, service fee and gratuity are each kept as an amount, a percentage and a name or
     * reason. This class stores every one of them independently and never derives one from
     * another.
     */
    private double discountAmt;
    private String discountReason;
    private double discountPercentage;
    private String serviceFeeName;
    private double serviceAmt;
    private double servicePercentage;
    private String gratuityName;
    private double gratuity;
    private double gratuityPercentage;
    private String receiptNote;
    private double processFee;
    private double cashDiscount;
    private boolean hasRefund;
    /**
     * Three parallel tax slots. writeToParcel writes all three amounts, then all three totals,
     * then all three names, and the reader follows the same grouping.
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
    private double subTotal;
    private double amount;
    private int orderCount;
    private double rounding;

    private int receiptPrinterId;
    private long cashCloseOutId;
    private String customerPhone;
    private int orderType;
    private int orderMemberType;
    /**
     * Both constructors start this as an empty ArrayList. Only setOrderItems(null) can make it
     * null, and a parcel round trip turns that null back into an empty list.
     */
    private List<OrderItem> orderItems;
    /**
     * Parceled as a list of its own, separate from orderItems. An item held in both lists is
     * written twice and comes back as two distinct objects, because Parcel does not keep shared
     * references.
     */
    private List<OrderItem> orderingItems;
    private List<OrderPayment> orderPayments;
    private List<GiftCardLog> giftCardLogs;
    /**
     * Parceled with writeValue, so null is allowed and is read back as null. The lists and the
     * recipe map never come back null.
     */
    private Customer customer;
    /**
     * Unlike the four lists, the no-arg constructor leaves this null. After any parcel round trip,
     * clone included, it becomes an empty HashMap instead.
     */
    private Map<String, InventoryDishRecipe> inventoryDishRecipeMap;
    private String refundReason;
    private String refundTime;
    /**
     * Reached through two getter names (getIsPayLater, isPayLater) and two setter names
     * (setIsPayLater, setPayLater), and all four act on this one field.
     */
    private boolean isPayLater;
    private double deliveryFee;
    private String gratuityNote;
    private double minimumCharge;
    private int minimumChargeType;
    private double minimumChargeSet;
    /**
     * Not written by writeToParcel, so a parceled copy or a clone carries 0 here whatever the
     * source held.
     */
    private long companyId;
    private String updateTimeStamp;
    private String serverIp;
    private String kitchenBarcode;
    private int goActivityNumber;
    private String pickupNum;
    private int pickupStatus;
    private String scanValue;
    private String kdsOrderTime;
    private String invoiceCustomerId;
    private String invoiceCustomerToolId;
    /**
     * Neither this nor invoicePath is parceled, and neither constructor sets them, so both are
     * null on a new Order and on any clone.
     */
    private List<String[]> invoiceData;
    private String invoicePath;
    private String remark;
    private int referenceId;
    private boolean openDrawer;
    private String paymentNameFirst;

    /**
     * Starts the four lists empty so callers can add to them straight away. The recipe map and the
     * invoice fields stay null until set.
     */
    public Order() {
        orderPayments = new ArrayList<OrderPayment>();
        orderItems = new ArrayList<OrderItem>();
        orderingItems = new ArrayList<OrderItem>();
        giftCardLogs = new ArrayList<GiftCardLog>();
    }

    /**
     * Rebuilds an order by reading values in exactly the order writeToParcel emits them. A Parcel
     * carries no field names, so one read out of step shifts every later value onto the wrong
     * bytes. Outside this package and its subclasses, orders are built from a parcel through
     * CREATOR.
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
        // readValue returns the boxed Short that writeValue stored. Unboxing a null would throw,
        // but the writer never produces null because splitType is primitive.
        splitType = (Short) in.readValue(Short.class.getClassLoader());
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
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
        gratuityName = in.readString();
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
        gratuityPercentage = in.readDouble();
        minimumCharge = in.readDouble();
        subTotal = in.readDouble();
        amount = in.readDouble();
        orderCount = in.readInt();
        gratuity = in.readDouble();
        rounding = in.readDouble();
        receiptPrinterId = in.readInt();
        // A leading flag byte says whether the list was non-null when written: 1 means the list
        // contents follow, 0 means nothing follows. Both branches end with a fresh empty list, so
        // a null list on the writing side arrives as an empty one.
        if (in.readByte() == 1) {
            orderItems = new ArrayList<OrderItem>();
            // readList appends into the given list. It needs the element class loader to resolve
            // each element's type as it rebuilds it.
            in.readList(orderItems, OrderItem.class.getClassLoader());
        } else {
            orderItems = new ArrayList<OrderItem>();
        }
        if (in.readByte() == 1) {
            orderingItems = new ArrayList<OrderItem>();
            in.readList(orderingItems, OrderItem.class.getClassLoader());
        } else {
            orderingItems = new ArrayList<OrderItem>();
        }
        if (in.readByte() == 1) {
            orderPayments = new ArrayList<OrderPayment>();
            in.readList(orderPayments, OrderPayment.class.getClassLoader());
        } else {
            orderPayments = new ArrayList<OrderPayment>();
        }
        if (in.readByte() == 1) {
            giftCardLogs = new ArrayList<GiftCardLog>();
            in.readList(giftCardLogs, GiftCardLog.class.getClassLoader());
        } else {
            giftCardLogs = new ArrayList<GiftCardLog>();
        }
        cashierName = in.readString();
        customerId = in.readLong();
        customerName = in.readString();
        kitchenRemark = in.readString();
        // Matches the writeValue call for customer. The loader lets readValue resolve the Customer
        // type, and a null written there comes back as null.
        customer = (Customer) in.readValue(Customer.class.getClassLoader());
        deliveryArriveDate = in.readString();
        deliveryArriveTime = in.readString();
        customerPhone = in.readString();
        orderType = in.readInt();
        orderMemberType = in.readInt();
        // Uses the same flag scheme as the lists. readMap fills the new HashMap with the entries
        // writeMap produced, and a null map on the writing side arrives empty.
        if (in.readByte() == 1) {
            inventoryDishRecipeMap = new HashMap<String, InventoryDishRecipe>();
            in.readMap(inventoryDishRecipeMap, InventoryDishRecipe.class.getClassLoader());
        } else {
            inventoryDishRecipeMap = new HashMap<String, InventoryDishRecipe>();
        }
        refundReason = in.readString();
        isPayLater = in.readByte() != 0;
        openDrawer = in.readByte() != 0;
        deliveryFee = in.readDouble();
        gratuityNote = in.readString();
        minimumChargeType = in.readInt();
        minimumChargeSet = in.readDouble();
        customerOrderStatus = in.readInt();
        refundTime = in.readString();
        serverIp = in.readString();
        kitchenBarcode = in.readString();
        hasRefund = in.readByte() != 0;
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
        referenceId = in.readInt();
        // Last value in the stream. Any new field needs a read here and a write in writeToParcel
        // at the same relative position.
        paymentNameFirst = in.readString();
    }

    private static void writeMapAsBundle(Map<String, ? extends Parcelable> map, Parcel dest) {
        Set<String> keys = map.keySet();
        Bundle bundle = new Bundle();
        for (String key : keys) {
            bundle.putParcelable(key, map.get(key));
        }
        dest.writeStringArray(keys.toArray(new String[0]));
        dest.writeBundle(bundle);
    }

    /**
     * Flattens the order into dest in the fixed order the Parcel constructor reads it back, and
     * flags is not consulted. companyId, invoiceData and invoicePath are not written, so they are
     * lost on any parcel trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        // writeValue autoboxes the short and tags it with its type, which is why the reader uses
        // readValue and a Short cast instead of readInt.
        dest.writeValue(splitType);
        // Each flag is reduced to a single byte: true becomes 1 and false becomes 0, matching the
        // != 0 test on the read side.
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
        dest.writeString(gratuityName);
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
        dest.writeDouble(gratuityPercentage);
        dest.writeDouble(minimumCharge);
        dest.writeDouble(subTotal);
        dest.writeDouble(amount);
        dest.writeInt(orderCount);
        dest.writeDouble(gratuity);
        dest.writeDouble(rounding);
        dest.writeInt(receiptPrinterId);
        // A null collection gets a 0 flag and no payload. A non-null one gets 1 and then
        // writeList, which writes the size and then each element through writeValue. An empty
        // non-null list is written as flag 1 with size 0 and reads back as empty.
        if (orderItems == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(orderItems);
        }
        if (orderingItems == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(orderingItems);
        }
        if (orderPayments == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(orderPayments);
        }
        if (giftCardLogs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(giftCardLogs);
        }
        dest.writeString(cashierName);
        dest.writeLong(customerId);
        dest.writeString(customerName);
        dest.writeString(kitchenRemark);
        // writeValue accepts null, so an order with no customer parcels without a guard and reads
        // back with customer null.
        dest.writeValue(customer);
        dest.writeString(deliveryArriveDate);
        dest.writeString(deliveryArriveTime);
        dest.writeString(customerPhone);
        dest.writeInt(orderType);
        dest.writeInt(orderMemberType);
        // writeMap writes the entry count and then each key and value through writeValue. The flag
        // byte in front mirrors the handling of the lists.
        if (inventoryDishRecipeMap == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeMap(inventoryDishRecipeMap);
        }
        dest.writeString(refundReason);
        dest.writeByte((byte) (isPayLater ? 1 : 0));
        dest.writeByte((byte) (openDrawer ? 1 : 0));
        dest.writeDouble(deliveryFee);
        dest.writeString(gratuityNote);
        dest.writeInt(minimumChargeType);
        dest.writeDouble(minimumChargeSet);
        dest.writeInt(customerOrderStatus);
        dest.writeString(refundTime);
        dest.writeString(serverIp);
        dest.writeString(kitchenBarcode);
        dest.writeByte((byte) (hasRefund ? 1 : 0));
        dest.writeInt(goActivityNumber);
        dest.writeString(updateTimeStamp);
        dest.writeString(pickupNum);
        dest.writeInt(pickupStatus);
        dest.writeString(scanValue);
        dest.writeLong(cashCloseOutId);
        dest.writeString(invoiceNumIncrease);
        dest.writeString(kdsOrderTime);
        dest.writeString(remark);
        dest.writeString(invoiceCustomerId);
        dest.writeString(invoiceCustomerToolId);
        dest.writeInt(referenceId);
        // Must stay the final write, to line up with the last read in the Parcel constructor.
        dest.writeString(paymentNameFirst);
    }

    /**
     * Returns 0, so this order reports no special contents such as a file descriptor in its own
     * parcel output.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Check equals only by id.
     *
     * @param obj object to compare
     *
     * @return boolean
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance is never
        // equal to a plain Order, even with the same id.
        if (Order.class != obj.getClass()) {
            return false;
        }
        Order other = (Order) obj;
        // Only id decides. Two orders with id 0, or with any shared id, are equal even if every
        // other field differs, and a HashSet keeps just one of them.
        if (id != other.id) {
            return false;
        }
        return true;
    }

    /**
     * Hashes by id only, to agree with equals.
     *
     * @return int
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing its high and low halves, the same mix
        // Long.hashCode uses. For example, id 5 gives 5, and id 4294967296 (1 << 32) gives
        // 0x100000001 before the cast, which truncates to 1.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * Copies the order by writing it into a pooled Parcel and reading it back, so the copy's lists
     * and map are new instances rebuilt from bytes, not shared with the original. Fields that
     * writeToParcel skips come back as 0 or null, and null collections come back empty.
     * super.clone is never called and Cloneable is not implemented, so no
     * CloneNotSupportedException can arise.
     */
    @Override
    public Order clone() {
        // use Parcelable to clone object.
        Parcel parcel = Parcel.obtain();
        // writeValue on a Parcelable records its class name and then calls writeToParcel on this
        // order.
        parcel.writeValue(this);
        // Rewinds to the start of the data; without this, the read would begin past the bytes just
        // written and find nothing.
        parcel.setDataPosition(0);
        // readValue uses the recorded class name and Order's loader to find CREATOR, which then
        // calls the Parcel constructor.
        Order obj = (Order) parcel.readValue(Order.class.getClassLoader());
        // Returns the Parcel to the shared pool. It must not be used after this call, which is why
        // the copy is read out first.
        parcel.recycle();
        return obj;
    }

    /**
     * The Parcel machinery looks this field up by name to rebuild orders. newArray supports
     * reading arrays of orders, and createFromParcel hands off to the Parcel constructor.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {

        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    public double getAmount() {
        return amount;
    }

    public long getBillId() {
        return billId;
    }

    public String getCancelPerson() {
        return cancelPerson;
    }

    public String getCancelReason() {
        return cancelReason;
    }


    public long getCashCloseOutId() {
        return cashCloseOutId;
    }

    public double getCashDiscount() {
        return cashDiscount;
    }

    public String getCashierName() {
        return cashierName;
    }

    /**
     * Always 0 on an order that came out of a parcel or clone, because companyId is not parceled.
     */
    public long getCompanyId() {
        return companyId;
    }

    public Customer getCustomer() {
        return customer;
    }

    public long getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getCustomerOrderStatus() {
        return customerOrderStatus;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getDeliveredTime() {
        return deliveredTime;
    }

    public String getDeliveryArriveDate() {
        return deliveryArriveDate;
    }

    public String getDeliveryArriveTime() {
        return deliveryArriveTime;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public String getDeliveryMan() {
        return deliveryMan;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public double getDiscountAmt() {
        return discountAmt;
    }

    public double getDiscountPercentage() {
        return discountPercentage;
    }

    public String getDiscountReason() {
        return discountReason;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this order and the
     * next writeToParcel output.
     */
    public List<GiftCardLog> getGiftCardLogs() {
        return giftCardLogs;
    }

    public int getGoActivityNumber() {
        return goActivityNumber;
    }

    public double getGratuity() {
        return gratuity;
    }

    public String getGratuityName() {
        return gratuityName;
    }

    public String getGratuityNote() {
        return gratuityNote;
    }

    public double getGratuityPercentage() {
        return gratuityPercentage;
    }

    /**
     * The value that equals and hashCode rely on; two orders with the same id are interchangeable
     * as set members and map keys.
     */
    public long getId() {
        return id;
    }

    /**
     * Null on an order built with the no-arg constructor until a map is set, but an empty map on
     * any parceled copy, so callers meet both cases.
     */
    public Map<String, InventoryDishRecipe> getInventoryDishRecipeMap() {
        return inventoryDishRecipeMap;
    }

    public String getInvoiceCustomerId() {
        return invoiceCustomerId;
    }

    public String getInvoiceCustomerToolId() {
        return invoiceCustomerToolId;
    }

    /**
     * Null on every new order and on every clone, because invoiceData is neither initialised nor
     * parceled.
     */
    public List<String[]> getInvoiceData() {
        return invoiceData;
    }

    public String getInvoiceNum() {
        return invoiceNum;
    }

    public String getInvoiceNumIncrease() {
        return invoiceNumIncrease;
    }

    public String getInvoicePath() {
        return invoicePath;
    }

    /**
     * Reads the same field as isPayLater, so either name gives the same answer.
     */
    public boolean getIsPayLater() {
        return isPayLater;
    }

    public String getKdsOrderTime() {
        return kdsOrderTime;
    }

    public String getKitchenBarcode() {
        return kitchenBarcode;
    }

    public String getKitchenRemark() {
        return kitchenRemark;
    }

    public double getMinimumCharge() {
        return minimumCharge;
    }

    public double getMinimumChargeSet() {
        return minimumChargeSet;
    }

    public int getMinimumChargeType() {
        return minimumChargeType;
    }

    public int getOpenOrderStatus() {
        return openOrderStatus;
    }

    public int getOrderCount() {
        return orderCount;
    }

    /**
     * Hands back the live list, not a copy. Edits through it show up in this order and in anything
     * parceled from it afterwards.
     */
    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public int getOrderMemberType() {
        return orderMemberType;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public List<OrderPayment> getOrderPayments() {
        return orderPayments;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Returns the live list, kept separate from orderItems; changes here do not touch that list.
     */
    public List<OrderItem> getOrderingItems() {
        return orderingItems;
    }

    public String getPaymentNameFirst() {
        return paymentNameFirst;
    }

    public int getPersonNum() {
        return personNum;
    }

    public String getPickupNum() {
        return pickupNum;
    }

    public int getPickupStatus() {
        return pickupStatus;
    }

    public double getProcessFee() {
        return processFee;
    }

    public String getReceiptNote() {
        return receiptNote;
    }

    public int getReceiptPrinterId() {
        return receiptPrinterId;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public String getRemark() {
        return remark;
    }

    public double getRounding() {
        return rounding;
    }

    public String getScanValue() {
        return scanValue;
    }

    public String getServerIp() {
        return serverIp;
    }

    public double getServiceAmt() {
        return serviceAmt;
    }

    public String getServiceFeeName() {
        return serviceFeeName;
    }

    public double getServicePercentage() {
        return servicePercentage;
    }

    /**
     * Returns the primitive short that the parcel code boxes and unboxes as a Short.
     */
    public short getSplitType() {
        return splitType;
    }

    public int getStatus() {
        return status;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public long getTableId() {
        return tableId;
    }

    public String getTableName() {
        return tableName;
    }

    public double getTax1Amt() {
        return tax1Amt;
    }

    public String getTax1Name() {
        return tax1Name;
    }

    public double getTax1TotalAmt() {
        return tax1TotalAmt;
    }

    public double getTax2Amt() {
        return tax2Amt;
    }

    public String getTax2Name() {
        return tax2Name;
    }

    public double getTax2TotalAmt() {
        return tax2TotalAmt;
    }

    public double getTax3Amt() {
        return tax3Amt;
    }

    public String getTax3Name() {
        return tax3Name;
    }

    public double getTax3TotalAmt() {
        return tax3TotalAmt;
    }

    public int getTaxStatus() {
        return taxStatus;
    }

    public String getUpdateTimeStamp() {
        return updateTimeStamp;
    }

    public String getWaiterName() {
        return waiterName;
    }

    public boolean isHasAllItemCooked() {
        return hasAllItemCooked;
    }

    public boolean isHasAllItemServed() {
        return hasAllItemServed;
    }

    public boolean isHasCookedItem() {
        return hasCookedItem;
    }

    public boolean isHasFiredItem() {
        return hasFiredItem;
    }

    public boolean isHasHoldItem() {
        return hasHoldItem;
    }

    public boolean isHasRefund() {
        return hasRefund;
    }

    public boolean isHasUnpaidBill() {
        return hasUnpaidBill;
    }

    public boolean isHasVoidItem() {
        return hasVoidItem;
    }

    public boolean isOpenDrawer() {
        return openDrawer;
    }

    public boolean isPayLater() {
        return isPayLater;
    }

    public boolean isPrintReceipt() {
        return printReceipt;
    }

    /**
     * Stored as given. Nothing in this class recalculates amount from subTotal, taxes, fees or
     * rounding, so those fields change only through their own setters.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public void setCancelPerson(String cancelPerson) {
        this.cancelPerson = cancelPerson;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setCashCloseOutId(long cashCloseOutId) {
        this.cashCloseOutId = cashCloseOutId;
    }

    public void setCashDiscount(double cashDiscount) {
        this.cashDiscount = cashDiscount;
    }

    public void setCashierName(String cashierName) {
        this.cashierName = cashierName;
    }

    /**
     * The value set here survives only inside this object; writeToParcel skips companyId, so
     * parceled copies and clones read 0.
     */
    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerOrderStatus(int customerOrderStatus) {
        this.customerOrderStatus = customerOrderStatus;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setDeliveredTime(String deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    public void setDeliveryArriveDate(String deliveryArriveDate) {
        this.deliveryArriveDate = deliveryArriveDate;
    }

    public void setDeliveryArriveTime(String deliveryArriveTime) {
        this.deliveryArriveTime = deliveryArriveTime;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDeliveryMan(String deliveryMan) {
        this.deliveryMan = deliveryMan;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDiscountAmt(double discountAmt) {
        this.discountAmt = discountAmt;
    }

    public void setDiscountPercentage(double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public void setDiscountReason(String discountReason) {
        this.discountReason = discountReason;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Stores the given list by reference. Null is accepted, writes a 0 flag, and becomes an empty
     * list after a parcel round trip.
     */
    public void setGiftCardLogs(List<GiftCardLog> giftCardLogs) {
        this.giftCardLogs = giftCardLogs;
    }

    public void setGoActivityNumber(int goActivityNumber) {
        this.goActivityNumber = goActivityNumber;
    }

    public void setGratuity(double gratuity) {
        this.gratuity = gratuity;
    }

    public void setGratuityName(String gratuityName) {
        this.gratuityName = gratuityName;
    }

    public void setGratuityNote(String gratuityNote) {
        this.gratuityNote = gratuityNote;
    }

    public void setGratuityPercentage(double gratuityPercentage) {
        this.gratuityPercentage = gratuityPercentage;
    }

    public void setHasAllItemCooked(boolean hasAllItemCooked) {
        this.hasAllItemCooked = hasAllItemCooked;
    }

    public void setHasAllItemServed(boolean hasAllItemServed) {
        this.hasAllItemServed = hasAllItemServed;
    }

    public void setHasCookedItem(boolean hasCookedItem) {
        this.hasCookedItem = hasCookedItem;
    }

    public void setHasFiredItem(boolean hasFiredItem) {
        this.hasFiredItem = hasFiredItem;
    }

    public void setHasHoldItem(boolean hasHoldItem) {
        this.hasHoldItem = hasHoldItem;
    }

    public void setHasRefund(boolean hasRefund) {
        this.hasRefund = hasRefund;
    }

    public void setHasUnpaidBill(boolean hasUnpaidBill) {
        this.hasUnpaidBill = hasUnpaidBill;
    }

    public void setHasVoidItem(boolean hasVoidItem) {
        this.hasVoidItem = hasVoidItem;
    }

    /**
     * Changing id changes equals and hashCode, so an order should not be given a new id while it
     * sits in a hash-based set or map, or it can no longer be found there.
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores the map by reference. Passing null restores the no-arg state, and a parceled copy of
     * it still arrives as an empty HashMap.
     */
    public void setInventoryDishRecipeMap(Map<String, InventoryDishRecipe> inventoryDishRecipeMap) {
        this.inventoryDishRecipeMap = inventoryDishRecipeMap;
    }

    public void setInvoiceCustomerId(String invoiceCustomerId) {
        this.invoiceCustomerId = invoiceCustomerId;
    }

    public void setInvoiceCustomerToolId(String invoiceCustomerToolId) {
        this.invoiceCustomerToolId = invoiceCustomerToolId;
    }

    /**
     * Kept only in memory. It is not parceled, so clone and any cross-process copy drop it to
     * null.
     */
    public void setInvoiceData(List<String[]> invoiceData) {
        this.invoiceData = invoiceData;
    }

    public void setInvoiceNum(String invoiceNum) {
        this.invoiceNum = invoiceNum;
    }

    public void setInvoiceNumIncrease(String invoiceNumIncrease) {
        this.invoiceNumIncrease = invoiceNumIncrease;
    }

    /**
     * Like invoiceData, it is not parceled, so a copy made by clone has invoicePath null.
     */
    public void setInvoicePath(String invoicePath) {
        this.invoicePath = invoicePath;
    }

    /**
     * Same effect as setPayLater; both assign the single isPayLater field.
     */
    public void setIsPayLater(boolean isPayLater) {
        this.isPayLater = isPayLater;
    }

    public void setKdsOrderTime(String kdsOrderTime) {
        this.kdsOrderTime = kdsOrderTime;
    }

    public void setKitchenBarcode(String kitchenBarcode) {
        this.kitchenBarcode = kitchenBarcode;
    }

    public void setKitchenRemark(String kitchenRemark) {
        this.kitchenRemark = kitchenRemark;
    }


    public void setMinimumCharge(double minimumCharge) {
        this.minimumCharge = minimumCharge;
    }

    public void setMinimumChargeSet(double minimumChargeSet) {
        this.minimumChargeSet = minimumChargeSet;
    }

    public void setMinimumChargeType(int minimumChargeType) {
        this.minimumChargeType = minimumChargeType;
    }

    public void setOpenDrawer(boolean openDrawer) {
        this.openDrawer = openDrawer;
    }

    public void setOpenOrderStatus(int openOrderStatus) {
        this.openOrderStatus = openOrderStatus;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    /**
     * Stores the list by reference, so the caller and this order share it afterwards. A null list
     * is written with a 0 flag and read back as empty.
     */
    public void setOrderItems(List<OrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public void setOrderMemberType(int orderMemberType) {
        this.orderMemberType = orderMemberType;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderPayments(List<OrderPayment> orderPayments) {
        this.orderPayments = orderPayments;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Stores the list by reference. Null is handled the same way as for orderItems during
     * parceling.
     */
    public void setOrderingItems(List<OrderItem> orderingItems) {
        this.orderingItems = orderingItems;
    }

    /**
     * Same effect as setIsPayLater, kept so both naming styles reach the one field.
     */
    public void setPayLater(boolean isPayLater) {
        this.isPayLater = isPayLater;
    }

    public void setPaymentNameFirst(String paymentNameFirst) {
        this.paymentNameFirst = paymentNameFirst;
    }

    public void setPersonNum(int personNum) {
        this.personNum = personNum;
    }

    public void setPickupNum(String pickupNum) {
        this.pickupNum = pickupNum;
    }

    public void setPickupStatus(int pickupStatus) {
        this.pickupStatus = pickupStatus;
    }

    public void setPrintReceipt(boolean printReceipt) {
        this.printReceipt = printReceipt;
    }

    public void setProcessFee(double processFee) {
        this.processFee = processFee;
    }

    public void setReceiptNote(String receiptNote) {
        this.receiptNote = receiptNote;
    }

    public void setReceiptPrinterId(int receiptPrinterId) {
        this.receiptPrinterId = receiptPrinterId;
    }

    public void setReferenceId(int referenceId) {
        this.referenceId = referenceId;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRounding(double rounding) {
        this.rounding = rounding;
    }

    public void setScanValue(String scanValue) {
        this.scanValue = scanValue;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServiceAmt(double serviceAmt) {
        this.serviceAmt = serviceAmt;
    }

    public void setServiceFeeName(String serviceFeeName) {
        this.serviceFeeName = serviceFeeName;
    }

    public void setServicePercentage(double servicePercentage) {
        this.servicePercentage = servicePercentage;
    }

    /**
     * Takes a primitive short, so splitType can never be null and its boxed parcel value is always
     * present.
     */
    public void setSplitType(short splitType) {
        this.splitType = splitType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTax1Amt(double tax1Amt) {
        this.tax1Amt = tax1Amt;
    }

    public void setTax1Name(String tax1Name) {
        this.tax1Name = tax1Name;
    }

    public void setTax1TotalAmt(double tax1TotalAmt) {
        this.tax1TotalAmt = tax1TotalAmt;
    }

    public void setTax2Amt(double tax2Amt) {
        this.tax2Amt = tax2Amt;
    }

    public void setTax2Name(String tax2Name) {
        this.tax2Name = tax2Name;
    }

    public void setTax2TotalAmt(double tax2TotalAmt) {
        this.tax2TotalAmt = tax2TotalAmt;
    }

    public void setTax3Amt(double tax3Amt) {
        this.tax3Amt = tax3Amt;
    }

    public void setTax3Name(String tax3Name) {
        this.tax3Name = tax3Name;
    }

    public void setTax3TotalAmt(double tax3TotalAmt) {
        this.tax3TotalAmt = tax3TotalAmt;
    }

    public void setTaxStatus(int taxStatus) {
        this.taxStatus = taxStatus;
    }

    public void setUpdateTimeStamp(String updateTimeStamp) {
        this.updateTimeStamp = updateTimeStamp;
    }

    public void setWaiterName(String waiterName) {
        this.waiterName = waiterName;
    }

    /**
     * Lists every field, including companyId, invoiceData and invoicePath, which are not parceled.
     * It also nests the toString output of each item, payment, gift card log, the customer and the
     * recipe map, so the result grows with the size of those collections.
     */
    @Override
    public String toString() {
        return "Order{" +
                "id=" + id +
                ", orderNum='" + orderNum + '\'' +
                ", invoiceNum='" + invoiceNum + '\'' +
                ", invoiceNumIncrease='" + invoiceNumIncrease + '\'' +
                ", billId=" + billId +
                ", orderTime='" + orderTime + '\'' +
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
                ", gratuityName='" + gratuityName + '\'' +
                ", gratuity=" + gratuity +
                ", gratuityPercentage=" + gratuityPercentage +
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
                ", subTotal=" + subTotal +
                ", amount=" + amount +
                ", orderCount=" + orderCount +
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
                ", gratuityNote='" + gratuityNote + '\'' +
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
                ", remark='" + remark + '\'' +
                ", referenceId='" + referenceId + '\'' +
                ", paymentNameFirst='" + paymentNameFirst + '\'' +
                '}';
    }
}
