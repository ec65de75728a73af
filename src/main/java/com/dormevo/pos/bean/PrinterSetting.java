/*
 * Holds a printer's connection and print options and is the base for concrete settings classes,
 * which supply isEnable. It is Parcelable in two layers: this class writes and reads its own
 * fields, and each subclass appends its own fields after them. The base order therefore cannot
 * change on one side without the other. The only derived values are the bitmap sizes, computed
 * from the paper size, and toString, which gives a short identifying summary.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The connection part of a printer's settings (tables rest_printer and
 * rest_printer_setting_local); POSPrinterSetting adds the receipt layout and the enable flag.
 */
public abstract class PrinterSetting implements Parcelable {

    private int id;
    private String printerName;
    /**
     * The address fields ip, port, hostingIp, serviceName, btName and usbName are all kept side by
     * side, and nothing here picks which of them applies for a given connType.
     */
    private String ip;
    private int port;
    private String hostingIp;
    private String serviceName;
    private String btName;
    private String usbName;
    private String model;
    private int connType;
    /**
     * printerType is an int code and printerTypeName is a separate String; they are set
     * independently, so nothing here keeps them in step.
     */
    private int printerType;
    private int paperWidth;
    private int paperHeight;
    /**
     * The five comm Strings are stored exactly as given; nothing in this class parses, checks or
     * converts them.
     */
    private String commInitial;
    private String commTitleSize;
    private String commCut;
    private String commDrawer;
    private String commBeep;
    /**
     * printNum is a plain int with no lower bound here, so zero and negative values are stored as
     * set.
     */
    private int printNum;
    private boolean enableBeep;
    private boolean enableDrawer;
    private boolean isRasterImage;
    private boolean labelFormat;
    private int marginTop;
    private int marginBottom;
    private int marginLeft;
    private int marginRight;
    private boolean displayOrderPrice;
    private String printerTypeName;

    public PrinterSetting() {
    }

    protected PrinterSetting(Parcel in) {
        // Reads in the order writeToParcel writes; a field inserted in one list but not the other
        // shifts every later value, including all of the subclass fields.
        id = in.readInt();
        printerName = in.readString();
        ip = in.readString();
        port = in.readInt();
        hostingIp = in.readString();
        serviceName = in.readString();
        btName = in.readString();
        usbName = in.readString();
        model = in.readString();
        connType = in.readInt();
        printerType = in.readInt();
        paperWidth = in.readInt();
        paperHeight = in.readInt();
        commInitial = in.readString();
        commTitleSize = in.readString();
        commCut = in.readString();
        commDrawer = in.readString();
        commBeep = in.readString();
        printNum = in.readInt();
        // Each boolean is one byte, and any non-zero byte reads back as true.
        enableBeep = in.readByte() != 0;
        enableDrawer = in.readByte() != 0;
        isRasterImage = in.readByte() != 0;
        labelFormat = in.readByte() != 0;
        marginTop = in.readInt();
        marginBottom = in.readInt();
        marginLeft = in.readInt();
        marginRight = in.readInt();
        displayOrderPrice = in.readByte() != 0;
        // This is the last base value, so a subclass constructor's own reads start right after it.
        printerTypeName = in.readString();
    }

    /**
     * Subclasses call this first and then write their own fields; their Parcel constructor calls
     * super(in) first, which reads these back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(printerName);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(hostingIp);
        dest.writeString(serviceName);
        dest.writeString(btName);
        dest.writeString(usbName);
        dest.writeString(model);
        dest.writeInt(connType);
        dest.writeInt(printerType);
        dest.writeInt(paperWidth);
        dest.writeInt(paperHeight);
        dest.writeString(commInitial);
        dest.writeString(commTitleSize);
        dest.writeString(commCut);
        dest.writeString(commDrawer);
        dest.writeString(commBeep);
        dest.writeInt(printNum);
        dest.writeByte((byte) (enableBeep ? 1 : 0));
        dest.writeByte((byte) (enableDrawer ? 1 : 0));
        dest.writeByte((byte) (isRasterImage ? 1 : 0));
        dest.writeByte((byte) (labelFormat ? 1 : 0));
        dest.writeInt(marginTop);
        dest.writeInt(marginBottom);
        dest.writeInt(marginLeft);
        dest.writeInt(marginRight);
        dest.writeByte((byte) (displayOrderPrice ? 1 : 0));
        // Last base value written; subclass values must follow directly after it to match the
        // reading side.
        dest.writeString(printerTypeName);
    }

    @Override
    public int describeContents() {
        // 0 since no file descriptors are part of the parcel.
        return 0;
    }

    /**
     * Abstract because the enable flag lives in each subclass; this class stores none.
     */
    public abstract boolean isEnable();

    /**
     * Width of the receipt bitmap in dots: the paper width times 8 dots a millimetre, as the
     * margins are.
     */
    public int getBitmapWidth() {
        // For example, a width of 80 gives 640 dots and 58 gives 464; a width of 0 gives a bitmap
        // 0 dots wide.
        return paperWidth * 8;
    }

    /**
     * Same conversion for height, 8 dots per millimetre, so a paperHeight left at its default 0
     * gives a height of 0.
     */
    public int getBitmapHeight() {
        return paperHeight * 8;
    }

    /**
     * Shows only the fields that identify the printer and how it connects, leaving out the comm
     * Strings, margins and flags; a null String prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "PrinterSetting{"
                + "id=" + id
                + ", printerName='" + printerName + '\''
                + ", printerType=" + printerType
                + ", printerTypeName='" + printerTypeName + '\''
                + ", connType=" + connType
                + ", ip='" + ip + '\''
                + ", port=" + port
                + ", hostingIp='" + hostingIp + '\''
                + ", btName='" + btName + '\''
                + ", usbName='" + usbName + '\''
                + ", model='" + model + '\''
                + ", paperWidth=" + paperWidth
                + ", paperHeight=" + paperHeight
                + '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrinterName() {
        return printerName;
    }

    public void setPrinterName(String printerName) {
        this.printerName = printerName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    /**
     * Stored without a range check; any int is kept.
     */
    public void setPort(int port) {
        this.port = port;
    }

    public String getHostingIp() {
        return hostingIp;
    }

    public void setHostingIp(String hostingIp) {
        this.hostingIp = hostingIp;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getBtName() {
        return btName;
    }

    public void setBtName(String btName) {
        this.btName = btName;
    }

    public String getUsbName() {
        return usbName;
    }

    public void setUsbName(String usbName) {
        this.usbName = usbName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getConnType() {
        return connType;
    }

    public void setConnType(int connType) {
        this.connType = connType;
    }

    public int getPrinterType() {
        return printerType;
    }

    public void setPrinterType(int printerType) {
        this.printerType = printerType;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    /**
     * No check for zero or negative widths; getBitmapWidth scales whatever is set here.
     */
    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    public int getPaperHeight() {
        return paperHeight;
    }

    /**
     * Like the width, this is stored unchecked and scaled by getBitmapHeight.
     */
    public void setPaperHeight(int paperHeight) {
        this.paperHeight = paperHeight;
    }

    public String getCommInitial() {
        return commInitial;
    }

    public void setCommInitial(String commInitial) {
        this.commInitial = commInitial;
    }

    public String getCommTitleSize() {
        return commTitleSize;
    }

    public void setCommTitleSize(String commTitleSize) {
        this.commTitleSize = commTitleSize;
    }

    public String getCommCut() {
        return commCut;
    }

    public void setCommCut(String commCut) {
        this.commCut = commCut;
    }

    public String getCommDrawer() {
        return commDrawer;
    }

    public void setCommDrawer(String commDrawer) {
        this.commDrawer = commDrawer;
    }

    public String getCommBeep() {
        return commBeep;
    }

    public void setCommBeep(String commBeep) {
        this.commBeep = commBeep;
    }

    public int getPrintNum() {
        return printNum;
    }

    public void setPrintNum(int printNum) {
        this.printNum = printNum;
    }

    public boolean isEnableBeep() {
        return enableBeep;
    }

    public void setEnableBeep(boolean enableBeep) {
        this.enableBeep = enableBeep;
    }

    public boolean isEnableDrawer() {
        return enableDrawer;
    }

    public void setEnableDrawer(boolean enableDrawer) {
        this.enableDrawer = enableDrawer;
    }

    public boolean isRasterImage() {
        return isRasterImage;
    }

    public void setRasterImage(boolean isRasterImage) {
        this.isRasterImage = isRasterImage;
    }

    public boolean isLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(boolean labelFormat) {
        this.labelFormat = labelFormat;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public boolean isDisplayOrderPrice() {
        return displayOrderPrice;
    }

    public void setDisplayOrderPrice(boolean displayOrderPrice) {
        this.displayOrderPrice = displayOrderPrice;
    }

    public String getPrinterTypeName() {
        return printerTypeName;
    }

    public void setPrinterTypeName(String printerTypeName) {
        this.printerTypeName = printerTypeName;
    }
}
