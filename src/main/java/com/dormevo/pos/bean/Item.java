/*
 * Mutable menu item that carries its stored columns together with view-only fields (course and
 * department names, an order quantity, a picked flag and its recipes). It crosses Android
 * components as a Parcel in one fixed field order, and clone() copies it by writing and reading
 * that Parcel. equals compares only the stored fields, so an edit form can clone an item, let the
 * user change the copy, and compare the two to see whether anything changed. hashCode reads a
 * subset of those same fields.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A menu item (tables rest_item and rest_item_qty). Field names follow the columns, because
 * SyncDatabase fills synced beans by column name: barCode, printerId, modifierGroupId,
 * modifierGroupMinQty, modifierGroupMaxQty, kitchenNoteGroupId, isWarn, isCustomerApp and
 * isHideInfo are read and written through the names the callers use. The modifierGroupQty to
 * modifierMust columns have no caller; their fields only carry them through sync.
 */
public class Item implements Parcelable {

    /**
     * Compared in equals and mixed into hashCode, so changing it on an item held in a hash set
     * loses that entry.
     */
    private long id;
    private int departmentId;
    private long categoryId;
    private String name;
    private String kitchenItemName;
    /**
     * Compared with Double.compare, like every double in equals, so 0.0 and -0.0 count as
     * different prices and NaN equals NaN.
     */
    private double price;
    private double cost;
    private double takeOutPrice;
    private double deliveryPrice;
    /**
     * Reached through getBarCode1 and setBarCode1, while barCode2 and barCode3 keep accessors of
     * their own name.
     */
    private String barCode;
    private String barCode2;
    private String barCode3;
    private boolean enable;
    private String picture;
    private String background;
    private String fontColor;
    private String description;
    private boolean localPrinter;
    /**
     * One String reached through getPrinterIds and setPrinterIds; nothing here parses or checks
     * its contents.
     */
    private String printerId;
    private String kitchenDisplayIds;
    private int sequence;
    private int tax1Id;
    private int tax2Id;
    private int tax3Id;
    private int takeoutTax1Id;
    private int takeoutTax2Id;
    private int takeoutTax3Id;
    /**
     * Like modifierGroupMinQty, modifierGroupMaxQty and kitchenNoteGroupId below, a single String
     * behind accessors with a plural name.
     */
    private String modifierGroupId;
    private String modifierGroupMinQty;
    private String modifierGroupMaxQty;
    private String kitchenNoteGroupId;
    /**
     * Reached through getStopSale and setStopSale. It is a separate flag from stopSaleZeroQty, and
     * warnQty sits beside it as its own number.
     */
    private boolean isWarn;
    private double warnQty;
    private boolean askPrice;
    private boolean askQuantity;
    private boolean kitchenNoteMust;
    private boolean modifierPopup;
    private boolean stopSaleZeroQty;
    /**
     * Compared by content with Arrays.equals. The getter and setter hand out and keep the same
     * array reference, so writing into it changes this item, while clone() gives the copy its own
     * array.
     */
    private byte[] image;
    private boolean scale;
    private double memberPrice1;
    private double memberPrice2;
    private double memberPrice3;
    private boolean discountable;
    private int locationId;
    private double purchasePrice;
    private boolean isCustomerApp;
    private boolean isHideInfo;
    private String unit;
    private boolean priceEmbed;
    private int courseId;
    private boolean displayPicture;
    private boolean displayItemNumber;
    private String modifierGroupQty;
    private int modifierGroupMoreQty;
    private int modifierMaximum;
    private int modifierMinimum;
    private int modifierMust;
    /**
     * The last field equals compares; every field after it is left out of equality but still
     * parcelled, so clone() copies it.
     */
    private double qty;
    private String courseName;
    private String departmentName;
    private double orderQty;
    private boolean picked;
    /**
     * May be null; the Parcel carries null through, and a list is rebuilt element by element with
     * InventoryDishRecipe.CREATOR.
     */
    private List<InventoryDishRecipe> recipes;

    public Item() {
    }

    /**
     * Must read exactly what writeToParcel writes, type for type and in the same order. Adding a
     * field means adding it at the same position in both methods, or every later value is read
     * from the wrong bytes.
     */
    protected Item(Parcel in) {
        id = in.readLong();
        departmentId = in.readInt();
        categoryId = in.readLong();
        name = in.readString();
        kitchenItemName = in.readString();
        price = in.readDouble();
        cost = in.readDouble();
        takeOutPrice = in.readDouble();
        deliveryPrice = in.readDouble();
        barCode = in.readString();
        barCode2 = in.readString();
        barCode3 = in.readString();
        // Booleans travel as one byte each; any non-zero byte reads back as true.
        enable = in.readByte() != 0;
        picture = in.readString();
        background = in.readString();
        fontColor = in.readString();
        description = in.readString();
        localPrinter = in.readByte() != 0;
        printerId = in.readString();
        kitchenDisplayIds = in.readString();
        sequence = in.readInt();
        tax1Id = in.readInt();
        tax2Id = in.readInt();
        tax3Id = in.readInt();
        takeoutTax1Id = in.readInt();
        takeoutTax2Id = in.readInt();
        takeoutTax3Id = in.readInt();
        modifierGroupId = in.readString();
        modifierGroupMinQty = in.readString();
        modifierGroupMaxQty = in.readString();
        kitchenNoteGroupId = in.readString();
        isWarn = in.readByte() != 0;
        warnQty = in.readDouble();
        askPrice = in.readByte() != 0;
        askQuantity = in.readByte() != 0;
        kitchenNoteMust = in.readByte() != 0;
        modifierPopup = in.readByte() != 0;
        stopSaleZeroQty = in.readByte() != 0;
        // createByteArray gives null when null was written, so an item with no image keeps a null
        // image.
        image = in.createByteArray();
        scale = in.readByte() != 0;
        memberPrice1 = in.readDouble();
        memberPrice2 = in.readDouble();
        memberPrice3 = in.readDouble();
        discountable = in.readByte() != 0;
        locationId = in.readInt();
        purchasePrice = in.readDouble();
        isCustomerApp = in.readByte() != 0;
        isHideInfo = in.readByte() != 0;
        unit = in.readString();
        priceEmbed = in.readByte() != 0;
        courseId = in.readInt();
        displayPicture = in.readByte() != 0;
        displayItemNumber = in.readByte() != 0;
        modifierGroupQty = in.readString();
        modifierGroupMoreQty = in.readInt();
        modifierMaximum = in.readInt();
        modifierMinimum = in.readInt();
        modifierMust = in.readInt();
        qty = in.readDouble();
        courseName = in.readString();
        departmentName = in.readString();
        orderQty = in.readDouble();
        picked = in.readByte() != 0;
        // Needs the element CREATOR because writeTypedList stores no class names for the elements.
        recipes = in.createTypedArrayList(InventoryDishRecipe.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order.
        dest.writeLong(id);
        dest.writeInt(departmentId);
        dest.writeLong(categoryId);
        dest.writeString(name);
        dest.writeString(kitchenItemName);
        dest.writeDouble(price);
        dest.writeDouble(cost);
        dest.writeDouble(takeOutPrice);
        dest.writeDouble(deliveryPrice);
        dest.writeString(barCode);
        dest.writeString(barCode2);
        dest.writeString(barCode3);
        // Written as 1 or 0, matching the readByte() != 0 test in the constructor.
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeString(picture);
        dest.writeString(background);
        dest.writeString(fontColor);
        dest.writeString(description);
        dest.writeByte((byte) (localPrinter ? 1 : 0));
        dest.writeString(printerId);
        dest.writeString(kitchenDisplayIds);
        dest.writeInt(sequence);
        dest.writeInt(tax1Id);
        dest.writeInt(tax2Id);
        dest.writeInt(tax3Id);
        dest.writeInt(takeoutTax1Id);
        dest.writeInt(takeoutTax2Id);
        dest.writeInt(takeoutTax3Id);
        dest.writeString(modifierGroupId);
        dest.writeString(modifierGroupMinQty);
        dest.writeString(modifierGroupMaxQty);
        dest.writeString(kitchenNoteGroupId);
        dest.writeByte((byte) (isWarn ? 1 : 0));
        dest.writeDouble(warnQty);
        dest.writeByte((byte) (askPrice ? 1 : 0));
        dest.writeByte((byte) (askQuantity ? 1 : 0));
        dest.writeByte((byte) (kitchenNoteMust ? 1 : 0));
        dest.writeByte((byte) (modifierPopup ? 1 : 0));
        dest.writeByte((byte) (stopSaleZeroQty ? 1 : 0));
        // Writes a length and then the bytes, with a marker for null that createByteArray turns
        // back into null.
        dest.writeByteArray(image);
        dest.writeByte((byte) (scale ? 1 : 0));
        dest.writeDouble(memberPrice1);
        dest.writeDouble(memberPrice2);
        dest.writeDouble(memberPrice3);
        dest.writeByte((byte) (discountable ? 1 : 0));
        dest.writeInt(locationId);
        dest.writeDouble(purchasePrice);
        dest.writeByte((byte) (isCustomerApp ? 1 : 0));
        dest.writeByte((byte) (isHideInfo ? 1 : 0));
        dest.writeString(unit);
        dest.writeByte((byte) (priceEmbed ? 1 : 0));
        dest.writeInt(courseId);
        dest.writeByte((byte) (displayPicture ? 1 : 0));
        dest.writeByte((byte) (displayItemNumber ? 1 : 0));
        dest.writeString(modifierGroupQty);
        dest.writeInt(modifierGroupMoreQty);
        dest.writeInt(modifierMaximum);
        dest.writeInt(modifierMinimum);
        dest.writeInt(modifierMust);
        dest.writeDouble(qty);
        dest.writeString(courseName);
        dest.writeString(departmentName);
        dest.writeDouble(orderQty);
        dest.writeByte((byte) (picked ? 1 : 0));
        // Each recipe writes itself through its own writeToParcel, with no class name, which is
        // why the reading side names the CREATOR.
        dest.writeTypedList(recipes);
    }

    /**
     * Zero, since no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel looks up this static field by name, which is how readValue in clone() rebuilds an
     * Item.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };

    /**
     * Deep copy made by a Parcel round trip, like the other beans' clone().
     */
    @Override
    public Item clone() {
        Parcel parcel = Parcel.obtain();
        // writeValue stores the class name before the fields, which lets readValue below find
        // CREATOR through the given class loader.
        parcel.writeValue(this);
        // Rewinds before reading, since writing leaves the position at the end.
        parcel.setDataPosition(0);
        Item copy = (Item) parcel.readValue(Item.class.getClassLoader());
        // Recycled only after the copy is complete, since the copy holds nothing that points back
        // into the Parcel.
        parcel.recycle();
        return copy;
    }

    /**
     * Field-by-field, over the stored fields (not courseName, departmentName, orderQty, picked or
     * recipes), so the edit forms can tell a clone from an edited item. Strings go through
     * POSBean.equals, so null and "" match, as a form reads an empty field back as "".
     */
    @Override
    public boolean equals(Object o) {
        // Same reference, so equal without walking the fields.
        if (this == o)
            return true;
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Item.
        if (o == null || getClass() != o.getClass())
            return false;

        Item that = (Item) o;

        // Stops at the first mismatch. For example, an item cloned with description null and then
        // read back from a form as "" still compares equal, but a price changed from 2.5 to 2.50
        // stays equal only because both parse to the same double.
        return id == that.id && departmentId == that.departmentId && categoryId == that.categoryId
                && POSBean.equals(name, that.name)
                && POSBean.equals(kitchenItemName, that.kitchenItemName)
                && Double.compare(price, that.price) == 0 && Double.compare(cost, that.cost) == 0
                && Double.compare(takeOutPrice, that.takeOutPrice) == 0
                && Double.compare(deliveryPrice, that.deliveryPrice) == 0
                && POSBean.equals(barCode, that.barCode) && POSBean.equals(barCode2, that.barCode2)
                && POSBean.equals(barCode3, that.barCode3) && enable == that.enable
                && POSBean.equals(picture, that.picture)
                && POSBean.equals(background, that.background)
                && POSBean.equals(fontColor, that.fontColor)
                && POSBean.equals(description, that.description)
                && localPrinter == that.localPrinter && POSBean.equals(printerId, that.printerId)
                && POSBean.equals(kitchenDisplayIds, that.kitchenDisplayIds)
                && sequence == that.sequence && tax1Id == that.tax1Id && tax2Id == that.tax2Id
                && tax3Id == that.tax3Id && takeoutTax1Id == that.takeoutTax1Id
                && takeoutTax2Id == that.takeoutTax2Id && takeoutTax3Id == that.takeoutTax3Id
                && POSBean.equals(modifierGroupId, that.modifierGroupId)
                && POSBean.equals(modifierGroupMinQty, that.modifierGroupMinQty)
                && POSBean.equals(modifierGroupMaxQty, that.modifierGroupMaxQty)
                && POSBean.equals(kitchenNoteGroupId, that.kitchenNoteGroupId)
                && isWarn == that.isWarn && Double.compare(warnQty, that.warnQty) == 0
                && askPrice == that.askPrice && askQuantity == that.askQuantity
                && kitchenNoteMust == that.kitchenNoteMust && modifierPopup == that.modifierPopup
                && stopSaleZeroQty == that.stopSaleZeroQty && Arrays.equals(image, that.image)
                && scale == that.scale && Double.compare(memberPrice1, that.memberPrice1) == 0
                && Double.compare(memberPrice2, that.memberPrice2) == 0
                && Double.compare(memberPrice3, that.memberPrice3) == 0
                && discountable == that.discountable && locationId == that.locationId
                && Double.compare(purchasePrice, that.purchasePrice) == 0
                && isCustomerApp == that.isCustomerApp && isHideInfo == that.isHideInfo
                && POSBean.equals(unit, that.unit) && priceEmbed == that.priceEmbed
                && courseId == that.courseId && displayPicture == that.displayPicture
                && displayItemNumber == that.displayItemNumber
                && POSBean.equals(modifierGroupQty, that.modifierGroupQty)
                && modifierGroupMoreQty == that.modifierGroupMoreQty
                && modifierMaximum == that.modifierMaximum && modifierMinimum == that.modifierMinimum
                && modifierMust == that.modifierMust && Double.compare(qty, that.qty) == 0;
    }

    /**
     * Stays consistent with equals for the fields it uses: items equal under equals share id,
     * categoryId and price (Double hashing agrees with Double.compare), and a null or "" name both
     * hash as "". Two items differing only in, say, description share a hash but stay unequal.
     */
    @Override
    public int hashCode() {
        // A few of the fields equals compares, enough to spread items; a null name hashes as "".
        return Objects.hash(id, categoryId, name == null ? "" : name, price);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(int departmentId) {
        this.departmentId = departmentId;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKitchenItemName() {
        return kitchenItemName;
    }

    public void setKitchenItemName(String kitchenItemName) {
        this.kitchenItemName = kitchenItemName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getTakeOutPrice() {
        return takeOutPrice;
    }

    public void setTakeOutPrice(double takeOutPrice) {
        this.takeOutPrice = takeOutPrice;
    }

    public double getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(double deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    /**
     * Reads the field barCode, not a field called barCode1.
     */
    public String getBarCode1() {
        return barCode;
    }

    public void setBarCode1(String barCode) {
        this.barCode = barCode;
    }

    public String getBarCode2() {
        return barCode2;
    }

    public void setBarCode2(String barCode2) {
        this.barCode2 = barCode2;
    }

    public String getBarCode3() {
        return barCode3;
    }

    public void setBarCode3(String barCode3) {
        this.barCode3 = barCode3;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getPicture() {
        return picture;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isLocalPrinter() {
        return localPrinter;
    }

    public void setLocalPrinter(boolean localPrinter) {
        this.localPrinter = localPrinter;
    }

    /**
     * Reads the field printerId; the plural name is only on the accessors.
     */
    public String getPrinterIds() {
        return printerId;
    }

    public void setPrinterIds(String printerId) {
        this.printerId = printerId;
    }

    public String getKitchenDisplayIds() {
        return kitchenDisplayIds;
    }

    public void setKitchenDisplayIds(String kitchenDisplayIds) {
        this.kitchenDisplayIds = kitchenDisplayIds;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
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

    /**
     * Reads the field modifierGroupId.
     */
    public String getModifierGroupIds() {
        return modifierGroupId;
    }

    public void setModifierGroupIds(String modifierGroupId) {
        this.modifierGroupId = modifierGroupId;
    }

    /**
     * Reads the field modifierGroupMinQty.
     */
    public String getModifierGroupMinQtys() {
        return modifierGroupMinQty;
    }

    public void setModifierGroupMinQtys(String modifierGroupMinQty) {
        this.modifierGroupMinQty = modifierGroupMinQty;
    }

    /**
     * Reads the field modifierGroupMaxQty.
     */
    public String getModifierGroupMaxQtys() {
        return modifierGroupMaxQty;
    }

    public void setModifierGroupMaxQtys(String modifierGroupMaxQty) {
        this.modifierGroupMaxQty = modifierGroupMaxQty;
    }

    /**
     * Reads the field kitchenNoteGroupId.
     */
    public String getKitchenNoteGroupIds() {
        return kitchenNoteGroupId;
    }

    public void setKitchenNoteGroupIds(String kitchenNoteGroupId) {
        this.kitchenNoteGroupId = kitchenNoteGroupId;
    }

    /**
     * Returns isWarn. isStopSaleZeroQty reads a different flag.
     */
    public boolean getStopSale() {
        return isWarn;
    }

    public void setStopSale(boolean isWarn) {
        this.isWarn = isWarn;
    }

    public double getWarnQty() {
        return warnQty;
    }

    public void setWarnQty(double warnQty) {
        this.warnQty = warnQty;
    }

    public boolean isAskPrice() {
        return askPrice;
    }

    public void setAskPrice(boolean askPrice) {
        this.askPrice = askPrice;
    }

    public boolean isAskQuantity() {
        return askQuantity;
    }

    public void setAskQuantity(boolean askQuantity) {
        this.askQuantity = askQuantity;
    }

    public boolean isKitchenNoteMust() {
        return kitchenNoteMust;
    }

    public void setKitchenNoteMust(boolean kitchenNoteMust) {
        this.kitchenNoteMust = kitchenNoteMust;
    }

    public boolean isModifierPopup() {
        return modifierPopup;
    }

    public void setModifierPopup(boolean modifierPopup) {
        this.modifierPopup = modifierPopup;
    }

    public boolean isStopSaleZeroQty() {
        return stopSaleZeroQty;
    }

    public void setStopSaleZeroQty(boolean stopSaleZeroQty) {
        this.stopSaleZeroQty = stopSaleZeroQty;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getImage() {
        return image;
    }

    /**
     * Keeps the caller's array reference, so later writes to that array show up in this item.
     */
    public void setImage(byte[] image) {
        this.image = image;
    }

    public boolean isScale() {
        return scale;
    }

    public void setScale(boolean scale) {
        this.scale = scale;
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

    public boolean isDiscountable() {
        return discountable;
    }

    public void setDiscountable(boolean discountable) {
        this.discountable = discountable;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setPurchasePrice(double purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    /**
     * Shares its name with the boolean field, which Java allows because methods and fields live in
     * separate namespaces.
     */
    public boolean isCustomerApp() {
        return isCustomerApp;
    }

    public void setCustomerApp(boolean isCustomerApp) {
        this.isCustomerApp = isCustomerApp;
    }

    public boolean isHideInfo() {
        return isHideInfo;
    }

    public void setHideInfo(boolean isHideInfo) {
        this.isHideInfo = isHideInfo;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isPriceEmbed() {
        return priceEmbed;
    }

    public void setPriceEmbed(boolean priceEmbed) {
        this.priceEmbed = priceEmbed;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public boolean isDisplayPicture() {
        return displayPicture;
    }

    public void setDisplayPicture(boolean displayPicture) {
        this.displayPicture = displayPicture;
    }

    public boolean isDisplayItemNumber() {
        return displayItemNumber;
    }

    public void setDisplayItemNumber(boolean displayItemNumber) {
        this.displayItemNumber = displayItemNumber;
    }

    /**
     * Part of equality, unlike orderQty below, so changing qty makes an edited item differ from
     * its clone.
     */
    public double getQty() {
        return qty;
    }

    public void setQty(double qty) {
        this.qty = qty;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * Left out of equals and hashCode, so setting it never makes two items unequal.
     */
    public double getOrderQty() {
        return orderQty;
    }

    public void setOrderQty(double orderQty) {
        this.orderQty = orderQty;
    }

    /**
     * Left out of equals, so a picked item still equals an unpicked copy with the same stored
     * fields.
     */
    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    /**
     * Returns the stored list, not a copy; it may be null when no recipes were set.
     */
    public List<InventoryDishRecipe> getRecipes() {
        return recipes;
    }

    public void setRecipes(List<InventoryDishRecipe> recipes) {
        this.recipes = recipes;
    }
}
