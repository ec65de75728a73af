/*
 * Stores the date and time as epoch milliseconds, both defaulting to creation time. Getters return
 * fresh Calendars, and the Parcel constructor reads the fields in the order writeToParcel writes
 * them.
 */
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * Stand-in for the options of the SublimePicker date/time picker library (not served by any
 * registry): which picker shows and the date and time it starts at.
 */
public class SublimeOptions implements Parcelable {

    public enum Picker { DATE_PICKER, TIME_PICKER }

    private Picker pickerToShow = Picker.DATE_PICKER;
    /**
     * These two fields are only stored and parcelled.
     */
    private int displayOptions;
    private boolean canPickDateRange;
    private long dateMillis = System.currentTimeMillis();
    private long timeMillis = System.currentTimeMillis();

    public SublimeOptions() {
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        pickerToShow = picker;
        return this;
    }

    public Picker getPickerToShow() {
        return pickerToShow;
    }

    public SublimeOptions setDisplayOptions(int options) {
        displayOptions = options;
        return this;
    }

    public SublimeOptions setCanPickDateRange(boolean canPick) {
        canPickDateRange = canPick;
        return this;
    }

    public SublimeOptions setDateParams(Calendar calendar) {
        dateMillis = calendar.getTimeInMillis();
        return this;
    }

    public SublimeOptions setTimeParams(Calendar calendar) {
        timeMillis = calendar.getTimeInMillis();
        return this;
    }

    public Calendar getDate() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dateMillis);
        return c;
    }

    public Calendar getTime() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMillis);
        return c;
    }

    protected SublimeOptions(Parcel in) {
        pickerToShow = Picker.values()[in.readInt()];
        displayOptions = in.readInt();
        canPickDateRange = in.readInt() == 1;
        dateMillis = in.readLong();
        timeMillis = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pickerToShow.ordinal());
        dest.writeInt(displayOptions);
        dest.writeInt(canPickDateRange ? 1 : 0);
        dest.writeLong(dateMillis);
        dest.writeLong(timeMillis);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
