/*
 * Joins the map from DeviceInfo2.getDeviceInfo into text, one "key: value" line per entry.
 */
package app.util;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

import app.core.DeviceInfo2;

/**
 * The app and device facts (app.core.DeviceInfo2) as labelled lines, "Label: value" each, for the
 * app info of the licence record.
 */
public class LabelRenderer {

    public static String getAppInfo(Context context) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap sorts the lines by key, so their order stays the same whatever
        // map type is returned. Every line, including the last, ends with a newline.
        for (Map.Entry<String, String> entry : new TreeMap<>(DeviceInfo2.getDeviceInfo(context)).entrySet()) {
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\n");
        }
        return sb.toString();
    }
}
