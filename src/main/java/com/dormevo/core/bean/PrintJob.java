/*
 * Holds one print job row: which order and order items to print, the target printer, the job type
 * and status, a cash drawer flag and a remark, plus an optional in-memory Order. Instances can
 * move between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order, and the attached Order is not part of that stream.
 * Equality and hashing both depend only on printJobId.
 */
package com.dormevo.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity bean for local Print Job data object.
 */
public class PrintJob implements Parcelable {

    /**
     * Identity of the job: equals and hashCode use this field alone, so two jobs with the same id
     * compare equal even when every other field differs.
     */
    private long printJobId;

    private long orderId;

    /**
     * Kept as one string of order item ids; this class never splits it or checks its format.
     */
    private String orderItemIds;

    private String tableName;

    private String invoiceNumber;

    private String time;

    private int type;

    private int printerId;

    private int status;

    /**
     * Crosses a Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean cashDraw;

    private String remark;

    /**
     * Held only in memory: it is neither written to nor read from a Parcel, so a job rebuilt from
     * a Parcel has a null order until setOrder is called.
     */
    private Order order;

    /**
     * Default constructor
     */
    public PrintJob() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: two longs, four strings, three
     * ints, a byte, then a string. Changing either side alone shifts every later field.
     */
    protected PrintJob(Parcel in) {
        printJobId = in.readLong();
        orderId = in.readLong();
        orderItemIds = in.readString();
        tableName = in.readString();
        invoiceNumber = in.readString();
        time = in.readString();
        type = in.readInt();
        printerId = in.readInt();
        status = in.readInt();
        // Any nonzero byte counts as true, which matches the 1 or 0 written for cashDraw.
        cashDraw = in.readByte() != 0;
        remark = in.readString();
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Because of the getClass check above, a subclass instance never equals a PrintJob, even
        // when the ids match.
        PrintJob other = (PrintJob) obj;
        if (printJobId != other.printJobId) {
            return false;
        }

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
        // Folds the 64-bit id into an int by XOR of its high and low halves, then adds 31. For
        // example, id 5 gives 5 ^ 0 = 5 and a hash of 36, and id 4294967296 (high half 1, low half
        // 0) gives 1 and a hash of 32.
        final int prime = 31;
        return prime + (int) (printJobId ^ (printJobId >>> 32));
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
        // printerId and the attached order are left out of this text.
        return "PrintJob [printJobId=" + printJobId + ", orderId=" + orderId + ", orderItemIds="
                + orderItemIds + ", tableName=" + tableName + ", invoiceNumber=" + invoiceNumber
                + ", time=" + time + ", type=" + type + ", status=" + status + ", cashDraw="
                + cashDraw + ", remark=" + remark + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
}
