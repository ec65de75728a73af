/*
 * Carries one report section and its rows between Android components. Each ReportItem is flattened
 * field by field into the Parcel, with a row count first and a presence byte before each row. The
 * Parcel constructor rebuilds the rows in the same order.
 */
package com.dormevo.pos.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One report section with its rows, built by the report builders or read from the server.
 * ReportItem is not Parcelable, so the parcel carries each row's fields in turn.
 */
public class Report implements Parcelable {

    private int id;
    private String name;
    /**
     * May be null; the Parcel form keeps a null list apart from an empty one.
     */
    private List<ReportItem> reportItems;

    public Report() {
    }

    protected Report(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // A count of -1 leaves reportItems null, and 0 gives an empty list. For two rows, the
        // first present and the second null, the stream holds 2, then 1 and the first row's nine
        // fields, then a single 0.
        int size = in.readInt();
        if (size >= 0) {
            reportItems = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                if (in.readByte() == 0) {
                    reportItems.add(null);
                    continue;
                }
                // The setter calls must follow the write order in writeToParcel exactly, since
                // nothing in the stream marks which field a value belongs to.
                ReportItem item = new ReportItem();
                item.setId(in.readLong());
                item.setName(in.readString());
                item.setCount(in.readDouble());
                item.setAmount(in.readDouble());
                item.setPercentage(in.readInt());
                item.setHeaderName(in.readString());
                item.setReportId(in.readInt());
                item.setDataType(in.readInt());
                item.setEmpty(in.readByte() != 0);
                reportItems.add(item);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these back in the same order; -1 stands for a null list.
        dest.writeInt(id);
        dest.writeString(name);
        if (reportItems == null) {
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(reportItems.size());
        for (ReportItem item : reportItems) {
            // The builders add null rows as blank lines; a leading flag keeps them.
            dest.writeByte((byte) (item == null ? 0 : 1));
            if (item == null) {
                continue;
            }
            dest.writeLong(item.getId());
            dest.writeString(item.getName());
            dest.writeDouble(item.getCount());
            dest.writeDouble(item.getAmount());
            dest.writeInt(item.getPercentage());
            dest.writeString(item.getHeaderName());
            dest.writeInt(item.getReportId());
            dest.writeInt(item.getDataType());
            // The empty flag is written last, after dataType, to match the final read in the
            // constructor.
            dest.writeByte((byte) (item.isEmpty() ? 1 : 0));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Report> CREATOR = new Creator<Report>() {
        @Override
        public Report createFromParcel(Parcel in) {
            return new Report(in);
        }

        @Override
        public Report[] newArray(int size) {
            return new Report[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ReportItem> getReportItems() {
        return reportItems;
    }

    public void setReportItems(List<ReportItem> reportItems) {
        this.reportItems = reportItems;
    }
}
