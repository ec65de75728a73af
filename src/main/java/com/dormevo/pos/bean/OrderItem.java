/*
 * Represents one ordered line and moves it between components as a Parcelable. The no-argument
 * constructor starts with empty modifier and combine lists. The Parcel constructor and
 * writeToParcel must list every field in the same order, and clone reuses that pair to build an
 * independent copy. equals and hashCode decide when two lines count as the same order line, which
 * is what lets duplicates be found and merged. Every other member is a plain accessor with no
 * checks, so prices, quantities and discounts are kept exactly as set.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One ordered item of an order (table rest_order_item). Field names follow the columns, because
 * SyncDatabase fills synced beans by column name; isGift is the column of the gift flag. The
 * fields after staffName are carried from the Item or set while ordering and are not stored.
 */
public class OrderItem implements Parcelable {

    /**
     * id takes part in equals, so otherwise identical lines with different ids never match, while
     * lines that still carry the default 0 can match each other.
     */
    private long id;
    private long orderId;
    private long billId;
    private String departmentName;
    private String categoryName;
    private int categorySequence;
    private long itemId;
    private String itemName;
    private String kitchenItemName;
    private int kitchenCount;
    private double price;
    private double cost;
    /**
     * qty is left out of equals and hashCode, so two lines that differ only in quantity are equal;
     * that is what lets their quantities be added together.
     */
    private double qty;
    private String remark;
    private String orderTime;
    private String endTime;
    private String cancelReason;
    /**
     * status is an int code compared in equals, so the same item in two different states stays on
     * separate lines.
     */
    private int status;
    private boolean discountable;
    private double discountAmt;
    /**
     * discountAmt and discountPercentage are independent values; nothing here derives one from the
     * other or checks either against discountType.
     */
    private double discountPercentage;
    private String discountName;
    private int discountType;
    private boolean isGift;
    private double giftRewardPoint;
    private String kitchenBarcode;
    private boolean localPrinter;
    /**
     * printerIds, like kitchenDisplayIds and the modifier group fields below, is a single String;
     * its separator and splitting belong to the code that reads it.
     */
    private String printerIds;
    private String printSeparate;
    private int sequence;
    private String unit;
    private int courseId;
    private String courseName;
    private String staffName;
    private long categoryId;
    /**
     * The three member prices sit beside price, and nothing here chooses between them; only price
     * takes part in equals.
     */
    private double memberPrice1;
    private double memberPrice2;
    private double memberPrice3;
    /**
     * Dine-in and takeout tax ids are held separately, three of each, as plain ints with no lookup
     * here.
     */
    private int tax1Id;
    private int tax2Id;
    private int tax3Id;
    private int takeoutTax1Id;
    private int takeoutTax2Id;
    private int takeoutTax3Id;
    /**
     * The three modifier group Strings are set and read independently, and nothing here checks
     * that they hold the same number of entries.
     */
    private String modifierGroupIds;
    private String modifierGroupMinQtys;
    private String modifierGroupMaxQtys;
    private String kitchenNoteGroupId;
    private String kitchenDisplayIds;
    private boolean kitchenNoteMust;
    private boolean warn;
    private double warnQty;
    private boolean stopSaleZeroQty;
    /**
     * warn, warnQty, stopSaleZeroQty and remainingQty are only copied values; nothing here
     * compares remainingQty with warnQty or blocks a sale at zero.
     */
    private double remainingQty;
    private double basePromotionQty;
    private int position;
    private String currentOrderTime;
    private String discountableName;
    /**
     * orderModifiers is compared element by element in equals through OrderModifier's own equals,
     * so the same modifiers in a different order make the lines unequal.
     */
    private List<OrderModifier> orderModifiers;
    /**
     * There is no setter; callers change this list through the reference returned by
     * getCombineItemIds.
     */
    private List<Long> combineItemIds;

    public OrderItem() {
        // Both lists start empty rather than null, so callers can add to them straight away
        // without a null check.
        orderModifiers = new ArrayList<>();
        combineItemIds = new ArrayList<>();
    }

    protected OrderItem(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; one mismatch shifts
        // every later field, including the two lists at the end.
        id = in.readLong();
        orderId = in.readLong();
        billId = in.readLong();
        departmentName = in.readString();
        categoryName = in.readString();
        categorySequence = in.readInt();
        itemId = in.readLong();
        itemName = in.readString();
        kitchenItemName = in.readString();
        kitchenCount = in.readInt();
        price = in.readDouble();
        cost = in.readDouble();
        qty = in.readDouble();
        remark = in.readString();
        orderTime = in.readString();
        endTime = in.readString();
        cancelReason = in.readString();
        status = in.readInt();
        // Each boolean is a single byte, and any non-zero byte reads back as true.
        discountable = in.readByte() != 0;
        discountAmt = in.readDouble();
        discountPercentage = in.readDouble();
        discountName = in.readString();
        discountType = in.readInt();
        isGift = in.readByte() != 0;
        giftRewardPoint = in.readDouble();
        kitchenBarcode = in.readString();
        localPrinter = in.readByte() != 0;
        printerIds = in.readString();
        printSeparate = in.readString();
        sequence = in.readInt();
        unit = in.readString();
        courseId = in.readInt();
        courseName = in.readString();
        staffName = in.readString();
        categoryId = in.readLong();
        memberPrice1 = in.readDouble();
        memberPrice2 = in.readDouble();
        memberPrice3 = in.readDouble();
        tax1Id = in.readInt();
        tax2Id = in.readInt();
        tax3Id = in.readInt();
        takeoutTax1Id = in.readInt();
        takeoutTax2Id = in.readInt();
        takeoutTax3Id = in.readInt();
        modifierGroupIds = in.readString();
        modifierGroupMinQtys = in.readString();
        modifierGroupMaxQtys = in.readString();
        kitchenNoteGroupId = in.readString();
        kitchenDisplayIds = in.readString();
        kitchenNoteMust = in.readByte() != 0;
        warn = in.readByte() != 0;
        warnQty = in.readDouble();
        stopSaleZeroQty = in.readByte() != 0;
        remainingQty = in.readDouble();
        basePromotionQty = in.readDouble();
        position = in.readInt();
        currentOrderTime = in.readString();
        discountableName = in.readString();
        // A null modifier list comes back as null here, not as the empty list that the no-argument
        // constructor makes.
        orderModifiers = in.createTypedArrayList(OrderModifier.CREATOR);
        // readArrayList uses the given class loader to rebuild the Long values written by
        // writeList; a null list written there also comes back as null.
        combineItemIds = in.readArrayList(Long.class.getClassLoader());
    }

    /**
     * Writes every field, including the ones that are not stored, so a parcelled line keeps its
     * ordering-time data, such as position and remaining quantity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeLong(id);
        dest.writeLong(orderId);
        dest.writeLong(billId);
        dest.writeString(departmentName);
        dest.writeString(categoryName);
        dest.writeInt(categorySequence);
        dest.writeLong(itemId);
        dest.writeString(itemName);
        dest.writeString(kitchenItemName);
        dest.writeInt(kitchenCount);
        dest.writeDouble(price);
        dest.writeDouble(cost);
        dest.writeDouble(qty);
        dest.writeString(remark);
        dest.writeString(orderTime);
        dest.writeString(endTime);
        dest.writeString(cancelReason);
        dest.writeInt(status);
        dest.writeByte((byte) (discountable ? 1 : 0));
        dest.writeDouble(discountAmt);
        dest.writeDouble(discountPercentage);
        dest.writeString(discountName);
        dest.writeInt(discountType);
        dest.writeByte((byte) (isGift ? 1 : 0));
        dest.writeDouble(giftRewardPoint);
        dest.writeString(kitchenBarcode);
        dest.writeByte((byte) (localPrinter ? 1 : 0));
        dest.writeString(printerIds);
        dest.writeString(printSeparate);
        dest.writeInt(sequence);
        dest.writeString(unit);
        dest.writeInt(courseId);
        dest.writeString(courseName);
        dest.writeString(staffName);
        dest.writeLong(categoryId);
        dest.writeDouble(memberPrice1);
        dest.writeDouble(memberPrice2);
        dest.writeDouble(memberPrice3);
        dest.writeInt(tax1Id);
        dest.writeInt(tax2Id);
        dest.writeInt(tax3Id);
        dest.writeInt(takeoutTax1Id);
        dest.writeInt(takeoutTax2Id);
        dest.writeInt(takeoutTax3Id);
        dest.writeString(modifierGroupIds);
        dest.writeString(modifierGroupMinQtys);
        dest.writeString(modifierGroupMaxQtys);
        dest.writeString(kitchenNoteGroupId);
        dest.writeString(kitchenDisplayIds);
        dest.writeByte((byte) (kitchenNoteMust ? 1 : 0));
        dest.writeByte((byte) (warn ? 1 : 0));
        dest.writeDouble(warnQty);
        dest.writeByte((byte) (stopSaleZeroQty ? 1 : 0));
        dest.writeDouble(remainingQty);
        dest.writeDouble(basePromotionQty);
        dest.writeInt(position);
        dest.writeString(currentOrderTime);
        dest.writeString(discountableName);
        // writeTypedList calls each modifier's own writeToParcel, so OrderModifier's parcel order
        // must also stay in step with its reader.
        dest.writeTypedList(orderModifiers);
        // writeList tags each Long with its type, which is what lets readArrayList in the
        // constructor read them back.
        dest.writeList(combineItemIds);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };

    /**
     * Two lines are the same order line when they have the same id, item, price, status, remark
     * and modifiers; OrderItemUtils.mergeDuplicateItems adds the quantities of such lines.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // OrderItem.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderItem other = (OrderItem) o;
        // Double.compare treats two NaN prices as equal and treats 0.0 and -0.0 as different,
        // unlike ==. For example, two lines priced 5.0 with the same id, item, status, remark and
        // modifiers match even when one has qty 1 and the other qty 3.
        return id == other.id && itemId == other.itemId && Double.compare(price, other.price) == 0
                && status == other.status && Objects.equals(remark, other.remark)
                && Objects.equals(orderModifiers, other.orderModifiers);
    }

    @Override
    public int hashCode() {
        // Hashes a subset of what equals compares, leaving out the modifiers, so equal lines
        // always hash alike. Changing any of these fields while the line is a HashMap key or sits
        // in a HashSet leaves it in the wrong bucket.
        return Objects.hash(id, itemId, price, status, remark);
    }

    /**
     * Deep copy made by a Parcel round trip, like the other beans' clone().
     */
    @Override
    public OrderItem clone() {
        // Parcel.obtain takes a parcel from a shared pool, and recycle below hands it back, so
        // every obtain here needs its matching recycle.
        Parcel parcel = Parcel.obtain();
        // writeValue records the class name before the fields, which is how readValue finds
        // CREATOR again.
        parcel.writeValue(this);
        // Rewinds to the start; without this step readValue would begin after the data just
        // written.
        parcel.setDataPosition(0);
        // The class loader lets readValue resolve OrderItem from the recorded name; the copy gets
        // its own modifier and combine lists.
        OrderItem copy = (OrderItem) parcel.readValue(OrderItem.class.getClassLoader());
        parcel.recycle();
        return copy;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategorySequence() {
        return categorySequence;
    }

    public void setCategorySequence(int categorySequence) {
        this.categorySequence = categorySequence;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getKitchenItemName() {
        return kitchenItemName;
    }

    public void setKitchenItemName(String kitchenItemName) {
        this.kitchenItemName = kitchenItemName;
    }

    public int getKitchenCount() {
        return kitchenCount;
    }

    public void setKitchenCount(int kitchenCount) {
        this.kitchenCount = kitchenCount;
    }

    public double getPrice() {
        return price;
    }

    /**
     * price takes part in equals and hashCode, so changing it can make a line stop matching, or
     * start matching, another line.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getQty() {
        return qty;
    }

    /**
     * No range check: zero and negative quantities are stored as given.
     */
    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * remark takes part in equals and hashCode; two null remarks compare equal through
     * Objects.equals.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDiscountable() {
        return discountable;
    }

    public void setDiscountable(boolean discountable) {
        this.discountable = discountable;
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

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String discountName) {
        this.discountName = discountName;
    }

    public int getDiscountType() {
        return discountType;
    }

    public void setDiscountType(int discountType) {
        this.discountType = discountType;
    }

    public boolean isGift() {
        return isGift;
    }

    public void setGift(boolean isGift) {
        this.isGift = isGift;
    }

    public double getGiftRewardPoint() {
        return giftRewardPoint;
    }

    public void setGiftRewardPoint(double giftRewardPoint) {
        this.giftRewardPoint = giftRewardPoint;
    }

    public String getKitchenBarcode() {
        return kitchenBarcode;
    }

    public void setKitchenBarcode(String kitchenBarcode) {
        this.kitchenBarcode = kitchenBarcode;
    }

    public boolean isLocalPrinter() {
        return localPrinter;
    }

    public void setLocalPrinter(boolean localPrinter) {
        this.localPrinter = localPrinter;
    }

    public String getPrinterIds() {
        return printerIds;
    }

    public void setPrinterIds(String printerIds) {
        this.printerIds = printerIds;
    }

    public String getPrintSeparate() {
        return printSeparate;
    }

    public void setPrintSeparate(String printSeparate) {
        this.printSeparate = printSeparate;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public double getMemberPrice1() {
        return memberPrice1;
    }

    public void setMemberPrice1(double memberPrice1) {
        this.memberPrice1 = memberPrice1;
    }

    public double getMemberPrice2() {
        return memberPrice2;
    }

    public void setMemberPrice2(double memberPrice2) {
        this.memberPrice2 = memberPrice2;
    }

    public double getMemberPrice3() {
        return memberPrice3;
    }

    public void setMemberPrice3(double memberPrice3) {
        this.memberPrice3 = memberPrice3;
    }

    public int getTax1Id() {
        return tax1Id;
    }

    public void setTax1Id(int tax1Id) {
        this.tax1Id = tax1Id;
    }

    public int getTax2Id() {
        return tax2Id;
    }

    public void setTax2Id(int tax2Id) {
        this.tax2Id = tax2Id;
    }

    public int getTax3Id() {
        return tax3Id;
    }

    public void setTax3Id(int tax3Id) {
        this.tax3Id = tax3Id;
    }

    public int getTakeoutTax1Id() {
        return takeoutTax1Id;
    }

    public void setTakeoutTax1Id(int takeoutTax1Id) {
        this.takeoutTax1Id = takeoutTax1Id;
    }

    public int getTakeoutTax2Id() {
        return takeoutTax2Id;
    }

    public void setTakeoutTax2Id(int takeoutTax2Id) {
        this.takeoutTax2Id = takeoutTax2Id;
    }

    public int getTakeoutTax3Id() {
        return takeoutTax3Id;
    }

    public void setTakeoutTax3Id(int takeoutTax3Id) {
        this.takeoutTax3Id = takeoutTax3Id;
    }

    public String getModifierGroupIds() {
        return modifierGroupIds;
    }

    public void setModifierGroupIds(String modifierGroupIds) {
        this.modifierGroupIds = modifierGroupIds;
    }

    public String getModifierGroupMinQtys() {
        return modifierGroupMinQtys;
    }

    public void setModifierGroupMinQtys(String modifierGroupMinQtys) {
        this.modifierGroupMinQtys = modifierGroupMinQtys;
    }

    public String getModifierGroupMaxQtys() {
        return modifierGroupMaxQtys;
    }

    public void setModifierGroupMaxQtys(String modifierGroupMaxQtys) {
        this.modifierGroupMaxQtys = modifierGroupMaxQtys;
    }

    public String getKitchenNoteGroupId() {
        return kitchenNoteGroupId;
    }

    public void setKitchenNoteGroupId(String kitchenNoteGroupId) {
        this.kitchenNoteGroupId = kitchenNoteGroupId;
    }

    public String getKitchenDisplayIds() {
        return kitchenDisplayIds;
    }

    public void setKitchenDisplayIds(String kitchenDisplayIds) {
        this.kitchenDisplayIds = kitchenDisplayIds;
    }

    public boolean isKitchenNoteMust() {
        return kitchenNoteMust;
    }

    public void setKitchenNoteMust(boolean kitchenNoteMust) {
        this.kitchenNoteMust = kitchenNoteMust;
    }

    public boolean isWarn() {
        return warn;
    }

    public void setWarn(boolean warn) {
        this.warn = warn;
    }

    public double getWarnQty() {
        return warnQty;
    }

    public void setWarnQty(double warnQty) {
        this.warnQty = warnQty;
    }

    public boolean isStopSaleZeroQty() {
        return stopSaleZeroQty;
    }

    public void setStopSaleZeroQty(boolean stopSaleZeroQty) {
        this.stopSaleZeroQty = stopSaleZeroQty;
    }

    public double getRemainingQty() {
        return remainingQty;
    }

    public void setRemainingQty(double remainingQty) {
        this.remainingQty = remainingQty;
    }

    public double getBasePromotionQty() {
        return basePromotionQty;
    }

    public void setBasePromotionQty(double basePromotionQty) {
        this.basePromotionQty = basePromotionQty;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCurrentOrderTime() {
        return currentOrderTime;
    }

    public void setCurrentOrderTime(String currentOrderTime) {
        this.currentOrderTime = currentOrderTime;
    }

    public String getDiscountableName() {
        return discountableName;
    }

    public void setDiscountableName(String discountableName) {
        this.discountableName = discountableName;
    }

    public List<OrderModifier> getOrderModifiers() {
        // Returns the live list, not a copy, so adding to it changes this line and its equality
        // with others.
        return orderModifiers;
    }

    public void setOrderModifiers(List<OrderModifier> orderModifiers) {
        // Replaces the list as given; a null set here is kept, and it is later parcelled and
        // cloned as null.
        this.orderModifiers = orderModifiers;
    }

    public List<Long> getCombineItemIds() {
        // Returns the live list; this is the only way to change the combine ids, because there is
        // no setter.
        return combineItemIds;
    }
}
