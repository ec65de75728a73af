/*
 * Holds an address and a name fixed at construction.
 */
package com.epson.epsonio;

/**
 * Stand-in for a device found by the Epson ePOS SDK's Finder (the SDK is not served by any
 * registry).
 */
public class DeviceInfo {
    private final String ipAddress;
    private final String printerName;

    public DeviceInfo(String ipAddress, String printerName) {
        this.ipAddress = ipAddress;
        this.printerName = printerName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getPrinterName() {
        return printerName;
    }
}
