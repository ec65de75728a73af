/*
 * Holds one printer's settings on top of PrinterSetting's fields: an enable switch, font size,
 * image names, header and footer text, a block of boolean display flags, and device and app
 * details. Getters and setters store values with no checks. writeToParcel writes the parent's data
 * first and then this class's fields in one fixed order, and the Parcel constructor reads them
 * back in the same order; that pair is what lets the object pass between Android components. clone
 * reuses the pair, copying the object through a temporary Parcel.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * POS printer setting.
 *
 */
public class POSPrinterSetting extends PrinterSetting implements Parcelable {

    // enable printer
    private boolean enable;

    // font size
    private int fontSize;

    // logo image name
    private String logoName;

    // bottom image name
    private String bottomImageName;

    // receipt info
    private String footer;
    /**
     * header and footer are stored exactly as given, with no trimming or length limit, and a null
     * value survives the parcel round trip as null.
     */
    private String header;

    /**
     * printType is a plain int that this class never checks against any set of values, so whatever
     * a caller stores is kept and parcelled unchanged.
     */
    private int printType;

    // enable all wifi printer
    private boolean allWifiEnable;

    // enable tip guide
    private boolean enableTipGuide;

    // display bar code
    private boolean displayBarCode;

    // print separate
    private boolean printSeparate;

    // display flags
    private boolean displayTableName;
    /**
     * Each display flag is independent here: nothing in this class links displayCustomer to
     * displayCustomerName or displayCustomerDetail, so switching one off leaves the others as they
     * were.
     */
    private boolean displayStaffName;
    private boolean displayOrderNumber;
    private boolean displayInvoiceNumber;
    private boolean displayOrderTime;
    private boolean displayTaxNumber;
    private boolean displayRounding;
    private boolean displayCustomer;
    private boolean displayCustomerName;
    private boolean displayCustomerDetail;
    private boolean displayGuestNumber;
    private boolean displayBothNames;
    private boolean displayCategoryName;
    private boolean displayItemZeroPrice;
    private boolean displayKitchenAmount;
    private boolean displaySequence;
    private boolean displaySinglePrice;
    private boolean displayItemQty;
    private boolean displayTotalQty;

    // display kitchen note
    private boolean displayKitchenNote;

    // display qty before item name.
    private boolean displayQtyBeforeItem;

    // device info
    private String deviceId;
    /**
     * updateDate is kept as a String rather than a date type, so no parsing or format check
     * happens in this class.
     */
    private String updateDate;
    private String user;
    private String locale;
    private String lang;
    private String posDeviceId;
    private String deviceModel;
    /**
     * androidVersion is the one device detail held as an int; it is written with writeInt between
     * the surrounding strings, and the read side must match that.
     */
    private int androidVersion;
    private String packageName;
    private String appVersion;
    private String serialNumber;

    /**
     * purchaseType is an int passed through unchanged, with no range check.
     */
    private int purchaseType;
    /**
     * databaseSize is a String, so its units and formatting are whatever the caller put in.
     */
    private String databaseSize;

    /**
     * Default Constructor.
     */
    public POSPrinterSetting() {
        // nothing to do
    }

    public boolean isDisplayTaxNumber() {
        return displayTaxNumber;
    }

    public void setDisplayTaxNumber(boolean displayTaxNumber) {
        this.displayTaxNumber = displayTaxNumber;
    }

    public boolean isEnableTipGuide() {
        return enableTipGuide;
    }

    public void setEnableTipGuide(boolean enableTipGuide) {
        this.enableTipGuide = enableTipGuide;
    }

    public boolean isAllWifiEnable() {
        return allWifiEnable;
    }

    public void setAllWifiEnable(boolean allWifiEnable) {
        this.allWifiEnable = allWifiEnable;
    }

    public boolean isDisplayCustomer() {
        return displayCustomer;
    }

    public void setDisplayCustomer(boolean displayCustomer) {
        this.displayCustomer = displayCustomer;
    }

    public boolean isDisplayRounding() {
        return displayRounding;
    }

    public void setDisplayRounding(boolean displayRounding) {
        this.displayRounding = displayRounding;
    }

    public int getPrintType() {
        return printType;
    }

    /**
     * Any int is accepted; an unknown type is kept and parcelled like any other.
     */
    public void setPrintType(int printType) {
        this.printType = printType;
    }

    public String getHeader() {
        return header;
    }

    /**
     * The exact string, or null, is what writeToParcel later sends.
     */
    public void setHeader(String header) {
        this.header = header;
    }

    public boolean isDisplayOrderNumber() {
        return displayOrderNumber;
    }

    public void setDisplayOrderNumber(boolean displayOrderNumber) {
        this.displayOrderNumber = displayOrderNumber;
    }

    public boolean isDisplayInvoiceNumber() {
        return displayInvoiceNumber;
    }

    public void setDisplayInvoiceNumber(boolean displayInvoiceNumber) {
        this.displayInvoiceNumber = displayInvoiceNumber;
    }

    public boolean isDisplayOrderTime() {
        return displayOrderTime;
    }

    public void setDisplayOrderTime(boolean displayOrderTime) {
        this.displayOrderTime = displayOrderTime;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public boolean isPrintSeparate() {
        return printSeparate;
    }

    public void setPrintSeparate(boolean printSeparate) {
        this.printSeparate = printSeparate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public int getFontSize() {
        return fontSize;
    }

    /**
     * Any int is accepted, including 0 or a negative value, and a new instance holds 0 until this
     * is called.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * A new instance starts with enable false, because the default constructor leaves every
     * boolean at Java's default, every number at 0 and every string null.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isDisplayTableName() {
        return displayTableName;
    }

    public void setDisplayTableName(boolean displayTableName) {
        this.displayTableName = displayTableName;
    }

    public boolean isDisplayStaffName() {
        return displayStaffName;
    }

    public void setDisplayStaffName(boolean displayStaffName) {
        this.displayStaffName = displayStaffName;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPosDeviceId() {
        return posDeviceId;
    }

    public void setPosDeviceId(String posDeviceId) {
        this.posDeviceId = posDeviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getBottomImageName() {
        return bottomImageName;
    }

    public void setBottomImageName(String bottomImageName) {
        this.bottomImageName = bottomImageName;
    }

    public String getLogoName() {
        return logoName;
    }

    public void setLogoName(String logoName) {
        this.logoName = logoName;
    }

    public boolean isDisplayCustomerName() {
        return displayCustomerName;
    }

    public void setDisplayCustomerName(boolean displayCustomerName) {
        this.displayCustomerName = displayCustomerName;
    }

    public boolean isDisplayCustomerDetail() {
        return displayCustomerDetail;
    }

    public void setDisplayCustomerDetail(boolean displayCustomerDetail) {
        this.displayCustomerDetail = displayCustomerDetail;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public boolean isDisplayBarCode() {
        return displayBarCode;
    }

    public void setDisplayBarCode(boolean displayBarCode) {
        this.displayBarCode = displayBarCode;
    }

    public boolean isDisplayCategoryName() {
        return displayCategoryName;
    }

    public void setDisplayCategoryName(boolean displayCategoryName) {
        this.displayCategoryName = displayCategoryName;
    }

    public boolean isDisplayBothNames() {
        return displayBothNames;
    }

    public void setDisplayBothNames(boolean displayBothNames) {
        this.displayBothNames = displayBothNames;
    }

    public boolean isDisplayItemZeroPrice() {
        return displayItemZeroPrice;
    }

    public void setDisplayItemZeroPrice(boolean displayItemZeroPrice) {
        this.displayItemZeroPrice = displayItemZeroPrice;
    }

    public String getDatabaseSize() {
        return databaseSize;
    }

    public void setDatabaseSize(String databaseSize) {
        this.databaseSize = databaseSize;
    }

    public boolean isDisplayGuestNumber() {
        return displayGuestNumber;
    }

    public void setDisplayGuestNumber(boolean displayGuestNumber) {
        this.displayGuestNumber = displayGuestNumber;
    }

    public boolean isDisplayKitchenAmount() {
        return displayKitchenAmount;
    }

    public void setDisplayKitchenAmount(boolean displayKitchenAmount) {
        this.displayKitchenAmount = displayKitchenAmount;
    }

    public boolean isDisplaySequence() {
        return displaySequence;
    }

    public void setDisplaySequence(boolean displaySequence) {
        this.displaySequence = displaySequence;
    }

    public boolean isDisplaySinglePrice() {
        return displaySinglePrice;
    }

    public void setDisplaySinglePrice(boolean displaySinglePrice) {
        this.displaySinglePrice = displaySinglePrice;
    }

    public boolean isDisplayItemQty() {
        return displayItemQty;
    }

    public void setDisplayItemQty(boolean displayItemQty) {
        this.displayItemQty = displayItemQty;
    }

    public boolean isDisplayTotalQty() {
        return displayTotalQty;
    }

    public void setDisplayTotalQty(boolean displayTotalQty) {
        this.displayTotalQty = displayTotalQty;
    }

    public boolean isDisplayKitchenNote() {
        return displayKitchenNote;
    }

    public void setDisplayKitchenNote(boolean displayKitchenNote) {
        this.displayKitchenNote = displayKitchenNote;
    }

    public boolean isDisplayQtyBeforeItem() {
        return displayQtyBeforeItem;
    }

    public void setDisplayQtyBeforeItem(boolean displayQtyBeforeItem) {
        this.displayQtyBeforeItem = displayQtyBeforeItem;
    }

    @Override
    public String toString() {
        // Starts with the parent's toString, then lists fields as name=value. String fields are
        // wrapped in single quotes, so leading or trailing spaces stay visible and a null string
        // prints as 'null'.
        return "POSPrinterSetting{"
                + super.toString()
                + ", enable=" + enable
                + "fontSize=" + fontSize
                + ", logoName='" + logoName + '\''
                + ", bottomImageName='" + bottomImageName + '\''
                + ", footer='" + footer + '\''
                + ", header='" + header + '\''
                + ", printType=" + printType
                + ", allWifiEnable=" + allWifiEnable
                + ", enableTipGuide=" + enableTipGuide
                + ", displayBarCode=" + displayBarCode
                + ", printSeparate=" + printSeparate
                + ", displayTableName=" + displayTableName
                + ", displayStaffName=" + displayStaffName
                + ", displayOrderNumber=" + displayOrderNumber
                + ", displayInvoiceNumber=" + displayInvoiceNumber
                + ", displayOrderTime=" + displayOrderTime
                + ", displayTaxNumber=" + displayTaxNumber
                + ", displayRounding=" + displayRounding
                + ", displayCustomerName=" + displayCustomerName
                + ", displayCustomerDetail=" + displayCustomerDetail
                + ", displayGuestNumber=" + displayGuestNumber
                + ", displayBothNames=" + displayBothNames
                + ", displayCategoryName=" + displayCategoryName
                + ", displayItemZeroPrice=" + displayItemZeroPrice
                + ", displayKitchenAmount=" + displayKitchenAmount
                + ", displaySequence=" + displaySequence
                + ", deviceId='" + deviceId + '\''
                + ", updateDate='" + updateDate + '\''
                + ", user='" + user + '\''
                + ", locale='" + locale + '\''
                + ", lang='" + lang + '\''
                + ", posDeviceId='" + posDeviceId + '\''
                + ", deviceModel='" + deviceModel + '\''
                + ", androidVersion=" + androidVersion
                + ", packageName='" + packageName + '\''
                + ", appVersion='" + appVersion + '\''
                + ", serialNumber='" + serialNumber + '\''
                + ", purchaseType=" + purchaseType
                + ", displayKitchenNote=" + displayKitchenNote
                + '}';
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parent's data must go first, because the Parcel constructor calls super(in) before
        // reading anything of its own. If these were swapped, every later read would start at the
        // wrong offset.
        super.writeToParcel(out, flags);
        // From here the write order is the data format, and it does not follow declaration order;
        // fontSize comes before enable, for example. The constructor below mirrors this line for
        // line, so a field added, removed or moved here must change there at the same spot.
        // Otherwise every value after it lands in the wrong field.
        out.writeInt(this.fontSize);
        out.writeString(this.logoName);
        out.writeString(this.bottomImageName);
        out.writeString(this.footer);
        out.writeString(this.header);
        out.writeInt(this.printType);
        // Each boolean goes out as one byte, 1 for true and 0 for false, and the read side turns
        // any nonzero byte back into true.
        out.writeByte((byte) (this.enable ? 1 : 0));
        out.writeByte((byte) (this.allWifiEnable ? 1 : 0));
        out.writeByte((byte) (this.enableTipGuide ? 1 : 0));
        out.writeByte((byte) (this.displayBarCode ? 1 : 0));
        out.writeByte((byte) (this.printSeparate ? 1 : 0));
        out.writeByte((byte) (this.displayTableName ? 1 : 0));
        out.writeByte((byte) (this.displayStaffName ? 1 : 0));
        out.writeByte((byte) (this.displayOrderNumber ? 1 : 0));
        out.writeByte((byte) (this.displayInvoiceNumber ? 1 : 0));
        out.writeByte((byte) (this.displayOrderTime ? 1 : 0));
        out.writeByte((byte) (this.displayTaxNumber ? 1 : 0));
        out.writeByte((byte) (this.displayRounding ? 1 : 0));
        out.writeByte((byte) (this.displayCustomer ? 1 : 0));
        out.writeByte((byte) (this.displayCustomerName ? 1 : 0));
        out.writeByte((byte) (this.displayCustomerDetail ? 1 : 0));
        out.writeByte((byte) (this.displayGuestNumber ? 1 : 0));
        out.writeByte((byte) (this.displayBothNames ? 1 : 0));
        out.writeByte((byte) (this.displayCategoryName ? 1 : 0));
        out.writeByte((byte) (this.displayItemZeroPrice ? 1 : 0));
        out.writeByte((byte) (this.displayKitchenAmount ? 1 : 0));
        out.writeByte((byte) (this.displaySequence ? 1 : 0));
        out.writeByte((byte) (this.displaySinglePrice ? 1 : 0));
        out.writeByte((byte) (this.displayItemQty ? 1 : 0));
        out.writeByte((byte) (this.displayTotalQty ? 1 : 0));
        out.writeByte((byte) (this.displayKitchenNote ? 1 : 0));
        out.writeByte((byte) (this.displayQtyBeforeItem ? 1 : 0));
        // writeString also carries null, so an unset device string comes back as null and not as
        // an empty string.
        out.writeString(this.deviceId);
        out.writeString(this.updateDate);
        out.writeString(this.user);
        out.writeString(this.locale);
        out.writeString(this.lang);
        out.writeString(this.posDeviceId);
        out.writeString(this.deviceModel);
        out.writeInt(this.androidVersion);
        out.writeString(this.packageName);
        out.writeString(this.appVersion);
        out.writeString(this.serialNumber);
        out.writeInt(this.purchaseType);
        // databaseSize is the last value written and the last one read, so a field appended after
        // it on both sides leaves every earlier position unchanged.
        out.writeString(this.databaseSize);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // 0 tells Android that the flattened data holds no file descriptors, which matches
        // writeToParcel writing only ints, bytes and strings.
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a Parcel, including inside clone's readValue call.
     */
    public static final Parcelable.Creator<POSPrinterSetting> CREATOR =
            new Parcelable.Creator<POSPrinterSetting>() {
                @Override
                public POSPrinterSetting createFromParcel(Parcel source) {
                    // Delegates to the protected Parcel constructor, which reads in
                    // writeToParcel's order.
                    return new POSPrinterSetting(source);
                }

                @Override
                public POSPrinterSetting[] newArray(int size) {
                    // Only allocates an array of nulls of the requested size; Parcel helpers then
                    // fill its slots.
                    return new POSPrinterSetting[size];
                }
            };

    protected POSPrinterSetting(Parcel in) {
        // Must run first so the parent consumes exactly the bytes that super.writeToParcel
        // produced, leaving the read position on this class's first value, fontSize.
        super(in);
        this.fontSize = in.readInt();
        this.logoName = in.readString();
        this.bottomImageName = in.readString();
        this.footer = in.readString();
        this.header = in.readString();
        this.printType = in.readInt();
        // A nonzero byte means true, so the byte 1 written for a true flag reads back as true and
        // 0 reads back as false.
        this.enable = in.readByte() != 0;
        this.allWifiEnable = in.readByte() != 0;
        this.enableTipGuide = in.readByte() != 0;
        this.displayBarCode = in.readByte() != 0;
        this.printSeparate = in.readByte() != 0;
        this.displayTableName = in.readByte() != 0;
        this.displayStaffName = in.readByte() != 0;
        this.displayOrderNumber = in.readByte() != 0;
        this.displayInvoiceNumber = in.readByte() != 0;
        this.displayOrderTime = in.readByte() != 0;
        this.displayTaxNumber = in.readByte() != 0;
        this.displayRounding = in.readByte() != 0;
        this.displayCustomer = in.readByte() != 0;
        this.displayCustomerName = in.readByte() != 0;
        this.displayCustomerDetail = in.readByte() != 0;
        this.displayGuestNumber = in.readByte() != 0;
        this.displayBothNames = in.readByte() != 0;
        this.displayCategoryName = in.readByte() != 0;
        this.displayItemZeroPrice = in.readByte() != 0;
        this.displayKitchenAmount = in.readByte() != 0;
        this.displaySequence = in.readByte() != 0;
        this.displaySinglePrice = in.readByte() != 0;
        this.displayItemQty = in.readByte() != 0;
        this.displayTotalQty = in.readByte() != 0;
        this.displayKitchenNote = in.readByte() != 0;
        this.displayQtyBeforeItem = in.readByte() != 0;
        this.deviceId = in.readString();
        this.updateDate = in.readString();
        this.user = in.readString();
        this.locale = in.readString();
        this.lang = in.readString();
        this.posDeviceId = in.readString();
        this.deviceModel = in.readString();
        this.androidVersion = in.readInt();
        this.packageName = in.readString();
        this.appVersion = in.readString();
        this.serialNumber = in.readString();
        this.purchaseType = in.readInt();
        this.databaseSize = in.readString();
    }

    @Override
    public POSPrinterSetting clone() {
        // The copy is made by a round trip through a pooled Parcel and not by field assignment, so
        // it always matches writeToParcel: a field that is not parcelled would not be copied.
        Parcel parcel = Parcel.obtain();
        // writeValue records the Parcelable's class name ahead of its data, which is how readValue
        // later locates CREATOR.
        parcel.writeValue(this);
        // Rewinds to the start. Without this the read would begin after the written data and fail.
        parcel.setDataPosition(0);
        // The class loader lets readValue resolve the recorded class name. The result is a new
        // object, so a setter called on it leaves this one unchanged.
        POSPrinterSetting setting = (POSPrinterSetting) parcel.readValue(
                POSPrinterSetting.class.getClassLoader());
        // Returns the Parcel to Android's pool. It must not be touched after this, which is why
        // the copy is fully read before this call.
        parcel.recycle();
        return setting;
    }
}
