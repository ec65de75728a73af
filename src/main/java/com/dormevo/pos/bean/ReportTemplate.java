/*
 * Plain holder for a named report template with an id and a stored string value, plus a toString
 * for logging. It has no equality override, so two instances match only when they are the same
 * object.
 */
package com.dormevo.pos.bean;

public class ReportTemplate {

    private long id;
    private String name;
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
