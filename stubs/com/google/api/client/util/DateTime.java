package com.google.api.client.util;

/**
 * Stand-in for the Google API client's date-time: milliseconds since the epoch.
 */
public final class DateTime {
    private final long value;

    /**
     * Keeps no time-zone offset, unlike Google's.
     */
    public DateTime(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
