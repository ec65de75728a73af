/*
 * Holds a reference string and a string-to-string map so they can be moved across an Android
 * Parcel. writeToParcel writes the reference, then an entry count, then each key and its value in
 * turn. The Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two methods must stay in step.
 */
package payment.terminal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ExtraData implements Parcelable {

    private final String reference;

    private final Map<String, String> data;

    public ExtraData(String reference, Map<String, String> data) {
        this.reference = reference;
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reference);
        // A null map is written as a count of zero, so the receiving side rebuilds it as an empty
        // HashMap rather than null.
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

    protected ExtraData(Parcel in) {
        this.reference = in.readString();
        int dataSize = in.readInt();
        // The map is sized from the count read just before, and HashMap keeps no entry order from
        // the sender.
        this.data = new HashMap<>(dataSize);
        for (int i = 0; i < dataSize; i++) {
            String key = in.readString();
            String value = in.readString();
            this.data.put(key, value);
        }
    }

    public static final Parcelable.Creator<ExtraData> CREATOR = new Parcelable.Creator<ExtraData>() {
        @Override
        public ExtraData createFromParcel(Parcel source) {
            return new ExtraData(source);
        }

        @Override
        public ExtraData[] newArray(int size) {
            return new ExtraData[size];
        }
    };
}
