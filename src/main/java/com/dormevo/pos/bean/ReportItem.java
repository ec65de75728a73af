/*
 * Holds one row of report data: a name with a count, an amount, a whole-number percentage and a
 * few display fields. Equality and hashing use only name. Items with the same name therefore
 * collapse to one in a set and match each other in List.contains or indexOf, whatever their
 * numbers are.
 */
package com.dormevo.pos.bean;

public class ReportItem {

    private long id;
    private String name;
    private double count;
    private double amount;
    private int percentage;

    private String headerName;

    private int reportId;

    private int dataType;

    /**
     * A plain flag set only through setEmpty; it is not worked out from whether name or the
     * numbers are empty.
     */
    private boolean isEmpty;

    /** Items are equal when their names are equal. */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ReportItem other = (ReportItem) obj;
        // Two null names count as equal, and a null name never equals a non-null one.
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        return true;
    }

    public double getAmount() {
        return amount;
    }

    public double getCount() {
        return count;
    }

    public int getDataType() {
        return dataType;
    }

    public String getHeaderName() {
        return headerName;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPercentage() {
        return percentage;
    }

    public int getReportId() {
        return reportId;
    }

    @Override
    public int hashCode() {
        // Gives 31 plus the name's hash, or 31 when name is null. This equals Objects.hash(name)
        // and keeps hashCode in step with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    @Override
    public String toString() {
        // headerName and the other display fields appear here even though equals ignores them.
        return "ReportItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", amount=" + amount +
                ", percentage=" + percentage +
                ", headerName='" + headerName + '\'' +
                ", reportId=" + reportId +
                ", dataType=" + dataType +
                ", isEmpty=" + isEmpty +
                '}';
    }
}
