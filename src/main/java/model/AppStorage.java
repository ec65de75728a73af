/*
 * Holds the absolute path of an app folder under the device's external storage root.
 */
package model;

import android.os.Environment;

import app.pos.BaseSettings;

public class AppStorage extends BaseSettings {
    public static final String storageDirectory = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/WnOPOS_Retail";

}
