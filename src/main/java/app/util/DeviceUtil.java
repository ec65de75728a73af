/*
 * Reports whether the device has any camera.
 */
package app.util;

import android.hardware.Camera;

public class DeviceUtil {

    /** Whether the device has a camera to take an item or category picture with. */
    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }
}
