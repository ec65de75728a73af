/*
 * Records a break as two long ids, id and workId, plus start and end times kept as unparsed
 * strings, so nothing here enforces a time format or that the start comes before the end; toString
 * prints all four values.
 */
package com.dormevo.pos.bean;

public class BreakTime {

    private long id;
    private long workId;
    private String startBreakTime;
    private String endBreakTime;

    public String getEndBreakTime() {
        return endBreakTime;
    }

    public long getId() {
        return id;
    }

    public String getStartBreakTime() {
        return startBreakTime;
    }


    public long getWorkId() {
        return workId;
    }



    /**
     * The setters store whatever string they receive, so either time may be null or empty.
     */
    public void setEndBreakTime(String endTime) {
        this.endBreakTime = endTime;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setStartBreakTime(String startTime) {
        this.startBreakTime = startTime;
    }


    public void setWorkId(long workId) {
        this.workId = workId;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("BreakTime [id=");
        builder.append(this.id);
        builder.append(", workId=");
        builder.append(this.workId);
        builder.append(", startBreakTime=");
        builder.append(this.startBreakTime);
        builder.append(", endBreakTime=");
        builder.append(this.endBreakTime);
        builder.append("]");
        return builder.toString();
    }

}
