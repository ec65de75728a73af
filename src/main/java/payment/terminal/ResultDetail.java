/*
 * Carries one named block of response data, a reference plus a string map, that can travel through
 * an Android Parcel and is also marked Serializable. The Parcel layout is the reference, an entry
 * count, then alternating keys and values, and the Parcel constructor reads exactly that sequence
 * back. getBatchNumber reads the "BatchNum" entry of the map as an integer.
 */
package payment.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ResultDetail implements Parcelable, Serializable {

    private final String reference;
    private final Map<String, String> data;

    public ResultDetail(String reference, Map<String, String> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getReference() {
        return reference;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Gives -1 when the map is null, has no "BatchNum" key, or holds an empty or non-numeric
     * value. For example "42" gives 42 and "4x" gives -1, so a stored "-1" cannot be told apart
     * from a missing number.
     */
    public int getBatchNumber() {
        if (getData() != null && getData().containsKey("BatchNum")) {
            return parseIntOrDefault(getData().get("BatchNum"), -1);
        }

        return -1;
    }

    private static int parseIntOrDefault(String valueNumber, int defaultValue) {
        if (valueNumber == null || valueNumber.isEmpty())
            return -1;

        try {
            return Integer.valueOf(valueNumber);
        } catch (NumberFormatException ex1) {
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reference);
        // As in writing, a null map goes out as count 0 and comes back as an empty map, never
        // null.
        if (this.data != null) {
            dest.writeInt(this.data.size());
            for (Map.Entry<String, String> entry : this.data.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        } else {
            dest.writeInt(0);
        }
    }

    protected ResultDetail(Parcel in) {
        this.reference = in.readString();
        int dataSize = in.readInt();
        this.data = new HashMap<>(dataSize);
        for (int i = 0; i < dataSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.data.put(key, value);
        }
    }

    public static final Parcelable.Creator<ResultDetail> CREATOR = new Parcelable.Creator<ResultDetail>() {
        @Override
        public ResultDetail createFromParcel(Parcel source) {
            return new ResultDetail(source);
        }

        @Override
        public ResultDetail[] newArray(int size) {
            return new ResultDetail[size];
        }
    };
}
