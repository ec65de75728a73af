/*
 * getDeviceInfoList throws status 1 unless start has run since the last stop.
 */
package com.epson.epsonio;

import android.content.Context;

/**
 * Stand-in for the Epson ePOS SDK's printer discovery (the SDK is not served by any registry, and
 * its discovery protocol belongs to the printers). Discovery here finds no devices: a search
 * started with start() reports an empty list, so the caller shows its "not found" message and
 * the address is entered by hand.
 */
public class Finder {
    private static boolean started;

    public static synchronized void start(Context context, int deviceType, String address) throws EpsonIoException {
        started = true;
    }

    public static synchronized void stop() throws EpsonIoException {
        started = false;
    }

    public static synchronized DeviceInfo[] getDeviceInfoList(int filter) throws EpsonIoException {
        if (!started) {
            // a list read without a running search is an error
            throw new EpsonIoException(1);
        }
        return new DeviceInfo[0];
    }
}
