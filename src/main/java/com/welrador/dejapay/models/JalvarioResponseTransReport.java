/*
 * Carries a code with a string-to-string field map between Android components via Parcel.
 * writeToParcel writes the code, the map size and then alternating keys and values. CREATOR hands
 * the Parcel to the protected constructor, which reads the same sequence back into a fresh
 * HashMap.
 */
package com.welrador.dejapay.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JalvarioResponseTransReport implements Parcelable, Serializable {
    // Fields
    private final String code;
    private final Map<String, String> fields;

    // Constructor
    public JalvarioResponseTransReport(String code, Map<String, String> fields) {
        this.code = code;
        this.fields = fields;
    }

    // Parcelable implementation
    protected JalvarioResponseTransReport(Parcel in) {
        // The size read here drives the loop, so for a map of 2 entries it reads 4 strings after
        // the code, pairing each key with the string that follows it.
        code = in.readString();
        int size = in.readInt();
        fields = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            fields.put(in.readString(), in.readString());
        }
    }

    public static final Creator<JalvarioResponseTransReport> CREATOR = new Creator<JalvarioResponseTransReport>() {
        @Override
        public JalvarioResponseTransReport createFromParcel(Parcel in) {
            return new JalvarioResponseTransReport(in);
        }

        @Override
        public JalvarioResponseTransReport[] newArray(int size) {
            return new JalvarioResponseTransReport[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        // Fields must be non-null here, because its size is written before the entries.
        dest.writeInt(fields.size());
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
