/*
 * Holds a code plus a string-to-string map of fields and moves it across Android Parcels.
 * writeToParcel emits the code, the entry count, then each key and value in turn. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order into a new HashMap.
 */
package com.welrador.dejapay.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class JalvarioResponseExtData implements Parcelable, Serializable {
    // Fields
    private final String code;
    private final Map<String, String> fields;

    // Constructor
    public JalvarioResponseExtData(String code, Map<String, String> fields) {
        this.code = code;
        this.fields = fields;
    }

    // Constructor for Parcelable
    protected JalvarioResponseExtData(Parcel in) {
        // Must read in the same order writeToParcel writes, or every later string shifts onto the
        // wrong field; the count read next sizes the HashMap and drives the loop.
        code = in.readString();
        int size = in.readInt();
        fields = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            fields.put(in.readString(), in.readString());
        }
    }

    public static final Creator<JalvarioResponseExtData> CREATOR = new Creator<JalvarioResponseExtData>() {
        @Override
        public JalvarioResponseExtData createFromParcel(Parcel in) {
            return new JalvarioResponseExtData(in);
        }

        @Override
        public JalvarioResponseExtData[] newArray(int size) {
            return new JalvarioResponseExtData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Needs a non-null fields map, since its size is written first; entries are written in the
        // map's own iteration order.
        dest.writeString(code);
        dest.writeInt(fields.size());
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
