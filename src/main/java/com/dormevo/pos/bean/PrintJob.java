/*
 * Describes one print job tied to an order and a printer, with getters and setters, and crosses
 * component boundaries as a Parcelable. writeToParcel and the Parcel constructor share one field
 * order, and the linked Order object is left out of it, so a job read from a Parcel has a null
 * order until setOrder is called. equals and hashCode rest on printJobId alone, so two jobs with
 * the same id count as one in sets and map keys whatever their other fields hold.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PrintJob implements Parcelable {
    /**
     * Sole key for equals and hashCode; changing it while the job sits in a HashSet or serves as a
     * HashMap key makes that entry unreachable.
     */
    private long printJobId;
    private long orderId;
    private String orderItemIds;
    private String tableName;
    private String invoiceNumber;
    private String time;
    private int type;
    private int printerId;
    private int status;
    private boolean cashDraw;
    private String remark;

    /**
     * Not written to the parcel.
     */
    private Order order;

    protected PrintJob(Parcel in) {
        // Reads in exactly the order writeToParcel writes. cashDraw comes back from a single byte,
        // where any non-zero value means true. order is not read, so it stays null.
        printJobId = in.readLong();
        orderId = in.readLong();
        orderItemIds = in.readString();
        tableName = in.readString();
        invoiceNumber = in.readString();
        time = in.readString();
        type = in.readInt();
        printerId = in.readInt();
        status = in.readInt();
        cashDraw = in.readByte() != 0;
        remark = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        // Only printJobId is compared, so status, printer and every other field are ignored. The
        // getClass check means an instance of a subclass never equals a plain PrintJob.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PrintJob other = (PrintJob) obj;
        if (printJobId != other.printJobId)
            return false;
        return true;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public Order getOrder() {
        return order;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderItemIds() {
        return orderItemIds;
    }

    public long getPrintJobId() {
        return printJobId;
    }

    public int getPrinterId() {
        return printerId;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getTableName() {
        return tableName;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves, the same way
        // Long.hashCode does; for example, id 5 gives 31 * 1 + 5 = 36. Must stay in step with
        // equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (printJobId ^ (printJobId >>> 32));
        return result;
    }

    public boolean isCashDraw() {
        return cashDraw;
    }

    public void setCashDraw(boolean cashDraw) {
        this.cashDraw = cashDraw;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderItemIds(String orderItemIds) {
        this.orderItemIds = orderItemIds;
    }

    public void setPrintJobId(long printJobId) {
        this.printJobId = printJobId;
    }

    public void setPrinterId(int printerId) {
        this.printerId = printerId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // printerId and order are not part of the text.
        return "PrintJob [printJobId=" + printJobId + ", orderId=" + orderId + ", orderItemIds="
                + orderItemIds + ", tableName=" + tableName + ", invoiceNumber=" + invoiceNumber
                + ", time=" + time + ", type=" + type + ", status=" + status + ", cashDraw="
                + cashDraw + ", remark=" + remark + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // cashDraw is written as one byte, 1 or 0, because the read side decodes it with readByte.
        // The order field is skipped, as its field note says.
        dest.writeLong(printJobId);
        dest.writeLong(orderId);
        dest.writeString(orderItemIds);
        dest.writeString(tableName);
        dest.writeString(invoiceNumber);
        dest.writeString(time);
        dest.writeInt(type);
        dest.writeInt(printerId);
        dest.writeInt(status);
        dest.writeByte((byte) (cashDraw ? 1 : 0));
        dest.writeString(remark);
    }

    /**
     * Public static CREATOR as the Parcelable contract requires; createFromParcel hands off to the
     * protected Parcel constructor.
     */
    public static final Creator<PrintJob> CREATOR = new Creator<PrintJob>() {
        @Override
        public PrintJob createFromParcel(Parcel in) {
            return new PrintJob(in);
        }

        @Override
        public PrintJob[] newArray(int size) {
            return new PrintJob[size];
        }
    };

    /**
     * For callers that fill the job through setters; order and all strings start as null, and the
     * numbers as 0.
     */
    public PrintJob() {

    }
}
