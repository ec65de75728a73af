/*
 * Holds a named report template: a numeric id, a display name and its content as a single string
 * in reportValue, with plain accessors and a toString for logging.
 */
package com.dormevo.core.bean;

public class ReportTemplate {

    private long id;

    private String name;

    /**
     * Stored as an opaque string; nothing here parses it.
     */
    private String reportValue;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReportValue() {
        return reportValue;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReportValue(String reportValue) {
        this.reportValue = reportValue;
    }

    @Override
    public String toString() {
        return "ReportTemplate{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", reportValue='" + reportValue + '\'' +
                '}';
    }
}
