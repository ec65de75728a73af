/*
 * Mutable holder for one break that belongs to a work record through workId. Start and end times
 * are stored as raw strings, with no parsing, ordering check or duration math.
 */
package com.dormevo.core.bean;

public class BreakTime {
	private long id;
	/**
	 * Links this break to its parent record; zero until it is set.
	 */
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
	public void setEndBreakTime(String endBreakTime) {
		this.endBreakTime = endBreakTime;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setStartBreakTime(String startBreakTime) {
		this.startBreakTime = startBreakTime;
	}
	public void setWorkId(long workId) {
		this.workId = workId;
	}
	@Override
	public String toString() {
		return "BreakTime [id=" + id + ", workId=" + workId
				+ ", startBreakTime=" + startBreakTime + ", endBreakTime="
				+ endBreakTime + "]";
	}

}
